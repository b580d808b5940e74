/*
 * Ad vendors by numeric id and name; AdInfo.getAdVendorTypeName matches against these ids.
 */
package com.prinotec.cnadunion

enum class AdVenderType(val typeId: Int, val typeName: String) {
    TT(1, "tt"),
    QQ(2, "qq"),
    ONEWAY(3, "oneway")
}
