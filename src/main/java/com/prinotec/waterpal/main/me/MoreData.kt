/*
 * One row of the more list; a non-null image turns the avatar on.
 */
package com.prinotec.waterpal.main.me

data class MoreData(val title: String, val desc: String?, val showBottomLine: Boolean, val showBottomDivide: Boolean, var image: String? = null)
