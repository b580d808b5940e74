package com.prinotec.waterpal

import app.drink.store.UserProfile
import app.storage.KeyValueStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
/** The target weight the weight tab shows when none is set. */
class WeightProfileTest {

    @Test
    fun targetWeightDefaultsToBmi21AtTheStoredHeight() {
        // Height is stored in centimetres.
        KeyValueStore.put("MMKV_USER_HEIGHT", 175f)
        // 1.75 m squared times 21 is 64.3125 kg, shown to one decimal.
        assertEquals(64.3f, UserProfile.targetWeight)
        // A stored target replaces the BMI default.
        KeyValueStore.put("MMKV_USER_TARGET_WEIGHT", 70f)
        assertEquals(70f, UserProfile.targetWeight)
    }
}
