/*
 * Polls the player's engine for the playback position and reports progress to the player's
 * listener only when the whole-number percentage changes. Each run reschedules itself on the
 * player's handler 200 ms later until the player's finished flag is set. It then sends one last
 * update whose position equals the duration.
 */
package app.player.media;

import app.player.api.VideoPlayerApi;
import app.player.api.log.PlayerLogger;

public class ProgressTicker implements Runnable {

    public final VideoPlayer player;

    public ProgressTicker(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        VideoPlayerApi.PlayerListener listener = player.progressListener;
        long currentTime = player.engine.getCurrentPlaybackTime();
        long duration = player.getDuration();
        // A zero or unknown duration skips reporting, which avoids dividing by zero, but polling
        // still continues.
        if (duration > 0) {
            float percent = 100f * currentTime / duration;
            // The percentage is truncated, not rounded. For example, 4590 ms of 10000 ms gives
            // 45.9, which becomes 45, so the listener fires about once per percent.
            int currentPercent = Float.valueOf(percent).intValue();
            if (player.lastPercent != currentPercent) {
                PlayerLogger.log("TTMediaPlayer", "run: lastPercent = ", player.lastPercent, "  percent=", currentPercent);
                if (listener != null) {
                    listener.onProgressUpdate(currentTime, player.getDuration());
                }
                player.lastPercent = currentPercent;
            }
        }

        // keep polling every 200 ms until playback has finished, then report the final position
        if (!player.finished) {
            player.handler.postDelayed(this, 200);
        } else {
            if (listener != null) {
                listener.onProgressUpdate(player.getDuration(), player.getDuration());
            }
        }
    }
}
