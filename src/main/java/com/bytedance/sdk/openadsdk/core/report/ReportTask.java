/*
 * Builds a JSON report of device, app and user fields, posts it (encrypted when encryptEnabled is
 * set) to a server endpoint, and feeds the reply into a SettingsStore. getInstance creates one
 * process-wide instance. uploadIfDue limits uploads to one per ten minutes through the static
 * lastSyncTime and hands the task to TaskScheduler, whose call to run builds and sends the
 * request. A usable reply is optionally decrypted, its signed headers are checked in
 * applyServerConfig, and the store is updated; a failed request or unusable reply reloads the
 * store instead. In multi-process mode, SyncReceiver and the two broadcast senders share the sync
 * time and refresh signals between processes.
 */
package com.bytedance.sdk.openadsdk.core.report;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.bykv.vk.component.ttvideo.mediakit.medialoader.MediaLoaderKeys;
import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.GlobalConfig;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.app.AppStatus;
import com.bytedance.sdk.openadsdk.core.device.DeviceInfo;
import com.bytedance.sdk.openadsdk.core.device.SdkUtils;
import com.bytedance.sdk.openadsdk.core.device.UserAgents;
import com.bytedance.sdk.openadsdk.core.strings.CommonKeys;
import com.bytedance.sdk.openadsdk.core.strings.LogKeys;
import com.bytedance.sdk.openadsdk.core.lifecycle.ActivityTracker;
import com.bytedance.sdk.openadsdk.core.net.ServiceLocator;
import com.bytedance.sdk.openadsdk.core.process.ProcessChecker;
import com.bytedance.sdk.openadsdk.core.AdRequestState;
import com.bytedance.sdk.openadsdk.core.util.hash.HashUtils;
import com.bytedance.sdk.openadsdk.data.AdDataStore;

