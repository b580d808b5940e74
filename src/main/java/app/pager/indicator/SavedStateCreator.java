package app.pager.indicator;

import android.os.Parcel;
import android.os.Parcelable;

import com.prinotec.waterpal.main.view.recyclerviewindicator.CirclePageIndicator;

/**
 * Rebuilds CirclePageIndicator.SavedState from a parcel, passing null as the second argument.
 */
public final class SavedStateCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return new CirclePageIndicator.SavedState(parcel, null);
    }

    @Override
    public Object[] newArray(int size) {
        // Typed array so the result can be cast to SavedState[].
        return new CirclePageIndicator.SavedState[size];
    }
}
