/*
 * Holds the ad configuration in memory: whether ads are enabled, the ad lists for each placement,
 * each vendor's app id and a few display flags. Both init and load first read the saved config
 * (the downloaded file, else the bundled asset) so ads can work before any network call. Only
 * init, and only in the main process, starts a background HandlerThread, fetches the remote
 * config, and fetches again each time the app returns to the foreground. A successful fetch is
 * written to disk on that worker thread and parsed into the maps, then each vendor SDK with an app
 * id is started. Listeners hear only when a fetch switches ads from off to on.
 */
package com.prinotec.cnadunion

import android.app.Activity
import android.app.Application
import android.app.ActivityManager
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.widget.Toast
import ad.manager.AdEntry
import ad.manager.AdHelper
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.prinotec.cnadunion.advendor.oneway.HBOneWayAdHelper
import com.prinotec.cnadunion.advendor.qq.HBQQAdHelper
import com.prinotec.cnadunion.advendor.tt.HBTTAdHelper
import com.prinotec.cnadunion.utils.CustomCallback
import com.prinotec.cnadunion.utils.RequestManager
import com.prinotec.cnadunion.utils.reportException
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import org.json.JSONObject
import java.io.File
import java.io.FileInputStream
import java.nio.charset.Charset

object HBAdConfigManager {

    //default value is false
    var adEnable = false


    internal var versionName: String = ""
    internal var channelId: String = ""
    internal var debug = false
    internal var appId: String = ""

    /**
     * Keyed by placement string. It is replaced whole only when a config has ads enabled and a
     * non-empty placement map, so a config that turns ads off leaves the previous entries here.
     */
    private var adPlacementMap: HashMap<String, AdPlacementInfo> = HashMap()
    /**
     * initVendor reads the keys "toutiao", "tengxun" and "oneway"; other keys are kept but unused
     * in this file.
     */
    private var adVendorMap: HashMap<String, AdVendorInfo> = HashMap()

    var ltvDay = 0
    var isShowRewardVideo = true
    var isConfirmAdsAlert = true

    const val TAG = "HBAdConfigManager"
    /**
     * Joined to filesDir as filesDir + "/goldenads/ad_config.json"; CONFIG_NAME also names the
     * asset read as a fallback.
     */
    const val CONFIG_DOWNLOAD_DIRECTORY = "/goldenads"
    const val CONFIG_NAME = "ad_config.json"

    /**
     * Lets only one fetch be in flight; onResponse and onFailure both clear it, so the next
     * foreground switch can fetch again.
     */
    private var isRequestingAdConfig = false

    //广告启用监听
    val adStatusListeners = mutableListOf<AdStatusListener>()

    /**
     * Stays null until init runs in the main process; while null, a fetched config is still parsed
     * but is not saved to disk.
     */
    private var workHandler: Handler? = null

