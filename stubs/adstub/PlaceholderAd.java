// Stand-in helper shared by the ad SDK stand-ins (com.bytedance.sdk.openadsdk, com.qq.e, mobi.oneway,
// com.pelridex.sdk): a plain placeholder ad view and a full-screen placeholder that opens and closes.
package adstub;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class PlaceholderAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PlaceholderAd() {}

    /** Runs r on the main thread after the current work, as the SDKs deliver their callbacks. */
    public static void post(Runnable r) { MAIN.post(r); }

    public static void postDelayed(Runnable r, long ms) { MAIN.postDelayed(r, ms); }

    /** A view labelled "Ad": a tap on it calls onClick, a tap on its close mark calls onClose (none if null),
     *  and onShown runs once, when the view is first attached to a window. */
    public static View view(Context context, String label, final Runnable onClick, final Runnable onClose,
                            String closeText, final Runnable onShown) {
        FrameLayout frame = new FrameLayout(context);
        TextView text = new TextView(context);
        text.setText(label);
        text.setGravity(Gravity.CENTER);
        text.setBackgroundColor(Color.LTGRAY);
        text.setMinHeight(120);
        text.setOnClickListener(v -> { if (onClick != null) onClick.run(); });
        frame.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (onClose != null) {
            TextView close = new TextView(context);
            close.setText(closeText);
            close.setPadding(16, 8, 16, 8);
            close.setOnClickListener(v -> onClose.run());
            frame.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        if (onShown != null) {
            frame.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                private boolean shown;
                @Override public void onViewAttachedToWindow(View v) {
                    if (!shown) { shown = true; post(onShown); }
                }
                @Override public void onViewDetachedFromWindow(View v) {}
            });
        }
        return frame;
    }

    /** Opens a full-screen placeholder over the activity: onShown when it is up, onClick on a tap on the ad,
     *  onClosed when the user closes it (its close mark or back). */
    public static Dialog showFullScreen(Activity activity, String label, final Runnable onShown, Runnable onClick,
                                        final Runnable onClosed) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view(activity, label, onClick, dialog::dismiss, "Close", null));
        dialog.setOnShowListener(d -> { if (onShown != null) onShown.run(); });
        dialog.setOnDismissListener(d -> { if (onClosed != null) onClosed.run(); });
        dialog.show();
        return dialog;
    }
}
