package app.weight.observer;

import android.database.ContentObserver;
import android.os.Handler;

public class WeightPreferenceObserver extends ContentObserver {
    public final WeightRecordSync owner;

    public WeightPreferenceObserver(WeightRecordSync owner, Handler handler) {
        super(handler);
        this.owner = owner;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Records always refresh; statistics are added only when sync is enabled.
        if (WeightRecordSync.isSyncEnabled()) {
            this.owner.refreshRecords();
            this.owner.refreshStatistics();
            return;
        }
        this.owner.refreshRecords();
    }
}
