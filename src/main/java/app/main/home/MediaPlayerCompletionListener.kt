/*
 * Releases the home fragment's media player once playback completes.
 */
package app.main.home

import android.media.MediaPlayer

class MediaPlayerCompletionListener(private val owner: HomeFragment) : MediaPlayer.OnCompletionListener {

    override fun onCompletion(mediaPlayer: MediaPlayer?) {
        val player = owner.mediaPlayer
        if (player != null) {
            player.release()
        }

        // Nulling the field keeps a released player from being used again.
        owner.mediaPlayer = null
    }
}
