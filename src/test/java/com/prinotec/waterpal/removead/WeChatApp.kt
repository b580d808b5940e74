package com.prinotec.waterpal.removead

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelpay.PayResp
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Plays the WeChat app, which is not here: installed as the SDK checks for it (package, signing
 * certificate, pay entry), it takes the PayReq the app starts it with and answers the way WeChat
 * does, by starting the app's wxapi.WXPayEntryActivity through the SDK's own channel.
 */
object WeChatApp {
    private const val PACKAGE = "com.tencent.mm"
    // WeChat's signing certificate, the one the SDK compares the installed WeChat against
    private const val CERTIFICATE = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499"

    /**
     * Registers a package in Robolectric's package manager, so the app sees WeChat installed with
     * the certificate above; run it before the app asks whether WeChat is installed.
     */
    fun install() {
        val info = PackageInfo().apply {
            packageName = PACKAGE
            signatures = arrayOf(Signature(CERTIFICATE))
            applicationInfo = ApplicationInfo().apply {
                packageName = PACKAGE
                // The pay entry is named in the application's meta-data, as WeChat's package name
                // followed by ".PayEntry".
                metaData = Bundle().apply { putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "$PACKAGE.PayEntry") }
            }
        }
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(info)
    }

    /** The PayReq the app last started WeChat with, or null. */
    fun takePayReq(): PayReq? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Each read takes an intent off Robolectric's queue of started activities, so intents
        // passed over here are gone for later checks; an empty queue gives null.
        while (true) {
            val intent = app.nextStartedActivity ?: return null
            // Only an intent addressed to WeChat's package and carrying the prepay id counts as a
            // pay request; one with no component never matches.
            if (intent.component?.packageName == PACKAGE && intent.hasExtra("_wxapi_payreq_prepayid")) {
                return PayReq().apply { fromBundle(intent.extras) }
            }
        }
    }

    /** WeChat's answer to [req]: the intent that starts the app's pay entry with a PayResp of [errCode]. */
    fun answerPay(req: PayReq, errCode: Int): Intent {
        val app = RuntimeEnvironment.getApplication()
        val bundle = Bundle()
        // The answer carries the request's prepayId back, with the given errCode.
        PayResp().apply { this.errCode = errCode; prepayId = req.prepayId }.toBundle(bundle)
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token")
        // Sent through the SDK's own channel so the bundle is packed the way the app's SDK unpacks
        // it; Robolectric records the start instead of running the activity.
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = app.packageName + ".wxapi.WXPayEntryActivity"
            this.bundle = bundle
        })
        // Started activities queued ahead of the pay entry are taken off and dropped. The intent
        // is only returned: the caller starts the activity with it.
        while (true) {
            val intent = shadowOf(app).nextStartedActivity
            if (intent.component?.className?.endsWith("WXPayEntryActivity") == true) return intent
        }
    }
}
