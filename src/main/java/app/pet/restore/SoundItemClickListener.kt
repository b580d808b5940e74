/*
 * Handles taps on the built-in sound list by playing a preview and moving the selection to the
 * tapped sound. Any preview still playing is stopped and released first. A new MediaPlayer is then
 * prepared synchronously and started at the music stream's current volume ratio. Afterwards the
 * old and new built-in rows are redrawn, any system-sound selection is cleared, and the choice is
 * logged.
 */
package app.pet.restore

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.view.View
import app.analytics.AnalyticsTracker
import app.ui.ItemClickListener
import app.report.ErrorReporter
import com.prinotec.waterpal.main.me.setting.DrinkSoundSettingActivity
import java.io.IOException

class SoundItemClickListener(val activity: DrinkSoundSettingActivity): ItemClickListener {
    override fun onItemClick(view: View, position: Int) {
        // Out-of-range positions are ignored before any player or selection changes.
        if (position < 0 || position >= activity.builtinSounds.size) return
        // A player that already finished was released and nulled by PlaybackCompletionListener.
        if (activity.mediaPlayer != null && activity.mediaPlayer!!.isPlaying) {
            activity.mediaPlayer!!.stop()
            activity.mediaPlayer!!.release()
            activity.mediaPlayer = null
        }

        try {
            activity.mediaPlayer = MediaPlayer()
            activity.mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
            activity.mediaPlayer?.setDataSource(activity, Uri.parse(activity.builtinSounds[position].soundUriString))
            // Blocks until the source is ready; a bad source throws IOException, caught below.
            activity.mediaPlayer?.prepare()
            activity.mediaPlayer?.setOnCompletionListener(PlaybackCompletionListener(this))

            // Play the preview at the current music stream volume.
            val audioManager: AudioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            // Ratio in 0..1 as setVolume expects; e.g. level 6 of a maximum 15 gives 0.4 on both
            // channels.
            val volume = (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / max.toFloat())
            activity.mediaPlayer?.setVolume(volume, volume)
            activity.mediaPlayer?.start()
        } catch (ioe: IOException) {
            ErrorReporter.report(ioe)
        } catch (se: SecurityException) {
            ErrorReporter.report(se)
        }

        // -1 means no built-in sound was selected; otherwise the old row is redrawn to drop its
        // highlight.
        if (activity.selectedBuiltinIndex != -1) {
            activity.builtinSoundAdapter!!.notifyItemChanged(activity.selectedBuiltinIndex)
        }
        activity.builtinSoundAdapter!!.notifyItemChanged(position)
        activity.selectedBuiltinIndex = position

        // Built-in and system selections exclude each other, so picking a built-in sound clears
        // the system one.
        if (activity.selectedSystemIndex != -1) {
            activity.systemSoundAdapter!!.notifyItemChanged(activity.selectedSystemIndex)
            activity.selectedSystemIndex = -1
        }
        AnalyticsTracker.trackEvent(activity, "drink_sound_page_action", "sound_selector_clicked", activity.builtinSounds[position].soundName)
    }
}
