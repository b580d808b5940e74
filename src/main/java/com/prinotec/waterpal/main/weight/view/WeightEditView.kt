/*
 * Provides a full-size overlay where a card slides up over a fading background so the user can
 * pick a weight on a scrollable ruler, in one of three modes: entering a new record, editing an
 * existing record or setting a target weight. Ruler indices stand for weights in 0.1 kg steps from
 * 1 kg, and every mode turns its starting weight into an index with the same formula before
 * handing it to the RulerLayoutManager. applyMode sets the labels, the ruler position and the
 * click listeners, and show and hide then run ValueAnimators whose listeners receive this view.
 * The state field gates show and hide, and it is written only through the companion setState.
 */
package com.prinotec.waterpal.main.weight.view

import android.animation.ValueAnimator
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.prinotec.waterpal.R
import com.prinotec.waterpal.module.guide.view.RulerLayoutManager

import app.util.DateUtils
import app.util.DisplayUtils
import com.prinotec.waterpal.common.utils.MathUtils
import app.weight.dao.WeightRecord
import app.weight.setup.ui.NoOpClickListener as CardClickConsumer
import app.weight.setup.ui.WeightEditDeleteClickListener as DeleteClickListener
import app.weight.setup.ui.EditWeightClickListener as EditConfirmClickListener
import app.weight.setup.ui.UpdateWeightClickListener as EnterConfirmClickListener
import app.weight.setup.ui.WeightRulerScrollListener as RulerSnapListener
import app.weight.setup.ui.WeightEditShowAnimatorListener as SlideInEndListener
import app.weight.setup.ui.WeightEditShowAnimatorUpdater as SlideInUpdateListener
import app.weight.setup.ui.WeightEditHideAnimatorListener as SlideOutEndListener
import app.weight.setup.ui.WeightEditHideAnimatorUpdater as SlideOutUpdateListener
import app.weight.setup.ui.ConfirmWeightClickListener as TargetConfirmClickListener
import app.drink.store.UserProfile

import kotlinx.android.synthetic.main.weight_edit_view.view.*

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt

