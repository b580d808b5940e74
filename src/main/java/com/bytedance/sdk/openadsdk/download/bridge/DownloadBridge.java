/*
 * Connects a download library to a host DownloadAdapter. init builds the library configuration
 * once and installs handlers for permissions, event logging, dialogs, network requests, settings
 * and byte transforms. Most of these handlers ask getAdapter for the adapter at call time and fall
 * back to a no-op or a default when it is null. Download events reach the host through
 * downloadCallback, which passes a refer string to dispatchEvent. Separately, dispatchToListeners
 * fans events out to listeners registered by id. getDownloader runs init before returning the
 * downloader, so callers do not have to call init first themselves.
 */
package com.bytedance.sdk.openadsdk.download.bridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.frameworks.encryptor.EncryptorUtil;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppContextHolder;
import com.bytedance.sdk.openadsdk.TTDownloadEventLogger;
import com.bytedance.sdk.openadsdk.adapter.EventData;
import app.log.Logger;
import com.bytedance.sdk.openadsdk.downloadnew.core.ExitInstallListener;

import d.r.a.a.a.b.g_2;
import d.r.a.a.a.b.k_2;
import d.r.a.a.a.b.n;
import d.r.a.d.F;
import d.r.a.d.b.b.h_2;
import d.r.a.d.b.z;
import d.r.a.d.o;
import d.r.a.d.p;
import d.r.a.d.q;
import d.r.a.d.s;
import d.r.a.e.a.r;
import d.r.a.e.b.f.f_2;
import d.r.a.e.b.f.i_2;
import d.r.a.e.b.p.l;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class DownloadBridge {
    /**
     * When set, this takes precedence in getAdapter. While it is null, every getAdapter call
     * repeats the ad manager lookup.
     */
    public static com.bytedance.sdk.openadsdk.adapter.DownloadAdapter sdkAdapter = null;
    /**
     * Set only from initDownloader's result. A false result leaves it false, so the next init call
     * runs the whole setup again.
     */
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Application context saved by init. Until it is set, getContext falls back to the holder's
     * context.
     */
    public static Context appContext;
    /**
     * Passed to the adapter's getDownloadPath during init. Nothing in this class changes it.
     */
    public static boolean fallbackEnabled = true;
    /**
     * volatile so a path written by init or setDownloadDir on one thread is seen by other threads,
     * for example by refreshDownloads.
     */
    public static volatile String downloadDir;

    /**
     * Keyed by an id the caller chooses. It stays null until the first addListener, so every
     * reader checks for null.
     */
    public static Map<Integer, com.bytedance.sdk.openadsdk.adapter.DownloadEvents.Listener> listeners;

    static {
        // The public Downloads directory is the default. Any Throwable leaves downloadDir null
        // until init or setDownloadDir supplies a path.
        try {
            downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
        } catch (Throwable ignored) {
        }
    }

    public static boolean isValidUri(Uri uri) {
        return d.l.b.a.a.a_2.a(uri);
    }

    public static void forwardEvent(String refer) {
        dispatchEvent(refer);
    }

    /**
     * Resolves refer to an object whose r field holds JSON, then passes that JSON and refer to the
     * adapter's onDownloadEvent. It returns quietly on an empty refer, no match, a null JSON or no
     * adapter, so such events are dropped.
     */
    public static void dispatchEvent(String refer) {
        if (TextUtils.isEmpty(refer)) {
            return;
        }
        d.r.a.b.a.b.b_2 info = h_2.a_2.a.a(refer);
        if (info == null) {
            return;
        }
        JSONObject jsonObject = info.r;
        if (jsonObject == null) {
            return;
        }
        // getAdapter is evaluated twice here. When sdkAdapter is null, each call performs a fresh
        // lookup.
        if (getAdapter() != null) {
            getAdapter().onDownloadEvent(jsonObject, refer);
        }
    }

    public static com.bytedance.sdk.openadsdk.adapter.DownloadAdapter obtainAdapter() {
        return getAdapter();
    }

    /**
     * Example: with sdkAdapter null, this returns getExtra(DownloadAdapter.class,
     * ExtraParams.of(1)), which may itself be null. That is why callers null-check the result.
     */
    public static com.bytedance.sdk.openadsdk.adapter.DownloadAdapter getAdapter() {
        com.bytedance.sdk.openadsdk.adapter.DownloadAdapter adapter = sdkAdapter;
        return adapter == null
                ? TTAdSdk.getAdManager().getExtra(com.bytedance.sdk.openadsdk.adapter.DownloadAdapter.class, com.bytedance.sdk.openadsdk.adapter.ExtraParams.of(1))
                : adapter;
    }

    /**
     * Prefers the context saved by init, so later callers share the application context.
     */
    public static Context getContext() {
        if (appContext != null) {
            return appContext;
        }
        return TTAppContextHolder.getContext();
    }

    /**
     * Double-checked locking on the class. The outer get skips the lock once init has succeeded,
     * and the inner check stops two threads from both initializing. A null context falls back to
     * the holder; if that is also null, nothing happens and initialized stays false.
     */
    public static void init(Context context) {
        if (context == null) {
            context = TTAppContextHolder.getContext();
        }
        if (context == null) {
            return;
        }
        if (!initialized.get()) {
            synchronized (DownloadBridge.class) {
                if (!initialized.get()) {
                    // Storing the application context keeps any Activity passed in out of the
                    // static field.
                    appContext = context.getApplicationContext();
                    if (getAdapter() != null) {
                        // The adapter's path replaces downloadDir only when it is non-empty. An
                        // empty or null path keeps the Downloads default.
                        String adapterDownloadDir = getAdapter().getDownloadPath(fallbackEnabled);
                        if (!TextUtils.isEmpty(adapterDownloadDir)) {
                            downloadDir = adapterDownloadDir;
                        }
                    }
                    boolean resultDownload = initDownloader(appContext);
                    // On false, appContext stays set but initialized remains false, so the next
                    // init call reruns this block.
                    initialized.set(resultDownload);
                }
            }
        }
    }

    /**
     * getDownloader runs init first, then d() is called on the downloader. Only after that is the
     * current downloadDir pushed to the adapter.
     */
    public static void refreshDownloads() {
        getDownloader().d();
        if (obtainAdapter() != null) {
            obtainAdapter().setDownloadPath(downloadDir);
        }
    }

    /**
     * Returns false only for a null context or a null component from F.a(appCtx).b. A failure in
     * r.c().b further down is caught and printed, and the method still returns true.
     */
    public static boolean initDownloader(Context context) {
        if (context == null) {
            return false;
        }
        Context appCtx = context.getApplicationContext();
        String packageName = appCtx.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            // With an empty package name, the provider authority below becomes just
            // ".TTFileProvider".
            packageName = "";
        }

        // When this is null, the method returns before assigning anything on z, so no handler is
        // installed.
        d.r.a.a.a.a_2 downloadComponentManager = F.a(appCtx).b;
        if (downloadComponentManager == null) {
            return false;
        }
        String.valueOf(3901);
        z.g = new PermissionHandler();
        z.c = new EventLogger();
        z.e = new DialogProvider(appCtx);
        z.f = new NetworkRequester();
        // Settings are fetched from the adapter on each call, so settings that change after init
        // are still seen. Without an adapter it returns an empty JSONObject.
        z.h = new g_2() {
            @Override
            public JSONObject a() {
                if (obtainAdapter() != null) {
                    return obtainAdapter().getDownloadSettings();
                }
                return new JSONObject();
            }
        };
        // Reports the adapter's isFeatureEnabled, or false when there is no adapter.
        d.r.a.a.a.b.b_2 enableChecker = new d.r.a.a.a.b.b_2() {
            @Override
            public boolean a() {
                if (obtainAdapter() != null) {
                    return obtainAdapter().isFeatureEnabled();
                }
                return false;
            }
        };
        // If the component is not an s, this cast throws ClassCastException, which propagates out
        // of init.
        s se = (s) downloadComponentManager;
        z.i = enableChecker;
        d.r.a.e.b.a.b_2.b_3.a.a(new p(se, enableChecker));
        // Forwards data and mode unchanged to EncryptorUtil.a and returns its bytes.
        z.m = new k_2() {
            @Override
            public byte[] a(byte[] data, int mode) {
                return EncryptorUtil.a(data, mode);
            }
        };
        // The authority is the package name plus a suffix. For example, package com.example.app
        // gives "com.example.app.TTFileProvider".
        z.a(packageName + ".TTFileProvider");
        // Settings are read once here, unlike the per-call provider above. The config built from
        // them therefore reflects settings at init time only.
        JSONObject configJo = obtainAdapter() != null ? obtainAdapter().getDownloadSettings() : new JSONObject();
        d.r.a.e.b.g.e_2 configBuilder = createDownloadConfig(appCtx, configJo);
        // Keeps any e the builder already holds and fills it only when it is null.
        if (configBuilder.e == null) {
            configBuilder.e = new q(se);
        }
        configBuilder.a(new d.r.a.d.d.d_2());
        d.r.a.e.b.g.d_2.a(configBuilder, true);
        boolean ins = false;
        // ins is true only when all five of z.c, z.f, z.h, z.i and z.m are non-null; z.g and z.e
        // are not checked. If any is null, an error with the message below is reported, but
        // initialization continues either way.
        if (z.c != null && z.f != null && z.h != null && z.i != null
                && z.m != null) {
            ins = true;
        }
        if (!ins) {
            d.r.a.d.e.c_2.a_2.a.a(true, "ttdownloader init error");
        }
        z.l = d.r.a.d.e.c_2.a_2.a;
        // An exception here is printed and ignored, so the remaining setup still runs.
        try {
            r.c().b(z.r());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        r.c().n_3 = d.r.a.d.e_2.a();
        o.a_2.a.a(new d.r.a.d.r(se));
        JSONObject settings = z.h();
        // A "hook" value of 1 schedules d.r.a.d.g.a_2 with the 10000L argument. A missing key or
        // any other value skips it.
        boolean monitor = settings.optInt("hook", 0) == 1;
        if (monitor) {
            o.a_2.a.a(new d.r.a.d.g.a_2(), 10000L);
        }
        ((d.r.a.d.e_2) F.a(appCtx).d_4).a(1);
        // Registers downloadCallback, the route by which refer strings reach dispatchEvent.
        F.a(appCtx).e().a(downloadCallback);
        // This intent handler always answers false.
        r.c().m = new i_2() {
            @Override
            public boolean a(Intent intent) {
                return false;
            }
        };
        return true;
    }

    @Nullable
    public static Map<Integer, com.bytedance.sdk.openadsdk.adapter.DownloadEvents.Listener> getListeners() {
        return listeners;
    }


    /**
     * A null or empty dir is ignored, so a set path is never replaced by nothing.
     */
    public static void setDownloadDir(String dir) {
        if (!TextUtils.isEmpty(dir)) {
            downloadDir = dir;
        }
    }

    /**
     * Runs init on every call. After a successful init, that costs one atomic read.
     */
    public static F getDownloader() {
        init(getContext());
        return F.a(getContext());
    }

    public static boolean openUri(Context ctx, Uri uri, d.r.a.a.a.c.c_2 downloadModel, d.r.a.a.a.c.b_2 downloadEventModel, d.r.a.a.a.c.a_2 downloadController) {
        // Because getDownloader runs init first, this call also triggers initialization when a
        // context is available.
        return ((d.r.a.d.i_2) getDownloader().b()).a(ctx, uri, downloadModel, downloadEventModel, downloadController);
    }

    public static void removeListener(int id) {
        if (listeners != null) {
            listeners.remove(id);
        }
    }

    /**
     * A null listener is ignored. Adding again with the same id replaces the earlier listener.
     */
    public static void addListener(int id, com.bytedance.sdk.openadsdk.adapter.DownloadEvents.Listener listener) {
        if (listener == null) {
            return;
        }
        // The map is created lazily on the first add. An entry stays until removeListener removes
        // it.
        if (listeners == null) {
            listeners = Collections.synchronizedMap(new HashMap<Integer, com.bytedance.sdk.openadsdk.adapter.DownloadEvents.Listener>());
        }
        listeners.put(id, listener);
    }

    /**
     * Returns false when type or status is empty, extra is null, or no map exists; an empty map
     * also yields false. Example: two listeners returning true and false give true, while all
     * returning true gives false.
     */
    public static boolean dispatchToListeners(String type, String status, JSONObject extra, Object extValue) {
        boolean returnValue = false;
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(status) || extra == null
                || listeners == null) {
            return false;
        }
        Map<Integer, com.bytedance.sdk.openadsdk.adapter.DownloadEvents.Listener> snapshot;
        // Iterating a synchronizedMap requires holding its lock. Copying under the lock lets
        // listeners run without it, so a listener may add or remove entries during its callback.
        synchronized (listeners) {
            snapshot = new HashMap<>(listeners);
        }
        for (Map.Entry<Integer, com.bytedance.sdk.openadsdk.adapter.DownloadEvents.Listener> entry : snapshot.entrySet()) {
            int id = entry.getKey();
            com.bytedance.sdk.openadsdk.adapter.DownloadEvents.Listener listener = entry.getValue();
            if (listener != null) {
                boolean result = listener.onEvent(id, extra.toString(), type, status, extValue);
                // true as soon as any listener did not handle the event
                if (!returnValue && !result) {
                    returnValue = true;
                }
            }
        }
        return returnValue;
    }

    public static d.r.a.e.b.g.e_2 createDownloadConfig(Context mContext, JSONObject configJo) {
        // When the key is missing, the default 1040187391 is used, and the value is copied into
        // params.z as is.
        int requestFlag = configJo.optInt("download_exp_switch_temp", 1040187391);
        d.r.a.e.b.g.e_2 params = new d.r.a.e.b.g.e_2(mContext);
        // As with the settings provider in initDownloader, this asks the adapter on each call and
        // gives an empty JSONObject without one.
        params.l = new f_2() {
            @Override
            public JSONObject a() {
                if (obtainAdapter() != null) {
                    return obtainAdapter().getDownloadSettings();
                }
                return new JSONObject();
            }
        };
        params.z = requestFlag;
        params.f = new ConnectionFactory();
        return params;
    }

    /**
     * Compares url with each task's d_4 field using exact string equality. URLs that differ only
     * in their query string therefore count as different tasks.
     */
    public static boolean hasTask(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        List<d.r.a.e.b.o.b_2> list = r.c().b(context);
        if (list.isEmpty()) {
            return false;
        }
        for (d.r.a.e.b.o.b_2 obj : list) {
            if (obj != null && url.equals(obj.d_4)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Passes false and a wrapper around listener. A null listener is allowed; the wrapper then
     * does nothing when invoked.
     */
    public static boolean showExitInstallDialog(Activity activity, ExitInstallListener listener) {
        return d.r.a.d.b.a.b_2.a().a(activity, false, new d.r.a.d.b.a.b_2.a_2() {
            @Override
            public void a() {
                if (listener != null) {
                    listener.onExitInstall();
                }
            }
        });
    }

    /**
     * Adapts DownloadConnector.connect's result to the library's l interface. a() gives the
     * stream, a(name) looks up a header, b() gives the response code, d() disconnects and c() does
     * nothing. A null result from connect is returned as null.
     */
    public static class ConnectionFactory implements d.r.a.e.b.p.a_2 {
        @Override
        public l downloadWithConnection(final int downloadId, String url, List<d.r.a.e.b.o.i_2> headers) throws IOException {
            final DownloadConnector.ConnectionResult result = DownloadConnector.connect(url, headers);
            if (result == null) {
                return null;
            }
            // The anonymous object captures result, so the connection stays reachable until the
            // library drops this object.
            return new l() {
                @Override
                public InputStream a() {
                    return result.inputStream;
                }

                @Override
                public String a(String headerName) {
                    // When the headers map is null, every header lookup returns null instead of
                    // throwing.
                    if (result.headers != null) {
                        return result.headers.get(headerName);
                    }
                    return null;
                }

                @Override
                public int b() {
                    return result.responseCode;
                }

                @Override
                public void c() {
                }

                // Exceptions from disconnect are swallowed, so closing never throws back into the
                // library.
                @Override
                public void d() {
                    try {
                        result.connection.disconnect();
                    } catch (Exception ignored) {
                    }
                }
            };
        }
    }

    /**
     * Routes the library's network calls to the adapter. Without an adapter, the request is
     * dropped and the callback is never invoked.
     */
    private static class NetworkRequester implements d.r.a.a.a.b.e_2 {

        @Override
        public void a(String url, byte[] postData, String contentType, final int flags, final d.r.a.a.a.b.l callback) {
            if (obtainAdapter() != null) {
                obtainAdapter().postData(url, postData, contentType, new com.bytedance.sdk.openadsdk.adapter.RequestCallback() {
                    @Override
                    public void onResponse(String result) {
                        if (callback != null) {
                            callback.a(result);
                        }
                    }

                    @Override
                    public void onError(Throwable result) {
                        if (callback != null) {
                            callback.a(result);
                        }
                    }
                });
            }
        }

        /**
         * Any method other than "POST", such as "PUT", maps to 0 like GET. A null method throws
         * NullPointerException from the string switch.
         */
        @Override
        public void a(String method, String url, Map<String, Object> params, final d.r.a.a.a.b.l callback) {
            // 0 = GET, 1 = POST
            int requestMethod;
            switch (method) {
                case "GET":
                    requestMethod = 0;
                    break;
                case "POST":
                    requestMethod = 1;
                    break;
                default:
                    requestMethod = 0;
                    break;
            }
            if (obtainAdapter() != null) {
                obtainAdapter().request(requestMethod, url, params, new com.bytedance.sdk.openadsdk.adapter.RequestCallback() {
                    @Override
                    public void onResponse(String result) {
                        if (callback != null) {
                            callback.a(result);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (callback != null) {
                            callback.a(throwable);
                        }
                    }
                });
            }
        }

    }

    /**
     * Holds the context through a WeakReference so this handler, stored on z, does not keep that
     * context reachable.
     */
    public static class DialogProvider implements d.r.a.a.a.b.h_2 {

        public final WeakReference<Context> contextRef;

        public DialogProvider(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public Dialog b(@NonNull d.r.a.a.a.e.c_2 info) {
            return createAlertDialog(info);
        }

        /**
         * Always uses Toast.LENGTH_SHORT, whatever duration is passed, and shows nothing for an
         * empty message. Exceptions from makeText or show, for example with a null context, are
         * caught.
         */
        @Override
        public void a(int flags, @Nullable Context context, @Nullable d.r.a.a.a.c.c_2 downloadModel, String message, Drawable drawable, int duration) {
            try {
                if (!TextUtils.isEmpty(message)) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                new StringBuilder("showToastWithDuration e ").append(e.getMessage()).toString();
            }
        }

        /**
         * Returns a dialog only when info.a is an Activity, in which case the adapter's
         * showActivityDialog result is returned. The context path calls showContextDialog with
         * contextRef and returns null, as it also does without an adapter. info.i equal to 1 is
         * passed as the boolean flag.
         */
        public AlertDialog createAlertDialog(@NonNull final d.r.a.a.a.e.c_2 info) {
            if (info == null) {
                return null;
            }
            if (obtainAdapter() != null) {
                com.bytedance.sdk.openadsdk.adapter.DialogBuilder builder = new com.bytedance.sdk.openadsdk.adapter.DialogBuilder()
                        .setTitle(info.b)
                        .setMessage(info.c)
                        .setNegativeText(info.e)
                        .setPositiveText(info.d)
                        .setIcon(info.g)
                        .setCallback(new com.bytedance.sdk.openadsdk.adapter.DialogCallback() {
                            // Positive, negative and cancel map to h.a, h.b and h.c respectively.
                            // A null info.h makes each one a no-op.
                            @Override
                            public void onPositiveClick(DialogInterface dialog) {
                                if (info.h != null) {
                                    info.h.a(dialog);
                                }
                            }

                            @Override
                            public void onNegativeClick(DialogInterface dialog) {
                                if (info.h != null) {
                                    info.h.b(dialog);
                                }
                            }

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (info.h != null) {
                                    info.h.c(dialog);
                                }
                            }
                        });
                if (info.a != null && info.a instanceof Activity) {
                    return obtainAdapter().showActivityDialog((Activity) info.a, info.i == 1, builder);
                }
                obtainAdapter().showContextDialog(contextRef, info.i == 1, builder);
            }
            return null;
        }

    }

    /**
     * b logs the event as a normal event and then sends it through sendAdEvent. a only logs it as
     * a V3 event and never sends it.
     */
    public static class EventLogger implements d.r.a.a.a.b.d_2 {

        private void logEvent(d.r.a.a.a.e.d_2 adEvent, boolean isV3Event) {
            if (obtainAdapter() == null) {
                return;
            }
            TTDownloadEventLogger downloadEventLogger = obtainAdapter().getEventLogger();
            if (downloadEventLogger != null && adEvent != null) {
                // When filtering is on, the event is flattened into one description string and the
                // adapter's filterLog decides; true drops the event before the logger sees it.
                // Null j, l and o print as empty text.
                if (downloadEventLogger.shouldFilterOpenSdkLog()) {
                    com.bytedance.sdk.openadsdk.adapter.DownloadAdapter adapter = obtainAdapter();
                    String eventDescription = new StringBuilder("category: ")
                            .append(adEvent.a)
                            .append("\ttag: ")
                            .append(adEvent.b)
                            .append("\tlabel: ")
                            .append(adEvent.c)
                            .append("\nisAd: ")
                            .append(adEvent.d_4)
                            .append("\tadId: ")
                            .append(adEvent.e)
                            .append("\tlogExtra: ")
                            .append(adEvent.f)
                            .append("\textValue: ")
                            .append(adEvent.g)
                            .append("\nextJson: ")
                            .append(adEvent.h)
                            .append("\nparamsJson: ")
                            .append(adEvent.i)
                            .append("\nclickTrackUrl: ")
                            .append(adEvent.j != null ? adEvent.j.toString() : "")
                            .append("\teventSource: ")
                            .append(adEvent.k)
                            .append("\textraObject: ")
                            .append(adEvent.l != null ? adEvent.l.toString() : "")
                            .append("\nisV3: ")
                            .append(adEvent.m)
                            .append("\tV3EventName: ")
                            .append(adEvent.n)
                            .append("\tV3EventParams: ")
                            .append(adEvent.o != null ? adEvent.o.toString() : "").toString();
                    if (adapter.filterLog(eventDescription)) {
                        return;
                    }
                }
                // isV3Event picks which logger method receives the event, so a and b reach
                // different logger callbacks.
                if (isV3Event) {
                    downloadEventLogger.onV3Event(adEvent);
                } else {
                    downloadEventLogger.onEvent(adEvent);
                }
            }
        }

        private void sendAdEvent(d.r.a.a.a.e.d_2 adEvent) {
            if (adEvent == null) {
                return;
            }
            EventData adModel = new EventData()
                    .setTag(adEvent.b)
                    .setExtJson(adEvent.h)
                    .setLabel(adEvent.c);
            // Only these two exact tags set isNotify. The comparison is case-sensitive, and a null
            // tag gives false.
            boolean isNotify = "download_notification".equals(adEvent.b)
                    || "landing_h5_download_ad_button".equals(adEvent.b);
            if (obtainAdapter() != null) {
                obtainAdapter().sendEvent(adModel, isNotify);
            }
        }

        @Override
        public void b(@NonNull d.r.a.a.a.e.d_2 adEvent) {
            Logger.debug("LibEventLogger", "onEvent called");
            logEvent(adEvent, false);
            sendAdEvent(adEvent);
        }

        @Override
        public void a(@NonNull d.r.a.a.a.e.d_2 adEvent) {
            Logger.debug("LibEventLogger", "onV3Event");
            logEvent(adEvent, true);
        }

    }

    /**
     * Requests go to the adapter, with onGranted mapped to listener.a() and onDenied to
     * listener.a(s). hasPermission reports false when there is no adapter.
     */
    private static class PermissionHandler implements d.r.a.a.a.b.f_2 {

        @Override
        public void a(@NonNull Activity activity, int requestCode, @NonNull String[] perm, @NonNull int[] result) {
            // Permission results are not handled here.
        }

        @Override
        public void a(@NonNull Activity activity, @NonNull String[] perm, final n listener) {
            if (obtainAdapter() != null) {
                obtainAdapter().requestPermissions(activity, perm, new com.bytedance.sdk.openadsdk.adapter.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        if (listener != null) {
                            listener.a();
                        }
                    }

                    @Override
                    public void onDenied(String s) {
                        if (listener != null) {
                            listener.a(s);
                        }
                    }
                });
            }
        }

        @Override
        public boolean a(@Nullable Context context, @NonNull String perm) {
            if (obtainAdapter() != null) {
                return obtainAdapter().hasPermission(context, perm);
            }
            return false;
        }

    }

    /**
     * Only b(downloadInfo, refer) does work: it passes refer to forwardEvent, then dispatchEvent,
     * then the adapter. The other four callbacks are empty.
     */
    public static final d.r.a.a.a.c.a.a_2 downloadCallback = new d.r.a.a.a.c.a.a_2() {
        @Override
        public void a(@NonNull d.r.a.a.a.c.c_2 downloadModel, @Nullable d.r.a.a.a.c.a_2 downloadController, @Nullable d.r.a.a.a.c.b_2 downloadEventModel) {
        }

        @Override
        public void a(@NonNull d.r.a.e.b.o.b_2 downloadInfo) {

        }

        @Override
        public void b(@Nullable d.r.a.e.b.o.b_2 downloadInfo, String refer) {
            DownloadBridge.forwardEvent(refer);
        }

        @Override
        public void a(@NonNull d.r.a.e.b.o.b_2 downloadInfo, d.r.a.e.b.i.b_2 status, String refer) {

        }

        @Override
        public void a(@NonNull d.r.a.e.b.o.b_2 downloadInfo, String refer) {

        }

    };

}
