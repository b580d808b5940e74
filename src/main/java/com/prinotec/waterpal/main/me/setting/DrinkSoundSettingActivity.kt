/*
 * Shows two pages of drink reminder sounds, a fixed list bundled in the app and a list read from
 * the device, and saves the chosen sound and the on/off switch to DrinkSettings. The device list
 * holds notification ringtones first, then (with storage permission) local audio files;
 * systemSoundCount marks where the files begin. Loading runs on a private HandlerThread, while
 * selection indices, adapters and the pager are touched on the main thread. Each list has its own
 * selected index, -1 meaning none; getSelectedSoundUri resolves them in a fixed order, and both
 * adapters and saveSoundSettings depend on it. Settings are written only when the user leaves via
 * back.
 */
package com.prinotec.waterpal.main.me.setting

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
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
import app.base.BaseDialog
import app.storage.KeyValueStore
import app.ui.BaseActivity
import app.ui.ItemClickListener
import app.drink.store.DrinkSettings
import app.pet.restore.TabPageChangeListener as PageChangeListener
import app.pet.restore.PermissionPollHandler
import app.pet.restore.SoundItemClickListener
import app.pet.restore.SoundSettingRefreshTask
import app.pet.restore.StoragePermissionClickListener
import app.pet.restore.SystemSoundClickListener
import app.analytics.AnalyticsTracker as Analytics
import java.io.File

class DrinkSoundSettingActivity : BaseActivity() {

  /**
   * Bound to the main looper so its delayed messages run on the UI thread; all pending messages
   * are dropped in onDestroy and relaunch.
   */
  @SuppressLint("HandlerLeak")
  val mainHandler = PermissionPollHandler(this, Looper.getMainLooper())

  private var systemProvidedSoundPage: View? = null
  private var builtinSoundPage: View? = null
  private var soundPager: ViewPager? = null
  var systemSoundList: RecyclerView? = null
  private var builtinSoundList: RecyclerView? = null
  var systemSoundAdapter: SoundListAdapter? = null
  var builtinSoundAdapter: SoundListAdapter? = null
  /**
   * Number of ringtone entries at the front of systemSounds; any index at or above it is a local
   * media file.
   */
  private var systemSoundCount = 0

  /**
   * Worker handler and thread used for sound loading; the thread is quit in onDestroy.
   */
  private var workHandler: Handler? = null
  private var workThread: HandlerThread? = null

