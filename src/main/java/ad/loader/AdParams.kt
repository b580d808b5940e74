package ad.loader

/**
 * 预加载、加载广告的宽高
 *
 * @param width 广告的宽度
 * @param height 广告的高度
 */
data class AdParams(val width: Float, val height: Float) {

    /**
     * Reported in the load and preload log messages.
     */
    override fun toString(): String = "HBAdParams(adWidth=$width, adHeight=$height)"
}
