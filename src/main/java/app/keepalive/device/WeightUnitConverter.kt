package app.keepalive.device

import java.math.BigDecimal

/**
 * Weights and volumes are shown with one decimal place: 53.76 becomes 53.8 (half up).
 */
object WeightUnitConverter {
    @JvmStatic
    fun scale1DecimalPlace(value: Float): Float =
        BigDecimal(value.toDouble()).setScale(1, BigDecimal.ROUND_HALF_UP).toFloat()
}
