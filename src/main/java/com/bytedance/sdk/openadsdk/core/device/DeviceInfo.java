/*
 * Gathers device, screen, battery, storage, network and signal readings into a JSON object or into
 * LocalStorage, and keeps a few static fields current through broadcast receivers and a phone
 * state listener. collectDeviceInfo reads every value afresh on each call, except the screen state
 * and device id, which come from the cached fields behind isScreenOn and getDeviceId.
 * registerScreenReceiver, registerPackageReceiver and listenSignalStrength register once each,
 * guarded by volatile flags, and feed screenOn, a package-change list in LocalStorage and
 * gsmSignalStrength. getSignalStrength starts the signal listener itself, so on cellular it
 * returns the fallback string until the listener reports. Keys and fixed strings come from decoder
 * calls rather than literals.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.bykv.vk.component.ttvideo.mediakit.downloader.AVMDLRequest;
import com.bykv.vk.component.ttvideo.mediakit.downloader.DownloadKeys;
import com.bykv.vk.component.ttvideo.mediakit.medialoader.MediaLoaderKeys;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.core.AdRequestState;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.DeviceUtils;
import com.bytedance.sdk.openadsdk.core.GlobalConfig;
import com.bytedance.sdk.openadsdk.core.LocalStorage;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.SdkState;
import com.bytedance.sdk.openadsdk.core.network.NetworkHelper;
import com.bytedance.sdk.openadsdk.core.strings.CommonKeys;
import com.bytedance.sdk.openadsdk.core.strings.LogKeys;
import com.bytedance.sdk.openadsdk.core.strings.ServiceKeys;

import vendor.common.component.base.codec.text.KeyDecoder;
import vendor.common.component.base.codec.text.TextDecoder;
import app.log.Logger;
import vendor.common.component.base.utils.NetworkUtils;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 处理设备信息
 */
public class DeviceInfo {

  /**
   * Lazily filled by getDeviceId; while null or empty, the next call resolves it again from
   * settings or the network interfaces.
   */
  public static String deviceId;

