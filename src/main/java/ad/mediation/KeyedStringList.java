/*
 * Naming layer over SparseObjectArray: getAt(i) returns valueAt(i), and getByKey(k) returns
 * get(k), with no logic of its own.
 */
package ad.mediation;

/**
 * Values in ascending key order, read by position (getAt) or by key (getByKey).
 */
public class KeyedStringList<E> extends SparseObjectArray<E> {

    public E getAt(int index) {
        return valueAt(index);
    }

    public E getByKey(int key) {
        return get(key);
    }
}
