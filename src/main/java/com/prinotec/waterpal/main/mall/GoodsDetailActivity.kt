/*
 * Shows one shop item's detail page under a custom status bar style. onCreate reads the item ID
 * from the launching intent and wires the back and share buttons. It then asks ShopApiClient for
 * the item, with a callback that is given this activity. ImageAdapter binds one image URL to each
 * RecyclerView row.
 */
package com.prinotec.waterpal.main.mall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.prinotec.waterpal.R
import unnamed.GoodsDetailDialogClickListener
import app.ui.BaseActivity
import vendor.app.feature.mall.callback.ItemInfoCallback
import app.network.api.ShopApiClient
import vendor.image.loader.ImageLoader
import com.gyf.immersionbar.ImmersionBar

class GoodsDetailActivity : BaseActivity() {
    /**
     * The status bar takes the detail colour with light text, the layout is not full screen, and
     * the navigation icons are light. init applies these settings.
     */
    override fun applyTransparentBar() {
        val systemBar = ImmersionBar.with(this)
        systemBar.barParams.statusBarColor = ContextCompat.getColor(this, R.color.goods_detail_status_bar_color)
        systemBar.statusBarDarkFont(false, 0f)
        systemBar.barParams.fullScreen = false
        systemBar.navigationBarDarkIcon(false, 1f)
        systemBar.init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.goods_detail_activity)
        intent?.also {
            // Without an EXTRA_ITEM_ID string, the layout stays on screen with no button listeners
            // and no request sent.
            it.getStringExtra("EXTRA_ITEM_ID")?.also { itemId ->
                findViewById<ImageView>(R.id.backArrowImageView).setOnClickListener(
                    GoodsDetailDialogClickListener(0, this)
                )
                findViewById<ImageView>(R.id.shareImageView).setOnClickListener(
                    GoodsDetailDialogClickListener(1, this)
                )
                ShopApiClient.getItemInfo(itemId, ItemInfoCallback(this))
            }
        }
    }

    /**
     * The adapter is inner so each bind can load into this activity through ImageLoader.with. The
     * row count equals the size of the URL list.
     */
    inner class ImageAdapter(private val imagesUrl: List<String>) : RecyclerView.Adapter<ImageAdapter.ImageViewHolder>() {

        inner class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val imageView: ImageView = itemView.findViewById(R.id.goodsImageView)
        }

        override fun getItemCount(): Int {
            return imagesUrl.size
        }

        override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
            ImageLoader.with(this@GoodsDetailActivity).load(imagesUrl[position]).into(holder.imageView)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
            // attachToRoot is false because the RecyclerView adds the row itself.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_goods_image, parent, false)
            return ImageViewHolder(view)
        }
    }
}
