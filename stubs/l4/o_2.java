// Stand-in for ExoPlayer: a timeline, an empty type that listener methods name.
package l4;

public class o_2 {
}