import lib.component.core.base.net.Callbacks;
import lib.component.core.base.net.ResponseData;
import lib.component.core.base.net.request.RequestBuilder;
import lib.component.core.base.net.request.RequestInfo;
import lib.component.core.base.text.lookup.StringLookup;
import lib.component.core.base.text.lookup.StringLookupAlt;
import lib.component.core.base.thread.NamedRunnable;
import lib.component.core.base.thread.TaskScheduler;
import com.bytedance.sdk.openadsdk.core.DeviceUtils;
import app.report.ErrorReporter;
import app.log.Logger;
import lib.component.core.base.utils.Md5Utils;
import lib.security.codec.JsonEncryptor;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportTask extends NamedRunnable {
    /**
     * Created lazily and read without a lock in getInstance; volatile so a thread that sees a
     * non-null reference also sees the constructed fields.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile ReportTask instance;

    /**
     * run updates this store from a server reply, or reloads it when the network or the request
     * fails. It falls back to AppContext's store when the constructor gets null.
     */
    public final SettingsStore core;

    public final Context context;

    /**
     * Wall-clock millis of the last upload started here or reported by another process through
     * SyncReceiver. Starting at 0 lets the first uploadIfDue pass the ten-minute gate.
     */
    public static final AtomicLong lastSyncTime = new AtomicLong(0L);
    /**
     * Static and not volatile, so one setting covers every instance and every caller of
     * encryptIfNeeded.
     */
    public static boolean encryptEnabled = true;
    /**
     * Set after the first successful store update, so AdDataStore.init runs once per process
     * unless setFirstUploadDone resets the flag.
     */
    public static volatile boolean firstUploadDone = false;

    /**
     * In multi-process mode only, registers a SyncReceiver on the application context, guarded by
     * the broadcast permission and dispatched on GlobalConfig's handler. A registration error is
     * swallowed, and the task then runs without cross-process sync.
     */
    public ReportTask(SettingsStore store) {
        super(CommonKeys.decode(""));
        this.core = store == null ? AppContext.getSettingsStore() : store;

        Context applicationContext = AppContext.getContext();
        this.context = applicationContext;

        if (ProcessChecker.isMultiProcess()) {
            try {
                IntentFilter intentFilter = new IntentFilter(CommonKeys.decode(""));
                applicationContext.registerReceiver(
                        new SyncReceiver(),
                        intentFilter,
                        SdkUtils.getBroadcastPermission(),
                        GlobalConfig.getHandler()
                );
            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * The second read inside the lock stops two threads that both saw null from building two
     * instances. Only the call that creates the instance uses its argument; later calls ignore it.
     */
    public static ReportTask getInstance(SettingsStore core) {
        ReportTask localReference = instance;
        if (localReference == null) {
            synchronized (ReportTask.class) {
                localReference = instance;
                if (localReference == null) {
                    instance = localReference = new ReportTask(core);
                }
            }
        }
        return localReference;
    }

    private JSONObject encryptIfNeeded(JSONObject original) {
        return encryptEnabled ? JsonEncryptor.EncryptorHolder.encrypt(original) : original;
    }

    @Override
    public void run() {
        // With no network, the store is reloaded from local data so readers still get values, and
        // no request is sent.
        if (!DeviceUtils.isNetworkAvailable(context)) {
            try {
                core.reload();
            } catch (Throwable ignore) {
            }
            return;
        }

        // Repeats the check in uploadIfDue, because the user id can change between scheduling and
        // running.
        if (isUserIdMissing()) {
            return;
        }

        JSONObject payload = buildReportJson();
        RequestBuilder req = ServiceLocator.getInstance().getHttpClient().newRequest();
        req.url = SdkUtils.buildUrl(StringLookup.lookup(""));
        req.headers.put(StringLookup.lookup(""), SdkUtils.getHeaderValue());
        // The serialized body is the report after optional encryption; the URL and the single
        // header both come from SdkUtils.
        req.setBody(encryptIfNeeded(payload).toString());
        req.enqueue(new Callbacks.ResponseCallback() {
            @Override
            public void onResponse(RequestInfo r, ResponseData resp) {
                // Only a successful reply with a non-empty body is parsed. Anything else,
                // including a body that is not valid JSON, falls through to the reload fallback
                // below.
                if (resp != null && resp.success && !TextUtils.isEmpty(resp.body)) {
                    JSONObject responseJson = null;
                    try {
                        responseJson = new JSONObject(resp.body);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (responseJson != null) {
                        // A value of 3 marks an encrypted payload that replaces the outer JSON
                        String body = responseJson.optInt(MediaLoaderKeys.decode(""), -1) == 3
                                ? JsonEncryptor.EncryptorHolder.decrypt(responseJson.optString(MediaLoaderKeys.decode(""))) : null;

                        // If the decrypted text parses, it replaces responseJson. If parsing
                        // throws, the error is logged and the outer JSON is stored instead.
                        if (!TextUtils.isEmpty(body)) {
                            try {
                                JSONObject inner = new JSONObject(body);
                                responseJson = inner;
                            } catch (Throwable t) {
                                Logger.logError(
                                        MediaLoaderKeys.decode(""),
                                        MediaLoaderKeys.decode(""),
                                        t
                                );
                            }
                        }

                        // body is the decrypted text, which is null for plain replies. In that
                        // case applyServerConfig leaves the upload count at its default of 1.
                        try {
                            Map<String, String> headers = resp.headers;
                            ReportTask.this.applyServerConfig(body, headers);
                        } catch (Throwable ignore) {
                        }

                        // The flag is set only after update returns. If update throws, the flag
                        // stays false and AdDataStore.init waits for a later reply.
                        try {
                            ReportTask.this.core.update(responseJson);
                            if (!ReportTask.firstUploadDone) {
                                ReportTask.firstUploadDone = true;
                                AdDataStore.init();
                            }
                        } catch (Throwable ignore) {
                        }

                        // Listeners learn of the new settings, other processes are asked to
                        // reload, and the return skips the reload fallback.
                        ActivityTracker.getInstance().onSettingsUpdated();
                        if (ProcessChecker.isMultiProcess()) {
                            ReportTask.sendRefreshBroadcast();
                        }
                        return;
                    }
                }

                // Fallback path: reload core from local data, then notify AppContext's store,
                // which differs from core when the constructor was given a store.
                try {
                    ReportTask.this.core.reload();
                    AppContext.getSettingsStore().notifyChanged();
                } catch (Throwable ignore) {
                }
            }

            @Override
            public void onFailure(RequestInfo r, IOException e) {
                // Failure takes the same fallback as an unusable reply, so core still gets
                // reloaded.
                try {
                    ReportTask.this.core.reload();
                    AppContext.getSettingsStore().notifyChanged();
                } catch (Throwable ignore) {
                }
            }
        });
    }

    private boolean isUserIdMissing() {
        return TextUtils.isEmpty(SdkSettings.getInstance().getUserId());
    }

    /**
     * Always ends by passing a count to UploadPolicy, 1 by default. The header count is used only
     * when the hash of body, count and threshold equals the etag header, ignoring case. For
     * example, a header count of 5 with a mismatched etag still applies 1. A missing or
     * non-numeric header makes valueOf throw, and the finally block still applies 1. The threshold
     * only feeds the hash.
     */
    private void applyServerConfig(String body, Map<String, String> headers) {
        int cfgUploadTimes = 1;
        try {
            if (!TextUtils.isEmpty(body) && headers != null) {
                int headerUploadTimes = Integer.valueOf(headers.get(StringLookup.lookup("")));
                long cfgThreshold = Long.valueOf(headers.get(StringLookup.lookup("")));
                String etag = headers.get(StringLookup.lookup(""));
                // The header values are only trusted when their signature matches the body
                String checksum = HashUtils.digest(body + headerUploadTimes + cfgThreshold);
                if (checksum != null && checksum.equalsIgnoreCase(etag)) {
                    cfgUploadTimes = headerUploadTimes;
                }
            }
        } catch (Throwable ignore) {
        } finally {
            UploadPolicy.apply(cfgUploadTimes);
        }
    }

    /**
     * Keys come from StringLookupAlt. An exception stops the filling, but the partly filled object
     * is still returned, so the caller never gets null.
     */
    @Keep
    @NonNull
    private JSONObject buildReportJson() {
        JSONObject root = new JSONObject();
        try {
            root.put(StringLookupAlt.lookup(""), DeviceInfo.getDeviceId(true));
            root.put(StringLookupAlt.lookup(""), UserAgents.getUserAgent());
            root.put(StringLookupAlt.lookup(""), Build.MODEL);
            root.put(StringLookupAlt.lookup(""), DeviceUtils.getNetworkType(context));
            root.put(StringLookupAlt.lookup(""), 1);
            root.put(StringLookupAlt.lookup(""), 0);
            root.put(StringLookupAlt.lookup(""), Build.VERSION.SDK_INT);
            root.put(StringLookupAlt.lookup(""), String.valueOf(Build.VERSION.RELEASE));
            root.put(StringLookupAlt.lookup(""), AdConfig.sdkVersion);
            root.put(StringLookupAlt.lookup(""), StringLookupAlt.lookup(""));
            root.put(StringLookupAlt.lookup(""), AdConfig.sdkVersionCode);
            root.put(StringLookupAlt.lookup(""), AppStatus.getStatus());
            root.put(StringLookupAlt.lookup(""), SdkUtils.getPackageName());
            // Encodes the device flag as 1 when set and 2 otherwise.
            root.put(StringLookupAlt.lookup(""), SdkUtils.hasDeviceFlag() ? 1 : 2);
            root.put(StringLookupAlt.lookup(""), SdkUtils.getRomInfo());
            root.put(StringLookupAlt.lookup(""), Build.MANUFACTURER);
            root.put(StringLookupAlt.lookup(""), SdkSettings.getInstance().getUserId());

            // Whole seconds; for example, 12345678 ms becomes 12345.
            long nowSecs = System.currentTimeMillis() / 1000L;
            root.put(StringLookupAlt.lookup(""), nowSecs);
            // The digest covers user id, then seconds, then SDK version, concatenated. A null user
            // id hashes the empty string instead.
            String combined = (SdkSettings.getInstance().getUserId() == null)
                    ? ""
                    : SdkSettings.getInstance().getUserId().concat(String.valueOf(nowSecs)).concat(AdConfig.sdkVersion);
            root.put(StringLookupAlt.lookup(""), Md5Utils.hash(combined));

            Logger.log(
                    StringLookupAlt.lookup(""),
                    StringLookupAlt.lookup("")
                            + SdkUtils.getRomInfo()
                            + StringLookupAlt.lookup("")
                            + Build.MANUFACTURER
            );

            root.put(StringLookupAlt.lookup(""), DeviceInfo.getDeviceExtra());
            root.put(StringLookupAlt.lookup(""), StringLookupAlt.lookup(""));
            root.put(StringLookupAlt.lookup(""), AdRequestState.AdRequestHolder.getState());

            // Both fill methods write straight into root after the fixed fields above.
            AdDataStore.fillBase(context, root);
            AdDataStore.fillExtra(context, root);
        } catch (Exception ignore) {
        }
        return root;
    }

    /**
     * Returns the value just written.
     */
    public static boolean setFirstUploadDone(boolean isDone) {
        firstUploadDone = isDone;
        return firstUploadDone;
    }

    /**
     * On API 24 and later, the directory sits under getDataDir. Earlier versions reach the same
     * app data directory by going two parents up from a database path.
     */
    public static void clearLocalData() {
        try {
            Context appContext = AppContext.getContext();
            File dataDir;
            if (Build.VERSION.SDK_INT >= 24) {
                dataDir = new File(appContext.getDataDir(), StringLookupAlt.lookup(""));
            } else {
                File dbPath = appContext.getDatabasePath(StringLookupAlt.lookup(""));
                dataDir = new File(dbPath.getParentFile().getParentFile(), StringLookupAlt.lookup(""));
            }

            File prefsFile = new File(dataDir, StringLookupAlt.lookup(""));
            // Only an existing regular file is handled; otherwise nothing is deleted.
            if (!prefsFile.exists() || !prefsFile.isFile()) return;

            // The file name, with a suffix stripped, is used as the preferences name that the
            // Context APIs expect.
            String fileName = prefsFile.getName().replace(StringLookupAlt.lookup(""), "");
            // API 24 and later can remove the preferences directly. Older versions clear the
            // cached preferences first, then delete the file.
            if (Build.VERSION.SDK_INT >= 24) {
                appContext.deleteSharedPreferences(fileName);
            } else {
                SharedPreferences prefs = appContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
                prefs.edit().clear().apply();
                prefsFile.delete();
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * Sent only to this package, with an int extra of 2, the value SyncReceiver handles by
     * reloading core. The required permission is the package name plus a suffix.
     */
    public static void sendRefreshBroadcast() {
        if (AppContext.getContext() == null) return;
        try {
            Intent intent = new Intent();
            intent.setPackage(SdkUtils.getPackageName());
            intent.setAction(CommonKeys.decode(""));
            intent.putExtra(CommonKeys.decode(""), 2);
            AppContext.getContext().sendBroadcast(
                    intent,
                    SdkUtils.getPackageName() + CommonKeys.decode("")
            );
        } catch (Throwable ignore) {
        }
    }

    /**
     * A non-positive time or a missing context sends nothing. Otherwise the broadcast carries
     * event 1 and the time, which SyncReceiver copies into lastSyncTime.
     */
    public static void sendSyncBroadcast(long syncTimeMs) {
        if (syncTimeMs <= 0 || AppContext.getContext() == null) return;
        try {
            Intent intent = new Intent();
            intent.setPackage(SdkUtils.getPackageName());
            intent.setAction(LogKeys.decode(""));
            intent.putExtra(LogKeys.decode(""), 1);
            intent.putExtra(LogKeys.decode(""), syncTimeMs);
            AppContext.getContext().sendBroadcast(intent, SdkUtils.getBroadcastPermission());
        } catch (Throwable ignore) {
        }
    }

    public void uploadIfDue() {
        try {
            if (isUserIdMissing()) {
                return;
            }

            // Upload at most once every ten minutes
            long now = System.currentTimeMillis();
            if (now - lastSyncTime.get() < 600000L) {
                return;
            }

            // The time is stored before scheduling, so further calls inside the window return even
            // if the run later fails. Other processes receive the same time and skip as well.
            lastSyncTime.set(now);
            if (ProcessChecker.isMultiProcess()) {
                sendSyncBroadcast(now);
            }

            TaskScheduler.submit(this, 10);
        } catch (Throwable t) {
            // Errors are logged instead of thrown to the caller.
            Logger.logError(LogKeys.decode(""), LogKeys.decode(""), t);
        }
    }

    /**
     * Returns the same flag as isFirstUploadFinished.
     */
    public static boolean isFirstUploadDone() {
        return firstUploadDone;
    }

    public static AtomicLong getLastSyncTime() {
        return lastSyncTime;
    }

    public static boolean isFirstUploadFinished() {
        return firstUploadDone;
    }

    /**
     * Event 1 copies a positive sync time into lastSyncTime, so this process's throttle counts
     * another process's upload. Event 2 reloads core. A missing extra reads as -1 and is ignored.
     */
    private class SyncReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (intent == null) return;
            Logger.log(LogKeys.decode(""), LogKeys.decode(""));

            int eventType = intent.getIntExtra(LogKeys.decode(""), -1);
            if (eventType == 1) {
                long syncedAt = intent.getLongExtra(LogKeys.decode(""), -1L);
                if (syncedAt > 0L) {
                    lastSyncTime.set(syncedAt);
                }
            } else if (eventType == 2) {
                try {
                    if (ReportTask.this.core != null) {
                        ReportTask.this.core.reload();
                    }
                } catch (Throwable ignore) {
                }
            }
        }
    }
}
