/*
 * Handles a tap on a preset sound: it stops any preview still playing, previews the tapped sound
 * on the alarm stream at the device's current alarm volume, and moves the selection highlight to
 * that row. Preset and device selections are exclusive, so choosing a preset sets the device index
 * to -1 and redraws both old rows. The activity owns the single MediaPlayer, and
 * SoundCompletionListener releases it when playback ends.
 */
package app.remind.alarm.ui

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.view.View
import app.analytics.AnalyticsTracker
import app.ui.ItemClickListener
import app.report.ErrorReporter
import com.prinotec.waterpal.module.remind.ui.RemindSoundSettingActivity
import java.io.IOException

class SoundItemClickListener(val activity: RemindSoundSettingActivity) : ItemClickListener {
    override fun onItemClick(view: View, position: Int) {
        // Positions outside presetSounds are ignored, so the index lookups below can't throw.
        if (position < 0 || position >= activity.presetSounds.size) {
            return
        }

        // Only a player that is still playing is stopped here; one that finished was already
        // released and nulled by the completion listener.
        activity.mediaPlayer.takeIf { it?.isPlaying ?: false }?.apply {
            stop()
            release()
            activity.mediaPlayer = null
        }

        try {
            activity.mediaPlayer = MediaPlayer()
            activity.mediaPlayer?.run {
                setAudioStreamType(AudioManager.STREAM_ALARM)
                setDataSource(activity, Uri.parse(activity.presetSounds[position].uri))
                prepare()
                setOnCompletionListener(SoundCompletionListener(this@SoundItemClickListener))
                val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM)
                val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM)
                // The alarm stream's level scaled to 0..1, e.g. level 5 of 7 gives about 0.71 on
                // both channels.
                val volume = currentVolume.toFloat() / maxVolume
                setVolume(volume, volume)
                start()
            }
        } catch (e: IOException) {
            ErrorReporter.report(e)
        } catch (e: SecurityException) {
            ErrorReporter.report(e)
        }

        // -1 means no preset was selected, so there is no old row to redraw.
        if (activity.selectedPresetIndex != -1) {
            activity.presetSoundAdapter!!.notifyItemChanged(activity.selectedPresetIndex)
        }

        activity.presetSoundAdapter!!.notifyItemChanged(position)
        activity.selectedPresetIndex = position

        // Selecting a preset drops any device selection, keeping the two lists exclusive.
        if (activity.selectedDeviceIndex != -1) {
            activity.deviceSoundAdapter!!.notifyItemChanged(activity.selectedDeviceIndex)
            activity.selectedDeviceIndex = -1
        }

        // Logged with the sound's name even when the preview failed.
        AnalyticsTracker.logEvent(activity, "reminder_sound_page_action", "sound_selector_clicked", activity.presetSounds[position].name)
    }
}
