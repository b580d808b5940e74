/*
 * Shows level rows in a RecyclerView and picks one of three row layouts for each BreakthroughInfo.
 * getItemViewType classifies an item through getBreakthroughType and returns the enum ordinal.
 * onCreateViewHolder turns that ordinal back into a layout and a holder subclass. onBindViewHolder
 * then fills the holder according to its subclass and the item's status. Clicks on any row are
 * passed, with the position from binding, to a listener set through setOnItemClickListener.
 */
package com.prinotec.waterpal.main.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prinotec.cnframework.HBApplication
import com.prinotec.waterpal.R
import com.prinotec.waterpal.common.OnItemClickListener

class BreakthroughAdapter(val data: List<BreakthroughInfo>) :RecyclerView.Adapter<BreakthroughAdapter.ViewHolder>(){

    /**
     * Stays null until setOnItemClickListener is called, and clicks before that do nothing.
     */
    private var listener: OnItemClickListener? = null

    /**
     * The ordinals are used as view-type ids in both getItemViewType and onCreateViewHolder, so
     * reordering the constants keeps the two sides in step.
     */
    enum class BreakthroughType {
        COINS,
        COUPON_SELECTED,
        COUPON_UNSELECTED
    }

    /**
     * A discount of 0 alone makes a coins row, whatever the status. For a coupon, status 1 picks
     * the selected layout and any other value picks the unselected one. For example, discount 0
     * with status 1 gives COINS, and discount 5 with status 2 gives COUPON_UNSELECTED.
     */
    private fun getBreakthroughType(breakthroughInfo: BreakthroughInfo): BreakthroughType {
        return if (breakthroughInfo.discount == 0) {
            BreakthroughType.COINS
        } else {
            if (breakthroughInfo.status == 1) {
                BreakthroughType.COUPON_SELECTED
            } else {
                BreakthroughType.COUPON_UNSELECTED
            }
        }
    }

    override fun getItemCount() = data.size

    override fun getItemViewType(position: Int): Int {
        return getBreakthroughType(data[position]).ordinal
    }

