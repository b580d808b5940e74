/*
 * Shows the value picked on a snapping ruler in the setting guide as a number followed by a
 * smaller unit string. Mode 0 writes a weight with the kg string to weightNumTextView, and mode 1
 * writes a height with the cm string to heightNumTextView. Any other mode throws a
 * NullPointerException, and negative positions leave the label as it is.
 */
package unnamed;

import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DisplayUtils;
import com.prinotec.waterpal.common.utils.MathUtils;
import com.prinotec.waterpal.R;
import com.prinotec.waterpal.module.guide.SettingGuideNewActivity;
import com.prinotec.waterpal.module.guide.view.RulerLayoutManager;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class RulerScrollListener implements RulerLayoutManager.SnapListener {
    public final int mode;
    public final Object host;

    public RulerScrollListener(int i, Object obj) {
        this.mode = i;
        this.host = obj;
    }

    @Override // com.prinotec.waterpal.module.guide.view.RulerLayoutManager.SnapListener
    public final void onSnap(RecyclerView recyclerView, View view, int i) {
        int i2 = this.mode;
        if (i2 != 0) {
            if (i2 == 1) {
                // The height ruler counts down from the top of its scale
                if (i >= 0) {
                    MathUtils weightUnitConverter = MathUtils.INSTANCE;
                    // Position 0 gives (3000 + 10) / 10 = 301.0 and position 1500 gives 151.0,
                    // each rounded to one decimal.
                    float convert = MathUtils.roundToOneDecimal(((float) ((3000 - i) + 10)) / 10.0f);
                    String string = ((SettingGuideNewActivity) this.host).getString(R.string.cm);
                    Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.cm)");
                    SpannableString spannableString = new SpannableString(String.valueOf(convert) + string);
                    // The unit is located in the joined text so that only it gets the smaller
                    // span, while the number keeps the view's own text size.
                    int indexOf = StringsKt.indexOf((CharSequence) spannableString, string, 0, false);
                    if (indexOf >= 0) {
                        // The span size is DisplayUtils.toPixels of 10 for this activity, and it
                        // covers exactly the unit's characters.
                        spannableString.setSpan(new AbsoluteSizeSpan((int) DisplayUtils.toPixels((SettingGuideNewActivity) this.host, 10.0f)), indexOf, string.length() + indexOf, 33);
                    }
                    TextView textView = (AppCompatTextView) ((SettingGuideNewActivity) this.host).findViewById(R.id.heightNumTextView);
                    Intrinsics.checkExpressionValueIsNotNull(textView, "heightNumTextView");
                    textView.setText(spannableString);
                }
            } else {
                throw null;
            }
        } else if (i >= 0) {
            MathUtils weightUnitConverter2 = MathUtils.INSTANCE;
            // Weight rises with the position: 0 gives (0 + 10) / 10 = 1.0 and 590 gives 60.0.
            float convert2 = MathUtils.roundToOneDecimal(((float) (i + 10)) / 10.0f);
            String string2 = ((SettingGuideNewActivity) this.host).getString(R.string.kg);
            Intrinsics.checkExpressionValueIsNotNull(string2, "getString(R.string.kg)");
            SpannableString spannableString2 = new SpannableString(String.valueOf(convert2) + string2);
            int indexOf2 = StringsKt.indexOf((CharSequence) spannableString2, string2, 0, false);
            if (indexOf2 >= 0) {
                spannableString2.setSpan(new AbsoluteSizeSpan((int) DisplayUtils.toPixels((SettingGuideNewActivity) this.host, 10.0f)), indexOf2, string2.length() + indexOf2, 33);
            }
            TextView textView2 = (AppCompatTextView) ((SettingGuideNewActivity) this.host).findViewById(R.id.weightNumTextView);
            Intrinsics.checkExpressionValueIsNotNull(textView2, "weightNumTextView");
            textView2.setText(spannableString2);
        }
    }
}
