/*
 * Keeps the user's chosen weight, height and volume units in HBMMKV under three keys, and converts
 * and formats values between the metric base units and imperial display units. Each setter writes
 * the int and then calls HBMMKV.notifyChange with the same key; the getters default to kg, cm and
 * mL. Values passed in are always kg, cm or mL. The getTransformed… methods read the current unit
 * on every call and convert only for display, so their output changes as soon as a unit is set.
 * The conversion helpers round differently: some keep the Float, others round or floor to Int.
 */
package com.prinotec.waterpal.data

import android.content.Context
import android.text.TextUtils
import androidx.annotation.IntDef
import com.prinotec.cnframework.HBApplication
import com.prinotec.cnframework.mmkv.HBMMKV
import com.prinotec.waterpal.R
import com.prinotec.waterpal.common.utils.MathUtils
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.ParseException

object UnitSettingData {
    const val MMKV_HEIGHT_UNIT = "MMKV_HEIGHT_UNIT"
    const val MMKV_VOLUME_UNIT = "MMKV_VOLUME_UNIT"
    const val MMKV_WEIGHT_UNIT = "MMKV_WEIGHT_UNIT"
    /**
     * The six unit codes 102–107 are distinct across all three groups, so a stored code cannot be
     * mistaken for a code from another group.
     */
    const val UNIT_KG = 102
    const val UNIT_LBS = 103
    const val UNIT_ML = 104
    const val UNIT_FL_OZ = 105
    const val UNIT_CM = 106
    const val UNIT_FT_IN = 107

    /**
     * Every conversion below uses only these factors; imperial values are derived by multiplying
     * or dividing, and none are stored here.
     */
    const val PROPORTION_KG_TO_LBS = 2.2046225f//1kg = 2.2046225lbs
    const val PROPORTION_ML_TO_OZ = 0.0341647f//1mL = 0.0341647oz
    const val PROPORTION_FT_TO_CM = 30.48f//1ft = 30.48cm
    const val PROPORTION_IN_TO_CM = 2.54f//1in = 2.54cm

    @IntDef(UNIT_KG, UNIT_LBS)
    @Retention(AnnotationRetention.SOURCE)
    annotation class WeightUnit

    var weightUnit
        @WeightUnit
        get() = HBMMKV.getInt(MMKV_WEIGHT_UNIT, UNIT_KG)
        set(@WeightUnit unit) {
            HBMMKV.putInt(MMKV_WEIGHT_UNIT, unit)
            HBMMKV.notifyChange(HBApplication.context, MMKV_WEIGHT_UNIT)
        }

    @IntDef(UNIT_CM, UNIT_FT_IN)
    @Retention(AnnotationRetention.SOURCE)
    annotation class HeightUnit

    var heightUnit
        @HeightUnit
        get() = HBMMKV.getInt(MMKV_HEIGHT_UNIT, UNIT_CM)
        set(@HeightUnit unit) {
            HBMMKV.putInt(MMKV_HEIGHT_UNIT, unit)
            HBMMKV.notifyChange(HBApplication.context, MMKV_HEIGHT_UNIT)
        }

    @IntDef(UNIT_ML, UNIT_FL_OZ)
    @Retention(AnnotationRetention.SOURCE)
    annotation class VolumeUnit

    var volumeUnit
        @VolumeUnit
        get() = HBMMKV.getInt(MMKV_VOLUME_UNIT, UNIT_ML)
        set(@VolumeUnit unit) {
            HBMMKV.putInt(MMKV_VOLUME_UNIT, unit)
            HBMMKV.notifyChange(HBApplication.context, MMKV_VOLUME_UNIT)
        }

    /**
     * No rounding: 500 mL gives about 17.082 fl oz.
     */
    fun convertMlToFlOz(volumeMl: Float): Float {
        val proportionValue = PROPORTION_ML_TO_OZ
        return volumeMl * proportionValue
    }

    /**
     * Inverse of convertMlToFlOz, rounded to whole mL: 8 fl oz is 8 / 0.0341647 ≈ 234.16, returned
     * as 234.
     */
    fun convertFlOzToMl(volumeFlOz: Float): Int {
        val proportionValue = PROPORTION_ML_TO_OZ
        return Math.round(volumeFlOz / proportionValue)
    }

    /**
     * Rounds to whole pounds: 60 kg × 2.2046225 ≈ 132.28 → 132, so converting back with
     * convertLbsToKg gives about 59.87, not 60.
     */
    fun convertKgToLbs(weigthKg: Float): Int {
        val proportionValue = PROPORTION_KG_TO_LBS
        return Math.round(weigthKg * proportionValue)
    }

    /**
     * Whole feet only, floored: 170 cm / 30.48 ≈ 5.58 → 5; the remainder is left to convertCmToIn.
     */
    fun convertCmToFt(heightCm: Float): Int {
        val proportionValue = PROPORTION_FT_TO_CM
        return Math.floor(heightCm.toDouble() / proportionValue).toInt()
    }

    /**
     * Rounds the inches left after the whole feet: for 170 cm, 170 − 5 × 30.48 = 17.6 cm, and 17.6
     * / 2.54 ≈ 6.93 → 7, giving 5 ft 7 in.
     */
    fun convertCmToIn(heightCm: Float): Int {
        val proportionFt = PROPORTION_FT_TO_CM
        val proportionIn = PROPORTION_IN_TO_CM
        val heightCmFt = convertCmToFt(heightCm)
        val inch = Math.round((heightCm - heightCmFt * proportionFt) / proportionIn)
        //inch最大只取到11，不取12
        return if (inch == 12) {
            11
        } else inch
    }

