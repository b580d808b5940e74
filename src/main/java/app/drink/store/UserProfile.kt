/*
 * Reads and writes the user's gender, height, weight and target weight, and derives BMI from them.
 * The height and weight defaults depend on the stored gender code. Setters return early when the
 * value is unchanged. Otherwise they write the key, notify the matching provider content URI and
 * call AppSingleton.refresh.
 */
package app.drink.store

import android.content.Context
import androidx.core.net.toUri
import app.base.AppContextHolder
import app.storage.KeyValueStore
import com.prinotec.waterpal.common.utils.MathUtils
import app.network.api.AppSingleton
import com.prinotec.cnframework.mmkv.HBMMKVProvider
import com.prinotec.waterpal.R
import com.tencent.mmkv.MMKV
import kotlin.math.pow

/**
 * 用户档案与身体指标的读写封装。
 */
object UserProfile {

    /**
     * 获取性别偏好（200 为女性，201 为男性）。
     */
    fun getGender(): Int {
        // 解析当前性别偏好设置。
        return KeyValueStore.get("MMKV_USER_GENDER", 200)
    }

    /**
     * 获取当前性别标签文本。
     *
     * @param context 用于读取字符串资源。
     * @return 本地化后的性别文本（如"男"/"女"）。
     */
    fun getGenderLabel(context: Context): String {
        // 解析当前性别的本地化显示名称。
        val gender = getGender()
        // Only 200 maps to the female label; 201 and any other code get the male label.
        val resId = if (gender == 200) {
            R.string.female
        } else {
            R.string.male
        }
        return context.getString(resId)
    }

    /**
     * 获取用户身高（厘米）。
     */
    fun getHeight(): Float {
        // 优先读取缓存的身高值，缺省时按性别给默认值。
        val heightDefault = if (getGender() == 201) 170f else 160f
        // The gender-based default applies while no height is stored, so changing gender alone
        // changes the reported height; the same holds for weight below.
        return KeyValueStore.get("MMKV_USER_HEIGHT", heightDefault)
    }

    /**
     * 获取用户体重（千克）。
     */
    fun getWeight(): Float {
        // 优先读取缓存的体重值，缺省时按性别给默认值。
        val weightDefault = if (getGender() == 201) 60f else 50f
        return KeyValueStore.get("MMKV_USER_WEIGHT", weightDefault)
    }

    /**
     * 计算用户 BMI。
     */
    fun getBMI(): Float {
        // Weight in kg is divided by height in metres squared. With the defaults for code 200, 50
        // / 1.6² = 19.53.
        return getWeight() / (getHeight() / 100.0).pow(2.0).toFloat()
    }

    /**
     * 获取目标体重（千克）。
     */
    fun getTargetWeight(): Float {
        // 目标体重默认按 BMI 21 计算，并确保不低于下限值。
        val proposal = MathUtils.roundToOneDecimal(getHeight() * (getHeight() * 21) / 10000)
        // The default target is BMI 21 at the current height: 160 cm gives 1.6² * 21 = 53.76,
        // rounded by MathUtils.roundToOneDecimal. A floor of 1 applies.
        return KeyValueStore.get(
            "MMKV_USER_TARGET_WEIGHT",
            if (proposal < 1) 1f else proposal.toFloat()
        )
    }

    // The property names the newer weight, me and guide code reads and writes them by.
    var height: Float @JvmName("height") get() = getHeight()
        @JvmName("height") set(value) = setHeight(value)
    var weight: Float @JvmName("weight") get() = getWeight()
        @JvmName("weight") set(value) = setWeight(value)
    /**
     * Read-only and recomputed on every read from the current weight and height.
     */
    val bmi: Float @JvmName("bmi") get() = getBMI()
    var targetWeight: Float @JvmName("targetWeight") get() = getTargetWeight()
        @JvmName("targetWeight") set(value) = setTargetWeight(value)

    /**
     * 设置用户身高（厘米）。
     *
     * @param heightCm 身高值（厘米）。
     */
    fun setHeight(heightCm: Float) {
        // Compares against the stored-or-default height. Storing the default value while nothing
        // is stored writes nothing, so the height keeps following gender.
        if (heightCm == getHeight()) {
            return
        }

        // 保存身高到本地配置存储并通知变更。
        MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putFloat("MMKV_USER_HEIGHT", heightCm)
        val context = AppContextHolder.get()
        val uri = "${HBMMKVProvider.getProviderUri(context)}/hbmmkv_file_default/MMKV_USER_HEIGHT".toUri()
        context.contentResolver.notifyChange(uri, null)

        AppSingleton.refresh()
    }

    /**
     * 设置用户体重（千克）。
     *
     * @param weightKg 体重值（千克）。
     */
    fun setWeight(weightKg: Float) {
        if (weightKg == getWeight()) {
            return
        }

        MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putFloat("MMKV_USER_WEIGHT", weightKg)
        val context = AppContextHolder.get()
        val uri = "${HBMMKVProvider.getProviderUri(context)}/hbmmkv_file_default/MMKV_USER_WEIGHT".toUri()
        context.contentResolver.notifyChange(uri, null)

        AppSingleton.refresh()
    }

    /**
     * 设置目标体重（千克）。
     *
     * @param weightKg 目标体重值（千克）。
     */
    fun setTargetWeight(weightKg: Float) {
        val proposal = MathUtils.roundToOneDecimal(getHeight() * (getHeight() * 21) / 10000)
        // Checks against the same stored-or-default value that getTargetWeight returns, and
        // compares the raw argument before any clamping.
        if(weightKg == KeyValueStore.get("MMKV_USER_TARGET_WEIGHT", if (proposal < 1) 1f else proposal.toFloat())) {
            return
        }
        // Values below 1 are stored as 1, the same floor the default uses; for example, 0.5 is
        // saved as 1.
        KeyValueStore.put("MMKV_USER_TARGET_WEIGHT", if (weightKg < 1) 1f else weightKg)

        val context = AppContextHolder.get()
        val uri = "${HBMMKVProvider.getProviderUri(context)}/hbmmkv_file_default/MMKV_USER_TARGET_WEIGHT".toUri()
        context.contentResolver.notifyChange(uri, null)
        AppSingleton.refresh()
    }

}
