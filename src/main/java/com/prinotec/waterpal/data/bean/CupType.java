/*
 * Describes a cup by a float capacity and a large flag, and turns that pair into an outline path
 * string, a water-level path string and a drawable resource id for drawing it. All three getters
 * choose their result the same way. The large flag decides on its own. Otherwise the capacity is
 * rounded to the nearest int and matched against pairs of values, and any other value falls back
 * to the 88/100 result. The class is Parcelable, so instances can travel in a Bundle or Intent,
 * with writeToParcel and the Parcel constructor sharing one field order.
 */
package com.prinotec.waterpal.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

public final class CupType implements Parcelable {

    /**
     * Parcelable needs a public static field with exactly this name, which Android reads to
     * rebuild instances from a Parcel.
     */
    public static final CupTypeCreator CREATOR = new CupTypeCreator(null);

    /**
     * Mutable through setCapacity and the public field; a new value changes what every getter
     * returns and also changes hashCode, so a cup held as a hash key must not be changed while it
     * is stored.
     */
    public float capacity;
    /**
     * When true, capacity is ignored by getBodyPath, getWaterPath and getIconRes.
     */
    public boolean large;

    public CupType(float capacity, boolean large) {
        super();
        this.capacity = capacity;
        this.large = large;
    }

    public final void setCapacity(float capacity) {
        this.capacity = capacity;
    }

    // Outline path of the cup, picked by its rounded capacity
    public final String getBodyPath() {
        String path;
        if (this.large) {
            path = "M110,120.3 L30.7,120.3 L30.7,43.7 L110,43.7 Z";
        } else {
            // roundToInt rounds ties upward, so 204.6f becomes 205 and takes the 200/205 case,
            // while 150f matches no case and takes the default. A NaN capacity makes roundToInt
            // throw IllegalArgumentException.
            switch (MathKt.roundToInt(this.capacity)) {
                case 88:
                case 100:
                    path = "M108,94.3 L40.7,94.3 L35.7,44.3 L113,44.3 Z";
                    break;
                case 200:
                case 205:
                    path = "M108,115.3 L30.7,115.3 L30.7,44.3 L108,44.3 Z";
                    break;
                case 293:
                case 300:
                    path = "M98,123 L45.5,123 L40.5,58.3 L102,58.3 Z";
                    break;
                case 400:
                case 410:
                    path = "M94.9,130.8 L50.4,130.8 L52,73.1 L50.4,46.8 L93,46.8 L91.2,75 Z";
                    break;
                case 498:
                case 500:
                    path = "M99,130.3 L39,130.3 L39,48 L99,48 Z";
                    break;
                // The default repeats the 88/100 outline, so any unlisted capacity draws like the
                // smallest listed cup.
                default:
                    path = "M108,94.3 L40.7,94.3 L35.7,44.3 L113,44.3 Z";
            }
        }

        return path;
    }

    public final float getCapacity() {
        return this.capacity;
    }

    @DrawableRes
    public final int getIconRes() {
        int iconRes;
        if (this.large) {
            iconRes = 2131230892;
        } else {
            // Uses the same rounding and the same case pairs as getBodyPath, so for any capacity
            // the icon and the outline come from the same case.
            switch (MathKt.roundToInt(this.capacity)) {
                case 88:
                case 100:
                    iconRes = 2131230887;
                    break;
                case 200:
                case 205:
                    iconRes = 2131230888;
                    break;
                case 293:
                case 300:
                    iconRes = 2131230889;
                    break;
                case 400:
                case 410:
                    iconRes = 2131230890;
                    break;
                case 498:
                case 500:
                    iconRes = 2131230891;
                    break;
                default:
                    iconRes = 2131230887;
            }
        }

        return iconRes;
    }

    public final boolean isLarge() {
        return this.large;
    }

    @Override
    public boolean equals(Object other) {
        boolean isEqual = false;
        if (other != null) {
            if (other instanceof CupType) {
                // The floats are compared exactly, so two capacities that round to the same
                // drawing case but differ in value, such as 200 and 205, are not equal. hashCode
                // follows the same comparison.
                if (((CupType) other).capacity == this.capacity && ((CupType) other).large == this.large) {
                    isEqual = true;
                }
            }
        }

        return isEqual;
    }

    @Override
    public int hashCode() {
        // 0.0f and -0.0f compare equal with ==, so both hash alike.
        int result = this.capacity == 0.0f ? 0 : Float.floatToIntBits(this.capacity);
        // Example: capacity 200f with large true gives 31 * floatToIntBits(200f) + 1, and the same
        // capacity with large false gives exactly 1 less.
        return 31 * result + (this.large ? 1 : 0);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        // The float is written before the byte, and CupType(Parcel) must read them in that same
        // order or both fields come back wrong.
        dest.writeFloat(this.capacity);
        // The boolean goes out as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (this.large ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Nothing special such as a file descriptor is written, so no content flags are reported.
        return 0;
    }

    // Path of the water level at the bottom of the cup, picked by its rounded capacity
    public final String getWaterPath() {
        String path;
        if (this.large) {
            path = "M110,120.3 L30.7,120.3 L30.7,120.7 L110,120.7 Z";
        } else {
            // Same rounding and case pairs as the other getters. Each water path starts with the
            // same two points as its matching body path; for the 88/100 case both begin M108,94.3
            // L40.7,94.3. So the water shape sits on the cup's bottom edge.
            switch (MathKt.roundToInt(this.capacity)) {
                case 88:
                case 100:
                    path = "M108,94.3 L40.7,94.3 L35.7,90.3 L113,90.3 Z";
                    break;
                case 200:
                case 205:
                    path = "M108,115.3 L30.7,115.3 L30.7,115.3 L108,115.3 Z";
                    break;
                case 293:
                case 300:
                    path = "M98,123 L45.5,123 L40.5,122.3 L102,122.3 Z";
                    break;
                case 400:
                case 410:
                    path = "M94.9,130.8 L50.4,130.8 L52,73.1 L50.4,130 L93,130 L91.2,75 Z";
                    break;
                case 498:
                case 500:
                    path = "M99,130.3 L39,130.3 L39,130 L99,130 Z";
                    break;
                default:
                    path = "M108,94.3 L40.7,94.3 L35.7,90.3 L113,90.3 Z";
            }
        }

        return path;
    }

    public CupType(Parcel in) {
        super();
        Intrinsics.checkNotNullParameter(in, "in");
        this.capacity = in.readFloat();
        // Any nonzero byte reads as true, which matches the 1 or 0 that writeToParcel writes.
        this.large = in.readByte() != 0;
    }

    /**
     * Used by Android to rebuild a CupType from a Parcel and to size arrays of CupType.
     */
    public static final class CupTypeCreator implements Parcelable.Creator<CupType> {
        public CupTypeCreator() {
        }

        /**
         * The marker argument is ignored; this overload only forwards to the no-argument
         * constructor, and CREATOR is built through it with null.
         */
        public CupTypeCreator(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public CupType createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new CupType(parcel);
        }

        @Override
        public CupType[] newArray(int size) {
            // The array's elements start out null until they are filled.
            return new CupType[size];
        }
    }
}
