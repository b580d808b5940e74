/*
 * When run, hands the list held in items to the QueryDailySummaryTask's callback through
 * onHistoriesLoaded; modes 0 and 1 behave the same.
 */
package unnamed;

import app.drink.store.QueryDailySummaryTask;

import java.util.List;

public final class FavoriteListRefreshRunnable implements Runnable {
    public final int mode;
    public final Object target;
    /**
     * Must be a List; it is cast unchecked when the runnable runs.
     */
    public final Object items;

    public FavoriteListRefreshRunnable(int mode, Object target, Object items) {
        this.mode = mode;
        this.target = target;
        this.items = items;
    }

    @Override
    public final void run() {
        int mode2 = this.mode;
        if (mode2 != 0) {
            if (mode2 != 1) {
                // Any other mode throws a NullPointerException.
                throw null;
            }
            ((QueryDailySummaryTask) this.target).getCallback().onHistoriesLoaded((List) this.items);
        } else {
            ((QueryDailySummaryTask) this.target).getCallback().onHistoriesLoaded((List) this.items);
        }
    }
}
