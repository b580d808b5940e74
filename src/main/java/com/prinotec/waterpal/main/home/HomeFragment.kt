/*
 * Runs the home screen: today's drink records, progress toward the daily target, the running
 * total, the weather corner, the remove-ads card and the next reminder time. A drink is added
 * through addDrink, which inserts the record and then, in the insert callback, updates the list,
 * the progress, the reminders, the sound and the follow-up alert or ad. drinkRecordList is the
 * shared in-memory copy of today's records that the totals, the adapter and the progress all read.
 * Observers on MMKV keys and content URIs are created in onViewCreated and cleared in
 * onDestroyView; they redraw parts of the screen when settings or data change elsewhere.
 */
package com.prinotec.waterpal.main.home

import android.Manifest
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.annotation.StringDef
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.prinotec.cnadunion.adtype.HBAdParams
import com.prinotec.cnadunion.adtype.express.HBExpressAdManager
import com.prinotec.cnadunion.adtype.interstitial.HBInterstitialAd
import com.prinotec.cnadunion.adtype.interstitial.HBInterstitialAdManager
import com.prinotec.cnframework.HBApplication
import com.prinotec.cnframework.analytics.HBAnalytics
import com.prinotec.cnframework.analytics.reportException
import com.prinotec.cnframework.mmkv.HBMMKV
import com.prinotec.cnframework.utils.HBDateUtil
import com.prinotec.cnframework.utils.HBMarketUtil
import com.prinotec.waterpal.R
import com.prinotec.waterpal.UserInfoManager
import com.prinotec.waterpal.WaterApplication
import com.prinotec.waterpal.common.OnItemClickListener
import com.prinotec.waterpal.common.SingleTopIntent
import com.prinotec.waterpal.common.TipsAlert
import com.prinotec.waterpal.common.UserInfoChangedEvent
import app.log.Logger
import com.prinotec.waterpal.common.utils.MathUtils
import com.prinotec.waterpal.data.DrinkDataManager
import com.prinotec.waterpal.data.DrinkDataProvider
import com.prinotec.waterpal.data.DrinkSettingData
import com.prinotec.waterpal.data.RemindSettingData
import com.prinotec.waterpal.data.UnitSettingData
import com.prinotec.waterpal.data.UserSettingData
import app.drink.store.WeatherDataManager
import com.prinotec.waterpal.data.bean.DrinkRecord
import com.prinotec.waterpal.main.AdHelper
import com.prinotec.waterpal.main.MainActivity
import com.prinotec.waterpal.main.WeatherCardAlert
import com.prinotec.waterpal.main.view.DrinkRecordAdapter
import com.prinotec.waterpal.main.view.switchdrinkview.SwitchDrinkView
import com.prinotec.waterpal.module.backup.BackupProvider
import com.prinotec.waterpal.module.remind.RemindManager
import com.prinotec.waterpal.module.remind.calendar.CalendarReminderManager
import com.prinotec.waterpal.module.remind.ui.RemindTimeSettingActivity
import com.prinotec.waterpal.module.removead.IAPManager
import com.prinotec.waterpal.module.removead.RemoveAdsActivity
import com.prinotec.waterpal.module.widget.WidgetGuideActivity
import com.prinotec.waterpal.module.widget.WidgetIntroActivity
import com.prinotec.waterpal.module.widget.provider.WaterBigAppWidget
import com.prinotec.waterpal.module.widget.provider.WaterMediumAppWidget
import com.prinotec.waterpal.module.widget.provider.WaterSmallAppWidget
import com.prinotec.waterpal.module.widget.provider.WaterSmallWithBabyAppWidget
import com.prinotec.waterpal.module.widget.provider.WaterSmallWithButtonAppWidget
import com.prinotec.waterpal.request.BaseCallback
import com.prinotec.waterpal.request.DrinkRequestHelper
import com.prinotec.waterpal.request.RequestManager
import com.prinotec.waterpal.request.ResultData

import kotlinx.android.synthetic.main.fragment_home.*

import java.io.File
import java.io.IOException
import java.util.ArrayList

import kotlin.math.roundToInt

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Works only inside a MainActivity, because onAttach casts the context and most methods call that
 * activity's dialog, mask and switch-drink helpers.
 */
class HomeFragment : Fragment() {

    /**
     * This is a lint-only constraint listing the five allowed source strings. SOURCE retention
     * keeps it out of the compiled class.
     */
    @Retention(AnnotationRetention.SOURCE)
    @StringDef(ADD_DRINK_TYPE_NORMAL, ADD_DRINK_TYPE_NOTIFICATION, ADD_DRINK_TYPE_NOTIFICATION_TOGGLE, ADD_DRINK_TYPE_UNLOCK_ALERT, ADD_DRINK_TYPE_HALF_SCREEN_ALERT)
    annotation class AddDrinkType

    companion object {
        const val TAG = "HomeFragment"
        const val ADD_DRINK_TYPE_NORMAL = "normal"
        const val ADD_DRINK_TYPE_NOTIFICATION = "notification"
        const val ADD_DRINK_TYPE_NOTIFICATION_TOGGLE = "notification_toggle"
        const val ADD_DRINK_TYPE_UNLOCK_ALERT = "unlock_alert"
        const val ADD_DRINK_TYPE_HALF_SCREEN_ALERT = "half_screen_alert"
        /**
         * One duration is shared by the progress animation, the total-volume count-up and the
         * RecyclerView add animation, so a new row, the ring and the number finish together.
         */
        const val DURATION_ADD_DRINK_ANIM = 480L

        /**
         * Set once, on the first drink ever added, so the newcomer analytics event is logged a
         * single time across app runs.
         */
        const val MMKV_HAS_ADD_DRINK = "MMKV_HAS_ADD_DRINK"
        /**
         * Backing key for addDrinkCount, which is persisted rather than held in the fragment.
         */
        const val MMKV_ADD_DRINK_COUNT = "MMKV_ADD_DRINK_COUNT"
        const val MMKV_ADD_DRINK_AD_TYPE = "MMKV_ADD_DRINK_AD_TYPE"
        const val MMKV_ADD_DRINK_AD_GAP = "MMKV_ADD_DRINK_AD_GAP"
        /**
         * One-shot flag: the switch-drink guide is shown only on the first drink-info refresh in
         * mode 701.
         */
        const val MMKV_HAS_SHOWN_SWITCH_DRINK_GUIDE = "MMKV_HAS_SHOWN_SWITCH_DRINK_GUIDE"
        const val MMKV_HAS_CALENDAR_AID_REMINDER_ENTRANCE_CLICKED = "MMKV_HAS_CALENDAR_AID_REMINDER_ENTRANCE_CLICKED"

        /**
         * Matched in onRequestPermissionsResult for the calendar permissions that
         * tryToInsertCalendarAidReminder requests.
         */
        const val REQUEST_CODE_PERMISSIONS = 11
    }

    /**
     * Assigned in onAttach. Any use before the fragment is attached throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: MainActivity
    /**
     * Today's records as loaded by updateDrinkRecordList. New inserts go to index 0. Both totals
     * and the adapter read this list, so every change to it is followed by an adapter update and a
     * progress refresh.
     */
    private val drinkRecordList: ArrayList<DrinkRecord> = arrayListOf()
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment. Observer
     * callbacks, the debounce reset and posted adds all run there.
     */
    private val handler = Handler()

