/*
 * Requested ad width and height, passed from the helper to each vendor loader.
 */
package com.prinotec.cnadunion.adtype

data class HBAdParams(
    val adWidth: Float,
    val adHeight: Float
)