  /**
   * All puts share one try, so the first throw stops the remaining fields and the partly filled
   * object is returned instead of an exception.
   */
  @Keep
  public static JSONObject collectDeviceInfo(Context context) {
    JSONObject jSONObject = new JSONObject();
    try {
      jSONObject.put(KeyDecoder.decode(""), DeviceUtils.getIdentifier(context));
      jSONObject.put(KeyDecoder.decode(""), DeviceUtils.getAltIdentifier(context));
      jSONObject.put(KeyDecoder.decode(""), DeviceUtils.getHardwareName(context));
      jSONObject.put(KeyDecoder.decode(""), DeviceUtils.getBoardName(context));
      jSONObject.put(KeyDecoder.decode(""), DeviceUtils.getBrandName(context));
      jSONObject.put(KeyDecoder.decode(""), DeviceUtils.getProductName(context));
      // Wall clock minus time since boot gives the boot time in epoch ms, e.g. 1,000,000 − 400,000
      // = 600,000, sent as a string.
      jSONObject.put(KeyDecoder.decode(""), System.currentTimeMillis() - SystemClock.elapsedRealtime() + "");
      jSONObject.put(KeyDecoder.decode(""), SystemClock.elapsedRealtime() + "");
      jSONObject.put(KeyDecoder.decode(""), DeviceProperties.read());
      jSONObject.put(KeyDecoder.decode(""), DeviceUtils.getDeviceName(context));
      jSONObject.put(KeyDecoder.decode(""), getDeviceType(context));
      jSONObject.put(KeyDecoder.decode(""), 1);
      jSONObject.put(KeyDecoder.decode(""), Build.VERSION.SDK_INT);
      jSONObject.put(KeyDecoder.decode(""), Build.VERSION.RELEASE + "");
      jSONObject.put(KeyDecoder.decode(""), Build.MANUFACTURER);
      jSONObject.put(CommonKeys.Extended.decode(""), Build.MODEL);
      jSONObject.put(CommonKeys.Extended.decode(""), Locale.getDefault().getLanguage());
      jSONObject.put(CommonKeys.Extended.decode(""), NetworkUtils.getNetworkName(context));
      jSONObject.put(CommonKeys.Extended.decode(""), getDeviceId());
      String widthKey = CommonKeys.Extended.decode("");
      DisplayInfo.init(context);
      jSONObject.put(widthKey, DisplayInfo.width);
      String heightKey = CommonKeys.Extended.decode("");
      DisplayInfo.init(context);
      jSONObject.put(heightKey, DisplayInfo.height);
      jSONObject.put(CommonKeys.Extended.decode(""), UserAgents.get());
      jSONObject.put(CommonKeys.Extended.decode(""), DeviceFlags.flag);
      jSONObject.put(CommonKeys.Extended.decode(""), AdRequestState.AdRequestHolder.INSTANCE.getValue());
      jSONObject.put(CommonKeys.Extended.decode(""), SdkState.Holder.INSTANCE.getValue());
      jSONObject.put(CommonKeys.Extended.decode(""), getLanguageTag());
      float brightness = getScreenBrightness();
      // Keeps one decimal place; the -1 "unknown" value passes through as ceil(-10)/10 = -1.0.
      jSONObject.put(CommonKeys.Extended.decode(""), Math.ceil((double) (brightness * 10.0f)) / 10.0d);
      // Inverted: 1 means the screen is off, 0 means it is on.
      jSONObject.put(CommonKeys.Extended.decode(""), !isScreenOn() ? 1 : 0);
      jSONObject.put(CommonKeys.Extended.decode(""), SdkUtils.getRuntimeFlag(context));
      jSONObject.put(CommonKeys.Extended.decode(""), SdkUtils.getRuntimeMode(context));
      jSONObject.put(CommonKeys.Extended.decode(""), SdkUtils.getRuntimeLevel(context));
      // The float percentage is truncated, e.g. 57.9 becomes 57.
      jSONObject.put(CommonKeys.Extended.decode(""), (int) BatteryInfo.getPercent(context));
      jSONObject.put(CommonKeys.Extended.decode(""), BatteryInfo.getChargingState(context));
      String sizeKb = SdkUtils.getSizeInKb(context);
      // Kilobytes are converted to bytes, e.g. "2048" becomes "2097152"; a non-numeric string
      // throws and skips every field after this one.
      jSONObject.put(CommonKeys.Extended.decode(""), String.valueOf(Long.parseLong(sizeKb) * 1024));
      jSONObject.put(CommonKeys.Extended.decode(""), String.valueOf(SdkUtils.getStorageTotal(context)));
      jSONObject.put(CommonKeys.Extended.decode(""), String.valueOf(SdkUtils.getStorageFree(context)));
      jSONObject.put(CommonKeys.Extended.decode(""), String.valueOf(SdkUtils.getStorageUsed(context)));
      jSONObject.put(CommonKeys.Extended.decode(""), SdkUtils.getStorageState(context));
      jSONObject.put(CommonKeys.Extended.decode(""), getAccessibilityState());
      jSONObject.put(CommonKeys.Extended.decode(""), TelephonyInfo.getPrimary());
      jSONObject.put(CommonKeys.Extended.decode(""), TelephonyInfo.getSecondary());
      jSONObject.put(CommonKeys.Extended.decode(""), NetworkHelper.getInfo(context));
      jSONObject.put(CommonKeys.Extended.decode(""), AdRequestState.AdRequestHolder.INSTANCE.getValue());
      jSONObject.put(CommonKeys.Extended.decode(""), SdkState.Holder.INSTANCE.getValue());
    } catch (Throwable th) {
      th.printStackTrace();
    }
    return jSONObject;
  }

