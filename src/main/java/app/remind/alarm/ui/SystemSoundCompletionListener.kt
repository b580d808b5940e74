/*
 * Releases and nulls the activity's shared media player when a device-sound preview ends, so the
 * next tap creates a fresh one.
 */
package app.remind.alarm.ui

import android.media.MediaPlayer

class SystemSoundCompletionListener(private val owner: SystemSoundItemClickListener) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(player: MediaPlayer) {
        owner.activity.mediaPlayer?.release()
        owner.activity.mediaPlayer = null
    }
}
