// Stand-in for VasDolly's channel reader (com.leon.channel.helper), which is not served on Maven Central:
// this build writes no channel into the APK, so none is read and the caller's default applies.
package com.leon.channel.helper;

import android.content.Context;

public final class ChannelReaderUtil {
    private ChannelReaderUtil() {}

    public static String getChannel(Context context) { return null; }
}
