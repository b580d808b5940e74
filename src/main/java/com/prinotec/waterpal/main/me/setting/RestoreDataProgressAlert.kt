/*
 * Shows a full-width dialog that cannot be closed with the back key, starts restoring all data as
 * soon as it is created, and shows the progress with a bar and a percentage title. Each progress
 * report from BackupUtils.restoreAllData is moved to the main thread. It cancels any running
 * animator and starts a 300 ms linear animation from the last drawn value to the new one.
 * Successive animators share currentProgress, so each one continues from where the last one
 * stopped. When an animation ends at 1 or above, the dialog shows a success toast and dismisses
 * itself.
 */
package com.prinotec.waterpal.main.me.setting

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.view.animation.LinearInterpolator
import android.widget.Toast

import com.prinotec.cnframework.HBAlertDialog
import com.prinotec.cnframework.analytics.HBAnalytics
import com.prinotec.waterpal.R
import app.util.DisplayUtils
import com.prinotec.waterpal.module.backup.BackupUtils
import com.prinotec.waterpal.module.backup.RestoreProgressListener

import kotlinx.android.synthetic.main.alert_restore_data_progress.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 数据恢复进度Alert
 */
class RestoreDataProgressAlert(context: Context) : HBAlertDialog(context) {

    /**
     * Latest progress animator, kept so that the next progress report can cancel it before
     * starting its own.
     */
    private var progressAnimator: ValueAnimator? = null
    /**
     * Fraction from 0 to 1 that was last drawn, and the start value of the next animation; for
     * example, 0.4 followed by a report of 0.7 animates from 0.4 to 0.7.
     */
    private var currentProgress = 0f

    /**
     * Left empty so the back key does nothing; reaching full progress is the only way this dialog
     * closes itself.
     */
    override fun onBackPressed() {}

    companion object {
        const val TAG = "RestoreDataTipsAlert"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.attributes = window?.attributes?.apply {
            width = DisplayUtils.getScreenWidth(context)
        }
        setContentView(R.layout.alert_restore_data_progress)

        babyLottieView.loadPathWithTag(
            "lottie/waterbaby_doctor/waterbaby_doctor.json",
            "lottie/waterbaby_doctor/images"
        )
        babyLottieView.useHardwareRender()
        babyLottieView.playAnimation(repeatCount = -1)

        // Resets the bar and the title to zero before any progress report arrives.
        progressView.setProgress(0f)
        titleTextView.text = context.getString(R.string.data_restore_in_progress, 0)

        BackupUtils.restoreAllData(object : RestoreProgressListener {
            override fun restoreProgress(progress: Float) {
                // Animators and views are touched here, so the work runs on the Main dispatcher
                // whatever thread sends the report.
                CoroutineScope(Dispatchers.Main + Job()).launch {
                    // Cancelling also runs the old animator's end listener, which does nothing
                    // unless currentProgress has already reached 1.
                    progressAnimator?.cancel()
                    progressAnimator?.removeAllUpdateListeners()
                    progressAnimator = ValueAnimator.ofFloat(currentProgress, progress).also {
                        it.addUpdateListener {
                            currentProgress = it.animatedValue as Float
                            progressView.setProgress(currentProgress)
                            // The title shows a truncated percentage: 0.756 becomes 75.
                            titleTextView.text = context.getString(R.string.data_restore_in_progress, (currentProgress * 100).toInt())
                        }
                        it.addListener(object :AnimatorListenerAdapter(){
                            override fun onAnimationEnd(animation: Animator?) {
                                // Checks the value actually drawn, not the reported one, so the
                                // dialog closes only after the bar has reached the end.
                                if (currentProgress >= 1) {
                                    Toast.makeText(context, "数据恢复成功~", Toast.LENGTH_LONG).show()
                                    dismiss()
                                    HBAnalytics.logEvent(context, "setting", "data", "restore_progress_alert_show")

                                }
                            }
                        })
                        it.duration = 300
                        it.interpolator = LinearInterpolator()
                        it.start()
                    }

                }
            }
        })
        // Logged once per creation, before any progress is reported.
        HBAnalytics.logEvent(context, "setting", "data", "restore_progress_alert_show")
    }

}
