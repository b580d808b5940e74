/*
 * Placement kinds, each pairing a numeric id from 1 to 6 with a lowercase name.
 */
package com.prinotec.cnadunion

enum class AdPlacementType(val typeId:Int, val typeName:String) {
    EXPRESS(1, "express"),
    BANNER(2, "banner"),
    INTERSTITIAL(3, "interstitial"),
    VIDEO(4, "video"),
    SPLASH(5, "splash"),
    REWARD_VIDEO(6, "reward_video")
}
