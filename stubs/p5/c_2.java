// Stand-in for ExoPlayer: the default track selector; keeps the factory it was given.
package p5;

public class c_2 {
    private final a_2.a_3 trackSelectionFactory;

    public c_2(a_2.a_3 trackSelectionFactory) {
        this.trackSelectionFactory = trackSelectionFactory;
    }
}
