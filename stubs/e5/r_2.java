// Stand-in for ExoPlayer: media source events; its nested load info and load data are empty types.
package e5;

public class r_2 {

    /** Load event info (empty). */
    public static class b_2 {
    }

    /** Media load data (empty). */
    public static class c_2 {
    }
}
