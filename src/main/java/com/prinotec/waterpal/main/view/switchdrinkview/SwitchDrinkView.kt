/*
 * A full-screen overlay for picking a drink type and a volume. Types sit in a paged, horizontally
 * scrolling grid, volumes come from preset chips and a snapping ruler, and a settings list slides
 * in from the right to reorder types or change which ones are selectable. The grid (drinkTypes)
 * and the settings list (displayItems) are both built from DrinkSettings. A drag in either one
 * writes the new order back and rebuilds the other. viewState stops show and hide animations from
 * overlapping, and configure chooses the mode and wires the confirm, time and delete controls.
 * init registers with EventBus, so the owner must call release when done.
 */
package com.prinotec.waterpal.main.view.switchdrinkview

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.NinePatchDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prinotec.waterpal.R
import com.prinotec.waterpal.WaterApplication
import com.prinotec.waterpal.data.bean.DrinkType
import com.prinotec.waterpal.main.view.recyclerviewindicator.CirclePageIndicator
import com.prinotec.waterpal.module.guide.view.RulerLayoutManager
import app.ad.reward.RewardAdManager
import app.base.AppContextHolder
import app.ui.BaseActivity
import app.util.DateUtils
import app.util.DisplayUtils
import app.removead.pay.FeatureFlags
import app.drink.store.DrinkSettings
import com.prinotec.waterpal.data.bean.DrinkRecord
import app.drink.switchdrink.listener.AddDrinkTimeClickListener
import app.drink.switchdrink.listener.ConfirmClickListener
import app.drink.switchdrink.listener.CustomDrinkClickListener
import app.drink.switchdrink.listener.DeleteClickListener
import app.drink.switchdrink.listener.DrinkSwitchHelper
import app.drink.switchdrink.listener.DrinkTypeItemClickListener
import app.drink.switchdrink.listener.HideTypeAnimationListener
import app.drink.switchdrink.listener.HideTypeUpdateListener
import app.drink.switchdrink.listener.NoOpClickListener
import app.drink.switchdrink.listener.NullConfirmClickListener
import app.drink.switchdrink.listener.PresetVolumeClickListener
import app.drink.switchdrink.listener.RulerScrollListener
import app.drink.switchdrink.listener.SettingShowAnimationListener
import app.drink.switchdrink.listener.SettingShowUpdateListener
import app.drink.switchdrink.listener.SettingSlideAnimationListener
import app.drink.switchdrink.listener.SettingSlideUpdateListener
import app.drink.switchdrink.listener.ShowViewAnimationListener
import app.drink.switchdrink.listener.ShowViewUpdateListener
import app.drink.switchdrink.listener.SwipeGestureListener
import app.drink.switchdrink.listener.SwitchDrinkItemClickListener
import app.drink.switchdrink.listener.SwitchOnlyClickListener
import app.drink.switchdrink.listener.TimePickerClickListener
import app.drink.switchdrink.listener.UnlockClickListener
import app.ui.snap.GridSnapHelper
import app.common.water.feature.switcher.pager.grid.GridPagerUtils
import app.pager.grid.ThreeRowGrid
import app.ui.CustomTypefaceSpan
import app.ui.DrinkDataRefreshEvent
import app.ui.ItemClickListener
import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.report.ErrorReporter
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.ThreadMode
import unnamed.DismissClickListener
import unnamed.DrinkSelectClickListener
import unnamed.SwitchDrinkClickListener
import java.util.Collections

/**
 * The constructor runs init (near the end of the class), which inflates the layout, wires all
 * three RecyclerViews and subscribes to EventBus, so every findViewById call elsewhere depends on
 * it.
 */
class SwitchDrinkView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {
    /**
     * MOVING is set while an open or close animation runs, so every show or hide method returns
     * early until the animation listeners move the state on.
     */
    enum class ViewState {
        HIDED,
        DRINK_TYPE_SHOWED,
        DRINK_SETTING_SHOWED,
        MOVING
    }
    /**
     * The mode passed to configure, which decides which controls are visible and which listener
     * the confirm button gets.
     */
    enum class SwitchDrinkType {
        ADD_DRINK,
        CHANGE_DRINK_TYPE,
        UPDATE_DRINK_RECORD,
        CHANGE_APPWIDGET_DRINK_TYPE
    }
    /**
     * Filled once in init with 100, 200, 250 and 330; PresetVolumeAdapter shows one chip per
     * entry.
     */
    val volumePresets = ArrayList<Int>()
    /**
     * Backs the paged grid and may hold nulls, which are bound as blank cells that can be neither
     * dragged nor used as drop targets. It also holds DrinkType.setting, which is likewise fixed
     * in place.
     */
    val drinkTypes = ArrayList<DrinkType?>()
    /**
     * Backs the settings list: String entries are section titles and every other entry is a
     * DrinkType; the adapters tell the two apart with "is String".
     */
    val displayItems = ArrayList<Any>()
    /**
     * Drives drag-sorting in the settings list; it is configured and attached only when
     * showDrinkSettingPanel first inflates the panel.
     */
    val settingDragSorter = RecyclerViewDragDropManager()
    val drinkTypeDragSorter = RecyclerViewDragDropManager()
    val volumeAdapter =
        PresetVolumeAdapter()
    val drinkListAdapter =
        DrinkListAdapter()
    val drinkTypeGridAdapter =
        DrinkTypeGridAdapter()
    var gestureDetector: GestureDetector
    var confirmButtonClickedListener: ((DrinkRecord?) -> Unit)? = null
    var deleteButtonClickedListener: (() -> Unit)? = null

