/*
 * Receives restore progress and animates the dialog's bar from its last value to the new one over
 * 300 ms, linearly.
 */
package app.pet.restore

import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import app.backup.restore.PageRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RestoreProgressUpdater(val owner: RestoreDataProgressAlert): PageRequest {
    override fun restoreProgress(progress: Float) {
        // Launched on the main dispatcher, so the animator and its view updates run on the UI
        // thread whichever thread reports progress.
        CoroutineScope(Dispatchers.Main + Job()).launch {
            // Stops the old animation so that two animators never drive progress at once.
            owner.animator?.let {
                it.cancel()
                it.removeAllUpdateListeners()
            }
            // E.g. from 0.4 to 0.7: the bar moves 0.3 in 300 ms.
            owner.animator = ValueAnimator.ofFloat(owner.progress, progress)
            owner.animator!!.apply {
                addUpdateListener(ProgressUpdateListener(this@RestoreProgressUpdater))
                addListener(RestoreSuccessListener(this@RestoreProgressUpdater))
                duration = 300
                interpolator = LinearInterpolator()
                start()
            }
        }
    }
}
