/*
 * Handles clicks on the goods detail screen: mode 0 closes the activity. Mode 1 builds and shows a
 * bottom sheet from an inflated layout, then wires each of its four link text views to a
 * DialogDismissClickListener that holds the same dialog and its own index, 0 to 3.
 */
package unnamed;

import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.prinotec.waterpal.R;
import com.prinotec.waterpal.main.mall.GoodsDetailActivity;

public final class GoodsDetailDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public GoodsDetailDialogClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int mode2 = this.mode;
        if (mode2 == 0) {
            ((GoodsDetailActivity) this.target).finish();
        } else if (mode2 == 1) {
            // Inflated with no parent, because the sheet provides the container when the content
            // view is set.
            View inflate = ((GoodsDetailActivity) this.target).getLayoutInflater().inflate(2131558588, null);
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog((GoodsDetailActivity) this.target);
            bottomSheetDialog.setContentView(inflate);
            Window window = bottomSheetDialog.getWindow();
            if (window != null) {
                // clear the sheet container's default background
                View findViewById = window.findViewById(R.id.design_bottom_sheet);
                if (findViewById != null) {
                    findViewById.setBackground(null);
                }
            }
            // The sheet is shown before its rows are wired; this still works because clicks arrive
            // only as later events.
            bottomSheetDialog.show();
            TextView textView = (TextView) inflate.findViewById(R.id.tv_taobao);
            // The index passed to DialogDismissClickListener tells which of the four rows was
            // tapped. Each findViewById result is used unchecked, so a layout without one of these
            // ids throws here.
            textView.setOnClickListener(new DialogDismissClickListener(0, bottomSheetDialog));
            TextView textView2 = (TextView) inflate.findViewById(R.id.tv_tmall);
            textView2.setOnClickListener(new DialogDismissClickListener(1, bottomSheetDialog));
            TextView textView3 = (TextView) inflate.findViewById(R.id.tv_jingdong);
            textView3.setOnClickListener(new DialogDismissClickListener(2, bottomSheetDialog));
            TextView textView4 = (TextView) inflate.findViewById(R.id.tv_tuhu);
            textView4.setOnClickListener(new DialogDismissClickListener(3, bottomSheetDialog));
        } else {
            // Any other mode throws a NullPointerException.
            throw null;
        }
    }
}
