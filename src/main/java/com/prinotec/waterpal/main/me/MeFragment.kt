/*
 * Builds and drives the "me" settings page. It shows a profile header (avatar, name, membership),
 * body figures and the drink target, a reminder-mode selector, three RecyclerView lists of setting
 * rows, and a membership card with a discount countdown. Values are read from stored settings
 * objects: onViewCreated wires every click handler, registers one ContentObserver per watched
 * storage key, and subscribes to the event bus and the discount countdown, and onDestroyView
 * undoes each of those registrations. refreshView and updateData rebuild the row lists and rewrite
 * every header label from storage, while observers and dialog OK buttons later patch single rows
 * or labels. Rows are located by item type through a position map filled while the reminder list
 * is built, and every dialog is shown through the host MainActivity.
 */
package com.prinotec.waterpal.main.me

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.database.ContentObserver
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.format.DateFormat
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RemoteViews
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import cn.carbswang.android.numberpickerview.library.NumberPickerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.prinotec.cnframework.HBAlertDialog
import com.prinotec.cnframework.HBApplication
import com.prinotec.cnframework.analytics.HBAnalytics
import com.prinotec.cnframework.mmkv.HBMMKV
import com.prinotec.cnframework.utils.HBDateUtil
import com.prinotec.cnframework.utils.HBDisplayUtil
import com.prinotec.cnframework.utils.HBNotificationUtil
import com.prinotec.waterpal.R
import com.prinotec.waterpal.UserInfoManager
import com.prinotec.waterpal.common.OnItemClickListener
import com.prinotec.waterpal.common.SimpleAlert
import com.prinotec.waterpal.common.SingleTopIntent
import com.prinotec.waterpal.common.UserInfoChangedEvent
import app.util.DisplayUtils
import com.prinotec.waterpal.common.utils.MathUtils
import com.prinotec.waterpal.common.utils.NotificationUtil
import com.prinotec.waterpal.data.DrinkSettingData
import com.prinotec.waterpal.data.RemindSettingData
import com.prinotec.waterpal.data.UnitSettingData
import com.prinotec.waterpal.data.UserSettingData
import com.prinotec.waterpal.main.MainActivity
import com.prinotec.waterpal.main.me.setting.DrinkSoundSettingActivity
import com.prinotec.waterpal.module.backup.BackupUtils
import com.prinotec.waterpal.module.login.WeixinLoginAlert
import com.prinotec.waterpal.module.remind.RemindManager
import com.prinotec.waterpal.module.remind.calendar.CalendarReminderManager
import com.prinotec.waterpal.module.removead.DiscountCountDownListener
import com.prinotec.waterpal.module.removead.IAPManager
import com.prinotec.waterpal.module.removead.RemoveAdsActivity
import com.prinotec.waterpal.request.BaseCallback
import com.prinotec.waterpal.request.ResultData
import com.prinotec.waterpal.request.UserRequestHelper

import kotlinx.android.synthetic.main.fragment_me.*
import kotlinx.android.synthetic.main.fragment_me.view.*

import kotlin.math.roundToInt

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray

class MeFragment : Fragment() {

    /**
     * Item-type strings serve both as keys of the reminder position map and as the cases of the
     * click handlers, so each value must stay distinct; REQUEST_CODE_PERMISSIONS links the
     * calendar permission request to its result callback.
     */
    companion object {
        const val TAG = "MeFragment"
        /**
         * Set to true once the FAQ row is clicked; updateData reads it back with a default of
         * false to decide the FAQ row's showRedDot flag.
         */
        const val MMKV_KEY_HAS_FAQ_PAGE_SHOWN = "MMKV_KEY_HAS_FAQ_PAGE_SHOWN"

        const val ITEM_TYPE_DAILY_SCHEDULE = "ITEM_TYPE_DAILY_SCHEDULE"
        const val ITEM_TYPE_REMINDER_SOUND = "ITEM_TYPE_REMINDER_SOUND"
        const val ITEM_TYPE_REMINDER_TIME = "ITEM_TYPE_REMINDER_TIME"
        const val ITEM_TYPE_REMINDER_TEST = "ITEM_TYPE_REMINDER_TEST"
        const val ITEM_TYPE_CALENDAR_AID_REMINDER = "ITEM_TYPE_SYNC_REMINDER_TO_CALENDAR" // 日历提醒
        const val ITEM_TYPE_REMINDER_ALERT = "ITEM_TYPE_REMINDER_ALERT" // 全屏提醒
        const val ITEM_TYPE_FURTHER_REMINDER = "ITEM_TYPE_FURTHER_REMINDER" // 再次提醒
        const val ITEM_TYPE_REMINDER_TOGGLE = "ITEM_TYPE_REMINDER_TOGGLE" // 全局提醒开关

        /**
         * Backup rows; the backup observer assumes ITEM_TYPE_BACKUP is built at index 0 of its
         * list.
         */
        const val ITEM_TYPE_BACKUP = "ITEM_TYPE_BACKUP"
        const val ITEM_TYPE_RESTORE = "ITEM_TYPE_RESTORE"

        /**
         * Rows of the others list; its click handler matches on these values rather than on
         * positions.
         */
        const val ITEM_TYPE_DRINK_SOUND = "ITEM_TYPE_PUNCH_IN_SOUND"
        const val ITEM_TYPE_FAQ = "ITEM_TYPE_RATE_FAQ"
        const val ITEM_TYPE_FEEDBACK = "ITEM_TYPE_FEEDBACK"

        const val REQUEST_CODE_PERMISSIONS = 10

    }

    /**
     * Assigned in onAttach from the host context; dialogs, strings, analytics and activity
     * launches all go through it, so it is usable only after attach.
     */
    internal lateinit var activity: MainActivity
    /**
     * Created with no looper argument, so it binds to the looper of the thread that constructs the
     * fragment; every ContentObserver below delivers its onChange through it.
     */
    private val handler = Handler()

    // 观察者
    private var calendarAidReminderObserver: ContentObserver? = null
    /**
     * Each observer is created at most once per view: onViewCreated registers it only while its
     * field is null, and onDestroyView unregisters it and nulls the field so the next view
     * registers a new one.
     */
    private var userExerciseLevelObserver: ContentObserver? = null
    private var userTargetWeightObserver: ContentObserver? = null
    private var userDrinkTargetObserver: ContentObserver? = null
    private var userWakeUpTimeObserver: ContentObserver? = null
    private var userSleepTimeObserver: ContentObserver? = null
    private var userHeightObserver: ContentObserver? = null
    private var userWeightObserver: ContentObserver? = null
    private var userGenderObserver: ContentObserver? = null
    private var backupObserver: ContentObserver? = null

    /**
     * Maps a reminder item type to its index in reminderSettingItemDataList. updateData records
     * the list size just before each add, so the entries match positions until the list is
     * rebuilt. Observers and tryToInsertCalendarAidReminder look rows up here and skip the update
     * when a type is absent.
     */
    private val reminderSettingItemPositionMapping = mutableMapOf<String, Int>()
    /**
     * After updateData, each adapter holds a reference to one of these same list objects, so
     * changing an element here and calling notifyItemChanged updates the visible row.
     */
    private val reminderSettingItemDataList = mutableListOf<SettingItemData>()
    private val backupSettingItemDataList = mutableListOf<SettingItemData>()
    private val othersSettingItemDataList = mutableListOf<SettingItemData>()
    /**
     * Created with the fragment and kept across views; each new RecyclerView in onViewCreated gets
     * the same adapter instance, with its click listener set again.
     */
    private var reminderSettingAdapter: SettingListAdapter = SettingListAdapter()
    private var backupSettingAdapter: SettingListAdapter = SettingListAdapter()
    private var othersSettingAdapter: SettingListAdapter = SettingListAdapter()
    /**
     * Assigned in onViewCreated and removed from IAPManager in onDestroyView, so onDestroyView
     * relies on onViewCreated having run for this view.
     */
    private lateinit var countDownListener: DiscountCountDownListener
    /**
     * Endlessly repeating bounce of the countdown badge. discountAnimating records whether it is
     * running, so refreshDiscountView starts at most one animator at a time.
     */
    private var discountLayoutAnimator: ValueAnimator? = null

