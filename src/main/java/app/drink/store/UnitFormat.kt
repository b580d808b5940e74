package app.drink.store

import android.content.Context
import android.text.TextUtils
import app.storage.KeyValueStore
import com.prinotec.waterpal.common.utils.MathUtils
import com.prinotec.waterpal.R
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.ParseException
import kotlin.math.roundToInt
import com.prinotec.waterpal.data.UnitSettingData

/**
 * 单位与格式化工具集合。
 */
object UnitFormat {

    /**
     * 获取体重单位的显示标签。
     *
     * @param context 用于读取字符串资源。
     * @return 本地化后的单位文本（如kg / lbs）。
     */
    fun getWeightUnitLabel(context: Context): String {
        // 102 means kilograms and is the default. Any other stored value is treated as pounds.
        val weightUnit = KeyValueStore.get("MMKV_WEIGHT_UNIT", UnitSettingData.UNIT_KG)
        val resId = if (weightUnit == UnitSettingData.UNIT_KG) {
            R.string.kg
        } else {
            R.string.lbs
        }
        return context.getString(resId)
    }

    /**
     * 将体重从公斤转换为当前偏好单位。
     *
     * @param weightInKg 以公斤为单位的体重值。
     * @return 转换后的体重值（磅值四舍五入为整数）。
     */
    fun toDisplayWeight(weightInKg: Float): Float {
        // 根据当前偏好单位将体重转换为展示值。
        return if (KeyValueStore.get("MMKV_WEIGHT_UNIT", UnitSettingData.UNIT_KG) == UnitSettingData.UNIT_KG) {
            weightInKg
        } else {
            val weightLb = weightInKg * UnitSettingData.PROPORTION_KG_TO_LBS
            // Pounds are rounded to a whole number. For example, 50 kg * 2.2046225 = 110.23 gives
            // 110.
            weightLb.roundToInt().toFloat()
        }
    }

    /**
     * 获取当前水量单位。
     *
     * @return 水量单位，104 表示毫升，其他为液体盎司。
     */
    fun getVolumeUnit(): Int {
        // 解析当前饮水量单位偏好。
        return KeyValueStore.get(
            "MMKV_VOLUME_UNIT",
            104
        )
    }

    /**
     * 获取水量单位的显示标签。
     *
     * @param context 用于读取字符串资源。
     * @return 本地化后的单位文本（如ml / fl oz）。
     */
    fun getVolumeUnitLabel(context: Context): String {
        // 解析当前饮水量单位的本地化显示名称。
        val volumeUnit = getVolumeUnit()
        // 104 means millilitres and is the default. Any other value is treated as fluid ounces.
        val resId = if (volumeUnit == UnitSettingData.UNIT_ML) {
            R.string.ml
        } else {
            R.string.fl_oz
        }
        return context.getString(resId)
    }

    /**
     * 将水量从毫升转换为当前偏好单位。
     *
     * @param volumeInMl 以毫升为单位的水量值。
     * @return 转换后的水量值。
     */
    fun toDisplayVolume(volumeInMl: Float): Float {
        // 根据当前偏好单位将毫升转换为展示值（液体盎司换算）。
        return if (getVolumeUnit() == UnitSettingData.UNIT_ML) {
            volumeInMl
        } else {
            // 1 ml ≈ 0.0341647 fl oz, so 250 ml ≈ 8.54 fl oz.
            volumeInMl * UnitSettingData.PROPORTION_ML_TO_OZ
        }
    }

    /**
     * 按当前单位格式化水量并拼接单位标签。
     *
     * @param context 用于读取字符串资源。
     * @param volumeMl 以毫升为单位的水量。
     * @return 格式化后的水量文本（如"2500 ml"或"6 fl oz"）。
     */
    fun formatVolume(context: Context, volumeMl: Float): String {
        // 统一格式化展示，带单位。
        return formatVolumeWithUnit(context, volumeMl, true)
    }

    /**
     * 按当前单位格式化水量，可选择是否包含单位。
     *
     * @param context 用于读取字符串资源。
     * @param volumeMl 以毫升为单位的水量。
     * @param withUnit 是否在结果中追加单位文本。
     * @return 格式化后的水量文本（可能包含单位）。
     */
    fun formatVolumeWithUnit(context: Context, volumeMl: Float, withUnit: Boolean): String {
        val volumeUnit = getVolumeUnit()
        if (volumeUnit == UnitSettingData.UNIT_ML) {
            // Millilitres are always shown as a whole number.
            val volumeMlInt = volumeMl.roundToInt()
            return if (withUnit) {
                "$volumeMlInt" + " " + context.getString(R.string.ml)
            } else {
                "$volumeMlInt"
            }
        }
        val volumeOz = volumeMl * UnitSettingData.PROPORTION_ML_TO_OZ
        val scaled = MathUtils.roundToOneDecimal(volumeOz)
        // A whole ounce value is printed without a fractional part. Otherwise the value from
        // MathUtils.roundToOneDecimal is printed as it is.
        val formatted = if (scaled == scaled.roundToInt().toFloat()) {
            "${scaled.roundToInt()}"
        } else {
            "${MathUtils.roundToOneDecimal(volumeOz)}"
        }
        return if (withUnit) {
            "$formatted" + " " + context.getString(R.string.fl_oz)
        } else {
            "$formatted"
        }
    }

    /**
     * 格式化数字字符串，添加千分位分隔符。
     *
     * @param volumeString 原始数字字符串。
     * @return 格式化后的字符串，解析失败时为空串。
     */
    fun formatNumberString(volumeString: String): String {
        if (TextUtils.isEmpty(volumeString)) {
            return ""
        }
        var str = ""
        val num = NumberFormat.getInstance()
        try {
            // The input is parsed with the default locale and regrouped with thousands separators.
            // For example, "2500" becomes "2,500" in locales that use a comma.
            str = DecimalFormat("#,###").format(num.parse(volumeString))
        } catch (e: ParseException) {
            // A parse failure is only logged, and the method returns an empty string.
            e.printStackTrace()
        }
        return str
    }

    /**
     * 将毫升值转换为当前单位的数值字符串。
     *
     * @param volumeMl 以毫升为单位的水量值。
     * @return 当前单位下的数值（不含单位标签）。
     */
    fun formatVolumeNumber(volumeMl: Float): String {
        // 按当前单位输出数值，毫升取整。
        return if (getVolumeUnit() == UnitSettingData.UNIT_ML) {
            "${volumeMl.roundToInt()}"
        } else {
            "${MathUtils.roundToOneDecimal(volumeMl * UnitSettingData.PROPORTION_ML_TO_OZ)}"
        }
    }
}
