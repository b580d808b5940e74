/*
 * Holds a parsed animation composition, with its layers, precomposition and image maps, fonts and
 * glyphs, and a start and end frame range with a frame rate, and answers lookups and duration
 * queries on it. The nested EncryptorHolder gathers static helpers that share a few static flags:
 * network-type probes, lock-guarded cleanup of numbered version directories, AES string encryption
 * whose output carries its own key and IV, keyframe parsing shortcuts, and assembly of an update
 * pipeline from interceptor steps. Update and clean results are turned into PackageStatisticModel
 * records. uploadUpdateStats tags them with one log id and sends them to a reporter and, when
 * stats are enabled, to the stats endpoint. Stack traces are rendered with frame caps and cycle
 * detection for crash records written under the app's files directory.
 */
package app.lottie;

import android.accounts.NetworkErrorException;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.WebResourceResponse;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.collection.LongSparseArray;
import androidx.collection.SparseArrayCompat;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bun.miitmdid.core.JLibrary;
import com.bykv.vk.openvk.preload.geckox.buffer.impl.MMapBuffer;
import com.bykv.vk.openvk.preload.geckox.model.CheckRequestBodyModel;
import com.bykv.vk.openvk.preload.geckox.model.Common;
import com.bykv.vk.openvk.preload.geckox.model.ComponentModel;
import com.bykv.vk.openvk.preload.geckox.statistic.model.StatisticModel;
import com.bytedance.mobsec.metasec.ml.pgla$pblb;
import com.bytedance.mobsec.metasec.ml.pgla$pblc;
import com.bytedance.mobsec.metasec.ml.pgla$pbld;
import com.bytedance.mobsec.metasec.ml.pgla$pble;
import com.bytedance.mobsec.metasec.ml.pgla$pblf;
import com.bytedance.mobsec.metasec.ml.pgla$pblg;
import com.bytedance.mobsec.metasec.ml.pgla$pblh;
import com.bytedance.mobsec.metasec.ml.pgla$pbli;
import com.bytedance.mobsec.metasec.ml.pgla$pblj;
import com.bytedance.mobsec.metasec.ml.pgla$pblk;
import com.bytedance.mobsec.metasec.ml.pgla$pbll;
import com.bytedance.mobsec.metasec.ml.pgla$pgla;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import ms.bd.c.Pgl.pblb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.lottie.model.Font;
import app.lottie.model.FontCharacter;
import app.lottie.model.FontGlyph;
import app.lottie.model.animatable.AnimatableFloatValue;
import app.lottie.model.animatable.AnimatableIntegerValue;
import app.lottie.model.animatable.AnimatablePointValue;
import app.lottie.model.animatable.AnimatableScaleValue;
import app.lottie.model.layer.Layer;
import app.lottie.parser.FloatParser;
import app.lottie.parser.IntegerParser;
import app.lottie.parser.KeyframesParser;
import app.lottie.parser.PointParser;
import app.lottie.parser.ScaleParser;
import app.lottie.parser.ValueParser;
import app.lottie.parser.reader.JsonReader;
import com.airbnb.lottie.utils.Logger;
import com.airbnb.lottie.utils.Utils;
import app.lottie.value.Keyframe;
import sdk.crash.trace.ForRead;
import sdk.crash.trace.ThreadNames;
import sdk.crash.upload.CrashUploadItem;
import sdk.crash.util.NetworkUtil;
import sdk.gecko.core.GeckoConfig;
import sdk.gecko.core.buffer.Buffer;
import sdk.gecko.core.buffer.impl.FileBuffer;
import sdk.gecko.core.buffer.impl.RandomAccessFileBuffer;
import sdk.gecko.core.clean.ChannelVersionFilter;
import sdk.gecko.core.clean.CleanItem;
import sdk.gecko.core.clean.CleanStatsStore;
import sdk.gecko.core.clean.CleanTask;
import sdk.gecko.core.clean.DeleteDirTask;
import sdk.gecko.core.event.StageListeners;
import sdk.gecko.core.event.UpdateListener;
import sdk.gecko.core.interceptor.BranchInterceptor;
import sdk.gecko.core.interceptor.CheckUpdateInterceptor;
import sdk.gecko.core.interceptor.CleanInterceptor;
import sdk.gecko.core.interceptor.DispatchInterceptor;
import sdk.gecko.core.interceptor.FullTypeInterceptor;
import sdk.gecko.core.interceptor.LocalVersionInterceptor;
import sdk.gecko.core.interceptor.PackageBranchInterceptor;
import sdk.gecko.core.interceptor.PatchTypeInterceptor;
import sdk.gecko.core.interceptor.single.full.ActivateSingleFullInterceptor;
import sdk.gecko.core.interceptor.single.full.CheckSingleFullInterceptor;
import sdk.gecko.core.interceptor.single.full.DownloadSingleFullInterceptor;
import sdk.gecko.core.interceptor.single.patch.ActivateSinglePatchInterceptor;
import sdk.gecko.core.interceptor.single.patch.CheckSinglePatchInterceptor;
import sdk.gecko.core.interceptor.single.patch.DownloadSinglePatchInterceptor;
import sdk.gecko.core.interceptor.single.patch.MergeSinglePatchInterceptor;
import sdk.gecko.core.interceptor.single.patch.VerifySinglePatchInterceptor;
import sdk.gecko.core.interceptor.zip.full.ActivateZipFullInterceptor;
import sdk.gecko.core.interceptor.zip.full.CheckZipFullInterceptor;
import sdk.gecko.core.interceptor.zip.full.DownloadZipFullInterceptor;
import sdk.gecko.core.interceptor.zip.full.UnzipZipFullInterceptor;
import sdk.gecko.core.interceptor.zip.patch.ActivateZipPatchInterceptor;
import sdk.gecko.core.interceptor.zip.patch.CheckZipPatchInterceptor;
import sdk.gecko.core.interceptor.zip.patch.DownloadZipPatchInterceptor;
import sdk.gecko.core.interceptor.zip.patch.MergeZipPatchInterceptor;
import sdk.gecko.core.interceptor.zip.patch.UnzipZipPatchInterceptor;
import sdk.gecko.core.interceptor.zip.patch.VerifyZipPatchInterceptor;
import sdk.gecko.core.json.JsonHolder;
import sdk.gecko.core.listener.ActivateListenerAdapter;
import sdk.gecko.core.listener.CheckUpdateListenerAdapter;
import sdk.gecko.core.listener.CleanListenerAdapter;
import sdk.gecko.core.listener.DispatchListenerAdapter;
import sdk.gecko.core.listener.DownloadListenerAdapter;
import sdk.gecko.core.listener.ProcessListenerAdapter;
import sdk.gecko.core.lock.SelectLock;
import sdk.gecko.core.lock.UpdateLock;
import sdk.gecko.core.lock.UsingLock;
import sdk.gecko.core.log.GeckoLogger;
import sdk.gecko.core.net.GeckoNetwork;
import sdk.gecko.core.net.HttpResponse;
import sdk.gecko.core.stats.CheckEventListener;
import sdk.gecko.core.stats.ConfigEventListener;
import sdk.gecko.core.stats.DeviceEventListener;
import sdk.gecko.core.stats.DownloadEventListener;
import sdk.gecko.core.stats.MergeEventListener;
import sdk.gecko.core.stats.StatsReporter;
import sdk.gecko.core.stats.StorageEventListener;
import sdk.gecko.core.stats.UnzipEventListener;
import sdk.gecko.core.stats.UpdateStatsCollector;
import sdk.gecko.core.stats.UploadStatsTask;
import sdk.gecko.core.stats.model.QueryStats;
import sdk.gecko.core.stats.model.UpdateStats;
import sdk.gecko.core.util.CleanExecutor;
import sdk.gecko.core.util.DebugConfig;
import sdk.gecko.core.util.DeleteExecutor;
import sdk.gecko.core.util.VersionDirFilter;
import sdk.gecko.core.util.VersionNameFilter;
import sdk.gecko.json.AppendableWriter;
import sdk.gecko.pipeline.Chain;
import sdk.gecko.pipeline.ChainCallback;
import sdk.gecko.pipeline.FinishInterceptor;
import sdk.gecko.pipeline.InterceptorFactory;
import sdk.gecko.pipeline.RealChain;
import sdk.gecko.pipeline.Step;
import sdk.gecko.pipeline.branch.Branch;
import sdk.gecko.pipeline.branch.BranchGroup;
import sdk.gecko.pipeline.event.CompositeListener;
import sdk.gecko.pipeline.event.PipelineListener;
import sdk.net.cache.CacheManager;
import sdk.net.cache.disk.DiskCacheWrapper;
import sdk.net.cache.disk.DiskLruCache;
import sdk.net.cache.key.CacheKeys;
import sdk.net.error.NetException;
import sdk.net.http.RequestUrl;
import sdk.net.tnc.core.TncManager;
import sdk.net.tnc.log.TncLog;
import sdk.net.util.HexUtils;
import sdk.net.util.NetLog;
import sdk.net.util.StartCallback;
import sdk.outline.Outlines;

public class JsonEncryptor
{
  public Map<String, List<Layer>> precomps;
  public Map<String, ImageAsset> imageAssets;
  public Map<String, FontGlyph> characters;
  public List<Layer> layers;
  /**
   * startFrame and endFrame bound the playable range; getDurationFrames subtracts one from the
   * other.
   */
  public float startFrame;
  public float endFrame;
  /**
   * Frames per second; getDuration divides by it, so a zero rate yields an infinite or NaN
   * quotient before the long cast.
   */
  public float frameRate;
  public Rect bounds;

  /**
   * Layers keyed by numeric id, read by getLayerForId; an id that is not present yields null from
   * the sparse array.
   */
  public LongSparseArray<Layer> layerMap;
  public List<Font> fonts;

  public SparseArrayCompat<FontCharacter> fontGlyphs;
  public int cacheSize = 0;
  /**
   * Exposed through getPerformanceTracker; setPerformanceTrackingEnabled toggles its enabled flag
   * directly.
   */
  public final PerformanceTracker performanceTracker = new PerformanceTracker();
  /**
   * A set, so a warning repeated many times is logged by addWarning on each call but stored once.
   */
  public final HashSet<String> warnings = new HashSet<>();
  public boolean performanceTrackingEnabled;

  /**
   * Every call logs, even when the same text is already recorded; the set keeps only distinct
   * messages, so its size counts unique warnings.
   */
  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public void addWarning(String warning)
  {
    Logger.warning(warning);
    warnings.add(warning);
  }

  /**
   * Scans fonts in list order with a case-insensitive comparison and returns the first match, or
   * null when none matches; fonts must be set before calling. For example, if a font's name is
   * "Sans" followed by the trailing suffix, a lookup of "sans" matches it through the trimmed
   * comparison.
   */
  @Nullable
  public Font getFont(String fontName)
  {
    fonts.size();
    for (int i = 0; i < fonts.size(); i++)
    {
      Font font = fonts.get(i);
      boolean sameName = font.name.equalsIgnoreCase(fontName);
      // a name may carry one trailing suffix character that is ignored when matching
      boolean sameTrimmedName =
              !sameName
                      && font.name.endsWith(Font.TRAILING_SUFFIX)
                      && font.name.substring(0, font.name.length() - 1).equalsIgnoreCase(fontName);
      if (sameName || sameTrimmedName)
      {
        return font;
      }
    }
    return null;
  }

  public float getFrameRate()
  {
    return frameRate;
  }

  public PerformanceTracker getPerformanceTracker()
  {
    return performanceTracker;
  }

