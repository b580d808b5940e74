/*
 * Shows the pet growth screen: a horizontal pager of pet levels, a row of weekly sign-in cells and
 * a list of daily drinking tasks. Three inner adapters read petList, signList, taskList,
 * currentWeek and stored level keys at bind time, so those values must be current before an
 * adapter is notified. refreshPetData asks GrowthApiClient for growth data through
 * PetInfoResponseHandler, and the EventBus subscription re-runs it on DrinkDataRefreshEvent. A
 * ContentObserver re-evaluates task states when drink data changes. Both registrations happen in
 * onViewCreated and are undone in onDestroyView, while onPause and onResume pause and restart the
 * arrows, the score water view and the halo animator.
 */
package app.pet.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.database.ContentObserver
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.RenderMode
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.prinotec.cnframework.HBActivity
import com.prinotec.waterpal.R
import com.prinotec.waterpal.data.DrinkDataProvider
import com.prinotec.waterpal.main.pet.PetData
import com.prinotec.waterpal.main.pet.SignData
import com.prinotec.waterpal.main.pet.TaskData
import app.core.user.MemberManager
import app.drink.store.DrinkSettings
import app.drink.store.WaterStats
import app.ui.DrinkDataRefreshEvent
import app.network.api.GrowthApiClient
import app.login.LoginDialog
import app.removead.pay.FeatureFlags
import app.storage.KeyValueStore
import kotlinx.android.synthetic.main.fragment_pet.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.gyf.immersionbar.ImmersionBar
import java.util.ArrayList
import unnamed.WaterDropTaskClickListener
import unnamed.PetIllustratedClickListener
import app.analytics.AnalyticsTracker

class PetFragment: Fragment() {

    /**
     * Set in onAttach by casting the context, so a host that is not an HBActivity fails there with
     * ClassCastException; reading it before onAttach throws because it is lateinit.
     */
    private lateinit var activity: HBActivity

    /**
     * Mutable lists that the adapters index directly; positions in each list are adapter
     * positions.
     */
    var petList = ArrayList<PetData>()
    var taskList = ArrayList<TaskData>()
    var signList = ArrayList<SignData>()

    /**
     * Compared with SignData.week to choose the highlighted text color for the current week's
     * sign-in cells.
     */
    var currentWeek = 1
    /**
     * One-based level: the snap listener stores position + 1, so snapping to position 2 gives
     * level 3.
     */
    var selectedLevel = 1

    /**
     * Created with the no-argument constructor while the fragment is built, so it posts to that
     * thread's Looper; it drives the ContentObserver callbacks and the deferred Lottie
     * playAnimation calls.
     */
    val handler = Handler()
    /**
     * Halo bob animation built in onViewCreated; paused in onPause, conditionally resumed in
     * onResume and cancelled in onDestroyView.
     */
    private var animator: ValueAnimator? = null
    /**
     * Replaced on every touch event passed to animateButton, so it always holds the listener for
     * the latest press.
     */
    private var updateListener: ValueAnimator.AnimatorUpdateListener? = null

