/*
 * Keeps the user's profile and schedule settings in HBMMKV, one key per value: gender, weight,
 * target weight, height, exercise level, and the wake, sleep, nap and weight reminder times. Every
 * setter writes its value and then calls HBMMKV.notifyChange with its key. The profile setters and
 * the wake-up and sleep setters also call UserRequestHelper.setUserMeta; the weekend wake-up,
 * guide, reminder and nap setters do not. Defaults are computed on each read: weight and height
 * depend on the current gender, and target weight on the current height. Weight and height are
 * always kg and cm, and display conversion goes through UnitSettingData.
 */
package com.prinotec.waterpal.data

import android.content.Context
import androidx.annotation.IntDef
import com.prinotec.cnframework.HBApplication
import com.prinotec.cnframework.mmkv.HBMMKV
import com.prinotec.waterpal.R
import com.prinotec.waterpal.common.utils.MathUtils
import com.prinotec.waterpal.request.UserRequestHelper
import kotlin.math.pow

object UserSettingData {
    const val GENDER_FEMALE = 200
    const val GENDER_MALE = 201

    /**
     * The setters in this object do not apply these bounds. MAX_WEIGHT_LBS 880 is MAX_WEIGHT_KG
     * 400 × 2.2.
     */
    const val MAX_HEIGHT_CM = 300
    const val MIN_HEIGHT_CM = 1

    const val MAX_WEIGHT_KG = 400
    const val MIN_WEIGHT_KG = 1

    const val MAX_WEIGHT_LBS = 880
    const val MIN_WEIGHT_LBS = 1

    const val DEFAULT_WEIGHT_MALE = 60f
    const val DEFAULT_WEIGHT_FEMALE = 50f

    const val DEFAULT_HEIGHT_MALE = 170f
    const val DEFAULT_HEIGHT_FEMALE = 160f
    const val DEFAULT_BMI = 21

    const val MMKV_USER_GENDER = "MMKV_USER_GENDER"
    const val MMKV_USER_WEIGHT = "MMKV_USER_WEIGHT"
    const val MMKV_USER_HEIGHT = "MMKV_USER_HEIGHT"
    const val MMKV_EXERCISE_LEVEL = "MMKV_EXERCISE_LEVEL"
    const val MMKV_USER_TARGET_WEIGHT = "MMKV_USER_TARGET_WEIGHT"
    const val MMKV_WAKE_UP_TIME = "MMKV_WAKE_UP_TIME"
    const val MMKV_WEEKEND_WAKE_UP_TIME = "MMKV_WEEKEND_WAKE_UP_TIME"
    const val MMKV_HAS_USER_FINISHED_WEIGHT_GUIDE = "MMKV_HAS_USER_FINISHED_WEIGHT_GUIDE"
    const val MMKV_WEIGHT_REMINDER_ENABLED = "MMKV_WEIGHT_REMINDER_ENABLED"
    const val MMKV_WEIGHT_REMINDER_TIME = "MMKV_WEIGHT_REMINDER_TIME"
    const val MMKV_NAP_START_TIME = "MMKV_NAP_START_TIME"
    const val MMKV_NAP_END_TIME = "MMKV_NAP_END_TIME"
    const val MMKV_SLEEP_TIME = "MMKV_SLEEP_TIME"

    const val EXERCISE_LEVEL_HARDLY = 500
    const val EXERCISE_LEVEL_SELDOM = 501
    const val EXERCISE_LEVEL_MODERATE = 502
    const val EXERCISE_LEVEL_HEAVY = 503

    //BMI取值范围
    const val BMI_MIN_UNDERWEIGHT = 10f
    /**
     * Adjacent ranges leave gaps such as 18.4–18.5 and 23.9–24. Only BMI_SUGGESTED is used in this
     * object, for the default target weight.
     */
    const val BMI_MAX_UNDERWEIGHT = 18.4f
    const val BMI_MIN_HEALTHY = 18.5f
    const val BMI_MAX_HEALTHY = 23.9f
    const val BMI_SUGGESTED = 21f
    const val BMI_MIN_OVERWEIGHT = 24f
    const val BMI_MAX_OVERWEIGHT = 27.9f
    const val BMI_MIN_OBESE = 28f
    const val BMI_MAX_OBESE = 40f