    /**
     * 获取广告配置信息
     * @param context Context 应用上下文
     */
    internal fun requestRemoteConfig(context: Context) {
        // A call made while a fetch is pending is dropped rather than queued.
        if (isRequestingAdConfig) {
            return
        }
        isRequestingAdConfig = true
        RequestManager.getRetrofit()
            .create(AdConfigRequest::class.java)
            .getAdConfig().enqueue(object : CustomCallback("getAdConfig") {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    super.onResponse(call, response)
                    isRequestingAdConfig = false
                }

                override fun onFailure(call: Call<ResponseBody>, throwable: Throwable) {
                    super.onFailure(call, throwable)
                    isRequestingAdConfig = false
                }

                override fun onResponseSucceed(data: Any) {
                    // A payload that is not a JSONObject is ignored, which leaves all current
                    // state unchanged.
                    val config = data as? JSONObject ?: return
                    print("request config:" + jsonFormatter(config.toString()))
                    // The disk write runs on the worker thread, and the parsing below does not
                    // wait for it, so memory can be updated before the file is.
                    workHandler?.post(Runnable {
                        val destination = File(context.filesDir.path + "$CONFIG_DOWNLOAD_DIRECTORY/$CONFIG_NAME")
                        if (destination.exists()) {
                            // The file is deleted and recreated so it holds only this response;
                            // mkdir makes just the last directory, since filesDir already exists.
                            destination.delete() //delete it
                        }
                        val dir = File(context.filesDir.path + CONFIG_DOWNLOAD_DIRECTORY)
                        if (!dir.exists()) {
                            dir.mkdir()
                        }
                        destination.createNewFile() //create empty file

                        //write down all bytes to file
                        destination.writeBytes(config.toString().toByteArray(charset = Charset.defaultCharset()))
                    })

                    // parse data
                    val placementMap: String = config.optString("ad_placement_map")
                    val vendor: String = config.optString("ad_vendor")
                    // A missing "enable" reads as 0, so ads are off by default. A missing
                    // "isShowRewardVideo" counts as shown. A missing "ltvDay" becomes 0.
                    val enableFlag = config.optInt("enable", 0)
                    isShowRewardVideo = config.optInt("isShowRewardVideo", 1) == 1
                    ltvDay = config.optInt("ltvDay")
                    var isEnabled = enableFlag == 1

                    // The old value is kept to catch an off-to-on change. For example, if the
                    // cache held false and the fetch brings enable=1, the listeners fire; if both
                    // are true, they do not.
                    val isAdEnableFromCache = adEnable
                    adEnable = isEnabled

                    // Unlike loadDownloadedConfig, this path never reads "isConfirmAdsAlert".
                    if (placementMap.isNotEmpty() && adEnable) {
                        adPlacementMap = Gson().fromJson(
                            placementMap,
                            object : TypeToken<HashMap<String, AdPlacementInfo>>() {}.type
                        )
                        adVendorMap = Gson().fromJson(
                            vendor,
                            object : TypeToken<HashMap<String, AdVendorInfo>>() {}.type
                        )
                        //init ads with app info
                        initVendor(context)

                        if (adEnable && adEnable != isAdEnableFromCache) {
                            adStatusListeners.forEach {
                                it.onAdEnabled()
                            }
                        }
                    }
                }
            })
    }

    /**
     * 判断广告位是否启用并行请求
     * @return Boolean 是否启用
     */
    fun isAdPlacementParallelEnable(adPlacement: String): Boolean {
        // An unknown placement gives false; only the value 1 counts as enabled.
        val adPlacementInfo = adPlacementMap[adPlacement]
        if (adPlacementInfo != null) {
            return adPlacementInfo.adParallelEnable == 1
        }
        return false
    }

    /**
     * 获取广告位置的广告
     * @param adPlacementType 广告类型
     * @param adPlacement 广告位置
     * @return 广告信息
     */
    fun getAdPlacementAdInfos(adPlacementType: Int, adPlacement: String): List<AdInfo> {
        // An empty list is returned when ads are off, the placement is unknown, or the requested
        // type differs from the placement's type.
        if (!adEnable) {
            return emptyList()
        }
        val infos = adPlacementMap[adPlacement]
            ?: return emptyList()
        if (adPlacementType != infos.adPlacementType) {
            return emptyList()
        }

        // Only entries with status 0 are kept. Each is stamped with its placement's id and type,
        // which changes the AdInfo objects held in the map, so repeated calls write the same
        // values again.
        val datas = infos.adInfoList.filter { it.status == 0 }
        datas.onEach {
            it.adPlacementId = infos.adPlacementId
            it.adPlacementType = infos.adPlacementType
        }

        return if (datas.isNullOrEmpty()) {
            emptyList()
        } else {
            datas
        }
    }


    /**
     * Finds the entry for this pid among the running app processes; returns null when there is no
     * ActivityManager or the pid is not listed.
     */
    private fun getProcessName(context: Context): String? {
        val currentProcessId = android.os.Process.myPid()
        val mActivityManager: ActivityManager? =
            context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        for (processInfo in mActivityManager?.runningAppProcesses ?: emptyList()) {
            if (processInfo.pid == currentProcessId) {
                return processInfo.processName
            }
        }
        return null
    }

    /**
     * 初始化广告sdk
     * @param context Context 应用上下文
     */
    internal fun initVendor(context: Context) {
        //头条广告
        if (!HBTTAdHelper.inited && adVendorMap["toutiao"]?.appId?.isNotEmpty() == true) {
            HBTTAdHelper.init(context, adVendorMap["toutiao"]!!.appId)
        }
        //腾讯广告
        if (!HBQQAdHelper.inited && adVendorMap["tengxun"]?.appId?.isNotEmpty() == true) {
            HBQQAdHelper.init(context, adVendorMap["tengxun"]!!.appId)
        }
        //one way
        if (!HBOneWayAdHelper.inited && adVendorMap["oneway"]?.appId?.isNotEmpty() == true) {
            HBOneWayAdHelper.init(context, adVendorMap["oneway"]!!.appId)
        }
    }

    /**
     * The steps run in order: store the app fields, show a toast when debug is set, load the saved
     * config, then run the process check.
     */
    fun init(
        application: Application, appId: String, channelId: String, versionName: String, debug: Boolean
    ) {
        this.versionName = versionName
        this.channelId = channelId
        this.appId = appId
        this.debug = debug

        if (debug) {
            Toast.makeText(application, "当前广告库为测试环境", Toast.LENGTH_SHORT).show()
        }

        // 从本地读取配置信息
        loadDownloadedConfig(application)

        val processName: String? = getProcessName(application)
        // Any process whose name differs from the package name stops after the local load, with no
        // worker thread, no fetch and no lifecycle callbacks.
        if (processName == null || processName.equals(
                application.packageName, ignoreCase = true
            ).not()
        ) {
            return
        }

        // 创建一个新的HandlerThread
        val handlerThread = HandlerThread("AdHandlerThread")
        handlerThread.start()
        // 获取HandlerThread的Looper对象
        val looper = handlerThread.looper
        workHandler = Handler(looper)

        // This fetch and the one from the first onActivityStarted can overlap;
        // isRequestingAdConfig drops the second while the first is pending.
        requestRemoteConfig(application)

        // 注册生命周期回调
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            // Counts started activities minus stopped ones; a start seen at 0 means the app has
            // come to the foreground.
            var startedActivityCount = 0

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            }

            override fun onActivityStarted(activity: Activity) {
                if (startedActivityCount == 0) {
                    // 第一个Activity启动，应用切前台
                    requestRemoteConfig(application)
                }
                startedActivityCount += 1
            }

            override fun onActivityResumed(activity: Activity) {
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
                startedActivityCount -= 1
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }
        })
    }

    /**
     * [init] without a fetch of its own: reads the config that [AdHelper] fetches and stores in the same
     * file, and again each time its fetch turns ads on.
     */
    fun load(application: Application, appId: String, channelId: String, versionName: String, debug: Boolean) {
        this.versionName = versionName
        this.channelId = channelId
        this.appId = appId
        this.debug = debug
        loadDownloadedConfig(application)
        // An entry is added on every call, so calling load twice rereads the file twice per enable
        // signal.
        AdHelper.adEntries.add(object : AdEntry {
            override fun onAdEnabled() = loadDownloadedConfig(application)
        })
    }

    /**
     * 读取本地广告配置
     * @param context Context 应用上下文
     */
    private fun loadDownloadedConfig(context: Context) {
        // Any read or parse error goes to reportException, and fields assigned before the failure
        // keep their new values.
        try {
            getDownloadConfigString(context)?.let {
                jsonFormatter(it)
                if (it.isNotEmpty()) {
                    // parse data
                    val jsonObject = JSONObject(it)
                    // optString gives "" for a missing key, so a config without placements skips
                    // the map update.
                    val placementMap: String? = jsonObject.optString("ad_placement_map")
                    val vendor: String? = jsonObject.optString("ad_vendor")
                    ltvDay = jsonObject.optInt("ltvDay")
                    isShowRewardVideo = jsonObject.optInt("isShowRewardVideo", 1) == 1
                    // This is the only place isConfirmAdsAlert is set; without the key it stays
                    // true.
                    isConfirmAdsAlert = jsonObject.optInt("isConfirmAdsAlert", 1) == 1
                    adEnable = jsonObject.optInt("enable", 0) == 1

                    if (!placementMap.isNullOrEmpty() && adEnable) {
                        adPlacementMap = Gson().fromJson(
                            placementMap, object : TypeToken<HashMap<String, AdPlacementInfo>>() {}.type
                        )
                        adVendorMap = Gson().fromJson(vendor, object : TypeToken<HashMap<String, AdVendorInfo>>() {}.type)
                        //init ads with app info
                        initVendor(context)
                    }
                }
            }
        } catch (e: Exception) {
            e.reportException()
        }
    }

    internal fun print(str: String) {
        var str = str
        while (str.length > 2000) {
            str.substring(0, 2000)
            str = str.substring(2000)
        }
    }

    /**
     * Reparses the string and writes it back with pretty printing; malformed JSON throws from
     * JsonParser.
     */
    internal fun jsonFormatter(json: String): String {
        val gson: Gson = GsonBuilder().setPrettyPrinting().create()
        val je: JsonElement = JsonParser.parseString(json)
        return gson.toJson(je)
    }

    /**
     * The downloaded file comes first and the bundled asset second. Null is returned only when the
     * asset cannot be read, and errors while reading the file pass to the caller.
     */
    fun getDownloadConfigString(context: Context): String? {
        val file = File("${context.filesDir.path}$CONFIG_DOWNLOAD_DIRECTORY/$CONFIG_NAME")
        if (file.exists()) {
            val inputStream = FileInputStream(file)
            val result = StringBuilder()
            val buffer = ByteArray(1024)
            var length: Int
            while (inputStream.read(buffer).also { length = it } != -1) {
                result.append(String(buffer, 0, length))
            }
            inputStream.close()
            return result.toString()
        } else {
            // Load the JSON file from the assets directory
            return try {
                val inputStream = context.resources.assets.open(CONFIG_NAME)
                val buffer = ByteArray(inputStream.available())
                inputStream.read(buffer)
                inputStream.close()
                val json = String(buffer, Charsets.UTF_8)
                json
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

}
