/*
 * Reads and writes drinking settings and the drink type list, keeping each value in MMKV. Writes
 * are announced through ContentResolver.notifyChange on a URI made of the provider base, the file
 * name and the key. Scalar settings are read through KeyValueStore with a default. The drink type
 * list lives in drinkTypes: loadDrinkTypes fills it once, and saveDrinkTypes replaces it and
 * stores it as JSON. The default daily target is derived from UserProfile's weight and the stored
 * gender and exercise codes.
 */
package app.drink.store

import android.content.Context
import android.net.Uri
import androidx.core.net.toUri
import app.base.AppContextHolder
import app.storage.KeyValueStore
import app.network.api.AppSingleton
import app.report.ErrorReporter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.prinotec.cnframework.mmkv.HBMMKVProvider
import com.prinotec.waterpal.R
import com.prinotec.waterpal.data.bean.DrinkType
import com.tencent.mmkv.MMKV
import kotlin.math.log10
import kotlin.math.roundToInt

/**
 * 饮水设置与目标的读写封装。
 */
object DrinkSettings {

    /**
     * In-memory cache shared by every method here. loadDrinkTypes returns this very object once it
     * is non-empty, so callers that change its entries change the cache.
     */
    @JvmField
    val drinkTypes: MutableList<DrinkType> = ArrayList()

    /**
     * 获取默认每日饮水目标（毫升）。
     */
    fun getDefaultDrinkTarget(): Float {
        // 按体重估算建议饮水量，并根据性别/运动强度做简单调整。
        val weight = UserProfile.getWeight()
        // Piecewise estimate from weight in kg. The log curve gives about 1211 at 45 and about
        // 3804 at 126, so it roughly meets the fixed 1200 and 3800 at both ends.
        val target = when {
            weight >= 126 -> 3800f
            weight >= 45 -> 5798.8f * log10(weight) - 8375.5f
            else -> 1200f
        }

        var result = target
        val gender = KeyValueStore.get("MMKV_USER_GENDER", 200)
        // Gender code 200, which is also the default when none is stored, lowers the estimate by a
        // tenth.
        if (gender == 200) {
            result *= 0.9f
        }
        val exerciseType = KeyValueStore.get("MMKV_EXERCISE_LEVEL", 500)
        // Codes 501, 502 and 503 scale by 1, 1.2 and 1.4, while 500 and any other value scale by
        // 5/6. Example: 60 kg gives about 1935.6, times 0.9 is 1742.1, times 5/6 is 1451.7, and
        // rounding to tens returns 1450.
        result *= when (exerciseType) {
            501 -> 1f
            502 -> 6f / 5f
            503 -> 7f / 5f
            else -> 5f / 6f
        }
        // 按 10 毫升取整
        return (result * 0.1f).roundToInt() * 10f
    }


    /**
     * 获取每日饮水目标（毫升）。
     */
    fun getDrinkTarget(): Float {
        // A stored target wins. Otherwise the default is recomputed on each call, so it follows
        // later weight, gender or exercise changes.
        return KeyValueStore.get("MMKV_DRINK_TARGET", getDefaultDrinkTarget())
    }

    /**
     * 获取单次饮水量（毫升）。
     */
    fun getDrinkVolume(): Float {
        // 获取用户自定义的单次饮水量。
        return KeyValueStore.get("MMKV_DRINK_VOLUME", 200f)
    }

    /**
     * 获取饮水模式。
     */
    fun getDrinkMode(): Int {
        // 读取饮水模式。
        return KeyValueStore.get("MMKV_DRINK_MODE", 700)
    }

    /**
     * 设置饮水模式。
     */
    fun setDrinkMode(mode: Int) {
        // 保存饮水模式配置并通知变更。
        MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putInt("MMKV_DRINK_MODE", mode)
        val context = AppContextHolder.get()
        val uri = "${HBMMKVProvider.getProviderUri(context)}/hbmmkv_file_default/MMKV_DRINK_MODE".toUri()
        context.contentResolver.notifyChange(uri, null)
    }

    /**
     * 设置每日饮水目标（毫升）。
     * @param drinkTargetMl 每日饮水目标（毫升）
     */
    fun setDrinkTarget(drinkTargetMl: Float) {
        // This is an exact float comparison against the stored-or-default target. Passing a value
        // equal to the computed default while nothing is stored writes nothing, so the target
        // keeps following the default.
        if (drinkTargetMl == getDrinkTarget()) {
            return
        }

        // 保存自定义的每日饮水目标（毫升）。
        MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putFloat("MMKV_DRINK_TARGET", drinkTargetMl)
        val context = AppContextHolder.get()
        val uri = "${HBMMKVProvider.getProviderUri(context)}/hbmmkv_file_default/MMKV_DRINK_TARGET".toUri()
        context.contentResolver.notifyChange(uri, null)

        DrinkRepository.WaterStats.refresh()
        AppSingleton.refresh()
    }

