/*
 * Hosts the main tabbed screen: five tab fragments in a view pager, a bottom tab bar, a splash-ad
 * phase, routing of launch intents from widgets and notifications, and overlay views (drink
 * switcher, weight editor, weight reminder settings, exit animation). In onCreate, tabIndexMap and
 * tabFragments are filled in the same order, so a title's index is also its page position and its
 * tab-bar item position. The splashFinished flag separates the two phases: start intents are
 * handled on focus gain only after dismissSplash (or the guide launch path) has set it. A
 * WeakHandler timeout message ends the splash after five seconds if nothing else has. Views are
 * fetched through findViewCached, which keeps each view it finds by id.
 */
package com.prinotec.waterpal.main

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.os.PowerManager
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.view.ScrollableViewPager
import com.prinotec.waterpal.main.view.switchdrinkview.SwitchDrinkView
import com.prinotec.waterpal.main.weight.view.WeightEditView
import com.prinotec.waterpal.main.weight.view.WeightReminderSettingView
import com.prinotec.waterpal.module.removead.RemoveAdsActivity
import app.ad.splash.SplashAd
import app.ad.splash.SplashAdManager
import app.drink.switchmap.BackAnimationStarter
import app.drink.main.BottomBarAnimListener
import app.drink.main.BottomBarAnimUpdateListener
import app.drink.switchmap.DiscountEntranceClickListener
import app.drink.switchmap.DiscountLottieLoader
import app.drink.main.DialogOptionClickListener
import app.drink.switchmap.DrinkSwitchHandler
import app.drink.switchmap.HomeDrinkRecordUpdater
import app.drink.switchmap.HomeKeyReceiver
import app.drink.main.MainPageChangeListener
import app.drink.main.MainPagerAdapter
import app.drink.switchmap.SplashAdLoadListener
import app.drink.main.SplashTimeoutCallback
import app.drink.main.TabBadgeRefresher
import app.drink.history.ui.DrinkHistoryFragment
import app.main.home.HomeFragment
import app.me.MeFragment
import app.pet.ui.PetFragment
import app.pet.ui.PetHost
import app.weight.page.WeightPageFragment
import app.weight.dao.WeightRecord
import com.prinotec.waterpal.data.bean.DrinkRecord
import app.util.WeakHandler
import app.drink.common.anim.FadeInAnimatorListener
import app.drink.common.anim.FadeInUpdateListener
import app.permission.battery.BatteryOptimizationUtils
import app.permission.battery.ui.BatteryPermissionDialog
import com.prinotec.waterpal.module.remind.RemindManager
import app.removead.pay.FeatureFlags
import com.gyf.immersionbar.ImmersionBar
import app.base.AppContextHolder
import app.analytics.AnalyticsTracker
import app.storage.KeyValueStore
import app.ui.ActivityIntent
import app.ui.BaseActivity
import app.ui.CalendarEvent
import app.ui.ItemClickListener
import app.ui.WindowFocusListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.prinotec.waterpal.request.UserRequestHelper

private const val MSG_DISMISS_SPLASH = 1000
private const val HOME_TITLE = "TAB_HOME"
private const val HISTORY_TITLE = "TAB_HISTORY"
private const val WEIGHT_TITLE = "TAB_WEIGHT"
private const val MALL_TITLE = "TAB_MALL"
private const val PET_TITLE = "TAB_PET"
private const val ME_TITLE = "TAB_ME"

class MainActivity: BaseActivity(), WeakHandler.HandlerCallback, PetHost {

    /** Claims a task's coins (an earn task; with [signDay] a signed day's double), then [onClaimed] gets the answer's data. */
    fun claimTaskReward(taskType: Int, taskId: Int, isDouble: Boolean = false, inviteCode: String? = null, signDay: Int? = null,
                        onClaimed: (Any) -> Unit) {
        // onClaimed is wired only to onSuccess, so it runs only through the success path of the
        // callback.
        val callback = object : core.health.app.network.ApiCallback("claimTaskReward") {
            override fun onSuccess(data: Any) = onClaimed(data)
        }
        // A non-null signDay selects the check-in request, with isDouble sent as 1 or 0; otherwise
        // the task request is sent with a null inviteCode replaced by an empty string. The two
        // calls take taskType and taskId in opposite order.
        if (signDay != null) UserRequestHelper.submitCheck(taskType, taskId, signDay, if (isDouble) 1 else 0, callback)
        else UserRequestHelper.submitTask(taskId, taskType, inviteCode ?: "", callback)
    }

    /** Plays a reward video for the task [taskId]; [then] runs once the video's reward is verified. */
    fun showAdThen(then: () -> Unit, taskId: Int) = RewardAdHelper.loadRewardVideoAd(this, then, "task_$taskId")

