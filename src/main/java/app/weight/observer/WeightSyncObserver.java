package app.weight.observer;

import android.database.ContentObserver;
import android.os.Handler;

public class WeightSyncObserver extends ContentObserver {
    public final WeightRecordSync owner;

    public WeightSyncObserver(WeightRecordSync owner, Handler handler) {
        super(handler);
        this.owner = owner;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Unlike the settings and preference observers, nothing is refreshed when sync is
        // disabled.
        if (WeightRecordSync.isSyncEnabled()) {
            this.owner.refreshRecords();
            this.owner.refreshStatistics();
        }
    }
}
