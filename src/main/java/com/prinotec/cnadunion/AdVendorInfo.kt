/*
 * Gson model holding one vendor's app id, read from the "app_id" key.
 */
package com.prinotec.cnadunion

import com.google.gson.annotations.SerializedName

data class AdVendorInfo (
    @SerializedName("app_id")
    val appId: String
)
