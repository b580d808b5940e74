package app.ui

import android.annotation.SuppressLint
import android.os.Bundle
import com.gyf.immersionbar.ImmersionBar
import com.prinotec.cnframework.HBActivity

/**
 * 描述: 加入状态栏透明的Activity基类，仅布局沉浸式状态栏的Activity，继承此类
 */
@SuppressLint("Registered")
open class BaseActivity : HBActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super@BaseActivity.onCreate(savedInstanceState)
        // Runs for every subclass. A subclass can override applyTransparentBar to change or skip
        // this setup.
        applyTransparentBar()
    }

    override fun onDestroy() {
        super@BaseActivity.onDestroy()
        // ImmersionBar 3 releases this activity's bar (its observer, callback and cached
        // instance) itself when the activity is destroyed.
    }

    override fun onPause() {
        super@BaseActivity.onPause()
    }

    override fun onResume() {
        super@BaseActivity.onResume()
    }

    open fun applyTransparentBar() {
        val bar = ImmersionBar.with(this)
        bar.statusBarDarkFont(false, 0.0f)
        bar.navigationBarEnable(false)
        bar.navigationBarDarkIcon(false, 1.0f)
        bar.init()
    }
}