  /**
   * Writes a snapshot of counts and storage sizes into LocalStorage; does nothing when no
   * application context is available yet.
   */
  public static void cacheDeviceInfo() {
    Context context = AppContext.getContext();
    if (context == null) {
      return;
    }
    int count = SdkUtils.getCount();
    LocalStorage.get(context).put(DownloadKeys.decode(""), count);
    // Minimum and maximum are derived from a fresh getCount call, not from the value stored just
    // above.
    int minValue = SdkUtils.getMinValue(SdkUtils.getCount());
    LocalStorage.get(context).put(DownloadKeys.decode(""), minValue);
    int maxValue = SdkUtils.getMaxValue(SdkUtils.getCount());
    LocalStorage.get(context).put(DownloadKeys.decode(""), maxValue);
    String property = SdkUtils.readProperty(context, DownloadKeys.decode(""));
    // A null property is not written, so any value stored earlier under that key is kept.
    if (property != null) {
      LocalStorage.get(context).put(DownloadKeys.decode(""), property);
    }
    long totalBytes = SdkUtils.getTotalBytes();
    LocalStorage.get(context).put(DownloadKeys.decode(""), totalBytes);
    // Stays 0 when StatFs fails, so a failure is stored as zero available bytes.
    long availableBytes = 0;
    try {
      File dataDirectory = Environment.getDataDirectory();
      StatFs statFs = new StatFs(dataDirectory.getPath());
      long blockSize = statFs.getBlockSize();
      // Available bytes are available blocks times block size, e.g. 1,000 × 4,096 = 4,096,000.
      availableBytes = statFs.getAvailableBlocks() * blockSize;
    } catch (Throwable unused) {
    }
    LocalStorage.get(context).put(DownloadKeys.decode(""), availableBytes);
    long freeBytes = SdkUtils.getFreeBytes();
    LocalStorage.get(context).put(DownloadKeys.decode(""), freeBytes);
    int flag = SdkUtils.isFlagSet() ? 1 : 0;
    LocalStorage.get(context).put(DownloadKeys.decode(""), flag);
  }

  // UI_MODE_TYPE_TELEVISION
  public static boolean isTelevision(Context context) {
    try {
      // Masking with 15 keeps only the mode-type bits, so night-mode bits in uiMode do not affect
      // the result; any error yields false.
      return (context.getResources().getConfiguration().uiMode & 15) == 4;
    } catch (Throwable unused) {
      return false;
    }
  }

  /**
   * Stores the latest raw reading from the phone state listener for getSignalStrength, and returns
   * it unchanged.
   */
  public static int setSignalStrength(int result) {
    DeviceInfo.gsmSignalStrength = result;
    return result;
  }

