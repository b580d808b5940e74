/*
 * When playback completes, releases the player held in RemindMessageProvider, not the one passed
 * in, and clears that slot.
 */
package app.remind

import android.media.MediaPlayer

/**
 * 声音播放完成的监听器
 */
object SoundCompletionListener : MediaPlayer.OnCompletionListener {

    override fun onCompletion(player: MediaPlayer?) {
        RemindMessageProvider.mediaPlayer?.release()
        RemindMessageProvider.mediaPlayer = null
    }
}
