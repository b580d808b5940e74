/*
 * Click listener that does nothing for variants 0 and 1, shared through the two static instances.
 * Building it with any other variant makes each click throw a NullPointerException.
 */
package unnamed;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener primary = new NoOpClickListener(0);
    public static final NoOpClickListener secondary = new NoOpClickListener(1);
    public final int variant;

    public NoOpClickListener(int i) {
        this.variant = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.variant;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
        }
    }
}
