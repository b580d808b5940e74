package app.ad.splash

/**
 * Holds only the close reasons; the interface itself declares no callbacks here.
 */
open interface SplashAdListener {
    fun trackViewed()

    /** [message] names the callback that ended the splash. */
    fun onDismissed(reason: CloseReason, message: String)

    fun trackClick()

    /**
     * 关闭原因
     */
    enum class CloseReason {
        /**
         * 用户手动点击跳过按钮
         */
        SKIP,

        /**
         * 广告等待时间超时自动关闭
         */
        TIME_OVER,

        /**
         * 广告出错
         */
        ERROR,

        /**
         * 其他原因
         */
        OTHER,
    }
}
