package app.weight.observer;

import android.database.ContentObserver;
import android.os.Handler;

public class WeightSettingsObserver extends ContentObserver {
    public final WeightRecordSync owner;

    public WeightSettingsObserver(WeightRecordSync owner, Handler handler) {
        super(handler);
        this.owner = owner;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Statistics are refreshed only while sync is enabled; records are refreshed either way.
        if (WeightRecordSync.isSyncEnabled()) {
            this.owner.refreshRecords();
            this.owner.refreshStatistics();
            return;
        }
        this.owner.refreshRecords();
    }
}
