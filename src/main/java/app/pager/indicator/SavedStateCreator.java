/*
 * Rebuilds CirclePageIndicator's saved state from a Parcel for Android's Parcelable mechanism.
 */
package app.pager.indicator;

import android.os.Parcel;
import android.os.Parcelable;

import com.prinotec.waterpal.main.view.recyclerviewindicator.CirclePageIndicator;

/** Parcelable creator of CirclePageIndicator's saved state (the current page). */
public final class SavedStateCreator implements Parcelable.Creator<CirclePageIndicator.SavedState> {
    @Override
    public CirclePageIndicator.SavedState createFromParcel(Parcel parcel) {
        // The second argument is the marker parameter, passed as null because it carries no data.
        return new CirclePageIndicator.SavedState(parcel, null);
    }

    @Override
    public CirclePageIndicator.SavedState[] newArray(int size) {
        // Returns an array of nulls of the requested length, as Parcelable.Creator requires.
        return new CirclePageIndicator.SavedState[size];
    }
}
