package app.removead.pay

import com.prinotec.waterpal.module.removead.DiscountCountDownListener
import com.prinotec.waterpal.module.removead.IAPManager

/** The newer code's names for the membership flag and its discount countdown: IAPManager. */
typealias PremiumFlag = IAPManager

/** The listener of the discount countdown, called each second with the seconds left. */
typealias CountDownListener = DiscountCountDownListener

/**
 * Membership state for Kotlin and Java callers.
 */
object FeatureFlags {
    @JvmField
    val PremiumFlag = IAPManager

    /** True while the user is a member. */
    val vipEnable: Boolean
        get() = IAPManager.isMember
}
