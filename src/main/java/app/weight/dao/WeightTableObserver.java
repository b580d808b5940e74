/*
 * Invalidation-tracker observer that makes a WeightLiveQuery recompute whenever a watched table
 * changes.
 */
package app.weight.dao;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;

import java.util.Set;

public class WeightTableObserver extends InvalidationTracker.Observer {
    public final WeightLiveQuery liveData;

    public WeightTableObserver(WeightLiveQuery weightLiveQuery, String tableName, String... otherTableNames) {
        super(tableName, otherTableNames);
        this.liveData = weightLiveQuery;
    }

    @Override
    public void onInvalidated(@NonNull Set<String> set) {
        // The set of changed tables is ignored; any notification triggers a recompute.
        this.liveData.invalidate();
    }
}
