/*
 * Holds one level's data: a discount of 0 makes it a coins row, and status chooses its look.
 */
package com.prinotec.waterpal.main.home

import androidx.annotation.Keep

@Keep
data class BreakthroughInfo(
        val checkPoint: Int,
        var status: Int,
        val coins: Int,
        val discount: Int,
        val taskId: Int,
        val taskType: Int,
        val adType: Int,
        val vendorType: Int
)