  val systemSounds: MutableList<SoundItem> = mutableListOf()
  val builtinSounds: MutableList<SoundItem> = mutableListOf()
  /**
   * Index into systemSounds of the chosen sound, or -1; it takes priority over
   * selectedBuiltinIndex when both are set.
   */
  var selectedSystemIndex = -1
  var selectedBuiltinIndex = -1

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_drink_sound_setting)

    val toolbar = findViewById<Toolbar>(R.id.toolbar)
    setSupportActionBar(toolbar)
    supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    supportActionBar!!.setDisplayShowTitleEnabled(false)
    toolbar.navigationIcon =
        VectorDrawableCompat.create(resources, R.drawable.ic_arrow_back_5f5d5c_24dp, null)
    toolbar.setNavigationOnClickListener { onBackPressed() }
    val toolbarTitle = findViewById<AppCompatTextView>(R.id.toolbarTitle)
    toolbarTitle.text = getString(R.string.drink_sound_setting_title)

    val soundEnabledCheckBox = findViewById<CheckBox>(R.id.drinkSoundEnableCheckBox)
    soundEnabledCheckBox.isChecked = DrinkSettings.isSoundEnabled()

    // The worker thread must exist before the refresh task is posted below, otherwise workHandler
    // is still null and the post is skipped.
    workThread = HandlerThread("main_process_sounds_work_thread")
        .apply {
          start()
          workHandler = Handler(looper)
        }
    // Each bundled sound is addressed by an android.resource URI built from the package name and
    // raw resource id, so it matches the string stored in DrinkSettings.
    builtinSounds.add(SoundItem(
        "倒水1",
        "android.resource://${packageName}/${R.raw.sound}"
    ))
    builtinSounds.add(SoundItem(
        "倒水2",
        "android.resource://${packageName}/${R.raw.sound2}"
    ))
    builtinSounds.add(SoundItem(
        "水滴1",
        "android.resource://${packageName}/${R.raw.water1}"
    ))
    builtinSounds.add(SoundItem(
        "水滴2",
        "android.resource://${packageName}/${R.raw.water2}"
    ))
    builtinSounds.add(SoundItem(
        "水滴3",
        "android.resource://${packageName}/${R.raw.water3}"
    ))
    builtinSounds.add(SoundItem(
        "气泡1",
        "android.resource://${packageName}/${R.raw.bubble1}"
    ))
    builtinSounds.add(SoundItem(
        "气泡2",
        "android.resource://${packageName}/${R.raw.bubble2}"
    ))
    builtinSounds.add(SoundItem(
        "叮咚",
        "android.resource://${packageName}/${R.raw.dingdang}"
    ))
    builtinSounds.add(SoundItem(
        "叮铃1",
        "android.resource://${packageName}/${R.raw.bell1}"
    ))
    builtinSounds.add(SoundItem(
        "叮铃2",
        "android.resource://${packageName}/${R.raw.bell2}"
    ))
    builtinSounds.add(SoundItem(
        "叮铃3",
        "android.resource://${packageName}/${R.raw.bell3}"
    ))
    builtinSounds.add(SoundItem(
        "叮叮叮",
        "android.resource://${packageName}/${R.raw.dingding}"
    ))
    builtinSounds.add(SoundItem(
        "机场",
        "android.resource://${packageName}/${R.raw.airport}"
    ))
    builtinSounds.add(SoundItem(
        "可爱",
        "android.resource://${packageName}/${R.raw.ke_ai}"
    ))
    builtinSounds.add(SoundItem(
        "空灵",
        "android.resource://${packageName}/${R.raw.kong_ling}"
    ))
    builtinSounds.add(SoundItem(
        "木琴",
        "android.resource://${packageName}/${R.raw.mu_qin}"
    ))
    builtinSounds.add(SoundItem(
        "响亮",
        "android.resource://${packageName}/${R.raw.xiang_liang}"
    ))
    builtinSounds.add(SoundItem(
        "蜡笔小新",
        "android.resource://${packageName}/${R.raw.lb_xiao_xin}"
    ))
    builtinSounds.add(SoundItem(
        "皮卡丘",
        "android.resource://${packageName}/${R.raw.pi_ka_qiu}"
    ))
    builtinSounds.add(SoundItem(
        "哆啦A梦",
        "android.resource://${packageName}/${R.raw.dora_a_mong}"
    ))
    builtinSounds.add(SoundItem(
        "哈利波特",
        "android.resource://${packageName}/${R.raw.harry_potter}"
    ))
    builtinSounds.add(SoundItem(
        "超级玛丽",
        "android.resource://${packageName}/${R.raw.super_mario}"
    ))

    // Posted before the pages and adapters are built, so anything the task does on the main thread
    // will find them in place.
    workHandler?.post(SoundSettingRefreshTask(this))
    pageViews = mutableListOf()
    LayoutInflater.from(this)
        .run {
          builtinSoundPage = inflate(R.layout.layout_sound_list, null)
          systemProvidedSoundPage = inflate(R.layout.layout_system_sound_list, null)
        }
    // The adapter reads builtinSounds itself, so later changes to that list need only a notify
    // call.
    builtinSoundAdapter = SoundListAdapter(builtinSounds)
        .apply { itemClickListener = SoundItemClickListener(this@DrinkSoundSettingActivity) }
    builtinSoundList =
        builtinSoundPage?.findViewById<RecyclerView?>(R.id.sound_list)
            ?.apply {
              adapter = builtinSoundAdapter
              setHasFixedSize(true)
              layoutManager =
                  LinearLayoutManager(this@DrinkSoundSettingActivity, LinearLayoutManager.VERTICAL, false)
            }
    (builtinSoundList?.itemAnimator as SimpleItemAnimator?)!!.supportsChangeAnimations = false
    systemSoundAdapter = SoundListAdapter(systemSounds)
        .apply { itemClickListener = SystemSoundClickListener(this@DrinkSoundSettingActivity) }
    systemSoundList =
        systemProvidedSoundPage?.findViewById<RecyclerView?>(R.id.sound_list)
            ?.apply {
              adapter = systemSoundAdapter
              setHasFixedSize(true)
              layoutManager =
                  LinearLayoutManager(this@DrinkSoundSettingActivity, LinearLayoutManager.VERTICAL, false)
            }
    (systemSoundList?.itemAnimator as SimpleItemAnimator?)!!.supportsChangeAnimations = false
    // The button on the permission-needed layout opens PermissionDialog.
    systemProvidedSoundPage
        ?.findViewById<Button>(R.id.go_settings_btn)
        ?.setOnClickListener { PermissionDialog(this).show() }
    // The permission-needed layout is shown only when the stored flag is set, the device is on API
    // 23 or later, and read-storage permission is missing; otherwise the list is visible.
    if (KeyValueStore.getBoolean("MMKV_WHETHER_NEEDED_EXTERNAL_STORAGE_PERMISSION", false) &&
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
        !hasStoragePermission()
    ) {
      showPermissionNeeded()
    } else {
      showSystemSoundList()
    }
    // Page order defines tab order: index 0 is the built-in list and index 1 is the device list,
    // matching the tab views and the currentItem values used in selectCurrentSound.
    pageViews!!.apply {
      add(builtinSoundPage!!)
      add(systemProvidedSoundPage!!)
    }
    soundPager = findViewById<ViewPager>(R.id.sound_pager)
        ?.apply {
          adapter = SoundPagerAdapter(pageViews!!)
          addOnPageChangeListener(PageChangeListener(this@DrinkSoundSettingActivity))
        }
    findViewById<TabLayout>(R.id.sound_tabLayout)
        .apply {
          setupWithViewPager(soundPager)
          setTabMode(TabLayout.MODE_FIXED)
          val tab1View = LayoutInflater.from(this@DrinkSoundSettingActivity)
              .inflate(R.layout.tab_item_sound_builtin, null)
          val tab2View = LayoutInflater.from(this@DrinkSoundSettingActivity)
              .inflate(R.layout.tab_item_sound_system, null)
          tabViews = SparseArray<View>().apply {
            put(0, tab1View)
            put(1, tab2View)
          }
          // Only tabs with a matching key in tabViews get a custom view, so any extra tab keeps
          // its default look.
          for (i in 0 until tabCount) {
            getTabAt(i)?.let {
              if (tabViews!!.indexOfKey(i) >= 0) {
                it.customView = tabViews!!.get(i)
              }
            }
          }
        }
    Analytics.logEvent(this, "drink_sound_page_viewed", "drink_sound_page_viewed")
  }

  /**
   * super runs first, but the activity and its views still exist, so saveSoundSettings can still
   * read the checkbox.
   */
  override fun onBackPressed() {
    super.onBackPressed()
    saveSoundSettings()
  }

  override fun onDestroy() {
    super.onDestroy()
    mediaPlayer?.takeIf { it.isPlaying }
        ?.run {
          stop()
          release()
          mediaPlayer = null
        }
    mainHandler.removeCallbacksAndMessages(null)
    workHandler?.removeCallbacksAndMessages(null)
    workThread?.quit()
  }

  /**
   * Stores the switch state and the resolved URI, then sets the custom-audio flag: a built-in
   * choice clears it, and a system choice sets it only for a local file. Example: with 12
   * ringtones, systemSoundCount is 12, so index 14 sets it and index 3 clears it.
   */
  fun saveSoundSettings() {
    val soundEnabledCheckBox = findViewById<CheckBox>(R.id.drinkSoundEnableCheckBox)
    DrinkSettings.setSoundEnabled(soundEnabledCheckBox.isChecked)
    val uri = getSelectedSoundUri()
    DrinkSettings.setDrinkSoundUri(uri)
    // system entries at or after systemSoundCount are local media files
    selectedBuiltinIndex.takeUnless { it == -1 }
        ?.run { DrinkSettings.setSoundUseCustomAudio(false) }
        ?: run {
          selectedSystemIndex.takeUnless { it == -1 }
              ?.run { DrinkSettings.setSoundUseCustomAudio(this >= systemSoundCount) }
              ?: DrinkSettings.setSoundUseCustomAudio(false)
        }
  }

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // A result with no entries, for example an interrupted request, changes nothing.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (grantResults.isEmpty()) return
      if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        showSystemSoundList()
        // loadSystemSounds appends to the list, so the old entries are counted first and removed
        // afterward on the UI thread. Example: 5 old ringtones, then 5 ringtones plus 3 files
        // appended gives 13 items and a count of 10; removing 5 leaves 8 items and a count of 5,
        // and a selected index of 7 becomes 2.
        workHandler?.post {
          val oldSize = systemSounds.size
          loadSystemSounds()
          runOnUiThread {
            systemSounds.subList(0, oldSize).clear()
            systemSoundCount -= oldSize
            if (selectedSystemIndex >= oldSize) selectedSystemIndex -= oldSize
            systemSoundAdapter?.notifyDataSetChanged()
          }
        }
      } else {
        // No rationale is shown once the user has chosen not to be asked again, so two delayed
        // messages go to mainHandler, one after 2 seconds and one after 60 seconds.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
          mainHandler.sendEmptyMessageDelayed(200, 1000L * 2)
          mainHandler.sendEmptyMessageDelayed(201, 1000L * 60)
          if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                  Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // The stored first-denial flag defaults to true and is set to false on the first such
            // denial; both checks use the value read before that write, so the first denial only
            // records the flag and later ones open this app's system settings page.
            KeyValueStore.getBoolean("MMKV_IS_FIRST_DENIED_EXTERNAL_STORAGE_PERMISSION",
                true).also {
              if (it)
                KeyValueStore.putBoolean("MMKV_IS_FIRST_DENIED_EXTERNAL_STORAGE_PERMISSION",
                    false)
            }
                .also {
                  if (!it)
                    startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:$packageName")))
                }
          }
        }
      }
    }
  }

  /**
   * Reuses the existing instance at the top of the task instead of stacking a new one, and drops
   * pending messages so earlier delayed work does not run against the old state.
   */
  fun relaunch() {
    val intent = Intent(this, DrinkSoundSettingActivity::class.java)
        .apply {
          addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
          if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    startActivity(intent)
    mainHandler.removeCallbacksAndMessages(null)
  }

  /**
   * Resolution order: the system selection, then the built-in selection, then the URI already
   * saved, so an untouched screen keeps showing the stored sound as checked.
   */
  fun getSelectedSoundUri() = selectedSystemIndex
      .takeUnless { it == -1 }
      ?.run { systemSounds[this].soundUriString } ?: run {
        selectedBuiltinIndex
            .takeUnless { it == -1 }
            ?.run { builtinSounds[this].soundUriString } ?: DrinkSettings.getDrinkSoundUri()
      }

  /**
   * This and showPermissionNeeded toggle between the device list and the permission-needed layout
   * on the second page.
   */
  fun showSystemSoundList() {
    systemProvidedSoundPage!!.findViewById<View>(R.id.permission_needed_layout).visibility = View.GONE
    systemSoundList!!.visibility = View.VISIBLE
  }

  fun showPermissionNeeded() {
    systemSoundList!!.visibility = View.GONE
    systemProvidedSoundPage!!.findViewById<View>(R.id.permission_needed_layout).visibility = View.VISIBLE
  }

  /**
   * Built-in sounds are searched first and a match returns at once on page 0; only if none matches
   * is the device list searched, on page 1. Changing only the selected row saves a full list
   * redraw.
   */
  fun selectCurrentSound() {
    val currentUri = DrinkSettings.getDrinkSoundUri()
    val count1 = builtinSounds.size
    for (i in 0 until count1) {
      val sound = builtinSounds[i]
      if (TextUtils.equals(sound.soundUriString, currentUri)) {
        soundPager!!.currentItem = 0
        selectedBuiltinIndex = i
        builtinSoundAdapter!!.notifyItemChanged(selectedBuiltinIndex)
        builtinSoundList!!.scrollToPosition(selectedBuiltinIndex)
        return
      }
    }
    val count2 = systemSounds.size
    for (i in 0 until count2) {
      val sound = systemSounds[i]
      if (TextUtils.equals(sound.soundUriString, currentUri)) {
        soundPager!!.currentItem = 1
        selectedSystemIndex = i
        systemSoundAdapter!!.notifyItemChanged(selectedSystemIndex)
        systemSoundList!!.scrollToPosition(selectedSystemIndex)
      }
    }
  }

  /**
   * Appends to systemSounds; it does not clear the list first, so the caller must remove stale
   * entries. Failures are only printed and leave whatever was added so far.
   */
  fun loadSystemSounds() {
    val ringtoneManager = RingtoneManager(this)
        .apply { setType(RingtoneManager.TYPE_NOTIFICATION) }
    val ringtoneCursor = ringtoneManager.cursor
    try {
      while (ringtoneCursor.moveToNext()) {
        // Rows with an empty URI column are skipped; the stored string comes from getRingtoneUri
        // at the cursor position.
        if (!TextUtils.isEmpty(ringtoneCursor.getString(RingtoneManager.URI_COLUMN_INDEX))) {
          val title = ringtoneCursor.getString(RingtoneManager.TITLE_COLUMN_INDEX)
          val uri = ringtoneManager.getRingtoneUri(ringtoneCursor.position)
              .toString()
          systemSounds.add(SoundItem(title, uri))
        }
      }
      ringtoneCursor.close()
    } catch (e: Exception) {
      e.printStackTrace()
    }
    // Set after the ringtone pass and before local files are added, which fixes the split used by
    // saveSoundSettings.
    systemSoundCount = systemSounds.size
    // Local audio is queried only when storage can be read, sorted by title key, and stored with
    // the DATA column, a file path rather than a content URI.
    val localCursor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasStoragePermission()) null
        else contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
        null, null, null, MediaStore.Audio.Media.TITLE_KEY)
    if (localCursor != null) {
      try {
        while (localCursor.moveToNext()) {
          systemSounds.add(SoundItem(
              localCursor.getString(localCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)),
              localCursor.getString(localCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA))
          ))
        }
        localCursor.close()
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
    // A saved custom file that no longer exists or can no longer be read is replaced by the first
    // bundled sound, and the custom flag is cleared.
    if (DrinkSettings.isSoundUseCustomAudio()) {
      val uri = DrinkSettings.getDrinkSoundUri()
      if (!File(uri).exists() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasStoragePermission())) {
        DrinkSettings.setDrinkSoundUri("android.resource://$packageName/${R.raw.sound}")
        DrinkSettings.setSoundUseCustomAudio(false)
      }
    }
  }

  @RequiresApi(Build.VERSION_CODES.M)
  fun hasStoragePermission() =
      ContextCompat.checkSelfPermission(
          this,
          Manifest.permission.READ_EXTERNAL_STORAGE
      ) == PackageManager.PERMISSION_GRANTED

  /**
   * Asks only when permission is missing; the answer arrives in onRequestPermissionsResult with
   * request code 100.
   */
  @RequiresApi(Build.VERSION_CODES.M)
  fun requestStoragePermission() {
    if (!hasStoragePermission()) {
      ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 100)
    }
  }

  /**
   * A display name plus the URI string, which is the key used to compare entries against saved
   * settings.
   */
  inner class SoundItem(val soundName: String, val soundUriString: String)

  /**
   * Holds a reference to the activity's list rather than a copy, so adding to or removing from
   * that list shows up after a notify call.
   */
  inner class SoundListAdapter(soundList: MutableList<SoundItem>) :
      RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items: MutableList<SoundItem> = soundList
    var itemClickListener: ItemClickListener? = null

    inner class SoundViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

      val nameText: TextView
      val checkedImage: ImageView

      override fun onClick(v: View) {
        // Clicks arriving while the holder has no layout position, for example during a layout
        // pass, are ignored.
        itemClickListener?.takeIf { layoutPosition != -1 }
            ?.onItemClick(this.itemView, layoutPosition)
      }

      init {
        itemView.findViewById<View>(R.id.item_layout).setOnClickListener(this)
        nameText = itemView.findViewById(R.id.reminder_sound_name)
        checkedImage = itemView.findViewById(R.id.checked_image)
      }
    }

    /**
     * The check mark depends on getSelectedSoundUri, so changing a selection index and notifying
     * the affected rows is enough to move it.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
      (holder as SoundViewHolder).apply {
        checkedImage.visibility =
            if (TextUtils.equals(items[position].soundUriString, getSelectedSoundUri())) {
              View.VISIBLE
            } else {
              View.GONE
            }
        nameText.text = items[position].soundName
      }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        SoundViewHolder(
            LayoutInflater.from(this@DrinkSoundSettingActivity)
                .inflate(R.layout.layout_reminder_sound, parent, false)
        )

    override fun getItemCount() = items.size
  }

  /**
   * Opens from the device page button; its own button's click handling is passed to
   * StoragePermissionClickListener.
   */
  inner class PermissionDialog : BaseDialog {

    constructor(context: Context) : super(context)

    val activity get() = this@DrinkSoundSettingActivity

    override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      setContentView(R.layout.dialog_storage_permission)
      findViewById<Button>(R.id.go_settings_btn)!!.setOnClickListener(
          StoragePermissionClickListener(this))
    }
  }

  /**
   * Released in onDestroy only if it is still playing at that moment.
   */
  var mediaPlayer: MediaPlayer? = null
  var tabViews: SparseArray<View>? = null
  private var pageViews: MutableList<View>? = null

  /**
   * Each page object is the View itself, so isViewFromObject compares by identity, and pages are
   * added to and removed from the container as the pager asks.
   */
  private inner class SoundPagerAdapter(viewList: MutableList<View>) : PagerAdapter() {

    private val views: MutableList<View> = viewList
    override fun getCount() = views.size
    override fun isViewFromObject(view: View, `object`: Any) = view === `object`
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
      container.addView(views[position])
      return views[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
      container.removeView(views[position])
    }
  }
}