    /**
     * Stays null until onViewCreated registers it; onDestroyView unregisters and resets it to null
     * so the next view creation registers a fresh observer.
     */
    private var contentObserver: ContentObserver? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as HBActivity
    }

    /**
     * Returns the host cached in onAttach; only usable after attachment.
     */
    fun requireMainActivity() = activity

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with a null root, so the layout's own root layout_ attributes are not resolved
        // against a parent here.
        return inflater.inflate(R.layout.fragment_pet, null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Tears down in reverse of setup: stops the arrow and halo animations, releases the water
        // view, then drops the EventBus and ContentObserver registrations that onViewCreated made.
        petRightArrowLottieView.cancelAnimation()
        petLeftArrowLottieView.cancelAnimation()
        petScoreWaterView.release()
        animator?.cancel()
        EventBus.getDefault().unregister(this)
        activity.contentResolver.unregisterContentObserver(contentObserver!!)
        // Cleared so the null check in onViewCreated registers a new observer when the view is
        // recreated.
        contentObserver = null
    }

    /**
     * Delivered on the main thread; refetches growth data without asking for an alert dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DrinkDataRefreshEvent) {
        refreshPetData(false)
    }

    override fun onPause() {
        // Pauses every running animation so nothing animates while the fragment is not in the
        // foreground; onResume mirrors these calls.
        super.onPause()
        petRightArrowLottieView.pauseAnimation()
        petLeftArrowLottieView.pauseAnimation()
        petScoreWaterView.pause()
        animator?.pause()
    }

    override fun onResume() {
        super.onResume()
        petRightArrowLottieView.playAnimation()
        petLeftArrowLottieView.playAnimation()
        petScoreWaterView.resume()
        // The halo only resumes when the stored selected level is not above the stored current
        // level; for example selected 3 with current 2 leaves it paused.
        if (KeyValueStore.getInt("MMKV_PET_SELECTED_LEVEL", 1) <= KeyValueStore.getInt("MMKV_PET_CURRENT_LEVEL", 1))
            animator?.resume()
        // Payload 100 makes PetAdapter's payload bind post playAnimation for the item at
        // getSelectedIndex(), restarting that pet's Lottie animation.
        petRecyclerView.adapter!!.notifyItemChanged(getSelectedIndex(), 100)
        AnalyticsTracker.logEvent(activity, "pet_page_viewed", "pet_page_viewed")
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Paired with the unregister in onDestroyView; EventBus rejects registering the same
        // subscriber twice, so the two must stay balanced.
        EventBus.getDefault().register(this)

        topBgImageView.run {
            val layoutParams = getLayoutParams() as ConstraintLayout.LayoutParams
            // Adds the status bar height to the layout's existing top margin so the background
            // image sits below the status bar.
            layoutParams.topMargin = ImmersionBar.getStatusBarHeight(activity) + layoutParams.topMargin
            setLayoutParams(layoutParams)
        }

        // Moves the halo down by 5dp and back over 2000 ms with a linear pace, repeating forever;
        // at density 3 the peak offset is 15px, reached at 1000 ms.
        animator = ValueAnimator.ofFloat(0f, resources.displayMetrics.density * 5f, 0f).apply {
            setDuration(2000)
            interpolator = LinearInterpolator()
            addUpdateListener {
                haloImageView.translationY = it.animatedValue as Float
            }
            repeatCount = ValueAnimator.INFINITE
        }

        petRecyclerView.run {
            adapter = PetAdapter()
            // A one-span horizontal grid acts as a single-row pager; the arrow handlers cast
            // layoutManager to GridLayoutManager, so it must stay that type.
            layoutManager = GridLayoutManager(activity, 1, RecyclerView.HORIZONTAL, false)
            // Keeps selectedLevel in step with the page the snap helper settles on.
            setSnapListener(GravitySnapHelper.SnapListener { position ->
                selectedLevel = position + 1
            })
        }
        petScoreWaterView.setOnClickListener {
            playBounceAnimation(it)
        }
        petLeftArrowLottieView.setOnClickListener {
            // Scrolls one page back from the first fully visible page, e.g. from page 2 to page 1.
            val firstCompletelyVisibleItem = (petRecyclerView.layoutManager as GridLayoutManager).findFirstCompletelyVisibleItemPosition()
            petRecyclerView.scrollToPosition(firstCompletelyVisibleItem - 1)
        }
        petRightArrowLottieView.setOnClickListener {
            // Scrolls one page forward from the last fully visible page.
            val lastCompletelyVisibleItem = (petRecyclerView.layoutManager as GridLayoutManager).findLastCompletelyVisibleItemPosition()
            petRecyclerView.scrollToPosition(lastCompletelyVisibleItem + 1)
        }
        signRecyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        signRecyclerView.adapter = SignAdapter()
        taskRecyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        taskRecyclerView.adapter = TaskAdapter()
        // Same status-bar offset as the top background, applied to the illustrated book entrance.
        illustratedBookEntranceImageView.run {
            val layoutParams = getLayoutParams() as ConstraintLayout.LayoutParams
            layoutParams.topMargin = ImmersionBar.getStatusBarHeight(activity) + layoutParams.topMargin
            setLayoutParams(layoutParams)
        }
        illustratedBookEntranceImageView.setOnClickListener {
            playBounceAnimation(it)
            // Bounces the icon, then delegates the click to PetIllustratedClickListener with this
            // fragment.
            PetIllustratedClickListener(3, this).onClick(it)
        }
        // Returning true consumes every event so ACTION_UP reaches animateButton. The sign request
        // runs only after the scale-up ends, with the one-based index of the first cell whose
        // status is 0: statuses 2, 2, 0 give index 3, and with no status 0 indexOfFirst returns
        // -1, giving 0.
        signButton.setOnTouchListener { view, event ->
            animateButton(view, event, 1f) {
                onSignClick(signList.indexOfFirst { it.status == 0 } + 1)
            }
            true
        }
        // Initial growth fetch; no alert dialog is requested.
        refreshPetData(false)
        if (contentObserver == null) {
            // onChange is dispatched through handler, so refreshTaskStates runs on the handler's
            // thread and can touch views.
            contentObserver = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    refreshTaskStates()
                }
            }
            // notifyForDescendants is false, so only changes reported for exactly normalChangeUri
            // trigger the observer.
            activity.contentResolver.registerContentObserver(DrinkDataProvider.normalChangeUri, false, contentObserver!!)
        }
    }

    /**
     * Passes showAlertDialog through to PetInfoResponseHandler, which receives this fragment along
     * with the response.
     */
    fun refreshPetData(showAlertDialog: Boolean) {
        GrowthApiClient.getGrowth(PetInfoResponseHandler(this, showAlertDialog))
    }

    /**
     * One page per pet plus one trailing page; the level for a page is position + 1. Levels up to
     * MMKV_PET_CURRENT_LEVEL show their Lottie animation, and higher levels show a mask image
     * instead.
     */
    inner class PetAdapter: RecyclerView.Adapter<PetAdapter.PetViewHolder>() {

        override fun getItemCount() = petList.size + 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PetViewHolder {
            val petView = LayoutInflater.from(context).inflate(R.layout.item_pet, parent, false).apply {
                // Page is 83% of screen width and 56% of that tall; on a 1080px wide screen that
                // is 896 by 501 pixels.
                val petIconWidth = (activity.resources.displayMetrics.widthPixels * 0.83f).toInt()
                layoutParams = ConstraintLayout.LayoutParams(petIconWidth, (petIconWidth * 0.56f).toInt())
            }
            return PetViewHolder(petView).apply {
                // Every pet Lottie view renders with hardware acceleration.
                lottieView.renderMode = RenderMode.HARDWARE
            }
        }

        override fun onBindViewHolder(holder: PetViewHolder, position: Int) {
            val level = position + 1
            if (level <= KeyValueStore.getInt("MMKV_PET_CURRENT_LEVEL", 1)) {
                holder.maskImage.visibility = View.INVISIBLE
                holder.lottieView.visibility = View.VISIBLE
                // The assets folder doubles as a marker of which level is loaded, so rebinding the
                // same level skips reloading the JSON, while a holder recycled from another level
                // reloads.
                if (holder.lottieView.imageAssetsFolder != "lottie/fish_level$level/images") {
                    holder.lottieView.setAnimation("lottie/fish_level$level/fish_level$level.json")
                    holder.lottieView.imageAssetsFolder = "lottie/fish_level$level/images"
                }
            } else {
                // The trailing page past the last pet shows the empty placeholder lifted by 10dp;
                // a locked pet shows its mask drawable looked up by name. Translation is reset on
                // the other branch because holders are recycled.
                if (level > petList.size) {
                    holder.maskImage.translationY = -(resources.displayMetrics.density * 10f)
                    holder.maskImage.setImageResource(R.drawable.pic_pet_empty)
                } else {
                    // getIdentifier builds the drawable name from the level, e.g. level 4 looks up
                    // fish_level4_mask; it returns 0 when no such drawable exists.
                    holder.maskImage.setImageResource(activity.resources.getIdentifier("fish_level${level}_mask", "drawable", activity.packageName))
                    holder.maskImage.translationY = 0f
                }
                holder.maskImage.visibility = View.VISIBLE
                holder.lottieView.visibility = View.INVISIBLE
            }
        }

        /**
         * Always performs the full bind first. Only when a payload exists and the level is
         * unlocked does payload 100 post playAnimation, so it runs after this bind pass. The first
         * payload is cast to Int, so any other payload type throws.
         */
        override fun onBindViewHolder(holder: PetViewHolder, position: Int, payloads: MutableList<Any>) {
            onBindViewHolder(holder, position)
            val level = position + 1
            if (payloads.isNotEmpty() && level <= KeyValueStore.getInt("MMKV_PET_CURRENT_LEVEL", 1)) {
                val payload = payloads[0] as Int
                if (payload == 100)
                    handler.post {
                        holder.lottieView.playAnimation()
                    }
            }
        }

        /**
         * Views are looked up once per holder; the non-null assertions fail at creation if the
         * item layout lacks these ids.
         */
        inner class PetViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
            val lottieView: LottieAnimationView = itemView.findViewById<LottieAnimationView>(R.id.petLottieView)!!
            val maskImage: ImageView = itemView.findViewById<AppCompatImageView>(R.id.petMaskImageView)!!
        }
    }

    /**
     * One cell per signList entry. When FeatureFlags.vipEnable is false, the last cell uses the
     * wider VIP layout and every other cell uses the day layout.
     */
    inner class SignAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val fragment get() = this@PetFragment

        override fun getItemCount() = signList.size

        /**
         * View type 1 marks the VIP cell and is produced only for the last position when vipEnable
         * is false.
         */
        override fun getItemViewType(position: Int): Int {
            return if (position == itemCount - 1 && !FeatureFlags.vipEnable)
                1
            else
                0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // With vipEnable every cell is a day cell one seventh of the screen wide, e.g. 154px
            // on a 1080px screen.
            if (FeatureFlags.vipEnable) {
                val signDayView = LayoutInflater.from(context).inflate(R.layout.item_sign_day, parent, false)
                signDayView.run {
                    val params = layoutParams
                    params.width = resources.displayMetrics.widthPixels / 7
                    layoutParams = params
                }
                return SignDayViewHolder(signDayView)
            } else {
                // Splits the width left after six 24dp day icons and one 60dp VIP icon evenly over
                // seven cells. At 1080px and density 3 this is (1080 - 432 - 180) / 7 = 66.86px,
                // giving 138px day cells and a 246px VIP cell.
                val padding = (resources.displayMetrics.widthPixels - resources.displayMetrics.density * 24f * 6 - resources.displayMetrics.density * 60f) / 7
                return when (viewType) {
                    0 -> {
                        val signDayView = LayoutInflater.from(context).inflate(R.layout.item_sign_day, parent, false)
                        signDayView.run {
                            val params = layoutParams
                            params.width = (resources.displayMetrics.density * 24f + padding).toInt()
                            layoutParams = params
                        }
                        SignDayViewHolder(signDayView)
                    }
                    else -> {
                        val signWithVipView = LayoutInflater.from(context).inflate(R.layout.item_sign_with_vip, parent, false)
                        signWithVipView.run {
                            val params = layoutParams
                            params.width = (resources.displayMetrics.density * 60f + padding).toInt()
                            layoutParams = params
                        }
                        SignVipViewHolder(signWithVipView)
                    }
                }
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val signData = signList[position]
            // Each cell gets a WeekSignClickListener built from this adapter and its SignData.
            holder.itemView.setOnClickListener(WeekSignClickListener(this, signData))
            // Only status 2 uses the colored gift icon; every other status uses the grey one.
            val iconResId = if (signData.status == 2) R.drawable.ic_gift else R.drawable.ic_gift_grey
            when {
                holder is SignVipViewHolder -> {
                    // The VIP cell shows its score through a formatted string resource and is
                    // highlighted only in the current week.
                    holder.signVipAddTextView.text = activity.getString(R.string.main_module_page_pet_sign_add, signData.score)
                    holder.signVipIconImage.setImageResource(iconResId)
                    when {
                        signData.week == currentWeek -> {
                            holder.signVipAddTextView.setTextColor(activity.resources.getColor(R.color.text_supply))
                        }
                        else -> {
                            holder.signVipAddTextView.setTextColor(activity.resources.getColor(R.color.text_grey))
                        }
                    }
                }
                holder is SignDayViewHolder -> {
                    // The connector bars are hidden on the outer edges: the first cell hides its
                    // left bar and the last hides its right bar.
                    holder.signAddTextView.text = "+" + signData.score
                    when {
                        position == 0 -> {
                            holder.leftBarImage.isInvisible = true
                            holder.rightBarImage.isVisible = true
                        }
                        position == itemCount - 1 -> {
                            holder.leftBarImage.isVisible = true
                            holder.rightBarImage.isInvisible = true
                        }
                        else -> {
                            holder.leftBarImage.isVisible = true
                            holder.rightBarImage.isVisible = true
                        }
                    }
                    // Statuses 0 and 2 share one look: white bars, the supply background, the gift
                    // icon, and hidden ad and reissue labels. Only status 1 shows the reissue and
                    // ad labels.
                    when (signData.status) {
                        0, 2 -> {
                            when {
                                signData.week == currentWeek -> {
                                    holder.signAddTextView.setTextColor(activity.resources.getColor(R.color.text_supply))
                                }
                                else -> {
                                    holder.signAddTextView.setTextColor(activity.resources.getColor(R.color.text_grey))
                                }
                            }
                            holder.leftBarImage.setImageResource(R.drawable.ic_bar_white)
                            holder.rightBarImage.setImageResource(R.drawable.ic_bar_white)
                            holder.bgImage.setImageResource(R.drawable.shape_bg_sign_supply)
                            holder.adTextView.isInvisible = true
                            holder.reissueTextView.isInvisible = true
                            holder.iconImage.isVisible = true
                            holder.iconImage.setImageResource(iconResId)
                        }
                        1 -> {
                            holder.bgImage.setImageResource(R.drawable.shape_bg_sign_needed)
                            // Each connector next to a status 1 cell turns grey when the neighbor
                            // also has status 1, otherwise blue.
                            val leftIndex = position - 1
                            if (leftIndex >= 0) {
                                holder.leftBarImage.run {
                                    when {
                                        signList[leftIndex].status == 1 -> {
                                            setImageResource(R.drawable.ic_bar_grey)
                                        }
                                        else -> {
                                            setImageResource(R.drawable.ic_bar_blue)
                                        }
                                    }
                                }
                            }
                            val rightIndex = position + 1
                            // The right neighbor is checked only when it is not the last cell;
                            // with seven cells, position 5 leaves its right bar image as it was.
                            if (rightIndex < itemCount - 1) {
                                holder.rightBarImage.run {
                                    when {
                                        signList[rightIndex].status == 1 -> {
                                            setImageResource(R.drawable.ic_bar_grey)
                                        }
                                        else -> {
                                            setImageResource(R.drawable.ic_bar_blue_right)
                                        }
                                    }
                                }
                            }
                            // Fixed label text for the reissue marker, shown together with the ad
                            // label while the gift icon is hidden.
                            holder.reissueTextView.text = "\u8865"
                            holder.reissueTextView.isVisible = true
                            holder.iconImage.isInvisible = true
                            holder.adTextView.isVisible = true
                            holder.signAddTextView.setTextColor(activity.resources.getColor(R.color.text_primary))
                        }
                    }
                }
            }
        }

        /**
         * Views for a day cell, looked up once when the holder is created.
         */
        inner class SignDayViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
            val leftBarImage: ImageView = itemView.findViewById<AppCompatImageView>(R.id.leftBarImageView)!!
            val rightBarImage: ImageView = itemView.findViewById<AppCompatImageView>(R.id.rightBarImageView)!!
            val bgImage: ImageView = itemView.findViewById<AppCompatImageView>(R.id.bgImageView)!!
            val iconImage: ImageView = itemView.findViewById<AppCompatImageView>(R.id.iconImageView)!!
            val reissueTextView: TextView = itemView.findViewById<AppCompatTextView>(R.id.reissueTextView)!!
            val signAddTextView: TextView = itemView.findViewById<AppCompatTextView>(R.id.signAddTextView)!!
            val adTextView: TextView = itemView.findViewById<AppCompatTextView>(R.id.adTextView)!!
        }

        /**
         * Views for the wider VIP cell used as the last cell when vipEnable is false.
         */
        inner class SignVipViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
            val signVipAddTextView: TextView = itemView.findViewById<AppCompatTextView>(R.id.signWithVipAddTextView)!!
            val signVipIconImage: ImageView = itemView.findViewById<AppCompatImageView>(R.id.signWithVipIconImageView)!!
        }
    }

    /**
     * One row per taskList entry, with the confirm button styled by the task status.
     */
    inner class TaskAdapter: RecyclerView.Adapter<TaskAdapter.TaskViewHolder>() {
        val fragment get() = this@PetFragment

        override fun getItemCount() = taskList.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskViewHolder {
            val taskView = LayoutInflater.from(context).inflate(R.layout.item_pet_task, parent, false)
            return TaskViewHolder(taskView)
        }

        override fun onBindViewHolder(holder: TaskViewHolder, position: Int) {
            val taskData = taskList[position]
            holder.titleTextView.text = taskData.title
            holder.descTextView.text = taskData.desc
            holder.addTextView.text = "+" + taskData.score
            // Status 0 shows the in-progress label, 1 the confirm label, and any other value the
            // harvested label. Only status 1 gets a TaskClickListener; the others clear the
            // listener so a recycled row cannot keep a clickable listener from an earlier binding.
            when(taskData.status) {
                0 -> {
                    holder.confirmTextView.text = activity.getString(R.string.main_module_page_pet_task_status_doing)
                    holder.confirmTextView.setTextColor(activity.resources.getColor(R.color.colorPrimary))
                    holder.confirmTextView.background = activity.resources.getDrawable(R.drawable.btn_bg_grey)
                    holder.itemView.setOnClickListener(null)
                }
                1 -> {
                    holder.confirmTextView.text = activity.getString(R.string.main_module_page_pet_task_status_confirm)
                    holder.confirmTextView.setTextColor(activity.resources.getColor(R.color.text_flag))
                    holder.confirmTextView.background = activity.resources.getDrawable(R.drawable.btn_bg_blue)
                    holder.itemView.setOnClickListener(TaskClickListener(this, position, taskData))
                }
                else -> {
                    holder.confirmTextView.text = activity.getString(R.string.main_module_page_pet_task_status_harvested)
                    holder.confirmTextView.setTextColor(activity.resources.getColor(R.color.text_disabled))
                    holder.confirmTextView.background = activity.resources.getDrawable(R.drawable.shape_ob_grey)
                    holder.itemView.setOnClickListener(null)
                }
            }
        }

        inner class TaskViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
            val titleTextView: TextView = itemView.findViewById<AppCompatTextView>(R.id.title)!!
            val descTextView: TextView = itemView.findViewById<AppCompatTextView>(R.id.desc)!!
            val addTextView: TextView = itemView.findViewById<AppCompatTextView>(R.id.addTextView)!!
            val confirmTextView: TextView = itemView.findViewById<AppCompatTextView>(R.id.confirmTextView)!!
        }
    }

    /**
     * index is the one-based sign-in day chosen in onViewCreated. Every day except the seventh
     * goes straight to fetchWeekScore with a SignResultCallback.
     */
    fun onSignClick(index: Int) {
        // The seventh sign-in day grants the VIP reward
        if (index == 7) {
            // Day 7 first requires login: it opens the login dialog and a toast, then stops.
            if (!MemberManager.isLogin()) {
                activity.showDialog(LoginDialog(activity))
                Toast.makeText(activity, "\u9886\u53d6\u514d\u8d39VIP\u9700\u8981\u767b\u5f55\u54e6~", Toast.LENGTH_SHORT).show()
                return
            } else if (!signList.all { it.status != 1 }) {
                // Day 7 is also blocked while any day still has status 1.
                Toast.makeText(activity, "\u9700\u8981\u5b8c\u6210\u8865\u7b7e\uff0c\u624d\u80fd\u9886\u53d6VIP\u54e6~", Toast.LENGTH_SHORT).show()
                return
            }
        }
        GrowthApiClient.fetchWeekScore(index, SignResultCallback(this, index))
    }

    /**
     * Status 2 tasks do nothing. Status 0 tasks switch to the home tab when the host implements
     * PetHost. Only status 1 tasks request their score through WaterScoreCallback with the row
     * index.
     */
    fun onTaskClick(index: Int, taskData: TaskData) {
        if (taskData.status == 2)
            return
        if (taskData.status == 0) {
            (activity as? PetHost)?.selectTab("TAB_HOME")
            return
        }
        GrowthApiClient.fetchTaskScore(taskData.taskId, taskData.taskType, WaterScoreCallback(this, index))
    }

    /**
     * Treats taskList positions 0, 1 and 2 as the drink tasks: at least one drink today, at least
     * four drinks, and today's volume reaching the drink target. A non-empty list must therefore
     * hold at least three entries. Each task moves between status 0 and 1 in either direction, and
     * status 2 is left untouched. Water drop slots 1 to 3 map to task indexes 0 to 2; for example
     * four drinks below target enable slots 1 and 2 and disable slot 3.
     */
    fun refreshTaskStates() {
        if (taskList.isNotEmpty()) {
            val todayDrinkCount = WaterStats.getTodayDrinkCount()
            if (todayDrinkCount > 0 && taskList[0].status == 0) {
                taskList[0].status = 1
                petScoreWaterView.setTaskScoreEnable(1, taskList[0].score, WaterDropTaskClickListener(0, this))
            } else if (todayDrinkCount <= 0 && taskList[0].status == 1) {
                taskList[0].status = 0
                petScoreWaterView.setTaskScoreDisable(1)
            }
            if (todayDrinkCount >= 4 && taskList[1].status == 0) {
                taskList[1].status = 1
                petScoreWaterView.setTaskScoreEnable(2, taskList[1].score, WaterDropTaskClickListener(1, this))
            } else if (todayDrinkCount < 4 && taskList[1].status == 1) {
                taskList[1].status = 0
                petScoreWaterView.setTaskScoreDisable(2)
            }
            if (WaterStats.getTodayWaterVolume() >= DrinkSettings.getDrinkTarget() && taskList[2].status == 0) {
                taskList[2].status = 1
                petScoreWaterView.setTaskScoreEnable(3, taskList[2].score, WaterDropTaskClickListener(2, this))
            } else if (WaterStats.getTodayWaterVolume() < DrinkSettings.getDrinkTarget() && taskList[2].status == 1) {
                taskList[2].status = 0
                petScoreWaterView.setTaskScoreDisable(3)
            }
            // Redraws every task row after the status changes, then sets the host's pet badge from
            // whether any drop score remains.
            taskRecyclerView.adapter?.notifyDataSetChanged()
            (activity as? PetHost)?.setPetBadgeVisible(petScoreWaterView.hasTaskScore())
        }
    }

    /**
     * Builds fresh animators on each event and scales between f and f - 0.15 over 100 ms, so with
     * f = 1 the button shrinks to 0.85. ACTION_DOWN shrinks it, ACTION_UP grows it back and runs
     * onUp when that animation ends, and ACTION_CANCEL grows it back without running onUp. Other
     * actions, such as moves, are ignored.
     */
    private fun animateButton(view: View, event: MotionEvent, f: Float, onUp: () -> Unit) {
        updateListener = ValueAnimator.AnimatorUpdateListener { view.run { scaleX = it.animatedValue as Float; scaleY = it.animatedValue as Float } }
        val animScaleDown = ValueAnimator.ofFloat(f, f - 0.15f)
        val animScaleUp = ValueAnimator.ofFloat(f - 0.15f, f)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                animScaleDown.addUpdateListener(updateListener)
                animScaleDown.duration = 100
                animScaleDown.start()
                return
            }
            MotionEvent.ACTION_UP -> {
                animScaleUp.addListener(object: AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        onUp.invoke()
                    }
                })
                animScaleUp.addUpdateListener(updateListener)
                animScaleUp.duration = 100
                animScaleUp.start()
            }
            MotionEvent.ACTION_CANCEL -> {
                animScaleUp.addUpdateListener(updateListener)
                animScaleUp.duration = 100
                animScaleUp.start()
            }
        }
    }

    /**
     * One-shot bounce from 1 down to 0.85 and back over 200 ms; each call starts a new animator,
     * so rapid taps overlap.
     */
    fun playBounceAnimation(view: View) {
        ValueAnimator.ofFloat(1f, 0.85f, 1f).run {
            addUpdateListener { view.run { scaleX = it.animatedValue as Float; scaleY = it.animatedValue as Float } }
            duration = 200
            start()
        }
    }
}
