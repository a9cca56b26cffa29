// Stand-in for ExoPlayer: the data source type and its factory type.
package r5;

public interface k_2 {

    /** A factory of data sources. */
    interface a_2 {
    }
}
