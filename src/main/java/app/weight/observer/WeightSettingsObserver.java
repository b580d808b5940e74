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
        // The alarm is set again only while the reminder is enabled; it is cancelled either way.
        if (WeightRecordSync.isReminderEnabled()) {
            this.owner.cancelReminder();
            this.owner.scheduleNextReminder();
            return;
        }
        this.owner.cancelReminder();
    }
}
