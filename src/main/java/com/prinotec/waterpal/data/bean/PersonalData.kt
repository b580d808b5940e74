/*
 * Plain data holder for a user's profile and daily drinking schedule.
 */
package com.prinotec.waterpal.data.bean

data class PersonalData(
    var gender: Int,
    var weight: Float,
    var drinkTarget: Float,
    var wakeUpTime: Long,
    var bedTime: Long
)
