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
        // The reminder alarm is always cancelled; it is set again only while the reminder is enabled.
        if (WeightRecordSync.isReminderEnabled()) {
            this.owner.cancelReminder();
            this.owner.scheduleNextReminder();
            return;
        }
        this.owner.cancelReminder();
    }
}
