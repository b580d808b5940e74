/*
 * Signs a parameter map by sorting its entries with EntryKeyComparator and joining them as
 * key=value pairs separated by '&'. A secret pair is appended, and the method returns the
 * lowercase hex MD5 of the whole string. The secret comes from ssssss on first use and is cached
 * in a static field for later calls. The static initializer loads the hbutils native library and,
 * if loading fails, only prints the stack trace.
 */
package com.prinotec.nativeutils;

import android.content.Context;
import android.text.TextUtils;

import app.keepalive.util.EntryKeyComparator;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class HBNativeUtils {
  public static String cachedSecret;

  static {
    try {
      System.loadLibrary("hbutils");
    } catch (Throwable th) {
      th.printStackTrace();
    }
  }

  // MD5 hex of the key-sorted "key=value" pairs followed by the native secret
  public static String signParams(Map<String, String> map, Context context) {
    StringBuilder sb = new StringBuilder();
    List arrayList = new ArrayList(map.entrySet());
    Collections.sort(arrayList, new EntryKeyComparator());
    for (Map.Entry entry : (List<Map.Entry>) arrayList) {
      // The separator goes only between pairs, so {b=2, a=1} becomes a=1&b=2 when the comparator
      // orders keys ascending.
      if (sb.length() > 0) {
        sb.append("&");
      }
      sb.append((String) entry.getKey());
      sb.append("=");
      sb.append((String) entry.getValue());
    }
    // The '&' before the secret pair is written only when at least one parameter precedes it, so
    // an empty map yields just the secret pair.
    if (sb.length() > 0) {
      sb.append("&");
    }
    // Computed once and reused. A null result from ssssss is retried on the next call.
    if (cachedSecret == null) {
      cachedSecret = ssssss(context);
    }
    sb.append("secret").append("=").append(cachedSecret);
    String replace = sb.toString();
    String str = "";
    if (!TextUtils.isEmpty(replace)) {
      try {
        byte[] digest = MessageDigest.getInstance("MD5").digest(replace.getBytes());
        StringBuilder sb2 = new StringBuilder();
        for (byte b : digest) {
          // Masking with 255 maps a negative byte into 0..255, and the zero padding keeps every
          // byte at two digits. For example, byte 0x0A becomes "0a", so the 16-byte digest gives
          // 32 characters.
          String toHexString = Integer.toHexString(b & 255);
          if (toHexString.length() == 1) {
            toHexString = "0" + toHexString;
          }
          sb2.append(toHexString);
        }
        str = sb2.toString();
      } catch (NoSuchAlgorithmException e) {
        // If MD5 is unavailable, the empty string is returned.
        e.printStackTrace();
      }
    }
    return str;
  }

  // The native body stands in under stubs/ (HbUtilsLibrary): hbutils cannot load on the JVM.
  public static String ssssss(Context context) { return HbUtilsLibrary.ssssss(context); }
}
