package app.guide.callbacks

import android.animation.AnimatorListenerAdapter
import com.prinotec.waterpal.module.guide.SettingGuideActivity

/**
 * The older setup guide's ring animator's listener. The step at its end, the explanation page
 * (ExplanationGuideActivity), is not in the build yet, so it adds nothing to the ring's run.
 */
class ProgressRingAnimatorListener(val activity: SettingGuideActivity) : AnimatorListenerAdapter()
