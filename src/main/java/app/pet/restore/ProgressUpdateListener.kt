/*
 * Animates the restore progress display. Each frame stores the animator's float on the host's
 * owner, sends it to the progress view, and puts it into the title text as a whole percentage.
 */
package app.pet.restore

import android.animation.ValueAnimator
import androidx.appcompat.widget.AppCompatTextView
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.me.setting.RestoreProgressView

class ProgressUpdateListener(private val host: RestoreProgressUpdater) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val fragment = host.owner
        fragment.progress = animation.animatedValue as Float
        fragment.findViewById<RestoreProgressView>(R.id.progressView).setProgress(fragment.progress)
        // For example, 0.42 becomes 42, because toInt truncates.
        fragment.findViewById<AppCompatTextView>(R.id.titleTextView).text =
            fragment.context.getString(R.string.restore_time_warning_2, (fragment.progress * 100).toInt())
    }

}
