// Stand-in for ExoPlayer: playback parameters, an empty type that listener methods name.
package l4;

public class x_2 {
}
