package com.prinotec.cnadunion.adtype.video

/**
 * 视频广告监听类
 */
interface HBVideoAdListener {

    /**
     * 广告展示回调
     */
    fun onAdViewed()

    /**
     * 当广告视频播放结束时调用该回调，播完回调不影响关闭回调，播完后仍然需要关闭
     */
    fun onVideoComplete()

    /**
     * 广告关闭时回调，不区分跳过关闭和播放完毕关闭
     */
    fun onAdClose()

    /**
     * 广告读取失败回调
     */
    fun onAdFailed(message: String)

    /**
     * 广告被点击时回调，不强制有些SDK不提供该接口
     */
    fun onAdClicked()
}
