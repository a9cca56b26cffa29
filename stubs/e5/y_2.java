// Stand-in for ExoPlayer: track groups, an empty type that listener methods name.
package e5;

public class y_2 {
}
