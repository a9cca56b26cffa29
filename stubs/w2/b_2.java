// Stand-in for Glide's byte array pool: an empty type passed along to header parsers.
package w2;

/**
 * A pool of byte arrays (empty: nothing calls into it).
 */
public interface b_2 {
}
