/*
 * Click handler for the reminder test screen. Type 0 finishes the activity, type 1 schedules a
 * test reminder, and type 2 opens the FAQ screen. Types 1 and 2 each also log a MobclickAgent
 * event under reminder_test_page_action, each with its own label.
 */
package unnamed;

import android.view.View;

import com.prinotec.waterpal.main.me.FAQActivity;
import com.prinotec.waterpal.main.me.ReminderTestActivity;
import com.umeng.analytics.MobclickAgent;

import app.ui.ActivityIntent;

public final class ReminderTestClickListener implements View.OnClickListener {
    // Selects which of the shared click actions this instance runs.
    public final int type;
    public final Object target;

    public ReminderTestClickListener(int i2, Object obj) {
        this.type = i2;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i2 = this.type;
        if (i2 != 0) {
            if (i2 == 1) {
                // The reminder is scheduled before the analytics call, so an exception while
                // scheduling also skips the log.
                ReminderTestActivity.scheduleTestReminder((ReminderTestActivity) this.target);
                ReminderTestActivity reminderTestActivity = (ReminderTestActivity) this.target;
                MobclickAgent.onEvent(reminderTestActivity, "reminder_test_page_action", "reminder_test_button_clicked");
            } else if (i2 == 2) {
                ReminderTestActivity reminderTestActivity2 = (ReminderTestActivity) this.target;
                // The FAQ screen opens on top without finishing this one, so back returns to the
                // test screen.
                reminderTestActivity2.startActivity(new ActivityIntent(reminderTestActivity2, FAQActivity.class));
                ReminderTestActivity reminderTestActivity3 = (ReminderTestActivity) this.target;
                MobclickAgent.onEvent(reminderTestActivity3, "reminder_test_page_action", "reminder_not_work_button_clicked");
            } else {
                // Any other type reaches throw null, which raises a NullPointerException.
                throw null;
            }
        } else {
            ((ReminderTestActivity) this.target).finish();
        }
    }
}
