package v3;

/**
 * Listener slot of PlaybackState; nothing calls into it.
 */
public interface PlaybackListener {
}
