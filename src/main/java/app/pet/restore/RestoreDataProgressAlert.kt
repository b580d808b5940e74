/*
 * Full-width dialog that shows progress while drink history is restored page by page. It starts a
 * looping animation, resets the bar and title to zero, then requests page 1 through a PageFetcher
 * wrapping a DrinkPageLoader. Progress reports go to RestoreProgressUpdater, which animates the
 * bar, and RestoreSuccessListener closes the dialog at completion.
 */
package app.pet.restore

import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import app.backup.restore.DrinkPageLoader
import app.backup.restore.PageFetcher
import app.base.BaseDialog
import app.analytics.AnalyticsTracker
import app.network.api.DrinkApiClient
import com.prinotec.waterpal.R
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.restore_data_progress_alert_layout.*

class RestoreDataProgressAlert(context: Context): BaseDialog(context) {

    // Last progress value; each new animation starts from it, and 1 or more counts as finished in
    // RestoreSuccessListener.
    var progress = 0f
    // Running progress animation; cancelled and replaced on every progress report.
    var animator: ValueAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val attributes = window?.attributes
        attributes?.apply {
            width = context.resources.displayMetrics.widthPixels
        }
        window?.attributes = attributes
        // The layout must be set before the synthetic view properties below are used.
        setContentView(R.layout.restore_data_progress_alert_layout)
        babyLottieView.loadPathWithTag("lottie/waterbaby_doctor/waterbaby_doctor.json", "lottie/waterbaby_doctor/images")
        babyLottieView.useHardwareRender()
        babyLottieView.playAnimation(-1)
        progressView.setProgress(0f)
        titleTextView.text = context.getString(R.string.restore_alert_progress_title, 0)

        val loader = DrinkPageLoader(
            Ref.IntRef().apply { element = 0 },
            RestoreProgressUpdater(this)
        )

        // History is fetched starting at page 1; the loader's counter starts at 0.
        DrinkApiClient.getDrinkHistory(
            1,
            PageFetcher(Ref.IntRef(), Ref.IntRef(), loader)
        )

        AnalyticsTracker.trackEvent(context, "setting", "data", "restore_progress_alert_show")

    }

    // Back is ignored so the dialog stays until it is dismissed on completion.
    override fun onBackPressed() {
        // Do nothing.
    }
}
