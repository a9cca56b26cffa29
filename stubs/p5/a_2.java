// Stand-in for ExoPlayer: the adaptive track selection and its factory (MediaPlayer picks the tracks).
package p5;

public class a_2 {

    /** Track selection factory; keeps the bandwidth meter it was given. */
    public static class a_3 {
        private final r5.o_2 bandwidthMeter;

        public a_3(r5.o_2 bandwidthMeter) {
            this.bandwidthMeter = bandwidthMeter;
        }
    }
}
