package com.prinotec.waterpal.common.utils

import java.math.BigDecimal

object MathUtils {
    /**
     * Weights, heights and volumes are shown with one decimal place: 53.76 becomes 53.8 (half up).
     */
    @JvmStatic
    fun roundToOneDecimal(value: Float): Float =
        BigDecimal(value.toDouble()).setScale(1, BigDecimal.ROUND_HALF_UP).toFloat()
}