    /**
     * getExerciseLevelProportion returns one of these multipliers for the stored level; hardly is
     * 5/6 ≈ 0.833.
     */
    const val PROPORTION_EXERCISE_LEVEL_HARDLY = 5f / 6f
    const val PROPORTION_EXERCISE_LEVEL_SELDOM = 1f
    const val PROPORTION_EXERCISE_LEVEL_MODERATE = 1.2f
    const val PROPORTION_EXERCISE_LEVEL_HEAVY = 1.4f

    @IntDef(EXERCISE_LEVEL_HARDLY, EXERCISE_LEVEL_SELDOM, EXERCISE_LEVEL_MODERATE, EXERCISE_LEVEL_HEAVY)
    @Retention(AnnotationRetention.SOURCE)
    annotation class ExerciseLevel

    var exerciseLevel
        @ExerciseLevel
        get() = HBMMKV.getInt(MMKV_EXERCISE_LEVEL, EXERCISE_LEVEL_HARDLY)
        set(@ExerciseLevel value) {
            // The write is stored, then broadcast under its key, then passed to
            // UserRequestHelper.setUserMeta. The gender, weight, target and height setters follow
            // the same order.
            HBMMKV.putInt(MMKV_EXERCISE_LEVEL, value)
            HBMMKV.notifyChange(HBApplication.context, MMKV_EXERCISE_LEVEL)
            UserRequestHelper.setUserMeta()
        }

    /**
     * Any stored int outside the four levels falls back to the hardly proportion, matching the
     * getter's default.
     */
    fun getExerciseLevelProportion(): Float {
        return when (exerciseLevel) {
            EXERCISE_LEVEL_HARDLY -> PROPORTION_EXERCISE_LEVEL_HARDLY
            EXERCISE_LEVEL_SELDOM -> PROPORTION_EXERCISE_LEVEL_SELDOM
            EXERCISE_LEVEL_MODERATE -> PROPORTION_EXERCISE_LEVEL_MODERATE
            EXERCISE_LEVEL_HEAVY -> PROPORTION_EXERCISE_LEVEL_HEAVY
            else -> PROPORTION_EXERCISE_LEVEL_HARDLY//默认
        }
    }

    /**
     * Same fallback for the label: an unknown level shows the hardly text.
     */
    fun getExerciseLevelString(context: Context): String {
        return when (exerciseLevel) {
            EXERCISE_LEVEL_HARDLY -> context.getString(R.string.hardly_exercise)
            EXERCISE_LEVEL_SELDOM -> context.getString(R.string.seldom_exercise)
            EXERCISE_LEVEL_MODERATE -> context.getString(R.string.moderate_exercise)
            EXERCISE_LEVEL_HEAVY -> context.getString(R.string.heavy_exercise)
            else -> context.getString(R.string.hardly_exercise)
        }
    }

    @IntDef(GENDER_MALE, GENDER_FEMALE)
    @Retention(AnnotationRetention.SOURCE)
    annotation class Gender

    /**
     * The default is female, and this gender in turn drives the defaults of userWeight and
     * userHeight.
     */
    var userGender
        @Gender
        get() = HBMMKV.getInt(MMKV_USER_GENDER, GENDER_FEMALE)
        set(@Gender value) {
            HBMMKV.putInt(MMKV_USER_GENDER, value)
            HBMMKV.notifyChange(HBApplication.context, MMKV_USER_GENDER)
            UserRequestHelper.setUserMeta()
        }

