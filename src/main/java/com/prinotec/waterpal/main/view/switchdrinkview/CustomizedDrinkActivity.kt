/*
 * Screen for creating or editing a customized drink: the user types a name, picks a water
 * percentage in a dialog and picks an icon from a grid of the built-in drink types. When started
 * with a DrinkType under EXTRA_KEY_CUSTOMIZED_DRINK it edits that drink and shows a delete button;
 * otherwise it creates a new drink. The dialog and the adapter are inner classes that write the
 * activity's waterPercent and selectedIndex, and the confirm handler turns those into the saved
 * drink. Saving or deleting goes through DrinkSettings, posts a DrinkSwitchHelper event on
 * EventBus and finishes.
 */
package com.prinotec.waterpal.main.view.switchdrinkview

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.prinotec.waterpal.R
import com.prinotec.waterpal.data.bean.DrinkType

import com.gyf.immersionbar.ImmersionBar
import app.base.AppContextHolder
import app.base.BaseDialog
import app.ui.BaseActivity
import app.drink.store.DrinkSettings
import es.dmoral.toasty.Toasty
import kotlinx.android.synthetic.main.layout_activity_create_customized_drink.*
import kotlinx.android.synthetic.main.layout_dialog_water_percent_picker.*
import org.greenrobot.eventbus.EventBus
import app.drink.switchdrink.listener.DrinkSwitchHelper

class CustomizedDrinkActivity : BaseActivity() {

    /**
     * Position in drinkTypes of the highlighted icon; the saved drink takes iconRes and iconSvgRes
     * from this entry.
     */
    private var selectedIndex = 0

    /**
     * The drink being edited, or null when creating a new one.
     */
    private var selectedDrink: DrinkType? = null

    private val drinkTypes = mutableListOf<DrinkType>()

    /**
     * Water share as a whole percent; it is stored on the drink as waterPercent / 100, so 80
     * becomes a coefficient of 0.8.
     */
    private var waterPercent = 100

