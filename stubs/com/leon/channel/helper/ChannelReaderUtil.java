/*
 * Stands in for ChannelReaderUtil of the channel-packaging library (com.leon.channel), which is not
 * served from Maven Central. The real one reads the channel written into the APK's signing block;
 * an APK built here carries none, so it answers null (no channel), as the real one does for such an APK.
 */
package com.leon.channel.helper;

import android.content.Context;

public final class ChannelReaderUtil {
    private ChannelReaderUtil() {
    }

    public static String getChannel(Context context) {
        return null;
    }
}
