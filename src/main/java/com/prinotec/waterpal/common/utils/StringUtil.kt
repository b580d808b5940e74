package com.prinotec.waterpal.common.utils

import java.util.regex.Pattern

/**
 * Des: 字符串转换工具类
 */

object StringUtil {
    /**
     * 判断字符串能否被转换为float型数字
     *
     * @param number 需要转换的数字
     * @return 可以被转换为float型数字
     */
    fun canBeCastToFloat(number: String?): Boolean {
        // Integers already match isFloat, so isInteger adds no extra cases.
        return isFloat(number) || isInteger(number)
    }

    /**
     * 是否为浮点型
     *
     * @param number 需要转换的数字
     * @return 是否为浮点型
     */
    fun isFloat(number: String?): Boolean {
        return if (number == null || "" == number) {
            false
        } else {
            // Only unsigned decimals with digits on both sides of the point are accepted. "1.5"
            // passes, but "-1", "1." and ".5" fail.
            val pattern = Pattern.compile("^\\d+(\\.\\d+)?$")
            val matcher = pattern.matcher(number)
            matcher.matches()
        }
    }

    /**
     * 是否为整数
     *
     * @param number 需要转换的数字
     * @return 是否为整数
     */
    fun isInteger(number: String?): Boolean {
        return if (number == null || "" == number) {
            false
        } else {
            val pattern = Pattern.compile("^\\d+$")
            val matcher = pattern.matcher(number)
            matcher.matches()
        }
    }

    /**
     * 实现类似于List.join一样的功能
     * @param array 要连接的数组
     * @param connector 连接器
     * @return 连接后的字符串
     */
    fun join(array: Array<String>, connector: String): String {
        val sb = StringBuilder()
        val length = array.size

        // No connector goes before the first element. An empty array gives "", and one element
        // gives that element unchanged.
        for (i in 0 until length) {
            if (i == 0) {
                sb.append(array[i])
            } else {
                sb.append("${connector}${array[i]}")
            }
        }

        return sb.toString()
    }
}