class WeightEditView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Starts as HIDED so the first show() call animates. show acts only in HIDED and hide only in
     * SHOWED, so repeated calls while the state is unchanged do nothing.
     */
    private var state = VisibilityState.HIDED

    init {
        // Inflation must come first, because the synthetic view properties used below resolve
        // against these children.
        inflate(context, R.layout.weight_edit_view, this)
        // 刻度尺每格 0.1kg，从 1kg 开始
        val weightPosition = ((UserProfile.weight - 1) * 10).roundToInt()

        // Example: a stored weight of 65.3 kg gives (64.3 × 10) rounded = 643, the index given
        // both to the layout manager and to scrollToPosition below.
        val rulerLayoutManager = RulerLayoutManager(0).also { layoutManager ->
            rulerRecyclerView.layoutManager = layoutManager
            layoutManager.attachToRecyclerView(rulerRecyclerView, weightPosition)
            layoutManager.setOnSnapListener(RulerSnapListener(this))
        }
        // The close button and a tap on the background both hide with no callback.
        closeButton.setOnClickListener { hide() }
        rulerRecyclerView.layoutManager = rulerLayoutManager
        // The adapter's 4000 items cover indices 0 to 3999, that is 1.0 kg to 400.9 kg.
        rulerRecyclerView.adapter = WeightRulerAdapter()
        rulerRecyclerView.scrollToPosition(weightPosition)
        // Registering a listener makes the card clickable, so touches on it are consumed by the
        // card instead of reaching views beneath it.
        editWeightCardLayout.setOnClickListener(CardClickConsumer)
        backgroundView.setOnClickListener {
            hide()
        }
    }

    /**
     * record is read only in EDIT_WEIGHT_RECORD mode, and callback goes to the confirm listener
     * only in the other two modes. Each mode replaces the confirm button's listener.
     */
    fun applyMode(type: WeightEditMode, record: WeightRecord?, callback: (() -> Unit)?) {
        when (type) {
            WeightEditMode.ENTER_WEIGHT_RECORD -> {
                deleteImageView.visibility = View.INVISIBLE
                targetWeightDescTextView.visibility = View.INVISIBLE
                weightTimeTextView.visibility = View.VISIBLE

                // Unlike edit mode, no month-and-day prefix is added; the label shows only
                // DateUtils' time text for the current moment.
                weightTimeTextView.text = DateUtils.formatTime(System.currentTimeMillis())
                val currentWeight = UserProfile.weight
                val weightPosition = ((currentWeight - 1) * 10).roundToInt()
                showWeight(currentWeight)
                val layoutManager = rulerRecyclerView.layoutManager as RulerLayoutManager
                // The pending position is set before notifyDataSetChanged, so the rebind and
                // relayout that the notify triggers happen after the layout manager holds the new
                // index.
                layoutManager.setPendingPosition(weightPosition)
                rulerRecyclerView.adapter?.notifyDataSetChanged()
                confirmButton.setOnClickListener(EnterConfirmClickListener(this, callback))
            }
            WeightEditMode.EDIT_WEIGHT_RECORD -> {
                // Only this mode sets the delete icon visible; other modes hide it again.
                deleteImageView.visibility = View.VISIBLE
                targetWeightDescTextView.visibility = View.INVISIBLE
                weightTimeTextView.visibility = View.VISIBLE

                // With a null record only the visibilities change; the time text, weight label,
                // ruler position and both listeners keep whatever an earlier call set.
                if (record != null) {
                    // The date part is the month and day with Chinese suffixes, followed by a
                    // space and DateUtils' time text.
                    var timeText = SimpleDateFormat("MM月dd日", Locale.CHINESE).format(Date(record.recordTime)) +
                            " " + DateUtils.formatTime(record.recordTime)
                    weightTimeTextView.text = timeText
                    val currentWeight = record.weight
                    val weightPosition = ((currentWeight - 1) * 10).roundToInt()
                    showWeight(currentWeight)
                    val layoutManager = rulerRecyclerView.layoutManager as RulerLayoutManager
                    layoutManager.setPendingPosition(weightPosition)
                    rulerRecyclerView.adapter?.notifyDataSetChanged()
                    // Both listeners are bound to this record, so a later edit call with another
                    // record replaces them.
                    deleteImageView.setOnClickListener(DeleteClickListener(this, record))
                    confirmButton.setOnClickListener(EditConfirmClickListener(this, record))
                }
            }
            WeightEditMode.TARGET_WEIGHT -> {
                deleteImageView.visibility = View.INVISIBLE
                targetWeightDescTextView.visibility = View.VISIBLE
                weightTimeTextView.visibility = View.INVISIBLE

                // Target mode starts from UserProfile.targetWeight and shows the target
                // description in place of the time label.
                val targetWeight = UserProfile.targetWeight
                showWeight(targetWeight)
                val weightPosition = ((targetWeight - 1) * 10).roundToInt()
                val layoutManager = rulerRecyclerView.layoutManager as RulerLayoutManager
                layoutManager.setPendingPosition(weightPosition)
                rulerRecyclerView.adapter?.notifyDataSetChanged()
                confirmButton.setOnClickListener(TargetConfirmClickListener(this, callback))
            }
        }
    }

    /**
     * Shows the weight from MathUtils.roundToOneDecimal with the unit string appended, and shrinks
     * only the unit to an absolute 24sp (converted to pixels), so the number keeps the TextView's
     * own size. indexOf finds the first occurrence of the unit, and if it is not found no span is
     * applied.
     */
    private fun showWeight(weightKg: Float) {
        val unit = context.getString(R.string.kg)
        val text = SpannableString("${MathUtils.roundToOneDecimal(weightKg)}$unit")

        var startIndex = text.indexOf(unit)
        if (startIndex >= 0) {
            val endIndex = startIndex + unit.length
            text.setSpan(AbsoluteSizeSpan(DisplayUtils.spToPx(context, 24f).toInt()), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        weightTextView.text = text
    }

    /**
     * The card is first pushed down by the full screen height and the background made transparent,
     * so the 300 ms animator starts from an offscreen, invisible state. The update listener gets
     * screenHeight together with the animated 0 to 1 value. This method never sets state itself.
     */
    fun show() {
        if (state == VisibilityState.HIDED) {
            visibility = View.VISIBLE
            val screenHeight = DisplayUtils.getScreenHeight(context).toFloat()
            editWeightCardLayout.translationY = screenHeight
            backgroundView.alpha = 0f
            ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 300L
                addUpdateListener(SlideInUpdateListener(this@WeightEditView, screenHeight))
                addListener(SlideInEndListener(this@WeightEditView))
                start()
            }
        }
    }

    /**
     * Mirror of show: the card is reset to its resting position and the background to full
     * opacity, then a 250 ms animator runs. The optional callback goes to the end listener, and a
     * call made while state is not SHOWED drops it.
     */
    fun hide(callback: (() -> Unit)? = null) {
        if (state == VisibilityState.SHOWED) {
            val screenHeight = DisplayUtils.getScreenHeight(context).toFloat()
            editWeightCardLayout.translationY = 0f
            backgroundView.alpha = 1f
            ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 250L
                addUpdateListener(SlideOutUpdateListener(this@WeightEditView, screenHeight))
                addListener(SlideOutEndListener(this@WeightEditView, callback))
                start()
            }
        }
    }

    /**
     * Index i stands for 1 + i/10 kg.
     */
    private inner class WeightRulerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Every fifth index (each 0.5 kg) uses the number layout, and all others use the blank
         * layout.
         */
        override fun getItemViewType(position: Int) =
                when (position % 5) {
                    0 -> NUMBER_ITEM_VIEW_TYPE
                    else -> BLANK_ITEM_VIEW_TYPE
                }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is NumberViewHolder) {
                // Only whole kilograms get a label: index 640 shows 65, while index 645 is a
                // number-type item with empty text. The text is always reassigned because holders
                // are recycled between positions.
                if (position % 10 == 0) {
                    val weightNum = position / 10 + 1
                    holder.numberText.text = weightNum.toString()
                } else {
                    holder.numberText.text = ""
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Any view type other than BLANK_ITEM_VIEW_TYPE is built with the number layout.
            return if (viewType == BLANK_ITEM_VIEW_TYPE) {
                BlankViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_weight_edit_ruler_blank_item, parent, false))
            } else {
                NumberViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_weight_edit_ruler_number_item, parent, false))
            }
        }

        override fun getItemCount(): Int {
            // The count is fixed, so a weight outside 1.0 to 400.9 kg maps to an index outside the
            // list.
            return 4000
        }

        inner class BlankViewHolder(view: View) : RecyclerView.ViewHolder(view)
        inner class NumberViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var numberText: TextView = view.findViewById(R.id.numberTextView)
        }
    }

    enum class VisibilityState {
        HIDED, SHOWED
    }

    enum class WeightEditMode {
        // 录入记录
        ENTER_WEIGHT_RECORD,

        // 修改记录
        EDIT_WEIGHT_RECORD,

        // 设定目标体重
        TARGET_WEIGHT
    }

    companion object {
        /**
         * These are the view type ids returned by getItemViewType and checked in
         * onCreateViewHolder.
         */
        private const val BLANK_ITEM_VIEW_TYPE = 100
        private const val NUMBER_ITEM_VIEW_TYPE = 101

        // The forms the editor's animator and ruler listeners call.
        fun setState(view: WeightEditView, state: VisibilityState) { view.state = state }
        fun showWeight(view: WeightEditView, weightKg: Float) = view.showWeight(weightKg)
    }
}
