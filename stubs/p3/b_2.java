// Stand-in for Glide's array map subclass: the same map as w.a_2.
package p3;

/**
 * Same as {@link w.a_2}.
 */
public final class b_2<K, V> extends w.a_2<K, V> {
}