    fun setOnItemClickListener(listener: OnItemClickListener)  {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each bind sets a new click listener, replacing the one left from the row's previous
        // item, and that listener passes the position received in this bind.
        holder.itemView.setOnClickListener {
            if (position != RecyclerView.NO_POSITION) {
                listener?.onItemClick(it, position)
            }
        }

        val breakthroughInfo = data[position]

        // The branch depends on the holder subclass, which onCreateViewHolder chose from this same
        // item's view type.
        when (holder) {
            is BreakthroughCoinsViewHolder -> {
                holder.coinsTextView.text = "${breakthroughInfo.coins}"
                // Status 0 shows the claimed style (grey text, video icon hidden). Status 1 shows
                // the current level with its background and video icon. Status 2 shows an upcoming
                // level labelled with its checkPoint. Any other value only sets the coin text.
                when (breakthroughInfo.status) {
                    0 -> {
                        // Each branch sets background, icon visibility, label text and colours
                        // together, because a recycled holder keeps whatever the previous item
                        // set.
                        holder.container.background = null
                        holder.videoImageView.visibility = View.INVISIBLE
                        holder.checkPointTextView.text = "已领"
                        holder.checkPointTextView.setTextColor(HBApplication.context.resources.getColor(R.color.text_color_dark_50))
                        holder.coinsTextView.setBackgroundResource(R.drawable.ic_breakthrough_gray_coin_bg)
                    }
                    1 -> {
                        holder.container.setBackgroundResource(R.drawable.bg_breakthrough_coins)
                        holder.videoImageView.visibility = View.VISIBLE
                        holder.checkPointTextView.text = "当前关卡"
                        holder.checkPointTextView.setTextColor(HBApplication.context.resources.getColor(R.color.white_100))
                        holder.coinsTextView.setBackgroundResource(R.drawable.ic_breakthrough_coin_bg)
                    }
                    2 -> {
                        holder.container.background = null
                        holder.videoImageView.visibility = View.INVISIBLE
                        holder.checkPointTextView.text = "第${breakthroughInfo.checkPoint}关"
                        holder.checkPointTextView.setTextColor(HBApplication.context.resources.getColor(R.color.text_color_dark_100))
                        holder.coinsTextView.setBackgroundResource(R.drawable.ic_breakthrough_coin_bg)
                    }
                }
            }
            is BreakthroughCouponSelectedViewHolder -> {
                holder.discountTextView.text = "${breakthroughInfo.discount}"
                // Only items with status 1 reach this holder, so the label is always the
                // current-level text.
                holder.checkPointTextView.text = "当前关卡"
            }
            is BreakthroughCouponUnselectedViewHolder -> {
                holder.discountTextView.text = "${breakthroughInfo.discount}"
                // Status 1 never reaches this holder; 0 shows the claimed style and 2 the upcoming
                // style, and other values only set the discount text.
                when (breakthroughInfo.status) {
                    0 -> {
                        holder.discountLayout.setBackgroundResource(R.drawable.bg_rect_round_corner_20dp_gray_white)
                        holder.checkPointTextView.setTextColor(HBApplication.context.resources.getColor(R.color.text_color_dark_50))
                        holder.checkPointTextView.text = "已领"
                    }
                    2 -> {
                        holder.discountLayout.setBackgroundResource(R.drawable.bg_unselected_coupon)
                        // The last row gets the boss label in red instead of its checkPoint; with
                        // 5 items, only position 4 gets it.
                        if (position == data.size - 1) {
                            holder.checkPointTextView.setTextColor(HBApplication.context.resources.getColor(R.color.base_red))
                            holder.checkPointTextView.text = "Boss战"
                        } else {
                            holder.checkPointTextView.setTextColor(HBApplication.context.resources.getColor(R.color.text_color_dark_100))
                            holder.checkPointTextView.text = "第${breakthroughInfo.checkPoint}关"
                        }
                    }
                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when(viewType) {
            BreakthroughType.COINS.ordinal -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_breakthrough_coins, parent, false)
                BreakthroughCoinsViewHolder(view)
            }
            BreakthroughType.COUPON_SELECTED.ordinal -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_breakthrough_coupon_selected, parent, false)
                BreakthroughCouponSelectedViewHolder(view)
            }
            BreakthroughType.COUPON_UNSELECTED.ordinal -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_breakthrough_coupon_unselected, parent, false)
                BreakthroughCouponUnselectedViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_breakthrough_coins, parent, false)
                BreakthroughCoinsViewHolder(view)
            }
        }
    }

    /**
     * These fields are shared by all three layouts, so each layout must contain checkPointTextView
     * and container, or the non-null lookups fail when the holder is built.
     */
    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkPointTextView: TextView = itemView.findViewById(R.id.checkPointTextView)
        val container: View = itemView.findViewById(R.id.container)
    }

    /**
     * The coins layout must also provide videoImageView and coinsTextView.
     */
    class BreakthroughCoinsViewHolder(itemView: View): ViewHolder(itemView) {
        val videoImageView: ImageView = itemView.findViewById(R.id.videoImageView)
        val coinsTextView: TextView = itemView.findViewById(R.id.coinsTextView)
    }

    class BreakthroughCouponSelectedViewHolder(itemView: View): ViewHolder(itemView) {
        val videoImageView: ImageView = itemView.findViewById(R.id.videoImageView)
        val discountTextView: TextView = itemView.findViewById(R.id.discountTextView)
    }

    /**
     * discountLayout must be a RelativeLayout in the unselected-coupon layout, or building the
     * holder fails.
     */
    class BreakthroughCouponUnselectedViewHolder(itemView: View): ViewHolder(itemView) {
        val discountLayout: RelativeLayout = itemView.findViewById(R.id.discountLayout)
        val discountTextView: TextView = itemView.findViewById(R.id.discountTextView)
    }

}
