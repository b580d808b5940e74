/*
 * Frees the preview player once playback finishes and clears the activity's reference, so the next
 * tap builds a new player.
 */
package app.pet.restore

import android.media.MediaPlayer

class PlaybackCompletionListener(val owner: SoundItemClickListener): MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer?) {
        owner.activity.mediaPlayer?.release()
        owner.activity.mediaPlayer = null
    }
}
