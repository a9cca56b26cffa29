// Stand-in for ExoPlayer: the default extractors factory; MediaPlayer does the demuxing, so it holds nothing.
package q4;

public class e_2 {

    public e_2() {
    }
}
