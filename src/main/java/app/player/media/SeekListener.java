/*
 * Passes the engine's seek-completion result to the player's progress listener, then logs it.
 */
package app.player.media;

import app.player.api.log.PlayerLogger;

import com.bykv.vk.component.ttvideo.SeekCompletionListener;

public class SeekListener implements SeekCompletionListener {

    public final VideoPlayer player;

    public SeekListener(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onCompletion(boolean isSuccess) {
        // There is no null check on this listener, so it must be set before any seek completes.
        player.progressListener.onSeekComplete(isSuccess);
        PlayerLogger.log("TTMediaPlayer", "seekTo: ", " isSuccess =", isSuccess);
    }
}
