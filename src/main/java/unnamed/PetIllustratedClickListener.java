/*
 * Handles clicks on the pet screen, where the host is a PetFragment whose views are found through
 * its cached-view lookup. Mode 0 redraws the selected pet item with a partial-update payload.
 * Modes 1 and 2 step the snapping pet carousel left or right and bounce the matching arrow. Mode 3
 * opens the pet dialog and logs that it was shown through MobclickAgent. Any other mode throws a
 * NullPointerException.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.storage.KeyValueStore;
import app.pet.ui.PetDialog;
import app.pet.ui.PetFragment;
import app.pet.ui.PetLevelKtKt;
import com.airbnb.lottie.LottieAnimationView;
import com.github.rubensousa.gravitysnaphelper.GravitySnapRecyclerView;
import com.prinotec.waterpal.R;
import com.prinotec.cnframework.HBActivity;
import com.umeng.analytics.MobclickAgent;
import kotlin.jvm.internal.Intrinsics;

public final class PetIllustratedClickListener implements View.OnClickListener {
    public final int mode;
    public final Object host;

    public PetIllustratedClickListener(int i, Object obj) {
        this.mode = i;
        this.host = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.mode;
        // Starts as true and is cleared when the carousel is not at the edge for the chosen
        // direction; the move only happens while it is false.
        boolean z = true;
        if (i != 0) {
            if (i == 1) {
                GravitySnapRecyclerView recyclerView = (GravitySnapRecyclerView) ((PetFragment) this.host)._$_findCachedViewById(R.id.petRecyclerView);
                Intrinsics.checkExpressionValueIsNotNull(recyclerView, "petRecyclerView");
                // At position 0 there is nothing to the left, so the click does nothing. Otherwise
                // the left arrow bounces and the carousel snaps one item back.
                if (recyclerView.getCurrentSnappedPosition() != 0) {
                    z = false;
                }
                if (!z) {
                    LottieAnimationView lottieAnimationView = (LottieAnimationView) ((PetFragment) this.host)._$_findCachedViewById(R.id.petLeftArrowLottieView);
                    Intrinsics.checkExpressionValueIsNotNull(lottieAnimationView, "petLeftArrowLottieView");
                    ((PetFragment) this.host).playBounceAnimation(lottieAnimationView);
                    ((GravitySnapRecyclerView) ((PetFragment) this.host)._$_findCachedViewById(R.id.petRecyclerView)).snapToPreviousPosition(true);
                    return;
                }
                return;
            } else if (i == 2) {
                GravitySnapRecyclerView recyclerView2 = (GravitySnapRecyclerView) ((PetFragment) this.host)._$_findCachedViewById(R.id.petRecyclerView);
                Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "petRecyclerView");
                int currentSnappedPosition = recyclerView2.getCurrentSnappedPosition();
                RecyclerView recyclerView3 = (GravitySnapRecyclerView) ((PetFragment) this.host)._$_findCachedViewById(R.id.petRecyclerView);
                Intrinsics.checkExpressionValueIsNotNull(recyclerView3, "petRecyclerView");
                RecyclerView.Adapter adapter = recyclerView3.getAdapter();
                if (adapter != null) {
                    Intrinsics.checkExpressionValueIsNotNull(adapter, "petRecyclerView.adapter!!");
                    // The last index is itemCount - 1, so with 5 pets a snapped position of 4
                    // ignores the click and positions 0 to 3 snap forward. A missing adapter
                    // throws a NullPointerException.
                    if (currentSnappedPosition != adapter.getItemCount() - 1) {
                        z = false;
                    }
                    if (!z) {
                        LottieAnimationView lottieAnimationView2 = (LottieAnimationView) ((PetFragment) this.host)._$_findCachedViewById(R.id.petRightArrowLottieView);
                        Intrinsics.checkExpressionValueIsNotNull(lottieAnimationView2, "petRightArrowLottieView");
                        ((PetFragment) this.host).playBounceAnimation(lottieAnimationView2);
                        ((GravitySnapRecyclerView) ((PetFragment) this.host)._$_findCachedViewById(R.id.petRecyclerView)).snapToNextPosition(true);
                        return;
                    }
                    return;
                }
                Intrinsics.throwNpe();
                throw null;
            } else if (i != 3) {
                throw null;
            } else {
                // The dialog gets the main activity, the fragment's pet list and the stored
                // current level, with 1 passed as the default. The owner activity is set before
                // the dialog is shown.
                PetDialog petDialog = new PetDialog(((PetFragment) this.host).requireMainActivity(), ((PetFragment) this.host).getPetList(), KeyValueStore.getInt("MMKV_PET_CURRENT_LEVEL", 1));
                petDialog.setOwnerActivity(((PetFragment) this.host).requireMainActivity());
                ((PetFragment) this.host).requireMainActivity().showDialog(petDialog);
                HBActivity requireMainActivity = ((PetFragment) this.host).requireMainActivity();
                Intrinsics.checkParameterIsNotNull(requireMainActivity, "context");
                Intrinsics.checkParameterIsNotNull("pet_illustrated_book_show", "eventId");
                Intrinsics.checkParameterIsNotNull("pet_illustrated_book_show", "eventValue");
                MobclickAgent.onEvent(requireMainActivity, "pet_illustrated_book_show", "pet_illustrated_book_show");
            }
        } else {
            RecyclerView recyclerView4 = (GravitySnapRecyclerView) ((PetFragment) this.host)._$_findCachedViewById(R.id.petRecyclerView);
            Intrinsics.checkExpressionValueIsNotNull(recyclerView4, "petRecyclerView");
            RecyclerView.Adapter adapter2 = recyclerView4.getAdapter();
            if (adapter2 != null) {
                // The payload 100 is passed to notifyItemChanged, so the adapter can rebind only
                // part of the item at the selected index instead of the whole view.
                adapter2.notifyItemChanged(PetLevelKtKt.getSelectedIndex(), 100);
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
    }
}
