// Stand-in for the native library hbutils (libhbutils.so) behind HBNativeUtils.ssssss, which cannot
// load on the JVM. Its secret is not in the source; the signing secret comes from the JVM system
// property waterpal.signSecret (default "local-dev-secret"), the same setting the stand-in server reads.
package com.prinotec.nativeutils;

import android.content.Context;

public final class HbUtilsLibrary {
    public static String ssssss(Context context) {
        return System.getProperty("waterpal.signSecret", "local-dev-secret");
    }
}
