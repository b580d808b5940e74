/*
 * Finds an app-store package for a channel id and opens this app's store page in it, showing a
 * toast when no store can be used. getMarketPackageName maps known channel ids straight to one
 * store package. For any other id it probes a fixed list of store packages in order and takes the
 * first one installed. existsMarket and gotoMarket both start from that lookup and check
 * installation through HBAppInfoUtil.
 */
package com.prinotec.cnframework.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

object HBMarketUtil {
    const val PACKAGE_WANDOUJIA_MARKET = "com.wandoujia.phoenix2" // 豌豆荚
    const val PACKAGE_TENCENT_MARKET = "com.tencent.android.qqdownloader" // 应用宝
    const val PACKAGE_COOL_MARKET = "com.coolapk.market" // 酷安应用
    const val PACKAGE_UCWEB_MARKET = "com.UCMobile" // uc应用商店
    const val PACKAGE_ALI_MARKET = "com.pp.assistant"
    const val PACKAGE_ZTE_MARKET = "zte.com.market" // 中兴商店
    const val PACKAGE_HUAWEI_MARKET = "com.huawei.appmarket" // 华为商店
    const val PACKAGE_OPPO_MARKET = "com.oppo.market" // oppo商店
    /**
     * The channel-id constants are the keys getMarketPackageName recognises, and each one maps to
     * exactly one store package constant.
     */
    const val HUAWEI_CHANNEL_ID = "004" // 华为商店srcApp
    const val OPPO_CHANNEL_ID = "001" // oppo商店
    const val VIVO_CHANNEL_ID = "002" // vivo商店
    const val PACKAGE_VIVO_MARKET = "com.bbk.appstore" // vivo商店
    const val MI_CHANNEL_ID = "010" // 小米商店srcApp
    const val PACKAGE_MI_MARKET = "com.xiaomi.market" // 小米商店
    const val PACKAGE_MEIZU_MARKET = "com.meizu.mstore" // 魅族商店
    const val QIHOO_360_CHANNEL_ID = "007" // 360手机助手
    const val PACKAGE_QIHOO_360_MARKET = "com.qihoo.appstore" // 360手机助手

    /**
     * 可能为null，表明不存在市场软件
     */
    private fun getMarketPackageName(channelId: String): String? {
        // A known id returns its package without checking that it is installed, so the caller must
        // check. For an unknown id with only PACKAGE_OPPO_MARKET installed, the first two probes
        // fail and that package is returned.
        return when (channelId) {
            HUAWEI_CHANNEL_ID -> PACKAGE_HUAWEI_MARKET
            OPPO_CHANNEL_ID -> PACKAGE_OPPO_MARKET
            VIVO_CHANNEL_ID -> PACKAGE_VIVO_MARKET
            MI_CHANNEL_ID -> PACKAGE_MI_MARKET
            QIHOO_360_CHANNEL_ID -> PACKAGE_QIHOO_360_MARKET
            else -> if (HBAppInfoUtil.isPackageExist(PACKAGE_HUAWEI_MARKET)) PACKAGE_HUAWEI_MARKET else if (HBAppInfoUtil.isPackageExist(PACKAGE_VIVO_MARKET)) PACKAGE_VIVO_MARKET else if (HBAppInfoUtil.isPackageExist(PACKAGE_OPPO_MARKET)) PACKAGE_OPPO_MARKET else if (HBAppInfoUtil.isPackageExist(PACKAGE_MI_MARKET)) PACKAGE_MI_MARKET else if (HBAppInfoUtil.isPackageExist(PACKAGE_QIHOO_360_MARKET)) PACKAGE_QIHOO_360_MARKET else null
        }
    }

    fun existsMarket(channelId: String): Boolean {
        val packageName = getMarketPackageName(channelId)
        // Only true when a package was found and it is installed.
        return packageName != null && HBAppInfoUtil.isPackageExist(packageName)
    }

    /*
     * 跳转到应用市场  toast: 没有应用市场
     * channelId 渠道id
     */
    fun gotoMarket(context: Context, channelId: String, noMarketFoundText: String) {
        val packageName = getMarketPackageName(channelId)
        // A known channel whose store is not installed stops here with the toast. A null package
        // does not stop here, and it goes on with no target package.
        if (packageName != null && !HBAppInfoUtil.isPackageExist(packageName)) {
            Toast.makeText(context, noMarketFoundText, Toast.LENGTH_SHORT).show()
            return
        }
        val url = "market://details?id=" + context.packageName
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.setPackage(packageName)
        // NEW_TASK lets startActivity work when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Checking first avoids calling startActivity with an intent that no activity can handle;
        // in that case the same toast is shown instead.
        if (HBAppInfoUtil.isIntentAvailable(intent)) {
            context.startActivity(intent)
        } else {
            Toast.makeText(context, noMarketFoundText, Toast.LENGTH_SHORT).show()
        }
    }
}