  /**
   * Appends one record per matching broadcast, holding the intent data string and the current
   * time, to a JSON array string kept in LocalStorage, so the list grows with every event.
   */
  static class PackageChangeReceiver extends BroadcastReceiver {
    public PackageChangeReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      try {
        if (intent.getAction().equals(DownloadKeys.decode(""))) {
          JSONObject jSONObject = new JSONObject();
          String dataString = intent.getDataString();
          jSONObject.put(DownloadKeys.decode(""), dataString);
          jSONObject.put(DownloadKeys.decode(""), System.currentTimeMillis());
          // An absent or empty stored value starts a new array; stored text that is not valid JSON
          // throws, and that event is dropped silently.
          String stored = LocalStorage.get(context).getString(DownloadKeys.decode(""), "");
          JSONArray jSONArray = !TextUtils.isEmpty(stored) ? new JSONArray(stored) : new JSONArray();
          jSONArray.put(jSONObject);
          LocalStorage.get(context).put(DownloadKeys.decode(""), jSONArray.toString());
        }
      } catch (Throwable unused) {
      }
    }
  }

  /**
   * The flag is set only after registerReceiver succeeds, so a failed attempt is tried again on
   * the next call.
   */
  public static void registerPackageReceiver(Context context) {
    if (!packageReceiverRegistered) {
      try {
        PackageChangeReceiver packageChangeReceiver = new PackageChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CommonKeys.Extended.decode(""));
        // With a data scheme set, only intents whose data URI uses that scheme match the filter.
        intentFilter.addDataScheme(CommonKeys.Extended.decode(""));
        context.registerReceiver(packageChangeReceiver, intentFilter);
        packageReceiverRegistered = true;
      } catch (Throwable unused) {
      }
    }
  }

  /**
   * Registration is skipped, leaving the flag false, when the host controller denies phone state,
   * so later calls check the controller again.
   */
  public static void listenSignalStrength(Context context) {
    if (signalListenerRegistered) {
      return;
    }
    try {
      if (GlobalConfig.customController != null && !GlobalConfig.customController.isCanUsePhoneState()) {
        return;
      }
      TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(LogKeys.decode(""));
      if (telephonyManager != null) {
        // 256: PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
        telephonyManager.listen(new PhoneStateListener() {
          @Override
          public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            if (signalStrength != null) {
              // Each callback overwrites the shared reading; null updates are ignored and the
              // previous value stays.
              setSignalStrength(signalStrength.getGsmSignalStrength());
            }
          }
        }, 256);
        signalListenerRegistered = true;
      }
    } catch (Throwable unused) {
    }
  }

  /**
   * Returns -1 when there is no context or the setting is missing or unreadable; otherwise a value
   * from 0.0 to 1.0.
   */
  public static float getScreenBrightness() {
    int brightness = -1;
    try {
      Context context = AppContext.getContext();
      if (context == null) {
        return -1.0f;
      }
      brightness = Settings.System.getInt(context.getContentResolver(), TextDecoder.decode(""), -1);
    } catch (Throwable th) {
      Logger.debug(TextDecoder.decode(""), th.getMessage());
    }
    // Example: a setting of 128 gives 128 / 255 × 10 ≈ 5.02, rounded to 5, returned as 0.5.
    if (brightness < 0) {
      return -1.0f;
    }
    // scale 0..255 to 0..1, rounded to one decimal
    return Math.round(brightness / 255.0f * 10.0f) / 10.0f;
  }

  /**
   * The television check runs first, so a television with a large screen layout still reports 3.
   */
  public static int getDeviceType(Context context) {
    if (isTelevision(context)) {
      return 3;
    }
    if (isLargeScreen(context)) {
      return 2;
    }
    return 1;
  }

  /**
   * Seeds screenOn from PowerManager before registering, so the value is current before the first
   * broadcast; the two try blocks are separate, so a failed seed does not stop registration.
   */
  public static void registerScreenReceiver(Context context) {
    if (!screenReceiverRegistered) {
      try {
        PowerManager powerManager = (PowerManager) context.getSystemService(CommonKeys.decode(""));
        if (powerManager != null) {
          setScreenOn(powerManager.isScreenOn());
        }
      } catch (Throwable th) {
        th.printStackTrace();
      }
      try {
        ScreenStateReceiver screenStateReceiver = new ScreenStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CommonKeys.decode(""));
        intentFilter.addAction(CommonKeys.decode(""));
        context.registerReceiver(screenStateReceiver, intentFilter);
        screenReceiverRegistered = true;
      } catch (Throwable th2) {
        th2.printStackTrace();
      }
    }
  }

  /**
   * mode chooses the source: the Wi-Fi RSSI is read only for mode 0 on network type 4, the
   * cellular reading only for mode 1; every other case returns the fallback string.
   */
  public static String getSignalStrength(Context context, int mode) {
    int c = NetworkUtils.getNetworkType(AppContext.getContext());
    if (c == 4) {
      try {
        // The Wi-Fi state is read only when no host controller is set or it allows Wi-Fi state.
        if ((mode == 0) && (GlobalConfig.customController == null || GlobalConfig.customController.isCanUseWifiState())) {
          WifiInfo connectionInfo = ((WifiManager) context.getSystemService(LogKeys.decode(""))).getConnectionInfo();
          if (connectionInfo == null) {
            return LogKeys.decode("");
          }
          return connectionInfo.getRssi() + LogKeys.decode("");
        }
        return LogKeys.decode("");
      } catch (Throwable unused) {
        return LogKeys.decode("");
      }
    } else if (!TelephonyInfo.isAvailable()) {
      return LogKeys.decode("");
    } else {
      listenSignalStrength(context);
      // Integer.MIN_VALUE means the listener registered above has not reported yet, so the
      // fallback string is returned.
      if ((mode != 1) || Integer.MIN_VALUE == gsmSignalStrength) {
        return LogKeys.decode("");
      }
      // convert the reported signal level to dBm
      if (c != 1) {
        // Types 1, 3, 5 and 6 fall through to level − 140, e.g. 50 gives −90; type 2 uses 2 ×
        // level − 113, e.g. 20 gives −73; any other type returns the fallback.
        if (c == 2) {
          return (((gsmSignalStrength * 2) - 113)) + LogKeys.decode("");
        } else if (!(c == 3 || c == 5 || c == 6)) {
          return LogKeys.decode("");
        }
      }
      return ((gsmSignalStrength - 140)) + LogKeys.decode("");
    }
  }

  public static boolean isLargeScreen(Context context) {
    try {
      // The low four bits are the layout size class; values of 3 or more are large or extra-large
      // screens.
      return (context.getResources().getConfiguration().screenLayout & 15) >= 3;
    } catch (Throwable unused) {
      return false;
    }
  }

  @Keep
  public static String getIpAddress(boolean ipv4) {
    try {
      Iterator<NetworkInterface> it = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
      while (it.hasNext()) {
        for (InetAddress inetAddress : Collections.list(it.next().getInetAddresses())) {
          if (!inetAddress.isLoopbackAddress()) {
            boolean isIpv4 = inetAddress instanceof Inet4Address;
            // Upper-cased, so IPv6 hex digits come back as capitals.
            String upperCase = inetAddress.getHostAddress().toUpperCase();
            if (ipv4) {
              if (isIpv4) {
                return upperCase;
              }
            } else if (!isIpv4) {
              // strip the IPv6 scope id after '%'
              int indexOf = upperCase.indexOf(37);
              return indexOf < 0 ? upperCase : upperCase.substring(0, indexOf);
            }
          }
        }
      }
      return "";
    } catch (Throwable unused) {
      return "";
    }
  }

  /**
   * Returns 1 when accessibility is enabled, 0 when it is disabled, and -1 when the service is
   * unavailable.
   */
  public static int getAccessibilityState() {
    AccessibilityManager accessibilityManager = (AccessibilityManager) AppContext.getContext().getSystemService(ServiceKeys.decode(""));
    if (accessibilityManager == null) {
      return -1;
    }
    return accessibilityManager.isEnabled() ? 1 : 0;
  }

  public static boolean isScreenOn() {
    // Polls only while the cached state is off and at most once per 10,000 ms; e.g. last poll at
    // 5,000 and now 12,000 gives 7,000, so no poll. While the state is on, the screen receiver is
    // relied on to report changes.
    if (!screenOn && SystemClock.elapsedRealtime() - lastScreenCheckTime >= 10000) {
      lastScreenCheckTime = SystemClock.elapsedRealtime();
      try {
        PowerManager powerManager = (PowerManager) AppContext.getContext().getSystemService(LogKeys.decode(""));
        if (powerManager != null) {
          setScreenOn(powerManager.isInteractive());
        }
      } catch (Throwable th) {
        th.printStackTrace();
      }
    }
    return screenOn;
  }

  @Keep
  @NonNull
  public static String getDeviceId() {
    if (TextUtils.isEmpty(deviceId)) {
      deviceId = SdkSettings.getString(MediaLoaderKeys.decode(""), 172800000);
      if (TextUtils.isEmpty(deviceId)) {
        String macAddress;
        TTCustomController controller = SdkSettings.getInstance().getCustomController();
        if (controller != null && controller.isCanUseWifiState() && controller.isCanUseLocation()) {
          macAddress = getMacAddress(MediaLoaderKeys.decode(""));
          if (TextUtils.isEmpty(macAddress)) {
            // The first interface's address was empty, so a second interface name is tried.
            macAddress = getMacAddress(MediaLoaderKeys.decode(""));
          }
        } else {
          macAddress = MediaLoaderKeys.decode("");
        }
        if (TextUtils.isEmpty(macAddress)) {
          // An empty address is replaced by the decoded default before it is cached and stored.
          macAddress = MediaLoaderKeys.decode("");
        }
        deviceId = macAddress;
        SdkSettings.putString(MediaLoaderKeys.decode(""), deviceId);
      }
    }
    return deviceId;
  }

  /**
   * Single writer of screenOn, used by the screen receiver, registerScreenReceiver and isScreenOn.
   */
  public static boolean setScreenOn(boolean on) {
    screenOn = on;
    return on;
  }

  static class ScreenStateReceiver extends BroadcastReceiver {
    public ScreenStateReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      // The constant string is the receiver of equals, so a null action simply matches neither
      // branch.
      if (CommonKeys.decode("").equals(intent.getAction())) {
        setScreenOn(true);
        Logger.info(CommonKeys.decode(""), CommonKeys.decode(""));
      } else if (CommonKeys.decode("").equals(intent.getAction())) {
        setScreenOn(false);
        Logger.info(CommonKeys.decode(""), CommonKeys.decode(""));
      }
    }
  }

  /**
   * Reads the sticky battery broadcast by registering a null receiver, which returns the last
   * sticky intent without keeping any registration.
   */
  public static class BatteryInfo {
    public static final IntentFilter batteryFilter;

    static {
      batteryFilter = new IntentFilter(MediaLoaderKeys.decode(""));
    }

    public static int getChargingState(Context context) {
      try {
        Intent registerReceiver = context.registerReceiver((BroadcastReceiver) null, batteryFilter);
        if (registerReceiver != null) {
          int intExtra = registerReceiver.getIntExtra(AVMDLRequest.decode(""), -1);
          // A missing status extra returns -1; status 2 maps to 1, and any other status maps to 0.
          if (intExtra == -1) {
            return intExtra;
          }
          if (intExtra == 2) {
            return 1;
          }
          return 0;
        }
      } catch (Throwable unused) {
      }
      return -1;
    }

    public static float getPercent(Context context) {
      try {
        Intent registerReceiver = context.registerReceiver((BroadcastReceiver) null, batteryFilter);
        if (registerReceiver == null) {
          // Returns 0 when no battery intent is available or reading it fails.
          return 0.0f;
        }
        int intExtra = registerReceiver.getIntExtra(MediaLoaderKeys.decode(""), -1);
        int intExtra2 = registerReceiver.getIntExtra(MediaLoaderKeys.decode(""), -1);
        intExtra *= 100;
        // Level times 100 over scale, e.g. 45 × 100 / 50 = 90.0.
        return ((float) intExtra) / ((float) intExtra2);
      } catch (Throwable unused) {
        return 0.0f;
      }
    }
  }

  /**
   * Integer.MIN_VALUE until the phone state listener delivers its first reading.
   */
  public static int gsmSignalStrength = Integer.MIN_VALUE;
  public static volatile boolean screenReceiverRegistered;
  public static volatile boolean packageReceiverRegistered;
  public static volatile boolean signalListenerRegistered;
  /**
   * Starts true, so the screen counts as on until a receiver or poll says otherwise.
   */
  public static volatile boolean screenOn = true;
  /**
   * elapsedRealtime of the last PowerManager poll in isScreenOn; 0 lets the first poll run at
   * once.
   */
  public static long lastScreenCheckTime = 0;

  @SuppressLint("NewApi")
  @Keep
  public static String getMacAddress(String interfaceName) {
    try {
      for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
        if (interfaceName == null || networkInterface.getName().equalsIgnoreCase(interfaceName)) {
          byte[] hardwareAddress = networkInterface.getHardwareAddress();
          if (hardwareAddress == null) {
            return "";
          }
          StringBuilder stringBuilder = new StringBuilder();
          for (byte b : hardwareAddress) {
            stringBuilder.append(String.format(AVMDLRequest.decode(""), new Object[]{Byte.valueOf(b)}));
          }
          if (stringBuilder.length() > 0) {
            // Removes the final character appended after the last byte; an empty address skips
            // this step.
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
          }
          return stringBuilder.toString();
        }
      }
    } catch (Throwable unused) {
    }
    return "";
  }

  /**
   * Returns the default locale as a language tag such as "en-US", or "" when the tag is empty.
   */
  public static String getLanguageTag() {
    String languageTag = Locale.getDefault().toLanguageTag();
    if (!TextUtils.isEmpty(languageTag)) {
      return languageTag;
    }
    return "";
  }
}
