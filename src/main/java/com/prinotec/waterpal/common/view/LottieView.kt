/*
 * Wraps a LottieAnimationView, inflated from a layout into this FrameLayout, and drives it. A
 * caller first loads a composition from assets with setLottiePath or loadPathWithTag, then starts
 * it with playAnimation and may stop it with cancelAnimation. Loading is asynchronous, and its
 * result goes to a listener object built around this view. Exceptions from loading or playing are
 * passed to ErrorReporter instead of being thrown.
 */
package com.prinotec.waterpal.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.airbnb.lottie.LottieAnimationView
import com.prinotec.waterpal.R

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.RenderMode
import app.report.ErrorReporter
import d.k.f.lottie.LottieAnimationEndListener
import d.k.f.lottie.LottieCompositionListener
import d.k.f.lottie.LottieFolderCompositionListener

class LottieView : FrameLayout {

    var lottieAnimationView: LottieAnimationView? = null
        private set
    /**
     * Declared internal, so code in the same module can read it; from outside the module it can
     * only be changed through setListener.
     */
    internal var listener: AnimationListener? = null

    /**
     * Every constructor inflates the layout, so the inner view exists before any other method
     * runs.
     */
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs
    ) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    /**
     * 使用GPU渲染
     */
    fun useHardwareRender() {
        lottieAnimationView?.setRenderMode(RenderMode.HARDWARE)
    }

    fun setListener(listener: AnimationListener?) {
        this.listener = listener
    }

    interface AnimationListener {
        fun onAnimationEnd()
    }

    fun cancelAnimation() {
        lottieAnimationView?.cancelAnimation()
    }

    /**
     * 播放动画
     * repeatCount: 动画循环次数
     */
    fun playAnimation(repeatCount: Int = 0) {
        // Both the container and the inner view are shown, because a failure on an earlier call
        // may have hidden the container.
        visibility = View.VISIBLE
        try {
            lottieAnimationView?.run {
                visibility = View.VISIBLE
                setRepeatCount(repeatCount)
                // Progress is reset to 0 so that each call starts at the first frame; a
                // repeatCount of 0 plays the animation once.
                setProgress(0f)
                playAnimation()
            }
        } catch (e: Exception) {
            // Hides the whole container so that an animation that failed does not stay on screen.
            this.visibility = View.GONE
            ErrorReporter.report(e)
        }
    }

    /**
     * 设置Lottie动画路径
     */
    fun setLottiePath(path: String?) {
        try {
            // fromAsset returns a task, and the composition arrives later in the listener, so only
            // failures that happen synchronously reach the catch.
            LottieCompositionFactory.fromAsset(context, path)
                .addListener(LottieCompositionListener(this)::onCompositionLoaded)
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    /**
     * 加载动画资源
     * fileName: 动画文件名
     * assetsFolder: 动画asset目录名
     */
    fun loadPathWithTag(fileName: String?, assetsFolder: String?) {
        try {
            // Unlike setLottiePath, the listener here also receives assetsFolder.
            val composition = LottieFolderCompositionListener(this, assetsFolder)
            val cancelable =
                LottieCompositionFactory.fromAsset(
                    context, fileName
                )
            cancelable.addListener(composition::onCompositionLoaded)
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    fun initView(context: Context?) {
        View.inflate(context, R.layout.layout_lottie, this)
        // The cast throws if the view with id lottie_animation is not a LottieAnimationView.
        lottieAnimationView = findViewById<View>(R.id.lottie_animation) as LottieAnimationView
        lottieAnimationView?.addAnimatorListener(LottieAnimationEndListener(this))
    }
}
