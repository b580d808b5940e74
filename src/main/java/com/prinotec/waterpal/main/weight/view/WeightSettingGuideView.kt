/*
 * Runs a new-user setup screen with three ruler pickers for weight, height and target weight. Each
 * picker is a RecyclerView driven by a RulerLayoutManager, whose snap callback turns the snapped
 * position into a value. Each callback writes the rounded value into a message TextView and the
 * raw Float into that view's tag, and these tags are the state the two buttons read back. The
 * continue button saves weight and height to UserProfile and then builds the target-weight ruler,
 * seeded from the stored target weight. The start button saves the target and finishes the guide
 * only once that ruler exists.
 */
package com.prinotec.waterpal.main.weight.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.prinotec.waterpal.R
import com.prinotec.waterpal.module.guide.view.RulerLayoutManager

import com.prinotec.waterpal.common.utils.MathUtils
import app.drink.store.UserProfile
import app.util.DisplayUtils

import app.storage.KeyValueStore
import app.weight.setup.ui.WeightGuideClickListener
import kotlin.math.roundToInt

/**
 * 这个类主要是设置新用户的体重/身高/目标体重
 */
class WeightSettingGuideView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.view_userinfo_guide, this)
        // 根据用户性别更新图片
        if (KeyValueStore.getInt("MMKV_USER_GENDER", 200) == 201) {
            findViewById<AppCompatImageView>(R.id.illustrationImageView).setImageResource(R.drawable.guilde_weight_icon_4)
            findViewById<AppCompatImageView>(R.id.illustrationBgImageView).setImageResource(R.drawable.guilde_weight_icon_5)
        } else {
            findViewById<AppCompatImageView>(R.id.illustrationImageView).setImageResource(R.drawable.guilde_weight_icon_2)
            findViewById<AppCompatImageView>(R.id.illustrationBgImageView).setImageResource(R.drawable.guilde_weight_icon_3)
        }

        // 根据用户公斤数，滚动到对应位置
        val initWeightPosition = ((UserProfile.getWeight() - 1) * 10).roundToInt()

        val weightLayoutManager = RulerLayoutManager(RecyclerView.HORIZONTAL)
        // The same initial position is passed here and to scrollToPosition below, so both agree on
        // where the ruler starts.
        weightLayoutManager.attachToRecyclerView(findViewById(R.id.chooseWeightRecyclerView), initWeightPosition)
        weightLayoutManager.setOnSnapListener(object : RulerLayoutManager.SnapListener {
            override fun onSnap(recyclerView: RecyclerView, snapView: View, position: Int) {
                // 每10格为1公斤，起始值为1
                val kg = position / 10f + 1
                val weightSp = buildSpannableText(kg, " kg")
                findViewById<AppCompatTextView>(R.id.msgTextView).text = weightSp
                // The tag keeps the unrounded Float that the continue button saves, while the text
                // is only for display.
                findViewById<AppCompatTextView>(R.id.msgTextView).tag = kg
            }
        })
        findViewById<RecyclerView>(R.id.chooseWeightRecyclerView).apply {
            layoutManager = weightLayoutManager
            adapter = WeightScaleAdapter()
        }
        findViewById<RecyclerView>(R.id.chooseWeightRecyclerView).scrollToPosition(initWeightPosition)
        // 根据用户身高，确定标尺初始位置
        val initHeightPosition = 3000 - ((UserProfile.getHeight() - 1) * 10).roundToInt()
        val heightLayoutManager = RulerLayoutManager(RecyclerView.VERTICAL)
        heightLayoutManager.attachToRecyclerView(findViewById(R.id.chooseHeightRecyclerView), initHeightPosition)
        heightLayoutManager.setOnSnapListener(object : RulerLayoutManager.SnapListener {
            override fun onSnap(recyclerView: RecyclerView, snapView: View, position: Int) {
                // 身高标尺自上而下递减，每10格为1厘米
                val progress = 300 - position / 10f + 1
                findViewById<AppCompatTextView>(R.id.msgTextView1).text = buildSpannableText(progress, " cm")
                findViewById<AppCompatTextView>(R.id.msgTextView1).tag = progress
            }
        })
        findViewById<RecyclerView>(R.id.chooseHeightRecyclerView).apply {
            layoutManager = heightLayoutManager
            adapter = HeightScaleAdapter()
        }

        findViewById<Button>(R.id.continueButton).setOnClickListener {
            (findViewById<AppCompatTextView>(R.id.msgTextView).tag as? Float)?.let { weightKg ->
                UserProfile.setWeight(weightKg)
            }
            (findViewById<AppCompatTextView>(R.id.msgTextView1).tag as? Float)?.let { height ->
                UserProfile.setHeight(height)
            }
            // This runs after the saves and seeds the new ruler from UserProfile.getTargetWeight,
            // not from the weight just saved.
            setupSuggestWeightRuler()
        }

        findViewById<Button>(R.id.startButton).setOnClickListener {
            (findViewById<AppCompatTextView>(R.id.suggestWeightMsgTextView).tag as? Float)?.let { suggestWeight ->
                UserProfile.setTargetWeight(suggestWeight)
            }
            // Finishing the guide (hide it, turn the weight reminder on, mark the guide done) reads the
            // target ruler, which the continue button sets up.
            if (findViewById<RecyclerView>(R.id.chooseSuggestWeightRecyclerView).layoutManager != null) {
                WeightGuideClickListener(this).onClick(it)
            }
        }
    }

    /**
     * Re-applies the gender illustration and moves the weight and height rulers to the current
     * UserProfile values through setPendingPosition, using the same mappings as init. The casts
     * need the RulerLayoutManagers that init installs. The target-weight ruler is left untouched.
     */
    fun applyUserDefaults() {
        if (KeyValueStore.getInt("MMKV_USER_GENDER", 200) == 201) {
            findViewById<AppCompatImageView>(R.id.illustrationImageView).setImageResource(R.drawable.guilde_weight_icon_4)
            findViewById<AppCompatImageView>(R.id.illustrationBgImageView).setImageResource(R.drawable.guilde_weight_icon_5)
        } else {
            findViewById<AppCompatImageView>(R.id.illustrationImageView).setImageResource(R.drawable.guilde_weight_icon_2)
            findViewById<AppCompatImageView>(R.id.illustrationBgImageView).setImageResource(R.drawable.guilde_weight_icon_3)
        }

        val initWeightPosition = ((UserProfile.getWeight() - 1) * 10).roundToInt()
        val weightRecyclerView = findViewById<RecyclerView>(R.id.chooseWeightRecyclerView)
        (weightRecyclerView.layoutManager as RulerLayoutManager).setPendingPosition(initWeightPosition)

        val initHeightPosition = 3000 - ((UserProfile.getHeight() - 1) * 10).roundToInt()
        val heightRecyclerView = findViewById<RecyclerView>(R.id.chooseHeightRecyclerView)
        (heightRecyclerView.layoutManager as RulerLayoutManager).setPendingPosition(initHeightPosition)
    }

    /**
     * 设置目标体重标尺
     */
    fun setupSuggestWeightRuler() {
        // Uses the same tenth-of-a-kilogram mapping as the weight ruler. Each call makes a fresh
        // layout manager and adapter, so pressing continue again rebuilds this ruler from the
        // stored target, not from its last snap.
        val initialPos = ((UserProfile.getTargetWeight() - 1) * 10).roundToInt()
        // 创建并绑定一个新的标尺 LayoutManager
        val suggestLayoutManager = RulerLayoutManager(RecyclerView.HORIZONTAL)
        suggestLayoutManager.attachToRecyclerView(findViewById(R.id.chooseSuggestWeightRecyclerView), initialPos)
        suggestLayoutManager.setOnSnapListener(object : RulerLayoutManager.SnapListener {
            override fun onSnap(recyclerView: RecyclerView, snapView: View, position: Int) {
                // Uses the same mapping as the weight ruler: position 595 gives 60.5 kg.
                val kg = position / 10f + 1
                val weightSp = buildSpannableText(kg, " kg")
                findViewById<AppCompatTextView>(R.id.suggestWeightMsgTextView).text = weightSp
                findViewById<AppCompatTextView>(R.id.suggestWeightMsgTextView).tag = kg
            }
        })

        findViewById<RecyclerView>(R.id.chooseSuggestWeightRecyclerView).apply {
            layoutManager = suggestLayoutManager
            adapter = WeightScaleAdapter()
        }

        findViewById<RecyclerView>(R.id.chooseSuggestWeightRecyclerView).scrollToPosition(initialPos)
    }

    /**
     * Rounds only the number, through MathUtils.roundToOneDecimal, then appends the unit and draws
     * the unit at a fixed size of 14 converted by DisplayUtils.toPixels. The number keeps the
     * view's own text size.
     */
    fun buildSpannableText(value: Float, unit: String): SpannableString {
        // Only the displayed text goes through MathUtils.roundToOneDecimal. Callers store the unconverted
        // value in the tag.
        val weightText = MathUtils.roundToOneDecimal(value).toString() + unit

        val spannable = SpannableString(weightText)
        // calculate the start and end index of the unit in the string
        val startIndex = spannable.indexOf(unit)
        if (startIndex >= 0) {
            val endIndex = startIndex + unit.length
            spannable.setSpan(AbsoluteSizeSpan(DisplayUtils.toPixels(context, 14f).toInt()), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }

    /**
     * The horizontal weight scale has 4000 ticks, positions 0 to 3999, covering 1.0 to 400.9 kg in
     * 0.1 kg steps.
     */
    private inner class WeightScaleAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        // 101: 带刻度数字的位置，100: 空白刻度
        override fun getItemViewType(position: Int): Int {
            // Every fifth tick uses the labelled layout, but only every tenth gets a number.
            // Half-kilo ticks therefore show the labelled layout with empty text.
            return if (position % 5 == 0) 101 else 100
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is WeightScaleViewHolder) {
                if (position % 10 == 0) {
                    // Position 590 shows 59 + 1 = 60, the same value the snap mapping gives for
                    // that tick.
                    holder.numberText.text = "${(position / 10 + 1)}"
                } else {
                    // The text must be cleared because a recycled holder may still show a number
                    // from another position.
                    holder.numberText.text = ""
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == 100) {
                // View type 100 gets a spacer holder that is never bound. Any other type gets the
                // labelled holder.
                SpacerViewHolder(LayoutInflater.from(this@WeightSettingGuideView.context).inflate(2131558577, parent, false))
            } else {
                val view = LayoutInflater.from(this@WeightSettingGuideView.context).inflate(2131558576, parent, false)
                WeightScaleViewHolder(view)
            }
        }

        override fun getItemCount(): Int = 4000

        inner class WeightScaleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val numberText: TextView = itemView.findViewById<AppCompatTextView>(R.id.numberTextView)
        }

        inner class SpacerViewHolder(view: View) : RecyclerView.ViewHolder(view)
    }

    /**
     * The vertical height scale has 3000 ticks, labelled from 301 cm at position 0 downward,
     * matching the height snap mapping.
     */
    private inner class HeightScaleAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        // 101: 带刻度数字的位置，100: 空白刻度
        override fun getItemViewType(position: Int): Int {
            return if (position % 5 == 0) 101 else 100
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is HeightScaleViewHolder) {
                if (position % 10 == 0) {
                    // Position 1310 shows 300 - 131 + 1 = 170, the value the height snap gives
                    // there.
                    holder.numberText.text = "${(300 - position / 10 + 1)}"
                } else {
                    holder.numberText.text = ""
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == 100) {
                HeightSpacerViewHolder(LayoutInflater.from(this@WeightSettingGuideView.context).inflate(2131558579, parent, false))
            } else {
                val view = LayoutInflater.from(this@WeightSettingGuideView.context).inflate(2131558578, parent, false)
                HeightScaleViewHolder(view)
            }
        }

        override fun getItemCount(): Int = 3000

        inner class HeightScaleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val numberText: TextView = itemView.findViewById<AppCompatTextView>(R.id.numberTextView)
        }

        inner class HeightSpacerViewHolder(view: View) : RecyclerView.ViewHolder(view)
    }
}
