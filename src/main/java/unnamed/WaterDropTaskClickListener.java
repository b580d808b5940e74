/*
 * Handles taps on the floating water drops of the pet screen. Mode n (0, 1 or 2) completes the
 * task at index n of the fragment's task list, passing that index and task to onTaskClick. It then
 * logs a task_done_clicked event whose label names the drop.
 */
package unnamed;

import android.view.View;

import com.prinotec.waterpal.main.pet.TaskData;

import app.pet.ui.PetFragment;
import app.analytics.AnalyticsTracker;

public final class WaterDropTaskClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public WaterDropTaskClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int mode2 = this.mode;
        if (mode2 == 0) {
            ((PetFragment) this.target).onTaskClick(0, ((PetFragment) this.target).getTaskList().get(0));
            // The task list must hold at least mode + 1 entries, or get throws
            // IndexOutOfBoundsException before anything is logged.
            AnalyticsTracker.trackEvent(((PetFragment) this.target).requireMainActivity(), "task_done_clicked", "from", "float_water_drop_1");
        } else if (mode2 == 1) {
            ((PetFragment) this.target).onTaskClick(1, ((PetFragment) this.target).getTaskList().get(1));
            AnalyticsTracker.trackEvent(((PetFragment) this.target).requireMainActivity(), "task_done_clicked", "from", "float_water_drop_4");
        } else if (mode2 == 2) {
            ((PetFragment) this.target).onTaskClick(2, ((PetFragment) this.target).getTaskList().get(2));
            AnalyticsTracker.trackEvent(((PetFragment) this.target).requireMainActivity(), "task_done_clicked", "from", "float_water_drop_complete");
        } else {
            // Any other mode throws a NullPointerException.
            throw null;
        }
    }
}
