/*
 * Holds the process-wide ad configuration in a singleton. init records the app identity and reads
 * a JSON config, preferring a downloaded file and falling back to a bundled asset. It sets flags
 * from that config; when the config is enabled, it also fills placementMap and vendorMap with Gson
 * and starts vendor SDKs. Only in the main process does it then start a background HandlerThread,
 * ask once for the remote config and register lifecycle callbacks. The query methods read
 * placementMap, so they return false or empty until init has loaded an enabled config.
 */
package ad.manager

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Process
import android.util.Log
import android.widget.Toast
import ad.device.id.AdNetworkHolder
import ad.switchmap.banner.UnionAdStore
import ad.switchmap.full.ToutiaoAdHelper
import ad.switchmap.reward.AdConfig
import app.report.ErrorReporter
import com.prinotec.cnadunion.AdConfigRequest
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import java.io.File
import java.io.FileInputStream

object AdHelper {

    /**
     * Set by requestConfig and never reset here, so the remote config is requested at most once
     * per process.
     */
    internal var started = false
    var debug = false
    var enabled = false
    var confirmAds = true
    var versionName = ""
    var channelId = ""
    var appId = ""
    /**
     * Keyed by placement name and replaced as a whole when init parses the config; it stays empty
     * if the config is disabled or lacks placements.
     */
    var placementMap = HashMap<String, PlacementConfig>()
    var vendorMap = HashMap<String, VendorConfig>()
    val adEntries = mutableListOf<AdEntry>()

    /**
     * Created only when init runs in the main process; it stays null otherwise.
     */
    private var handler: Handler? = null

    fun init(application: Application, appId: String, channelId: String, versionName: String, debug: Boolean) {
        Log.d("TAG", "init versionName:$versionName, channelId:$channelId, appId:$appId, debug:$debug")
        AdHelper.versionName = versionName
        AdHelper.channelId = channelId
        AdHelper.appId = appId
        this.debug = debug
        if (debug) {
            Toast.makeText(application, "当前广告库为测试环境", Toast.LENGTH_SHORT).show()
        }

        // An exception while reading or parsing is reported, and init goes on to the process
        // check. Fields assigned before the failure keep their new values; for example, enabled
        // may already be true when the map parsing throws.
        try {
            val content = readConfig(application)
            Log.d("TAG", "load downloaded config:${formatJson(content ?: "")}")
            if (!content.isNullOrEmpty()) {
                val json = JSONObject(content)
                // These flags default to 1 when the key is missing, so they are on unless the
                // config gives another number. "enable" defaults to 0, so a config without it,
                // such as {"ltvDay":3}, leaves ads disabled.
                val reward = json.optInt("isShowRewardVideo", 1)
                setShowRewardVideo(reward == 1)
                val alert = json.optInt("isConfirmAdsAlert", 1)
                confirmAds = alert == 1
                val ltvDay = json.optInt("ltvDay", 0)
                // A missing or non-positive ltvDay leaves the setting untouched.
                if (ltvDay > 0) setLtvDay(ltvDay)
                enabled = json.optInt("enable", 0) == 1
                val adPlacement = json.optString("ad_placement_map")
                val ad_vendor = json.optString("ad_vendor")
                // Both maps are replaced only when placements are present and the config is
                // enabled; otherwise the earlier maps remain.
                if (adPlacement.isNotEmpty() && enabled) {
                    placementMap = Gson().fromJson(adPlacement, object : TypeToken<HashMap<String, PlacementConfig>>() {}.type)
                    vendorMap = Gson().fromJson(ad_vendor, object : TypeToken<HashMap<String, VendorConfig>>() {}.type)
                    initSdks(application)
                }
            }
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }

        // Finds this process's name by matching its pid in runningAppProcesses; if no entry
        // matches, processName stays null and init returns below.
        val pid = Process.myPid()
        var processName: String? = null
        val am = application.getSystemService(Context.ACTIVITY_SERVICE)
        if (am is ActivityManager) {
            val processes = am.runningAppProcesses
            if (processes != null) {
                for (p in processes) {
                    if (p.pid == pid) {
                        processName = p.processName
                        break
                    }
                }
            }
        }
        //仅在主进程中继续初始化
        if (processName == null || !processName.equals(application.packageName, true)) return
        // The thread must be started before its looper can back the Handler.
        val thread = HandlerThread("AdHandlerThread")
        thread.start()
        handler = Handler(thread.looper)
        requestConfig(application)
        application.registerActivityLifecycleCallbacks(LifecycleHook(application))
    }

