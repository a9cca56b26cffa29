// Stand-in for ExoPlayer: stream metadata, an empty type that listener methods name.
package a5;

public class a_2 {
}
