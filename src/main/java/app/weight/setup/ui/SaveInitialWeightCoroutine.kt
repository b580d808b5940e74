/*
 * Suspending helper that stores the profile's current weight as a record stamped with the current
 * time; the owner only supplies a context.
 */
package app.weight.setup.ui

import app.drink.store.UserProfile
import app.weight.dao.WeightRecord
import com.prinotec.waterpal.main.weight.room.WeightRecordDatabase

suspend fun saveInitialWeight(owner: WeightGuideClickListener) {
    val initialRecord = WeightRecord(System.currentTimeMillis(), UserProfile.weight)
    WeightRecordDatabase.getInstance(owner.guideView.context)
        .getWeightDao()
        .insert(initialRecord)
}
