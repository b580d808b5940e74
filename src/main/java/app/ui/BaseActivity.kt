package app.ui

import android.annotation.SuppressLint
import android.os.Bundle
import d.i.a.h_2

/**
 * 描述: 加入状态栏透明的Activity基类，仅布局沉浸式状态栏的Activity，继承此类
 */
@SuppressLint("Registered")
open class BaseActivity : app.base.BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super@BaseActivity.onCreate(savedInstanceState)
        // Runs for every subclass. A subclass can override applyTransparentBar to change or skip
        // this setup.
        applyTransparentBar()
    }

    override fun onDestroy() {
        super@BaseActivity.onDestroy()
        val bar = h_2.c(this)
        val activity = bar.d
        // The observer and callback are only released while the bar still holds an activity. Each
        // is nulled afterwards so a repeated call does nothing.
        if (activity != null) {
            if (bar.n != null) {
                activity.contentResolver.unregisterContentObserver(bar.n)
                bar.n = null
            }
            val callback = bar.o
            if (callback != null) {
                callback.a()
                bar.o = null
            }
        }
        // 移除与当前页面关联的状态栏实例
        val iterator = h_2.c.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            // Uses iterator.remove so entries can be removed while iterating. Any key containing
            // bar.j matches, including the key equal to it.
            if (entry.key.contains(bar.j) || entry.key == bar.j) {
                iterator.remove()
            }
        }
    }

    override fun onPause() {
        super@BaseActivity.onPause()
    }

    override fun onResume() {
        super@BaseActivity.onResume()
    }

    open fun applyTransparentBar() {
        val bar = h_2.c(this)
        bar.b(false, 0.0f)
        bar.h.A = false
        bar.a(false, 1.0f)
        bar.a()
    }
}