    /**
     * 设置单次饮水量（毫升）。
     * @param drinkVolumeMl 单次饮水量（毫升）
     */
    fun setDrinkVolume(drinkVolumeMl: Float) {
        // 保存自定义的单次饮水量（毫升）。
        MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putFloat("MMKV_DRINK_VOLUME", drinkVolumeMl)
        val context = AppContextHolder.get()
        val uri = "${HBMMKVProvider.getProviderUri(context)}/hbmmkv_file_default/MMKV_DRINK_VOLUME".toUri()
        context.contentResolver.notifyChange(uri, null)
    }

    /**
     * 获取当前选择的饮水种类
     */
    fun getSelectedDrinkType(): DrinkType {
        // The cache is read without loading it. Before loadDrinkTypes has run, or when no entry is
        // selected, this returns DrinkType.default.
        return drinkTypes.firstOrNull { it.isSelected } ?: DrinkType.default
    }

    /**
     * The selected drink type; setting it marks the stored type with the same id as the only
     * selected one and saves the list.
     */
    var currentDrink: DrinkType
        get() = getSelectedDrinkType()
        set(drinkType) {
            val context = AppContextHolder.get()
            val list = loadDrinkTypes(context)
            // Entries are matched by id only and the passed object itself is not stored. If no
            // stored id matches, every entry ends up unselected.
            list.forEach { it.isSelected = it.id == drinkType.id }
            saveDrinkTypes(context, list)
        }

    /**
     * Puts a drink type in place of the stored one with the same id, or adds it at the end, and
     * saves the list.
     */
    fun addDrinkType(context: Context, drinkType: DrinkType) {
        // Works on a copy, so saveDrinkTypes sees a different list and replaces the cache contents
        // with it.
        val list = loadDrinkTypes(context).toMutableList()
        val index = list.indexOfFirst { it.id == drinkType.id }
        if (index >= 0) list[index] = drinkType else list.add(drinkType)
        saveDrinkTypes(context, list)
    }

    /**
     * 加载饮品种类列表：内存 -> MMKV 缓存（版本升级时补全 assets 中新增项并回写）-> assets 默认。
     *
     * @param context 用于读取 assets 与访问资源。
     * @return 包含默认与缓存数据的饮品种类列表。
     */
    fun loadDrinkTypes(context: Context): List<DrinkType> {
        val MMKV_FILE_NAME_DRINK_TYPE = "drink_type"
        val MMKV_KEY_DRINK_TYPE_LIST = "MMKV_KEY_DRINK_TYPE_LIST"
        val MMKV_KEY_DRINK_TYPE_LIST_VERSION = "MMKV_KEY_DRINK_TYPE_LIST_VERSION"
        // Once the cache is filled, neither MMKV nor the assets are read again in this process.
        if (drinkTypes.isNotEmpty()) {
            return drinkTypes
        }
        try {
            val mmkv = MMKV.mmkvWithID(MMKV_FILE_NAME_DRINK_TYPE, MMKV.MULTI_PROCESS_MODE)
            val drinkTypeListString = mmkv.getString(MMKV_KEY_DRINK_TYPE_LIST, "") ?: ""
            if (drinkTypeListString.isNotEmpty()) {
                // 尝试读取饮品列表版本号
                val savedMmkv = MMKV.mmkvWithID(MMKV_FILE_NAME_DRINK_TYPE, MMKV.MULTI_PROCESS_MODE)
                // A list saved without a version key counts as the current version 238, so it is
                // used as stored and is not merged with the assets.
                val cachedVersion = savedMmkv.getInt(MMKV_KEY_DRINK_TYPE_LIST_VERSION, 238)
                val json = Gson().fromJson<MutableList<DrinkType>>(
                    drinkTypeListString,
                    object : TypeToken<ArrayList<DrinkType?>?>() {
                    }.getType()
                )
                drinkTypes.addAll(json)

                // For older caches, each asset entry replaces the cached one with the same id but
                // keeps its isSelectable and isSelected. Asset ids that are not cached are
                // appended, and cached entries missing from the assets stay.
                if (238 > cachedVersion) {
                    //后加的数据需补充进去
                    val defaultJson =
                        context.assets.open("drink/drink_type.json").bufferedReader()
                            .use { it.readText() }

                    // 反序列化为 List<DrinkType>
                    val type = object : TypeToken<ArrayList<DrinkType?>?>() {
                    }.getType()

                    val defaultList = Gson().fromJson<MutableList<DrinkType>>(defaultJson, type)

                    for (drinkType in defaultList) {
                        val first = drinkTypes.firstOrNull { it.id == drinkType.id }
                        if (first != null) {
                            drinkType.isSelectable = first.isSelectable
                            drinkType.isSelected = first.isSelected
                            drinkTypes[drinkTypes.indexOf(first)] = drinkType
                        } else {
                            drinkTypes.add(drinkType)
                        }
                    }
                    MMKV.mmkvWithID(MMKV_FILE_NAME_DRINK_TYPE, MMKV.MULTI_PROCESS_MODE)
                        .putInt(MMKV_KEY_DRINK_TYPE_LIST_VERSION, 238)

                    // The cache itself is passed, so saveDrinkTypes keeps it and only rewrites
                    // MMKV with the merged list and the current version.
                    saveDrinkTypes(context, drinkTypes)
                }

                return drinkTypes
            }
        } catch (e: Exception) {
            // 异常上报
            ErrorReporter.report(e)
        }
        // This is reached when nothing is cached or the cached path threw. The asset defaults are
        // only held in memory here and reach MMKV on the next save.
        try {
            val defaultDebugJson = context.assets.open("drink/drink_type.json")
                .bufferedReader()
                .use { it.readText() }
            val typeDebug = object : TypeToken<ArrayList<DrinkType?>?>() {
            }.getType()
            val defaultDebugList: ArrayList<DrinkType?>? =
                Gson().fromJson<ArrayList<DrinkType?>>(defaultDebugJson, typeDebug)
            // A null parse result, as Gson returns for empty input, throws at the non-null
            // assertion and is reported, and nothing is added.
            drinkTypes.addAll(defaultDebugList!! as MutableCollection<out DrinkType>)
        } catch (e: Exception) {
            // 异常上报
            ErrorReporter.report(e)
        }

        return drinkTypes
    }

