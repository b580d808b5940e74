/*
 * Shows the drink records of one day, taken from the Date in the EXTRA_RECORD_DATE intent extra.
 * onCreate sets up the toolbar, writes the formatted date, attaches an initially empty
 * RecordAdapter to the RecyclerView and asks DrinkRepository for that day's records, handing a
 * RecordsLoadedListener this activity. The companion helpers take the activity as a parameter.
 * Around the shared drinkRecordList, they edit the list, push the whole list back into the adapter
 * and forward changes to DrinkRepository tagged ChangeType.HISTORY. setupSwitchDrinkView opens the
 * SwitchDrinkView sheet for adding a drink or editing an existing record.
 */
package com.prinotec.waterpal.main.history

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.ui.BaseActivity
import app.drink.history.ui.DrinkSwitchAction
import app.drink.history.ui.HistoryRecordClickListener
import app.drink.history.ui.RecordsLoadedListener
import app.drink.history.ui.UpdateRecordAction
import app.drink.store.DrinkRepository
import com.prinotec.waterpal.data.bean.DrinkRecord
import app.core.drink.ui.switchdrink.RecordAdapter as DrinkRecordAdapter
import app.util.DateUtils
import com.prinotec.waterpal.R
import com.prinotec.waterpal.data.DrinkDataManager.ChangeType
import com.prinotec.waterpal.main.view.switchdrinkview.SwitchDrinkView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class HistoryRecordActivity : BaseActivity() {
    /**
     * Assigned only in onCreate when the date extra is present; reading it through getDate before
     * that throws UninitializedPropertyAccessException.
     */
    private lateinit var date: Date
    /**
     * Backing list that the companion helpers edit and pass to the adapter; getDrinkRecordList
     * returns this same instance, so callers that change it change what the next adapter refresh
     * shows.
     */
    private val drinkRecordList: ArrayList<DrinkRecord> = ArrayList<DrinkRecord>()

    fun getDate(): Date = date

    fun getDrinkRecordList(): ArrayList<DrinkRecord> = drinkRecordList

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history_record)
        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar?)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The built-in title is hidden so that only the custom toolbarTitle view set below carries
        // the heading.
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // The vector back arrow is inflated through the compat loader, and the navigation click
        // finishes the activity.
        val backIcon = VectorDrawableCompat.create(resources, R.drawable.ic_back_arrow_black_24, null)
        (findViewById<View>(R.id.toolbar) as Toolbar).setNavigationIcon(backIcon)
        (findViewById<View>(R.id.toolbar) as Toolbar).setNavigationOnClickListener { finish() }
        val titleTextView: AppCompatTextView =
            findViewById<AppCompatTextView>(R.id.toolbarTitle)
        titleTextView.text = getString(R.string.history_title)
        // Without the date extra, setup stops after the toolbar, so no date text, list adapter,
        // record query or add-button handler is installed.
        if (intent.getSerializableExtra("EXTRA_RECORD_DATE") == null) {
            return
        }
        date = intent.getSerializableExtra("EXTRA_RECORD_DATE") as Date
        // Zero-padded year, month and day fields with Chinese unit characters between them, fixed
        // to Locale.CHINA so the output does not depend on the device locale.
        val simpleDateFormat: SimpleDateFormat = SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA)
        val dateTextView = findViewById<View>(R.id.dateTextView) as TextView
        dateTextView.text = simpleDateFormat.format(date)
        val recyclerView: RecyclerView = findViewById<RecyclerView>(R.id.recordsRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The adapter starts with its own empty list; rows appear only when updateRecords is later
        // called with drinkRecordList.
        val adapter: DrinkRecordAdapter = DrinkRecordAdapter(this, ArrayList<DrinkRecord>())
        (findViewById<View>(R.id.recordsRecyclerView) as RecyclerView).adapter = adapter
        adapter.itemClickListener = HistoryRecordClickListener(this)
        // The query covers the whole calendar day containing date, passed as epoch milliseconds
        // from startOfDay to endOfDay.
        val start: Date = DateUtils.startOfDay(date)
        val stop: Date = DateUtils.endOfDay(date)
        DrinkRepository.getRecords(
            start.getTime(), stop.getTime(),
            RecordsLoadedListener( this)
        )
        // The add button opens the switch sheet in ADD_DRINK mode with no record, so the delete
        // action is built with a null record.
        findViewById<View>(R.id.addDrinkLayout).setOnClickListener {
            setupSwitchDrinkView(SwitchDrinkView.SwitchDrinkType.ADD_DRINK)
        }
    }

    /**
     * 显示饮品切换框，并设置删除和确认按钮的回调。
     *
     * @param type 饮品类型
     * @param record 要修改的饮品记录，可为空
     */
    private fun setupSwitchDrinkView(
        type: SwitchDrinkView.SwitchDrinkType,
        record: DrinkRecord? = null
    ) {
        (findViewById<View>(R.id.switchDrinkView) as SwitchDrinkView).configure(this, type, record, false)
        (findViewById<View>(R.id.switchDrinkView) as SwitchDrinkView).deleteButtonClickedListener =
            UpdateRecordAction(this, record)
        (findViewById<View>(R.id.switchDrinkView) as SwitchDrinkView).confirmButtonClickedListener =
            DrinkSwitchAction(this, type)
        (findViewById<View>(R.id.switchDrinkView) as SwitchDrinkView).showWithAnimation()
    }

    /**
     * Pushes the whole drinkRecordList to the adapter rather than a single row, so the edited
     * record must already be changed inside the list object. It then persists the given record
     * through the repository tagged HISTORY.
     */
    fun notifyRecordChanged(record: DrinkRecord) {
        val recyclerView =
            findViewById<View>(R.id.recordsRecyclerView) as RecyclerView
        (recyclerView.adapter as DrinkRecordAdapter).updateRecords(
            drinkRecordList
        )
        DrinkRepository.updateRecord(
            record,
            ChangeType.HISTORY
        )
    }

    /**
     * Static-style entry points that receive the activity explicitly, letting outside callers
     * reach the private list and setupSwitchDrinkView.
     */
    companion object {
        fun refreshDrinkRecord(
            historyRecordActivity: HistoryRecordActivity,
            drinkRecord: DrinkRecord
        ) {
            historyRecordActivity.notifyRecordChanged(drinkRecord)
        }

        fun deleteDrinkRecord(
            historyRecordActivity: HistoryRecordActivity,
            drinkRecord: DrinkRecord
        ) {
            // indexOf matches by equals, so the first list element equal to the argument is the
            // one deleted. The element taken from the list, not the argument, is what goes to the
            // repository.
            val deleteIndex: Int =
                historyRecordActivity.drinkRecordList.indexOf(drinkRecord)
            val record: DrinkRecord =
                historyRecordActivity.drinkRecordList.get(deleteIndex)
            DrinkRepository.deleteRecord(
                record,
                ChangeType.HISTORY
            )
            // Removal happens after the repository call and before the adapter refresh, so the
            // adapter never receives a list that still holds the deleted record.
            historyRecordActivity.drinkRecordList.removeAt(deleteIndex)
            val recyclerView =
                historyRecordActivity.findViewById<View>(R.id.recordsRecyclerView) as RecyclerView
            (recyclerView.adapter as DrinkRecordAdapter).updateRecords(
                historyRecordActivity.drinkRecordList
            )
        }

        /**
         * Swaps between the list and the empty placeholder. With zero records, the RecyclerView
         * becomes INVISIBLE and emptyLayout VISIBLE. INVISIBLE keeps both views' layout space.
         */
        fun updateEmptyState(activity: HistoryRecordActivity) {
            if (activity.drinkRecordList.isEmpty()) {
                (activity.findViewById<View>(R.id.recordsRecyclerView) as ViewGroup).visibility =
                    View.INVISIBLE
                (activity.findViewById<View>(R.id.emptyLayout) as LinearLayout).visibility =
                    View.VISIBLE
            } else {
                (activity.findViewById<View>(R.id.recordsRecyclerView) as ViewGroup).visibility =
                    View.VISIBLE
                (activity.findViewById<View>(R.id.emptyLayout) as LinearLayout).visibility =
                    View.INVISIBLE
            }
        }

        fun showSwitchDrink(
            activity: HistoryRecordActivity,
            switchDrinkType: SwitchDrinkView.SwitchDrinkType,
            record: DrinkRecord?
        ) {
            // A null record means there is no existing record to edit; it is passed unchanged to
            // configure and to UpdateRecordAction.
            activity.setupSwitchDrinkView(switchDrinkType, record)
        }
    }
}