    /**
     * Undoes showBottomMask. A GONE view receives no touches, so taps reach the views beneath it
     * again.
     */
    fun hideBottomMask() {
        findViewCached<View>(R.id.bottomMaskView).visibility = View.GONE
    }

    /**
     * While this overlay is visible, the back key hides it before doing anything else (see
     * onBackPressed).
     */
    fun refreshWeightReminder() {
        findViewCached<WeightReminderSettingView>(R.id.weightReminderSettingView).show()
    }

    /**
     * Read by TabAdapter when it binds the pet tab; it is changed only through setPetBadgeVisible,
     * which also rebinds that tab.
     */
    private var petBadgeVisible: Boolean = false
    fun isPetBadgeVisible(): Boolean {
        return petBadgeVisible
    }

    /**
     * Created lazily on the first findViewCached call and never cleared, so the views stay held
     * for the activity's lifetime.
     */
    private var viewCache: HashMap<Int, View>? = null
    /**
     * Set once, by dismissSplash or by the guide launch path in onCreate. It makes dismissSplash
     * run only once, gates handleStartIntent, and makes the back key end the splash while it is
     * false.
     */
    var splashFinished: Boolean = false
    /**
     * Registered in onCreate for ACTION_CLOSE_SYSTEM_DIALOGS and unregistered in onDestroy; the
     * two calls must stay paired.
     */
    private val closeDialogReceiver = HomeKeyReceiver(this)
    /**
     * One-shot listeners: each is called on the next window focus change and then removed.
     */
    private val windowFocusListeners = ArrayList<WindowFocusListener>()
    /**
     * Title to page index, filled in onCreate as HOME 0, HISTORY 1, WEIGHT 2, PET 3, ME 4.
     * MALL_TITLE never gets an entry, so getTabIndex resolves it to 0.
     */
    val tabIndexMap = LinkedHashMap<String, Int>()
    /**
     * Page index to fragment. Its size (5) sets the pager's offscreen limit, the tab grid's span
     * count and the tab adapter's item count.
     */
    val tabFragments = SparseArray<Fragment>()
    /**
     * Messages sent here reach handleMessage; it is used for the splash timeout and for badge
     * refresh runnables.
     */
    val handler = WeakHandler(this)

    /**
     * Title of the highlighted tab. bindTabItem compares its index with each position to choose
     * the selected style.
     */
    private var selectedTab = HOME_TITLE