    /**
     * 保存饮品种类列表到 MMKV（JSON 序列化后保存）。
     *
     * @param context 用于通知 ContentResolver 变更。
     * @param list 要持久化的饮品种类列表。
     */
    fun saveDrinkTypes(context: Context, list: List<DrinkType>) {
        val MMKV_FILE_NAME_DRINK_TYPE = "drink_type"
        val MMKV_KEY_DRINK_TYPE_LIST = "MMKV_KEY_DRINK_TYPE_LIST"
        val MMKV_KEY_DRINK_TYPE_LIST_VERSION = "MMKV_KEY_DRINK_TYPE_LIST_VERSION"
        // When the caller passes the cache itself, clearing first would empty the list before
        // copying it back, so the copy is skipped.
        if (drinkTypes !== list) {
            drinkTypes.clear()
            drinkTypes.addAll(list)
        }
        // Every save stamps version 238, so a later load never merges assets into a list saved by
        // this method.
        MMKV.mmkvWithID(MMKV_FILE_NAME_DRINK_TYPE, MMKV.MULTI_PROCESS_MODE)
            .putInt(MMKV_KEY_DRINK_TYPE_LIST_VERSION, 238)

        MMKV.mmkvWithID(MMKV_FILE_NAME_DRINK_TYPE, MMKV.MULTI_PROCESS_MODE)
            .putString(MMKV_KEY_DRINK_TYPE_LIST, Gson().toJson(list))
        val uri: Uri = "${HBMMKVProvider.getProviderUri(context)}/$MMKV_FILE_NAME_DRINK_TYPE/$MMKV_KEY_DRINK_TYPE_LIST".toUri()
        context.contentResolver.notifyChange(uri, null)
    }

    /**
     * 获取可选择的饮品种类列表
     */
    fun getSelectableDrinkTypes(context: Context): List<DrinkType> {
        return loadDrinkTypes(context)
            .filter { it.isSelectable }
    }

    /**
     * 获取当前选择的饮水音效URI
     */
    fun getDrinkSoundUri(): String {
        return KeyValueStore.get("MMKV_DRINK_SOUND_URI", "android.resource://" + AppContextHolder.get().packageName  + "/" + R.raw.dingdong)
    }

    /**
     * 设置饮水音效URI
     */
    fun setDrinkSoundUri(reminderSoundUriString: String) {
        KeyValueStore.put("MMKV_DRINK_SOUND_URI", reminderSoundUriString)
    }

    /**
     * 是否启用饮水提醒音效
     */
    fun isSoundEnabled(): Boolean {
        return KeyValueStore.get("MMKV_DRINK_SOUND_ENABLED", true)
    }

    /**
     * 设置是否启用饮水提醒音效
     */
    fun setSoundEnabled(enabled: Boolean) {
        MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putBoolean("MMKV_DRINK_SOUND_ENABLED", enabled)

        val uri = "${HBMMKVProvider.getProviderUri(AppContextHolder.get())}/hbmmkv_file_default/MMKV_DRINK_SOUND_ENABLED".toUri()
        AppContextHolder.get().contentResolver.notifyChange(uri, null)
    }

    /**
     * 是否使用自定义音效
     */
    fun isSoundUseCustomAudio(): Boolean {
        return KeyValueStore.get("MMKV_DRINK_SOUND_USE_CUSTOM_AUDIO", false)
    }

    /**
     * 设置是否使用自定义音效
     */
    fun setSoundUseCustomAudio(enabled: Boolean) {
        MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putBoolean("MMKV_DRINK_SOUND_USE_CUSTOM_AUDIO", enabled)
    }
}