    /**
     * Dark status bar text; the navigation bar is left unstyled.
     */
    override fun applyTransparentBar() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true, 0F)
            navigationBarEnable(false)
            navigationBarDarkIcon(false, 1F)
            init()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_activity_create_customized_drink)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        val drawable = VectorDrawableCompat.create(resources, R.drawable.ic_back_24dp, null)
        toolbar.navigationIcon = drawable
        toolbar.setNavigationOnClickListener {
            finish()
        }

        // Only built-in (non-customized) types become icon choices, and selectedIndex indexes this
        // filtered list.
        DrinkSettings.loadDrinkTypes(AppContextHolder.getContext()).forEach {
            if (!it.isCustomized) {
                drinkTypes.add(it)
            }
        }


        // In edit mode the fields start from the drink: a coefficient of 0.75 shows as 75%, and
        // the icon is preselected by matching iconRes among the built-in types.
        selectedDrink =
            intent.getParcelableExtra<DrinkType>("EXTRA_KEY_CUSTOMIZED_DRINK")
        selectedDrink?.let { drink ->
            inputDrinkNameEditText.setText(drink.getName(this))
            waterPercent = (drink.coefficient * 100).toInt()
            drinkWaterPercentTextView.text = "$waterPercent%"
            val currentIconRes = drink.iconRes
            selectedIndex = drinkTypes.indexOfFirst { it.iconRes == currentIconRes }
            deleteImageView.visibility = View.VISIBLE
            deleteImageView.setOnClickListener {
                // Deletion reloads the stored list, removes this drink from it and saves the list
                // back.
                val prefs = DrinkSettings

                val newDrinkTypes = prefs.loadDrinkTypes(AppContextHolder.getContext()).toMutableList()
                newDrinkTypes.remove(selectedDrink)
                prefs.saveDrinkTypes(AppContextHolder.getContext(), newDrinkTypes)

                // 要处理下切完删除了，退出的时候如果还在当前的饮品，要切回默认饮品
                if (drink.isSelected) {
                    val newDrinkType = DrinkType.default
                    DrinkSettings.currentDrink = newDrinkType
                }
                // Posted after the list changes so EventBus subscribers can react to it.
                EventBus.getDefault().post(DrinkSwitchHelper())

                finish()
            }
        }

        drinkWaterPercentTextView.setOnClickListener { PercentPickerDialog(this).show() }
        drinkIconRecyclerView.adapter = DrinkIconAdapter()
        // Five icons per row.
        drinkIconRecyclerView.layoutManager = GridLayoutManager(this, 5, RecyclerView.VERTICAL, false)

        confirmButton.setOnClickListener {
            // The typed name is the customized drink's own name.
            var text = inputDrinkNameEditText.text.toString()

            val currentDrinkIconRes = drinkTypes[selectedIndex].iconRes
            // Another customized drink, with a different id but the same name and the same icon,
            // counts as a duplicate; the warning is shown and nothing is saved.
            val existDrinkType = DrinkSettings.loadDrinkTypes(AppContextHolder.getContext()).find { it.isCustomized && it.id != selectedDrink?.id && it.customizedName == text && it.iconRes == currentDrinkIconRes }
            if (existDrinkType != null) {
                Toasty.warning(this, R.string.text_the_drink_exist, Toast.LENGTH_SHORT, true).show()
                return@setOnClickListener
            }

            // Editing keeps the drink's id and other fields, replacing only the name, the
            // coefficient (capped at 1) and the icons. Creating takes the highest stored id plus
            // one, so ids 1 to 12 give 13.
            val newDrink = if (selectedDrink != null) {
                selectedDrink!!.copy(
                    customizedName = text,
                    coefficient = (waterPercent / 100f).coerceAtMost(1f),
                    iconRes = drinkTypes[selectedIndex].iconRes,
                    iconSvgRes = drinkTypes[selectedIndex].iconSvgRes
                )
            } else {
                DrinkType(
                    id = DrinkSettings.loadDrinkTypes(AppContextHolder.getContext()).maxOf { it.id } + 1,
                    type = "customized",
                    coefficient = waterPercent / 100f,
                    alcoholCoefficient = 0f,
                    iconRes = drinkTypes[selectedIndex].iconRes,
                    iconSvgRes = drinkTypes[selectedIndex].iconSvgRes,
                    nameRes = "",
                    selectable = 1,
                    selected = 0,
                    customized = 1,
                    customizedName = text,
                    locked = 0,
                )
            }

            DrinkSettings.addDrinkType(this, newDrink)
            EventBus.getDefault().post(DrinkSwitchHelper())

            val intent = Intent().apply {
                putExtra("EXTRA_KEY_CUSTOMIZED_DRINK", newDrink)
            }
            // The saved drink goes back to the caller under the same extra key, with result code
            // 1024.
            setResult(1024, intent)
            finish()
        }
    }

    /**
     * Resolves a drawable name to its resource id; getIdentifier returns 0 for an unknown name,
     * and then a fixed id is used instead.
     */
    private fun loadIconDrawable(iconRes: String): Drawable {
        var iconIdInt = resources.getIdentifier(iconRes, "drawable", packageName).let {
            if (it == 0) {
                2131231099
            } else {
                it
            }
        }

        return resources.getDrawable(iconIdInt, null)
    }

    /**
     * Offers percentages from 100 down to 0 in steps of 5, which is 21 values. Picker index 0 is
     * 100, so 80% sits at index 4.
     */
    private inner class PercentPickerDialog(context: Context) : BaseDialog(context) {

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.layout_dialog_water_percent_picker)

            val percentages = ArrayList<String>()
            for (percent in 100 downTo 0 step 5) {
                percentages.add(percent.toString())
            }

            percentPickerView.apply {
                setContentTextTypeface(Typeface.DEFAULT_BOLD)
                wrapSelectorWheel = false
                displayedValues = percentages.toTypedArray()
                minValue = 0
                maxValue = percentages.size - 1
                // Starts on the current waterPercent, found by its text among the displayed
                // values.
                value = percentages.indexOf(waterPercent.toString())
            }

            cancelButton.setOnClickListener { dismiss() }

            okButton.setOnClickListener {
                // Maps the chosen index back to a number through the same list.
                waterPercent = percentages[percentPickerView.value].toInt()
                // The label is the activity's; inside the dialog the bare name would look in the dialog.
                this@CustomizedDrinkActivity.drinkWaterPercentTextView.text = "$waterPercent%"
                dismiss()
            }
        }
    }

    /**
     * Icon grid over drinkTypes; the background marks the entry at selectedIndex.
     */
    private inner class DrinkIconAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            return drinkTypes.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(this@CustomizedDrinkActivity).inflate(R.layout.item_drink_icon, parent, false)
            return IconViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val iconViewHolder = holder as IconViewHolder
            val iconRes = drinkTypes[position].iconRes
            iconViewHolder.iconView.setImageDrawable(loadIconDrawable(iconRes))

            if (selectedIndex == position) {
                iconViewHolder.iconView.setBackgroundResource(R.drawable.shape_drink_icon_bg_1)
            } else {
                iconViewHolder.iconView.setBackgroundResource(R.drawable.shape_drink_icon_bg_2)
            }

            iconViewHolder.itemView.setOnClickListener {
                selectedIndex = position
                // Rebinding every item moves the highlight from the old icon to the new one.
                notifyDataSetChanged()
            }
        }

        inner class IconViewHolder(itemView: View) : com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder(itemView) {

            var iconView: ImageView = itemView.findViewById(R.id.drinkIcon)
        }
    }
}