    // 倒计时
    private var discountAnimating = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException when the host is not MainActivity.
        activity = context as MainActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with no parent, so the root is not attached here; the fragment manager adds the
        // returned view itself.
        return inflater.inflate(R.layout.fragment_me, null)
    }

    /**
     * The animator is a fragment field that outlives the view, so it is also cancelled here when
     * the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        // cancel discountLayoutAnimator animation
        discountLayoutAnimator?.cancel()
    }

    /**
     * Reverses each registration from onViewCreated: the ten storage observers, the countdown
     * listener and the event-bus subscription. The non-null assertions require that onViewCreated
     * registered every observer for this view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        HBMMKV.unregisterObserver(activity, calendarAidReminderObserver!!)
        HBMMKV.unregisterObserver(activity, userExerciseLevelObserver!!)
        HBMMKV.unregisterObserver(activity, userTargetWeightObserver!!)
        HBMMKV.unregisterObserver(activity, userDrinkTargetObserver!!)
        HBMMKV.unregisterObserver(activity, userWakeUpTimeObserver!!)
        HBMMKV.unregisterObserver(activity, userSleepTimeObserver!!)
        HBMMKV.unregisterObserver(activity, userHeightObserver!!)
        HBMMKV.unregisterObserver(activity, userWeightObserver!!)
        HBMMKV.unregisterObserver(activity, userGenderObserver!!)
        HBMMKV.unregisterObserver(activity, backupObserver!!)
        // Nulling the fields lets the null checks in the next onViewCreated register fresh
        // observers bound to the new view.
        calendarAidReminderObserver = null
        userExerciseLevelObserver = null
        userTargetWeightObserver = null
        userDrinkTargetObserver = null
        userWakeUpTimeObserver = null
        userSleepTimeObserver = null
        userHeightObserver = null
        userWeightObserver = null
        userGenderObserver = null
        backupObserver = null

        // The listener and the bus subscription are removed with the view, because their callbacks
        // write to views through requireView.
        IAPManager.removeDiscountCountDownListener(countDownListener)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread. It refreshes the membership card first, then the header and
     * all row lists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserInfoChangedEvent) {
        updateIAPView()
        refreshView()
    }

    /**
     * The result is judged by asking CalendarReminderManager again rather than by reading
     * grantResults. On success the insert path runs once more; otherwise a failure toast is shown
     * and logged.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            if (CalendarReminderManager.isCalendarPermissionsGranted()) {
                tryToInsertCalendarAidReminder()
            } else {
                Toast.makeText(activity, activity.getString(R.string.open_calendar_aid_reminder_failed), Toast.LENGTH_SHORT).show()
                HBAnalytics.logEvent(activity, "calendar", "failed")
            }
        }
    }

    /**
     * Runs on every return to the page, so a change to notification permission made in system
     * settings shows up in the mode selector.
     */
    override fun onResume() {
        super.onResume()
        updateReminderModeView()
        HBAnalytics.logEvent(activity, "me_page_viewed", "me_page_viewed")
    }

    /**
     * While the fragment is started, the badge is shown whenever a discount is still counting
     * down.
     */
    override fun onStart() {
        super.onStart()
        refreshDiscountView(true)
    }

    /**
     * Passing false hides the badge, stops the bounce and points the card at the plain purchase
     * entry until the next onStart or tick.
     */
    override fun onStop() {
        super.onStop()
        refreshDiscountView(false)
    }

    // 折扣倒计时剩余秒数
    private var discountSeconds: Long = IAPManager.discountSeconds
        set(value) {
            // The initializer above writes the backing field directly, so this setter runs only on
            // later writes from the countdown listener.
            field = value
            // Splits the remaining seconds into hours, minutes and seconds. For example, 3725
            // gives minutes 62, hour 1, min 62 - 60 = 2 and sec 3725 - 120 - 3600 = 5, shown as
            // 01:02:05.
            val minutes = value / 60
            val hour = minutes / 60
            val min = minutes - hour * 60
            val sec = value - min * 60 - hour * 3600
            iapDiscountCountDownTextView.text = String.format("%02d:%02d:%02d", hour, min, sec)
            // Each tick re-applies the discount state. At zero that call hides the badge, and the
            // next line restores the normal buy-now text.
            refreshDiscountView(true)
            if (value == 0L) {
                iapCardBuyNowTextView.text = activity.getString(R.string.iap_buy_now)
            }
        }

    /**
     * Joins the weight and volume unit labels with a comma and a space.
     */
    private fun getUnitString(): String {
        return UnitSettingData.getWeightUnitString(activity) + ", " + UnitSettingData.getVolumeUnitString(activity)
    }

    /**
     * Shows the discount badge only when seconds remain, refresh is true and the user is not a
     * member. In every other case it hides the badge, stops the bounce and makes the card open the
     * purchase page with source "me_page".
     */
    private fun refreshDiscountView(refresh: Boolean) {
        if (discountSeconds <= 0 || !refresh || IAPManager.isMember) {
            requireView().iapDiscountCountDownLayout?.visibility = View.INVISIBLE
            discountLayoutAnimator?.cancel()
            discountAnimating = false
            iapCardLayout?.setOnClickListener {
                activity.startActivity(SingleTopIntent(activity, RemoveAdsActivity::class.java).putExtra("from", "me_page"))
                activity.overridePendingTransition(R.anim.bottom_enter, R.anim.bottom_exit)
            }
            return
        }

        // Discount state: the badge is made visible, the button text switches to the
        // permanent-member wording, and the card reports a different source extra than the plain
        // path.
        iapDiscountCountDownLayout?.visibility = View.VISIBLE
        iapCardBuyNowTextView.text = activity.getString(R.string.iap_permanent_member_buy_now)
        // Posted so the buy-now text has been laid out and has a width. The spacer's end margin
        // becomes 14dp plus half that width; for example, text 120px wide gives dpToPx(14) + 60
        // pixels.
        iapCardLayout.post {
            val layoutParams = iapDiscountCountDownSpace.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.marginEnd = DisplayUtils.dpToPx(14) + iapCardBuyNowTextView.width / 2
            iapDiscountCountDownSpace.layoutParams = layoutParams
        }
        iapCardLayout?.setOnClickListener {
            activity.startActivity(SingleTopIntent(activity, RemoveAdsActivity::class.java).putExtra("from", "me_page_discount"))
            activity.overridePendingTransition(R.anim.bottom_enter, R.anim.bottom_exit)
        }

        if (!discountAnimating) {
            // Four keyframes over 1500ms with linear timing make three 500ms segments: a rise from
            // 0 to 2dp, a fall back to 0, and a rest at 0 before the cycle repeats forever.
            discountLayoutAnimator = ValueAnimator.ofFloat(0f, DisplayUtils.dpToPx(2f), 0f, 0f)
            discountLayoutAnimator?.duration = 1500
            discountLayoutAnimator?.interpolator = LinearInterpolator()
            discountLayoutAnimator?.repeatCount = ValueAnimator.INFINITE
            // Moves the badge vertically on each frame. requireView throws when the fragment has
            // no view, so the animator has to stop before the view goes; onStop and onDestroy
            // cancel it.
            discountLayoutAnimator?.addUpdateListener { animator ->
                requireView().iapDiscountCountDownLayout?.translationY = animator.animatedValue as Float
            }
            discountLayoutAnimator?.start()
            discountAnimating = true
        }
    }

    /**
     * Rewrites the header for the current login state, then rebuilds every settings list through
     * updateData.
     */
    private fun refreshView() {
        if (UserInfoManager.isLogin()) {
            updateUserGender()
            requireView().userNameTextView?.text = UserInfoManager.userMeta.name
            // Members see the expiry text from the user meta in the description slot; everyone
            // else sees the default tagline.
            if (IAPManager.isMember) {
                requireView().userDrinkDescTextView?.text = UserInfoManager.userMeta.memberExpiredDay
            } else {
                requireView().userDrinkDescTextView?.text = activity.getString(R.string.health_life_everyday)
            }

        } else {
            // Backup is switched off whenever no user is logged in. This happens before updateData
            // builds the backup rows from BackupUtils.isBackupEnabled().
            BackupUtils.setBackupEnabled(false)
            // 201: 男性
            requireView().userImageView?.setImageResource(
                    if (UserSettingData.userGender == 201)
                        R.drawable.svg_male_selected
                    else
                        R.drawable.svg_female_selected
            )
            // Logged-out users see a login prompt in the name slot, and clicking the header opens
            // the login dialog.
            requireView().userNameTextView?.text = activity.getString(R.string.click_to_login)
            requireView().userDrinkDescTextView?.text = activity.getString(R.string.health_life_everyday)
        }
        updateData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered before the first refresh so later user-info events reach onEvent; it is
        // unregistered in onDestroyView.
        EventBus.getDefault().register(this) // 注册订阅Event
        refreshView()
        // Logged-in users open the details screen; others get the login dialog shown through the
        // host activity.
        requireView().userInfoLayout?.setOnClickListener {
            if (UserInfoManager.isLogin()) {
                startActivity(SingleTopIntent(activity, MoreActivity::class.java))
                HBAnalytics.logEvent(activity, "setting", "user", "more_clicked")
            } else {
                val alert = WeixinLoginAlert(activity)
                activity.showDialog(alert)
                HBAnalytics.logEvent(activity, "setting", "user", "login_clicked")
            }
        }

        // Each of the three lists gets a fixed-size linear layout, its shared adapter and a click
        // listener. The listener reads the item type at the clicked position, so the row order can
        // change without touching the handlers.
        requireView().reminderSettingRecyclerView?.setHasFixedSize(true)
        requireView().reminderSettingRecyclerView?.layoutManager = LinearLayoutManager(activity)
        reminderSettingAdapter.setClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Rows are told apart by itemType, so the branches below work with whatever order
                // updateData builds.
                val itemType = reminderSettingItemDataList[position].itemType
                // Logs and emphasizes or cancels the notification toggle from the row's checked
                // value, which the toggle branch flips first when notifications are enabled.
                fun changeReminderToggleMode() {
                    if (reminderSettingItemDataList[position].checked == true) {
                        HBAnalytics.logEvent(activity, "setting", "reminder_toggle", "enabled")
                        HBNotificationUtil.emphasizeNotificationToggle(activity)
                    } else {
                        HBAnalytics.logEvent(activity, "setting", "reminder_toggle", "disabled")
                        HBNotificationUtil.cancelEmphasizeNotificationToggle()
                    }
                }
                when (itemType) {
                    ITEM_TYPE_DAILY_SCHEDULE -> {
                        // Schedule, sound and interval rows only open a dialog through the host
                        // and log the click; any stored change arrives later through observers.
                        val alert = ScheduleSettingAlert(activity)
                        activity.showDialog(alert)
                        HBAnalytics.logEvent(activity, "setting", "schedule", "alert_open")
                    }
                    // 选择提醒铃声
                    ITEM_TYPE_REMINDER_SOUND -> {
                        val alert = DrinkSoundSettingAlert(activity)
                        activity.showDialog(alert)
                        HBAnalytics.logEvent(activity, "setting", "reminder", "sound_list_clicked")
                    }
                    // 修改提醒时间
                    ITEM_TYPE_REMINDER_TIME -> {
                        val alert = ReminderTimeSettingAlert(activity)
                        activity.showDialog(alert)
                        HBAnalytics.logEvent(activity, "setting", "reminder_time_clicked")
                    }
                    // 提醒测试
                    ITEM_TYPE_REMINDER_TEST -> {

                        // requestNotificationPermission returns true when notifications are off
                        // and it has already shown the settings alert. In that case nothing more
                        // happens, and the test notification is sent only when notifications are
                        // on.
                        if (requestNotificationPermission()) {

                        } else {
                            HBAnalytics.logEvent(activity, "setting", "reminder_test_clicked")
                            sendTestNotification()
                        }
                    }
                    // 同步到日历
                    ITEM_TYPE_CALENDAR_AID_REMINDER -> {
                        // A checked row whose event is already inserted is turned off: the flag is
                        // cleared, the event deleted and the row unchecked. A checked row with no
                        // inserted event goes through the insert path again.
                        if (reminderSettingItemDataList[position].checked == true) {
                            if (CalendarReminderManager.isCalendarEventInserted()) {
                                RemindSettingData.calendarAidReminderEnable = false
                                CalendarReminderManager.deleteCalendarEvent()
                                reminderSettingItemDataList[position].checked = false
                                reminderSettingAdapter.notifyItemChanged(position)
                                HBAnalytics.logEvent(activity, "setting", "calendar_aid_reminder", "canceled")
                            } else {
                                tryToInsertCalendarAidReminder()
                            }
                        } else {
                            // An unchecked row turns the reminder on through the insert path,
                            // which asks for calendar permission when it is missing.
                            tryToInsertCalendarAidReminder()
                            // "started" is logged as soon as the insert path is entered, even when
                            // it only asks for permission.
                            HBAnalytics.logEvent(activity, "setting", "calendar_aid_reminder", "started")
                        }
                    }
                    // 全屏提醒
                    ITEM_TYPE_REMINDER_ALERT -> {
                        // The row's checked value is flipped into the stored flag; the log event
                        // names follow the value before the click.
                        RemindSettingData.unlockAlertReminderEnable = reminderSettingItemDataList[position].checked != true
                        // The log names follow the row's value from before the click; the flag
                        // stored above is already the inverse of it.
                        if (reminderSettingItemDataList[position].checked == true) {
                            HBAnalytics.logEvent(activity, "setting", "full_screen_reminder_canceled")
                        } else {
                            HBAnalytics.logEvent(activity, "setting", "full_screen_reminder_started")
                        }
                        // The row is then read back from storage, so the switch and the stored
                        // flag agree after each click.
                        reminderSettingItemDataList[position].checked = RemindSettingData.unlockAlertReminderEnable
                        reminderSettingAdapter.notifyItemChanged(position)
                    }
                    // 再次提醒
                    ITEM_TYPE_FURTHER_REMINDER -> {
                        // Same pattern as the full-screen row: the stored flag becomes the inverse
                        // of the row, and the row is read back from storage afterward.
                        RemindSettingData.furtherReminderEnable = reminderSettingItemDataList[position].checked != true
                        if (reminderSettingItemDataList[position].checked == true) {
                            HBAnalytics.logEvent(activity, "setting", "further_reminder_canceled")
                        } else {
                            HBAnalytics.logEvent(activity, "setting", "further_reminder_started")
                        }
                        reminderSettingItemDataList[position].checked = RemindSettingData.furtherReminderEnable
                        reminderSettingAdapter.notifyItemChanged(position)
                    }
                    // 全局提醒开关
                    ITEM_TYPE_REMINDER_TOGGLE -> {
                        // With notifications off, the alert is shown and the row is not flipped,
                        // so the log and the emphasis follow the current value. With them on, the
                        // row flips, is stored, and the toggle mode follows the new value.
                        if (requestNotificationPermission()) {
                            changeReminderToggleMode()
                        } else {
                            // Inverts the row (false or unset becomes true) before storing it, so
                            // the stored toggle always equals the switch being redrawn.
                            reminderSettingItemDataList[position].checked = reminderSettingItemDataList[position].checked != true
                            RemindSettingData.isNotificationToggleEnable = reminderSettingItemDataList[position].checked == true
                            changeReminderToggleMode()
                            reminderSettingAdapter.notifyItemChanged(position)
                        }
                    }
                }
            }
        })
        requireView().reminderSettingRecyclerView?.adapter = reminderSettingAdapter

        requireView().backupSettingRecyclerView?.setHasFixedSize(true)
        requireView().backupSettingRecyclerView?.layoutManager = LinearLayoutManager(activity)
        // Both backup rows open their management dialog when backup is enabled, and otherwise send
        // the user to the purchase page with a source extra naming the row.
        backupSettingAdapter.setClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val itemType = backupSettingItemDataList[position].itemType
                when (itemType) {
                    // 开启自动备份
                    ITEM_TYPE_BACKUP -> {
                        if (BackupUtils.isBackupEnabled()) {
                            val alert = BackupSettingAlert(activity)
                            activity.showDialog(alert)
                            HBAnalytics.logEvent(activity, "setting", "backup", "manage_clicked")
                        } else {
                            // The purchase page slides in from the bottom through the host's
                            // pending transition.
                            activity.startActivity(SingleTopIntent(activity, RemoveAdsActivity::class.java).putExtra("from", "backup"))
                            activity.overridePendingTransition(R.anim.bottom_enter, R.anim.bottom_exit)
                            HBAnalytics.logEvent(activity, "setting", "backup", "upgrade_clicked")
                        }
                    }
                    // 恢复备份
                    ITEM_TYPE_RESTORE -> {
                        if (BackupUtils.isBackupEnabled()) {
                            val alert = RestoreSettingAlert(activity)
                            activity.showDialog(alert)
                            HBAnalytics.logEvent(activity, "setting", "restore", "manage_clicked")
                        } else {
                            // Restore follows the same rule as backup: without backup enabled it
                            // leads to the purchase page with source "restore".
                            activity.startActivity(SingleTopIntent(activity, RemoveAdsActivity::class.java).putExtra("from", "restore"))
                            activity.overridePendingTransition(R.anim.bottom_enter, R.anim.bottom_exit)
                            HBAnalytics.logEvent(activity, "setting", "restore", "upgrade_clicked")
                        }
                    }
                }
            }
        })
        requireView().backupSettingRecyclerView?.adapter = backupSettingAdapter

        requireView().othersSettingRecyclerView?.setHasFixedSize(true)
        requireView().othersSettingRecyclerView?.layoutManager = LinearLayoutManager(activity)
        othersSettingAdapter.setClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Reads the adapter's list, which after updateData is the same object as
                // othersSettingItemDataList, so the index is valid for both.
                val itemType = othersSettingAdapter.settingItemDataList[position].itemType
                when (itemType) {
                    ITEM_TYPE_FAQ -> {
                        // The dot is cleared, the row notified and the flag stored before the FAQ
                        // screen opens, so a rebuild by updateData keeps the dot off.
                        othersSettingItemDataList[position].showRedDot = false
                        othersSettingAdapter.notifyItemChanged(position)
                        HBMMKV.putBoolean(MMKV_KEY_HAS_FAQ_PAGE_SHOWN, true)
                        startActivity(SingleTopIntent(activity, FAQActivity::class.java))
                        HBAnalytics.logEvent(activity, "setting", "other", "faq_clicked")
                    }
                    ITEM_TYPE_FEEDBACK -> {
                        // Feedback and drink-sound rows only launch their screens as single-top
                        // intents and log the click.
                        startActivity(SingleTopIntent(activity, FeedbackActivity::class.java))
                        HBAnalytics.logEvent(activity, "setting", "other", "feedback_clicked")
                    }
                    ITEM_TYPE_DRINK_SOUND -> {
                        startActivity(SingleTopIntent(activity, DrinkSoundSettingActivity::class.java))
                        HBAnalytics.logEvent(activity, "setting", "other", "drink_sound_setting_clicked")
                    }
                }
            }
        })
        requireView().othersSettingRecyclerView?.adapter = othersSettingAdapter

        // 性别选择
        requireView().userGenderLayout?.setOnClickListener {
            // Profile edits open dialogs shown through the host activity; each dialog writes the
            // stored setting when OK is pressed.
            val alert = EditGenderAlert(activity)
            activity.showDialog(alert)
        }

        // 运动强度
        requireView().userExerciseLayout?.setOnClickListener {
            val alert = EditExerciseLevelAlert(activity)
            activity.showDialog(alert)
        }

        // 体重
        requireView().userWeightLayout?.setOnClickListener {
            val alert = EditWeightAlert(activity)
            activity.showDialog(alert)
        }

        // 饮水目标
        userDrinkTargetLayout?.setOnClickListener(MeDrinkTargetClickListener(this))

        DateFormat.is24HourFormat(activity)

        // 目标体重
        userWeightTargetLayout?.setOnClickListener(MeWeightTargetClickListener(this))

        // 身高
        userHeightLayout?.setOnClickListener(HeightSettingClickListener(this))

        // 关闭提醒
        requireView().turnOffReminderModeLayout?.setOnClickListener {
            HBAnalytics.logEvent(activity, "setting", "remind_mode_clicked", "turn_off")
            // Turning reminders off needs no notification permission, so mode 300 is stored and
            // the selector is redrawn at once.
            RemindSettingData.reminderMode = 300
            updateReminderModeView()
        }

        // 静音提醒
        requireView().muteReminderModeLayout?.setOnClickListener {
            HBAnalytics.logEvent(activity, "setting", "remind_mode_clicked", "mute")
            // Mute (301) is stored only when notifications are on; otherwise the settings alert is
            // shown and the stored mode stays as it was.
            if (requestNotificationPermission()) {

            } else {
                RemindSettingData.reminderMode = 301
                updateReminderModeView()
            }
        }

        // 自动提醒
        requireView().autoReminderModeLayout?.setOnClickListener {
            HBAnalytics.logEvent(activity, "setting", "remind_mode_clicked", "auto")
            if (requestNotificationPermission()) {

            } else {
                // Auto (302) follows the same permission rule as mute before it is stored.
                RemindSettingData.reminderMode = 302
                updateReminderModeView()
            }
        }

        // 监听起床时间的修改
        if (userWakeUpTimeObserver == null) {
            // The wake-up and sleep observers both rebuild the schedule text from day start plus
            // each stored offset, so a change to either one redraws the full range in the schedule
            // row.
            val observer = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    reminderSettingItemPositionMapping[ITEM_TYPE_DAILY_SCHEDULE]?.let { position ->
                        reminderSettingItemDataList[position].content = HBDateUtil.formatTimeToString(HBDateUtil.currentDayStart + UserSettingData.wakeUpTime) +
                                " - " + HBDateUtil.formatTimeToString(HBDateUtil.currentDayStart + UserSettingData.sleepTime)
                        reminderSettingAdapter.notifyItemChanged(position)
                    }
                }
            }
            userWakeUpTimeObserver = observer
            // Registered with HBMMKV for the named key; onChange runs through handler.
            HBMMKV.registerObserver(activity, observer, "MMKV_WAKE_UP_TIME")
        }
        // 监听睡觉时间的修改
        if (userSleepTimeObserver == null) {
            val observer = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    reminderSettingItemPositionMapping[ITEM_TYPE_DAILY_SCHEDULE]?.let { position ->
                        reminderSettingItemDataList[position].content = HBDateUtil.formatTimeToString(HBDateUtil.currentDayStart + UserSettingData.wakeUpTime) +
                                " - " + HBDateUtil.formatTimeToString(HBDateUtil.currentDayStart + UserSettingData.sleepTime)
                        reminderSettingAdapter.notifyItemChanged(position)
                    }
                }
            }
            userSleepTimeObserver = observer
            HBMMKV.registerObserver(activity, observer, "MMKV_SLEEP_TIME")
        }
        // 监听用户体重修改
        if (userWeightObserver == null) {
            // Weight feeds the drink-target label, so both texts are refreshed.
            val observer = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    requireView().userWeightTextView?.text = getFormattedSpannableString(UserSettingData.userWeight, UnitSettingData.getWeightUnitString(activity))
                    updateDrinkTargetTextView()
                }
            }
            userWeightObserver = observer
            HBMMKV.registerObserver(activity, observer, "MMKV_USER_WEIGHT")
        }
        // 监听用户身高修改
        if (userHeightObserver == null) {
            val observer = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    // Height affects only its own label.
                    requireView().userHeightTextView?.text = getFormattedSpannableString(UserSettingData.userHeight, UnitSettingData.getHeightUnitString(activity))
                }
            }
            userHeightObserver = observer
            HBMMKV.registerObserver(activity, observer, "MMKV_USER_HEIGHT")
        }
        // 监听用户目标体重修改
        if (userTargetWeightObserver == null) {
            val observer = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    // Target weight uses the weight unit label and does not touch the drink
                    // target.
                    requireView().userWeightTargetTextView?.text = getFormattedSpannableString(UserSettingData.userWeightTarget, UnitSettingData.getWeightUnitString(activity))
                }
            }
            userTargetWeightObserver = observer
            HBMMKV.registerObserver(activity, observer, "MMKV_USER_TARGET_WEIGHT")
        }
        // 监听是否开启前置的日历提醒
        if (calendarAidReminderObserver == null) {
            val observer = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    // Keeps the calendar row's switch in step with the stored flag, whichever code
                    // path changed it.
                    reminderSettingItemPositionMapping[ITEM_TYPE_CALENDAR_AID_REMINDER]?.let { position ->
                        reminderSettingItemDataList[position].checked = RemindSettingData.calendarAidReminderEnable
                        reminderSettingAdapter.notifyItemChanged(position)
                    }
                }
            }
            calendarAidReminderObserver = observer
            HBMMKV.registerObserver(activity, observer, "MMKV_CALENDAR_AID_REMINDER_ENABLE")
        }
        // 监听是否开启备份
        if (backupObserver == null) {
            val observer = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    // Index 0 is the backup row as updateData builds it.
                    backupSettingItemDataList[0].checked = BackupUtils.isBackupEnabled()
                    backupSettingAdapter.notifyItemChanged(0)
                }
            }
            backupObserver = observer
            HBMMKV.registerObserver(activity, observer, "MMKV_BACKUP_ENABLED")
        }
        // 监听性别的修改
        if (userGenderObserver == null) {
            val observer = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    // Gender code 200 shows the female label and any other value the male label;
                    // the drink target is refreshed as well.
                    requireView().userGenderTextView?.text = if (UserSettingData.userGender == 200) activity.getString(R.string.female) else activity.getString(R.string.male)
                    updateDrinkTargetTextView()
                }
            }
            userGenderObserver = observer
            HBMMKV.registerObserver(activity, observer, "MMKV_USER_GENDER")
        }
        // 监听活动强度的修改
        if (userExerciseLevelObserver == null) {
            // Exercise level affects both its own label and the drink target.
            val observer = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    updateExerciseLevelTextView()
                    updateDrinkTargetTextView()
                }
            }
            userExerciseLevelObserver = observer
            HBMMKV.registerObserver(activity, observer, "MMKV_EXERCISE_LEVEL")
        }
        // 监听饮水目标的修改
        if (userDrinkTargetObserver == null) {
            // A direct change to the stored target only redraws the target label.
            val observer = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    updateDrinkTargetTextView()
                }
            }
            userDrinkTargetObserver = observer
            HBMMKV.registerObserver(activity, observer, "MMKV_DRINK_TARGET")
        }

        // Each tick from IAPManager goes through the discountSeconds setter, which redraws the
        // countdown text and the badge state.
        countDownListener = object : DiscountCountDownListener {
            override fun onTick(seconds: Long) {
                discountSeconds = seconds
            }
        }
        // Removed again in onDestroyView, so ticks reach only a fragment that has a view.
        IAPManager.addDiscountCountDownListener(countDownListener)
    }

    /**
     * Returns true when notifications are disabled, after showing an alert whose confirm button
     * opens the system notification settings; returns false when they are enabled. Callers treat
     * true as a reason to stop.
     */
    private fun requestNotificationPermission(): Boolean {
        if (HBNotificationUtil.isNotificationEnable(activity)) {
        } else {
            // The alert's cancel button only dismisses it; nothing is retried when the user comes
            // back, apart from onResume redrawing the mode selector.
            val alert = SimpleAlert(activity, activity.getString(R.string.grant_notification_permission_desc), activity.getString(R.string.go_to_settings), activity.getString(R.string.cancel))
            alert.setConfirmListener {
                HBNotificationUtil.startNotificationSetting(activity)
            }
            activity.showDialog(alert)
            return true
        }
        return false
    }

    /**
     * 发送测试通知
     */
    private fun sendTestNotification() {
        // Shows a toast first, then sends a notification built from a custom layout in this app's
        // package. Sound and vibration are added only in mode 302, the automatic reminder mode.
        Toast.makeText(activity, activity.getString(R.string.drink_notification_test_toast), Toast.LENGTH_LONG).show()
        val remoteViews = RemoteViews(HBApplication.context.packageName, R.layout.notification_drink_test)
        NotificationUtil.sendNotification(null, remoteViews, 10000)
        // 302: 自动提醒
        if (RemindSettingData.reminderMode == 302) {
            RemindManager.tryToMakeSoundAndVibration()
        }
    }

    /**
     * Inner adapter shared by all three lists. It binds SettingItemData rows and forwards clicks,
     * by layout position, to a single OnItemClickListener.
     */
    inner class SettingListAdapter : RecyclerView.Adapter<SettingListAdapter.SettingCustomViewHolder>() {

        private var listener: OnItemClickListener? = null
        /**
         * Replaced wholesale by updateData; a notify call must follow each assignment so the
         * RecyclerView rereads the size.
         */
        var settingItemDataList: List<SettingItemData> = arrayListOf()

        override fun getItemCount() = settingItemDataList.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingCustomViewHolder {
            // Every row uses the same item layout, inflated against the parent without attaching
            // so the RecyclerView can add it.
            val view = LayoutInflater.from(activity).inflate(R.layout.item_reminder_setting, parent, false)
            return SettingCustomViewHolder(view)
        }

        fun setClickListener(listener: OnItemClickListener) {
            this.listener = listener
        }

        override fun onBindViewHolder(holder: SettingCustomViewHolder, position: Int) {
            val item = settingItemDataList[position]
            holder.titleView.text = item.title
            // Subtitle and content lines are hidden when empty, so rows built with empty strings
            // collapse those lines.
            if (TextUtils.isEmpty(item.subtitle)) {
                holder.subtitleView.visibility = View.GONE
            } else {
                holder.subtitleView.visibility = View.VISIBLE
                holder.subtitleView.text = item.subtitle
            }
            if (TextUtils.isEmpty(item.content)) {
                holder.contentTextView.visibility = View.GONE
            } else {
                holder.contentTextView.visibility = View.VISIBLE
                holder.contentTextView.text = item.content
            }
            // checked drives the switch only on rows with hasSwitch; other rows show a trailing
            // arrow instead.
            if (item.hasSwitch == true) {
                holder.switchCompat.isChecked = item.checked == true
                holder.switchCompat.visibility = View.VISIBLE
                holder.arrowImage.visibility = View.GONE
            } else {
                holder.arrowImage.visibility = View.VISIBLE
                holder.switchCompat.visibility = View.GONE
            }
            // Each visibility is set on every bind because holders are reused across rows with
            // different flags.
            holder.imageView.visibility = if (item.showImage == true) View.VISIBLE else View.GONE
        }

        inner class SettingCustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
            var switchCompat = itemView.findViewById<SwitchCompat>(R.id.switch_button)
            var imageView = itemView.findViewById<ImageView>(R.id.imageView)
            var arrowImage = itemView.findViewById<ImageView>(R.id.arrow_image)
            var titleView = itemView.findViewById<TextView>(R.id.title)
            var subtitleView = itemView.findViewById<TextView>(R.id.sub_title)
            var contentTextView = itemView.findViewById<TextView>(R.id.contentTextView)

            init {
                // Only the content_view area takes clicks, not the whole item.
                itemView.findViewById<View>(R.id.content_view).setOnClickListener(this)
            }

            override fun onClick(v: View) {
                // Clicks that arrive while the row has no layout position, such as during removal,
                // are dropped.
                if (layoutPosition != RecyclerView.NO_POSITION) {
                    listener?.onItemClick(itemView, layoutPosition)
                }
            }
        }
    }

    // 更新运动强度的显示
    internal fun updateExerciseLevelTextView() {
        // Maps 500 to 503 to the four exercise labels; any other value falls back to the first
        // one, the same default the exercise dialog preselects.
        requireView()?.userExerciseLevelTextView?.text = when (UserSettingData.exerciseLevel) {
            500 -> activity.getString(R.string.hardly_exercise)
            501 -> activity.getString(R.string.seldom_exercise)
            502 -> activity.getString(R.string.moderate_exercise)
            503 -> activity.getString(R.string.heavy_exercise)
            else -> activity.getString(R.string.hardly_exercise)
        }
    }

    /**
     * One setting row. The four constructors below are chosen by the named arguments in
     * updateData, and any field a constructor leaves out keeps its default of empty or false.
     */
    inner class SettingItemData {
        var content: String = ""
        var itemType: String
        var title: String
        var subtitle: String
        var showRedDot: Boolean = false
        var hasSwitch: Boolean = false
        var checked: Boolean = false
        var showImage: Boolean = false

        /**
         * Plain row carrying only the red-dot flag.
         */
        constructor(title: String, subtitle: String, showRedDot: Boolean, itemType: String) {
            this.itemType = itemType
            this.title = title
            this.subtitle = subtitle
            this.showRedDot = showRedDot
        }

        /**
         * Switch row: sets hasSwitch and checked, with no image.
         */
        constructor(title: String, subtitle: String, hasSwitch: Boolean, checked: Boolean, itemType: String) {
            this.itemType = itemType
            this.hasSwitch = hasSwitch
            this.checked = checked
            this.title = title
            this.subtitle = subtitle
        }

        /**
         * Row with an image flag as well as switch state; used for the backup and restore rows.
         */
        constructor(title: String, subtitle: String, showImage: Boolean, hasSwitch: Boolean, checked: Boolean, itemType: String) {
            this.itemType = itemType
            this.showImage = showImage
            this.hasSwitch = hasSwitch
            this.checked = checked
            this.title = title
            this.subtitle = subtitle
        }

        /**
         * Row with a content string, which the adapter shows when it is non-empty; used for the
         * daily schedule.
         */
        constructor(title: String, subtitle: String, content: String, itemType: String) {
            this.itemType = itemType
            this.title = title
            this.subtitle = subtitle
            this.content = content
        }
    }

    /**
     * Reuses the four-button choice layout and hides the last two buttons, so only female (200)
     * and male (201) remain. OK stores the chosen code and reloads the avatar.
     */
    inner class EditGenderAlert(context: Context) : HBAlertDialog(context) {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.alert_edit_gender)

            val radioButton1 = findViewById<RadioButton>(R.id.radio_button1)!!
            val radioButton2 = findViewById<RadioButton>(R.id.radio_button2)!!
            val radioButton3 = findViewById<RadioButton>(R.id.radio_button3)!!
            val radioButton4 = findViewById<RadioButton>(R.id.radio_button4)!!

            findViewById<TextView>(R.id.title).text = activity.getString(R.string.gender)
            // 200: 女性
            if (UserSettingData.userGender == 200) {
                // Any stored value other than 200 preselects the male option.
                radioButton1.isChecked = true
            } else {
                radioButton2.isChecked = true
            }

            radioButton1.text = activity.getString(R.string.female)
            radioButton2.text = activity.getString(R.string.male)

            // Buttons three and four are hidden because the shared layout is also used for the
            // four exercise levels.
            radioButton3.visibility = View.GONE
            radioButton4.visibility = View.GONE

            findViewById<Button>(R.id.cancel_button).setOnClickListener {
                dismiss()
            }

            findViewById<Button>(R.id.ok_button).setOnClickListener {
                // Stores 201 whenever the first button is not checked.
                UserSettingData.userGender = if (radioButton1.isChecked) 200 else 201
                updateUserGender()
                dismiss()
                HBAnalytics.logEvent(activity, "user_info", "edit", "gender_modified")
            }
        }
    }

    /**
     * Same layout with all four buttons visible. Stored levels 500 to 503 preselect the matching
     * button, and any other value preselects the first.
     */
    inner class EditExerciseLevelAlert(context: Context) : HBAlertDialog(context) {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.alert_edit_gender)

            val hardlyButton = findViewById<RadioButton>(R.id.radio_button1)!!
            val seldomButton = findViewById<RadioButton>(R.id.radio_button2)!!
            val moderateButton = findViewById<RadioButton>(R.id.radio_button3)!!
            val heavyButton = findViewById<RadioButton>(R.id.radio_button4)!!

            findViewById<TextView>(R.id.title).text = activity.getString(R.string.exercise_level)

            when (UserSettingData.exerciseLevel) {
                500 -> {
                    hardlyButton.isChecked = true
                }
                501 -> {
                    seldomButton.isChecked = true
                }
                502 -> {
                    moderateButton.isChecked = true
                }
                503 -> {
                    heavyButton.isChecked = true
                }
                else -> {
                    hardlyButton.isChecked = true
                }
            }

            hardlyButton.text = activity.getString(R.string.hardly_exercise)
            seldomButton.text = activity.getString(R.string.seldom_exercise)
            moderateButton.text = activity.getString(R.string.moderate_exercise)
            heavyButton.text = activity.getString(R.string.heavy_exercise)

            // The third and fourth buttons are made visible explicitly, since the shared layout is
            // also used with them hidden.
            moderateButton.visibility = View.VISIBLE
            heavyButton.visibility = View.VISIBLE

            findViewById<Button>(R.id.cancel_button).setOnClickListener {
                dismiss()
            }

            findViewById<Button>(R.id.ok_button).setOnClickListener {
                // Checked buttons map back to 500 to 503 in order, with 503 when none of the first
                // three is checked. Both labels that depend on the level are refreshed before the
                // dialog closes.
                UserSettingData.exerciseLevel = when {
                    hardlyButton.isChecked -> 500
                    seldomButton.isChecked -> 501
                    moderateButton.isChecked -> 502
                    else -> 503
                }
                updateExerciseLevelTextView()
                updateDrinkTargetTextView()
                dismiss()
                HBAnalytics.logEvent(activity, "user_info", "edit", "exercise_level_modified")
            }
        }
    }

    /**
     * Weight picker that lists whole numbers in the current unit. Both OK paths store kilograms:
     * the stored weight is converted to the shown unit on open and back again on OK.
     */
    inner class EditWeightAlert(context: Context) : HBAlertDialog(context) {

        // kg picker range
        @JvmField
        val VALUE_MIN_WEIGHT_KG = 1
        /**
         * Kilogram choices run from 1 to 400, so picker index i shows i + 1 kg.
         */
        @JvmField
        val VALUE_MAX_WEIGHT_KG = 400

        // lbs picker range
        @JvmField
        val VALUE_MIN_WEIGHT_LBS = 1
        /**
         * Pound choices run from 1 to 880, so there are 880 entries and index i shows i + 1 lb.
         */
        @JvmField
        val VALUE_MAX_WEIGHT_LBS = 880

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.alert_edit_weight)

            // The unit label beside the picker comes from the same setting that picks the branch
            // below.
            findViewById<TextView>(R.id.weight_unit).text = UnitSettingData.getWeightUnitString(activity)

            val weightPickerView = findViewById<NumberPickerView>(R.id.picker_weight_number)!!

            weightPickerView.setContentTextTypeface(Typeface.DEFAULT_BOLD)

            // Label arrays are built once per dialog, one string per whole unit in each range.
            val kgTextArray: Array<String> = mutableListOf<String>().apply {
                for (i in VALUE_MIN_WEIGHT_KG..VALUE_MAX_WEIGHT_KG) {
                    add(i.toString())
                }
            }.toTypedArray()

            val lbsTextArray: Array<String> = mutableListOf<String>().apply {
                for (i in VALUE_MIN_WEIGHT_LBS..VALUE_MAX_WEIGHT_LBS) {
                    add(i.toString())
                }
            }.toTypedArray()

            // The picker is first set up for kilograms and then reconfigured by the unit check
            // below; wrapping is off, so scrolling stops at the range limits.
            weightPickerView.setWrapSelectorWheel(false)
            weightPickerView.displayedValues = kgTextArray
            weightPickerView.minValue = 0
            weightPickerView.maxValue = kgTextArray.size - 1

            // 102: 公斤
            if (UnitSettingData.weightUnit == UnitSettingData.UNIT_KG) {
                weightPickerView.minValue = 0
                weightPickerView.maxValue = kgTextArray.size - 1
                weightPickerView.displayedValues = kgTextArray
                // The index is the stored kilograms minus the minimum, rounded: 70.4 kg gives
                // (70.4 - 1).roundToInt() = 69, which displays 70.
                weightPickerView.value = (UserSettingData.userWeight - VALUE_MIN_WEIGHT_KG).roundToInt()
            } else {
                weightPickerView.displayedValues = lbsTextArray
                weightPickerView.minValue = 0
                weightPickerView.maxValue = lbsTextArray.size - 1
                // Converts the stored kilograms to pounds with the unit factor, rounds, then
                // subtracts the minimum to get the index.
                weightPickerView.value = (UserSettingData.userWeight * UnitSettingData.PROPORTION_KG_TO_LBS).roundToInt() - VALUE_MIN_WEIGHT_LBS
            }

            findViewById<Button>(R.id.cancel_button).setOnClickListener {
                dismiss()
            }

            findViewById<Button>(R.id.ok_button).setOnClickListener {
                if (UnitSettingData.weightUnit == UnitSettingData.UNIT_KG) {
                    // The index plus the minimum gives whole kilograms, so index 69 stores 70.0.
                    UserSettingData.userWeight = (weightPickerView.value + VALUE_MIN_WEIGHT_KG).toFloat()
                } else {
                    // Pounds are converted back at 0.45359237 kg per pound: index 153 means 154
                    // lb, stored as about 69.85 kg.
                    UserSettingData.userWeight = (weightPickerView.value + VALUE_MIN_WEIGHT_LBS) * 0.45359237F
                }
                updateDrinkTargetTextView()
                dismiss()
                HBAnalytics.logEvent(activity, "user_info", "edit", "weight_modified")
            }
        }
    }

    // 更新饮水目标 显示
    internal fun updateDrinkTargetTextView() {
        // Formats the stored target in the current volume unit and shrinks the unit suffix to
        // 14sp.
        val unitStringVolume = UnitSettingData.getVolumeUnitString(activity)

        val drinkTargetString = UnitSettingData.getDecimalFormatTransformedVolumeString(DrinkSettingData.userDrinkTarget) + unitStringVolume
        val spannableString = SpannableString(drinkTargetString)
        // The unit is appended with no space. For example, "2000ml" gives index 4 and a span over
        // 4 to 6, and a text without the unit stays unstyled.
        val index = drinkTargetString.indexOf(unitStringVolume)
        if (index >= 0) {
            spannableString.setSpan(AbsoluteSizeSpan(HBDisplayUtil.sp2Px(activity, 14f).toInt()), index, index + unitStringVolume.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        requireView().userDrinkTargetTextView?.text = spannableString
    }

    /**
     * Switches the header between the member and non-member layouts; for non-members it fetches
     * purchase plans and shows the card only once a price arrives.
     */
    @SuppressLint("ResourceType")
    private fun updateIAPView() {
        if (IAPManager.isMember) {
            requireView().userInfoPlusGroup?.visibility = View.VISIBLE
            requireView().userDrinkDescTextView?.visibility = View.INVISIBLE
            requireView().iapCardLayout?.visibility = View.GONE
            requireView().iapDiscountCountDownLayout?.visibility = View.GONE
            requireView().plusExpireDayTextView?.text = UserInfoManager.userMeta.memberExpiredDay
            // Member type 4 gets a click listener that does nothing; every other member type opens
            // the purchase page with source "me_page_top".
            if (UserInfoManager.userMeta.memberType == 4) {
                // 不做处理
                requireView().userInfoPlusBackgroundImageView?.setOnClickListener {
                }
            } else {
                requireView().userInfoPlusBackgroundImageView?.setOnClickListener {
                    activity.startActivity(SingleTopIntent(activity, RemoveAdsActivity::class.java).putExtra("from", "me_page_top"))
                    activity.overridePendingTransition(R.anim.bottom_enter, R.anim.bottom_exit)
                }
            }
        } else {
            requireView().userDrinkDescTextView?.visibility = View.VISIBLE
            requireView().userInfoPlusGroup?.visibility = View.GONE
            // The callback can run after the view is gone, so it returns early when the fragment
            // has no view.
            UserRequestHelper.getBuyMemberInfoList(object : BaseCallback() {
                override fun onResponseSucceed(resultData: ResultData) {
                    if (this@MeFragment.view == null) {
                        return
                    }
                    // The payload is cast to JSONArray. An empty array shows the request-error
                    // text and leaves the card's visibility as it was.
                    val jArray: JSONArray = resultData.data as JSONArray
                    if (jArray.length() == 0) {
                        iapCardPriceDescTextView.text = getString(R.string.remove_ads_request_error)
                        return
                    }
                    val json = jArray.toString()
                    val tempTypeToken = object : TypeToken<List<RemoveAdsActivity.VipPriceData?>?>() {}
                    // The array is turned back into a string and parsed by Gson into price
                    // entries; the first entry's discountPrice fills the card, so at least one
                    // non-null entry is required.
                    val tempVipPriceData = Gson().fromJson<List<RemoveAdsActivity.VipPriceData?>?>(json, tempTypeToken.type)!!
                    requireView().iapCardLayout?.visibility = View.VISIBLE
                    requireView().iapCardPriceDescTextView?.text = activity.getString(R.string.iap_price_desc, tempVipPriceData.first()!!.discountPrice)
                    // Runs the discount check again now that the card is visible.
                    refreshDiscountView(true)
                }
            })
        }
    }

    // 更新提醒模式 的显示
    private fun updateReminderModeView() {
        // Without notification permission the selector always highlights turn-off, whatever mode
        // is stored.
        if (!HBNotificationUtil.isNotificationEnable(activity)) {
            val drawable = VectorDrawableCompat.create(resources, R.drawable.svg_reminder_mode_turn_off, null)
            // The highlighted icon is the vector tinted blue with SRC_ATOP; the other two are
            // reset to their plain drawables so an earlier highlight is cleared.
            drawable?.colorFilter = PorterDuffColorFilter(resources.getColor(R.color.blue_primary), PorterDuff.Mode.SRC_ATOP)
            drawable?.let { requireView().turnOffReminderModeImageView?.setImageDrawable(it) }
            requireView().autoReminderModeImageView?.setImageResource(R.drawable.svg_reminder_mode_auto)
            requireView().muteReminderModeImageView?.setImageResource(R.drawable.svg_reminder_mode_mute)
            requireView().autoReminderModeTextView?.setTextColor(resources.getColor(R.color.text_color_dark_60))
            requireView().muteReminderModeTextView?.setTextColor(resources.getColor(R.color.text_color_dark_60))
            requireView().turnOffReminderModeTextView?.setTextColor(resources.getColor(R.color.blue_primary))
            return
        }

        // Stored modes 300, 301 and 302 highlight turn-off, mute and auto; any other value leaves
        // the icons and colours as they were.
        when (RemindSettingData.reminderMode) {
            // 关闭提醒
            300 -> {
                val drawable = VectorDrawableCompat.create(resources, R.drawable.svg_reminder_mode_turn_off, null)
                drawable?.colorFilter = PorterDuffColorFilter(resources.getColor(R.color.blue_primary), PorterDuff.Mode.SRC_ATOP)
                drawable?.let { requireView().turnOffReminderModeImageView?.setImageDrawable(it) }
                requireView().autoReminderModeImageView?.setImageResource(R.drawable.svg_reminder_mode_auto)
                requireView().muteReminderModeImageView?.setImageResource(R.drawable.svg_reminder_mode_mute)

                requireView().autoReminderModeTextView?.setTextColor(resources.getColor(R.color.text_color_dark_60))
                requireView().muteReminderModeTextView?.setTextColor(resources.getColor(R.color.text_color_dark_60))
                requireView().turnOffReminderModeTextView?.setTextColor(resources.getColor(R.color.blue_primary))
            }
            // 静音提醒
            301 -> {
                val drawable = VectorDrawableCompat.create(resources, R.drawable.svg_reminder_mode_mute, null)
                drawable?.colorFilter = PorterDuffColorFilter(resources.getColor(R.color.blue_primary), PorterDuff.Mode.SRC_ATOP)
                drawable?.let { requireView().muteReminderModeImageView?.setImageDrawable(it) }
                requireView().autoReminderModeImageView?.setImageResource(R.drawable.svg_reminder_mode_auto)
                requireView().turnOffReminderModeImageView?.setImageResource(R.drawable.svg_reminder_mode_turn_off)

                requireView().autoReminderModeTextView?.setTextColor(resources.getColor(R.color.text_color_dark_60))
                requireView().muteReminderModeTextView?.setTextColor(resources.getColor(R.color.blue_primary))
                requireView().turnOffReminderModeTextView?.setTextColor(resources.getColor(R.color.text_color_dark_60))
            }
            // 自动提醒
            302 -> {
                val drawable = VectorDrawableCompat.create(resources, R.drawable.svg_reminder_mode_auto, null)
                drawable?.colorFilter = PorterDuffColorFilter(resources.getColor(R.color.blue_primary), PorterDuff.Mode.SRC_ATOP)
                drawable?.let { requireView().autoReminderModeImageView?.setImageDrawable(it) }
                requireView().muteReminderModeImageView?.setImageResource(R.drawable.svg_reminder_mode_mute)
                requireView().turnOffReminderModeImageView?.setImageResource(R.drawable.svg_reminder_mode_turn_off)

                requireView().autoReminderModeTextView?.setTextColor(resources.getColor(R.color.blue_primary))
                requireView().muteReminderModeTextView?.setTextColor(resources.getColor(R.color.text_color_dark_60))
                requireView().turnOffReminderModeTextView?.setTextColor(resources.getColor(R.color.text_color_dark_60))
            }
        }
    }

    // 修改性别的显示
    internal fun updateUserGender() {
        // Returns early when the layout has no avatar view.
        if (requireView().userImageView == null) {
            return
        }
        // Loads the avatar with 30dp rounded corners and caches both the source and the
        // transformed image on disk. If loading fails, the gender placeholder is shown: male for
        // 201, female otherwise.
        val requestOptions = RequestOptions.bitmapTransform(RoundedCorners(DisplayUtils.dpToPx(30)))
        Glide.with(activity)
                .load(UserInfoManager.userMeta?.avatar)
                .apply(requestOptions)
                .error(
                        if (UserSettingData.userGender == 201)
                            R.drawable.svg_male_selected
                        else
                            R.drawable.svg_female_selected
                )
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(requireView().userImageView)
    }

    // 计算格式化后的文本
    internal fun getFormattedSpannableString(value: Float, unit: String): SpannableString {
        // Rounds to one decimal through MathUtils and appends the unit after a space; the first
        // occurrence of the unit is shrunk to 14sp, so "70.5 kg" gets a span over 5 to 7.
        val text = "${MathUtils.roundToOneDecimal(value)} $unit"
        val index = text.indexOf(unit)

        val spannableString =
                SpannableString(text)

        if (index >= 0) {
            spannableString.setSpan(AbsoluteSizeSpan(HBDisplayUtil.sp2Px(activity, 14f).toInt()),
                    index, index + unit.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannableString
    }

    /**
     * With permission, the flag is set before the events are written (the write reads it on its
     * thread); without it, permissions are requested and onRequestPermissionsResult calls back here
     * once they are granted.
     */
    internal fun tryToInsertCalendarAidReminder() {
        if (CalendarReminderManager.isCalendarPermissionsGranted()) {
            RemindSettingData.calendarAidReminderEnable = true
            CalendarReminderManager.updateCalendarReminder()
            // Ticks the calendar row from the flag just stored, when that row is in the position
            // map.
            reminderSettingItemPositionMapping[ITEM_TYPE_CALENDAR_AID_REMINDER]?.let { position ->
                reminderSettingItemDataList[position].checked = RemindSettingData.calendarAidReminderEnable
                reminderSettingAdapter.notifyItemChanged(position)
            }
            Toast.makeText(activity, activity.getString(R.string.open_calendar_aid_reminder_successful), Toast.LENGTH_SHORT).show()
            HBAnalytics.logEvent(activity, "calendar", "opened")
        } else {
            // Results come back through onRequestPermissionsResult with this request code.
            requestPermissions(CalendarReminderManager.REQUIRED_CALENDAR_PERMISSIONS, REQUEST_CODE_PERMISSIONS)
            HBAnalytics.logEvent(activity, "calendar", "request_permission")
        }
    }

    /**
     * Clears and rebuilds all three row lists from stored settings and rebinds each adapter with a
     * full refresh. It then rewrites the profile labels, the mode selector and the membership
     * card.
     */
    private fun updateData() {
        // 自动备份、恢复备份
        backupSettingItemDataList.clear()
        // The backup row must stay first, because the backup observer updates index 0.
        backupSettingItemDataList.add(SettingItemData(
                activity.getString(R.string.data_backup),
                activity.getString(R.string.data_backup_desc),
                showImage = true,
                hasSwitch = true,
                checked = BackupUtils.isBackupEnabled(),
                itemType = ITEM_TYPE_BACKUP
        ))

        // Restore has no switch, so its checked value is never drawn.
        backupSettingItemDataList.add(SettingItemData(
                activity.getString(R.string.data_restore),
                activity.getString(R.string.data_restore_desc),
                showImage = true,
                hasSwitch = false,
                checked = BackupUtils.isBackupEnabled(),
                itemType = ITEM_TYPE_RESTORE
        ))
        backupSettingAdapter.settingItemDataList = backupSettingItemDataList
        backupSettingAdapter.notifyDataSetChanged()

        // 其他设置
        othersSettingItemDataList.clear()
        // The others list is rebuilt in the order drink sound, FAQ, feedback; clicks find them by
        // type.
        othersSettingItemDataList.add(SettingItemData(
                activity.getString(R.string.drink_sound),
                "",
                showRedDot = false,
                itemType = ITEM_TYPE_DRINK_SOUND
        ))
        // faq page
        othersSettingItemDataList.add(SettingItemData(
                activity.getString(R.string.faq),
                "",
                showRedDot = !HBMMKV.getBoolean(MMKV_KEY_HAS_FAQ_PAGE_SHOWN, false),
                itemType = ITEM_TYPE_FAQ
        ))
        // feedback
        othersSettingItemDataList.add(SettingItemData(
                activity.getString(R.string.feedback),
                "",
                showRedDot = false,
                itemType = ITEM_TYPE_FEEDBACK
        ))
        othersSettingAdapter.settingItemDataList = othersSettingItemDataList
        othersSettingAdapter.notifyDataSetChanged()

        // Each mapping entry below is written just before its add, so it equals the new row's
        // index: schedule 0, sound 1, interval 2, test 3, calendar 4, full-screen 5, further 6,
        // toggle 7.
        reminderSettingItemDataList.clear()

        // 通知时间
        reminderSettingItemPositionMapping[ITEM_TYPE_DAILY_SCHEDULE] = reminderSettingItemDataList.size
        // The schedule text is today's start plus the stored wake-up and sleep offsets, each
        // formatted as a time and joined with a dash.
        reminderSettingItemDataList.add(SettingItemData(
                activity.getString(R.string.daily_schedule),
                "",
                content = HBDateUtil.formatTimeToString(HBDateUtil.currentDayStart + UserSettingData.wakeUpTime) +
                        " - " + HBDateUtil.formatTimeToString(HBDateUtil.currentDayStart + UserSettingData.sleepTime),
                itemType = ITEM_TYPE_DAILY_SCHEDULE
        ))
        // 提醒铃声
        reminderSettingItemPositionMapping[ITEM_TYPE_REMINDER_SOUND] = reminderSettingItemDataList.size
        reminderSettingItemDataList.add(SettingItemData(
                activity.getString(R.string.reminder_sound),
                "",
                showRedDot = false,
                itemType = ITEM_TYPE_REMINDER_SOUND
        ))
        // 提醒间隔
        reminderSettingItemPositionMapping[ITEM_TYPE_REMINDER_TIME] = reminderSettingItemDataList.size
        reminderSettingItemDataList.add(SettingItemData(
                activity.getString(R.string.reminder_time),
                "",
                showRedDot = false,
                itemType = ITEM_TYPE_REMINDER_TIME
        ))
        // 提醒测试
        reminderSettingItemPositionMapping[ITEM_TYPE_REMINDER_TEST] = reminderSettingItemDataList.size
        reminderSettingItemDataList.add(SettingItemData(
                activity.getString(R.string.reminder_test),
                activity.getString(R.string.reminder_test_desc),
                showRedDot = false,
                itemType = ITEM_TYPE_REMINDER_TEST
        ))
        // 同步到日历
        reminderSettingItemPositionMapping[ITEM_TYPE_CALENDAR_AID_REMINDER] = reminderSettingItemDataList.size
        // The switch rows start from their stored flags; click handlers and observers keep each
        // row and its stored value in step afterward.
        reminderSettingItemDataList.add(SettingItemData(
                activity.getString(R.string.calendar_aid_reminder),
                activity.getString(R.string.calendar_aid_reminder_desc),
                hasSwitch = true,
                checked = RemindSettingData.calendarAidReminderEnable,
                itemType = ITEM_TYPE_CALENDAR_AID_REMINDER
        ))
        // 全屏提醒
        reminderSettingItemPositionMapping[ITEM_TYPE_REMINDER_ALERT] = reminderSettingItemDataList.size
        reminderSettingItemDataList.add(SettingItemData(
                activity.getString(R.string.reminder_alert),
                activity.getString(R.string.reminder_alert_desc),
                hasSwitch = true,
                checked = RemindSettingData.unlockAlertReminderEnable,
                itemType = ITEM_TYPE_REMINDER_ALERT
        ))
        // 再次提醒
        reminderSettingItemPositionMapping[ITEM_TYPE_FURTHER_REMINDER] = reminderSettingItemDataList.size
        reminderSettingItemDataList.add(SettingItemData(
                activity.getString(R.string.further_reminder),
                activity.getString(R.string.further_reminder_desc),
                hasSwitch = true,
                checked = RemindSettingData.furtherReminderEnable,
                itemType = ITEM_TYPE_FURTHER_REMINDER
        ))
        // 提醒开关
        reminderSettingItemPositionMapping[ITEM_TYPE_REMINDER_TOGGLE] = reminderSettingItemDataList.size
        reminderSettingItemDataList.add(SettingItemData(
                activity.getString(R.string.reminder_toggle),
                activity.getString(R.string.reminder_toggle_desc),
                hasSwitch = true,
                checked = RemindSettingData.isNotificationToggleEnable,
                itemType = ITEM_TYPE_REMINDER_TOGGLE
        ))

        reminderSettingAdapter.settingItemDataList = reminderSettingItemDataList
        // A full refresh is needed because the list was cleared and refilled in place.
        reminderSettingAdapter.notifyDataSetChanged()

        // Uses the same mappings as the observers and updateExerciseLevelTextView: 200 is female
        // and anything else male; 500 to 503 pick the exercise labels, with the first label as
        // fallback.
        requireView().userGenderTextView?.text = if (UserSettingData.userGender == 200) activity.getString(R.string.female) else activity.getString(R.string.male)
        requireView().userExerciseLevelTextView?.text = when (UserSettingData.exerciseLevel) {
            500 -> activity.getString(R.string.hardly_exercise)
            501 -> activity.getString(R.string.seldom_exercise)
            502 -> activity.getString(R.string.moderate_exercise)
            503 -> activity.getString(R.string.heavy_exercise)
            else -> activity.getString(R.string.hardly_exercise)
        }

        // Weight, height and target weight use the one-decimal format with a smaller unit label.
        requireView().userWeightTextView?.text = getFormattedSpannableString(UserSettingData.userWeight, UnitSettingData.getWeightUnitString(activity))
        requireView().userHeightTextView?.text = getFormattedSpannableString(UserSettingData.userHeight, UnitSettingData.getHeightUnitString(activity))
        requireView().userWeightTargetTextView?.text = getFormattedSpannableString(UserSettingData.userWeightTarget, UnitSettingData.getWeightUnitString(activity))
        updateDrinkTargetTextView()
        updateReminderModeView()
        // Each rebuild refreshes the membership card, which for non-members starts a fresh
        // plan-price request.
        updateIAPView()
    }
}