    /**
     * Each observer field is null while its observer is not registered. registerObservers fills
     * only the null ones, and unregisterObservers resets all of them so a new view can register
     * again.
     */
    private var currentWeatherCodeObserver: ContentObserver? = null
    private var externalDrinkChangedObserver: ContentObserver? = null
    private var calendarAidReminderObserver: ContentObserver? = null
    private var furtherRemindObserver: ContentObserver? = null
    private var drinkTargetObserver: ContentObserver? = null
    private var drinkVolumeObserver: ContentObserver? = null
    private var drinkModeObserver: ContentObserver? = null
    private var drinkTypeObserver: ContentObserver? = null
    private var historyDrinkChangedObserver: ContentObserver? = null
    private var normalDrinkChangedObserver: ContentObserver? = null
    private var restoreDrinkRecordsObserver: ContentObserver? = null
    private var isUsingFreeWeatherKeyObserver: ContentObserver? = null
    private var setAlarmObserver: ContentObserver? = null
    private var userGenderObserver: ContentObserver? = null
    private var userWeightObserver: ContentObserver? = null
    private var unitObserver: ContentObserver? = null
    /**
     * Stamped when a query for today's records starts. A value of 0 means no load has begun, which
     * makes addDrinkOnPrepared defer an add. onResume compares it with now to detect a day change.
     */
    private var lastUpdateDrinkRecordTime = 0L
    private var interstitialAd: HBInterstitialAd? = null
    /**
     * Debounce flag for addDrink. It is cleared 2480 ms after being set, whether or not the insert
     * has finished.
     */
    private var isAddingDrink = false
    /**
     * The unit-converted total currently shown. It is the start value of the count-up animation,
     * and each animation frame overwrites it.
     */
    private var currentDrinkVolume: Float = 0f
    private var drinkVolumeAnim: ValueAnimator? = null
    private var congratsAlert: CongratsAlert? = null
    /**
     * Read and written through MMKV on every access, so the count survives restarts.
     * shouldShowRateAlert checks it for exact values.
     */
    private var addDrinkCount: Int
        get() = HBMMKV.getInt(MMKV_ADD_DRINK_COUNT, 0)
        set(value) {
            HBMMKV.putInt(MMKV_ADD_DRINK_COUNT, value)
        }
    /**
     * Together with pendingDrinkRecord, this forms one deferred add request. It is consumed by the
     * query callback in updateDrinkRecordList; a second request before that overwrites the stored
     * record.
     */
    private var addDrinkOnPrepared = false
    private var pendingDrinkRecord: DrinkRecord? = null
    var addDrinkFrom: String? = null
    private var drinkSoundMediaPlayer: MediaPlayer? = null
    /**
     * Read once in onViewCreated: setting it before the view exists makes the add-drink guide
     * appear. hideAddDrinkGuide clears it.
     */
    var showAddDrinkGuide = false
    private var bubbleAnimator: ValueAnimator? = null
    /**
     * Scales addDrinkLayout on both axes to the animated Float value. It is built in
     * onViewCreated, so it is null until the view exists.
     */
    internal var drinkButtonAnimatorUpdater: ValueAnimator.AnimatorUpdateListener? = null

    /**
     * If no load has started yet (time 0), the request is stored and replayed by the load
     * callback, so the pre-add total and the list are in place first. Otherwise the add is posted
     * to the handler, so it runs after the current message rather than inside it.
     */
    fun addDrinkOnPrepared(addDrinkFrom: String?, drinkRecord: DrinkRecord? = null) {
        this.addDrinkFrom = addDrinkFrom
        if (lastUpdateDrinkRecordTime == 0L) {
            pendingDrinkRecord = drinkRecord
            addDrinkOnPrepared = true
        } else {
            handler.post { addDrink(drinkRecord) }
        }
    }

    /**
     * Guarded by isAddingDrink. The total is captured before the insert, and a null record becomes
     * a new one for now with the user's cup volume and drink type. The server report is sent right
     * away, in parallel with the local insert, and its result is ignored.
     */
    internal fun addDrink(drinkRecord: DrinkRecord? = null) {
        if (!isAddingDrink) {
            // 防 2480ms 内重复点击
            isAddingDrink = true
            // Example: a tap at 0 ms sets the flag, a second tap at 1000 ms is ignored, and a tap
            // after 2480 ms is accepted again.
            handler.postDelayed({ isAddingDrink = false }, 2480L)

            // 记录添水前的总量
            currentDrinkVolume = todayTransformedTotalDrink

            // 插入记录
            val currentTime = System.currentTimeMillis()
            // The list receives insertedRecord from the callback, not this object. The literal 0
            // is only the value passed to the constructor here.
            val newRecord = drinkRecord
                    ?: DrinkRecord(0, currentTime, DrinkSettingData.userCupVolume, DrinkSettingData.userDrinkType.id)
            // The callback's order matters. The list changes first because everything after it
            // reads drinkRecordList. addDrinkCount is raised before showAddDrinkAdOrContent, so on
            // the tenth add the rate check sees 10.
            DrinkDataManager.insertDrinkRecord(newRecord, { insertedRecord ->
                drinkRecordList.add(0, insertedRecord)
                (recordsRecyclerView?.adapter as? DrinkRecordAdapter)?.update(drinkRecordList)
                updateDrinkRecordEmptyView()
                updateDrinkProgressView(true)
                updateRemindTime()
                addDrinkCount += 1
                tryToPlayDrinkSound()
                showAddDrinkAdOrContent()
            })

            // 上传饮水记录
            DrinkRequestHelper.reportAddDrink(newRecord.drinkTime, newRecord.drinkTypeId, newRecord.drinkVolume.toString(),
                    object : BaseCallback() { override fun onResponseSucceed(resultData: ResultData) {} })

            // 打点
            if (!HBMMKV.getBoolean(MMKV_HAS_ADD_DRINK, false)) {
                HBMMKV.putBoolean(MMKV_HAS_ADD_DRINK, true)
                HBAnalytics.logEvent(activity, "newer_add_drink", "newer_add_drink")
            }
        }
    }

    /**
     * Undoes showAddDrinkGuide step by step and clears showAddDrinkGuide. It also restores the
     * discount entrance.
     */
    internal fun hideAddDrinkGuide() {
        // 解锁滑动控件
        scrollView?.scrollable = true

        // 恢复 addDrinkLayout 层级
        addDrinkLayout?.elevation = 0f

        // 关闭 bottomMaskView
        activity.findViewById<View>(R.id.bottomMaskView)?.visibility = View.INVISIBLE

        // 恢复 addDrinkGuideLayout
        addDrinkGuideLayout?.visibility = View.INVISIBLE

        // 恢复 maskView
        maskView?.visibility = View.INVISIBLE

        // 恢复 bottomMaskView
        activity.hideBottomMask()

        // 恢复 showAddDrinkGuide
        showAddDrinkGuide = false

        // 恢复 discountEntranceView
        activity.updateDiscountEntrance(true)
    }

    /**
     * Undoes showSwitchDrinkGuide. Unlike hideAddDrinkGuide, it leaves showAddDrinkGuide
     * untouched.
     */
    private fun hideSwitchDrinkGuide() {
        // 解锁滑动控件
        scrollView?.scrollable = true

        // 恢复 switchDrinkLayout 层级
        switchDrinkLayout?.elevation = 0f

        // 关闭 bottomMaskView
        activity.findViewById<View>(R.id.bottomMaskView)?.visibility = View.INVISIBLE

        // 恢复 switchDrinkGuide
        switchDrinkGuide?.visibility = View.INVISIBLE

        // 恢复 maskView
        maskView?.visibility = View.INVISIBLE

        // 恢复 bottomMaskView
        activity.hideBottomMask()

        // 恢复 discountEntranceView
        activity.updateDiscountEntrance(true)
    }