    /**
     * return 不管设置里选择的是什么单位，都返回的是kg
     */
    var userWeight
        get() = HBMMKV.getFloat(MMKV_USER_WEIGHT, if (userGender == GENDER_MALE) DEFAULT_WEIGHT_MALE else DEFAULT_WEIGHT_FEMALE)
        set(value) {
            // The getter picks its default from the current gender on each read (60 kg male, 50 kg
            // female). While no weight is stored, switching gender changes the value returned;
            // once a value is stored here, the default no longer applies.
            HBMMKV.putFloat(MMKV_USER_WEIGHT, value)
            HBMMKV.notifyChange(HBApplication.context, MMKV_USER_WEIGHT)
            UserRequestHelper.setUserMeta()
        }

    /**
     * return 不管设置里选择的是什么单位，都返回的是kg
     */
    var userWeightTarget: Float
        get() {
            // The default target is the weight at BMI 21 for the current height: height² × 21 /
            // 10000. For example, 160 cm gives 53.76 kg before MathUtils.roundToOneDecimal;
            // results under 1 kg are raised to 1.
            val suggestedWeight = MathUtils.roundToOneDecimal(userHeight * (userHeight * BMI_SUGGESTED) / 10000)
            return HBMMKV.getFloat(MMKV_USER_TARGET_WEIGHT, if (suggestedWeight < 1f) 1f else suggestedWeight)//kg
        }
        set(value) {
            // Values below 1 kg, including 0 and negatives, are stored as 1.
            HBMMKV.putFloat(MMKV_USER_TARGET_WEIGHT, if (value < 1f) 1f else value)
            HBMMKV.notifyChange(HBApplication.context, MMKV_USER_TARGET_WEIGHT)
            UserRequestHelper.setUserMeta()
        }

    /**
     * return 不管设置里选择的是什么单位，都返回的是cm，如果是ft，需要外部处理转换
     */
    var userHeight
        get() = HBMMKV.getFloat(MMKV_USER_HEIGHT, if (userGender == GENDER_MALE) DEFAULT_HEIGHT_MALE else DEFAULT_HEIGHT_FEMALE)
        set(value) {
            // Like userWeight, the default depends on gender (170 cm male, 160 cm female). No
            // check against MIN_HEIGHT_CM or MAX_HEIGHT_CM happens here. A new height also changes
            // userWeightTarget's default while no target is stored.
            HBMMKV.putFloat(MMKV_USER_HEIGHT, value)
            HBMMKV.notifyChange(HBApplication.context, MMKV_USER_HEIGHT)
            UserRequestHelper.setUserMeta()
        }

    /**
     * Centimetres show one decimal with the label attached directly, with no space. Ft/in combines
     * convertCmToFt and convertCmToIn: 170 cm gives 5, the ft label, a space, 7 and the in label.
     */
    fun getTransformedUserHeightString(context: Context): String {
        val heightCm = userHeight
        if (UnitSettingData.heightUnit == UnitSettingData.UNIT_CM) {
            return MathUtils.roundToOneDecimal(heightCm).toString() + context.getString(R.string.cm)
        } else {
            val heightCmToFt = UnitSettingData.convertCmToFt(heightCm)
            val heightCmToIn = UnitSettingData.convertCmToIn(heightCm)
            return heightCmToFt.toString() + context.getString(R.string.ft) + " " + heightCmToIn + context.getString(R.string.`in`)
        }
    }

    /**
     * Uses stored kg and cm: 50 kg at 160 cm is 50 / 1.6² = 50 / 2.56 ≈ 19.53. A stored height of
     * 0 makes the divisor 0, giving Infinity.
     */
    fun getUserBMI(): Float {
        return userWeight / ((userHeight / 100.0).pow(2).toFloat());
    }

