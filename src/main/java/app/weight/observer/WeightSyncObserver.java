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
        // Unlike the settings and preference observers, nothing is cancelled while the reminder
        // is off.
        if (WeightRecordSync.isReminderEnabled()) {
            this.owner.cancelReminder();
            this.owner.scheduleNextReminder();
        }
    }
}
