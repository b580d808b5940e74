/*
 * Handles clicks on the home screen by sending the current tip text to the host MainActivity as a
 * TipClickEvent, then recording a MobclickAgent analytics event. Types 0 and 1 do the same work
 * and differ only in the label sent with the event. The host activity is fetched from the
 * HomeFragment target for each use.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.prinotec.waterpal.R;
import com.prinotec.waterpal.main.MainActivity;
import com.umeng.analytics.MobclickAgent;

import app.core.hydration.base.TipClickEvent;
import app.main.home.HomeFragment;

public final class HomeTipClickListener implements View.OnClickListener {
    // Selects which of the shared click actions this instance runs.
    public final int type;
    public final Object target;

    public HomeTipClickListener(int i2, Object obj) {
        this.type = i2;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        // This stays null when the tip view is not found. String.valueOf then turns it into the
        // text "null" instead of throwing.
        CharSequence charSequence = null;
        switch (this.type) {
            case 0:
                MainActivity hostActivity = HomeFragment.getHostActivity((HomeFragment) this.target);
                TextView textView = (TextView) ((HomeFragment) this.target).findViewCached(R.id.tipTextView);
                if (textView != null) {
                    charSequence = textView.getText();
                }
                // The event carries the host activity as its context, together with the tip text
                // read just above.
                TipClickEvent tipClickEvent = new TipClickEvent(hostActivity, String.valueOf(charSequence));
                HomeFragment.getHostActivity((HomeFragment) this.target).handleTipEvent(tipClickEvent);
                MainActivity hostActivity2 = HomeFragment.getHostActivity((HomeFragment) this.target);
                // Logs event id home_page_action with the label tips_clicked. Case 1 logs the same
                // id with waterbaby_clicked.
                MobclickAgent.onEvent(hostActivity2, "home_page_action", "tips_clicked");
                return;
            case 1:
                MainActivity hostActivity3 = HomeFragment.getHostActivity((HomeFragment) this.target);
                TextView textView2 = (TextView) ((HomeFragment) this.target).findViewCached(R.id.tipTextView);
                if (textView2 != null) {
                    charSequence = textView2.getText();
                }
                TipClickEvent tipClickEvent2 = new TipClickEvent(hostActivity3, String.valueOf(charSequence));
                HomeFragment.getHostActivity((HomeFragment) this.target).handleTipEvent(tipClickEvent2);
                MainActivity hostActivity4 = HomeFragment.getHostActivity((HomeFragment) this.target);
                MobclickAgent.onEvent(hostActivity4, "home_page_action", "waterbaby_clicked");
                return;
            default:
                // Any other type reaches throw null, which raises a NullPointerException.
                throw null;
        }
    }
}