    /**
     * 默认8点，单位ms
     */
    var wakeUpTime
        get() = HBMMKV.getLong(MMKV_WAKE_UP_TIME, 28800000L)
        set(value) {
            // The value is stored before DrinkDataManager.userWakeUpTimeChanged() runs, so that
            // call sees the new time if it reads wakeUpTime. No other setter here notifies
            // DrinkDataManager.
            HBMMKV.putLong(MMKV_WAKE_UP_TIME, value)
            HBMMKV.notifyChange(HBApplication.context, MMKV_WAKE_UP_TIME)
            DrinkDataManager.userWakeUpTimeChanged()
            UserRequestHelper.setUserMeta()
        }

    /**
     * 默认-1为没有设置，其他时设置
     */
    var weekendWakeUpTime
        get() = HBMMKV.getLong(MMKV_WEEKEND_WAKE_UP_TIME, -1L)
        set(value) {
            // Unlike wakeUpTime, this setter calls neither DrinkDataManager nor
            // UserRequestHelper.setUserMeta. Storing -1 looks the same as never having set it.
            HBMMKV.putLong(MMKV_WEEKEND_WAKE_UP_TIME, value)
            HBMMKV.notifyChange(HBApplication.context, MMKV_WEEKEND_WAKE_UP_TIME)
        }

    /**
     * Kept in ms like wakeUpTime and synced through setUserMeta, but a change here does not notify
     * DrinkDataManager.
     */
    var sleepTime//unit, ms
        get() = HBMMKV.getLong(MMKV_SLEEP_TIME, 79200000L)
        set(value) {
            HBMMKV.putLong(MMKV_SLEEP_TIME, value)
            HBMMKV.notifyChange(HBApplication.context, MMKV_SLEEP_TIME)
            UserRequestHelper.setUserMeta()
        }

    /**
     * This flag and the reminder settings below are stored and broadcast but never passed to
     * UserRequestHelper.
     */
    var hasUserFinishedWeightGuide
        get() = HBMMKV.getBoolean(MMKV_HAS_USER_FINISHED_WEIGHT_GUIDE, false)
        set(value) {
            HBMMKV.putBoolean(MMKV_HAS_USER_FINISHED_WEIGHT_GUIDE, value)
            HBMMKV.notifyChange(HBApplication.context, MMKV_HAS_USER_FINISHED_WEIGHT_GUIDE)
        }

    var weightReminderEnabled
        get() = HBMMKV.getBoolean(MMKV_WEIGHT_REMINDER_ENABLED, false)
        set(value) {
            HBMMKV.putBoolean(MMKV_WEIGHT_REMINDER_ENABLED, value)
            HBMMKV.notifyChange(HBApplication.context, MMKV_WEIGHT_REMINDER_ENABLED)
        }

    /**
     * The default of 28800000 ms is the same as wakeUpTime's default.
     */
    var weightReminderTime
        get() = HBMMKV.getLong(MMKV_WEIGHT_REMINDER_TIME, 28800000L)
        set(value) {
            HBMMKV.putLong(MMKV_WEIGHT_REMINDER_TIME, value)
            HBMMKV.notifyChange(HBApplication.context, MMKV_WEIGHT_REMINDER_TIME)
        }

    /**
     * -1 marks an unset nap bound, as with weekendWakeUpTime. Start and end are stored separately,
     * so nothing here keeps start before end.
     */
    var napStartTime
        get() = HBMMKV.getLong(MMKV_NAP_START_TIME, -1L)
        set(value) {
            HBMMKV.putLong(MMKV_NAP_START_TIME, value)
            HBMMKV.notifyChange(HBApplication.context, MMKV_NAP_START_TIME)
        }

    var napEndTime
        get() = HBMMKV.getLong(MMKV_NAP_END_TIME, -1L)
        set(value) {
            HBMMKV.putLong(MMKV_NAP_END_TIME, value)
            HBMMKV.notifyChange(HBApplication.context, MMKV_NAP_END_TIME)
        }

    /**
     * Any value other than GENDER_FEMALE shows the male label.
     */
    fun getGenderString(context: Context): String {
        return context.getString(if (userGender == GENDER_FEMALE) R.string.female else R.string.male)
    }
}