  /**
   * Builds a multi-line description by asking each layer to describe itself with a tab indent;
   * layers must be set and hold no null entries.
   */
  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder("LottieComposition:\n");
    for (Layer layer : layers)
    {
      sb.append(layer.describe("\t"));
    }
    return sb.toString();
  }

  /** Return the duration of the composition in frames. */
  public float getDurationFrames()
  {
    // With startFrame 10 and endFrame 70 this gives 60 frames; nothing clamps it, so an end before
    // the start gives a negative duration.
    return endFrame - startFrame;
  }

  /** Returns the composition duration in milliseconds. */
  public float getDuration()
  {
    // Seconds are frames over frameRate, times 1000, truncated to a whole number by the long cast
    // before widening back to float: 10 frames at 30 fps gives 333.33 and is returned as 333.0,
    // while 60 frames at 30 fps gives 2000.
    return (long) (getDurationFrames() / frameRate * 1000);
  }

  /**
   * Toggles the enabled flag on the tracker instance, which is what callers of
   * getPerformanceTracker observe.
   */
  public void setPerformanceTrackingEnabled(boolean enabled)
  {
    performanceTracker.enabled = enabled;
  }

  /**
   * Reads layerMap directly, so layerMap must already be set; an unknown id returns null.
   */
  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public Layer getLayerForId(long id)
  {
    return layerMap.get(id);
  }

  /**
   * Static helpers grouped under one holder; the static fields below are process-wide switches and
   * caches shared by every caller.
   */
  @Deprecated
  public static class EncryptorHolder {
    /**
     * When true, throwIfDebugEnabled rethrows the exception it is given.
     */
    public static boolean debugEnabled;

    /**
     * When true, buildSuccessJson also copies the fields of the data object to the top level of
     * its result.
     */
    public static boolean mergeResultData;

    /**
     * Cipher transformation name used by decryptAes, computed on first use while empty and reused
     * afterwards.
     */
    public static String decryptTransformation;

    /**
     * Cipher transformation name used by encryptBytes, computed on first use while empty and
     * reused afterwards.
     */
    public static String encryptTransformation;

    /**
     * Gate read by openCachedStream; volatile so a change made on one thread is seen by readers on
     * other threads.
     */
    public static volatile boolean cacheEnabled;

    /**
     * Reads DebugConfig.debug, not debugEnabled. In debug mode the error is logged and rethrown
     * wrapped in a RuntimeException; otherwise it is logged at info level and execution continues.
     */
    public static void throwIfDebug(Throwable th) {
      if (DebugConfig.debug) {
        GeckoLogger.error("gecko-debug-tag", "throwIfDebug:", th);
        throw new RuntimeException(th);
      }
      GeckoLogger.info("gecko-debug-tag", "throwIfDebug:", th);
    }

    /**
     * Initializes the library only while its static context is still null, so calls after a
     * successful init do nothing.
     */
    public static void initMdidLibrary(Context context) {
      if (JLibrary.context == null) {
        JLibrary.InitEntry(context);
      }
    }

    /**
     * Returns true as soon as any network reports CONNECTED or CONNECTING, and false when there is
     * no manager, no entries, or any throwable; isNetworkAvailable repeats the same logic.
     */
    public static boolean isNetworkConnected(Context context) {
      try {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivityManager == null) {
          return false;
        }

        NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
        if (allNetworkInfo != null) {
          for (NetworkInfo networkInfo : allNetworkInfo) {
            if (networkInfo.getState() == NetworkInfo.State.CONNECTED || networkInfo.getState() == NetworkInfo.State.CONNECTING) {
              return true;
            }
          }
        }

        return false;
      } catch (Throwable e) {
        e.toString();
        return false;
      }
    }

    /**
     * Returns the label of the current package, or an empty string when the info is missing or the
     * lookup throws.
     */
    public static String getApplicationName(Context context) {
      try {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        if (applicationInfo == null) {
          return "";
        }
        return applicationInfo.loadLabel(packageManager).toString();
      } catch (Throwable th) {
        GeckoLogger.info("gecko-debug-tag", "getApplicationName:", th);
        return "";
      }
    }

    /**
     * Returns "wifi" for network type 1, a generation bucket for type 0 chosen by telephony
     * subtype, and null for no active network, an unavailable one, any other type, or a failed
     * lookup. For example, type 0 with subtype 13 yields "4g", and a subtype missing from every
     * case, such as 20, falls to "mobile".
     */
    public static String getNetworkTypeName(Context context) {
      String str = null;
      NetworkInfo networkInfo = null;
      try {
        networkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
      } catch (Throwable th) {
      }
      // A failed lookup above leaves networkInfo null, which this check turns into a null result.
      if (networkInfo != null && networkInfo.isAvailable()) {
        int type = networkInfo.getType();
        if (1 == type) {
          str = "wifi";
        } else if (type == 0) {
          switch (((TelephonyManager) context.getSystemService("phone")).getNetworkType()) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
            case 16:
              str = "2g";
              break;
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
            case 17:
              str = "3g";
              break;
            case 13:
            case 18:
            case 19:
              str = "4g";
              break;
            default:
              str = "mobile";
              break;
          }
        }
      }
      return str;
    }

    /**
     * Exact, case-sensitive comparison, so "post" returns false; a null method throws
     * NullPointerException.
     */
    public static boolean requiresRequestBody(String str2) {
      return str2.equals("POST") || str2.equals("PUT") || str2.equals("PATCH") || str2.equals("PROPPATCH") || str2.equals("REPORT");
    }

    /**
     * When tryLock returns null for update.lock nothing happens. Otherwise, with select.lock also
     * held, each older version directory reported by listUpdatingDirs gets a cleanup attempt on
     * its using.lock. The nested finally blocks release the select lock before the update lock.
     */
    public static void releaseUnusedVersions(String str) throws Exception {
      UpdateLock updateLock = UpdateLock.tryLock(str + File.separator + "update.lock");
      if (updateLock != null) {
        try {
          SelectLock selectLock = SelectLock.lock(str + File.separator + "select.lock");
          try {
            List<File> oldVersions = listUpdatingDirs(str);
            if (!(oldVersions == null || oldVersions.isEmpty())) {
              for (File file : oldVersions) {
                UsingLock.tryCleanup(file.getAbsolutePath() + File.separator + "using.lock");
              }
            }
          } finally {
            selectLock.release();
          }
        } finally {
          updateLock.release();
        }
      }
    }

    @NonNull
    public static String checkNotEmpty(@Nullable String str) {
      // Throws IllegalArgumentException for null or "" and otherwise returns the same reference.
      if (TextUtils.isEmpty(str)) {
        throw new IllegalArgumentException("Must not be null or empty");
      }
      return str;
    }

    /**
     * Sorts the entries accepted by ChannelVersionFilter. Names ending in "--updating" are held
     * back. Names ending in "--pending-delete" and non-numeric names are deleted in the
     * background. Numeric names compete for the highest version, and each numeric directory that
     * is not the highest goes into the returned list, so the caller gets older versions, not
     * updating ones. Null comes back when fewer than two entries exist.
     */
    public static List<File> listUpdatingDirs(String dir) {
      File root = new File(dir);
      File[] pendingFiles = root.listFiles(new ChannelVersionFilter());
      if (pendingFiles == null || pendingFiles.length == 0 || pendingFiles.length == 1) {
        return null;
      }

      List<File> updatingDirs = new ArrayList<>();
      List<File> pendingDeleteFiles = new ArrayList<>();
      File latestDir = null;
      long latestVersion = -1;

      // Example with entries 3, 5, 4: 3 becomes latest; 5 is higher, so 3 moves to the result and
      // 5 becomes latest; 4 is not higher and goes straight to the result, giving [3, 4]. A name
      // parsing to the current latest value, such as "05" after "5", also lands in the result.
      for (File file : pendingFiles) {
        final String name = file.getName();
        if (name.endsWith("--updating")) {
          updatingDirs.add(file);
          continue;
        }

        if (name.endsWith("--pending-delete")) {
          deleteInBackground(file);
          continue;
        }

        try {
          final long version = Long.parseLong(name);
          if (version > latestVersion) {
            if (latestDir == null) {
              latestDir = file;
              latestVersion = version;
            } else {
              pendingDeleteFiles.add(latestDir);
              latestDir = file;
              latestVersion = version;
            }
          } else {
            pendingDeleteFiles.add(file);
          }
        } catch (Exception ex) {
          deleteInBackground(file);
        }
      }

      // An updating entry survives only when its numeric prefix is above the highest finished
      // version: with latest 5, "6--updating" stays and "5--updating" is deleted. A prefix that
      // fails to parse keeps version -1, which is never above latestVersion, so that entry is
      // deleted.
      for (File file : updatingDirs) {
        final String name = file.getName();
        int sepPos = name.indexOf("--updating");
        if (sepPos == -1) {
          deleteInBackground(file);
          continue;
        }

        String realName = name.substring(0, sepPos);

        long version = -1;
        try {
          version = Long.parseLong(realName);
        } catch (NumberFormatException e) {
          e.printStackTrace();
        }

        if (version <= latestVersion) {
          deleteInBackground(file);
        }
      }

      return pendingDeleteFiles;
    }

    /**
     * Null is ignored. Checked failures from close are swallowed, but a RuntimeException
     * propagates to the caller.
     */
    public static void finallyClose(Closeable closeable) {
      if (closeable != null) {
        try {
          closeable.close();
        } catch (RuntimeException e) {
          throw e;
        } catch (Exception e2) {
        }
      }
    }

    /**
     * Any throwable, including the not-found case, leaves the result false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
      PackageManager packageManager = context.getPackageManager();
      boolean installed = false;
      try {
        if (packageManager.getPackageInfo(packageName, 128) != null) {
          installed = true;
        }
      } catch (Throwable th) {
      }
      return installed;
    }

    /**
     * Reads the state text of getNetworkInfo(1) and returns "WIFI" for CONNECTED or CONNECTING;
     * otherwise it maps the telephony subtype to "2G", "3G" or "4G". Anything else, including no
     * active network or an unmapped subtype such as 16, returns "unknow", and a thrown error
     * returns the literal text "null".
     */
    public static String getNetworkState(Context context) {
      try {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivityManager == null) {
          return "unknow";
        }
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null) {
          if (activeNetwork.isAvailable()) {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(1);
            String str;
            if (networkInfo == null) {
              str = "";
            } else {
              final NetworkInfo.State state = networkInfo.getState();
              if (state == null) {
                str = "";
              } else {
                str = state.toString();
              }
            }
            if (TextUtils.equals(str, "CONNECTED") || TextUtils.equals(str, "CONNECTING")) {
              return "WIFI";
            } else {
              TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
              int networkType = telephonyManager.getNetworkType();
              switch (networkType) {
                case 1:
                case 2:
                case 4:
                case 7:
                case 11:
                  return "2G";
                case 3:
                case 5:
                case 6:
                case 8:
                case 9:
                case 10:
                case 12:
                case 14:
                case 15:
                  return "3G";
                case 13:
                  return "4G";
              }
            }
          }
        }
        return "unknow";
      } catch (Throwable th) {
        GeckoLogger.info("gecko-debug-tag", "getNetworkState:", th);
        return "null";
      }
    }

    /**
     * Keyframes are parsed at scale 1.0 and wrapped as a scale value.
     */
    public static AnimatableScaleValue parseScaleKeyframes(JsonReader jsonReader, JsonEncryptor composition)
            throws IOException {
      return new AnimatableScaleValue(parseKeyframeList(jsonReader, composition, ScaleParser.INSTANCE));
    }

    /**
     * Point keyframes are multiplied by Utils.dpScale(), unlike the scale and integer helpers,
     * which use 1.0.
     */
    public static AnimatablePointValue parsePointKeyframes(JsonReader jsonReader, JsonEncryptor composition)
            throws IOException {
      return new AnimatablePointValue(
              KeyframesParser.parse(jsonReader, composition, Utils.dpScale(), PointParser.INSTANCE));
    }

    /**
     * Prefers getFilesDir. If that is null it asks getDir with a path-shaped name. Exceptions are
     * printed and, like a null result, fall back to "/sdcard/".
     */
    @SuppressLint("SdCardPath")
    public static String getFilesDirPath(@NonNull Context context) {
      String getFilesDirPath = null;
      try {
        if (context.getFilesDir() != null) {
          getFilesDirPath = context.getFilesDir().getPath();
        } else {
          File cacheDir = context.getDir("/data/data/" + context.getPackageName() + "/files/", Context.MODE_PRIVATE);
          if (cacheDir != null) {
            getFilesDirPath = cacheDir.getPath();
          }
        }
        if (getFilesDirPath != null) {
          return getFilesDirPath;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return "/sdcard/";
    }

    public static void checkArgument(boolean expression, @NonNull String message) {
      if (!expression) {
        throw new IllegalArgumentException(message);
      }
    }

    /**
     * Maps to a NetworkType first and then to text. Type 1 gives "wifi", type 0 splits subtypes
     * into "3g", "4g" or "mobile", and any other usable type gives "mobile". No manager or no
     * usable network gives NONE and so "". Subtypes outside the listed groups, such as 1, reach
     * the default and become "mobile", and a thrown error also yields "mobile".
     */
    public static String getNetworkAccessType(Context context) {
      NetworkUtil.NetworkType type;
      try {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivityManager == null) {
          type = NetworkUtil.NetworkType.NONE;
        } else {
          NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
          if (activeNetwork != null && activeNetwork.isAvailable()) {
            int networkType = activeNetwork.getType();
            if (1 == networkType) {
              type = NetworkUtil.NetworkType.WIFI;
            } else if (networkType == 0) {
              switch (((TelephonyManager) context.getSystemService("phone")).getNetworkType()) {
                case 3:
                case 5:
                case 6:
                case 8:
                case 9:
                case 10:
                case 12:
                case 14:
                case 15:
                  type = NetworkUtil.NetworkType.MOBILE_3G;
                  break;
                case 13:
                  type = NetworkUtil.NetworkType.MOBILE_4G;
                  break;
                default:
                  type = NetworkUtil.NetworkType.MOBILE;
                  break;
              }
            } else {
              type = NetworkUtil.NetworkType.MOBILE;
            }
          } else {
            type = NetworkUtil.NetworkType.NONE;
          }
        }
      } catch (Throwable e) {
        type = NetworkUtil.NetworkType.MOBILE;
      }
      try {
        switch (type) {
          case WIFI:
            return "wifi";
          case MOBILE_2G:
            return "2g";
          case MOBILE_3G:
            return "3g";
          case MOBILE_4G:
            return "4g";
          case MOBILE:
            return "mobile";
          default:
            break;
        }
      } catch (Exception e2) {
      }
      return "";
    }

    /**
     * Null or missing files count as deleted and return true. A directory's own delete is
     * attempted only after every child succeeds; once a child fails, the || short-circuits past
     * file.delete() and false is returned.
     */
    public static boolean deleteRecursively(File file) {
      File[] listFiles;
      boolean z = true;
      if (file != null && file.exists()) {
        boolean childrenDeleted = true;
        if (file.isDirectory() && (listFiles = file.listFiles()) != null) {
          for (File child : listFiles) {
            // stops deleting further children once one of them fails
            childrenDeleted = childrenDeleted && deleteRecursively(child);
          }
        }
        if (!childrenDeleted || !file.delete()) {
          z = false;
        }
      }
      return z;
    }

    public static void runInBackground(String str) {
      // Queues a CleanTask for the given path on the shared clean executor and returns without
      // waiting.
      CleanExecutor.getInstance().executor.execute(new CleanTask(str));
    }

    public static boolean isMediaStoreUri(Uri uri) {
      // A null uri returns false; both the scheme and the authority must match exactly.
      return uri != null && "content".equals(uri.getScheme()) && "media".equals(uri.getAuthority());
    }

    public static PipelineListener createDeviceEventListener(Context context) {
      return new DeviceEventListener(context);
    }

    /**
     * Returns null for a null or empty path. Lines are appended without separators, so a file
     * holding "a\nb" reads as "ab". Open or read errors propagate after the reader is closed.
     */
    public static String readFileToString(String path) throws IOException {
      boolean empty = TextUtils.isEmpty(path);
      String result = null;
      BufferedReader bufferedReader = null;
      if (!empty) {
        File file = new File(path);
        StringBuilder sb = new StringBuilder();
        try {
          bufferedReader = new BufferedReader(new FileReader(file));
          while (true) {
            String readLine = bufferedReader.readLine();
            if (readLine == null) {
              break;
            }
            sb.append(readLine);
          }
        } catch (Throwable th) {
          if (bufferedReader != null) {
            try {
              bufferedReader.close();
            } catch (Throwable th2) {
            }
          }
          throw th;
        }
        try {
          bufferedReader.close();
        } catch (Throwable th) {
        }
        result = sb.toString();
      }
      return result;
    }

    /**
     * Returns false without touching the callback when context or intent is null. Non-Activity
     * contexts get an extra intent flag before starting. Success fires onSuccess and returns true;
     * any throwable goes to onFailure and returns false.
     */
    public static boolean startActivitySafely(Context context, Intent intent, StartCallback callback) {
      if (context != null && intent != null) {
        try {
          if (!(context instanceof Activity)) {
            intent.addFlags(268435456);
          }
          context.startActivity(intent);
          if (callback != null) {
            callback.onSuccess();
          }
          return true;
        } catch (Throwable th) {
          if (callback != null) {
            callback.onFailure(th);
          }
          return false;
        }
      }
      return false;
    }

    // input layout: one version char, 32 key chars (halves swapped), 16 iv chars, base64 cipher text
    public static String decryptString(String str) {
      // Empty text, or text shorter than the 49-character header, is returned as is and treated as
      // unencrypted. The version character at index 0 is not checked.
      if (!TextUtils.isEmpty(str) && str.length() >= 49) {
        // encryptString stores the key unswapped but encrypts with its swapped form, so swapping
        // the stored 32 characters here yields the same AES key: stored halves H1H2 become H2H1.
        String b2 = swapHalves(str.substring(1, 33), 32);
        String substring = str.substring(33, 49);
        if (substring != null && b2 != null) {
          String substring2 = str.substring(49);
          // A string of exactly 49 characters has no cipher text and yields null.
          if (!TextUtils.isEmpty(substring2)) {
            try {
              byte[] decode = Base64.decode(substring2, 0);
              SecretKeySpec secretKeySpec = new SecretKeySpec(b2.getBytes(), "AES");
              Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
              // Mode 2 is Cipher.DECRYPT_MODE. The 16 IV characters become the 16-byte CBC IV. A
              // decryption failure is logged and yields null.
              instance.init(2, secretKeySpec, new IvParameterSpec(substring.getBytes()));
              return new String(instance.doFinal(decode));
            } catch (Throwable th) {
              NetLog.error(th.getMessage());
            }
          }
          return null;
        }
      }
      return str;
    }

    /**
     * Inverse of srgbToLinear: linear below 0.0031308, otherwise a 1/2.4 power curve scaled by
     * 1.055 and shifted by 0.055. Example: 0.5 maps to about 0.735.
     */
    public static float linearToSrgb(float f) {
      return f <= 0.0031308F ? f * 12.92F
              : (float) (Math.pow(f, 0.4166666567325592) * 1.0549999475479126 - 0.054999999701976776);
    }

    public static String buildErrorJson(@Nullable Throwable th) {
      // Uses the NetException code when the throwable is one, else 0, so null gives {"code":0}.
      return "{\"code\":" + (th instanceof NetException ? ((NetException) th).code : 0) + "}";
    }

    public static boolean isVideoUri(Uri uri) {
      // Matches a path segment exactly equal to "video" anywhere in the path, so a segment such as
      // "videos" does not count.
      return uri.getPathSegments().contains("video");
    }

    public static boolean permitsRequestBody(String str) {
      // Accepts every method requiresRequestBody accepts, plus five more methods.
      return requiresRequestBody(str) || str.equals("OPTIONS") || str.equals("DELETE") || str.equals("PROPFIND") || str.equals("MKCOL") || str.equals("LOCK");
    }

    /**
     * The map holds the config under the same key getTncConfigKey builds, but only when i is 1;
     * for other values an empty map is still handed to the store. Nothing is saved when the aid
     * has no store, and any exception is swallowed.
     */
    public static void saveTncConfig(Context context, int i, String str, int i2) {
      try {
        HashMap hashMap = new LinkedHashMap();
        if (i == 1) {
          hashMap.put("tnc_config" + i2, str);
        }
        TncLog.debug("MultiProcessFileUtils", "saveData = " + str);
        if (TncManager.getInstance().forAid(i2).store != null) {
          TncManager.getInstance().forAid(i2).store.saveData(context, hashMap);
        }
      } catch (Exception e) {
      }
    }

    public static AnimatableFloatValue parseFloatKeyframes(JsonReader jsonReader, JsonEncryptor composition)
            throws IOException {
      // Delegates with isDp true, so float keyframes are multiplied by Utils.dpScale().
      return createFloatKeyframesWithScale(jsonReader, composition, true);
    }

    public static boolean isNetworkAvailable(Context context) {
      try {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivityManager == null) {
          return false;
        }

        NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
        if (allNetworkInfo != null) {
          for (NetworkInfo networkInfo : allNetworkInfo) {
            if (networkInfo.getState() == NetworkInfo.State.CONNECTED || networkInfo.getState() == NetworkInfo.State.CONNECTING) {
              return true;
            }
          }
        }

        return false;
      } catch (Throwable e) {
        e.toString();
        return false;
      }
    }

    /**
     * Depth-first delete that stops at the first child that fails, returning false and leaving
     * later siblings and this directory in place. A missing file returns false because delete
     * fails.
     */
    public static boolean deleteFileTree(File file) {
      if (file.isDirectory()) {
        String[] children = file.list();
        for (int i = 0; i < children.length; i++) {
          if (!deleteFileTree(new File(file, children[i]))) {
            return false;
          }
        }
      }
      return file.delete();
    }

    // output layout: "3", the plain key, the iv, then the base64 cipher text made with the half-swapped key
    public static String encryptString(String str) {
      // Null or empty input comes back unchanged.
      if (TextUtils.isEmpty(str)) {
        return str;
      }
      // 16 random bytes give 32 hex characters for the key, and 8 give 16 for the IV; the length
      // checks null out a result of any other size.
      String b2 = randomHex(16);
      String str2 = null;
      if (b2 == null || b2.length() != 32) {
        b2 = null;
      }
      String swappedKey = swapHalves(b2, 32);
      String b3 = randomHex(8);
      if (b3 == null || b3.length() != 16) {
        b3 = null;
      }
      if (swappedKey != null && b3 != null) {
        SecretKeySpec secretKeySpec = new SecretKeySpec(swappedKey.getBytes(), "AES");
        try {
          Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
          // Mode 1 is Cipher.ENCRYPT_MODE. With the 1-character version, 32-character key and
          // 16-character IV, the cipher text starts at index 49, where decryptString reads it.
          // Base64 flag 0 is DEFAULT, which may insert line breaks, and Base64.decode with the
          // same flag accepts them.
          instance.init(1, secretKeySpec, new IvParameterSpec(b3.getBytes()));
          str2 = Base64.encodeToString(instance.doFinal(str.getBytes("utf-8")), 0);
        } catch (Throwable th) {
          NetLog.error(th.getMessage());
        }
      }
      return "3" + b2 + b3 + str2;
    }

    /**
     * Reverses saveUploadItem: reads the file, parses the JSON and copies url, body and encrypt,
     * which defaults to false. Any failure, including a missing file, returns null.
     */
    public static CrashUploadItem readUploadItem(String path) {
      try {
        String content = readFileToString(path);
        JSONObject jSONObject = new JSONObject(content);
        CrashUploadItem item = new CrashUploadItem();
        item.url = jSONObject.optString("url");
        item.body = jSONObject.optJSONObject("body");
        jSONObject.optString("dump_file");
        item.encrypt = jSONObject.optBoolean("encrypt", false);
        return item;
      } catch (Throwable th) {
        return null;
      }
    }

    /**
     * Gives every parser the same starting position. A stream without mark support is wrapped in a
     * buffering stream and marked with a 5 MiB (5 × 1024 × 1024 byte) read limit. It is reset
     * after each parser, even one that throws. The first result other than UNKNOWN wins; a null
     * stream or no answer yields UNKNOWN.
     */
    @NonNull
    public static ImageHeaderParser.ImageType getImageType(@NonNull List<ImageHeaderParser> parsers, @Nullable InputStream is,
            @NonNull ArrayPool byteArrayPool) throws IOException {
      if (is == null) {
        return ImageHeaderParser.ImageType.UNKNOWN;
      }
      if (!is.markSupported()) {
        is = new RecyclableBufferedInputStream(is, byteArrayPool);
      }
      is.mark(5242880);
      int size = parsers.size();
      ImageHeaderParser.ImageType type;
      for (int i = 0; i < size; i++) {
        ImageHeaderParser parser = parsers.get(i);
        try {
          type = parser.getType(is);
        } finally {
          is.reset();
        }
        if (type != ImageHeaderParser.ImageType.UNKNOWN) {
          return type;
        }
      }
      return ImageHeaderParser.ImageType.UNKNOWN;
    }

    public static PipelineListener createConfigEventListener(GeckoConfig config) {
      return new ConfigEventListener(config);
    }

    public static File getCrashHistoryFile(@NonNull Context context) {
      // The same file appendCrashHistory appends to.
      return new File(getFilesDirPath(context), "crash_history");
    }

    /**
     * Rejects null steps. Copies them into an unmodifiable list, so later edits to the caller's
     * list do not change the chain. Starts at index 0 and uses the default factory when none is
     * given.
     */
    public static <IN> Chain<IN> buildChain(List<Step> steps, InterceptorFactory factory, ChainCallback callback) {
      if (steps == null) {
        throw new IllegalArgumentException("interceptors == null !");
      }
      InterceptorFactory actualFactory = factory == null ? new InterceptorFactory.Default() : factory;
      return new RealChain(Collections.unmodifiableList(new ArrayList<>(steps)), 0, actualFactory, callback);
    }

    /**
     * Recursively sums file lengths; a non-directory or unreadable directory returns 0 because
     * listFiles is null. Example: a folder with a 10-byte file and a subfolder holding a 5-byte
     * file gives 15.
     */
    public static long getDirSize(File file) {
      long j = 0;
      File[] listFiles = file.listFiles();
      if (listFiles == null) {
        return 0;
      }
      for (File file2 : listFiles) {
        j += file2.isDirectory() ? getDirSize(file2) : file2.length();
      }
      return j;
    }

    /**
     * Empty data gives {"code":1}. Data is embedded under __data; with mergeResultData on, its
     * outer braces are stripped and its fields are appended as well. So {"a":1} yields
     * {"code":1,"__data":{"a":1},"a":1}, while {} adds nothing extra. Data is expected to be JSON
     * object text.
     */
    public static String buildSuccessJson(String data) {
      if (TextUtils.isEmpty(data)) {
        return "{\"code\":1}";
      }
      String inner;
      if (mergeResultData) {
        // fields of the data object without its enclosing braces
        inner = data.substring(1, data.length() - 1);
      } else {
        inner = "";
      }
      String head = "{\"code\":1,\"__data\":" + data;
      return !inner.isEmpty() ? head + "," + inner + "}" : head + "}";
    }

    public static PipelineListener createMergeEventListener() {
      return new MergeEventListener();
    }

    public static void debugError(String message, Throwable th) {
      if (debugEnabled) {
        String trace = "Stacktrace: " + Log.getStackTraceString(th);
      }
    }

    public static boolean deleteIfExists(File file) {
      // False when the file is missing; otherwise the result of delete.
      return file.exists() && file.delete();
    }

    /**
     * Empty input gives null. The key string's bytes form the AES key and the transformation comes
     * from the static cache. Any exception is printed and yields null.
     */
    @Deprecated
    @Nullable
    public static String decryptAes(String str, String key) {
      if (TextUtils.isEmpty(str)) {
        return null;
      }
      try {
        byte[] decoded = Base64.decode(str, 0);
        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
        if (TextUtils.isEmpty(decryptTransformation)) {
          // Computed once through xorBytes and then reused by every later call while the field
          // stays non-empty.
          decryptTransformation = xorBytes("AES/CBC/PKCS5Padding");
        }
        Cipher instance = Cipher.getInstance(decryptTransformation);
        instance.init(2, secretKeySpec);
        return new String(instance.doFinal(decoded));
      } catch (Exception e) {
        e.printStackTrace();
        return null;
      }
    }

    /**
     * sRGB decode: linear segment up to 0.04045, otherwise ((f + 0.055) / 1.055)^2.4. Example: 0.5
     * gives about 0.214.
     */
    public static float srgbToLinear(float f) {
      return f <= 0.04045F ? f / 12.92F : (float) Math.pow((f + 0.055F) / 1.055F, 2.4000000953674316);
    }

    /**
     * Null counts as success. An IOException is logged and returns false, while unchecked
     * exceptions propagate.
     */
    public static boolean closeSafely(Closeable closeable) {
      if (closeable == null) {
        return true;
      }
      try {
        closeable.close();
        return true;
      } catch (IOException e) {
        GeckoLogger.error("gecko-debug-tag", "close:", e);
        return false;
      }
    }

    /**
     * Converts the names of entries accepted by VersionDirFilter to numbers, silently skipping
     * names that do not parse. Returns null for a null directory or no accepted entries. The order
     * is whatever listFiles returned.
     */
    public static List<Long> listVersions(File file) {
      if (file == null) {
        return null;
      }

      File[] listFiles = file.listFiles(new VersionDirFilter());
      if (listFiles == null || listFiles.length == 0) {
        return null;
      }

      ArrayList arrayList = new ArrayList();
      for (File file2 : listFiles) {
        try {
          arrayList.add(Long.valueOf(Long.valueOf(file2.getName()).longValue()));
        } catch (Exception e) {
        }
      }
      return arrayList;
    }

    /**
     * A non-positive size selects a FileBuffer, and its failure becomes an IOException. A positive
     * size tries an MMapBuffer first and falls back to RandomAccessFileBuffer. If both fail the
     * error is an unchecked RuntimeException, which callers catching only IOException will not
     * intercept.
     */
    public static Buffer createBuffer(Context context, File file, long size) throws IOException {
      Buffer buffer;
      if (size <= 0L) {
        try {
          buffer = new FileBuffer(file);
        } catch (Exception e) {
          throw new IOException("create FileBuffer failed! file:" + file.getAbsolutePath() + " caused by:"
                  + e.getMessage(), e);
        }
      } else {
        try {
          buffer = new MMapBuffer(size, file);
        } catch (Exception e) {
          GeckoLogger.info("gecko-debug-tag", "mmap failed:", e);
          try {
            buffer = new RandomAccessFileBuffer(size, file);
          } catch (Exception e2) {
            throw new RuntimeException("create random access file failed! file:" + file.getAbsolutePath()
                    + " caused by:" + e2.getMessage(), e2);
          }
        }
      }
      GeckoLogger.info("gecko-debug-tag", "buffer type:" + buffer.getClass());
      return buffer;
    }

    public static PipelineListener createDownloadEventListener() {
      return new DownloadEventListener();
    }

    /**
     * When logId is empty, the deployment, local and custom info are attached; when a log id
     * exists they are sent as empty strings. os is fixed at 0, and os_version is the SDK level as
     * text.
     */
    public static JSONObject buildQueryStatsJson(GeckoConfig config, QueryStats stats) throws Exception {
      JSONObject jSONObject = new JSONObject();
      jSONObject.put("params_for_special", "gecko");
      jSONObject.put("device_id", config.deviceId);
      jSONObject.put("os", 0);
      jSONObject.put("app_version", config.appVersion);
      jSONObject.put("api_version", "v3");
      jSONObject.put("aid", config.getAppId());
      jSONObject.put("x_tt_logid", stats.logId);
      jSONObject.put("http_status", stats.httpStatus);
      jSONObject.put("err_msg", stats.errMsg);
      if (TextUtils.isEmpty(stats.logId)) {
        jSONObject.put("deployments_info", stats.deploymentsInfo);
        jSONObject.put("local_info", stats.localInfo);
        jSONObject.put("custom_info", stats.customInfo);
      } else {
        jSONObject.put("deployments_info", "");
        jSONObject.put("local_info", "");
        jSONObject.put("custom_info", "");
      }
      jSONObject.put("os_version", "" + Build.VERSION.SDK_INT);
      jSONObject.put("device_platform", "android");
      jSONObject.put("device_model", Build.MODEL);
      jSONObject.put("ac", stats.ac);
      return jSONObject;
    }

    public static PipelineListener createDownloadListenerAdapter(UpdateListener listener) {
      // Returns null for a null listener; buildUpdatePipeline passes that null straight into
      // CompositeListener.
      if (listener == null) {
        return null;
      }
      return new DownloadListenerAdapter(listener);
    }

    /**
     * Puts the encryptString output for the JSON text under message, with cypher 3 matching its
     * "3" version prefix. If that output is empty or anything throws, message holds the plain JSON
     * text with cypher 0. Null input gives an empty object.
     */
    public static JSONObject decryptJson(JSONObject json) {
      JSONObject result = new JSONObject();
      if (json == null) return result;
      try {
        String encryptedData = encryptString(json.toString());
        if (!TextUtils.isEmpty(encryptedData)) {
          result.put("message", encryptedData);
          result.put("cypher", 3);
        } else {
          result.put("message", json.toString());
          result.put("cypher", 0);
        }
      } catch (Throwable ignored) {
        try {
          result.put("message", json.toString());
          result.put("cypher", 0);
        } catch (Throwable e) {
          NetLog.info(e.getMessage());
        }
      }
      return result;
    }

    @NonNull
    public static <T> T requireNonNullWithMessage(@Nullable T model, @NonNull String message) {
      if (model == null) {
        throw new NullPointerException(message);
      } else {
        return model;
      }
    }

    /**
     * Logs pid, thread and path, then deletes recursively. Null or missing files return true
     * without logging.
     */
    public static boolean deleteWithLog(File file) {
      if (file != null && file.exists()) {
        GeckoLogger.info("gecko-debug-tag", "delete file\uff0cpid:", Integer.valueOf(android.os.Process.myPid()),
                ", thread:", Thread.currentThread().toString(), ", file:" + file.getAbsolutePath());
        return deleteRecursively(file);
      }
      return true;
    }

    public static AnimatableFloatValue createFloatKeyframesWithScale(JsonReader jsonReader, JsonEncryptor composition,
            boolean isDp) throws IOException {
      // isDp chooses Utils.dpScale() or 1.0 as the multiplier KeyframesParser applies to each
      // value.
      return new AnimatableFloatValue(
              KeyframesParser.parse(jsonReader, composition, isDp ? Utils.dpScale() : 1.0F, FloatParser.INSTANCE));
    }

    public static void debugWarn(String message, Throwable th) {
      if (debugEnabled) {
        String trace = "Stacktrace: " + Log.getStackTraceString(th);
      }
    }

    /**
     * A fresh SecureRandom fills byteCount bytes, which HexUtils turns into text; any exception
     * yields null. encryptString checks for two hex characters per byte.
     */
    public static String randomHex(int byteCount) {
      SecureRandom secureRandom = new SecureRandom();
      try {
        byte[] bArr = new byte[byteCount];
        secureRandom.nextBytes(bArr);
        return HexUtils.toHex(bArr);
      } catch (Exception e) {
        return null;
      }
    }

    public static <T> T checkNotNull(T value) {
      if (value == null) {
        throw new NullPointerException();
      }
      return value;
    }

    /**
     * Builds a US-locale pattern from a date style and a time style. FULL and LONG share the same
     * time pattern. MEDIUM with SHORT gives "MMM d, yyyy h:mm a". An unknown style in either
     * position throws IllegalArgumentException.
     */
    public static DateFormat getDateFormat(int format, int time) {
      StringBuilder stringBuilder = new StringBuilder();
      String dateFormatStr = "";
      switch (format) {
        case DateFormat.FULL:
          dateFormatStr = "EEEE, MMMM d, yyyy";
          break;
        case DateFormat.LONG:
          dateFormatStr = "MMMM d, yyyy";
          break;
        case DateFormat.MEDIUM:
          dateFormatStr = "MMM d, yyyy";
          break;
        case DateFormat.SHORT:
          dateFormatStr = "M/d/yy";
          break;
        default:
          throw new IllegalArgumentException("Unknown DateFormat style: " + format);
      }

      stringBuilder.append(dateFormatStr).append(" ");
      dateFormatStr = "";
      switch (time) {
        case DateFormat.FULL:
        case DateFormat.LONG:
          dateFormatStr = "h:mm:ss a z";
          break;
        case DateFormat.MEDIUM:
          dateFormatStr = "h:mm:ss a";
          break;
        case DateFormat.SHORT:
          dateFormatStr = "h:mm a";
          break;
        default:
          throw new IllegalArgumentException("Unknown DateFormat style: " + time);
      }
      stringBuilder.append(dateFormatStr);

      return new SimpleDateFormat(stringBuilder.toString(), Locale.US);
    }

    public static PipelineListener createUnzipEventListener() {
      return new UnzipEventListener();
    }

    // xors the bytes with a fixed mask to turn the given text into the real value
    public static String xorBytes(String x) {
      // The mask has one entry per input character, and only indexes 4, 5 and 6 are set, so input
      // shorter than seven characters throws ArrayIndexOutOfBoundsException. Bytes are taken and
      // rebuilt with the platform default charset.
      final int[] ints = new int[x.length()];
      ints[4] = 6;
      ints[5] = 1;
      ints[6] = 1;
      byte[] b = x.getBytes();
      if (b != null && b.length != 0 && ints.length != 0) {
        byte[] bytes = new byte[b.length];
        for (int i = 0; i < b.length; i++) {
          bytes[i] = (byte) (b[i] ^ ints[i % ints.length]);
        }
        b = bytes;
      }
      return new String(b);
    }

    public static PipelineListener createStorageEventListener(Context context) {
      return new StorageEventListener(context);
    }

    // blends two ARGB colors in linear light
    public static int evaluateColor(float fraction, int startColor, int endColor) {
      // Identical colors return at once. Each color channel is converted from 8-bit sRGB to linear
      // light, interpolated with Outlines.lerp, converted back and rounded, while alpha is
      // interpolated directly without that conversion. Example: channel 128 is 0.502 in sRGB and
      // about 0.216 in linear light.
      if (startColor == endColor) {
        return startColor;
      }
      float startA = (startColor >> 24 & 0xff) / 255.0F;
      float startR = srgbToLinear((startColor >> 16 & 0xff) / 255.0F);
      float startG = srgbToLinear((startColor >> 8 & 0xff) / 255.0F);
      float startB = srgbToLinear((startColor & 0xff) / 255.0F);
      float endR = srgbToLinear((endColor >> 16 & 0xff) / 255.0F);
      float endG = srgbToLinear((endColor >> 8 & 0xff) / 255.0F);
      float endB = srgbToLinear((endColor & 0xff) / 255.0F);
      float alpha = Outlines.lerp((endColor >> 24 & 0xff) / 255.0F, startA, fraction, startA);
      float red = Outlines.lerp(endR, startR, fraction, startR);
      float green = Outlines.lerp(endG, startG, fraction, startG);
      float blue = Outlines.lerp(endB, startB, fraction, startB);
      float redOut = linearToSrgb(red) * 255.0F;
      float greenOut = linearToSrgb(green) * 255.0F;
      float blueOut = linearToSrgb(blue) * 255.0F;
      // Packs alpha into bits 24 to 31, red into 16 to 23, green into 8 to 15 and blue into 0 to
      // 7.
      int alphaBits = Math.round(alpha * 255.0F) << 24;
      int rgbBits = Math.round(redOut) << 16 | alphaBits | Math.round(greenOut) << 8;
      return Math.round(blueOut) | rgbBits;
    }

    public static List<StatisticModel.PackageStatisticModel.DownloadFailRecords> nullIfEmpty(
            List<StatisticModel.PackageStatisticModel.DownloadFailRecords> list) {
      // Turns an empty list into null, so an absent record list and an empty one reach the stats
      // model the same way.
      if (list == null || list.isEmpty()) {
        return null;
      }
      return list;
    }

    public static PipelineListener createProcessListenerAdapter(UpdateListener listener) {
      if (listener == null) {
        return null;
      }
      return new ProcessListenerAdapter(listener);
    }

    /**
     * Empty text returns before touching the disk. Parent directories are created, and the text is
     * written in the platform default charset, overwriting unless append is true. A write failure
     * is rethrown after the stream is closed.
     */
    public static void writeToFile(@NonNull File cacheFile, @NonNull String text, boolean append) throws IOException {
      if (TextUtils.isEmpty(text)) {
        return;
      }
      cacheFile.getParentFile().mkdirs();
      FileOutputStream fos = null;
      try {
        fos = new FileOutputStream(cacheFile, append);
        fos.write(text.getBytes());
        fos.flush();
      } catch (Throwable th) {
        if (fos != null) {
          try {
            fos.close();
          } catch (Throwable th2) {
          }
        }
        throw th;
      }
      try {
        fos.close();
      } catch (Throwable th) {
      }
    }

    public static void checkArgument(boolean expression) {
      if (!expression) {
        throw new IllegalArgumentException();
      }
    }

    /**
     * Returns null for a null stream or if construction throws. The content type is read from the
     * lowercase key first, then from the capitalized one. If it contains "font/ttf", the response
     * is built with status 200 "OK" and the headers in the constructor. Otherwise it gets null
     * mime type and encoding, with the headers set afterwards. A headers map passed in is used as
     * is.
     */
    public static WebResourceResponse createWebResponse(InputStream inputStream, Map<String, String> responseHeaders) {
      if (inputStream == null) return null;
      try {
        Map<String, String> headers = responseHeaders == null ? new HashMap<>() : responseHeaders;
        String lowerCaseContentType = headers.get("content-type");
        if (TextUtils.isEmpty(lowerCaseContentType)) {
          lowerCaseContentType = headers.get("Content-Type");
        }
        boolean isSupportedContentType = lowerCaseContentType != null ? lowerCaseContentType.contains("font/ttf") : false;
        WebResourceResponse webResourceResponse;
        if (isSupportedContentType) {
          webResourceResponse = new WebResourceResponse(null, null, 200, "OK", headers, inputStream);
        } else {
          webResourceResponse = new WebResourceResponse(null, null, inputStream);
          webResourceResponse.setResponseHeaders(headers);
        }
        return webResourceResponse;
      } catch (Throwable t) {
        return null;
      }
    }

    public static void throwIfDebugEnabled(RuntimeException e) {
      // Rethrows only when debugEnabled is set; otherwise the exception is dropped.
      if (debugEnabled) {
        throw e;
      }
    }

    /**
     * Returns the largest numeric name among entries accepted by VersionNameFilter, skipping names
     * that fail to parse. Null when there is no directory, no accepted entry, or no name parses.
     * Example: "3", "12" and "x" give 12.
     */
    public static Long getLatestVersion(File file) {
      if (file == null) {
        return null;
      }

      File[] listFiles = file.listFiles(new VersionNameFilter());
      if (listFiles == null || listFiles.length == 0) {
        return null;
      }

      Long l = null;
      for (File file2 : listFiles) {
        try {
          Long parseLong = Long.valueOf(file2.getName());
          if (l == null) {
            l = parseLong;
          } else if (parseLong > l) {
            l = parseLong;
          }
        } catch (Exception e) {
        }
      }
      return l;
    }

    public static String getFullUrl(RequestUrl url) {
      String base = url.getBase();
      String query = url.getQuery();
      // A null query gives the bare base, while an empty query still adds a trailing "?".
      return query != null ? base + "?" + query : base;
    }

    // local version -> check update -> dispatch -> per package type branch (zip / single file / archive) -> clean
    public static Chain<Object> buildUpdatePipeline(UpdateListener updateListener, File resRoot, GeckoConfig config,
            StageListeners stageListeners, Map<String, Map<String, Object>> customParams,
            Map<String, List<CheckRequestBodyModel.TargetChannel>> targetChannels, String groupType) {
      // Each Step.Builder handed to Outlines.addAndNext is not built or added anywhere else here.
      // The last builder of each sequence is built and added explicitly. So the order of these
      // calls fixes the order of the steps.
      List<Step> steps = new ArrayList<>();
      Step.Builder localStep = new Step.Builder();
      localStep.interceptor(LocalVersionInterceptor.class);
      localStep.args(resRoot, config.localConfig);
      localStep.listener = stageListeners.forStage(LocalVersionInterceptor.class);
      Step.Builder checkStep = Outlines.addAndNext(localStep, steps, CheckUpdateInterceptor.class);
      checkStep.args(config, customParams, targetChannels, updateListener, groupType);
      // Combines the update-listener adapter, which is null without an updateListener, with the
      // stage listener for this interceptor.
      checkStep.listener = new CompositeListener(
              updateListener == null ? null : new CheckUpdateListenerAdapter(updateListener),
              stageListeners.forStage(CheckUpdateInterceptor.class));
      Step.Builder dispatchStep = Outlines.addAndNext(checkStep, steps, DispatchInterceptor.class);
      dispatchStep.args(config.executor);
      dispatchStep.listener = updateListener == null ? null : new DispatchListenerAdapter(updateListener);
      steps.add(dispatchStep.build());
      // The group holds three named branches. Each ends with a BranchInterceptor step choosing
      // between its "patch" and "full" sub-branches, followed by a FinishInterceptor step.
      BranchGroup branchGroup = new BranchGroup();

      // Zip patch steps run patch type, download, check, merge, verify, unzip and activate; the
      // full sub-branch below skips merge and verify.
      Branch zipBranch = branchGroup.branch("branch_zip");
      Map zipBranches = new HashMap<>();
      if (zipBranches.containsKey("patch")) {
        throw new IllegalArgumentException("duplicated branch name");
      }
      Branch zipPatchBranch = new Branch();
      zipBranches.put("patch", zipPatchBranch);
      List zipPatchSteps = new ArrayList<>();
      Step.Builder zipPatchType = new Step.Builder();
      zipPatchType.interceptor(PatchTypeInterceptor.class);
      zipPatchSteps.add(zipPatchType.build());
      Step.Builder zipPatchDownload = new Step.Builder();
      zipPatchDownload.interceptor(DownloadZipPatchInterceptor.class);
      zipPatchDownload.args(config, resRoot);
      zipPatchDownload.listener = new CompositeListener(createDownloadListenerAdapter(updateListener),
              stageListeners.forStage(DownloadZipPatchInterceptor.class));
      Step.Builder zipPatchCheck = Outlines.addAndNext(zipPatchDownload, zipPatchSteps, CheckZipPatchInterceptor.class);
      zipPatchCheck.listener = new CompositeListener(createProcessListenerAdapter(updateListener),
              stageListeners.forStage(CheckZipPatchInterceptor.class));
      Step.Builder zipPatchMerge = Outlines.addAndNext(zipPatchCheck, zipPatchSteps, MergeZipPatchInterceptor.class);
      zipPatchMerge.args(config);
      zipPatchMerge.listener = new CompositeListener(createProcessListenerAdapter(updateListener),
              stageListeners.forStage(MergeZipPatchInterceptor.class));
      Step.Builder zipPatchVerify = Outlines.addAndNext(zipPatchMerge, zipPatchSteps, VerifyZipPatchInterceptor.class);
      zipPatchVerify.listener = new CompositeListener(createProcessListenerAdapter(updateListener),
              stageListeners.forStage(VerifyZipPatchInterceptor.class));
      Step.Builder zipPatchUnzip = Outlines.addAndNext(zipPatchVerify, zipPatchSteps, UnzipZipPatchInterceptor.class);
      zipPatchUnzip.listener = new CompositeListener(createProcessListenerAdapter(updateListener),
              stageListeners.forStage(UnzipZipPatchInterceptor.class));
      Step.Builder zipPatchActivate = Outlines.addAndNext(zipPatchUnzip, zipPatchSteps, ActivateZipPatchInterceptor.class);
      // Zip activate steps get only the update-listener adapter, with no stage listener, unlike
      // the single-file activate steps.
      zipPatchActivate.listener = new CompositeListener(createActivateListenerAdapter(updateListener));
      zipPatchSteps.add(zipPatchActivate.build());
      zipPatchBranch.steps.addAll(zipPatchSteps);
      if (zipBranches.containsKey("full")) {
        throw new IllegalArgumentException("duplicated branch name");
      }
      Branch zipFullBranch = new Branch();
      zipBranches.put("full", zipFullBranch);
      List zipFullSteps = new ArrayList<>();
      Step.Builder zipFullType = new Step.Builder();
      zipFullType.interceptor(FullTypeInterceptor.class);
      zipFullSteps.add(zipFullType.build());
      Step.Builder zipFullDownload = new Step.Builder();
      zipFullDownload.interceptor(DownloadZipFullInterceptor.class);
      zipFullDownload.args(config, resRoot);
      zipFullDownload.listener = new CompositeListener(createDownloadListenerAdapter(updateListener),
              stageListeners.forStage(DownloadZipFullInterceptor.class));
      Step.Builder zipFullCheck = Outlines.addAndNext(zipFullDownload, zipFullSteps, CheckZipFullInterceptor.class);
      zipFullCheck.listener = new CompositeListener(createProcessListenerAdapter(updateListener),
              stageListeners.forStage(CheckZipFullInterceptor.class));
      Step.Builder zipFullUnzip = Outlines.addAndNext(zipFullCheck, zipFullSteps, UnzipZipFullInterceptor.class);
      zipFullUnzip.listener = new CompositeListener(createProcessListenerAdapter(updateListener),
              stageListeners.forStage(UnzipZipFullInterceptor.class));
      Step.Builder zipFullActivate = Outlines.addAndNext(zipFullUnzip, zipFullSteps, ActivateZipFullInterceptor.class);
      zipFullActivate.listener = new CompositeListener(createActivateListenerAdapter(updateListener));
      zipFullSteps.add(zipFullActivate.build());
      zipFullBranch.steps.addAll(zipFullSteps);
      Step.Builder zipBranchStep = new Step.Builder();
      zipBranchStep.interceptor(BranchInterceptor.class);
      // The map keyed "patch" and "full" is the BranchInterceptor's only argument.
      zipBranchStep.args(zipBranches);
      zipBranchStep.listener = null;
      Step zipSelect = zipBranchStep.build();
      zipBranch.steps.add(zipSelect);
      Step.Builder zipFinish = new Step.Builder();
      zipFinish.interceptor(FinishInterceptor.class);
      Step zipFinishStep = zipFinish.build();
      zipBranch.steps.add(zipFinishStep);

      // Single-file patch steps run type, download, check, merge, verify and activate; the full
      // sub-branch runs type, download, check and activate. Neither unzips.
      Branch singleBranch = branchGroup.branch("branch_single_file");
      Map singleBranches = new HashMap<>();
      if (singleBranches.containsKey("patch")) {
        throw new IllegalArgumentException("duplicated branch name");
      }
      Branch singlePatchBranch = new Branch();
      singleBranches.put("patch", singlePatchBranch);
      List singlePatchSteps = new ArrayList<>();
      Step.Builder singlePatchType = new Step.Builder();
      singlePatchType.interceptor(PatchTypeInterceptor.class);
      singlePatchSteps.add(singlePatchType.build());
      Step.Builder singlePatchDownload = new Step.Builder();
      singlePatchDownload.interceptor(DownloadSinglePatchInterceptor.class);
      singlePatchDownload.args(config, resRoot);
      singlePatchDownload.listener = new CompositeListener(createDownloadListenerAdapter(updateListener),
              stageListeners.forStage(DownloadSinglePatchInterceptor.class));
      Step.Builder singlePatchCheck = Outlines.addAndNext(singlePatchDownload, singlePatchSteps,
              CheckSinglePatchInterceptor.class);
      singlePatchCheck.listener = new CompositeListener(createProcessListenerAdapter(updateListener),
              stageListeners.forStage(CheckSinglePatchInterceptor.class));
      Step.Builder singlePatchMerge = Outlines.addAndNext(singlePatchCheck, singlePatchSteps,
              MergeSinglePatchInterceptor.class);
      singlePatchMerge.args(config);
      singlePatchMerge.listener = new CompositeListener(createProcessListenerAdapter(updateListener),
              stageListeners.forStage(MergeSinglePatchInterceptor.class));
      Step.Builder singlePatchVerify = Outlines.addAndNext(singlePatchMerge, singlePatchSteps,
              VerifySinglePatchInterceptor.class);
      singlePatchVerify.listener = new CompositeListener(createProcessListenerAdapter(updateListener),
              stageListeners.forStage(VerifySinglePatchInterceptor.class));
      Step.Builder singlePatchActivate = Outlines.addAndNext(singlePatchVerify, singlePatchSteps,
              ActivateSinglePatchInterceptor.class);
      singlePatchActivate.listener = new CompositeListener(createActivateListenerAdapter(updateListener),
              stageListeners.forStage(ActivateSinglePatchInterceptor.class));
      singlePatchSteps.add(singlePatchActivate.build());
      singlePatchBranch.steps.addAll(singlePatchSteps);
      if (singleBranches.containsKey("full")) {
        throw new IllegalArgumentException("duplicated branch name");
      }
      Branch singleFullBranch = new Branch();
      singleBranches.put("full", singleFullBranch);
      List singleFullSteps = new ArrayList<>();
      Step.Builder singleFullType = new Step.Builder();
      singleFullType.interceptor(FullTypeInterceptor.class);
      singleFullSteps.add(singleFullType.build());
      Step.Builder singleFullDownload = new Step.Builder();
      singleFullDownload.interceptor(DownloadSingleFullInterceptor.class);
      singleFullDownload.args(config, resRoot);
      singleFullDownload.listener = new CompositeListener(createDownloadListenerAdapter(updateListener),
              stageListeners.forStage(DownloadSingleFullInterceptor.class));
      Step.Builder singleFullCheck = Outlines.addAndNext(singleFullDownload, singleFullSteps,
              CheckSingleFullInterceptor.class);
      singleFullCheck.listener = new CompositeListener(createProcessListenerAdapter(updateListener),
              stageListeners.forStage(CheckSingleFullInterceptor.class));
      Step.Builder singleFullActivate = Outlines.addAndNext(singleFullCheck, singleFullSteps,
              ActivateSingleFullInterceptor.class);
      singleFullActivate.listener = new CompositeListener(createActivateListenerAdapter(updateListener),
              stageListeners.forStage(ActivateSingleFullInterceptor.class));
      singleFullSteps.add(singleFullActivate.build());
      singleFullBranch.steps.addAll(singleFullSteps);
      Step.Builder singleBranchStep = new Step.Builder();
      singleBranchStep.interceptor(BranchInterceptor.class);
      singleBranchStep.args(singleBranches);
      singleBranchStep.listener = null;
      Step singleSelect = singleBranchStep.build();
      singleBranch.steps.add(singleSelect);
      Step.Builder singleFinish = new Step.Builder();
      singleFinish.interceptor(FinishInterceptor.class);
      Step singleFinishStep = singleFinish.build();
      singleBranch.steps.add(singleFinishStep);

      // Both archive sub-branches get empty step lists, so this branch holds only the selection
      // and finish steps.
      Branch archiveBranch = branchGroup.branch("branch_myarchive_file");
      Map archiveBranches = new HashMap<>();
      if (archiveBranches.containsKey("patch")) {
        throw new IllegalArgumentException("duplicated branch name");
      }
      Branch archivePatchBranch = new Branch();
      archiveBranches.put("patch", archivePatchBranch);
      List archivePatchSteps = Collections.emptyList();
      archivePatchBranch.steps.addAll(archivePatchSteps);
      if (archiveBranches.containsKey("full")) {
        throw new IllegalArgumentException("duplicated branch name");
      }
      Branch archiveFullBranch = new Branch();
      archiveBranches.put("full", archiveFullBranch);
      List archiveFullSteps = Collections.emptyList();
      archiveFullBranch.steps.addAll(archiveFullSteps);
      Step.Builder archiveBranchStep = new Step.Builder();
      archiveBranchStep.interceptor(BranchInterceptor.class);
      archiveBranchStep.args(archiveBranches);
      archiveBranchStep.listener = null;
      Step archiveSelect = archiveBranchStep.build();
      archiveBranch.steps.add(archiveSelect);
      Step.Builder archiveFinish = new Step.Builder();
      archiveFinish.interceptor(FinishInterceptor.class);
      Step archiveFinishStep = archiveFinish.build();
      archiveBranch.steps.add(archiveFinishStep);

      // The group sits after dispatch and before the clean step, which is the last step of the
      // chain.
      steps.add(branchGroup.build(PackageBranchInterceptor.class));
      Step.Builder cleanStep = new Step.Builder();
      cleanStep.interceptor(CleanInterceptor.class);
      cleanStep.listener = updateListener == null ? null : new CleanListenerAdapter(updateListener);
      steps.add(cleanStep.build());
      // Built with the default interceptor factory and no callback.
      return buildChain(steps, (InterceptorFactory) null, (ChainCallback) null);
    }

    public static String getTncConfigKey(int aid) {
      // Same key saveTncConfig writes; aid 42 gives "tnc_config42".
      return "tnc_config" + aid;
    }

    public static AnimatableIntegerValue parseIntegerKeyframes(JsonReader jsonReader, JsonEncryptor composition)
            throws IOException {
      return new AnimatableIntegerValue(parseKeyframeList(jsonReader, composition, IntegerParser.INSTANCE));
    }

    /**
     * For each item, times deleteWithLog in uptime milliseconds and records the outcome in
     * CleanStatsStore: result 200 with no error on success, or 201 with error code 601 and "delete
     * failed". Only successful deletes notify the listener. A null or empty list does nothing.
     */
    public static void deleteCleanItems(Context context, List list, UpdateListener listener) {
      if (list != null && !list.isEmpty()) {
        for (CleanItem item : (List<CleanItem>) list) {
          File dir = item.dir;
          long start = SystemClock.uptimeMillis();
          boolean deleted = deleteWithLog(dir);
          long end = SystemClock.uptimeMillis();
          if (deleted) {
            if (listener != null) {
              listener.onChannelCleaned(item.channel);
            }
            CleanStatsStore.get(context)
                    .recordClean(item.accessKey, item.channel, item.cleanType, 200, item.version, 0, null, end - start, 1);
            continue;
          }
          CleanStatsStore.get(context)
                  .recordClean(item.accessKey, item.channel, item.cleanType, 201, item.version, 601, "delete failed",
                          end - start, 1);
        }
      }
    }

    public static Writer writerForAppendable(Appendable appendable) {
      // Passes a Writer through unchanged and wraps any other Appendable.
      return appendable instanceof Writer ? (Writer) appendable : new AppendableWriter(appendable);
    }

    /**
     * Walks at most 21 links of the cause chain, counter 0 through 20, looking for a
     * StackOverflowError. If one is found, printThrowable prints a frame-capped trace; otherwise
     * the standard printStackTrace is used. An exception while printing returns an empty string.
     */
    @NonNull
    public static String getStackTraceString(@NonNull Throwable tr) {
      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw);
      boolean overFlow = false;
      try {
        int max = 0;
        for (Throwable t = tr; t != null && max <= 20; t = t.getCause(), max++) {
          if (t instanceof StackOverflowError) {
            overFlow = true;
            break;
          }
        }
        if (overFlow) {
          printThrowable(tr, pw);
        } else {
          tr.printStackTrace(pw);
        }
        return sw.toString();
      } catch (Exception e) {
      } finally {
        pw.close();
      }
      return "";
    }

    @Nullable
    public static <T> List<Keyframe<T>> parseKeyframeList(JsonReader jsonReader, JsonEncryptor composition,
            ValueParser<T> valueParser) throws IOException {
      // Keyframes are parsed with no scaling, using a multiplier of 1.0.
      return KeyframesParser.parse(jsonReader, composition, 1.0F, valueParser);
    }

    /**
     * For each channel key whose directory exists, walks the entries of the group's a list and
     * handles each distinct a value once, using it as the subdirectory name. The entry's b value
     * selects the case below, and c supplies the version list. Retired directories are renamed
     * with a "--pending-delete" suffix and returned as CleanItems for later deletion.
     */
    public static List<CleanItem> collectExpiredFiles(Map<String, ComponentModel.b_2> map, File file) {
      List<CleanItem> result = new ArrayList<CleanItem>();
      for (Map.Entry<String, ComponentModel.b_2> entry : map.entrySet()) {
        final String key = entry.getKey();
        final File channelDir = new File(file, key);
        if (!channelDir.isDirectory()) {
          continue;
        }
        ComponentModel.b_2 group = entry.getValue();
        if (group == null) {
          continue;
        }
        List<ComponentModel.a_2> list = group.a;
        if (list == null || list.isEmpty()) {
          continue;
        }
        List<ComponentModel.a_2> items = group.a;
        HashSet hashSet = new HashSet();
        for (ComponentModel.a_2 item : items) {
          String str = item.a;
          if (!hashSet.contains(str)) {
            hashSet.add(str);
            final int i = item.b;
            List<Long> select = item.c;
            final File file2 = new File(channelDir, str);
            // Case 1 retires every listed version found on disk. Case 2 retires each version below
            // the first listed one; list [5] with disk versions 3, 5 and 7 retires only 3. Case 3
            // retires the whole named directory with version 0. The rename result is not checked,
            // so each CleanItem points at the pending path.
            switch (i) {
              case 1:
                if (select != null) {
                  List<Long> versions = listVersions(file2);
                  if (versions != null && !versions.isEmpty()) {
                    for (Long l2 : versions) {
                      if (select.contains(l2)) {
                        File pendingDir = new File(file2, l2 + "--pending-delete");
                        new File(file2, "" + l2).renameTo(pendingDir);
                        result.add(new CleanItem(key, str, i, l2.longValue(), pendingDir));
                      }
                    }
                  }
                }
                break;
              case 2:
                if (select != null) {
                  List<Long> versions = listVersions(file2);
                  if (versions == null || versions.isEmpty()) {
                    break;
                  }
                  for (Long l : versions) {
                    if (select.get(0).longValue() > l) {
                      final File file3 = new File(file2, l + "--pending-delete");
                      new File(file2, "" + l).renameTo(file3);
                      result.add(new CleanItem(key, str, i, l.longValue(), file3));
                    }
                  }
                }
                break;
              case 3:
                File channelFile = new File(channelDir, str);
                File file4 = new File(channelDir, str + "--pending-delete");
                channelFile.renameTo(file4);
                result.add(new CleanItem(key, str, i, 0L, file4));
                break;
            }
          }
        }
      }
      return result;
    }

    @Nullable
    public static InputStream openCachedStream(String url, String key) {
      // Returns null while cacheEnabled is false. An empty key is derived from the url, and with
      // both empty the result is null. The memory cache is checked first, then entry 0 of the disk
      // cache snapshot; an IOException from the disk read yields null.
      if (cacheEnabled) {
        if (TextUtils.isEmpty(key)) {
          if (TextUtils.isEmpty(url)) {
            return null;
          }
          key = CacheKeys.fromUrl(url);
        }
        byte[] bytes = CacheManager.getInstance().memoryCache().get(key);
        if (bytes != null) {
          return new ByteArrayInputStream(bytes);
        }
        DiskLruCache diskCache = ((DiskCacheWrapper) CacheManager.getInstance().diskCache()).cache;
        if (diskCache != null) {
          try {
            DiskLruCache.Snapshot value = diskCache.get(key);
            if (value != null) {
              return value.getInputStream(0);
            }
            return null;
          } catch (IOException e) {
            e.getMessage();
          }
        }
      }
      return null;
    }

    /**
     * Encrypts with the key string's bytes and the cached transformation, computed once via
     * xorBytes, then Base64-encodes with DEFAULT flags. Any exception is printed and returns null.
     */
    public static String encryptBytes(byte[] bArr, String str) {
      try {
        SecretKeySpec secretKeySpec = new SecretKeySpec(str.getBytes(), "AES");
        if (TextUtils.isEmpty(encryptTransformation)) {
          encryptTransformation = xorBytes("AES/CBC/PKCS7Padding");
        }
        Cipher instance = Cipher.getInstance(encryptTransformation);
        instance.init(1, secretKeySpec);
        return Base64.encodeToString(instance.doFinal(bArr), 0);
      } catch (Exception e) {
        e.printStackTrace();
        return null;
      }
    }

    /**
     * thread_all_count counts every live thread. thread_stacks lists only threads whose name is
     * neither in ThreadNames.IGNORED nor starts with one of its entries, and, when str is given,
     * neither equals, starts with nor ends with str. Threads with an empty stack are dropped too.
     * Frames are written as class.method(line), and any throwable yields null.
     */
    @Nullable
    public static JSONObject dumpThreadStacks(String str) {
      try {
        Map<Thread, StackTraceElement[]> allStackTraces = Thread.getAllStackTraces();
        JSONObject jSONObject = new JSONObject();
        if (allStackTraces == null) {
          return null;
        }

        jSONObject.put("thread_all_count", allStackTraces.size());
        JSONArray jSONArray = new JSONArray();
        for (Map.Entry<Thread, StackTraceElement[]> entry : allStackTraces.entrySet()) {
          JSONObject jSONObject2 = new JSONObject();
          Thread thread = entry.getKey();
          String name = thread.getName();
          Set<String> ignoredNames = ThreadNames.IGNORED;
          boolean ignored = ignoredNames.contains(name);
          if (!ignored) {
            for (String prefix : ignoredNames) {
              if (!TextUtils.isEmpty(name) && name.startsWith(prefix)) {
                ignored = true;
                break;
              }
            }
          }
          if (!ignored && (str == null || !str.equals(name) && !name.startsWith(str) && !name.endsWith(str))) {
            jSONObject2.put("thread_name", thread.getName() + "(" + thread.getId() + ")");
            boolean z = true;
            StackTraceElement[] stackTraceElementArr = entry.getValue();
            if (stackTraceElementArr != null) {
              JSONArray jSONArray2 = new JSONArray();
              int length = stackTraceElementArr.length;
              for (int i = 0; i < length; i++) {
                StackTraceElement stackTraceElement = stackTraceElementArr[i];
                jSONArray2.put(stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName() + "(" + stackTraceElement.getLineNumber() + ")");
              }
              jSONObject2.put("thread_stack", jSONArray2);
              z = jSONArray2.length() > 0;
            }
            if (z) {
              jSONArray.put(jSONObject2);
            }
          }
        }
        jSONObject.put("thread_stacks", jSONArray);
        return jSONObject;
      } catch (Throwable th) {
        return null;
      }
    }

    /**
     * Boxed patch id, id, retry count, active check and apply durations, and the download url
     * default to 0 or "" when null, so those keys are always written.
     */
    public static JSONObject buildPackageStatsJson(StatisticModel.PackageStatisticModel model, Common common) throws Exception {
      JSONObject jSONObject = new JSONObject();
      jSONObject.put("params_for_special", "gecko");
      jSONObject.put("region", common.region);
      jSONObject.put("err_code", model.errCode);
      jSONObject.put("err_msg", model.errMsg);
      jSONObject.put("sdk_version", common.sdkVersion);
      jSONObject.put("access_key", model.accessKey);
      jSONObject.put("stats_type", model.statsType);
      jSONObject.put("device_id", common.deviceId);
      Long patchId = model.patchId;
      long defaultValue = 0L;
      jSONObject.put("patch_id", patchId == null ? 0L : patchId.longValue());
      jSONObject.put("group_name", model.groupName);
      jSONObject.put("os", common.os);
      jSONObject.put("app_version", common.appVersion);
      jSONObject.put("device_model", common.deviceModel);
      jSONObject.put("channel", model.channel);
      Long id = model.id;
      jSONObject.put("id", id == null ? 0L : id.longValue());
      jSONObject.put("ac", common.ac);
      Integer num = model.downloadRetryTimes;
      jSONObject.put("download_retry_times", num == null ? 0 : num.intValue());
      String str = model.downloadUrl;
      jSONObject.put("download_url", str == null ? "" : str);
      jSONObject.put("download_duration", model.downloadDuration);
      Object obj = model.downloadFailRecords;
      jSONObject.put("download_fail_records", obj == null ? "" : obj);
      jSONObject.put("log_id", model.logId);
      Long activeCheckDuration = model.activeCheckDuration;
      jSONObject.put("active_check_duration", activeCheckDuration == null ? 0L : activeCheckDuration.longValue());
      Long applyDuration = model.applyDuration;
      jSONObject.put("apply_duration", applyDuration != null ? applyDuration.longValue() : defaultValue);
      return jSONObject;
    }

    @NonNull
    public static ImageHeaderParser.ImageType getImageTypeByParsers(@NonNull List<ImageHeaderParser> parsers,
            d.d.a.c.i_2 typeReader) throws IOException {
      // Returns the first non-UNKNOWN result from typeReader over the parsers in list order, or
      // UNKNOWN if none answers.
      final int size = parsers.size();
      for (int i = 0; i < size; i++) {
        ImageHeaderParser.ImageType type = typeReader.a(parsers.get(i));
        if (type != ImageHeaderParser.ImageType.UNKNOWN) {
          return type;
        }
      }
      return ImageHeaderParser.ImageType.UNKNOWN;
    }

    // returns the second half followed by the first half, or null when the length does not match
    public static String swapHalves(String str, int length) {
      // Example: swapHalves("abcd", 4) gives "cdab", and applying it twice restores the input.
      // With an odd length the extra character stays in the second half, which moves to the front.
      if (str != null && str.length() == length) {
        int half = length / 2;
        return str.substring(half, length) + str.substring(0, half);
      }
      return null;
    }

    public static File getJavaCrashLogDir(@NonNull Context context) {
      return new File(getFilesDirPath(context), "CrashLogJava");
    }

    public static PipelineListener createCheckEventListener() {
      return new CheckEventListener();
    }

    public static boolean isExternalStorageMounted() {
      // True only for the plain mounted state; other states, including read-only mounts, give
      // false.
      String state = Environment.getExternalStorageState();
      if (Environment.MEDIA_MOUNTED.equals(state)) {
        return true;
      }

      return false;
    }

    /**
     * Same mark-and-reset scheme as getImageType. -1 means no parser could tell, and the first
     * other value wins.
     */
    public static int getOrientation(@NonNull List<ImageHeaderParser> parsers, @Nullable InputStream is,
            @NonNull ArrayPool byteArrayPool) throws IOException {
      int orientation = -1;
      if (is == null) {
        return -1;
      }
      if (!is.markSupported()) {
        is = new RecyclableBufferedInputStream(is, byteArrayPool);
      }
      is.mark(5242880);
      int size = parsers.size();
      for (int i = 0; i < size; i++) {
        ImageHeaderParser parser = parsers.get(i);
        int result;
        try {
          result = parser.getOrientation(is, byteArrayPool);
        } finally {
          is.reset();
        }
        if (result != -1) {
          orientation = result;
          break;
        }
      }
      return orientation;
    }

    /**
     * Does nothing when stats are disabled or no clean records come back from CleanStatsStore.
     * Otherwise it posts the serialized model synchronously, trying at most three times, and logs
     * the body if every attempt throws.
     */
    public static void uploadPendingStats(GeckoConfig config) {
      if (!config.statsEnabled) {
        return;
      }
      Common common = new Common(config.getAppId(), config.appVersion, config.deviceId,
              getApplicationName(config.context), getNetworkState(config.context), config.region, config.sdkVersion);
      StatisticModel statisticModel = new StatisticModel();
      statisticModel.common = common;
      statisticModel.packages.addAll(CleanStatsStore.get(config.context).drainRecords());
      if (statisticModel.packages.isEmpty()) {
        return;
      }
      String url = "https://" + config.host + "/gecko/server/packages/stats";
      String body = JsonHolder.INSTANCE.serializer.toJson(statisticModel);
      int i = 0;
      while (i < 3) {
        try {
          postStats(config, url, body);
          return;
        } catch (Exception e) {
          e.printStackTrace();
          i++;
        }
      }
      GeckoLogger.info("clean-channel", "upload failed", body);
    }

    /**
     * Converts each update record into stats entries and appends clean records. Stamps them all
     * with one random log id and sends each entry to statsReporter if one is set. When stats are
     * enabled, it also queues an UploadStatsTask on the config executor.
     */
    public static void uploadUpdateStats(GeckoConfig config, UpdateStatsCollector collector) {
      List<StatisticModel.PackageStatisticModel> list = new ArrayList<>();
      for (UpdateStats stats : collector.getRecords()) {
        // No patch URL and no patch start time means a full-package update, so only the
        // full-package stats are added.
        if (stats.patchUrl == null && stats.patchDownloadStart == 0L) {
          addPackageStatistics(stats, list);
          continue;
        }
        // A patch that was downloaded and verified gives a type 100 entry with its download
        // duration. If not merged, a second 100 entry with code 403 and the full-package stats
        // follow. If applied, type 102 follows with durations: download end 1000, apply start 1200
        // and apply end 1500 give an active check of 200 and an apply of 300. Otherwise type 103
        // with code 501 and the full-package stats follow.
        if (stats.patchDownloaded && stats.patchVerified) {
          StatisticModel.PackageStatisticModel model = new StatisticModel.PackageStatisticModel();
          list.add(model);
          model.statsType = 100;
          model.groupName = stats.groupName;
          model.accessKey = stats.accessKey;
          model.channel = stats.channel;
          model.ac = stats.ac;
          model.id = stats.id;
          model.patchId = stats.patchId;
          model.downloadRetryTimes = getDownloadFailCount(stats.patchFailRecords);
          model.downloadUrl = stats.patchUrl;
          model.downloadFailRecords = nullIfEmpty(stats.patchFailRecords);
          model.downloadDuration = stats.patchDownloadEnd - stats.patchDownloadStart;
          if (!stats.patchMerged) {
            StatisticModel.PackageStatisticModel failModel = new StatisticModel.PackageStatisticModel();
            list.add(failModel);
            failModel.statsType = 100;
            failModel.channel = stats.channel;
            failModel.errCode = "403";
            failModel.errMsg = stats.patchMergeError;
            failModel.ac = stats.ac;
            failModel.patchId = stats.patchId;
            failModel.id = stats.id;
            failModel.downloadRetryTimes = getDownloadFailCount(stats.patchFailRecords);
            failModel.downloadUrl = stats.patchUrl;
            failModel.downloadFailRecords = nullIfEmpty(stats.patchFailRecords);
            addPackageStatistics(stats, list);
            continue;
          }
          if (stats.patchApplied) {
            StatisticModel.PackageStatisticModel applyModel = new StatisticModel.PackageStatisticModel();
            list.add(applyModel);
            applyModel.accessKey = stats.accessKey;
            applyModel.groupName = stats.groupName;
            applyModel.statsType = 102;
            applyModel.patchId = stats.patchId;
            applyModel.id = stats.id;
            applyModel.channel = stats.channel;
            applyModel.activeCheckDuration = stats.patchApplyStart - stats.patchDownloadEnd;
            applyModel.applyDuration = stats.patchApplyEnd - stats.patchApplyStart;
            continue;
          }
          StatisticModel.PackageStatisticModel applyFailModel = new StatisticModel.PackageStatisticModel();
          list.add(applyFailModel);
          applyFailModel.accessKey = stats.accessKey;
          applyFailModel.groupName = stats.groupName;
          applyFailModel.statsType = 103;
          applyFailModel.errCode = "501";
          applyFailModel.channel = stats.channel;
          applyFailModel.patchId = stats.patchId;
          applyFailModel.id = stats.id;
          applyFailModel.errMsg = stats.patchApplyError;
          addPackageStatistics(stats, list);
          continue;
        }
        // A patch that failed to download (301, with the first failure reason as message) or to
        // verify (402) gives a type 101 entry, followed by the full-package stats.
        StatisticModel.PackageStatisticModel model = new StatisticModel.PackageStatisticModel();
        list.add(model);
        model.statsType = 101;
        model.accessKey = stats.accessKey;
        model.groupName = stats.groupName;
        model.channel = stats.channel;
        model.ac = stats.ac;
        model.patchId = stats.patchId;
        model.id = stats.id;
        model.downloadRetryTimes = getDownloadFailCount(stats.patchFailRecords);
        model.downloadUrl = stats.patchUrl;
        model.downloadFailRecords = nullIfEmpty(stats.patchFailRecords);
        if (!stats.patchDownloaded) {
          model.errCode = "301";
          List<StatisticModel.PackageStatisticModel.DownloadFailRecords> failRecords = stats.patchFailRecords;
          if (failRecords != null && !failRecords.isEmpty()) {
            model.errMsg = stats.patchFailRecords.get(0).reason;
          }
        } else if (!stats.patchVerified) {
          model.errCode = "402";
          model.errMsg = stats.patchVerifyError;
        }
        addPackageStatistics(stats, list);
      }
      Context context = config.context;
      // Clean records ride along in the same report and upload.
      list.addAll(CleanStatsStore.get(context).drainRecords());
      StatisticModel statisticModel;
      if (list.isEmpty()) {
        statisticModel = null;
      } else {
        String appName = getApplicationName(context);
        String networkState = getNetworkState(context);
        Common common = new Common(config.getAppId(), config.appVersion, config.deviceId, appName, networkState,
                config.region, config.sdkVersion);
        statisticModel = new StatisticModel();
        statisticModel.common = common;
        statisticModel.packages = list;
        // One random id shared by every entry of this upload.
        String logId = UUID.randomUUID().toString();
        Iterator<StatisticModel.PackageStatisticModel> iterator = list.iterator();
        while (iterator.hasNext()) {
          iterator.next().logId = logId;
        }
      }
      if (statisticModel != null) {
        List<StatisticModel.PackageStatisticModel> packages = statisticModel.packages;
        if (packages != null) {
          StatsReporter reporter = config.statsReporter;
          if (reporter != null) {
            // A failure while reporting stops reporting the remaining entries, but the upload
            // below still runs.
            try {
              for (StatisticModel.PackageStatisticModel packageModel : packages) {
                reporter.report("geckosdk_update_stats", buildPackageStatsJson(packageModel, statisticModel.common));
              }
            } catch (Throwable th) {
              GeckoLogger.info("gecko-debug-tag", "UploadStatistic.upload:", th);
            }
          }
          if (config.statsEnabled) {
            String body = JsonHolder.INSTANCE.serializer.toJson(statisticModel);
            if (TextUtils.isEmpty(body)) {
              return;
            }
            String url = "https://" + config.host + "/gecko/server/packages/stats";
            config.executor.execute(new UploadStatsTask(config, url, body));
          }
        }
      }
    }

    /**
     * Throws for any HTTP code other than 200 and for a response whose status field is not 0,
     * which lets uploadPendingStats retry.
     */
    public static void postStats(GeckoConfig config, String url, String body) throws Exception {
      HttpResponse response = ((GeckoNetwork) config.network).doPost(url, body);
      if (response.code != 200) {
        throw new NetworkErrorException("net work get failed, code: " + response.code + ", url:" + url);
      }
      if (new JSONObject(response.body).getInt("status") != 0) {
        throw new RuntimeException("upload failed");
      }
    }

    public static int getOrientationByParsers(@NonNull List<ImageHeaderParser> parsers, d.d.a.c.h_2 orientationReader)
            throws IOException {
      // Returns the first result other than -1 from orientationReader over the parsers in list
      // order, or -1 if none answers.
      int size = parsers.size();
      for (int i = 0; i < size; i++) {
        int orientation = orientationReader.a(parsers.get(i));
        if (orientation != -1) {
          return orientation;
        }
      }
      return -1;
    }

    public static void reportQueryStats(GeckoConfig config, QueryStats stats) {
      // Runs only when a reporter is set; errors while building or reporting are logged and
      // swallowed.
      StatsReporter reporter = config.statsReporter;
      if (reporter != null) {
        try {
          reporter.report("geckosdk_query_pkgs", buildQueryStatsJson(config, stats));
        } catch (Throwable th) {
          GeckoLogger.info("gecko-debug-tag", "UploadStatistic.upload:", th);
        }
      }
    }

    public static void deleteInBackground(File file) {
      // Queues a DeleteDirTask on the shared delete executor; the call does not wait for it.
      DeleteExecutor.getInstance().executor.execute(new DeleteDirTask(file));
    }

    /**
     * Frame cap for printed traces, used by both printThrowable and printCause.
     */
    private static final int MAX_PLACES_FOR_NESTED = 256;

    /**
     * Prints the throwable, its frames, its suppressed throwables and then its cause chain, all
     * while holding the writer's lock so concurrent printers do not interleave. The identity set
     * tracks throwables already printed, so a cyclic chain ends with a circular-reference line
     * instead of recursing forever.
     */
    public static void printThrowable(Throwable throwable, PrintWriter printWriter) {
      ForRead forRead;
      if (throwable == null || printWriter == null) {
        return;
      }

      forRead = new ForRead(printWriter);
      Set<Throwable> newSetFromMap = Collections.newSetFromMap(new IdentityHashMap());
      newSetFromMap.add(throwable);
      synchronized (forRead.writer) {
        forRead.writer.println(throwable);
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        int length = stackTrace.length;
        int i = 0;
        while (true) {
          if (i >= length) {
            break;
          }
          // The check fires only past index 256, so up to 257 frames print: a 300-frame trace
          // prints 257 and then "... skip 43 lines".
          if (i > MAX_PLACES_FOR_NESTED) {
            forRead.writer.println("\t... skip " + (stackTrace.length - i) + " lines");
            break;
          }
          PrintWriter printWriter2 = forRead.writer;
          printWriter2.println("\tat " + stackTrace[i]);
          i++;
        }
        Throwable[] suppressed = throwable.getSuppressed();
        for (Throwable th : suppressed) {
          printCause(th, forRead, stackTrace, "Suppressed: ", "\t", newSetFromMap);
        }
        Throwable cause = throwable.getCause();
        if (cause != null) {
          printCause(cause, forRead, stackTrace, "Caused by: ", "", newSetFromMap);
        }
      }
    }

    /**
     * Prints a nested throwable with label str and indent str2, leaving out the trailing frames it
     * shares with the enclosing trace. Only the first 256 frames of each trace are compared.
     * Example: a 10-frame cause whose last 6 frames equal the enclosing trace's last 6 prints 4
     * frames and "... 6 more". Suppressed entries indent one more tab, while causes keep the
     * indent.
     */
    public static void printCause(Throwable th, ForRead forRead, StackTraceElement[] stackTraceElementArr, String str, String str2, Set<Throwable> set) {
      if (set.contains(th)) {
        PrintWriter printWriter = forRead.writer;
        printWriter.println("\t[CIRCULAR REFERENCE:" + th + "]");
        return;
      }
      set.add(th);
      StackTraceElement[] stackTrace = th.getStackTrace();
      int min = Math.min(stackTrace.length, MAX_PLACES_FOR_NESTED);
      int min2 = Math.min(stackTraceElementArr.length, MAX_PLACES_FOR_NESTED);
      int i = min - 1;
      int i2 = min2 - 1;
      int length = i;
      // skip the frames shared with the enclosing trace
      while (length >= 0 && i2 >= 0 && stackTrace[length].equals(stackTraceElementArr[i2])) {
        length--;
        i2--;
      }
      int i3 = i - length;
      StringBuilder sb = new StringBuilder();
      sb.append(str2);
      sb.append(str);
      sb.append(th);
      String sb2 = sb.toString();
      forRead.writer.println(sb2);
      for (int i4 = 0; i4 <= length; i4++) {
        PrintWriter printWriter2 = forRead.writer;
        printWriter2.println(str2 + "\tat " + stackTrace[i4]);
      }
      if (min < stackTrace.length) {
        forRead.writer.println("\t... skip " + (stackTrace.length - min) + " lines");
      }
      if (i3 != 0) {
        forRead.writer.println(str2 + "\t... " + i3 + " more");
      }
      Throwable[] suppressed = th.getSuppressed();
      for (Throwable th2 : suppressed) {
        printCause(th2, forRead, stackTrace, "Suppressed: ", str2 + "\t", set);
      }
      Throwable cause = th.getCause();
      if (cause != null) {
        printCause(cause, forRead, stackTrace, "Caused by: ", str2, set);
      }
    }

    /**
     * Writes a JSON record with url, body, an empty dump_file and the encrypt flag, replacing any
     * existing file, for readUploadItem to read back. Write errors are printed, and the path is
     * returned even if nothing was written.
     */
    public static String saveUploadItem(File dir, String fileName, String url, JSONObject body, boolean encrypt) {
      if (!dir.exists()) {
        dir.mkdirs();
      }
      File itemFile = new File(dir, fileName);
      JSONObject jSONObject = new JSONObject();
      try {
        jSONObject.put("url", url);
        jSONObject.put("body", body);
        jSONObject.put("dump_file", "");
        jSONObject.put("encrypt", encrypt);
        writeToFile(itemFile, jSONObject.toString(), false);
      } catch (JSONException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }
      return itemFile.getAbsolutePath();
    }

    public static Integer getDownloadFailCount(List<StatisticModel.PackageStatisticModel.DownloadFailRecords> list) {
      // Null for no records, otherwise the count; two failure records give 2.
      return (list == null || list.isEmpty()) ? (Integer) null : Integer.valueOf(list.size());
    }

    /**
     * When the full package downloaded and verified, adds a type 0 entry with the download
     * duration. It is followed by type 2 with active-check and apply durations if applied, or by
     * type 3 with code 500 and the apply error. Otherwise adds one type 1 entry: code 300 with the
     * first failure reason if the download failed, or code 450 with the verify error if
     * verification failed.
     */
    public static void addPackageStatistics(UpdateStats packageInfo, List list) {
      StatisticModel.PackageStatisticModel packageStatisticModel;
      if (packageInfo.fullDownloaded && packageInfo.fullVerified) {
        packageStatisticModel = new StatisticModel.PackageStatisticModel();
        list.add(packageStatisticModel);
        packageStatisticModel.statsType = 0;
        packageStatisticModel.accessKey = packageInfo.accessKey;
        packageStatisticModel.groupName = packageInfo.groupName;
        packageStatisticModel.channel = packageInfo.channel;
        packageStatisticModel.ac = packageInfo.ac;
        packageStatisticModel.id = packageInfo.id;
        packageStatisticModel.downloadRetryTimes = getDownloadFailCount(packageInfo.fullFailRecords);
        packageStatisticModel.downloadUrl = packageInfo.fullUrl;
        packageStatisticModel.downloadFailRecords = nullIfEmpty(packageInfo.fullFailRecords);
        packageStatisticModel.downloadDuration = packageInfo.fullDownloadEnd - packageInfo.fullDownloadStart;
        if (packageInfo.fullApplied) {
          packageStatisticModel = new StatisticModel.PackageStatisticModel();
          list.add(packageStatisticModel);
          packageStatisticModel.accessKey = packageInfo.accessKey;
          packageStatisticModel.groupName = packageInfo.groupName;
          packageStatisticModel.statsType = 2;
          packageStatisticModel.id = packageInfo.id;
          packageStatisticModel.channel = packageInfo.channel;
          packageStatisticModel.activeCheckDuration = packageInfo.fullApplyStart - packageInfo.fullDownloadEnd;
          packageStatisticModel.applyDuration = packageInfo.fullApplyEnd - packageInfo.fullApplyStart;
        } else {
          packageStatisticModel = new StatisticModel.PackageStatisticModel();
          list.add(packageStatisticModel);
          packageStatisticModel.statsType = 3;
          packageStatisticModel.accessKey = packageInfo.accessKey;
          packageStatisticModel.groupName = packageInfo.groupName;
          packageStatisticModel.errCode = "500";
          packageStatisticModel.id = packageInfo.id;
          packageStatisticModel.channel = packageInfo.channel;
          packageStatisticModel.errMsg = packageInfo.fullApplyError;
        }
        return;
      }
      packageStatisticModel = new StatisticModel.PackageStatisticModel();
      list.add(packageStatisticModel);
      packageStatisticModel.statsType = 1;
      packageStatisticModel.accessKey = packageInfo.accessKey;
      packageStatisticModel.groupName = packageInfo.groupName;
      packageStatisticModel.channel = packageInfo.channel;
      packageStatisticModel.ac = packageInfo.ac;
      packageStatisticModel.id = packageInfo.id;
      packageStatisticModel.downloadRetryTimes = getDownloadFailCount(packageInfo.fullFailRecords);
      packageStatisticModel.downloadUrl = packageInfo.fullUrl;
      packageStatisticModel.downloadFailRecords = nullIfEmpty(packageInfo.fullFailRecords);
      if (!packageInfo.fullDownloaded) {
        packageStatisticModel.errCode = "300";
        if (!(packageInfo.fullFailRecords == null || packageInfo.fullFailRecords.isEmpty())) {
          packageStatisticModel.errMsg = packageInfo.fullFailRecords.get(0).reason;
        }
      } else if (!packageInfo.fullVerified) {
        packageStatisticModel.errCode = "450";
        packageStatisticModel.errMsg = packageInfo.fullVerifyError;
      }
    }

    /**
     * Appends one line of the form "<millis> <type> <message>", writing "null" for missing parts,
     * to the file getCrashHistoryFile returns; IO errors are printed, not thrown.
     */
    public static void appendCrashHistory(Context context, String type, String message) {
      try {
        String line = System.currentTimeMillis() + " " + (type == null ? "null" : type) + " "
                + (message == null ? "null" : message) + "\n";
        writeToFile(new File(getFilesDirPath(context), "crash_history"), line, true);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    public static PipelineListener createActivateListenerAdapter(UpdateListener listener) {
      // Returns null for a null listener, which CompositeListener then receives as a member.
      if (listener == null) {
        return null;
      }
      return new ActivateListenerAdapter(listener);
    }

    /**
     * Registers twelve handler instances through pblb.a, each under its own consecutive integer
     * key.
     */
    public static void registerMetasecCallbacks() {
      pblb.a(268435457, new pgla$pbld());
      pblb.a(268435458, new pgla$pble());
      pblb.a(268435459, new pgla$pblf());
      pblb.a(268435460, new pgla$pblg());
      pblb.a(268435461, new pgla$pblh());
      pblb.a(268435462, new pgla$pbli());
      pblb.a(268435463, new pgla$pblj());
      pblb.a(268435464, new pgla$pblk());
      pblb.a(268435465, new pgla$pbll());
      pblb.a(268435466, new pgla$pgla());
      pblb.a(268435467, new pgla$pblb());
      pblb.a(268435468, new pgla$pblc());
    }

    /**
     * Integer.MIN_VALUE in either dimension gives false; otherwise at most 512 wide and 384 high
     * passes, so 512x384 is true and 513x384 is false.
     */
    public static boolean isThumbnailSize(int width, int height) {
      return width != Integer.MIN_VALUE && height != Integer.MIN_VALUE && width <= 512 && height <= 384;
    }

    /**
     * Forwards a loaded result to the composition listener unless cancelled has been set to true.
     */
    public static final class CompositionLoadListener
            implements ResultListener, Cancellable
    {
      public boolean cancelled = false;
      public final CompositionListener listener;

      public CompositionLoadListener(CompositionListener listener, AccessMarker marker)
      {
        this.listener = listener;
      }

      @Override
      public void onResult(Object result)
      {
        // The result must be a JsonEncryptor; any other type throws ClassCastException even when
        // cancelled.
        JsonEncryptor composition = (JsonEncryptor) result;
        if (!cancelled)
        {
          listener.onCompositionLoaded(composition);
        }
      }
    }
  }
}
