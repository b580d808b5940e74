/*
 * Maps a numeric vendor type id to its AdVenderType name; any id other than TT, QQ or ONEWAY gives
 * "unknown".
 */
@file:JvmName("HBAdConstantsKt")

package com.prinotec.cnadunion

fun getAdVenderTypeName(adVenderTypeId: Int): String {
    return when (adVenderTypeId) {
        AdVenderType.TT.typeId -> AdVenderType.TT.typeName
        AdVenderType.QQ.typeId -> AdVenderType.QQ.typeName
        AdVenderType.ONEWAY.typeId -> AdVenderType.ONEWAY.typeName
        else -> "unknown"
    }
}
