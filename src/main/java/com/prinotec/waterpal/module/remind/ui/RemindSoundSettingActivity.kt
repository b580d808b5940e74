/*
 * Lets the user pick a reminder sound from two ViewPager pages: bundled preset sounds, and device
 * sounds made of RingtoneManager entries followed by audio files from storage. onCreate builds the
 * preset list, posts DelayedRefreshRunnable to a background HandlerThread and wires one
 * SoundListAdapter per page, with click listeners that receive this activity. The selection lives
 * in selectedPresetIndex and selectedDeviceIndex, and adapters draw the check mark by comparing
 * each row's URI with getSelectedSoundUri. On back press, saveSoundSelection stores the chosen URI
 * and a custom-audio flag. The storage read permission decides whether storage files are listed
 * and whether a saved custom file is kept.
 */
package com.prinotec.waterpal.module.remind.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.provider.MediaStore
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.prinotec.waterpal.R
import com.tencent.mmkv.MMKV
import app.base.AppContextHolder
import app.base.BaseDialog
import app.storage.KeyValueStore
import app.ui.BaseActivity
import app.ui.ItemClickListener
import app.remind.alarm.ui.DelayedRefreshRunnable
import app.remind.alarm.ui.SoundItemClickListener
import app.remind.alarm.ui.SoundSettingClickListener
import app.remind.alarm.ui.SoundSettingHandler
import app.remind.alarm.ui.SoundTabPageChangeListener
import app.remind.alarm.ui.SystemSoundItemClickListener
import unnamed.RemindSoundClickListener
import java.io.File
import app.analytics.AnalyticsTracker

class RemindSoundSettingActivity : BaseActivity() {

