/*
 * Drives the choice of pay type in the remove-ads flow. Types 0 and 1 store WEIXIN or ZHIFUBAO on
 * the RemoveAdsActivity, then swap the two check icons and the confirm button background in the
 * content view held in extra. Type 2 dismisses the dialog held in extra, reads the stored type
 * back, and calls the matching payment method. The stored pay type is the only state shared
 * between the choice clicks and the confirm click, so confirm acts on whichever choice was clicked
 * last.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinotec.waterpal.R;
import com.prinotec.waterpal.module.removead.RemoveAdsActivity;

public final class PaymentMethodClickListener implements View.OnClickListener {
    // Selects which of the shared click actions this instance runs.
    public final int type;
    /**
     * The RemoveAdsActivity whose pay type is written by the choice clicks and read by the confirm
     * click.
     */
    public final Object target;
    // The content view for the pay type choices, or the dialog for the confirm action.
    public final Object extra;

    public PaymentMethodClickListener(int i2, Object obj, Object obj2) {
        this.type = i2;
        this.target = obj;
        this.extra = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i2 = this.type;
        if (i2 != 0) {
            if (i2 == 1) {
                // Choosing ZHIFUBAO gives the Weixin icon the same drawable that type 0 gives the
                // unchosen Zhifubao icon, so the two icons trade states.
                RemoveAdsActivity.writePayType((RemoveAdsActivity) this.target, RemoveAdsActivity.PayType.ZHIFUBAO);
                View contentView = (View) this.extra;
                ((ImageView) contentView.findViewById(R.id.weixinCheckImageView)).setImageResource(2131231150);
                View contentView2 = (View) this.extra;
                ((ImageView) contentView2.findViewById(R.id.zhifubaoCheckImageView)).setImageResource(2131231149);
                View contentView3 = (View) this.extra;
                ((TextView) contentView3.findViewById(R.id.confirmTextView)).setBackgroundResource(2131231306);
            } else if (i2 == 2) {
                ((d.h.a.a.f.m) this.extra).dismiss();
                // Reads back the type stored by the last choice click. A value other than WEIXIN
                // or ZHIFUBAO falls through to default and starts no payment.
                RemoveAdsActivity.PayType readPayType = RemoveAdsActivity.readPayType((RemoveAdsActivity) this.target);
                switch (readPayType) {
                    case WEIXIN:
                        RemoveAdsActivity.callPayWithWeixin((RemoveAdsActivity) this.target);
                        break;
                    case ZHIFUBAO:
                        RemoveAdsActivity.callPayWithZhifubao((RemoveAdsActivity) this.target);
                        break;
                    default:
                        break;
                }
            } else {
                // Any other type reaches throw null, which raises a NullPointerException.
                throw null;
            }
        } else {
            // Choosing WEIXIN stores the type before the icons change, so a later confirm reads
            // WEIXIN. The confirm background is set to the Weixin variant.
            RemoveAdsActivity.writePayType((RemoveAdsActivity) this.target, RemoveAdsActivity.PayType.WEIXIN);
            View contentView4 = (View) this.extra;
            ((ImageView) contentView4.findViewById(R.id.weixinCheckImageView)).setImageResource(2131231151);
            View contentView5 = (View) this.extra;
            ((ImageView) contentView5.findViewById(R.id.zhifubaoCheckImageView)).setImageResource(2131231150);
            View contentView6 = (View) this.extra;
            ((TextView) contentView6.findViewById(R.id.confirmTextView)).setBackgroundResource(2131231305);
        }
    }
}
