/*
 * Callback run during a restore that turns a growing count into a progress fraction. Each call
 * increments pager.a on the DrinkPageLoader target, divides it by total, caps the result at 1.0,
 * and passes it to the loader's request, which must be a RestoreProgressUpdater. Types 0 and 1 run
 * the same steps. The incoming number is only cast to Number.
 */
package unnamed;

import app.pet.restore.RestoreProgressUpdater;
import app.backup.restore.DrinkPageLoader;
import app.backup.restore.PageRequest;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ProgressLambda extends Lambda implements Function1 {
    // Selects which of the shared progress actions this instance runs.
    public final int type;
    // The count the loaded amount is divided by to get the progress.
    public final int total;
    public final Object target;

    public ProgressLambda(int i2, int i3, Object obj) {
        super(1);
        this.type = i2;
        this.total = i3;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object num) {
        int i2 = this.type;
        if (i2 != 0) {
            if (i2 == 1) {
                ((Number) num).intValue();
                DrinkPageLoader drinkPageLoader = (DrinkPageLoader) this.target;
                // The counter belongs to the loader's pager rather than to this lambda. It keeps
                // rising across calls and is shared by any lambda holding the same loader.
                drinkPageLoader.pager.a++;
                // Float division: with total 4 and the counter at 3, this gives 0.75. If total is
                // 0, a positive count gives Infinity, which the cap below turns into 1.0.
                float f3 = ((float) drinkPageLoader.pager.a) / ((float) this.total);
                PageRequest pageRequest = drinkPageLoader.request;
                // The cap keeps calls past total at full progress; for example, a count of 5 over
                // a total of 4 reports 1.0.
                float f2 = f3 >= 1 ? 1.0f : f3;
                ((RestoreProgressUpdater) pageRequest).updateProgress(f2);
                return Unit.INSTANCE;
            }
            // Any other type reaches throw null, which raises a NullPointerException.
            throw null;
        }
        ((Number) num).intValue();
        DrinkPageLoader drinkPageLoader2 = (DrinkPageLoader) this.target;
        drinkPageLoader2.pager.a++;
        float f4 = ((float) drinkPageLoader2.pager.a) / ((float) this.total);
        PageRequest pageRequest2 = drinkPageLoader2.request;
        float f5 = f4 >= 1 ? 1.0f : f4;
        ((RestoreProgressUpdater) pageRequest2).updateProgress(f5);
        return Unit.INSTANCE;
    }
}
