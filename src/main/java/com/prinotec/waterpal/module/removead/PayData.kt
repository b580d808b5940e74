/*
 * Holds payment request fields that Gson fills from JSON, where @SerializedName maps each
 * lower-case key such as "prepayid" to its property, and carries them between Android components
 * as a Parcelable. writeToParcel and CREATOR must keep the same field order: five strings, the Int
 * timestamp, then sign.
 */
package com.prinotec.waterpal.module.removead

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

@SuppressLint("ParcelCreator")
data class PayData(
    @SerializedName("appid")
    val appId: String,
    @SerializedName("partnerid")
    val partnerId: String,
    @SerializedName("prepayid")
    val prepayId: String,
    @SerializedName("package")
    val packageValue: String,
    @SerializedName("noncestr")
    val nonceStr: String,
    @SerializedName("timestamp")
    val timeStamp: Int,
    @SerializedName("sign")
    val sign: String
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appId)
        parcel.writeString(partnerId)
        parcel.writeString(prepayId)
        parcel.writeString(packageValue)
        parcel.writeString(nonceStr)
        parcel.writeInt(timeStamp)
        parcel.writeString(sign)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PayData> = object : Parcelable.Creator<PayData> {
            // Fields are read back in write order. A null string fails its non-null assertion with
            // a NullPointerException rather than producing a PayData with a null field.
            override fun createFromParcel(parcel: Parcel): PayData =
                PayData(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!
                )

            override fun newArray(size: Int) = arrayOfNulls<PayData>(size)
        }
    }
}
