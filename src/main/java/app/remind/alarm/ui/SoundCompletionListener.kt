/*
 * Frees the activity's shared media player once a preset preview finishes and nulls the field, so
 * the next tap builds a new one.
 */
package app.remind.alarm.ui

import android.media.MediaPlayer

class SoundCompletionListener(private val owner: SoundItemClickListener) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(player: MediaPlayer) {
        owner.activity.mediaPlayer?.release()
        owner.activity.mediaPlayer = null
    }
}
