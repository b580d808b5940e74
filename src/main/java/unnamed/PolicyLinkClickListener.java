/*
 * Handles the links and buttons of the policy explanation dialog, whose host must be an
 * ExplanationDialog. Modes 0 and 1 open GeneralWebViewActivity with a title extra and a URL extra,
 * for the terms of service and the privacy policy. Mode 2 shows the PrivacyPolicyActivity screen
 * through the activity's showDialog, and mode 3 records agreement and closes the dialog. Every
 * mode reports a guide/policy event after its action, and any other mode throws a
 * NullPointerException.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.base.AppContextHolder;
import app.ui.BaseActivity;
import app.analytics.AnalyticsTracker;
import app.storage.KeyValueStore;
import app.ui.ActivityIntent;
import app.guide.callbacks.ExplanationDialog;
import app.guide.callbacks.PrivacyPolicyActivity;
import com.prinotec.waterpal.R;
import com.prinotec.waterpal.main.me.setting.GeneralWebViewActivity;
import kotlin.jvm.internal.Intrinsics;

public final class PolicyLinkClickListener implements View.OnClickListener {
    public final int mode;
    public final Object host;

    public PolicyLinkClickListener(int i, Object obj) {
        this.mode = i;
        this.host = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.mode;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i == 3) {
                        // Only the agree path writes MMKV_HAS_AGREED_POLICY, and it does so before
                        // dismissing; the disagree path leaves the flag untouched.
                        KeyValueStore.putBoolean("MMKV_HAS_AGREED_POLICY", true);
                        ((ExplanationDialog) this.host).dismiss();
                        Context context2 = ((ExplanationDialog) this.host).getContext();
                        Intrinsics.checkExpressionValueIsNotNull(context2, "context");
                        AnalyticsTracker.trackEvent(context2, "guide", "policy", "agree");
                        return;
                    }
                    throw null;
                }
                // Disagree does not close this dialog. It hands the activity a
                // PrivacyPolicyActivity to show, whose own mode 0 button shows an explanation
                // dialog again.
                BaseActivity activity = ((ExplanationDialog) this.host).getActivity();
                PrivacyPolicyActivity privacyPolicy = new PrivacyPolicyActivity(activity);
                ((ExplanationDialog) this.host).getActivity().showDialog(privacyPolicy);
                Context context3 = ((ExplanationDialog) this.host).getContext();
                Intrinsics.checkExpressionValueIsNotNull(context3, "context");
                AnalyticsTracker.trackEvent(context3, "guide", "policy", "disagree");
                return;
            }
            Context context4 = ((ExplanationDialog) this.host).getContext();
            Intrinsics.checkExpressionValueIsNotNull(context4, "context");
            // The web view gets its page from the two extras: the title comes from a string
            // resource of this dialog's context, and the URL from the application context's
            // privacy policy string.
            Intent intent = new ActivityIntent(context4, GeneralWebViewActivity.class);
            intent.putExtra("EXTRA_KEY_TITLE", ((ExplanationDialog) this.host).getContext().getString(2131886701));
            String string = AppContextHolder.getContext().getString(R.string.privacy_policy_url_cn);
            Intrinsics.checkExpressionValueIsNotNull(string, "HBApplication.context.ge\u2026ng.privacy_policy_url_cn)");
            intent.putExtra("EXTRA_KEY_URL", string);
            ((ExplanationDialog) this.host).getContext().startActivity(intent);
            Context context5 = ((ExplanationDialog) this.host).getContext();
            Intrinsics.checkExpressionValueIsNotNull(context5, "context");
            AnalyticsTracker.trackEvent(context5, "guide", "policy", "privacy_policy_clicked");
            return;
        }
        Context context6 = ((ExplanationDialog) this.host).getContext();
        Intrinsics.checkExpressionValueIsNotNull(context6, "context");
        // Same launch as the privacy link, but with the terms-of-service title and URL and their
        // own event label.
        Intent intent2 = new ActivityIntent(context6, GeneralWebViewActivity.class);
        intent2.putExtra("EXTRA_KEY_TITLE", ((ExplanationDialog) this.host).getContext().getString(2131886786));
        String string2 = AppContextHolder.getContext().getString(R.string.term_of_service_url_cn);
        Intrinsics.checkExpressionValueIsNotNull(string2, "HBApplication.context.ge\u2026g.term_of_service_url_cn)");
        intent2.putExtra("EXTRA_KEY_URL", string2);
        ((ExplanationDialog) this.host).getContext().startActivity(intent2);
        Context context8 = ((ExplanationDialog) this.host).getContext();
        Intrinsics.checkExpressionValueIsNotNull(context8, "context");
        AnalyticsTracker.trackEvent(context8, "guide", "policy", "terms_of_service_clicked");
    }
}
