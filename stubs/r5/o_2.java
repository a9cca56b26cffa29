// Stand-in for ExoPlayer: the default bandwidth meter; MediaPlayer does its own buffering, so it holds nothing.
package r5;

public class o_2 {

    public o_2() {
    }
}
