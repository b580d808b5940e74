/*
 * Gson model for one ad entry in the config, mapped through the serialized names. adPlacementId
 * and adPlacementType carry no @SerializedName and are var, so they can be filled in after
 * parsing.
 */
package com.prinotec.cnadunion

import com.google.gson.annotations.SerializedName

data class AdInfo(
    @SerializedName("ad_id")
    val adId: String,
    @SerializedName("ad_weight")
    val adSortWeight: Int,
    @SerializedName("ad_vendor_type")
    val adVendorType: Int,
    @SerializedName("ad_expire_time")
    val adExpireTime: Int,
    @SerializedName("ad_request_interval")
    val adRequestInterval: Int,
    @SerializedName("status")
    val status: Int,
    var adPlacementId: Int,
    var adPlacementType: Int
) {
    /**
     * Compares the numeric adVendorType with each AdVenderType id. For example, 2 gives "qq", and
     * any id other than 1 to 3 gives "unknown".
     */
    fun getAdVendorTypeName(): String {
        return when (adVendorType) {
            AdVenderType.TT.typeId -> AdVenderType.TT.typeName
            AdVenderType.QQ.typeId -> AdVenderType.QQ.typeName
            AdVenderType.ONEWAY.typeId -> AdVenderType.ONEWAY.typeName
            else -> "unknown"
        }
    }
}
