// Stand-in for Toasty (es.dmoral.toasty), which is not served on Maven Central (JitPack only): a plain
// system Toast with the message.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public final class Toasty {
    private Toasty() {}

    public static Toast warning(Context context, int message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast warning(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }
}
