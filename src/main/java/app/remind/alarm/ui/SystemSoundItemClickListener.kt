/*
 * Handles a tap on a device sound: it stops a preview that is playing, previews the tapped sound's
 * URI on the alarm stream at the current alarm volume, and moves the selection from any preset to
 * this row. A SecurityException while opening the sound on M or later without storage permission
 * instead sets a permission-needed flag in KeyValueStore, shows PermissionDialog and falls back to
 * preset 0. The activity owns the one MediaPlayer, which SystemSoundCompletionListener frees when
 * playback ends.
 */
package app.remind.alarm.ui

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.view.View
import app.analytics.AnalyticsTracker
import app.ui.ItemClickListener
import app.report.ErrorReporter
import app.storage.KeyValueStore
import com.prinotec.waterpal.module.remind.ui.RemindSoundSettingActivity
import java.io.IOException
import unnamed.RemindSoundDialogListener

class SystemSoundItemClickListener(val activity: RemindSoundSettingActivity) : ItemClickListener {
    override fun onItemClick(view: View, position: Int) {
        // Taps outside deviceSounds are ignored, keeping the index lookups below in range.
        if (position < 0 || position >= activity.deviceSounds.size) {
            return
        }

        // A preview that is still playing is stopped and freed before the shared player is
        // replaced.
        activity.mediaPlayer.takeIf { it?.isPlaying ?: false }?.apply {
            stop()
            release()
            activity.mediaPlayer = null
        }

        try {
            activity.mediaPlayer = MediaPlayer()
            activity.mediaPlayer?.run {
                setAudioStreamType(AudioManager.STREAM_ALARM)
                // Opening and preparing the URI is where the IOException or SecurityException
                // handled below can arise.
                setDataSource(activity, Uri.parse(activity.deviceSounds[position].uri))
                prepare()
                setOnCompletionListener(SystemSoundCompletionListener(this@SystemSoundItemClickListener))
                val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM)
                val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM)
                // E.g. alarm level 3 of 7 gives a volume of about 0.43 on both channels.
                val volume = currentVolume.toFloat() / maxVolume
                setVolume(volume, volume)
                start()
            }
        } catch (e: IOException) {
            // The failure is reported; unless the branch below returns, the tapped row is still
            // selected.
            ErrorReporter.report(e)

            if ((e as Exception) is SecurityException &&
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    !activity.hasStoragePermission()) {
                KeyValueStore.put("MMKV_WHETHER_NEEDED_EXTERNAL_STORAGE_PERMISSION", true)
                activity.showDialog(activity.PermissionDialog(activity).apply {
                    setAntiLeakOnDismissListener { RemindSoundDialogListener(0, this@SystemSoundItemClickListener).invoke(it) }
                })
                activity.selectedDeviceIndex = -1
                activity.selectedPresetIndex = 0
                activity.presetSoundAdapter!!.notifyItemChanged(activity.selectedPresetIndex)
                return
            }
        } catch (e: SecurityException) {
            ErrorReporter.report(e)

            // Without storage access the system sound can't play: ask for it and fall back to the first preset sound
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !activity.hasStoragePermission()) {
                // The flag is stored before the dialog shows; on dismiss,
                // RemindSoundDialogListener receives code 1 and this click listener.
                KeyValueStore.put("MMKV_WHETHER_NEEDED_EXTERNAL_STORAGE_PERMISSION", true)
                activity.showDialog(activity.PermissionDialog(activity).apply {
                    setAntiLeakOnDismissListener { RemindSoundDialogListener(1, this@SystemSoundItemClickListener).invoke(it) }
                })
                // Fallback selection is no device row and preset 0; only that preset row is
                // redrawn, and the return skips the selection and analytics steps below.
                activity.selectedDeviceIndex = -1
                activity.selectedPresetIndex = 0
                activity.presetSoundAdapter!!.notifyItemChanged(activity.selectedPresetIndex)
                return
            }
        }

        // Redraws the previously selected device row, if any, before the new one is highlighted.
        if (activity.selectedDeviceIndex != -1) {
            activity.deviceSoundAdapter!!.notifyItemChanged(activity.selectedDeviceIndex)
        }

        activity.deviceSoundAdapter!!.notifyItemChanged(position)
        activity.selectedDeviceIndex = position

        // Choosing a device sound clears any preset selection, keeping the two lists exclusive.
        if (activity.selectedPresetIndex != -1) {
            activity.presetSoundAdapter!!.notifyItemChanged(activity.selectedPresetIndex)
            activity.selectedPresetIndex = -1
        }

        // Reached after a successful preview or after any failure that did not return above.
        AnalyticsTracker.logEvent(activity, "reminder_sound_page_action", "sound_selector_clicked", activity.deviceSounds[position].name)
    }
}
