/*
 * When a sound finishes playing, releases the media player stored on the activity and clears that
 * field, so the next tap builds a new player.
 */
package app.pet.restore

import android.media.MediaPlayer

class SoundCompletionListener(private val owner: SystemSoundClickListener) : MediaPlayer.OnCompletionListener {
  override fun onCompletion(mediaPlayer: MediaPlayer?) {
    // Releases whatever player the activity holds at that moment rather than the mediaPlayer
    // argument.
    if (owner.activity.mediaPlayer != null) {
      owner.activity.mediaPlayer!!.release()
    }
    owner.activity.mediaPlayer = null
  }
}
