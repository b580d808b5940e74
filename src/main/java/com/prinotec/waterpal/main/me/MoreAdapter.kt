/*
 * Shows a list of MoreData rows followed by one trailing row that uses a separate layout. Both
 * view types share one ViewHolder whose views are optional, so each bind step checks for null
 * before using them. Row clicks report the bound position to the listener registered through
 * setOnItemClickListener; with no listener set, clicks do nothing.
 */
package com.prinotec.waterpal.main.me

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.prinotec.cnframework.HBApplication
import com.prinotec.cnframework.utils.HBDisplayUtil
import com.prinotec.waterpal.R
import com.prinotec.waterpal.UserInfoManager
import com.prinotec.waterpal.common.OnItemClickListener
import app.util.DisplayUtils
import com.prinotec.waterpal.data.UserSettingData

internal class MoreAdapter(val data: List<MoreData>) : RecyclerView.Adapter<MoreAdapter.ViewHolder>() {
    private var listener: OnItemClickListener? = null

    /**
     * One item beyond data: with two entries the count is 3, and position 2 is the trailing row.
     */
    override fun getItemCount(): Int {
        return data.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == data.size) MoreItemViewType.DELETE.ordinal else MoreItemViewType.CUSTOM.ordinal
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        // The listener is read when the click happens, so one set after binding still receives it;
        // the position reported is the one captured at bind time.
        holder.itemView.setOnClickListener { v -> if (position != RecyclerView.NO_POSITION && listener != null) listener!!.onItemClick(v, position) }

        // The trailing row gets only the click handler; none of its views are filled.
        if (position == data.size) {
            return
        }

        val layoutParams = holder.itemView.layoutParams
        // Rows with a bottom divider are 60dp tall and show it; others are 56dp and hide it, which
        // also resets recycled holders.
        if (data[position].showBottomDivide) {
            layoutParams.height = HBDisplayUtil.dp2Px(HBApplication.context, 60f).toInt()
            if (holder.divide != null) {
                holder.divide!!.visibility = View.VISIBLE
            }
        } else {
            layoutParams.height = HBDisplayUtil.dp2Px(HBApplication.context, 56f).toInt()
            if (holder.divide != null) {
                holder.divide!!.visibility = View.GONE
            }
        }

        if (holder.title != null) {
            holder.title!!.text = data[position].title
        }

        if (holder.desc != null) {
            holder.desc!!.text = data[position].desc
        }

        // image only acts as a switch: the picture loaded is the user's avatar with 22dp rounded
        // corners, and if loading fails, gender 201 shows the male icon and any other value the
        // female one.
        if (data[position].image != null) {
            val bitmapOption = RequestOptions.bitmapTransform(RoundedCorners(DisplayUtils.dpToPx(22)))
            Glide.with(holder.icon!!.context)
                    .load(UserInfoManager.userMeta?.avatar)
                    .apply(bitmapOption)
                    .error(if (UserSettingData.userGender == 201) R.drawable.svg_male_selected else R.drawable.svg_female_selected)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.icon!!)
        }

        if (holder.line != null) {
            holder.line!!.visibility = if (data[position].showBottomLine) View.VISIBLE else View.GONE
        }
    }

    /**
     * The CUSTOM view type inflates the normal row layout; any other type inflates the logout
     * layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType == MoreItemViewType.CUSTOM.ordinal) {
            true -> ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_more, parent, false))
            false -> ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_more_logout, parent, false))
        }
    }

    /**
     * Views are nullable so one holder serves both layouts; an id missing from the inflated layout
     * leaves its field null.
     */
    internal class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView? = itemView.findViewById(R.id.title)
        val icon: ImageView? = itemView.findViewById(R.id.icon)
        val desc: TextView? = itemView.findViewById(R.id.desc)
        val line: View? = itemView.findViewById(R.id.bottomLine)
        val divide: View? = itemView.findViewById(R.id.bottomDivide)
    }
}
