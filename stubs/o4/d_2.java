// Stand-in for ExoPlayer: decoder counters, an empty type that listener methods name.
package o4;

public class d_2 {
}