    var adManager: SplashAd? = null
    /**
     * While true, handleMessage drops every message, including the splash timeout.
     */
    var messagesBlocked = false
    /**
     * Set when the exit animation starts in onBackPressed; the next onStop then finishes the
     * activity.
     */
    private var finishOnStop = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Registration lets onEvent receive CalendarEvent on the main thread; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this)
        // A recreated activity keeps its old intent, so removing the launch-source extra keeps
        // handleStartIntent from routing the same launch a second time.
        if (savedInstanceState != null) {
            // 从保存状态重建时清除启动来源
            intent?.removeExtra("EXTRA_KEY_START_FROM")
        }


        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>". After
        // recreation the fragment manager already holds the restored page under that tag, and
        // reusing it avoids a second instance. The position is tabFragments.size() taken before
        // insertion, so home gets 0.
        val homeFragment = (supportFragmentManager.findFragmentByTag("android:switcher:${R.id.viewPager}:${tabFragments.size()}")
                as? HomeFragment) ?: HomeFragment()
        // The index is stored before the fragment is added, so both use the same size value: home
        // 0, then history 1, weight 2, pet 3 and me 4.
        tabIndexMap.put(HOME_TITLE, tabFragments.size())
        tabFragments.put(tabFragments.size(), homeFragment)

        val historyFragment = (supportFragmentManager.findFragmentByTag("android:switcher:${R.id.viewPager}:${tabFragments.size()}")
                as? DrinkHistoryFragment) ?: DrinkHistoryFragment()
        tabIndexMap.put(HISTORY_TITLE, tabFragments.size())
        tabFragments.put(tabFragments.size(), historyFragment)

        val weightFragment = (supportFragmentManager.findFragmentByTag("android:switcher:${R.id.viewPager}:${tabFragments.size()}")
                as? WeightPageFragment) ?: WeightPageFragment()
        tabIndexMap.put(WEIGHT_TITLE, tabFragments.size())
        tabFragments.put(tabFragments.size(), weightFragment)

        val petFragment = (supportFragmentManager.findFragmentByTag("android:switcher:${R.id.viewPager}:${tabFragments.size()}")
                as? PetFragment) ?: PetFragment()
        tabIndexMap.put(PET_TITLE, tabFragments.size())
        tabFragments.put(tabFragments.size(), petFragment)

        val meFragment = (supportFragmentManager.findFragmentByTag("android:switcher:${R.id.viewPager}:${tabFragments.size()}")
                as? MeFragment) ?: MeFragment()
        tabIndexMap.put(ME_TITLE, tabFragments.size())
        tabFragments.put(tabFragments.size(), meFragment)

        registerReceiver(closeDialogReceiver, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))

        // A limit of size − 1 (4) keeps all five pages attached; with
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed.
        findViewCached<ScrollableViewPager>(R.id.viewPager).offscreenPageLimit = tabFragments.size() - 1
        findViewCached<ScrollableViewPager>(R.id.viewPager).adapter = MainPagerAdapter(this, supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
        findViewCached<ScrollableViewPager>(R.id.viewPager).addOnPageChangeListener(MainPageChangeListener(this))
        findViewCached<ScrollableViewPager>(R.id.viewPager).scrollable = false
        findViewCached<ScrollableViewPager>(R.id.viewPager).canScrollHorizontally(0)
        findViewCached<ScrollableViewPager>(R.id.viewPager).canScrollVertically(0)

        // Tab clicks go from ViewHolder.onClick to this listener, together with the clicked
        // position.
        val tabAdapter = TabAdapter().apply {
            itemClickListener = DialogOptionClickListener(this@MainActivity)
        }
        findViewCached<RecyclerView>(R.id.bottomTabRecyclerView).adapter = tabAdapter
        // The span count equals the number of tabs, so all five tabs fit in one row of equal
        // columns.
        findViewCached<RecyclerView>(R.id.bottomTabRecyclerView).layoutManager = GridLayoutManager(this, tabFragments.size(), GridLayoutManager.VERTICAL, false)
        // Switching off change animations makes notifyItemChanged rebind in place with no
        // crossfade. Each tab switch rebinds two items.
        findViewCached<RecyclerView>(R.id.bottomTabRecyclerView).itemAnimator?.changeDuration = 0
        (findViewCached<RecyclerView>(R.id.bottomTabRecyclerView).itemAnimator as SimpleItemAnimator)
                .supportsChangeAnimations = false

        // A launch from the guide skips the splash: the flag is set directly and the container
        // hidden, so dismissSplash's bottom-bar animation never runs on this path.
        if (intent?.getStringExtra("EXTRA_KEY_START_FROM") == "EXTRA_VALUE_START_FROM_GUIDE") {
            splashFinished = true
            findViewCached<FrameLayout>(R.id.splashAdContainer).visibility = View.GONE
            homeFragment.setAddDrinkGuideShowing(true)
        } else {
            // 预加载开屏广告
            if (SplashAdManager.isReady("splash") && !FeatureFlags.PremiumFlag.isPremium() &&
                    intent?.getStringExtra("EXTRA_KEY_START_FROM") != "EXTRA_VALUE_START_FROM_GUIDE_LOGIN"
            ) {
                // The splash ad loads only when it is ready, the user is not premium, and the
                // launch did not come from the guide login.
                AnalyticsTracker.logEvent(this, "ad", "splash", "load")
                SplashAdManager.load(this, "splash", SplashAdLoadListener(this))
                // If the splash is still up after 5000 ms, handleMessage dismisses it with
                // SplashTimeoutCallback. An earlier dismissSplash clears all handler messages,
                // which cancels this timeout.
                handler.sendEmptyMessageDelayed(MSG_DISMISS_SPLASH, 5 * 1000L)
            } else {
                // With no ad to show, the splash ends at once with no callback.
                dismissSplash()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Releases the drink switcher; the receiver registered in onCreate is then unregistered.
        findViewCached<SwitchDrinkView>(R.id.switchDrinkView).release()
        unregisterReceiver(closeDialogReceiver)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CalendarEvent) {
        // Payload 100 makes onBindViewHolder post a TabBadgeRefresher for the pet tab. "TAB_PET"
        // is the same string as PET_TITLE.
        findViewCached<RecyclerView>(R.id.bottomTabRecyclerView).adapter?.notifyItemChanged(getTabIndex("TAB_PET"), 100)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Acts only when the window already has focus and the splash is over. Otherwise
        // onWindowFocusChanged handles the start intent when focus arrives.
        if (hasWindowFocus() && splashFinished) {
            handleStartIntent(getIntent())
        }
    }

    override fun onStart() {
        super.onStart()
        // The discount entrance is shown on every tab except ME.
        if (findViewCached<ScrollableViewPager>(R.id.viewPager).currentItem == getTabIndex(ME_TITLE)) {
            updateDiscountEntrance(false)
        } else {
            updateDiscountEntrance(true)
        }
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Cancels two notifications by id each time the activity becomes visible.
        notificationManager.cancel(10000)
        notificationManager.cancel(10002)
    }

    override fun onStop() {
        super.onStop()
        // Hiding the entrance also cancels its animation. A pending exit set by onBackPressed
        // finishes the activity here.
        updateDiscountEntrance(false)
        if (finishOnStop) {
            finish()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The start intent is handled on each focus gain after the splash; handleStartIntent
        // removes its extra, so it acts only once per launch source.
        if (hasFocus && splashFinished) {
            handleStartIntent(getIntent())
        }
        // Removing through the iterator lets listeners be dropped during the loop without a
        // ConcurrentModificationException. Each listener is called with true, whatever hasFocus
        // is.
        val iterator = windowFocusListeners.iterator()
        while (iterator.hasNext()) {
            val listener = iterator.next()
            listener.onWindowFocusChanged(true)
            iterator.remove()
        }
    }

    fun updateDiscountEntrance(visible: Boolean) {
        // Nothing changes while the home add-drink guide is showing.
        val homeFragment = tabFragments[getTabIndex(HOME_TITLE)] as HomeFragment
        if (homeFragment.isAddDrinkGuideShowing())
            return
        // Showing needs a positive discount end time and a non-premium user. Otherwise the view is
        // hidden and its animation stopped; for example, onStop always takes that branch.
        if (visible && FeatureFlags.PremiumFlag.getDiscountEndTime() > 0 && !FeatureFlags.PremiumFlag.isPremium()) {
            findViewCached<LottieAnimationView>(R.id.discountEntranceLottieView).visibility = View.VISIBLE
            // A running animation means the entrance is already loaded, so loading, the click
            // listener and the "viewed" event are not repeated.
            if (findViewCached<LottieAnimationView>(R.id.discountEntranceLottieView).isAnimating)
                return
            // The composition loads asynchronously from assets, and DiscountLottieLoader receives
            // the result.
            val result = LottieCompositionFactory.fromAsset(this, "lottie/discount_entrance/discount_entrance.json")
            result.addListener(DiscountLottieLoader(this, "discount_entrance"))
            findViewCached<LottieAnimationView>(R.id.discountEntranceLottieView).setOnClickListener(DiscountEntranceClickListener(this))
            AnalyticsTracker.logEvent(this, "main", "discount_entrance", "viewed")
        } else {
            findViewCached<LottieAnimationView>(R.id.discountEntranceLottieView).visibility = View.GONE
            findViewCached<LottieAnimationView>(R.id.discountEntranceLottieView).cancelAnimation()
        }
    }

    override fun handleMessage(message: Message) {
        if (messagesBlocked) return
        when (message.what) {
            MSG_DISMISS_SPLASH -> {
                // Only MSG_DISMISS_SPLASH is handled; any other message is ignored.
                dismissSplash(SplashTimeoutCallback(this))
            }
        }
    }

    override fun onBackPressed() {
        // While the exit animation container is visible, back presses are ignored.
        if (findViewCached<ConstraintLayout>(R.id.backLottieAnimationViewContainer).visibility == View.VISIBLE) {
            return
        }
        // Each press closes only one thing, checked in this order: drink switcher, weight editor,
        // weight reminder settings, splash, non-home tab, home scroll position. For example, with
        // the weight editor open on the history tab, the first press hides the editor and the
        // second switches to home. A third press, with home at the top, starts the exit.
        if (findViewCached<SwitchDrinkView>(R.id.switchDrinkView).visibility == View.VISIBLE) {
            findViewCached<SwitchDrinkView>(R.id.switchDrinkView).hideDrinkTypeView()
            return
        }
        if (findViewCached<WeightEditView>(R.id.weightEditView).visibility == View.VISIBLE) {
            findViewCached<WeightEditView>(R.id.weightEditView).hide()
            return
        }
        if (findViewCached<WeightReminderSettingView>(R.id.weightReminderSettingView).visibility == View.VISIBLE) {
            findViewCached<WeightReminderSettingView>(R.id.weightReminderSettingView).hide()
            return
        }
        if (!splashFinished) {
            dismissSplash()
            return
        }
        if (findViewCached<ScrollableViewPager>(R.id.viewPager).currentItem != getTabIndex(HOME_TITLE)) {
            findViewCached<ScrollableViewPager>(R.id.viewPager).setCurrentItem(getTabIndex(HOME_TITLE), false)
            return
        }
        if (!(tabFragments[getTabIndex(HOME_TITLE)] as HomeFragment).isScrolledToTop()) {
            (tabFragments[getTabIndex(HOME_TITLE)] as HomeFragment).scrollToTop()
            return
        }
        // Finishing is deferred: onStop calls finish once this flag is set.
        finishOnStop = true
        val starter = BackAnimationStarter(this)
        val views = arrayOf<View>(
                findViewCached<ConstraintLayout>(R.id.backLottieAnimationViewContainer)
        )
        // Views start transparent but visible, so the 300 ms animator fades them in through
        // FadeInUpdateListener. FadeInAnimatorListener hands over to the starter.
        views.forEach { view ->
            view.alpha = 0f
            view.visibility = View.VISIBLE
        }
        ValueAnimator.ofFloat(0f, 1f).apply {
            startDelay = 0L
            duration = 300L
            addUpdateListener(FadeInUpdateListener(views))
            addListener(FadeInAnimatorListener(starter))
            start()
        }
    }

    override fun applyTransparentBar() {
        // Delegates to setBottomBarShown(true).
        setBottomBarShown(true)
    }

    override fun selectTab(tab: String) {
        // Uses the pager's default smooth scroll, unlike the unanimated jumps in the back and
        // intent paths.
        findViewCached<ScrollableViewPager>(R.id.viewPager).setCurrentItem(getTabIndex(tab))
    }

    fun setBottomBarShown(shown: Boolean) {
        val bar = ImmersionBar.with(this)
        // Only the status bar font colour follows shown; the navigation bar settings are the same
        // either way.
        bar.statusBarDarkFont(shown, 0.0f)
        bar.navigationBarEnable(false)
        bar.navigationBarDarkIcon(false, 1.0f)
        bar.init()
    }

    override fun setPetBadgeVisible(show: Boolean) {
        petBadgeVisible = show
        // No payload is passed, so the tab rebinds without posting a badge refresh.
        findViewCached<RecyclerView>(R.id.bottomTabRecyclerView).adapter?.notifyItemChanged(getTabIndex(PET_TITLE))
    }

    fun dismissSplash(callback: (()->Unit)? = null) {
        // The flag makes this run once; later calls return immediately.
        if (splashFinished) return
        splashFinished = true
        // Drops every pending message and runnable on this handler: the splash timeout and any
        // queued TabBadgeRefresher posts.
        handler.removeCallbacksAndMessages(null)
        // Animates from 1 to 0 over 300 ms. The update listener applies each value, and the end
        // listener receives callback, which may be null.
        ValueAnimator.ofFloat(1f, 0f).apply {
            addUpdateListener(BottomBarAnimUpdateListener(this@MainActivity))
            addListener(BottomBarAnimListener(this@MainActivity, callback))
            duration = 300L
            start()
        }
    }

    fun handleStartIntent(data: Intent?) {
        // A null or empty source is ignored. The extra is removed before routing, so later focus
        // gains do not repeat it.
        val startFrom = data?.getStringExtra("EXTRA_KEY_START_FROM")
        if (startFrom.isNullOrEmpty()) return
        data?.removeExtra("EXTRA_KEY_START_FROM")
        // Every listed source returns after its own handling; only an unlisted source reaches the
        // "normal" event at the end.
        when (startFrom) {
            "EXTRA_VALUE_START_FROM_SMALL_APP_WIDGET_CLICKED" -> {
                AnalyticsTracker.logEvent(this, "widget", "small_widget", "clicked")
                return
            }
            "EXTRA_VALUE_START_FROM_SMALL_WITH_BABY_APP_WIDGET_CLICKED" -> {
                AnalyticsTracker.logEvent(this, "widget", "small_with_baby_widget", "clicked")
                return
            }
            "EXTRA_VALUE_START_FROM_APP_WIDGET_PLUS_BUTTON_CLICKED" -> {
                // A premium user gets nothing from the widget plus button; anyone else is sent to
                // RemoveAdsActivity with from=widget.
                if (!FeatureFlags.PremiumFlag.isPremium()) {
                    startActivity(ActivityIntent(this, RemoveAdsActivity::class.java).putExtra("from", "widget"))
                    overridePendingTransition(2130771980, R.anim.right_exit)
                }
                return
            }
            "EXTRA_VALUE_START_FROM_HALF_SCREEN_REMIND_CLICKED_DRINK" -> {
                showHomeWithCallback("half_screen_alert", null)
                AnalyticsTracker.logEvent(this, "main_page_viewed", "from", "half_screen_alert")
                return
            }
            "EXTRA_VALUE_START_FROM_NORMAL_NOTIFICATION_REMIND_CLICKED_DRINK" -> {
                showHomeWithCallback("notification", null)
                AnalyticsTracker.logEvent(this, "main_page_viewed", "from", "notification_drink")
                return
            }
            "EXTRA_VALUE_START_FROM_UNLOCK_ALERT_CLICKED_DRINK" -> {
                showHomeWithCallback("unlock_alert", null)
                AnalyticsTracker.logEvent(this, "main_page_viewed", "from", "unlock_alert")
                return
            }
            "EXTRA_VALUE_START_FROM_NOTIFICATION_TOGGLE_CLICKED_DRINK" -> {
                showHomeWithCallback("notification_toggle", null)
                AnalyticsTracker.logEvent(this, "main_page_viewed", "from", "notification_toggle_drink")
                return
            }
            "EXTRA_VALUE_START_FROM_NORMAL_NOTIFICATION_REMIND_CLICKED_WEIGHT" -> {
                // Switches to the weight tab without animation and opens the editor in
                // ENTER_WEIGHT_RECORD mode.
                findViewCached<ScrollableViewPager>(R.id.viewPager).setCurrentItem(getTabIndex(WEIGHT_TITLE), false)
                showWeightEdit(WeightEditView.WeightEditMode.ENTER_WEIGHT_RECORD)
                AnalyticsTracker.logEvent(this, "main", "viewed", "notification_weight")
                return
            }
            "EXTRA_VALUE_START_FROM_DRINK_REPORT_CLICKED_SETTING",
            "EXTRA_VALUE_START_FROM_NOTIFICATION_TOGGLE_CLICKED_SETTING",
            "EXTRA_VALUE_START_FROM_UNLOCK_ALERT_CLICKED_SETTING" -> {
                findViewCached<ScrollableViewPager>(R.id.viewPager).setCurrentItem(getTabIndex(ME_TITLE), false)
                AnalyticsTracker.logEvent(this, "main_page_viewed", "from", "extra_setting")
                return
            }
            "EXTRA_VALUE_START_FROM_NOTIFICATION_REMIND_CLICKED_BACKGROUND" -> {
                AnalyticsTracker.logEvent(this, "main_page_viewed", "from", "notification_background")
                return
            }
            "EXTRA_VALUE_START_FROM_NOTIFICATION_TOGGLE_CLICKED_BACKGROUND" -> {
                AnalyticsTracker.logEvent(this, "main_page_viewed", "from", "notification_toggle_background")
                return
            }
            "EXTRA_VALUE_START_FROM_SUPPLY_HALF_SCREEN_REMIND_NOTIFICATION_REMIND_CLICKED_DRINK",
            "EXTRA_VALUE_START_FROM_SENT_BY_HALF_SCREEN_REMIND_NOTIFICATION_REMIND_CLICKED_DRINK" -> {
                showHomeWithCallback("notification", null)
                AnalyticsTracker.logEvent(this, "main_page_viewed", "from", "notification_drink")
                return
            }
            "EXTRA_VALUE_START_FROM_SPLASH" -> {
                if (RemindManager.hasMissedRemind()) {
                    // pw is true below API 23, where isIgnoringBatteryOptimizations does not
                    // exist, or when the app is already exempt.
                    val pw = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                            AppContextHolder.getContext().let {
                                (it.getSystemService(Context.POWER_SERVICE) as PowerManager).isIgnoringBatteryOptimizations(it.packageName) }
                    // 仅在通知已开启且从未请求过时弹出电池优化权限请求
                    val dialogShown = pw || !NotificationManagerCompat.from(AppContextHolder.getContext()).areNotificationsEnabled() ||
                            KeyValueStore.getInt(
                                    "MMKV_KEY_SHOWN_REQUEST_IGNORE_BATTERY_OPTIMIZATION_PERMISSION_COUNT", 0) >= 1
                    // When dialogShown is true, nothing is shown and the missed-remind flag stays
                    // set.
                    if (dialogShown) {
                        return
                    } else {
                        // The count is incremented before the dialog, so a repeat launch will not
                        // ask again. Start intents are handled once the splash has finished, so the
                        // dialog shows at once; the missed-remind flag is cleared only on this path.
                        BatteryOptimizationUtils.incrementRequestCount()
                        showDialog(BatteryPermissionDialog(this))
                        RemindManager.setHasMissedRemind(false)
                        return
                    }
                }
                return
            }
            else -> {

            }
        }
        // Reached only when startFrom matched no listed value.
        AnalyticsTracker.logEvent(this, "main_page_viewed", "from", "normal")
    }

    fun showHomeWithCallback(fromWhere: String, drinkRecord: DrinkRecord?) {
        // Jumps to home without animation and scrolls it to the top, then passes fromWhere and
        // drinkRecord to the home fragment. Every caller here passes a null record.
        findViewCached<ScrollableViewPager>(R.id.viewPager).setCurrentItem(getTabIndex(HOME_TITLE), false)
        (tabFragments[getTabIndex(HOME_TITLE)] as HomeFragment).scrollToTop()
        (tabFragments[getTabIndex(HOME_TITLE)] as HomeFragment).postDrinkRecord(fromWhere, drinkRecord)
    }

    fun showSwitchDrinkView(
        viewType: SwitchDrinkView.SwitchDrinkType,
        currentDrinkRecord: DrinkRecord? = null
    ) {
        // The last configure argument is true for every type except UPDATE_DRINK_RECORD. New
        // listeners are bound on each call, so they capture this call's viewType and record.
        findViewCached<SwitchDrinkView>(R.id.switchDrinkView).apply {
            configure(
                    this@MainActivity,
                    viewType,
                    currentDrinkRecord,
                    viewType != SwitchDrinkView.SwitchDrinkType.UPDATE_DRINK_RECORD
            )
            confirmButtonClickedListener = DrinkSwitchHandler(this@MainActivity, viewType)
            deleteButtonClickedListener = HomeDrinkRecordUpdater(this@MainActivity, currentDrinkRecord)
            showWithAnimation()
        }
    }

    fun showWeightEdit(type: WeightEditView.WeightEditMode, weightRecord: WeightRecord? = null, callback: (()->Unit)? = null) {
        // The mode and record are applied before show, so the editor opens with them.
        findViewCached<WeightEditView>(R.id.weightEditView).apply {
            applyMode(type, weightRecord, callback)
            show()
        }
    }

    fun setSelectedTabByIndex(index: Int) {
        // Maps the index back to a title; the first matching branch wins. MALL_TITLE resolves to 0
        // like HOME_TITLE, so index 0 always selects HOME_TITLE. An index with no title leaves
        // selectedTab unchanged.
        var oldTab = selectedTab
        when (index) {
            getTabIndex(HOME_TITLE) -> selectedTab = HOME_TITLE
            getTabIndex(HISTORY_TITLE) -> selectedTab = HISTORY_TITLE
            getTabIndex(WEIGHT_TITLE) -> selectedTab = WEIGHT_TITLE
            getTabIndex(MALL_TITLE) -> selectedTab = MALL_TITLE
            getTabIndex(PET_TITLE) -> selectedTab = PET_TITLE
            getTabIndex(ME_TITLE) -> selectedTab = ME_TITLE
        }
        // Example: going from home (0) to pet (3), item 3 rebinds with payload 100, which posts a
        // badge refresh. Item 0 then rebinds without a payload and returns to the grey icon.
        findViewCached<RecyclerView>(R.id.bottomTabRecyclerView).adapter?.notifyItemChanged(index, 100)
        if (oldTab != selectedTab) {
            findViewCached<RecyclerView>(R.id.bottomTabRecyclerView).adapter?.notifyItemChanged(getTabIndex(oldTab))
        }
    }

    fun getTabIndex(tabTitle: String): Int {
        // Any title missing from tabIndexMap yields 0, the home tab's index.
        return tabIndexMap[tabTitle] ?: 0
    }

    fun showBottomMask(alpha: Float) {
        findViewCached<View>(R.id.bottomMaskView).apply {
            visibility = View.VISIBLE
            // Making the mask clickable lets it take taps, so views beneath it no longer receive
            // them.
            isClickable = true
            this.alpha = alpha
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <V: View> findViewCached(viewId: Int) : V {
        // The map is created on the first call. A found view is stored under its id, but a null
        // lookup is not stored, so it is retried next time.
        val memoCache = viewCache ?: HashMap<Int, View>().also { viewCache = it }
        // The cast is unchecked. Asking for the wrong view type for an id fails where the result
        // is used, not here.
        return (memoCache[viewId] ?: findViewById<V>(viewId)?.also { memoCache[viewId] = it }) as V
    }

    /**
     * One item per fragment. Each item's content is chosen by matching its position against
     * getTabIndex for each title.
     */
    inner class TabAdapter: RecyclerView.Adapter<TabAdapter.ViewHolder>() {

        var itemClickListener: ItemClickListener? = null

        override fun getItemCount(): Int {
            return tabFragments.size()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(this@MainActivity).inflate(2131558572, parent, false)
            return ViewHolder(view)
        }

        /**
         * RecyclerView calls the payload overload, whose default would delegate here. Because that
         * overload is overridden and does all the binding, this one stays empty.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
            val viewHolder = (holder as ViewHolder)
            when (position) {
                getTabIndex(HOME_TITLE) -> {
                    bindTabItem(
                            viewHolder,
                            getString(R.string.drink),
                            R.drawable.ic_unselected_home,
                            "lottie/tab_home.json",
                            null,
                            position)
                }
                getTabIndex(HISTORY_TITLE) -> {
                    bindTabItem(
                            viewHolder,
                            getString(R.string.history),
                            R.drawable.ic_unselected_history,
                            "lottie/tab_history.json",
                            null,
                            position)
                }
                getTabIndex(WEIGHT_TITLE) -> {
                    bindTabItem(
                            viewHolder,
                            getString(R.string.weight),
                            R.drawable.ic_unselected_weight,
                            "lottie/tab_weight.json",
                            null,
                            position)
                }
                getTabIndex(PET_TITLE) -> {
                    // The level shown is the smaller of the selected and current levels, each
                    // defaulting to 1. For example, selected 3 and current 2 give 2, so
                    // "ic_fish_level2_small" and "lottie/tab_pet_level2/…" are used.
                    val petLevel = if (KeyValueStore.getInt("MMKV_PET_SELECTED_LEVEL", 1)
                        <= KeyValueStore.getInt("MMKV_PET_CURRENT_LEVEL", 1)) {
                        KeyValueStore.getInt("MMKV_PET_SELECTED_LEVEL", 1)
                    } else {
                        KeyValueStore.getInt("MMKV_PET_CURRENT_LEVEL", 1)
                    }
                    // The icon is resolved by name at runtime, so each level needs a drawable with
                    // that name.
                    val iconResId = resources.getIdentifier("ic_fish_level${petLevel}_small", "drawable", packageName)
                    bindTabItem(
                            viewHolder,
                            getString(R.string.pet),
                            iconResId,
                            "lottie/tab_pet_level${petLevel}/tab_pet_level${petLevel}.json",
                            "lottie/tab_pet_level${petLevel}/images",
                            position,
                            isPetBadgeVisible()
                    )
                }
                getTabIndex(MALL_TITLE) -> {
                    bindTabItem(
                            viewHolder,
                            getString(R.string.mall),
                            R.drawable.ic_unselected_weight,
                            "lottie/tab_weight.json",
                            null,
                            position
                    )
                }
                getTabIndex(ME_TITLE) -> {
                    bindTabItem(
                            viewHolder,
                            getString(R.string.me),
                            R.drawable.ic_unselected_me,
                            "lottie/tab_me.json",
                            null,
                            position)
                }
            }
            // Only payload 100 in first place posts a TabBadgeRefresher. A plain rebind only
            // restyles the item.
            if (payloads.isNotEmpty() && payloads[0] == 100) {
                handler.post(TabBadgeRefresher(viewHolder))
            }
        }

        /**
         * The views are looked up once with !!, so a layout missing any id fails when the holder
         * is created. Clicks are taken on tabContentView, not on the whole item.
         */
        inner class ViewHolder(itemView: View): androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView), View.OnClickListener {

            val iconView: ImageView
            val titleView: TextView
            val lottieView: LottieAnimationView
            val redDotView: View

            init {
                iconView = itemView.findViewById<AppCompatImageView>(R.id.iconImageView)!!
                titleView = itemView.findViewById<AppCompatTextView>(R.id.titleTextView)!!
                lottieView = itemView.findViewById(R.id.lottieAnimationView)!!
                redDotView = itemView.findViewById(R.id.redDotView)!!
                itemView.findViewById<ConstraintLayout>(R.id.tabContentView)!!
                        .setOnClickListener(this)
            }

            override fun onClick(v: View) {
                // Clicks on a holder with no layout position (for example, during a layout change)
                // are dropped.
                if (layoutPosition != androidx.recyclerview.widget.RecyclerView.NO_POSITION) {
                    itemClickListener?.onItemClick(itemView, layoutPosition)
                }
            }
        }

        private fun bindTabItem(
            viewHolder: ViewHolder,
            title: String,
            @DrawableRes iconRes: Int,
            lottiePath: String,
            imageAssetsFolder: String?,
            position: Int,
            redDotVisible: Boolean = false
        ) {
            // The red dot shows only when redDotVisible is true; only the pet tab passes it.
            viewHolder.titleView.text = title
            viewHolder.iconView.setImageResource(iconRes)
            viewHolder.redDotView.visibility = if (redDotVisible) View.VISIBLE else View.GONE
            // The Lottie view's tag holds the loaded path, so the animation and image folder are
            // reloaded only when the path changes, not on every rebind.
            if (viewHolder.lottieView.tag != lottiePath) {
                viewHolder.lottieView.setAnimation(lottiePath)
                viewHolder.lottieView.imageAssetsFolder = imageAssetsFolder
                viewHolder.lottieView.tag = lottiePath
            }
            // The selected tab shows the Lottie view in the primary colour; other tabs show the
            // static icon in grey. INVISIBLE, not GONE, keeps both views' space in the layout.
            if (getTabIndex(selectedTab) == position) {
                viewHolder.titleView.setTextColor(resources.getColor(R.color.colorPrimary))
                viewHolder.iconView.visibility = View.INVISIBLE
                viewHolder.lottieView.visibility = View.VISIBLE
            } else {
                viewHolder.titleView.setTextColor(resources.getColor(R.color.textGrey))
                viewHolder.iconView.visibility = View.VISIBLE
                viewHolder.lottieView.visibility = View.INVISIBLE
            }
        }
    }
}