    private var systemProvidedSoundPage: View? = null
    private var presetSoundPage: View? = null
    private var viewPager: ViewPager? = null
    var deviceSoundList: RecyclerView? = null
    private var presetSoundList: RecyclerView? = null
    var deviceSoundAdapter: SoundListAdapter? = null
    var presetSoundAdapter: SoundListAdapter? = null
    /**
     * -1 means nothing is chosen on the device page; getSelectedSoundUri checks this index before
     * selectedPresetIndex.
     */
    var selectedDeviceIndex = -1
    /**
     * -1 means nothing is chosen on the preset page; syncSelectedSound sets it from the stored
     * URI.
     */
    var selectedPresetIndex = -1
    /**
     * Count of leading deviceSounds entries from RingtoneManager; indexes at or past it are
     * storage audio files, which saveSoundSelection uses for the custom-audio flag.
     */
    private var ringtoneCount = 0
    /**
     * Background thread for sound loading; created in onCreate and quit in onDestroy after its
     * handler is cleared.
     */
    private var workThread: HandlerThread? = null
    private var workHandler: Handler? = null
    val deviceSounds = ArrayList<SoundItem>()
    val presetSounds = ArrayList<SoundItem>()
    @SuppressLint("HandlerLeak")
    val uiHandler = SoundSettingHandler(this, Looper.getMainLooper())
    /**
     * Custom tab views keyed by tab position, 0 for presets and 1 for device sounds, matching the
     * order of pageViews.
     */
    var tabViews: SparseArray<View>? = null
    private var pageViews: MutableList<View>? = null
    /**
     * Preview player; onDestroy stops and releases it only when it is still playing.
     */
    var mediaPlayer: MediaPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131558449)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        toolbar.navigationIcon = VectorDrawableCompat.create(resources, 2131231453, null)
        toolbar.setNavigationOnClickListener(RemindSoundClickListener(0, this))
        val toolbarTitle = findViewById<AppCompatTextView>(R.id.toolbarTitle)
        toolbarTitle.text = getString(2131886724)
        // The thread must be started before its looper is read, because the Handler is bound to
        // that looper.
        workThread = HandlerThread("main_process_sounds_work_thread")
        workThread!!.start()
        workHandler = Handler(workThread!!.looper)
        // List order fixes the preset indexes; this first entry uses the same resource id as the
        // fallback URI built in syncSelectedSound, loadSounds and getSelectedSoundUri, so an unset
        // preference matches index 0.
        presetSounds.add(SoundItem("倒水1", Uri.parse("android.resource://" + packageName + "/" + 2131820557)))
        presetSounds.add(SoundItem("倒水2", Uri.parse("android.resource://" + packageName + "/" + 2131820558)))
        presetSounds.add(SoundItem("水滴1", Uri.parse("android.resource://" + packageName + "/" + 2131820562)))
        presetSounds.add(SoundItem("水滴2", Uri.parse("android.resource://" + packageName + "/" + 2131820563)))
        presetSounds.add(SoundItem("水滴3", Uri.parse("android.resource://" + packageName + "/" + 2131820564)))
        presetSounds.add(SoundItem("气泡1", Uri.parse("android.resource://" + packageName + "/" + 2131820560)))
        presetSounds.add(SoundItem("气泡2", Uri.parse("android.resource://" + packageName + "/" + 2131820561)))
        presetSounds.add(SoundItem("叮咚", Uri.parse("android.resource://" + packageName + "/" + 2131820547)))
        presetSounds.add(SoundItem("叮铃1", Uri.parse("android.resource://" + packageName + "/" + 2131820554)))
        presetSounds.add(SoundItem("叮铃2", Uri.parse("android.resource://" + packageName + "/" + 2131820555)))
        presetSounds.add(SoundItem("叮铃3", Uri.parse("android.resource://" + packageName + "/" + 2131820556)))
        presetSounds.add(SoundItem("叮叮叮", Uri.parse("android.resource://" + packageName + "/" + 2131820545)))
        presetSounds.add(SoundItem("机场", Uri.parse("android.resource://" + packageName + "/" + 2131820544)))
        presetSounds.add(SoundItem("可爱", Uri.parse("android.resource://" + packageName + "/" + 2131820549)))
        presetSounds.add(SoundItem("空灵", Uri.parse("android.resource://" + packageName + "/" + 2131820551)))
        presetSounds.add(SoundItem("木琴", Uri.parse("android.resource://" + packageName + "/" + 2131820552)))
        presetSounds.add(SoundItem("响亮", Uri.parse("android.resource://" + packageName + "/" + 2131820565)))
        presetSounds.add(SoundItem("小新", Uri.parse("android.resource://" + packageName + "/" + 2131820566)))
        presetSounds.add(SoundItem("皮卡丘", Uri.parse("android.resource://" + packageName + "/" + 2131820553)))
        presetSounds.add(SoundItem("来自未来", Uri.parse("android.resource://" + packageName + "/" + 2131820546)))
        presetSounds.add(SoundItem("哈利波特", Uri.parse("android.resource://" + packageName + "/" + 2131820548)))
        presetSounds.add(SoundItem("超级玛丽", Uri.parse("android.resource://" + packageName + "/" + 2131820559)))
        // Posted only after presetSounds is filled, so the posted work sees the full preset list;
        // it runs on the work thread, not the UI thread.
        workHandler?.post(DelayedRefreshRunnable(this@RemindSoundSettingActivity))
        pageViews = ArrayList()
        val layoutInflater = LayoutInflater.from(this)
        presetSoundPage = layoutInflater.inflate(2131558581, null)
        systemProvidedSoundPage = layoutInflater.inflate(2131558596, null)
        presetSoundAdapter = SoundListAdapter(presetSounds)
        presetSoundAdapter!!.itemClickListener = SoundItemClickListener(this@RemindSoundSettingActivity)
        presetSoundList = presetSoundPage?.findViewById(R.id.soundList)
        presetSoundList?.adapter = presetSoundAdapter
        presetSoundList?.setHasFixedSize(true)
        presetSoundList?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        (presetSoundList?.itemAnimator as SimpleItemAnimator?)!!.supportsChangeAnimations = false
        deviceSoundAdapter = SoundListAdapter(deviceSounds)
        deviceSoundAdapter!!.itemClickListener = SystemSoundItemClickListener(this@RemindSoundSettingActivity)
        deviceSoundList = systemProvidedSoundPage?.findViewById(R.id.soundList)
        deviceSoundList?.adapter = deviceSoundAdapter
        deviceSoundList?.setHasFixedSize(true)
        deviceSoundList?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        (deviceSoundList?.itemAnimator as SimpleItemAnimator?)!!.supportsChangeAnimations = false
        val button = systemProvidedSoundPage?.findViewById<Button>(R.id.choose_btn)
        button?.setOnClickListener(RemindSoundClickListener(1, this))
        // The permission notice replaces the device list only when the stored flag is true, the
        // API level is 23 or higher and the read permission is missing; in every other case the
        // list is shown.
        if (KeyValueStore.getBoolean("MMKV_WHETHER_NEEDED_EXTERNAL_STORAGE_PERMISSION", false) && 
                Build.VERSION.SDK_INT >= 23 && !hasStoragePermission()) {
            showPermissionNeeded()
        } else {
            showDeviceSoundList()
        }
        // Page 0 is presets and page 1 is device sounds; syncSelectedSound sets currentItem to
        // these same numbers.
        pageViews!!.add(presetSoundPage!!)
        pageViews!!.add(systemProvidedSoundPage!!)
        viewPager = findViewById(R.id.viewPager)
        viewPager?.adapter = SoundPagerAdapter(pageViews!!)
        viewPager?.addOnPageChangeListener(SoundTabPageChangeListener(this@RemindSoundSettingActivity))
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        // setupWithViewPager creates one tab per adapter page, so tabCount below is 2 and both get
        // a custom view from tabViews.
        tabLayout.setupWithViewPager(viewPager)
        tabLayout.tabMode = TabLayout.MODE_FIXED
        val layoutInflater2 = LayoutInflater.from(this)
        val view = layoutInflater2.inflate(2131558671, null)
        val view2 = layoutInflater2.inflate(2131558672, null)
        tabViews = SparseArray<View>()
        tabViews!!.put(0, view)
        tabViews!!.put(1, view2)
        // Give each tab its own custom view
        var i = 0
        var count = tabLayout.tabCount
        while (i < count) {
            val tabAt = tabLayout.getTabAt(i)
            if (tabAt != null) {
                // indexOfKey is negative for a position with no stored view, so such a tab keeps
                // its default look.
                val key = tabViews!!.indexOfKey(i)
                if (key >= 0) {
                    tabAt.customView = tabViews!!.get(i)
                }
            }
            i++
        }
        AnalyticsTracker.logEvent(this@RemindSoundSettingActivity, "reminder_sound_page_viewed", "reminder_sound_page_viewed")
    }

    override fun onBackPressed() {
        // The selection is saved after the activity has handled back; the fields read by
        // saveSoundSelection are still set at that point.
        super.onBackPressed()
        saveSoundSelection()
    }

    /**
     * Writes the URI from getSelectedSoundUri, then the custom-audio flag, which is true only for
     * a device entry at or past ringtoneCount.
     */
    fun saveSoundSelection() {
        val soundUri = getSelectedSoundUri()
        KeyValueStore.putString("MMKV_REMINDER_SOUND_URI", soundUri)
        when {
            // A preset selection forces the flag false. For example, with ringtoneCount 10, device
            // index 12 gives true, device index 4 gives false, and no selection on either page
            // gives false.
            this.selectedPresetIndex != -1 -> {
                MMKV.mmkvWithID("hbmmkv_file_default", 2).putBoolean("MMKV_REMINDER_SOUND_USE_CUSTOM_AUDIO", false)
            }
            this.selectedDeviceIndex == -1 -> {
                MMKV.mmkvWithID("hbmmkv_file_default", 2).putBoolean("MMKV_REMINDER_SOUND_USE_CUSTOM_AUDIO", false)
            }
            else -> {
                // Entries past the ringtones are audio files from storage
                val flag = this.selectedDeviceIndex >= ringtoneCount
                MMKV.mmkvWithID("hbmmkv_file_default", 2).putBoolean("MMKV_REMINDER_SOUND_USE_CUSTOM_AUDIO", flag)
            }
        }
    }

    /**
     * Pending callbacks on both handlers are dropped before the work thread quits, so no queued
     * loading runs after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
            mediaPlayer!!.stop()
            mediaPlayer!!.release()
            mediaPlayer = null
        }
        uiHandler.removeCallbacksAndMessages(null as Any?)
        workHandler?.removeCallbacksAndMessages(null as Any?)
        workThread?.quit()
    }

    /**
     * Handles the result of requestStoragePermission; nothing happens below API 23 or when the
     * result array is empty.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (Build.VERSION.SDK_INT >= 23 && grantResults.size != 0) {
            // A first result of 0 shows the device list again and reloads it off the UI thread so
            // storage files get added.
            if (grantResults[0] == 0) {
                showDeviceSoundList()
                workHandler?.post {
                    // loadSounds appends without clearing, so the old entries are removed
                    // afterwards. Example: 5 old ringtones; the reload appends 5 ringtones plus 3
                    // files, giving 13 entries and ringtoneCount 10. Clearing the first 5 leaves 8
                    // entries and ringtoneCount 5.
                    val oldSize = deviceSounds.size
                    loadSounds()
                    runOnUiThread {
                        deviceSounds.subList(0, oldSize).clear()
                        ringtoneCount -= oldSize
                        // An index that pointed past the old block is shifted down by oldSize; a
                        // smaller index keeps its value, which falls on the reloaded copy of the
                        // same ringtone when the order is the same.
                        if (selectedDeviceIndex >= oldSize) selectedDeviceIndex -= oldSize
                        deviceSoundAdapter?.notifyDataSetChanged()
                    }
                }
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE")) {
                // Message 200 is due after 2 seconds and 201 after 60 seconds; both are cleared if
                // the activity is destroyed or restarted first.
                uiHandler.sendEmptyMessageDelayed(200, 2000L)
                uiHandler.sendEmptyMessageDelayed(201, 60000L)
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE")) {
                    // When the rationale is no longer offered, the first denial only clears the
                    // stored first-denial flag; each later denial opens this app's details page in
                    // system settings.
                    val flag = KeyValueStore.getBoolean("MMKV_IS_FIRST_DENIED_EXTERNAL_STORAGE_PERMISSION", true)
                    if (flag) {
                        KeyValueStore.putBoolean("MMKV_IS_FIRST_DENIED_EXTERNAL_STORAGE_PERMISSION", false)
                    }
                    if (!flag) {
                        val strBuilder = StringBuilder("package:").append(packageName)
                        startActivity(Intent("android.settings.APPLICATION_DETAILS_SETTINGS", 
                                Uri.parse(strBuilder.toString())))
                    }
                }
            }
        }
    }

    /**
     * Relaunches this activity with CLEAR_TOP and SINGLE_TOP, so an instance already on top gets
     * the intent instead of a new copy; NEW_TASK is added only below API 24.
     */
    fun restartActivity() {
        val intent = Intent(this, RemindSoundSettingActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        if (Build.VERSION.SDK_INT < 24) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(intent)
        uiHandler.removeCallbacksAndMessages(null as Any?)
    }

    /**
     * Must run on the UI thread after onCreate, since it moves viewPager and scrolls the lists.
     * Presets are searched first, and the first match returns. Otherwise each device entry with
     * the stored URI updates selectedDeviceIndex, so the last match is the one kept.
     */
    fun syncSelectedSound() {
        val string = KeyValueStore.getString("MMKV_REMINDER_SOUND_URI", 
                StringBuilder("android.resource://").append(AppContextHolder.getContext().packageName).append("/").append(2131820557).toString())
        val size = presetSounds.size
        var index = 0
        while (index < size) {
            if (TextUtils.equals(presetSounds[index].uri, string)) {
                viewPager!!.currentItem = 0
                selectedPresetIndex = index
                presetSoundAdapter!!.notifyItemChanged(selectedPresetIndex)
                presetSoundList!!.scrollToPosition(selectedPresetIndex)
                return
            }
            index++
        }
        val size2 = deviceSounds.size
        var index2 = 0
        while (index2 < size2) {
            if (TextUtils.equals(deviceSounds[index2].uri, string)) {
                viewPager!!.currentItem = 1
                selectedDeviceIndex = index2
                deviceSoundAdapter!!.notifyItemChanged(selectedDeviceIndex)
                deviceSoundList!!.scrollToPosition(selectedDeviceIndex)
            }
            index2++
        }
    }

    /**
     * Blocking query work that appends to deviceSounds without clearing it; callers must handle
     * duplicates, as onRequestPermissionsResult does.
     */
    fun loadSounds() {
        val ringtoneManager = RingtoneManager(this)
        ringtoneManager.setType(2)
        val cursor = ringtoneManager.cursor
        try {
            while (cursor.moveToNext()) {
                // Rows whose column 2 is empty are skipped, so the list can hold fewer entries
                // than the cursor has rows.
                if (!TextUtils.isEmpty(cursor.getString(2))) {
                    deviceSounds.add(SoundItem(cursor.getString(1), ringtoneManager.getRingtoneUri(cursor.position).toString()))
                }
            }
            // When a read throws, close is skipped and loading moves on with whatever entries were
            // already added.
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Set between the two sources, so it counts every entry present before storage files are
        // appended, including entries from earlier loads.
        ringtoneCount = deviceSounds.size
        // Audio files on storage need the read permission
        val query = if (Build.VERSION.SDK_INT >= 23 && !hasStoragePermission()) null
            else contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, 
                null, MediaStore.Audio.Media.DEFAULT_SORT_ORDER)
        if (query != null) {
            try {
                while (query.moveToNext()) {
                    // Storage entries keep the "_data" file path as their uri string, not a
                    // content URI, which is why the custom-audio check below tests it with
                    // File.exists.
                    deviceSounds.add(SoundItem(query.getString(query.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)), 
                            query.getString(query.getColumnIndexOrThrow("_data"))))
                }
                query.close()
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
        }
        // A saved custom file is dropped when it no longer exists or the read permission is
        // missing on API 23 and higher. The stored URI then falls back to the default resource and
        // the custom flag is cleared.
        if (KeyValueStore.getBoolean("MMKV_REMINDER_SOUND_USE_CUSTOM_AUDIO", false)) {
            val string = KeyValueStore.getString("MMKV_REMINDER_SOUND_URI", 
                    StringBuilder("android.resource://").append(AppContextHolder.getContext().packageName).append("/").append(2131820557).toString())
            // Fall back to the default sound when the saved file is gone
            if (!File(string).exists() || (Build.VERSION.SDK_INT >= 23 && !hasStoragePermission())) {
                KeyValueStore.putString("MMKV_REMINDER_SOUND_URI", 
                        StringBuilder("android.resource://").append(getPackageName()).append("/").append(2131820557).toString())
                MMKV.mmkvWithID("hbmmkv_file_default", 2).putBoolean("MMKV_REMINDER_SOUND_USE_CUSTOM_AUDIO", false)
            }
        }
    }

    /**
     * Compares the check result with 0; annotated for API 23, and callers test the SDK level
     * first, except requestStoragePermission.
     */
    @RequiresApi(23)
    fun hasStoragePermission(): Boolean {
        return ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == 0
    }

    /**
     * Asks only when the permission is missing; the answer arrives in onRequestPermissionsResult
     * with request code 100.
     */
    fun requestStoragePermission() {
        if (!hasStoragePermission()) {
            ActivityCompat.requestPermissions(this, arrayOf("android.permission.READ_EXTERNAL_STORAGE"), 100)
        }
    }

    /**
     * A device selection wins over a preset one, and with neither the stored or default URI is
     * returned. onBindViewHolder calls this for every bound row, so it must not throw for the
     * current indexes.
     */
    private fun getSelectedSoundUri(): String {
        if (selectedDeviceIndex != -1) {
            return deviceSounds[selectedDeviceIndex].uri
        }
        return if (selectedPresetIndex != -1) presetSounds[selectedPresetIndex].uri 
                else KeyValueStore.getString("MMKV_REMINDER_SOUND_URI", 
                        StringBuilder("android.resource://").append(AppContextHolder.getContext().packageName).append("/").append(2131820557).toString())
    }

    /**
     * Hides the permission notice on the device page and shows the list; the inverse of
     * showPermissionNeeded.
     */
    fun showDeviceSoundList() {
        systemProvidedSoundPage!!.findViewById<View>(R.id.permission_needed_layout).visibility = View.GONE
        deviceSoundList!!.visibility = View.VISIBLE
    }

    private fun showPermissionNeeded() {
        deviceSoundList!!.visibility = View.GONE
        systemProvidedSoundPage!!.findViewById<View>(R.id.permission_needed_layout).visibility = View.VISIBLE
    }

    /**
     * Dialog built on the activity's context; outer exposes the activity to
     * SoundSettingClickListener, which is attached to the dialog's choose_btn.
     */
    inner class PermissionDialog(context: Context) : BaseDialog(context) {

        val outer: RemindSoundSettingActivity get() = this@RemindSoundSettingActivity

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(2131558480)
            findViewById<Button>(R.id.choose_btn)!!.setOnClickListener(SoundSettingClickListener(this))
        }
    }

    /**
     * Keeps the URI as a string so rows can be matched with the stored preference through
     * TextUtils.equals; the Uri constructor only converts it.
     */
    class SoundItem(val name: String, val uri: String) {
        constructor(name: String, uri: Uri) : this(name, uri.toString())
    }

    /**
     * Shared by both pages over a live list, so callers must call notify methods after changing
     * deviceSounds or presetSounds.
     */
    inner class SoundListAdapter(private val sounds: List<SoundItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var itemClickListener: ItemClickListener? = null

        private inner class SoundViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {

            val nameView: TextView = itemView.findViewById(R.id.reminder_sound_name)
            val checkedView: ImageView = itemView.findViewById(R.id.checked_image)

            /**
             * layoutPosition is the row as currently drawn; clicks during a layout pass that
             * report NO_POSITION are dropped, as are clicks when no listener is set.
             */
            override fun onClick(v: View) {
                if (itemClickListener != null && layoutPosition != RecyclerView.NO_POSITION) {
                    itemClickListener!!.onItemClick(itemView, layoutPosition)
                }
            }

            init {
                // Only the container view inside the row takes clicks, not the whole itemView.
                itemView.findViewById<View>(R.id.container).setOnClickListener(this)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(this@RemindSoundSettingActivity)
                    .inflate(2131558563, parent, false)
            return SoundViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val sp = holder as SoundViewHolder
            // The check mark shows when the row's URI equals the current selection; for example,
            // with selectedPresetIndex 3 and no device index, preset row 3 is checked.
            sp.checkedView.visibility = if (TextUtils.equals(sounds[position].uri, getSelectedSoundUri())) View.VISIBLE else View.GONE
            sp.nameView.text = sounds[position].name
        }

        override fun getItemCount(): Int {
            return sounds.size
        }
    }

    private inner class SoundPagerAdapter(private val pages: MutableList<View>) : PagerAdapter() {

        /**
         * Pages are built once in onCreate and are only attached and detached here, so their lists
         * and scroll state survive paging.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(pages[position])
            return pages[position]
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(pages[position])
        }

        /**
         * Identity check, since instantiateItem returns the page view itself as the key.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun getCount(): Int {
            return pages.size
        }
    }
}
