/*
 * Holds one process-wide flag; volatile makes updates visible across threads.
 */
package app.player.media;

public class PlayerConfig {
    public static volatile boolean enabled = false;
}