    /**
     * Weather code 99 hides the whole corner. Any other code looks up the drawable named
     * ic_weather_ plus the code and falls back to ic_weather_99 when none exists.
     */
    private fun refreshCornerWeatherView() {
        val weatherCode = WeatherDataManager.getCurrentWeatherCode()
        if (weatherCode != 99) {
            weatherInfoLayout?.visibility = View.VISIBLE
            currentWeatherIcon?.let {
                val iconResName = "ic_weather_$weatherCode"
                // getIdentifier returns 0 for an unknown name. For example, code 3 looks up
                // ic_weather_3, and if that drawable is absent the 0 triggers the fallback on the
                // next line.
                var resourceId = resources.getIdentifier(iconResName, "drawable", activity.packageName)
                if (resourceId == 0) resourceId = R.drawable.ic_weather_99
                it.setImageResource(resourceId)
            }
            temperatureTextView?.text = getString(R.string.current_temperature, WeatherDataManager.getCurrentWeatherText(), WeatherDataManager.getCurrentTemperature())
        } else {
            weatherInfoLayout?.visibility = View.INVISIBLE
        }
        // Runs on both branches. Because onViewCreated calls this after setting the click listener
        // (which makes the view clickable), this value decides whether taps on the layout are
        // handled.
        weatherInfoLayout?.isClickable = !WeatherDataManager.isUsingFreeWeatherKey()
    }

