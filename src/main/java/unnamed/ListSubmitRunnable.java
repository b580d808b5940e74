/*
 * Hands a loaded list of records to the callback of a QueryRecordsRangeTask when run. Modes 0 and
 * 1 do the same delivery, so the callback runs on whichever thread runs this Runnable.
 */
package unnamed;

import app.drink.store.QueryRecordsRangeTask;

import java.util.List;

public final class ListSubmitRunnable implements Runnable {
    public final Object items;
    public final int mode;
    public final Object owner;

    public ListSubmitRunnable(int i, Object obj, Object obj2) {
        this.mode = i;
        this.owner = obj;
        this.items = obj2;
    }

    @Override
    public final void run() {
        int i = this.mode;
        if (i != 0) {
            if (i == 1) {
                ((QueryRecordsRangeTask) this.owner).getCallback().onRecordsLoaded((List) this.items);
                return;
            }
            throw null;
        }
        ((QueryRecordsRangeTask) this.owner).getCallback().onRecordsLoaded((List) this.items);
    }
}
