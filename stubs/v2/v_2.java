// Stand-in for Glide's resource: an empty type for a decoded resource.
package v2;

/**
 * A decoded resource of type Z (empty: nothing calls into it).
 */
public interface v_2<Z> {
}