    /**
     * Returns the downloaded config if the file exists, otherwise the bundled asset, or null if
     * the asset cannot be opened. Errors while reading the downloaded file are not caught here and
     * reach the caller; in init they are reported by its catch.
     */
    fun readConfig(context: Context): String? {
        val adFilePath = "${context.filesDir.path}/goldenads/ad_config.json"
        val adFile = File(adFilePath)
        if (adFile.exists()) {
            val inputStream = FileInputStream(adFile)
            val sb = StringBuilder()
            val buffer = ByteArray(1024)
            var len = inputStream.read(buffer)
            while (len != -1) {
                sb.append(String(buffer, 0, len))
                len = inputStream.read(buffer)
            }
            inputStream.close()
            return sb.toString()
        } else {
            try {
                val stream = context.resources.assets.open("ad_config.json")
                val buffer = ByteArray(stream.available())
                stream.read(buffer)
                stream.close() //关闭流
                return String(buffer)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    internal fun requestConfig(context: Context) {
        if (started) return
        started = true
        val adService = AdNetworkHolder.getRetrofit().create(AdConfigRequest::class.java)
        // The response is handled asynchronously by AdConfigCallback, labelled "getAdConfig".
        adService.getAdConfig().enqueue(AdConfigCallback(context, "getAdConfig"))
    }

    /**
     * Handles each of the three vendors the same way. A vendor's SDK starts only if that SDK is
     * not yet initialized and vendorMap holds a non-empty appId under its key. A missing vendor
     * entry is skipped without logging an error.
     */
    internal fun initSdks(context: Context) {
        Log.d("TAG", "!HBTTAdHelper.inited:${!ToutiaoAdHelper.initialized}, appId:${vendorMap["toutiao"]?.appId}")
        if (!ToutiaoAdHelper.initialized) {
            val ttAppId = vendorMap["toutiao"]?.appId
            if (!ttAppId.isNullOrEmpty()) {
                ToutiaoAdHelper.initSdk(context, vendorMap["toutiao"]!!.appId)
            }
        }
        Log.d("TAG", "!HBQQAdHelper.inited:${!UnionAdStore.initialized}, appId:${vendorMap["tengxun"]?.appId}")
        if (!UnionAdStore.initialized) {
            val qqAppId = vendorMap["tengxun"]?.appId
            if (!qqAppId.isNullOrEmpty()) {
                UnionAdStore.initialize(context, vendorMap["tengxun"]!!.appId)
            }
        }

        Log.d("TAG", "!HBOneWayAdHelper.inited:${!AdConfig.initialized}, appId:${vendorMap["oneway"]?.appId}")
        if (!AdConfig.initialized) {
            val onewayAppId = vendorMap["oneway"]?.appId
            if (!onewayAppId.isNullOrEmpty()) {
                AdConfig.initialize(context, vendorMap["oneway"]!!.appId)
            }
        }
    }

    //按2000字符分段打印长日志
    fun logLong(msg: String) {
        // For example, a 4500-character message logs 2000, 2000 and then 500 characters. A message
        // of exactly 4000 characters logs two pieces, because the loop runs only while more than
        // 2000 remain.
        var msg = msg
        while (msg.length > 2000) {
            val logContent = msg.substring(0, 2000)
            msg = msg.substring(2000)
            Log.d("TAG", logContent)
        }
        Log.d("TAG", msg)
    }

    private fun formatJson(json: String): String {
        val gson = GsonBuilder().setPrettyPrinting().create()
        // Malformed JSON makes parseString throw; in init that is reported by the surrounding
        // catch.
        val jsonElement = JsonParser.parseString(json)
        return gson.toJson(jsonElement)
    }

    fun setShowRewardVideo(value: Boolean) {

    }

    fun setLtvDay(day: Int) {

    }

    fun setAlertEnabled(value: Boolean) {

    }

    /**
     * Only an adParallelEnable of exactly 1 counts; an unknown placement gives false.
     */
    fun isParallel(adPlacement: String): Boolean = placementMap[adPlacement]?.adParallelEnable == 1

    fun isPlacementEnabled(adPlacement: String): Boolean {
        val placementConfig = AdHelper.placementMap[adPlacement]
        // A placement counts as enabled only when its own status is 1, while getAdInfos keeps ad
        // entries whose status is 0.
        return placementConfig != null && placementConfig.status == 1
    }

    /**
     * Returns only ads with status 0 from a placement whose type matches. adPlacementId and adPlacementType are
     * copied onto those AdInfo objects, which are shared with placementMap, so the stored entries
     * change as well.
     */
    fun getAdInfos(type: Int, adPlacement: String): List<AdInfo> {
        // An empty list is returned in three cases: ads are disabled, the placement is unknown, or
        // the placement's type differs from the one asked for (for example, config type 2 with
        // type 1 requested).
        if (!AdHelper.enabled) {
            return emptyList()
        }
        val config = AdHelper.placementMap[adPlacement] ?: return emptyList()
        if (type != config.adPlacementType) return emptyList()
        val ads = config.adInfoList
        val adInfoList = mutableListOf<AdInfo>()
        for (ad in ads) {
            if (ad.status == 0) {
                adInfoList.add(ad)
            }
        }
        adInfoList.onEach {
            it.adPlacementId = config.adPlacementId
            it.adPlacementType = config.adPlacementType
        }
        return adInfoList.ifEmpty { emptyList() }
    }
}
