// Stand-in for ExoPlayer: a media format, an empty type that listener methods name.
package l4;

public class j_2 {
}
