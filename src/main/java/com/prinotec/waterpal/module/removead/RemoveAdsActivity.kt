/*
 * Shows the membership purchase screen: a header with the user's avatar, name and membership
 * state, a sideways list of selling points, a row of price plans and a bottom-sheet payment
 * picker. onCreate sets everything up in order: it registers with EventBus and with PremiumFlag's
 * countdown listeners, lays out the header, starts a delayed header pulse and light sweep,
 * requests plan info from VipService and fills the user header. onDestroy undoes those
 * registrations and animations. The price adapter reads vipPrices, selectedPosition and
 * PremiumFlag.remainingSeconds each time a row binds. Buying goes through showPaymentDialog, which
 * keeps the chosen PayType in a field, and then a pay method that records paymentPrice and calls
 * VipService.pay.
 */
package com.prinotec.waterpal.module.removead

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.gyf.immersionbar.ImmersionBar
import com.prinotec.waterpal.R
import com.prinotec.waterpal.common.view.LottieView
import com.umeng.analytics.MobclickAgent
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import app.base.AppContextHolder
import app.base.BaseDialog
import app.analytics.AnalyticsTracker
import app.util.DisplayUtils
import app.storage.KeyValueStore
import app.core.user.UserManager
import app.ui.BaseActivity
import app.ui.DrinkDataRefreshEvent
import app.ui.ItemClickListener
import app.removead.pay.AlipayOrderCallback
import app.removead.pay.AnimEndListener
import app.removead.pay.CloseClickListener
import app.removead.pay.CountDownListener
import app.removead.pay.DialogDismissListener
import app.removead.pay.DiscountTicker
import app.kit.feature.module.vip.ExitDismissListener
import app.removead.pay.IapPayCallback
import app.kit.feature.module.vip.LoadVipInfoCallback
import app.removead.pay.PremiumFlag
import app.kit.feature.network.VipService
import app.drink.store.UserProfile
import kotlinx.android.synthetic.main.activity_remove_ads.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RemoveAdsActivity : BaseActivity() {
    /**
     * The code value is what VipService.pay receives as the payment channel: 1 for WEIXIN, 2 for
     * ZHIFUBAO.
     */
    enum class PayType(val code: Int) { WEIXIN(1), ZHIFUBAO(2) }

    /**
     * Set to a DiscountTicker in onCreate and handed to PremiumFlag; onDestroy must remove this
     * same instance, so the field keeps the reference between the two calls.
     */
    private lateinit var countDownListener: CountDownListener //会员限时优惠倒计时监听

    companion object {
        /**
         * Companion fields are static, so they outlive this activity and are shared by every
         * instance; paymentPrice is written just before each VipService.pay call, and pageFrom
         * holds the "from" extra of the latest launch.
         */
        var paymentPrice = 0
        var pageFrom = ""
    }

    /**
     * Index into vipPrices; the price adapter highlights this row, and both pay methods read the
     * plan at this index, so it must be in range by the time payment starts.
     */
    var selectedPosition = 0
    private val sellingPoints = ArrayList<SellingPoint>()
    val vipPrices = ArrayList<VipPriceData>()
    val handler = Handler()
    /**
     * Holds the header pulse and light-sweep animators; it is a field so onDestroy can detach its
     * listeners and cancel it.
     */
    val animatorSet = AnimatorSet()
    /**
     * Persists across openings of the payment sheet, so the sheet reopens with the last picked
     * channel already checked.
     */
    private var payType = PayType.WEIXIN


    @Keep
    class VipPriceData(val memberType: Int, val price: String, val discountPrice: String, val beMemberDays: Int, val desc: String)


    private class SellingPoint(val title: String, val iconRes: Int)


    /**
     * The transition is set after super.finish() so it applies to this activity's exit.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(2130771980, 2130771981)
    }

    /**
     * Users for whom PremiumFlag.isPremium() returns true leave at once; everyone else gets
     * ExitDialog, where only the leave button finishes the activity.
     */
    override fun onBackPressed() {
        if (PremiumFlag.isPremium()) {
            super.onBackPressed()
        } else {
            showExitDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131558452)
        EventBus.getDefault().register(this)
        countDownListener = DiscountTicker(this)
        PremiumFlag.addCountDownListener(countDownListener)
        intent?.let {
            // A missing extra becomes an empty string, so pageFrom and the tracked "from" value
            // are never null.
            pageFrom = it.getStringExtra("from") ?: ""
            AnalyticsTracker.track(this@RemoveAdsActivity, "iap_page_viewed", "from", pageFrom)
        }
        backArrowImageView.setOnClickListener(CloseClickListener(this))

        (titleTextView.layoutParams as ConstraintLayout.LayoutParams).run {
            // The top margin grows by the status bar height so the title sits below the status bar
            // rather than under it; reassigning layoutParams makes the view apply the new margin.
            topMargin += ImmersionBar.getStatusBarHeight(this@RemoveAdsActivity)
            titleTextView.layoutParams = this
        }
        val appName = getString(R.string.app_name)
        titleTextView.text = getString(2131886968, appName)

        sellingPoints.add(SellingPoint(getString(R.string.vip_selling_point_desc1), 2131231158))
        sellingPoints.add(SellingPoint(getString(R.string.vip_selling_point_desc2), 2131231159))
        sellingPoints.add(SellingPoint(getString(R.string.vip_selling_point_desc3), 2131231161))
        sellingPoints.add(SellingPoint(getString(R.string.vip_selling_point_desc4), 2131231157))
        sellingPoints.add(SellingPoint(getString(R.string.vip_selling_point_desc5), 2131231160))

        sellingPointRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        sellingPointRecyclerView.adapter = SellingPointAdapter()

        // The first three animators play together but are staggered by startDelay, so they run
        // back to back: shrink over 0–270 ms, grow over 270–510 ms, settle over 510–700 ms, all
        // after the set's own 600 ms delay. The 700 ms sweep ends at the same moment as the third
        // phase.
        val firstShrinkAnimator = ValueAnimator.ofFloat(1.0f, 0.93f).apply {
            duration = 270
            addUpdateListener(ViewAnim(0, this@RemoveAdsActivity))
        }
        val secondEnlargeAnimator = ValueAnimator.ofFloat(0.93f, 1.03f).apply {
            duration = 240
            startDelay = firstShrinkAnimator.duration
            addUpdateListener(ViewAnim(1, this@RemoveAdsActivity))
        }
        val thirdShrinkAnimator = ValueAnimator.ofFloat(1.03f, 1.0f).apply {
            duration = 190
            startDelay = firstShrinkAnimator.duration + secondEnlargeAnimator.duration
            addUpdateListener(ViewAnim(2, this@RemoveAdsActivity))
        }
        // The sweep starts 100 dp left of the screen and ends at 98% of the screen width; on a
        // 1080 px wide screen that end point is 1058.4 px.
        val startX = -DisplayUtils.dp2px(this@RemoveAdsActivity, 100.0f)
        val endX = DisplayUtils.screenWidth(this@RemoveAdsActivity) * 0.98f
        val lightSweepAnimator = ValueAnimator.ofFloat(startX, endX).apply {
            duration = 700
            addUpdateListener(ViewAnim(3, this@RemoveAdsActivity))
        }
        animatorSet.addListener(AnimEndListener(this@RemoveAdsActivity))
        animatorSet.startDelay = 600
        animatorSet.playTogether(firstShrinkAnimator, secondEnlargeAnimator, thirdShrinkAnimator, lightSweepAnimator)
        animatorSet.start()
        // Places the sweep image at the animation's start value, off the left edge, so it sits
        // there from the start and during the 600 ms delay.
        lightSweepImageView.translationX = startX

        loadVipInfo()

        updateUserInfo()

        //收集用户信息
        MobclickAgent.onEvent(this, "iap_pay_user_info", HashMap<String, String>().apply {
            // Range strings come from getDrinkCountRange and getUseDays below, so the event
            // records coarse buckets and a day count rather than raw timestamps.
            put("drink_count", getDrinkCountRange())
            put("use_day", getUseDays())
            put("gender", UserProfile.getGenderLabel(this@RemoveAdsActivity))
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Listeners are removed before cancel() because cancelling an AnimatorSet also delivers
        // end callbacks, which would otherwise run AnimEndListener against a destroyed activity.
        animatorSet.removeAllListeners()
        animatorSet.cancel()
        waterBabyAnimView.cancelAnimation()
        PremiumFlag.removeCountDownListener(countDownListener)

        // Pairs with the register call in onCreate; without it EventBus would keep delivering
        // DrinkDataRefreshEvent to this finished activity.
        EventBus.getDefault().unregister(this@RemoveAdsActivity)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DrinkDataRefreshEvent) {
        updateUserInfo()
    }

    fun showExitDialog() {
        showDialog(ExitDialog(this))
    }


    private inner class SellingPointAdapter : RecyclerView.Adapter<SellingPointAdapter.SellingPointViewHolder>() {
        override fun getItemCount(): Int {
            return sellingPoints.size
        }

        override fun onBindViewHolder(holder: SellingPointAdapter.SellingPointViewHolder, position: Int) {
            holder.textView.text = sellingPoints[position].title
            holder.imageView.setImageResource(sellingPoints[position].iconRes)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SellingPointAdapter.SellingPointViewHolder {
            return SellingPointViewHolder(LayoutInflater.from(this@RemoveAdsActivity).inflate(2131558574, parent, false).apply {
                layoutParams = layoutParams.also {
                    // Each cell is the screen width divided by 4.5, so four and a half cells show
                    // at once; on a 1080 px screen a cell is 240 px. The width is written into the
                    // params that inflate created from the parent.
                    it.width = (resources.displayMetrics.widthPixels / 4.5f).toInt()
                }
            })
        }

        inner class SellingPointViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val textView: TextView = itemView.findViewById<TextView>(R.id.textView)
            val imageView: ImageView = itemView.findViewById<ImageView>(R.id.imageView)
        }
    }



    inner class VipPriceAdapter : RecyclerView.Adapter<VipPriceAdapter.VipPriceViewHolder>() {

        var clickListener: ItemClickListener? = null

        override fun getItemCount(): Int {
            return vipPrices.size
        }

        override fun onBindViewHolder(holder: VipPriceViewHolder, position: Int) {
            val price = vipPrices[position]
            holder.durationText.text = price.desc

            holder.priceText.run {
                // The currency unit is prepended and drawn at a fixed 20 sp so it keeps that size
                // whatever size the number is drawn at.
                val prefix = getString(R.string.vip_price_unit)
                val priceString = prefix + price.discountPrice
                text = SpannableString(priceString).also {
                    val index = priceString.indexOf(prefix)
                    if (index >= 0) {
                        val end = index + prefix.length
                        it.setSpan(AbsoluteSizeSpan(DisplayUtils.sp2px(this@RemoveAdsActivity, 20.0f).toInt()), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            }
            // The original price is drawn with a small 7.6 sp unit, and the digits after the unit
            // get a strikethrough.
            holder.originPriceText.run {
                val prefix = getString(R.string.vip_price_unit)
                val priceString = prefix + price.price
                text = SpannableString(priceString).also {
                    val index = priceString.indexOf(prefix)
                    if (index >= 0) {
                        val end = index + prefix.length
                        it.setSpan(AbsoluteSizeSpan(DisplayUtils.sp2px(this@RemoveAdsActivity, 7.6f).toInt()), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        it.setSpan(StrikethroughSpan(), end, priceString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    val numIndex = priceString.indexOf(price.price)
                    if (numIndex >= 0) {
                        val end = numIndex + price.price.length
                        it.setSpan(StrikethroughSpan(), numIndex, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            }
            // When the countdown is running, only the plan whose beMemberDays is -1 shows the live
            // time; other plans hide the discount badge and stop its animation.
            if (PremiumFlag.remainingSeconds > 0) {
                //限时优惠倒计时中
                if (price.beMemberDays == -1) {
                    // The remaining seconds are split into hours, minutes and seconds; for
                    // example, 3725 gives hour 1, mins 62 - 60 = 2 and sec 3725 - (120 + 3600) =
                    // 5.
                    val hour = PremiumFlag.remainingSeconds / 60 / 60
                    val mins = PremiumFlag.remainingSeconds / 60 - hour * 60
                    val sec = PremiumFlag.remainingSeconds - (mins * 60 + hour * 60 * 60)
                    holder.discountText.text = getString(2131886959, hour, mins, sec)
                    holder.lottieView.playAnimation()
                } else {
                    holder.discountLayout.visibility = View.INVISIBLE
                    holder.discountText.text = getString(2131886958)
                    holder.lottieView.cancelAnimation()
                }
            } else if (PremiumFlag.remainingSeconds <= 0) {
                // With no countdown, a plan whose discount price equals its original price hides
                // both the badge and the struck-through original price; any other plan shows both
                // and plays the badge animation.
                if (price.price == price.discountPrice) {
                    holder.discountLayout.visibility = View.INVISIBLE
                    holder.originPriceText.visibility = View.INVISIBLE
                    holder.lottieView.cancelAnimation()
                } else {
                    holder.discountText.text = getString(2131886958)
                    holder.discountLayout.visibility = View.VISIBLE
                    holder.originPriceText.visibility = View.VISIBLE
                    holder.lottieView.playAnimation()
                }

            }

            // Both branches set a background, so a recycled holder never keeps the highlight from
            // the row it showed before.
            if (position == selectedPosition) {
                holder.selectedBgLayout.setBackgroundResource(2131231186)
            } else {
                holder.selectedBgLayout.setBackgroundResource(2131231187)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VipPriceViewHolder {
            return VipPriceViewHolder(LayoutInflater.from(this@RemoveAdsActivity).inflate(2131558573, parent, false).let {
                // Screen ratio is height divided by width; a 1080x1800 screen (ratio about 1.67)
                // gets 1080 * 0.875 / 3 = 315 px per card, and taller screens get 1080 * 0.92 / 3,
                // which is 331 px.
                val width = if (getScreenRatio() < 1.7f) {
                    (resources.displayMetrics.widthPixels * 0.875f / 3.0f).toInt()
                } else {
                    (resources.displayMetrics.widthPixels * 0.92f / 3.0f).toInt()
                }
                it.layoutParams = ConstraintLayout.LayoutParams(width, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                it
            })
        }

        inner class VipPriceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
            val durationText: TextView = itemView.findViewById<TextView>(R.id.vipDurationTextView)
            val priceText: TextView = itemView.findViewById<TextView>(R.id.priceTextView)
            val originPriceText: TextView = itemView.findViewById<TextView>(R.id.originPriceTextView)
            val discountLayout = itemView.findViewById<ViewGroup>(R.id.discountLayout)
            val selectedBgLayout: ViewGroup = itemView.findViewById<ViewGroup>(R.id.selectedBgLayout)
            val lottieView: LottieAnimationView = itemView.findViewById<LottieAnimationView>(R.id.lottieAnimationView)
            val discountText = itemView.findViewById<TextView>(R.id.discountTextView)

            init {
                // Only the inner content view takes clicks, not the whole item view.
                itemView.findViewById<View>(R.id.contentView).setOnClickListener(this)
            }

            override fun onClick(v: View) {
                // Clicks that arrive while the row has no layout position are ignored, so the
                // listener and the event never receive NO_POSITION; a click on the second row logs
                // "vip_select_1".
                if (layoutPosition != RecyclerView.NO_POSITION) {
                    clickListener?.onItemClick(itemView, layoutPosition)
                    MobclickAgent.onEvent(this@RemoveAdsActivity, "iap_page_action", StringBuilder().append("vip_select_").append(layoutPosition).toString())
                }
            }
        }
    }

    inner class ExitDialog(context: Context) : BaseDialog(context) {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(2131558483)
            findViewById<LottieView>(R.id.babyLottieView).loadPathWithTag("lottie/waterbaby_doctor/waterbaby_doctor.json", "lottie/waterbaby_doctor/images")
            findViewById<LottieView>(R.id.babyLottieView).useHardwareRender()
            findViewById<LottieView>(R.id.babyLottieView).playAnimation(-1)
            // Leaving dismisses the dialog and then finishes the activity, so the finish()
            // override's exit transition still plays; continuing only dismisses.
            findViewById<TextView>(R.id.leaveButton).setOnClickListener {
                dismiss()
                this@RemoveAdsActivity.finish()
            }
            findViewById<AppCompatButton>(R.id.continueButton).setOnClickListener {
                dismiss()
            }
            setOnDismissListener(ExitDismissListener(this))
        }
    }

    fun getDrinkCountRange(): String {
        // Integer division buckets the stored count into tens; a stored count of 37 gives 3, which
        // returns "30_40", and a missing key reads as 0, which returns "0_10".
        val count = KeyValueStore.getInt("MMKV_ADD_DRINK_COUNT", 0) / 10
        return (count * 10).toString() + "_" + ((count + 1) * 10)
    }

    private fun getScreenRatio(): Float {
        // Height over width, so portrait screens give values above 1, such as 2340 / 1080, about
        // 2.17.
        return DisplayUtils.screenHeight(this) / DisplayUtils.screenWidth(this).toFloat()
    }

    fun getUseDays(): String {
        val packageManager = AppContextHolder.get().packageManager
        // Milliseconds since first install are divided by 86400000 (one day) and truncated to
        // whole days; an install 36 hours ago gives "1".
        return (((System.currentTimeMillis() - packageManager.getPackageInfo(AppContextHolder.get().packageName, 0).firstInstallTime) / 86400000).toString())
    }

    private fun updateUserInfo() {
        // The logged-in branch loads the avatar with corner radius 7.1% of screen width, about 76
        // px on a 1080 px screen. The placeholder depends on whether MMKV_USER_GENDER reads 201,
        // and a missing key reads as 200.
        if (UserManager.isLoggedIn()) {
            Glide.with(this)
                .load(UserManager.userMeta.avatar)
                .apply(RequestOptions.bitmapTransform(RoundedCorners((DisplayUtils.screenWidth(this) * 0.071F).toInt())))
                .placeholder(if (KeyValueStore.getInt("MMKV_USER_GENDER", 200) == 201) 2131231389 else 2131231372)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(userImageView)
            userNameTextView.text = UserManager.userMeta.name
            userIdentityTextView.text = resources.getString(if (PremiumFlag.isPremium()) 2131886962 else 2131886969)
            if (PremiumFlag.isPremium()) {
                // Only members see an expiry date; the text is cleared otherwise so a refresh
                // after a status change leaves no stale date.
                dateTextView.text = UserManager.userMeta.memberExpiredDay
            } else {
                dateTextView.text = ""
            }
            purchaseTextView.text = resources.getString(if (PremiumFlag.isPremium()) 2131886970 else 2131886955)

            //会员类型为4时隐藏购买入口
            if (UserManager.userMeta.memberType == 4) {
                vipPriceRecyclerView.visibility = View.GONE
                purchaseButtonLayout.visibility = View.GONE
            }

        } else {
            // The logged-out branch shows a fixed name, the non-member identity text and an empty
            // date, with the placeholder image chosen by the same gender rule.
            userImageView?.setImageResource(if (KeyValueStore.getInt("MMKV_USER_GENDER", 200) == 201) 2131231389 else 2131231372)
            userNameTextView.text = "健康生活每一天"
            userIdentityTextView.text = resources.getString(2131886969)
            dateTextView.text = ""
        }
    }

    /**
     * One listener class serves all four animators, and type selects which views the animated
     * value drives. Only type 0 changes alpha, so the header fades to 0.93 during the first phase
     * and stays at 0.93 while types 1 and 2 scale it to 1.03 and back to 1.0.
     */
    private class ViewAnim(val type: Int, val activity: RemoveAdsActivity) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val value = (animation.animatedValue as Float)
            when (type) {
                0 -> {
                    activity.run {
                        userImageView.scaleX = value
                        userImageView.scaleY = value
                        userImageView.alpha = value
                        userNameTextView.scaleX = value
                        userNameTextView.scaleY = value
                        userNameTextView.alpha = value
                        dateTextView.scaleX = value
                        dateTextView.scaleY = value
                        dateTextView.alpha = value
                        userIdentityTextView.scaleX = value
                        userIdentityTextView.scaleY = value
                        userIdentityTextView.alpha = value
                    }
                }
                1 -> {
                    activity.run {
                        userImageView.scaleX = value
                        userImageView.scaleY = value
                        userNameTextView.scaleX = value
                        userNameTextView.scaleY = value
                        dateTextView.scaleX = value
                        dateTextView.scaleY = value
                        userIdentityTextView.scaleX = value
                        userIdentityTextView.scaleY = value
                    }
                }
                2 -> {
                    activity.run {
                        userImageView.scaleX = value
                        userImageView.scaleY = value
                        userNameTextView.scaleX = value
                        userNameTextView.scaleY = value
                        dateTextView.scaleX = value
                        dateTextView.scaleY = value
                        userIdentityTextView.scaleX = value
                        userIdentityTextView.scaleY = value
                    }
                }
                3 -> {
                    // The value is a pixel offset between startX and endX from onCreate.
                    activity.lightSweepImageView.translationX = value
                }
            }
        }

    }

    //网络请求及处理
    fun loadVipInfo() {
        // The response goes to a LoadVipInfoCallback bound to this activity, and nothing is shown
        // here while the request is running.
        VipService.fetchVipInfo(LoadVipInfoCallback(this@RemoveAdsActivity))
    }


    fun showPaymentDialog() {
        val dialog = BottomSheetDialog(this)
        val contentView = View.inflate(this@RemoveAdsActivity, 2131558590, null)
        dialog.setContentView(contentView)
        dialog.show()
        dialog.window?.let {
            // The sheet's container background is cleared so only the inflated layout's own
            // background shows behind its contents.
            val content = it.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            content?.setBackgroundResource(android.R.color.transparent)
        }
        // The check icons and confirm background start out matching the current payType, and the
        // two layout click handlers below repeat the same three updates when the user switches
        // channel.
        when (payType) {
            PayType.WEIXIN -> {
                contentView.findViewById<ImageView>(R.id.weixinCheckImageView).setImageResource(2131231151)
                contentView.findViewById<ImageView>(R.id.zhifubaoCheckImageView).setImageResource(2131231150)
                contentView.findViewById<TextView>(R.id.confirmTextView).setBackgroundResource(2131231305)
            }
            PayType.ZHIFUBAO -> {
                contentView.findViewById<ImageView>(R.id.weixinCheckImageView).setImageResource(2131231150)
                contentView.findViewById<ImageView>(R.id.zhifubaoCheckImageView).setImageResource(2131231149)
                contentView.findViewById<TextView>(R.id.confirmTextView).setBackgroundResource(2131231306)
            }
        }
        contentView.findViewById<TextView>(R.id.cancelTextView).setOnClickListener(DialogDismissListener(dialog))
        contentView.findViewById<FrameLayout>(R.id.weixinPayLayout).setOnClickListener {
            payType = PayType.WEIXIN
            contentView.findViewById<ImageView>(R.id.weixinCheckImageView).setImageResource(2131231151)
            contentView.findViewById<ImageView>(R.id.zhifubaoCheckImageView).setImageResource(2131231150)
            contentView.findViewById<TextView>(R.id.confirmTextView).setBackgroundResource(2131231305)
        }
        contentView.findViewById<FrameLayout>(R.id.zhifubaoPayLayout).setOnClickListener {
            payType = PayType.ZHIFUBAO
            contentView.findViewById<ImageView>(R.id.weixinCheckImageView).setImageResource(2131231150)
            contentView.findViewById<ImageView>(R.id.zhifubaoCheckImageView).setImageResource(2131231149)
            contentView.findViewById<TextView>(R.id.confirmTextView).setBackgroundResource(2131231306)
        }
        contentView.findViewById<TextView>(R.id.confirmTextView).setOnClickListener {
            // The sheet is dismissed before payment starts, and the payType picked last in the
            // sheet decides which pay method runs.
            dialog.dismiss()
            when (payType) {
                PayType.WEIXIN -> {
                    payWithWeixin()
                }
                PayType.ZHIFUBAO -> {
                    payWithZhifubao()
                }
            }
        }
    }

    private fun payWithWeixin() {
        Toast.makeText(this, "支付信息获取中，请稍等", Toast.LENGTH_SHORT).show()
        try {
            // paymentPrice comes from the original price, not the discount price. A value such as
            // "30" parses to 30, but a string that is not a whole number, such as "29.9", throws,
            // is caught, and leaves paymentPrice at its previous value.
            paymentPrice = vipPrices[selectedPosition].price.toInt()
        } catch (e: Exception) {
        }
        // Sends the selected plan's memberType and channel code 1; the result is handled by
        // IapPayCallback.
        VipService.pay(
                vipPrices[selectedPosition].memberType,
                PayType.WEIXIN.code,
                IapPayCallback(this)
        )
    }

    private fun payWithZhifubao() {
        Toast.makeText(this, "支付信息获取中，请稍等", Toast.LENGTH_SHORT).show()
        try {
            paymentPrice = vipPrices[selectedPosition].price.toInt()
        } catch (e: Exception) {
        }
        // Same as payWithWeixin except for channel code 2 and an AlipayOrderCallback as the result
        // handler.
        VipService.pay(
                vipPrices[selectedPosition].memberType,
                PayType.ZHIFUBAO.code,
                AlipayOrderCallback(this)
        )
    }


}