    /**
     * Members see their expiry text, with the arrow and the corner coins hidden. memberType 4 gets
     * a listener that does nothing, so taps are swallowed; other members, and non-members, open
     * RemoveAdsActivity from the bottom. Called at view creation and on UserInfoChangedEvent.
     */
    private fun refreshRemoveAdsView() {
        if (IAPManager.isMember) {
            iapDescTextView1.text = "纯净版"
            iapDescTextView2.text = UserInfoManager.userMeta.memberExpiredDay
            iapDescImageView1.visibility = View.GONE
            if (UserInfoManager.userMeta.memberType == 4) {
                // The empty listener keeps the card clickable, but a tap opens nothing.
                iapCardLayout?.setOnClickListener { }
            } else {
                iapCardLayout?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        activity.startActivity(SingleTopIntent(activity, RemoveAdsActivity::class.java).putExtra("from", "home"))
                        activity.overridePendingTransition(R.anim.bottom_enter, R.anim.bottom_exit)
                    }
                })
            }
            // The four decorative coins are hidden only in the member branch.
            mutableListOf(coinLeftTop, coinRightTop, coinRightBottom, coinLeftBottom).forEach {
                it.visibility = View.GONE
            }
        } else {
            iapDescTextView1.text = "纯净无广告"
            iapDescTextView2.text = "去开通"
            iapDescImageView1.visibility = View.VISIBLE
            iapCardLayout?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    activity.startActivity(SingleTopIntent(activity, RemoveAdsActivity::class.java).putExtra("from", "home"))
                    activity.overridePendingTransition(R.anim.bottom_enter, R.anim.bottom_exit)
                }
            })
        }
    }

    /**
     * Each observer is created and registered only when its field is null, so repeated calls do
     * not register twice. Two channels are used: HBMMKV key observers and contentResolver URIs.
     * All callbacks run on handler. Each one redraws only the part tied to its key or URI.
     */
    private fun registerObservers() {
        if (isUsingFreeWeatherKeyObserver == null) {
            isUsingFreeWeatherKeyObserver = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    weatherInfoLayout?.isClickable = !WeatherDataManager.isUsingFreeWeatherKey()
                }
            }
            HBMMKV.registerObserver(activity, isUsingFreeWeatherKeyObserver!!, "MMKV_IS_USING_FREE_WEATHER_KEY")
        }
        if (externalDrinkChangedObserver == null) {
            externalDrinkChangedObserver = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    // Passes true, so an external data change reloads the list but sends no widget
                    // broadcast from this path.
                    updateDrinkRecordList(true)
                }
            }
            activity.contentResolver.registerContentObserver(DrinkDataProvider.URI_EXTERNAL, false, externalDrinkChangedObserver!!)
        }
        if (restoreDrinkRecordsObserver == null) {
            restoreDrinkRecordsObserver = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    // A restore reloads today's list and, through the false argument, also
                    // broadcasts to the widgets.
                    updateDrinkRecordList(false)
                }
            }
            activity.contentResolver.registerContentObserver(BackupProvider.URI_RESTORE_DRINK_RECORDS_SUCCEED, false, restoreDrinkRecordsObserver!!)
        }
        if (historyDrinkChangedObserver == null) {
            historyDrinkChangedObserver = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    updateDrinkRecordList(false)
                }
            }
            activity.contentResolver.registerContentObserver(DrinkDataProvider.URI_HISTORY, false, historyDrinkChangedObserver!!)
        }
        if (normalDrinkChangedObserver == null) {
            normalDrinkChangedObserver = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    // Normal data changes touch only the widgets. The list and progress are left
                    // as they are.
                    updateAppWidgetInfo()
                }
            }
            activity.contentResolver.registerContentObserver(DrinkDataProvider.URI_NORMAL, false, normalDrinkChangedObserver!!)
        }
        if (currentWeatherCodeObserver == null) {
            currentWeatherCodeObserver = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    refreshCornerWeatherView()
                }
            }
            HBMMKV.registerObserver(activity, currentWeatherCodeObserver!!, "MMKV_CURRENT_WEATHER_CODE")
        }
        if (furtherRemindObserver == null) {
            furtherRemindObserver = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    // Uses the same formatting call as onResume and updateRemindTime, with the
                    // current app locale and the 11f argument passed through unchanged.
                    nextRemindTime?.text = HBDateUtil.formatTimeToStringWithLocale(RemindManager.getNextRemindTime(), WaterApplication.instance.locale, 11f)
                }
            }
            HBMMKV.registerObserver(activity, furtherRemindObserver!!, "MMKV_FURTHER_REMINDER_ENABLE")
        }
        if (drinkTargetObserver == null) {
            drinkTargetObserver = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    // A target change redraws the progress without animation, while the gender and
                    // weight observers below animate it.
                    updateDrinkProgressView(false)
                }
            }
            HBMMKV.registerObserver(activity, drinkTargetObserver!!, "MMKV_DRINK_TARGET")
        }
        if (userGenderObserver == null) {
            userGenderObserver = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    updateDrinkProgressView(true)
                }
            }
            HBMMKV.registerObserver(activity, userGenderObserver!!, "MMKV_USER_GENDER")
        }
        if (userWeightObserver == null) {
            userWeightObserver = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    updateDrinkProgressView(true)
                }
            }
            HBMMKV.registerObserver(activity, userWeightObserver!!, "MMKV_USER_WEIGHT")
        }
        if (drinkVolumeObserver == null) {
            drinkVolumeObserver = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    updateDrinkInfoView()
                }
            }
            HBMMKV.registerObserver(activity, drinkVolumeObserver!!, "MMKV_DRINK_VOLUME")
        }
        if (drinkModeObserver == null) {
            drinkModeObserver = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    updateDrinkInfoView()
                }
            }
            HBMMKV.registerObserver(activity, drinkModeObserver!!, "MMKV_DRINK_MODE")
        }
        if (drinkTypeObserver == null) {
            drinkTypeObserver = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    updateDrinkInfoView()
                }
            }
            // The drink type list is watched through registerCustomizedObserver, which takes a
            // separate name and key pair instead of a single MMKV key.
            HBMMKV.registerCustomizedObserver(activity, drinkTypeObserver!!, "drink_type", "MMKV_KEY_DRINK_TYPE_LIST")
        }
        if (setAlarmObserver == null) {
            setAlarmObserver = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    nextRemindTime?.text = HBDateUtil.formatTimeToStringWithLocale(RemindManager.getNextRemindTime(), WaterApplication.instance.locale, 11f)
                }
            }
            // Refreshes the next-reminder text once an alarm has been set, using the same
            // formatting as the other reminder updates.
            activity.contentResolver.registerContentObserver(RemindManager.URI_SET_ALARM_SUCCEED, false, setAlarmObserver!!)
        }
        if (unitObserver == null) {
            unitObserver = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    updateUnit()
                }
            }
            HBMMKV.registerObserver(activity, unitObserver!!, "MMKV_VOLUME_UNIT")
        }
        if (calendarAidReminderObserver == null) {
            calendarAidReminderObserver = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    refreshCornerCalendarEntranceView()
                }
            }
            HBMMKV.registerObserver(activity, calendarAidReminderObserver!!, "MMKV_CALENDAR_AID_REMINDER_ENABLE")
        }
    }

    /**
     * Sums the unconverted actualVolume of every record. It is used only for the progress ratio,
     * whose target is unconverted too. An empty list gives 0.
     */
    private val todayTotalDrink: Float
        get() {
            var todayTotalDrink = 0f
            for (i in 0 until drinkRecordList.size) {
                todayTotalDrink += drinkRecordList[i].actualVolume
            }
            return todayTotalDrink
        }

    /**
     * Each record is converted and rounded to one decimal before summing, and the sum is rounded
     * again. Example: two records that convert to 0.34 give 0.3 + 0.3 = 0.6, whereas rounding the
     * raw sum 0.68 would give 0.7.
     */
    private val todayTransformedTotalDrink: Float
        get() {
            var todayTotalDrink = 0f
            for (i in 0 until drinkRecordList.size) {
                val drinkRecord = drinkRecordList[i]
                todayTotalDrink += MathUtils.roundToOneDecimal(UnitSettingData.getTransformedVolume(drinkRecord.actualVolume.toFloat()))
            }
            return MathUtils.roundToOneDecimal(todayTotalDrink)
        }

    /**
     * True only when the count is exactly 10 or 58 and a market exists for the channel. Since the
     * count is raised before this check, these are the 10th and 58th adds.
     */
    private fun shouldShowRateAlert(): Boolean {
        return (addDrinkCount == 10 || addDrinkCount == 58) && HBMarketUtil.existsMarket(RequestManager.channelId)
    }

    /**
     * The rate alert, when due, replaces both the ad and the follow-up dialog for that add.
     * Non-members go through AdHelper with showAddDrinkContent as the callback. Members get the
     * dialog directly.
     */
    internal fun showAddDrinkAdOrContent() {
        if (shouldShowRateAlert()) {
            showRateAlert()
            return
        }
        if (!IAPManager.isMember) {
            AdHelper.showInterstitialAd(activity, "add_drink_interstitial") {
                showAddDrinkContent()
            }
            return
        }

        // 展示内容
        showAddDrinkContent()
    }

    /**
     * Returns early if the activity is finishing, since this can run after an ad closes. Both
     * sides of the comparison are converted, so the check is in display units. Example: a 2000 mL
     * target with 2000 mL drunk, and the further-reminder choice not yet made, shows
     * FurtherRemindAlert instead of congrats.
     */
    private fun showAddDrinkContent() {
        if (activity.isFinishing) return
        if (todayTransformedTotalDrink >= UnitSettingData.getTransformedVolume(DrinkSettingData.userDrinkTarget) && !RemindSettingData.hasCheckedFurtherRemind) {
            val furtherRemindAlert = FurtherRemindAlert(activity)
            activity.showDialog(furtherRemindAlert)
        } else {
            // Kept in congratsAlert so hideCongratsAlert can dismiss it later.
            congratsAlert = CongratsAlert(activity, "CONGRATS_ALERT_TYPE_ADD_DRINK")
            congratsAlert?.setOwnerActivity(activity)
            activity.showDialog(congratsAlert)
        }
    }

    /**
     * Locks scrolling, raises addDrinkLayout to elevation 1 so it sits above the dimmed mask, and
     * shows both masks. Tapping maskView calls hideAddDrinkGuide, which undoes these steps.
     */
    private fun showAddDrinkGuide() {
        // 上锁滑动控件
        scrollView?.scrollable = false

        // 设置 addDrinkLayout 层级为 bottomMaskView 之上
        addDrinkLayout?.elevation = 1f

        // 展示 bottomMaskView
        activity.showBottomMask(0.5f)

        // 展示 maskView
        maskView?.visibility = View.VISIBLE
        maskView?.setOnClickListener {
            hideAddDrinkGuide()
        }

        // 设置 guideCardGenderImage 图标
        guideCardGenderImage?.setImageResource(
                if (UserSettingData.userGender == 200) R.drawable.svg_female_drink_water
                else R.drawable.svg_male_drink_water)

        // 展示 addDrinkGuideLayout
        addDrinkGuideLayout?.visibility = View.VISIBLE
    }

    private fun showRateAlert() {
        val rateAlert = RateAlert(activity)
        activity.showDialog(rateAlert)
    }

    /**
     * Same pattern as the add-drink guide, with switchDrinkLayout raised instead. It also hides
     * the discount entrance, which hideSwitchDrinkGuide restores.
     */
    private fun showSwitchDrinkGuide() {
        // 上锁滑动控件
        scrollView?.scrollable = false

        // 设置 switchDrinkLayout 层级为 bottomMaskView 之上
        switchDrinkLayout?.elevation = 1f

        // 展示 bottomMaskView
        activity.showBottomMask(0.5f)

        // 展示 maskView
        maskView?.visibility = View.VISIBLE
        maskView?.setOnClickListener {
            hideSwitchDrinkGuide()
        }

        // 展示 switchDrinkGuide
        switchDrinkGuide?.visibility = View.VISIBLE

        // 设置 discountEntranceView
        activity.updateDiscountEntrance(false)
    }

    /**
     * Stops and releases only a player that is still playing. A player that has finished is
     * released by its completion listener instead.
     */
    private fun stopDrinkSoundMediaPlayer() {
        if (drinkSoundMediaPlayer != null && drinkSoundMediaPlayer!!.isPlaying) {
            drinkSoundMediaPlayer!!.stop()
            drinkSoundMediaPlayer!!.release()
            drinkSoundMediaPlayer = null
        }
    }

    /**
     * True when scrollY is 0. With no scrollView the elvis gives 0, so it also reports true.
     */
    fun isHomePageTopVisible(): Boolean {
        return (scrollView?.scrollY ?: 0) == 0
    }

    // The names MainActivity calls these by.
    fun isScrolledToTop(): Boolean = isHomePageTopVisible()

    fun scrollToTop() = scrollToHomePageTop()

    /**
     * Reflects the flag only. Setting it after onViewCreated does not show or hide the guide.
     */
    fun isAddDrinkGuideShowing(): Boolean = showAddDrinkGuide

    fun setAddDrinkGuideShowing(showing: Boolean) {
        showAddDrinkGuide = showing
    }

    /**
     * Forwards to addDrinkOnPrepared, so the same defer-until-loaded rule applies.
     */
    fun postDrinkRecord(fromWhere: String?, drinkRecord: DrinkRecord?) = addDrinkOnPrepared(fromWhere, drinkRecord)

    /**
     * The cast throws ClassCastException if the host is not a MainActivity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as MainActivity
    }

    /**
     * Inflated with a null parent, so the root's layout params are not resolved against container.
     * The fragment manager attaches the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_home, null)

    /**
     * Setup order: EventBus, Lottie, button animation, list, click listeners, the first load and
     * view refreshes, then observers, guide and ad preload. The lint suppression covers the touch
     * listener on addDrinkLayout.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Paired with the unregister in onDestroyView. EventBus throws if the same subscriber
        // registers twice, so this must happen once per view.
        EventBus.getDefault().register(this)
        // 设置 Lottie
        waterbabyLottieView!!.loadPathWithTag("lottie/waterbaby_normal/waterbaby_normal.json", "lottie/waterbaby_normal/images")
        waterbabyLottieView!!.useHardwareRender()
        waterbabyLottieView!!.playAnimation(-1)

        // 设置按钮动画的 Updater
        drinkButtonAnimatorUpdater = object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                // The animator must supply Float values, or this cast fails.
                val value = animation.animatedValue as Float
                addDrinkLayout?.scaleX = value
                addDrinkLayout?.scaleY = value
            }
        }

        // 设置 添水按钮
        addDrinkLayout?.setOnTouchListener(DrinkButtonTouchListener(this))

        // 设置 提醒入口
        remindLayout?.setOnClickListener {
            startActivity(SingleTopIntent(activity, RemindTimeSettingActivity::class.java))
            HBAnalytics.logEvent(activity, "home_page_action", "remind_time_clicked")
        }

        // 设置 RecyclerView 展示动画
        val itemAnimator = DefaultItemAnimator()
        // Disabling change animations and setting changeDuration to 0 makes adapter refreshes
        // redraw rows without a crossfade. addDuration matches the progress animation.
        itemAnimator.supportsChangeAnimations = false
        itemAnimator.changeDuration = 0
        itemAnimator.addDuration = DURATION_ADD_DRINK_ANIM
        recordsRecyclerView?.itemAnimator = itemAnimator
        recordsRecyclerView?.isNestedScrollingEnabled = false
        recordsRecyclerView?.layoutManager = LinearLayoutManager(activity)

        // 设置 RecyclerView 内容
        val newDrinkRecordList: ArrayList<DrinkRecord> = ArrayList()
        // The adapter starts on its own empty list. Later update calls hand it drinkRecordList.
        val drinkRecordAdapter = DrinkRecordAdapter(activity, newDrinkRecordList)
        recordsRecyclerView?.adapter = drinkRecordAdapter

        // 设置 RecyclerView 的 Listener
        drinkRecordAdapter.setClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // The position is checked against drinkRecordList rather than the adapter, which
                // rejects -1 and stale positions after a refresh.
                if (position >= 0 && position <= drinkRecordList.size - 1) {
                    // 设置历史记录界面, switchView 上的 drinkRecord
                    activity.showSwitchDrinkView(SwitchDrinkView.SwitchDrinkType.UPDATE_DRINK_RECORD, drinkRecordList[position])
                    HBAnalytics.logEvent(activity, "home_page_action", "drink_record_clicked")
                }
            }
        })

        // 设置 这里喝的是
        switchDrinkLayout?.setOnClickListener {
            // If the switch guide is showing, the tap closes it first and then opens the
            // change-type view.
            if (switchDrinkGuide != null && switchDrinkGuide.visibility == View.VISIBLE) {
                hideSwitchDrinkGuide()
            }
            // 设置 switchView, CHANGE_DRINK_TYPE 界面
            activity.showSwitchDrinkView(SwitchDrinkView.SwitchDrinkType.CHANGE_DRINK_TYPE)
            HBAnalytics.logEvent(activity, "home_page_action", "switch_drink_clicked")
        }

        // 设置 天气信息
        weatherInfoLayout?.setOnClickListener {
            // Reachable only when refreshCornerWeatherView leaves the layout clickable.
            val weatherCardAlert = WeatherCardAlert(activity)
            weatherCardAlert.show()
            HBAnalytics.logEvent(activity, "home_page_action", "weather_clicked")
        }

        // 请求当前今日饮水数据
        updateDrinkRecordList(false)

        // 设置 这里喝的是 展示
        updateDrinkInfoView()

        // 设置纯净版视图
        refreshRemoveAdsView()

        // 设置天气视图
        refreshCornerWeatherView()

        // 设置日历视图
        refreshCornerCalendarEntranceView()

        // 设置 查看小组件 入口
        widgetEntranceLayout.setOnClickListener {
            HBAnalytics.logEvent(activity, "home_page_action", "widget_entrance_clicked")
            // The first tap ever opens the intro and flips the flag before starting it. Every
            // later tap opens the guide screen.
            val isFristTime = HBMMKV.getBoolean("MMKV_KEY_IS_FIRST_TIME_ENTER_WIDGET_INTRO", true)
            if (isFristTime) {
                HBMMKV.putBoolean("MMKV_KEY_IS_FIRST_TIME_ENTER_WIDGET_INTRO", false)
                startActivity(SingleTopIntent(activity, WidgetIntroActivity::class.java))
                activity.overridePendingTransition(R.anim.bottom_enter, R.anim.bottom_exit)
            } else {
                startActivity(SingleTopIntent(activity, WidgetGuideActivity::class.java))
                activity.overridePendingTransition(R.anim.bottom_enter, R.anim.bottom_exit)
            }
        }

        // 注册监听
        registerObservers()

        // 设置引导示意
        if (showAddDrinkGuide) {
            // Shows the guide only if the flag was set before the view was built.
            showAddDrinkGuide()
        }

        // 广告预加载
        if (!IAPManager.isMember) {
            // Preloads only for non-members and only for placements that are enabled, so the first
            // add does not wait on a cold load.
            if (HBInterstitialAdManager.isAdPlacementEnable("add_drink_interstitial")) {
                HBInterstitialAdManager.preloadAd(activity, "add_drink_interstitial")
            }
            if (HBExpressAdManager.isAdPlacementEnable("congrats_alert")) {
                HBExpressAdManager.preloadAd(activity, "congrats_alert", HBAdParams(276f, 0f))
            }
        }


    }

    /**
     * Mirrors onViewCreated. Canceling the animators stops them from writing to detached views.
     * Observers are unregistered and nulled so the next view registers fresh ones. Any sound still
     * playing is stopped.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        EventBus.getDefault().unregister(this)

        if (drinkVolumeAnim != null) {
            drinkVolumeAnim!!.cancel()
        }

        if (bubbleAnimator != null) {
            bubbleAnimator!!.cancel()
        }

        // unregister
        unregisterObservers()

        if (interstitialAd != null) {
            interstitialAd?.release()
        }

        // 结束声音播放
        stopDrinkSoundMediaPlayer()
    }

    /**
     * Each resume restarts Lottie, refreshes the reminder time and picks a new tip. It reloads the
     * list when the last load was on another day: a load at 23:50 followed by a resume at 00:10
     * the next day reloads, so yesterday's records leave the list.
     */
    override fun onResume() {
        super.onResume()

        // 播放 Lottie
        waterbabyLottieView?.playAnimation(-1)

        // 设置下次提醒时间
        nextRemindTime?.text = HBDateUtil.formatTimeToStringWithLocale(RemindManager.getNextRemindTime(), WaterApplication.instance.locale, 11f)

        // 设置 tipTextView
        updateTipTextView()

        // 如果跨天了，就刷新一次列表
        if (!HBDateUtil.isSameDay(lastUpdateDrinkRecordTime, System.currentTimeMillis())) {
            updateDrinkRecordList(false)
        }

        // 请求天气信息
        WeatherDataManager.initClient()

        // 打点
        HBAnalytics.logEvent(activity, "home_page_viewed", "home_page_viewed")
    }

    /**
     * Paired with playAnimation in onResume.
     */
    override fun onPause() {
        super.onPause()

        // 停止播放 Lottie
        waterbabyLottieView?.cancelAnimation()
    }

    /**
     * Dismisses the congrats dialog kept by showAddDrinkContent, if there is one, and drops the
     * reference.
     */
    fun hideCongratsAlert() {
        if (congratsAlert != null) {
            congratsAlert!!.dismiss()
        }
        congratsAlert = null
    }

    /**
     * Stops any earlier sound and respects the setting. It plays the configured URI; when the
     * custom file is missing, or storage permission is denied on API 23 and later, it switches to
     * the bundled raw sound and saves that choice. A null URI falls back to the system
     * notification ringtone, then to the bundled one.
     */
    internal fun tryToPlayDrinkSound() {
        stopDrinkSoundMediaPlayer()
        // 当开关为关闭时，不播放
        if (!DrinkSettingData.drinkSoundEnable) return
        // An android.resource URI for the bundled raw sound. It is used as the fallback and also
        // saved as the setting when the custom audio cannot be read.
        val defaultMediaUri = "android.resource://" + HBApplication.context.getPackageName() + "/" + R.raw.pouring_water_1
        var soundMediaUri: Uri? = Uri.parse(DrinkSettingData.drinkSoundUriString)
        // 当开关为打开时，播放铃声
        Logger.debug(TAG, "soundMediaUri = " + soundMediaUri?.path)
        // 解析声音Uri地址，并在下面播放
        if (DrinkSettingData.drinkSoundUseCustomAudio) {
            val customAudioFile = File(DrinkSettingData.drinkSoundUriString)
            if (customAudioFile.exists()) {
                // Runtime permission checks apply from API 23 on. Below that the file is read
                // without checking.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val permissionCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                    if (permissionCheck == PackageManager.PERMISSION_DENIED) {
                        // 尝试播放自定义音频时，如果读取文件权限不足，默认使用系统提供音频
                        soundMediaUri = Uri.parse(defaultMediaUri)
                        DrinkSettingData.drinkSoundUriString = defaultMediaUri
                        DrinkSettingData.drinkSoundUseCustomAudio = false
                    }
                }
            } else {
                // 尝试播放自定义音频时，如果未找到文件，默认使用系统提供音频
                soundMediaUri = Uri.parse(defaultMediaUri)
                DrinkSettingData.drinkSoundUriString = defaultMediaUri
                DrinkSettingData.drinkSoundUseCustomAudio = false
            }
        }
        // The fallback chain runs only for a null URI: system notification ringtone first, then
        // the bundled sound.
        if (soundMediaUri == null) {
            // 尝试获取系统默认铃声
            try {
                soundMediaUri = RingtoneManager.getActualDefaultRingtoneUri(HBApplication.context, RingtoneManager.TYPE_NOTIFICATION)
            } catch (e: SecurityException) {
                e.reportException()
            }
            // 如果未找到系统铃声，则使用内部铃声
            if (soundMediaUri == null) {
                soundMediaUri = Uri.parse(defaultMediaUri)
            }
        }

        // 播放铃声
        drinkSoundMediaPlayer = MediaPlayer()
        // Plays on the music stream, which is also the stream whose volume is read below.
        drinkSoundMediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
        // prepare is synchronous on the calling thread. On an IO or security failure the player
        // reference is dropped and no sound plays for this add.
        try {
            drinkSoundMediaPlayer!!.setDataSource(HBApplication.context, soundMediaUri!!)
            drinkSoundMediaPlayer!!.prepare()
        } catch (e: IOException) {
            if (e is SecurityException) {
                // 读取文件权限不足
                DrinkSettingData.drinkSoundUriString = defaultMediaUri
                DrinkSettingData.drinkSoundUseCustomAudio = false
            }
            e.reportException()
            drinkSoundMediaPlayer = null
            return
        } catch (e: SecurityException) {
            // 读取文件权限不足
            DrinkSettingData.drinkSoundUriString = defaultMediaUri
            DrinkSettingData.drinkSoundUseCustomAudio = false
            e.reportException()
            drinkSoundMediaPlayer = null
            return
        }
        // Releases and clears the player once playback ends, so stopDrinkSoundMediaPlayer only has
        // to handle a player that is still playing.
        drinkSoundMediaPlayer!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(mp: MediaPlayer) {
                drinkSoundMediaPlayer?.release()
                drinkSoundMediaPlayer = null
            }
        })
        val audioManager = HBApplication.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val volumeLevel = max.toFloat()
        val current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat()
        // Example: a maximum of 15 and a current level of 9 give 0.6 for both channels.
        val volumeRatio = current / volumeLevel
        drinkSoundMediaPlayer!!.setVolume(volumeRatio, volumeRatio)
        drinkSoundMediaPlayer!!.start()
    }

    /**
     * Each observer field must be non-null, meaning registerObservers has run; the !! throws
     * otherwise. Afterwards every field is nulled so registerObservers builds new ones for the
     * next view.
     */
    private fun unregisterObservers() {
        HBMMKV.unregisterObserver(activity, isUsingFreeWeatherKeyObserver!!)
        HBMMKV.unregisterObserver(activity, externalDrinkChangedObserver!!)
        HBMMKV.unregisterObserver(activity, restoreDrinkRecordsObserver!!)
        HBMMKV.unregisterObserver(activity, calendarAidReminderObserver!!)
        HBMMKV.unregisterObserver(activity, historyDrinkChangedObserver!!)
        HBMMKV.unregisterObserver(activity, normalDrinkChangedObserver!!)
        HBMMKV.unregisterObserver(activity, currentWeatherCodeObserver!!)
        HBMMKV.unregisterObserver(activity, furtherRemindObserver!!)
        HBMMKV.unregisterObserver(activity, drinkTargetObserver!!)
        HBMMKV.unregisterObserver(activity, userGenderObserver!!)
        HBMMKV.unregisterObserver(activity, userWeightObserver!!)
        HBMMKV.unregisterObserver(activity, drinkVolumeObserver!!)
        HBMMKV.unregisterObserver(activity, drinkModeObserver!!)
        HBMMKV.unregisterObserver(activity, drinkTypeObserver!!)
        HBMMKV.unregisterObserver(activity, setAlarmObserver!!)
        HBMMKV.unregisterObserver(activity, unitObserver!!)

        isUsingFreeWeatherKeyObserver = null
        externalDrinkChangedObserver = null
        restoreDrinkRecordsObserver = null
        calendarAidReminderObserver = null
        historyDrinkChangedObserver = null
        normalDrinkChangedObserver = null
        currentWeatherCodeObserver = null
        furtherRemindObserver = null
        drinkTargetObserver = null
        userGenderObserver = null
        userWeightObserver = null
        drinkVolumeObserver = null
        drinkModeObserver = null
        drinkTypeObserver = null
        setAlarmObserver = null
        unitObserver = null
    }

    /**
     * Sends one explicit broadcast to each of the five widget providers. Each has its own action,
     * is limited to this package, and has animation turned off.
     */
    private fun updateAppWidgetInfo() {
        // 更新大组件内容
        var bigWidgetIntent = Intent(activity, WaterBigAppWidget::class.java)
        bigWidgetIntent.action = "com.prinotec.waterpal.widget.UPDATE_BIG_WIDGET_DRINK_INFO"
        bigWidgetIntent.setPackage(activity.packageName)
        bigWidgetIntent.putExtra("EXTRA_UPDATE_WITH_ANIMATION", false)
        activity.sendBroadcast(bigWidgetIntent)

        // 更新中型组件内容
        var mediumWidgetIntent = Intent(activity, WaterMediumAppWidget::class.java)
        mediumWidgetIntent.action = "com.prinotec.waterpal.widget.UPDATE_MEDIUM_WIDGET_DRINK_INFO"
        mediumWidgetIntent.setPackage(activity.packageName)
        mediumWidgetIntent.putExtra("EXTRA_UPDATE_WITH_ANIMATION", false)
        activity.sendBroadcast(mediumWidgetIntent)

        // 更新小组件内容
        var smallWidgetIntent = Intent(activity, WaterSmallAppWidget::class.java)
        smallWidgetIntent.action = "com.prinotec.waterpal.widget.UPDATE_SMALL_WIDGET_DRINK_INFO"
        smallWidgetIntent.setPackage(activity.packageName)
        smallWidgetIntent.putExtra("EXTRA_UPDATE_WITH_ANIMATION", false)
        activity.sendBroadcast(smallWidgetIntent)

        // 更新Baby小组件内容
        var smallWithBabyWidgetIntent = Intent(activity, WaterSmallWithBabyAppWidget::class.java)
        smallWithBabyWidgetIntent.action = "com.prinotec.waterpal.widget.UPDATE_SMALL_WITH_BABY_WIDGET_DRINK_INFO"
        smallWithBabyWidgetIntent.setPackage(activity.packageName)
        smallWithBabyWidgetIntent.putExtra("EXTRA_UPDATE_WITH_ANIMATION", false)
        activity.sendBroadcast(smallWithBabyWidgetIntent)

        // 更新带按钮的小组件的内容
        var smallWithButtonWidgetIntent = Intent(activity, WaterSmallWithButtonAppWidget::class.java)
        smallWithButtonWidgetIntent.action = "com.prinotec.waterpal.widget.UPDATE_SMALL_WITH_BUTTON_WIDGET_DRINK_INFO"
        smallWithButtonWidgetIntent.setPackage(activity.packageName)
        smallWithButtonWidgetIntent.putExtra("EXTRA_UPDATE_WITH_ANIMATION", false)
        activity.sendBroadcast(smallWithButtonWidgetIntent)
    }

    /**
     * Mode 700 hides the drink type and shows the add-drink label. Mode 701 shows the type icon,
     * name and converted cup volume. Any other mode leaves these views as they are. A widget
     * broadcast follows in every case.
     */
    private fun updateDrinkInfoView() {
        // 设置 这里喝的是 展示
        when (DrinkSettingData.drinkMode) {
            700 -> {
                switchDrinkLayout?.visibility = View.GONE
                drinkTypeTextView?.visibility = View.GONE
                drinkVolumeTextView?.textSize = 14f
                drinkVolumeTextView?.text = activity.getString(R.string.add_drink)
            }
            701 -> {
                switchDrinkLayout?.visibility = View.VISIBLE
                val userDrinkType = DrinkSettingData.userDrinkType
                drinkTypeImageView?.setImageDrawable(userDrinkType.getIconDrawable(activity))
                drinkVolumeTextView?.textSize = 18f
                drinkVolumeTextView?.text = UnitSettingData.getTransformedVolumeString(HBApplication.context, DrinkSettingData.userCupVolume)
                drinkTypeTextView?.visibility = View.VISIBLE
                drinkTypeTextView?.text = userDrinkType.getName(activity)

                // 如果没有显示过，就显示一次 switch_drink_guide
                if (!HBMMKV.getBoolean(MMKV_HAS_SHOWN_SWITCH_DRINK_GUIDE, false)) {
                    // The flag is saved before the guide is shown, so the guide appears at most
                    // once even if this runs again.
                    HBMMKV.putBoolean(MMKV_HAS_SHOWN_SWITCH_DRINK_GUIDE, true)
                    showSwitchDrinkGuide()
                }
            }
        }
        updateAppWidgetInfo()
    }

    /**
     * The ring uses the unconverted sum over the unconverted target (1500 / 2000 → 0.75). A target
     * of 0 gives a float Infinity or NaN rather than an exception. The number then counts from
     * currentDrinkVolume up to the converted total.
     */
    internal fun updateDrinkProgressView(withAnim: Boolean) {
        // 设置进度
        if (withAnim) {
            drinkProgress?.animateProgressTo(todayTotalDrink / DrinkSettingData.userDrinkTarget, DURATION_ADD_DRINK_ANIM)
        } else {
            drinkProgress?.setProgress(todayTotalDrink / DrinkSettingData.userDrinkTarget)
        }
        // 设置目标饮水量
        targetVolumeTextView?.text = UnitSettingData.getTransformedVolumeString(activity, DrinkSettingData.userDrinkTarget, false)
        // 设置总饮水量单位
        totalDrinkVolumeUnitTextView?.text = UnitSettingData.getVolumeUnitString(activity)

        // 设置总饮水量数字
        val todayTotalDrink = todayTransformedTotalDrink
        val drinkVolumeUnit = UnitSettingData.volumeUnit
        if (withAnim) {
            // Canceling the previous animator lets the new one start from the last displayed frame
            // value, so a quick second add does not jump.
            if (drinkVolumeAnim != null) {
                drinkVolumeAnim!!.cancel()
            }
            drinkVolumeAnim = ValueAnimator.ofFloat(currentDrinkVolume, todayTotalDrink)
            drinkVolumeAnim = drinkVolumeAnim!!.setDuration(DURATION_ADD_DRINK_ANIM)
            drinkVolumeAnim!!.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    currentDrinkVolume = MathUtils.roundToOneDecimal(animation.animatedValue as Float)
                    var volumeText: String
                    // mL shows whole numbers. Other units show one decimal while counting, and the
                    // final frame drops the decimal when the value is whole. For example, an end
                    // value of 17.0 shows as 17, while 16.9 stays as is.
                    if (drinkVolumeUnit == UnitSettingData.UNIT_ML) {
                        volumeText = currentDrinkVolume.roundToInt().toString()
                    } else if (currentDrinkVolume != todayTotalDrink) {
                        volumeText = currentDrinkVolume.toString()
                    } else {
                        if (currentDrinkVolume == currentDrinkVolume.roundToInt().toFloat()) {
                            volumeText = currentDrinkVolume.roundToInt().toString()
                        } else {
                            volumeText = currentDrinkVolume.toString()
                        }
                    }
                    totalDrinkVolumeTextView?.text = volumeText
                }
            })
            drinkVolumeAnim!!.start()
        } else {
            var volumeText: String
            // Without animation, mL is rounded to an int. Other units keep their decimal, so a
            // whole value such as 17.0 is shown as 17.0 on this path.
            if (drinkVolumeUnit == UnitSettingData.UNIT_ML) {
                volumeText = todayTotalDrink.roundToInt().toString()
            } else {
                // todayTotalDrink is already the converted and rounded total here, so it is shown
                // as is.
                volumeText = MathUtils.roundToOneDecimal(todayTotalDrink).toString()
            }
            totalDrinkVolumeTextView?.text = volumeText
        }
    }

    /**
     * INVISIBLE rather than GONE keeps both views' space in the layout while they swap.
     */
    internal fun updateDrinkRecordEmptyView() {
        if (drinkRecordList.isEmpty()) {
            // 如果是空的，要显示今天的第一杯水
            recordsRecyclerView?.visibility = View.INVISIBLE
            todayFirstDrinkLayout?.visibility = View.VISIBLE
        } else {
            // 不是空的
            recordsRecyclerView?.visibility = View.VISIBLE
            todayFirstDrinkLayout?.visibility = View.INVISIBLE
        }
    }

    /**
     * Stamps the time before the query starts and replaces the list wholesale in the callback,
     * with progress redrawn without animation. Any deferred add runs after the load, so its
     * count-up starts from the loaded total. true skips the widget broadcast, which is sent
     * without waiting for the query.
     */
    private fun updateDrinkRecordList(doNotUpdateAppWidgetInfo: Boolean) {
        lastUpdateDrinkRecordTime = System.currentTimeMillis()
        DrinkDataManager.queryTodayDrinkRecords({ records ->
            drinkRecordList.clear()
            drinkRecordList.addAll(records)
            (recordsRecyclerView?.adapter as? DrinkRecordAdapter)?.update(drinkRecordList)
            updateDrinkRecordEmptyView()
            updateDrinkProgressView(false)
            updateRemindTime()
            if (addDrinkOnPrepared) {
                // The flag and the pending record are cleared before addDrink runs, so the same
                // request cannot be replayed by a later load.
                addDrinkOnPrepared = false
                val record = pendingDrinkRecord
                pendingDrinkRecord = null
                addDrink(record)
            }
        })

        // 更新小组件内容
        if (!doNotUpdateAppWidgetInfo) {
            updateAppWidgetInfo()
        }
    }

    /**
     * The alarm is rescheduled before the next time is read, so the text shows the new alarm. The
     * calendar reminder is updated afterwards.
     */
    internal fun updateRemindTime() {
        // 下次提醒时间
        RemindManager.updateRemindAlarm()
        nextRemindTime?.text = HBDateUtil.formatTimeToStringWithLocale(RemindManager.getNextRemindTime(), WaterApplication.instance.locale, 11f)
        // 更新日历提醒事件
        CalendarReminderManager.updateCalendarReminder()
    }

    /**
     * Picks a random tip on each call. Both the tip text and the mascot open a TipsAlert with the
     * tip currently shown.
     */
    private fun updateTipTextView() {
        val tips = activity.getResources().getStringArray(R.array.health_tips_array)
        tipTextView?.text = tips.random()
        tipTextView?.setOnClickListener {
            // 显示提醒内容
            val tipsAlert = TipsAlert(activity, tipTextView?.text.toString())
            activity.showDialog(tipsAlert)
            HBAnalytics.logEvent(activity, "home_page_action", "tips_clicked")
        }
        waterbabyLottieView?.setOnClickListener {
            // 显示提醒内容
            val tipsAlert = TipsAlert(activity, tipTextView?.text.toString())
            activity.showDialog(tipsAlert)
            HBAnalytics.logEvent(activity, "home_page_action", "waterbaby_clicked")
        }
    }

    /**
     * Rebinds every row so each record is redrawn in the new unit, then redraws the progress
     * without animation.
     */
    private fun updateUnit() {
        recordsRecyclerView?.adapter?.notifyDataSetChanged()
        recordsRecyclerView?.requestLayout()
        updateDrinkProgressView(false)
    }

    /**
     * The adapter is refreshed from drinkRecordList, not from the argument, while only drinkRecord
     * is written to storage. The number animates from the last displayed value to the new total.
     */
    fun updateDrinkRecord(drinkRecord: DrinkRecord) {
        (recordsRecyclerView?.adapter as? DrinkRecordAdapter)?.update(drinkRecordList)
        DrinkDataManager.updateDrinkRecord(drinkRecord)
        updateDrinkProgressView(true)
        updateRemindTime()
    }

    /**
     * drinkRecord must be in drinkRecordList by equals. Otherwise indexOf returns -1 and the get
     * throws. The list's own instance is the one deleted from storage.
     */
    fun deleteDrinkRecord(drinkRecord: DrinkRecord) {
        val index = drinkRecordList.indexOf(drinkRecord)
        val record = drinkRecordList[index]
        DrinkDataManager.deleteDrinkRecord(record)
        drinkRecordList.removeAt(index)
        (recordsRecyclerView?.adapter as? DrinkRecordAdapter)?.update(drinkRecordList)
        updateDrinkRecordEmptyView()
        updateDrinkProgressView(true)
        updateRemindTime()
    }

    /**
     * isHomePageTopVisible reports true once scrollY reaches 0.
     */
    fun scrollToHomePageTop() {
        scrollView?.fling(0)
        scrollView?.smoothScrollTo(0, 0)
    }

    /**
     * Delivered on the main thread, and only while the view exists, since registration follows the
     * view lifecycle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserInfoChangedEvent) {
        refreshRemoveAdsView()
        updateAppWidgetInfo()
    }

    private fun refreshCornerCalendarEntranceView() {}

    /**
     * Checks the result again through CalendarReminderManager instead of reading grantResults. On
     * success it updates the reminder, enables the setting and shows a toast; otherwise it shows
     * the failure toast.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            if (CalendarReminderManager.isCalendarPermissionsGranted()) {
                // 更新提醒事件
                CalendarReminderManager.updateCalendarReminder()
                RemindSettingData.calendarAidReminderEnable = true
                Toast.makeText(activity, activity.getString(R.string.open_calendar_aid_reminder_successful), Toast.LENGTH_SHORT).show()
                HBAnalytics.logEvent(activity, "calendar", "opened")
            } else {
                Toast.makeText(activity, activity.getString(R.string.open_calendar_aid_reminder_failed), Toast.LENGTH_SHORT).show()
                HBAnalytics.logEvent(activity, "calendar", "failed")
            }
        }
    }

    /**
     * With permission it does the same as the success path above. Without it, it requests the
     * calendar permissions through the fragment, so the answer arrives in
     * onRequestPermissionsResult under REQUEST_CODE_PERMISSIONS.
     */
    private fun tryToInsertCalendarAidReminder() {
        if (CalendarReminderManager.isCalendarPermissionsGranted()) {
            // 更新提醒事件
            CalendarReminderManager.updateCalendarReminder()
            RemindSettingData.calendarAidReminderEnable = true
            Toast.makeText(activity, activity.getString(R.string.open_calendar_aid_reminder_successful), Toast.LENGTH_SHORT).show()
            HBAnalytics.logEvent(activity, "calendar", "opened")
        } else {
            requestPermissions(CalendarReminderManager.REQUIRED_CALENDAR_PERMISSIONS, REQUEST_CODE_PERMISSIONS)
            HBAnalytics.logEvent(activity, "calendar", "request_permission")
        }
    }
}