    /**
     * 返回的单位永远是CM
     */
    fun convertFtInToCm(ft: Int, inch: Int): Float {
        // 5 ft 7 in is 152.4 + 17.78 = 170.18 cm. Nothing is rounded, so a cm → ft/in → cm round
        // trip can move the value (170 → 170.18).
        val proportionFt = PROPORTION_FT_TO_CM
        val proportionIn = PROPORTION_IN_TO_CM
        return ft * proportionFt + inch * proportionIn
    }

    /**
     * Exact division without rounding: 132 lbs → ≈ 59.87 kg.
     */
    fun convertLbsToKg(weigthLbs: Int): Float {
        val proportionValue = PROPORTION_KG_TO_LBS
        return weigthLbs / proportionValue
    }


    /**
     * Any stored value other than UNIT_KG shows the pounds label; the volume and height labels
     * below fall back the same way.
     */
    fun getWeightUnitString(context: Context): String {
        return context.getString(if (weightUnit == UNIT_KG) R.string.kg else R.string.lbs)
    }


    fun getVolumeUnitString(context: Context): String {
        return context.getString(if (volumeUnit == UNIT_ML) R.string.ml else R.string.fl_oz)
    }

    fun getHeightUnitString(context: Context): String {
        return context.getString(if (heightUnit == UNIT_CM) R.string.cm else R.string.ft_in)
    }

    /**
     * Parses with the default-locale NumberFormat, then reformats with grouping and no decimals,
     * e.g. "12345" → "12,345". Empty input returns "", and unparsable text also yields "" after
     * the stack trace is printed.
     */
    fun getThousandFormattedVolumeString(volumeString: String): String {
        if (TextUtils.isEmpty(volumeString)) {
            return ""
        }
        var resultString = ""
        val numberFormat = NumberFormat.getInstance()
        try {
            resultString = DecimalFormat("#,###").format(numberFormat.parse(volumeString))
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return resultString
    }

    /**
     * Keeps a fractional fl oz value; the string methods below do the rounding for display.
     */
    fun getTransformedVolume(volumeMl: Float): Float {
        return if (volumeUnit == UNIT_ML) {
            volumeMl
        } else {
            convertMlToFlOz(volumeMl)
        }
    }

    @JvmOverloads
    fun getDecimalFormatTransformedVolumeString(volumeMl: Float, hasInteger: Boolean = true): String {
        if (volumeUnit == UNIT_ML) {
            val volumeInt = Math.round(volumeMl)
            return volumeInt.toString()
        }

        val volumeOz = volumeMl * PROPORTION_ML_TO_OZ
        val oneDecimal = MathUtils.roundToOneDecimal(volumeOz)

        return if (hasInteger) {
            oneDecimal.toString()
        } else {
            if (oneDecimal == Math.round(oneDecimal).toFloat()) {
                Math.round(oneDecimal).toString()
            } else {
                oneDecimal.toString()
            }
        }
    }

    /**
     * Rounds like getDecimalFormatTransformedVolumeString with hasInteger false, then appends the
     * localized unit label. A space separates them unless withSpace is false: 250.4 mL prints 250
     * followed by the R.string.ml label.
     */
    @JvmOverloads
    fun getTransformedVolumeString(context: Context, volumeMl: Float, withSpace: Boolean = true): String {
        if (volumeUnit == UNIT_ML) {
            val volumeInt = Math.round(volumeMl)
            val volumeString = volumeInt.toString()
            val unitString = (if (withSpace) " " else "") + context.getString(R.string.ml)
            return volumeString + unitString
        }

        val volumeOz = volumeMl * PROPORTION_ML_TO_OZ
        val oneDecimal = MathUtils.roundToOneDecimal(volumeOz)

        val volumeString = if (oneDecimal == Math.round(oneDecimal).toFloat()) {
            Math.round(oneDecimal).toString()
        } else {
            MathUtils.roundToOneDecimal(volumeOz).toString()
        }

        val unitString = (if (withSpace) " " else "") + context.getString(R.string.fl_oz)
        return volumeString + unitString
    }

    /**
     * Pounds come back as a whole number because convertKgToLbs rounds, while kilograms keep any
     * fraction.
     */
    fun getTransformedWeight(weightKg: Float): Float {
        return if (weightUnit == UNIT_KG) {
            weightKg
        } else {
            convertKgToLbs(weightKg).toFloat()
        }
    }

    /**
     * kg is shown through MathUtils.roundToOneDecimal, while lbs is a whole number: in imperial
     * mode, 60 kg reads as 132 plus the lbs label.
     */
    @JvmOverloads
    fun getTransformedWeightString(context: Context, weightKg: Float, withSpace: Boolean = true): String {
        if (weightUnit == UNIT_KG) {
            val weightKg = MathUtils.roundToOneDecimal(weightKg)
            val weightKgString = weightKg.toString()
            val unitString = (if (withSpace) " " else "") + context.getString(R.string.kg)
            return weightKgString + unitString
        } else {
            val currentWeightLbs = convertKgToLbs(weightKg)
            val weightLbsString = currentWeightLbs.toString()
            val unitString = (if (withSpace) " " else "") + context.getString(R.string.lbs)
            return weightLbsString + unitString
        }
    }
}
