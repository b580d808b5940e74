/*
 * Holds the file name used for this ad union's MMKV storage.
 */
package com.prinotec.cnadunion

object HBAdConstants {
    const val MMKV_FILE_NAME_AD_UNION = "hb_ad_union"
}
