/*
 * Gson model for one ad placement: its id and type, a parallel flag held as an Int, and the AdInfo
 * entries listed under "ad_list".
 */
package com.prinotec.cnadunion

import com.google.gson.annotations.SerializedName

data class AdPlacementInfo(
    @SerializedName("ad_placement_id")
    val adPlacementId: Int,
    @SerializedName("ad_placement_type")
    val adPlacementType: Int,
    @SerializedName("ad_parallel_enable")
    val adParallelEnable: Int,
    @SerializedName("ad_list")
    val adInfoList: List<AdInfo>,
    @SerializedName("status")
    val status: Int = 0
)
