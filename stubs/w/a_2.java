// Stand-in for androidx.collection's ArrayMap under its short name, with short names for its index calls.
package w;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

/**
 * An {@link ArrayMap} with {@code i} key at, {@code m} value at and {@code j} put all.
 */
public class a_2<K, V> extends ArrayMap<K, V> {

    /** Returns the key at the given index. */
    public K i(int index) {
        return keyAt(index);
    }

    /** Returns the value at the given index. */
    public V m(int index) {
        return valueAt(index);
    }

    /** Puts every mapping of the given map into this one. */
    public void j(SimpleArrayMap<? extends K, ? extends V> map) {
        putAll(map);
    }
}
