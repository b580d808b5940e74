/*
 * Plays a tapped device sound and makes it the selected sound. It replaces any player that is
 * still playing, builds a new MediaPlayer from the sound's URI and starts it at the media stream's
 * current level. The activity's mediaPlayer field is shared with SoundCompletionListener, which
 * frees the player when playback ends. If a SecurityException occurs on Android M or later without
 * storage permission, it records the need, shows the permission dialog, moves the selection back
 * to built-in sound 0 and returns early. Otherwise it moves the selection so that only one of the
 * two lists holds it, then logs the choice.
 */
package app.pet.restore

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.view.View
import com.prinotec.waterpal.main.me.setting.DrinkSoundSettingActivity
import app.analytics.AnalyticsTracker
import app.storage.KeyValueStore
import app.report.ErrorReporter
import app.ui.ItemClickListener
import java.io.IOException

class SystemSoundClickListener(val activity: DrinkSoundSettingActivity) : ItemClickListener {
  override fun onItemClick(view: View, position: Int) {
    // Taps outside the list do nothing, so the indexing below cannot go out of range.
    if (position < 0 || position >= activity.systemSounds.size) return

    // play
    if (activity.mediaPlayer != null && activity.mediaPlayer!!.isPlaying) {
      activity.mediaPlayer!!.stop()
      activity.mediaPlayer!!.release()
      activity.mediaPlayer = null
    }
    try {
      activity.mediaPlayer = android.media.MediaPlayer()
      activity.mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
      activity.mediaPlayer?.setDataSource(activity, Uri.parse(activity.systemSounds[position].soundUriString))
      activity.mediaPlayer?.prepare()
      activity.mediaPlayer?.setOnCompletionListener(SoundCompletionListener(this))
      val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
      val mediaResourceId = AudioManager.STREAM_MUSIC
      val maxVolume = audioManager.getStreamMaxVolume(mediaResourceId)
      val currentVolume = audioManager.getStreamVolume(mediaResourceId)
      // The 1.0f factor forces float division; with current 5 and max 15 the volume is 0.333,
      // where integer division would give 0.
      var volume = 1.0f * currentVolume / maxVolume
      activity.mediaPlayer?.setVolume(volume, volume)
      activity.mediaPlayer?.start()
    } catch (e: IOException) {
      // After the IOException is reported, the method carries on and still selects and logs the
      // sound.
      ErrorReporter.report(e)
      // an IOException is never a SecurityException, so this branch never runs
      if ((e as Any) is SecurityException && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
        if (!activity.hasStoragePermission()) {
          KeyValueStore.put("MMKV_WHETHER_NEEDED_EXTERNAL_STORAGE_PERMISSION", true)
          activity.showDialog(activity.PermissionDialog(activity))
          activity.selectedSystemIndex = -1
          activity.selectedBuiltinIndex = 0
          activity.builtinSoundAdapter!!.notifyItemChanged(activity.selectedBuiltinIndex)
          return
        }
      }
    } catch (e: SecurityException) {
      ErrorReporter.report(e)
      // When permission is held, or on older Android, the exception is only reported and selection
      // continues below.
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && !activity.hasStoragePermission()) {
        KeyValueStore.put("MMKV_WHETHER_NEEDED_EXTERNAL_STORAGE_PERMISSION", true)
        activity.showDialog(activity.PermissionDialog(activity))
        // The selection falls back to built-in item 0, and that row is redrawn to show it.
        activity.selectedSystemIndex = -1
        activity.selectedBuiltinIndex = 0
        activity.builtinSoundAdapter!!.notifyItemChanged(activity.selectedBuiltinIndex)
        return
      }
    }

    // select
    if (activity.selectedSystemIndex != -1) {
      activity.systemSoundAdapter!!.notifyItemChanged(activity.selectedSystemIndex)
    }
    activity.systemSoundAdapter!!.notifyItemChanged(position)
    activity.selectedSystemIndex = position

    // Clearing the built-in selection keeps exactly one sound marked across both lists.
    if (activity.selectedBuiltinIndex != -1) {
      activity.builtinSoundAdapter!!.notifyItemChanged(activity.selectedBuiltinIndex)
      activity.selectedBuiltinIndex = -1
    }

    // record
    AnalyticsTracker.track(activity, "drink_sound_page_action",
        "sound_selector_clicked", activity.systemSounds[position].soundName)
  }
}
