/*
 * Listener for the end of NextButtonAnimView's animation, holding the plan activity it was created
 * for.
 */
package app.guide.callbacks

import com.prinotec.waterpal.module.guide.GenerateHydratePlanActivity
import com.prinotec.waterpal.module.guide.view.NextButtonAnimView

class NextButtonAnimListener(val activity: GenerateHydratePlanActivity) : NextButtonAnimView.AnimationFinishListener
