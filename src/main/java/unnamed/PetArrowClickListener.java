/*
 * Handles the close and arrow buttons of the pet dialog, which holds a snapping list of pets. Type
 * 0 dismisses the dialog, type 1 steps to the previous item, and type 2 steps to the next. Before
 * each step, a pulse animation plays on that arrow's Lottie view, and then the
 * GravitySnapRecyclerView is asked to snap with Boolean.TRUE. At either end of the list the arrow
 * click does nothing.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.github.rubensousa.gravitysnaphelper.GravitySnapRecyclerView;
import com.prinotec.waterpal.R;

import app.pet.ui.PetDialog;

public final class PetArrowClickListener implements View.OnClickListener {
    // Selects which of the shared click actions this instance runs.
    public final int type;
    public final Object target;

    public PetArrowClickListener(int i2, Object obj) {
        this.type = i2;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i2 = this.type;
        if (i2 != 0) {
            if (i2 != 1) {
                if (i2 == 2) {
                    GravitySnapRecyclerView gravitySnapRecyclerView = (GravitySnapRecyclerView) ((PetDialog) this.target).findViewById(R.id.petRecyclerView);
                    // The position of the item currently snapped, compared below with the last
                    // index.
                    int currentSnappedPosition = gravitySnapRecyclerView.getCurrentSnappedPosition();
                    GravitySnapRecyclerView gravitySnapRecyclerView2 = (GravitySnapRecyclerView) ((PetDialog) this.target).findViewById(R.id.petRecyclerView);
                    RecyclerView.Adapter adapter = gravitySnapRecyclerView2.getAdapter();
                    if (adapter != null) {
                        // For example, with 5 items the last index is 4, so a click while snapped
                        // at 4 returns without animating or scrolling.
                        if (currentSnappedPosition != adapter.getItemCount() - 1) {
                            PetDialog petDialog = (PetDialog) this.target;
                            LottieAnimationView petRightArrowLottieView = (LottieAnimationView) petDialog.findViewById(R.id.petRightArrowLottieView);
                            petDialog.playPulseAnimation(petRightArrowLottieView);
                            ((GravitySnapRecyclerView) ((PetDialog) this.target).findViewById(R.id.petRecyclerView)).snapToNextPosition(Boolean.TRUE);
                            return;
                        }
                        return;
                    }
                    // If the list has no adapter, the click reaches throw null, which raises a
                    // NullPointerException.
                    throw null;
                }
                // Any type above 2 reaches throw null, which raises a NullPointerException.
                throw null;
            }
            GravitySnapRecyclerView gravitySnapRecyclerView3 = (GravitySnapRecyclerView) ((PetDialog) this.target).findViewById(R.id.petRecyclerView);
            // At position 0 there is no earlier item, so the left arrow click returns without
            // animating or scrolling.
            if (gravitySnapRecyclerView3.getCurrentSnappedPosition() != 0) {
                PetDialog petDialog2 = (PetDialog) this.target;
                LottieAnimationView petLeftArrowLottieView = (LottieAnimationView) petDialog2.findViewById(R.id.petLeftArrowLottieView);
                petDialog2.playPulseAnimation(petLeftArrowLottieView);
                ((GravitySnapRecyclerView) ((PetDialog) this.target).findViewById(R.id.petRecyclerView)).snapToPreviousPosition(Boolean.TRUE);
                return;
            }
            return;
        }
        ((PetDialog) this.target).dismiss();
    }
}
