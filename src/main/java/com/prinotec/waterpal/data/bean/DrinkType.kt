/*
 * A drink type record, such as water. It can be parcelled and carries a volume coefficient. The
 * resource names it holds are resolved against the app package at run time. Flags are stored as
 * Ints, where 1 means true and any other value means false. They are exposed through Boolean
 * properties, whose setters write back only 1 or 0. The order of fields in writeToParcel must
 * match the order of reads in ParcelCreator.
 */
package com.prinotec.waterpal.data.bean

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep
import androidx.core.content.ContextCompat

import com.prinotec.waterpal.R
import kotlin.math.roundToInt


@Keep
data class DrinkType(
    val id: Int,
    val type: String,
    var coefficient: Float,
    val alcoholCoefficient: Float,
    var iconRes: String,
    var iconSvgRes: String,
    private val nameRes: String,
    private var selectable: Int,
    private var selected: Int,
    private val customized: Int,
    var customizedName: String,
    private var locked: Int
) : Parcelable {

    /**
     * As a data class, equals and hashCode include the private Int flags, so changing isSelected
     * or isLocked changes equality.
     */
    val isCustomized: Boolean
        get() = customized == 1

    var isLocked: Boolean
        get() = locked == 1
        set(lock) {
            locked = if (lock) 1 else 0
        }

    var isSelectable: Boolean
        get() = selectable == 1
        set(selectable) {
            this.selectable = if (selectable) 1 else 0
        }

    var isSelected: Boolean
        get() = selected == 1
        set(selected) {
            this.selected = if (selected) 1 else 0
        }

    /**
     * 找不到图标资源时使用默认图标
     */
    fun getIconDrawable(context: Context): Drawable {
        // getIdentifier returns 0 when no drawable has this name, and in that case the water icon
        // is used.
        val identifier = context.resources.getIdentifier(iconRes, "drawable", context.packageName)
        val iconResId = if (identifier == 0) R.drawable.ic_drink_type_water else identifier
        return context.resources.getDrawable(iconResId, null)
    }

    /**
     * 找不到图标资源时使用默认图标
     */
    fun getIconSvgDrawable(context: Context): Drawable {
        // ContextCompat may return null, and in that case an empty ColorDrawable is returned so
        // the result is never null.
        val identifier = context.resources.getIdentifier(iconSvgRes, "drawable", context.packageName)
        return ContextCompat.getDrawable(
            context,
            if (identifier == 0) R.drawable.svg_drink_type_water else identifier
        ) ?: ColorDrawable()
    }

    /**
     * 饮水类型名称，自定义类型优先使用自定义名称
     */
    fun getName(context: Context): String {
        // A customised type with an empty customizedName falls back to the name resource, and then
        // to the water string if that lookup returns 0.
        if (isCustomized && customizedName.isNotEmpty()) {
            return customizedName
        }
        val identifier = context.resources.getIdentifier(nameRes, "string", context.packageName)
        val nameResId = if (identifier == 0) R.string.drink_type_water else identifier
        return context.getString(nameResId)
    }

    /**
     * 将理论饮水量乘以饮水类型系数，转换成实际饮水量
     *
     * @param waterDrunkVolume 理论饮水量
     * @return 实际饮水量
     */
    fun transformActualVolume(waterDrunkVolume: Float): Int {
        // Example: 250 × 0.8 = 200. With 333 × 0.5 = 166.5, roundToInt rounds the half up to 167.
        // The setting entry has a coefficient of 0, so it always gives 0.
        val actualVolume: Float = waterDrunkVolume * coefficient
        return actualVolume.roundToInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Twelve values are written in constructor order. ParcelCreator must read them back in exactly
     * this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(type)
        parcel.writeFloat(coefficient)
        parcel.writeFloat(alcoholCoefficient)
        parcel.writeString(iconRes)
        parcel.writeString(iconSvgRes)
        parcel.writeString(nameRes)
        parcel.writeInt(selectable)
        parcel.writeInt(selected)
        parcel.writeInt(customized)
        parcel.writeString(customizedName)
        parcel.writeInt(locked)
    }

    class ParcelCreator : Parcelable.Creator<DrinkType> {
        override fun createFromParcel(source: Parcel): DrinkType {
            // Each !! throws if the parcel holds a null string where the constructor needs a
            // non-null one.
            return DrinkType(
                source.readInt(),
                source.readString()!!,
                source.readFloat(),
                source.readFloat(),
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readString()!!,
                source.readInt()
            )
        }

        override fun newArray(size: Int): Array<DrinkType?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * default and setting are single shared instances with mutable fields, so changing one of them
     * changes it for every holder. setting uses id -1 and a coefficient of 0.
     */
    companion object {
        /**
         * 默认饮用类型：水
         */
        val default =
            DrinkType(
                0,
                "water",
                1f,
                0f,
                "ic_drink_type_water",
                "svg_drink_type_water",
                "drink_type_water",
                1,
                0,
                0,
                "",
                0
            )

        /**
         * 用于显示的设置icon
         */
        val setting =
            DrinkType(
                -1,
                "setting",
                0f,
                0f,
                "ic_drink_type_setting",
                "svg_drink_type_setting",
                "drink_type_setting",
                1,
                0,
                0,
                "",
                0
            )

        @JvmField
        val CREATOR: Parcelable.Creator<DrinkType> = ParcelCreator()
    }
}
