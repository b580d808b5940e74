/*
 * Listener for the end of GeneratePlanProgressView's animation, holding the plan activity it was
 * created for.
 */
package app.guide.callbacks

import com.prinotec.waterpal.module.guide.GenerateHydratePlanActivity
import com.prinotec.waterpal.module.guide.view.GeneratePlanProgressView

class GeneratePlanProgressListener(
        val activity: GenerateHydratePlanActivity
) : GeneratePlanProgressView.AnimationFinishListener