    /**
     * Compared by identity in the grid binding to mark the checked cell; several methods
     * dereference it with !!, so it must be set before they run.
     */
    var selectedDrinkType = DrinkSettings.getSelectedDrinkType()
    var drinkVolume = DrinkSettings.getDrinkVolume()
    /**
     * The preset chip to highlight; 0 matches none of the presets, which is how configure clears
     * the highlight.
     */
    var selectedVolume = 0
    /**
     * While true, PresetVolumeAdapter highlights no chip even if selectedVolume matches one.
     */
    var volumeSelectionLocked = false
    var viewState = ViewState.HIDED

    /**
     * Undoes what init set up on drinkTypeDragSorter and registered with EventBus. The final call
     * pairs with the register(this) at the end of init.
     */
    fun release() {
        drinkTypeDragSorter.release()
        EventBus.getDefault().unregister(this)
    }

    fun saveDrinkTypeOrder() {
        try {
            val typeList = ArrayList<DrinkType?>().apply {
                for (i in drinkTypes.indices) {
                    add(null)
                }
            }
            // The grid lists each page column by column; the stored order is row by row
            for (i in drinkTypes.indices) {
                // The settings entry is left out, so its slot stays null and filterNotNull drops
                // it below; nulls already in drinkTypes are dropped the same way.
                if (drinkTypes[i] == DrinkType.setting) {
                    continue
                }
                // Example: i = 17 gives page 1, index 5 within the page, column 1 and row 2, so
                // the type is stored at 12 + 2 * 4 + 1 = 21.
                val column = (i % 12) / 3
                val row = (i % 12) % 3
                val currentPage = i / 12
                typeList[(currentPage * 12) + ((row * 4) + column)] = drinkTypes[i]
                // Every type loses its flag here and only selectedDrinkType gets it back, so
                // exactly one type is saved as selected.
                drinkTypes[i]?.isSelected = false
            }
            selectedDrinkType!!.isSelected = true
            DrinkSettings.saveDrinkTypes(
                this.context,
                typeList.filterNotNull()
            )
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    /**
     * Persists the settings list order: the titles are dropped and the remaining DrinkType items
     * are saved in order, then the grid is rebuilt from the saved data so both views agree.
     */
    fun saveDrinksWithoutTitles() {
        val drinks = ArrayList<Any>()
        for (item in displayItems) {
            if (item is String) {
                continue
            }
            drinks.add(item)
        }
        // The cast relies on displayItems holding only Strings and DrinkTypes, which
        // rebuildDrinkItems ensures.
        @Suppress("UNCHECKED_CAST")
        DrinkSettings.saveDrinkTypes(context, drinks as List<DrinkType>)
        rebuildDrinkTypes()
        drinkTypeGridAdapter.notifyDataSetChanged()
    }

    /**
     * Runs only from HIDED. The panel starts one screen height below its resting place and the
     * backdrop starts fully transparent. The 0 to 1 fraction and that offset go to the listener
     * classes, which move the view.
     */
    fun showWithAnimation() {
        if (viewState != ViewState.HIDED) return
        visibility = View.VISIBLE
        val defaultTranslation = DisplayUtils.getScreenHeight(context).toFloat()
        findViewById<ConstraintLayout>(R.id.drinkTypeSwitchLayout).translationY = defaultTranslation
        findViewById<View>(R.id.backgroundView).alpha = 0.0f
        ValueAnimator.ofFloat(0.0f, 1.0f).apply {
            duration = 300
            addUpdateListener(ShowViewUpdateListener(this@SwitchDrinkView, defaultTranslation))
            addListener(ShowViewAnimationListener(this@SwitchDrinkView))
            start()
        }
    }

    /**
     * Loads the stored types and splits them into selectable and unselectable groups, keeping the
     * stored order in each. It builds the list as title, selectable types, title, other types.
     * Example: stored [A(sel), B, C(sel)] gives [current title, A, C, more title, B].
     */
    fun rebuildDrinkItems() {
        val selectableTypes = ArrayList<DrinkType>()
        val unselectableTypes = ArrayList<DrinkType>()
        for (types in DrinkSettings.loadDrinkTypes(context)) {
            if (types.isSelectable) {
                selectableTypes.add(types)
            } else {
                unselectableTypes.add(types)
            }
        }
        displayItems.clear()
        displayItems.add(context.getString(R.string.current_drinks))
        displayItems.addAll(selectableTypes)
        displayItems.add(context.getString(R.string.more_drinks))
        displayItems.addAll(unselectableTypes)
        drinkListAdapter.notifyDataSetChanged()
    }

    /**
     * Builds the grid from the selectable types plus a trailing settings entry, passed through
     * GridPagerUtils with a ThreeRowGrid of 4; the result may contain null cells, which the grid
     * adapter shows as blanks.
     */
    fun rebuildDrinkTypes() {
        val selectedDrinkTypes = DrinkSettings.getSelectableDrinkTypes(
            AppContextHolder.getAppContext()
        )
        val drinkTypeArrayList = ArrayList<DrinkType?>(selectedDrinkTypes)
        drinkTypeArrayList.add(DrinkType.setting)

        drinkTypes.clear()
        drinkTypes.addAll(
            GridPagerUtils.transform(
                ThreeRowGrid<DrinkType?>(4),
                drinkTypeArrayList
            )
        )
        drinkTypeGridAdapter.notifyDataSetChanged()
    }

    /**
     * Shows the volume with the unit at 20sp, then fills the description line. For a type with an
     * alcohol coefficient it shows a fixed message; otherwise it shows the volume after the type's
     * conversion.
     */
    fun updateVolumeText() {
        val volumeUnit = context.getString(R.string.ml)
        val volumeText = "${drinkVolume.toInt()}$volumeUnit"
        val spannedText = SpannableString(volumeText)
        val volumeUnitTextIndex = volumeText.indexOf(volumeUnit)
        // indexOf returns -1 if the unit is not in the text, and then no span is set.
        if (volumeUnitTextIndex >= 0) {
            spannedText.setSpan(
                AbsoluteSizeSpan(
                    DisplayUtils.spToPx(
                        context,
                        20.0f
                    ).toInt()
                ),
                volumeUnitTextIndex,
                volumeUnitTextIndex + volumeUnit.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        findViewById<TextView>(R.id.drinkVolumeTextView).text = spannedText
        if (selectedDrinkType!!.alcoholCoefficient > 0) {
            findViewById<TextView>(R.id.actualDrinkVolumeDescTextView).text =
                context.getString(R.string.earn_no_water_drink)
        } else {
            val actualVolumeText = selectedDrinkType!!.transformActualVolume(drinkVolume).toString() + volumeUnit
            val descText = context.getString(R.string.actual_drink_volume_desc, actualVolumeText)
            val spannedDesc = SpannableString(descText)
            val actualVolumeTextIndex = descText.indexOf(actualVolumeText)
            // The black colour and demibold spans are added only when the converted volume is
            // found in the formatted text and the font loads; otherwise the plain string is shown.
            if (actualVolumeTextIndex >= 0) {
                val inter = ResourcesCompat.getFont(context, R.font.amplitude_demibold_font)
                if (inter != null) {
                    spannedDesc.setSpan(
                        ForegroundColorSpan(resources.getColor(R.color.black)),
                        0,
                        actualVolumeTextIndex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannedDesc.setSpan(
                        CustomTypefaceSpan(
                            "",
                            inter
                        ),
                        actualVolumeTextIndex,
                        actualVolumeTextIndex + actualVolumeText.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            findViewById<TextView>(R.id.actualDrinkVolumeDescTextView).text = spannedDesc
        }
    }

    fun updateRuler() {
        // Ruler item n is labelled (n + 1) * 10 ml, so the index is volume / 10 - 1. Example: 250
        // gives 2 * 10 + 5 - 1 = 24, whose label is (25 / 10) * 100 + (25 % 10) * 10 = 250. Units
        // below 10 are dropped, so 255 also maps to 24.
        val selectedPosition = ((drinkVolume.toInt() / 100) * 10 + (drinkVolume.toInt() / 10) % 10) - 1
        val rulerRecyclerView = findViewById<RecyclerView>(R.id.rulerRecyclerView)
        val rulerLayoutManager = rulerRecyclerView.layoutManager as RulerLayoutManager
        rulerLayoutManager.setPendingPosition(selectedPosition)
        val ruler = findViewById<RecyclerView>(R.id.rulerRecyclerView)
        ruler.adapter?.notifyDataSetChanged()
    }

    /**
     * Reloads the selected type from DrinkSettings and refreshes the grid, the settings list and
     * the volume text, in that order, so the text uses the new type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DrinkSwitchHelper) {
        selectedDrinkType = DrinkSettings.getSelectedDrinkType()
        rebuildDrinkTypes()
        rebuildDrinkItems()
        updateVolumeText()
    }

    /**
     * The safe calls are needed because addDrinkTypeTextView exists only after the settings
     * ViewStub has been inflated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(drinkDataRefreshEvent: DrinkDataRefreshEvent) {
        rebuildDrinkTypes()
        if (FeatureFlags.PremiumFlag.isPremium()) {
            findViewById<TextView>(R.id.addDrinkTypeTextView)?.text =
                context.getString(R.string.unlock_now)
        } else {
            findViewById<TextView>(R.id.addDrinkTypeTextView)?.text =
                context.getString(R.string.drink_type_unlock_now)
        }
    }

    /**
     * Must run each time the overlay is opened, to set up the mode. Every branch except
     * UPDATE_DRINK_RECORD reloads the type and volume from DrinkSettings; that branch takes them
     * from the record. The shared tail then refreshes the chips, grid, ruler and text from those
     * values.
     */
    fun configure(activity: BaseActivity, viewType: SwitchDrinkType, drinkRecord: DrinkRecord?, showFastMode: Boolean) {
        when (viewType) {
            SwitchDrinkType.ADD_DRINK -> {
                selectedDrinkType = DrinkSettings.getSelectedDrinkType()
                drinkVolume = DrinkSettings.getDrinkVolume()
                findViewById<TextView>(R.id.chooseDrinkDescTextView).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.deleteImageView).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.drinkTimeTextView).visibility = View.VISIBLE
                // A mutable holder, so the time-picker listener and the confirm listener are
                // handed the same object.
                val drinkTime = Ref.LongRef().apply {
                    element = System.currentTimeMillis()
                }
                findViewById<TextView>(R.id.drinkTimeTextView).text = DateUtils.formatTime(
                    drinkTime.element, WaterApplication.instance.getLocale(), 16.0f
                )
                findViewById<TextView>(R.id.drinkTimeTextView).setOnClickListener(AddDrinkTimeClickListener(this, drinkTime, activity))
                findViewById<AppCompatButton>(R.id.confirmButton).setOnClickListener(ConfirmClickListener(this, drinkTime))
            }
            SwitchDrinkType.CHANGE_DRINK_TYPE -> {
                selectedDrinkType = DrinkSettings.getSelectedDrinkType()
                drinkVolume = DrinkSettings.getDrinkVolume()
                findViewById<TextView>(R.id.chooseDrinkDescTextView).visibility = View.VISIBLE
                findViewById<TextView>(R.id.chooseDrinkDescTextView).text =
                    context.getString(R.string.drinks_will_be_logged_as_the_selected_type)
                findViewById<TextView>(R.id.drinkTimeTextView).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.deleteImageView).visibility = View.INVISIBLE
                findViewById<AppCompatButton>(R.id.confirmButton).setOnClickListener(NullConfirmClickListener(this))
            }
            SwitchDrinkType.CHANGE_APPWIDGET_DRINK_TYPE -> {
                selectedDrinkType = DrinkSettings.getSelectedDrinkType()
                drinkVolume = DrinkSettings.getDrinkVolume()
                findViewById<TextView>(R.id.chooseDrinkDescTextView).visibility = View.VISIBLE
                findViewById<TextView>(R.id.chooseDrinkDescTextView).text =
                    context.getString(R.string.title_select_drink_type_widget)
                findViewById<TextView>(R.id.drinkTimeTextView).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.deleteImageView).visibility = View.INVISIBLE
                findViewById<AppCompatButton>(R.id.confirmButton).setOnClickListener(SwitchOnlyClickListener(this))
            }
            SwitchDrinkType.UPDATE_DRINK_RECORD -> {
                // With a null record the method returns before the fast-mode and refresh steps, so
                // the view keeps its previous state.
                if (drinkRecord == null) {
                    return
                }
                selectedDrinkType = drinkRecord.drinkType
                drinkVolume = drinkRecord.volume
                findViewById<TextView>(R.id.chooseDrinkDescTextView).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.drinkTimeTextView).visibility = View.VISIBLE
                findViewById<TextView>(R.id.drinkTimeTextView).text = DateUtils.formatTime(
                    drinkRecord.time, WaterApplication.instance.getLocale(), 16.0f
                )
                findViewById<TextView>(R.id.drinkTimeTextView).setOnClickListener(TimePickerClickListener(this, drinkRecord, activity))
                findViewById<ImageView>(R.id.deleteImageView).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.deleteImageView).setOnClickListener(DeleteClickListener(this))
                findViewById<AppCompatButton>(R.id.confirmButton).setOnClickListener(UnlockClickListener(this, drinkRecord))
            }
        }
        findViewById<CheckBox>(R.id.fastModeCheckBox).isChecked = DrinkSettings.getDrinkMode() == 701
        findViewById<CheckBox>(R.id.fastModeCheckBox).visibility = if (showFastMode) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.fastModeDesc).visibility = if (showFastMode) View.VISIBLE else View.GONE
        // Clears the preset highlight after each configure, because the presets are 100 to 330 and
        // none equals 0.
        selectedVolume = 0
        volumeAdapter.notifyDataSetChanged()
        drinkTypeGridAdapter.notifyDataSetChanged()
        updateRuler()
        updateVolumeText()
    }

    /**
     * While the settings panel is open, this closes that panel and returns instead; onFinished is
     * not called on that path. The full overlay closes only from DRINK_TYPE_SHOWED, and MOVING
     * makes repeated calls do nothing while the animation runs.
     */
    fun hideDrinkTypeView(onFinished: (() -> Unit)? = null) {
        if (viewState == ViewState.DRINK_SETTING_SHOWED) {
            closeDrinkSettingPanel()
            return
        }
        if (viewState != ViewState.DRINK_TYPE_SHOWED) return
        viewState = ViewState.MOVING
        val defaultTranslation = DisplayUtils.getScreenHeight(context).toFloat()
        findViewById<ConstraintLayout>(R.id.drinkTypeSwitchLayout).translationY = 0f
        findViewById<View>(R.id.backgroundView).alpha = 1.0f
        ValueAnimator.ofFloat(0.0f, 1.0f).apply {
            duration = 250
            addUpdateListener(HideTypeUpdateListener(this@SwitchDrinkView, defaultTranslation))
            addListener(HideTypeAnimationListener(this@SwitchDrinkView, onFinished))
            start()
        }
    }

    /**
     * A ViewStub replaces itself once inflated, so finding it null means the panel exists and can
     * slide out. The animator goes from 0 to the screen width.
     */
    fun closeDrinkSettingPanel() {
        if (viewState != ViewState.DRINK_SETTING_SHOWED) {
            return
        }
        viewState = ViewState.MOVING
        val settingViewStub = findViewById<ViewStub>(R.id.settingViewStub)
        if (settingViewStub == null) {
            val defaultTranslation = DisplayUtils.getScreenWidth(context)
            findViewById<RelativeLayout>(R.id.drinkTypeSettingLayout).translationX = 0f
            ValueAnimator.ofInt(0, defaultTranslation).apply {
                duration = 250
                addUpdateListener(SettingSlideUpdateListener(this@SwitchDrinkView, defaultTranslation))
                addListener(SettingSlideAnimationListener(this@SwitchDrinkView))
                start()
            }
        }
    }

    /**
     * The first call inflates the stub and does one-time setup: it builds the list, configures and
     * attaches the long-press drag sorter, and sets the adapter and buttons. Later calls skip that
     * setup, because the stub is gone, but still refresh the unlock label, scroll to the top and
     * slide the panel in from one screen width to the right.
     */
    fun showDrinkSettingPanel() {
        if (viewState != ViewState.DRINK_TYPE_SHOWED) return
        viewState = ViewState.MOVING
        val settingViewStub = findViewById<ViewStub>(R.id.settingViewStub)
        if (settingViewStub != null) {
            findViewById<ViewStub>(R.id.settingViewStub).inflate()
            rebuildDrinkItems()
            settingDragSorter.setDraggingItemShadowDrawable(
                ContextCompat.getDrawable(context, R.drawable.drink_type_list_item_background) as NinePatchDrawable?)
            settingDragSorter.setItemMoveMode(RecyclerViewDragDropManager.ITEM_MOVE_MODE_DEFAULT)
            settingDragSorter.setInitiateOnLongPress(true)
            settingDragSorter.setCheckCanDropEnabled(true)
            settingDragSorter.setInitiateOnMove(false)
            settingDragSorter.attachRecyclerView(
                findViewById<RecyclerView>(R.id.drinkTypeSettingRecyclerView)
            )
            findViewById<RecyclerView>(R.id.drinkTypeSettingRecyclerView).setHasFixedSize(true)
            findViewById<RecyclerView>(R.id.drinkTypeSettingRecyclerView).layoutManager =
                LinearLayoutManager(context)
            findViewById<RecyclerView>(R.id.drinkTypeSettingRecyclerView).adapter =
                settingDragSorter.createWrappedAdapter(drinkListAdapter)
            findViewById<RecyclerView>(R.id.drinkTypeSettingRecyclerView).itemAnimator =
                DraggableItemAnimator()
            findViewById<ImageView>(R.id.backButton).setOnClickListener(SwitchDrinkClickListener(0, this))
            findViewById<LinearLayout>(R.id.addDrinkTypeLayout).setOnClickListener(SwitchDrinkClickListener(1, this))
        }
        if (FeatureFlags.PremiumFlag.isPremium()) {
            findViewById<TextView>(R.id.addDrinkTypeTextView).text =
                context.getString(R.string.unlock_now)
        } else {
            findViewById<TextView>(R.id.addDrinkTypeTextView).text =
                context.getString(R.string.drink_type_unlock_now)
        }
        findViewById<RecyclerView>(R.id.drinkTypeSettingRecyclerView).scrollToPosition(0)
        val defaultTranslation = DisplayUtils.getScreenWidth(context)
        findViewById<RelativeLayout>(R.id.drinkTypeSettingLayout).translationX =
            defaultTranslation.toFloat()
        ValueAnimator.ofInt(0, defaultTranslation).apply {
            duration = 250
            addUpdateListener(SettingShowUpdateListener(this@SwitchDrinkView, defaultTranslation))
            addListener(SettingShowAnimationListener(this@SwitchDrinkView))
            start()
        }
    }

    /**
     * Scans from the end for the last String title and returns its index, or -1 when no title
     * exists. Example: [title, A, title, B] gives 2. indexOf returns the first equal element, so
     * the result depends on the titles being different strings.
     */
    fun findLastTitleIndex(): Int {
        var lastTitle: Any? = null
        val iterator = displayItems.listIterator(
            displayItems.size
        )
        while (iterator.hasPrevious()) {
            val item = iterator.previous()
            if (item is String) {
                lastTitle = item
                break
            }
        }

        return displayItems.indexOf(lastTitle)
    }

    init {
        gestureDetector = GestureDetector(context, SwipeGestureListener(this))
        // Inflation has to come before every findViewById below; the grid data is built next,
        // before the adapter is attached.
        View.inflate(context, R.layout.view_select_drink_type_and_volume, this)
        rebuildDrinkTypes()
        // The grid uses swap mode: a drop exchanges two cells rather than shifting the rest, which
        // keeps the other cells of a page where they were.
        with(drinkTypeDragSorter) {
            setInitiateOnLongPress(true)
            setCheckCanDropEnabled(true)
            setInitiateOnMove(false)
            setItemMoveMode(RecyclerViewDragDropManager.ITEM_MOVE_MODE_SWAP)
            setDragStartItemAnimationDuration(250)
            setDraggingItemAlpha(1.0f)
            setDraggingItemScale(1.0f)
        }
        drinkTypeDragSorter.attachRecyclerView(
            findViewById<RecyclerView>(R.id.drinkTypeRecyclerView)
        )
        // Snaps the horizontal grid to 3-row, 4-column pages, matching the 12-cell paging that
        // saveDrinkTypeOrder and the padding code assume.
        GridSnapHelper().apply {
            rowCount = 3
            columnCount = 4
        }.attachToRecyclerView(
            findViewById<RecyclerView>(R.id.drinkTypeRecyclerView)
        )
        findViewById<RecyclerView>(R.id.drinkTypeRecyclerView).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.drinkTypeRecyclerView).layoutManager =
            GridLayoutManager(context, 3, GridLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.drinkTypeRecyclerView).adapter =
            drinkTypeDragSorter.createWrappedAdapter(drinkTypeGridAdapter)
        findViewById<RecyclerView>(R.id.drinkTypeRecyclerView).itemAnimator = DraggableItemAnimator()
        findViewById<CirclePageIndicator>(R.id.indicator).setRecyclerView(
            findViewById<RecyclerView>(R.id.drinkTypeRecyclerView)
        )
        findViewById<CirclePageIndicator>(R.id.indicator).setPageColumn(4)
        volumePresets.add(100)
        volumePresets.add(200)
        volumePresets.add(250)
        volumePresets.add(330)
        // Highlights a chip at start only if the stored volume exactly equals a preset; otherwise
        // selectedVolume stays 0.
        volumePresets.forEach {
            if (drinkVolume.toInt() == it) {
                selectedVolume = it
            }
        }
        // The chip grid cannot scroll, so four presets show as a single fixed row.
        findViewById<RecyclerView>(R.id.presetDrinkVolumeRecyclerView)?.layoutManager =
            object : GridLayoutManager(context, 4, RecyclerView.VERTICAL, false) {
                override fun canScrollVertically(): Boolean = false
            }
        volumeAdapter.itemClickListener = SwitchDrinkItemClickListener(this)
        findViewById<RecyclerView>(R.id.presetDrinkVolumeRecyclerView)?.adapter = volumeAdapter
        val rulerLayoutManager = RulerLayoutManager(RecyclerView.HORIZONTAL)
        findViewById<RecyclerView>(R.id.rulerRecyclerView).layoutManager = rulerLayoutManager
        rulerLayoutManager.attachToRecyclerView(findViewById<RecyclerView>(R.id.rulerRecyclerView), 50)
        rulerLayoutManager.setOnSnapListener(RulerScrollListener(this))
        findViewById<ImageView>(R.id.closeButton).setOnClickListener(DismissClickListener(0, this))
        findViewById<RecyclerView>(R.id.rulerRecyclerView).adapter = RulerAdapter()
        updateRuler()
        updateVolumeText()
        findViewById<ConstraintLayout>(R.id.drinkTypeSwitchLayout).setOnClickListener(NoOpClickListener)
        findViewById<View>(R.id.backgroundView).setOnClickListener(DismissClickListener(1, this))
        // Registering last means events arrive only once every view and adapter is in place;
        // release undoes this.
        EventBus.getDefault().register(this)
    }

