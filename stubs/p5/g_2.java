// Stand-in for ExoPlayer: track selections, an empty type that listener methods name.
package p5;

public class g_2 {
}
