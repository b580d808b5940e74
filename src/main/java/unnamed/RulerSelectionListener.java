/*
 * Turns the snapped position of a ruler list into the number shown in the weight setting guide
 * view. Type 0 maps the position to kilograms for weightNumTextView, and type 1 maps it to
 * centimetres for heightNumTextView. Each value goes through MathUtils.roundToOneDecimal and is
 * formatted with its unit string by WeightSettingGuideView.formatUnitTextOf. Negative positions
 * leave the text unchanged.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.prinotec.waterpal.R;
import com.prinotec.waterpal.main.weight.view.WeightSettingGuideView;
import com.prinotec.waterpal.module.guide.view.RulerLayoutManager;

import com.prinotec.waterpal.common.utils.MathUtils;

public final class RulerSelectionListener implements RulerLayoutManager.SnapListener {
    // Selects which ruler this instance listens to: 0 for weight, 1 for height.
    public final int type;
    public final Object target;

    public RulerSelectionListener(int i2, Object obj) {
        this.type = i2;
        this.target = obj;
    }

    @Override // com.prinotec.waterpal.module.guide.view.RulerLayoutManager.SnapListener
    public final void onSnap(RecyclerView rv, View view, int position) {
        // Both rulers fill these two locals, so the single setText at the end serves both.
        TextView numTextView;
        CharSequence format;
        int i2 = this.type;
        if (i2 != 0) {
            if (i2 != 1) {
                // Any type other than 0 or 1 reaches throw null, which raises a
                // NullPointerException.
                throw null;
            }
            // A negative position, such as RecyclerView.NO_POSITION (-1), returns without touching
            // the text.
            if (position >= 0) {
                MathUtils weightUnitConverter = MathUtils.INSTANCE;
                // The height ruler counts down in tenths: position 0 gives (3000 + 10) / 10 =
                // 301.0, and position 1500 gives 1510 / 10 = 151.0.
                float f3 = MathUtils.roundToOneDecimal((3000 - position + 10) / 10.0f);
                numTextView = (AppCompatTextView) ((WeightSettingGuideView) this.target).findCachedView(R.id.heightNumTextView);
                String string = ((WeightSettingGuideView) this.target).getContext().getString(R.string.cm);
                format = WeightSettingGuideView.formatUnitTextOf((WeightSettingGuideView) this.target, f3, string);
            } else {
                return;
            }
        } else if (position >= 0) {
            MathUtils weightUnitConverter2 = MathUtils.INSTANCE;
            // The weight ruler counts up in tenths from 1.0: position 0 gives 10 / 10 = 1.0, and
            // position 595 gives 605 / 10 = 60.5.
            float f5 = MathUtils.roundToOneDecimal((position + 10) / 10.0f);
            numTextView = (AppCompatTextView) ((WeightSettingGuideView) this.target).findCachedView(R.id.weightNumTextView);
            String string2 = ((WeightSettingGuideView) this.target).getContext().getString(R.string.kg);
            format = WeightSettingGuideView.formatUnitTextOf((WeightSettingGuideView) this.target, f5, string2);
        } else {
            return;
        }
        numTextView.setText(format);
    }
}