    /**
     * Binds one chip per preset volume, reading the outer volumePresets and selectedVolume
     * directly, so callers must call notifyDataSetChanged after changing them.
     */
    inner class PresetVolumeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private inner class PresetVolumeViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {

            val resetVolumeTextView: TextView = itemView.findViewById(R.id.presetDrinkVolumeTextView)
        }

        var itemClickListener: ItemClickListener? = null

        override fun getItemCount(): Int {
            return volumePresets.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView = LayoutInflater.from(this@SwitchDrinkView.context).inflate(
                R.layout.item_preset_drink_volume,
                parent,
                false
            )
            return PresetVolumeViewHolder(
                itemView
            )
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val vh = holder as PresetVolumeViewHolder
            val volume = volumePresets[position]
            val volumeText = "$volume${this@SwitchDrinkView.context.getString(R.string.ml)}"
            vh.resetVolumeTextView.text = volumeText
            // A chip is highlighted when its volume equals selectedVolume and selection is not
            // locked; every other chip has its background cleared, because recycled views may
            // still carry the highlight.
            if (selectedVolume == volume && !volumeSelectionLocked) {
                vh.resetVolumeTextView.setBackgroundResource(R.drawable.volume_select_background)
            } else {
                vh.resetVolumeTextView.background = null
            }

            holder.itemView.setOnClickListener(PresetVolumeClickListener(this, position))
        }
    }

    /**
     * Adapter for the settings list, which mixes title rows and drink rows and supports long-press
     * drag reordering limited to selectable drinks.
     */
    inner class DrinkListAdapter :
        RecyclerView.Adapter<RecyclerView.ViewHolder>(), DraggableItemAdapter<RecyclerView.ViewHolder> {
        val switchDrinkView: SwitchDrinkView get() = this@SwitchDrinkView
        override fun onGetItemDraggableRange(
            holder: RecyclerView.ViewHolder, position: Int
        ): ItemDraggableRange? = null

        inner class DrinkViewHolder(itemView: View) : AbstractDraggableItemViewHolder(itemView) {
            val actionImageView: ImageView =
                itemView.findViewById(R.id.actionImageView)
            val drinkTypeImageView: ImageView =
                itemView.findViewById(R.id.drinkTypeImage)
            val drinkTypeNameTextView: TextView =
                itemView.findViewById(R.id.drinkTypeTextView)
            val customizedTextView: TextView = itemView.findViewById(R.id.drinkTypeCustomized)
            val dragHandlerView: View = itemView.findViewById(R.id.dragHandler)
        }

        inner class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val titleTextView: TextView = itemView.findViewById(R.id.title)
        }

        init {
            setHasStableIds(true)
        }

        override fun getItemCount(): Int {
            return displayItems.size
        }

        /**
         * View type 1 is a title row and 0 is a drink row; onCreateViewHolder and onBindViewHolder
         * branch on the same test.
         */
        override fun getItemViewType(position: Int): Int {
            return if (displayItems[position] is String) {
                1
            } else {
                0
            }
        }

        /**
         * Stable ids come from the DrinkType id; every title shares Long.MAX_VALUE.
         */
        override fun getItemId(position: Int): Long = (displayItems[position] as? DrinkType)?.id?.toLong() ?: Long.MAX_VALUE

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            if (viewType == 1) {
                val itemView = LayoutInflater.from(context).inflate(
                    2131558571, parent, false
                )
                return TitleViewHolder(
                    itemView
                )
            }
            val itemView = LayoutInflater.from(context).inflate(
                2131558570, parent, false
            )
            return DrinkViewHolder(
                itemView
            )
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
        ) {
            if (holder is TitleViewHolder && displayItems[position] is String) {
                holder.titleTextView.text = displayItems[position] as String
                // The first title gets 5dp of top padding and later titles get 28dp, which
                // separates the second section from the one above it.
                if (position == 0) {
                    holder.titleTextView.setPadding(
                        0,
                        DisplayUtils.dpToPx(
                            context,
                            5.0f
                        ).toInt(),
                        0,
                        DisplayUtils.dpToPx(
                            context,
                            10.0f
                        ).toInt()
                    )
                } else {
                    holder.titleTextView.setPadding(
                        0,
                        DisplayUtils.dpToPx(
                            context,
                            28.0f
                        ).toInt(),
                        0,
                        DisplayUtils.dpToPx(
                            context,
                            10.0f
                        ).toInt()
                    )
                }
            } else if (holder is DrinkViewHolder && displayItems[position] is DrinkType) {
                val type = displayItems[position] as DrinkType
                holder.drinkTypeImageView.setImageDrawable(type.getIconDrawable(context))
                holder.drinkTypeNameTextView.text = type.getName(context)
                // Only selectable rows show the drag handle. The action listener is created with
                // tag 0 for selectable rows and tag 1 for unselectable ones.
                if (type.isSelectable) {
                    holder.actionImageView.setImageResource(R.drawable.drinks_slider)
                    holder.dragHandlerView.visibility = View.VISIBLE
                    holder.actionImageView.setOnClickListener(DrinkSelectClickListener(0, position, this))
                } else {
                    holder.actionImageView.setImageResource(R.drawable.ic_unselect_drink_type)
                    holder.dragHandlerView.visibility = View.INVISIBLE
                    holder.actionImageView.setOnClickListener(DrinkSelectClickListener(1, position, this))
                }

                // The item click is cleared for non-custom types, because a recycled view may
                // still hold a listener from a custom type.
                if (type.isCustomized) {
                    holder.itemView.setOnClickListener(CustomDrinkClickListener(this, type))
                    holder.customizedTextView.visibility = View.VISIBLE
                } else {
                    holder.itemView.setOnClickListener(null)
                    holder.customizedTextView.visibility = View.GONE
                }
            }
        }

        override fun onItemDragStarted(position: Int) {
            notifyDataSetChanged()
        }

        override fun onItemDragFinished(fromPosition: Int, toPosition: Int, isTop: Boolean) {
            notifyDataSetChanged()
        }

        /**
         * A drag starts only on a selectable drink row, and only when the touch x falls between
         * the left and right edges of the drag handle.
         */
        override fun onCheckCanStartDrag(
            recyclerView: RecyclerView.ViewHolder,
            adapterPosition: Int,
            dragHandleX: Int,
            dragHandleY: Int
        ): Boolean {
            return displayItems[adapterPosition] !is String && (displayItems[adapterPosition] as DrinkType).isSelectable && (recyclerView as DrinkViewHolder).dragHandlerView.left <= dragHandleX && (recyclerView.dragHandlerView.right >= dragHandleX)
        }

        /**
         * Both ends must be selectable drink rows, so items cannot cross a title into the
         * unselectable section.
         */
        override fun onCheckCanDrop(
            fromPosition: Int,
            toPosition: Int
        ): Boolean {
            return !(displayItems[fromPosition] is String) && (displayItems[fromPosition] as DrinkType).isSelectable && !(displayItems[toPosition] is String) && (displayItems[toPosition] as DrinkType).isSelectable
        }

        /**
         * Moves the item (remove, then insert), then saves immediately; the save rebuilds and
         * refreshes the grid on every move step.
         */
        override fun onMoveItem(fromPosition: Int, toPosition: Int) {
            if (fromPosition != toPosition) {
                val drinkType = displayItems.removeAt(fromPosition)
                displayItems.add(toPosition, drinkType)
                saveDrinksWithoutTitles()
            }
        }
    }

    /**
     * The ruler has 100 ticks labelled 10 to 1000 ml in steps of 10. Every fifth tick uses a
     * number layout and the rest use plain lines.
     */
    private inner class RulerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return if (viewType == 100) {
                RulerLineViewHolder(
                    LayoutInflater.from(this@SwitchDrinkView.context).inflate(
                        R.layout.item_ruler_line,
                        parent,
                        false
                    )
                )
            } else {
                RulerNumberViewHolder(
                    LayoutInflater.from(this@SwitchDrinkView.context).inflate(
                        2131558540,
                        parent,
                        false
                    )
                )
            }
        }

        override fun getItemCount(): Int {
            return 100
        }

        /**
         * Type 101 (number) applies when (position + 1) is a multiple of 5, so labels appear at
         * 50, 100, 150 and so on up to 1000.
         */
        override fun getItemViewType(position: Int): Int {
            if ((position + 1) % 5 == 0) {
                return 101
            }
            return 100
        }

        override fun onBindViewHolder(
            viewHolder: RecyclerView.ViewHolder,
            position: Int
        ) {
            if (viewHolder is RulerNumberViewHolder) {
                // Example: position 14 gives 15, so (15 / 10) * 100 + (15 % 10) * 10 = 150.
                viewHolder.numberTextView.text = "${(((position + 1) / 10) * 100) + (((position + 1) % 10) * 10)}"
            }
        }

        private inner class RulerLineViewHolder(view: View) : RecyclerView.ViewHolder(view)

        private inner class RulerNumberViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val numberTextView: TextView = view.findViewById(R.id.numberTextView)
        }
    }

    /**
     * Adapter for the paged type grid, where a cell may be null (blank) or the settings entry.
     */
    inner class DrinkTypeGridAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), DraggableItemAdapter<RecyclerView.ViewHolder> {
        val switchDrinkView: SwitchDrinkView get() = this@SwitchDrinkView
        inner class DrinkTypeViewHolder(itemView: View) : AbstractDraggableItemViewHolder(itemView) {
            val drinkImageView: ImageView = itemView.findViewById(R.id.drinkTypeImageView)
            val checkedImageView: ImageView = itemView.findViewById(R.id.checkedImageView)
            val drinkNameTextView: TextView = itemView.findViewById(R.id.drinkTypeTextView)
            val lockImageView: ImageView = itemView.findViewById(R.id.lockImageView)
            val backgroundView: View = itemView.findViewById(R.id.backgroundView)
            val container: View = itemView.findViewById(R.id.container)
        }

        init {
            setHasStableIds(true)
        }

        /**
         * A drag may not land on a blank cell or on the settings entry, so the settings entry
         * stays in place.
         */
        override fun onCheckCanDrop(fromPosition: Int, toPosition: Int): Boolean =
            (drinkTypes[fromPosition] != null &&
                drinkTypes[toPosition] != null &&
                drinkTypes[toPosition] != DrinkType.setting)

        override fun onCheckCanStartDrag(recyclerView: RecyclerView.ViewHolder, adapterPosition: Int, dragHandleX: Int, dragHandleY: Int): Boolean {
            return drinkTypes[adapterPosition] != null && drinkTypes[adapterPosition] != DrinkType.setting
        }

        override fun onGetItemDraggableRange(
            recyclerView: RecyclerView.ViewHolder, adapterPosition: Int
        ): ItemDraggableRange? = null

        /**
         * Swaps the two cells, then saves the order and rebuilds the settings list so it matches
         * the new order.
         */
        override fun onMoveItem(fromPosition: Int, toPosition: Int) {
            if (fromPosition != toPosition) {
                Collections.swap(drinkTypes, toPosition, fromPosition)
                saveDrinkTypeOrder()
                rebuildDrinkItems()
            }
        }

        override fun onItemDragStarted(position: Int) {
            notifyDataSetChanged()
        }

        override fun onItemDragFinished(fromPosition: Int, toPosition: Int, isTop: Boolean) {
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return drinkTypes.size
        }

        override fun getItemId(position: Int): Long =
            drinkTypes[position]?.id?.toLong() ?: Long.MAX_VALUE

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_select_type_item, parent, false)
            // Each cell is a quarter of the screen wide and 76dp tall, so four columns fill one
            // page.
            val width = DisplayUtils.getScreenWidth(context) / 4
            val height = DisplayUtils.dpToPx(parent.context, 76f).toInt()
            itemView.layoutParams = ConstraintLayout.LayoutParams(width, height)
            return DrinkTypeViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as DrinkTypeViewHolder).apply {
                val drinkType = drinkTypes[position]
                if (drinkType != null) {
                    // The lock shows only for locked types, and only when the user is not premium
                    // and the reward video is ready.
                    if (!FeatureFlags.PremiumFlag.isPremium() && RewardAdManager.isReady(
                            "unlock_drink_type_reward_video"
                        ) && drinkType.isLocked
                    ) {
                        lockImageView.visibility = View.VISIBLE
                    } else {
                        lockImageView.visibility = View.INVISIBLE
                    }
                    drinkImageView.setImageDrawable(drinkType.getIconDrawable(context))
                    drinkNameTextView.text = drinkType.getName(context)
                    itemView.setOnClickListener(DrinkTypeItemClickListener(this@DrinkTypeGridAdapter, position, drinkType))
                    val backgroundRes = R.drawable.grid_item_background
                    backgroundView.setBackgroundResource(backgroundRes)
                    // Identity comparison: a type counts as selected only when it is the same
                    // object as selectedDrinkType.
                    if (drinkType === selectedDrinkType) {
                        drinkNameTextView.setTextColor(context.resources.getColor(R.color.colorBlue))
                        drinkNameTextView.typeface = Typeface.DEFAULT_BOLD
                        checkedImageView.visibility = View.VISIBLE
                        backgroundView.setBackgroundResource(R.drawable.grid_item_background)
                    } else {
                        drinkNameTextView.setTextColor(context.resources.getColor(R.color.gray_2c))
                        drinkNameTextView.typeface = Typeface.DEFAULT
                        checkedImageView.visibility = View.INVISIBLE
                        backgroundView.background = null
                    }

                    // Example with a 1080px screen and a 60dp icon of 180px: freeSpace = 270 - 180
                    // = 90 and firstPadding = 72. Column 0 gets a left padding of 72, column 1
                    // gets 72 - 18 = 54 and column 2 gets 54 - 36 = 18.
                    val iconWidth = DisplayUtils.dpToPx(context, 60f).toInt()
                    val freeSpace = DisplayUtils.getScreenWidth(context) / 4 - iconWidth
                    val firstPadding = freeSpace * 4 / 5
                    // Within a page the cells run column by column, so index = column * 3 + row;
                    // the loop finds the column for this index.
                    val pagePosition = position % 12

                    // Left padding depends on the item's column within the page
                    for (row in 0 until 3) {
                        // rightPadding restarts at 0 for each row, so the chain depends only on
                        // the column.
                        var rightPadding = 0
                        for (column in 0 until 4) {
                            val leftPadding = firstPadding - rightPadding
                            rightPadding = freeSpace - leftPadding
                            if (column * 3 + row == pagePosition) {
                                itemView.setPadding(leftPadding, 0, 0, 0)
                                // The return ends onBindViewHolder itself once the matching cell
                                // is found.
                                return
                            }
                        }
                    }
                } else {
                    // A blank cell has every view cleared, because a recycled holder may still
                    // show a previous type.
                    drinkImageView.setImageDrawable(null)
                    checkedImageView.visibility = View.INVISIBLE
                    lockImageView.visibility = View.INVISIBLE
                    itemView.setOnClickListener(null)
                    backgroundView.background = null
                    drinkNameTextView.text = null
                }
            }
        }

    }
}
