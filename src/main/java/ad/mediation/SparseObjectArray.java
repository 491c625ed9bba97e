/*
 * Maps int keys to objects with two parallel arrays kept sorted by key, so lookups are binary
 * searches over the first size slots. Deletion only marks a slot with DELETED and sets
 * needsCompaction. compact later removes those slots, and every index-based reader runs it first,
 * so indices count only live entries. put and append reuse a marked slot or grow the arrays, and
 * compact only when the arrays are full.
 */
package ad.mediation;

public class SparseObjectArray<E> implements Cloneable {

    /**
     * Marker for a removed value; it is compared by identity, so it cannot clash with any stored
     * value.
     */
    private static final Object DELETED = new Object();

    private boolean needsCompaction = false;
    private int[] keys;
    private Object[] values;
    private int size;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public SparseObjectArray() {
        this(10);
    }

    /**
     * A capacity of 0 reuses the ObjectUtils empty arrays, so the first put must grow them.
     */
    public SparseObjectArray(int initialCapacity) {
        if (initialCapacity == 0) {
            keys = ObjectUtils.EMPTY_INTS;
            values = ObjectUtils.EMPTY_OBJECTS;
        } else {
            initialCapacity = ObjectUtils.idealIntArraySize(initialCapacity);
            keys = new int[initialCapacity];
            values = new Object[initialCapacity];
        }
        size = 0;
    }

    @SuppressWarnings("unchecked")
    public SparseObjectArray<E> copy() {
        SparseObjectArray<E> clone = null;
        try {
            clone = (SparseObjectArray<E>) super.clone();
            clone.keys = keys.clone();
            clone.values = values.clone();
        } catch (CloneNotSupportedException cnse) {
            throw new AssertionError(cnse);
        }
        return clone;
    }

    @androidx.annotation.Nullable
    public E get(int key) {
        return get(key, null);
    }

    @SuppressWarnings("unchecked")
    public E get(int key, E valueIfKeyNotFound) {
        int i = ObjectUtils.binarySearch(keys, size, key);
        if (i < 0 || values[i] == DELETED) {
            return valueIfKeyNotFound;
        } else {
            return (E) values[i];
        }
    }

    public void delete(int key) {
        int i = ObjectUtils.binarySearch(keys, size, key);
        if (i >= 0) {
            if (values[i] != DELETED) {
                values[i] = DELETED;
                needsCompaction = true;
            }
        }
    }


    public void remove(int key) {
        delete(key);
    }

    /**
     * index is a raw slot position; no compaction runs first, so after earlier deletes it can
     * differ from the index keyAt uses.
     */
    public void removeAt(int index) {
        if (values[index] != DELETED) {
            values[index] = DELETED;
            needsCompaction = true;
        }
    }


    public void removeRange(int index, int size) {
        int end = Math.min(this.size, index + size);
        for (int i = index; i < end; i++) {
            removeAt(i);
        }
    }

    /**
     * Slides live entries down over marked slots in one pass, keeping key order, and nulls vacated
     * value slots so removed objects can be collected; capacity is unchanged.
     */
    private void compact() {
        int oldCount = size;
        int[] keys = this.keys;
        Object[] values = this.values;
        int newCount = 0;
        for (int oldSlot = 0; oldSlot < oldCount; oldSlot++) {
            Object value = values[oldSlot];
            if (value != DELETED) {
                if (oldSlot != newCount) {
                    keys[newCount] = keys[oldSlot];
                    values[newCount] = value;
                    values[oldSlot] = null;
                }
                newCount++;
            }
        }
        needsCompaction = false;
        size = newCount;
    }

    /**
     * For a new key, i becomes the insertion point: with keys {1,3,5}, put(4) gives i=2, so 5
     * shifts to slot 3 and 4 goes into slot 2.
     */
    public void put(int key, E value) {
        int i = ObjectUtils.binarySearch(keys, size, key);
        if (i >= 0) {
            values[i] = value;
        } else {
            i = ~i;
            // Reusing a marked slot keeps the order, because keys[i] is the first larger key and
            // keys[i-1] is smaller.
            if (i < size && values[i] == DELETED) {
                keys[i] = key;
                values[i] = value;
                return;
            }
            // Compaction moves slots, so the insertion point must be searched again.
            if (needsCompaction && size >= keys.length) {
                compact();
                i = ~ObjectUtils.binarySearch(keys, size, key);
            }
            if (size >= keys.length) {
                int newSize = ObjectUtils.idealIntArraySize(size + 1);
                int[] nkeys = new int[newSize];
                Object[] nvalues = new Object[newSize];
                System.arraycopy(keys, 0, nkeys, 0, keys.length);
                System.arraycopy(values, 0, nvalues, 0, values.length);
                keys = nkeys;
                values = nvalues;
            }
            if (size - i != 0) {
                System.arraycopy(keys, i, keys, i + 1, size - i);
                System.arraycopy(values, i, values, i + 1, size - i);
            }
            keys[i] = key;
            values[i] = value;
            size++;
        }
    }

    public void putAll(@androidx.annotation.NonNull SparseObjectArray<? extends E> map) {
        int numMappings = map.size();
        for (int i = 0; i < numMappings; i++) {
            put(map.keyAt(i), map.valueAt(i));
        }
    }

    public int size() {
        if (needsCompaction) {
            compact();
        }

        return size;
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    public int keyAt(int index) {
        if (needsCompaction) {
            compact();
        }

        return keys[index];
    }

    @SuppressWarnings("unchecked")
    public E valueAt(int index) {
        if (needsCompaction) {
            compact();
        }

        return (E) values[index];
    }

    public void setValueAt(int index, E value) {
        if (needsCompaction) {
            compact();
        }
        values[index] = value;
    }

    public int indexOfKey(int key) {
        if (needsCompaction) {
            compact();
        }

        return ObjectUtils.binarySearch(keys, size, key);
    }

    /**
     * Compares by identity (==), so an equal but distinct object is not found.
     */
    public int indexOfValue(E value) {
        if (needsCompaction) {
            compact();
        }
        for (int i = 0; i < size; i++)
            if (values[i] == value)
                return i;
        return -1;
    }

    public boolean containsKey(int key) {
        return indexOfKey(key) >= 0;
    }

    public boolean containsValue(E value) {
        return indexOfValue(value) >= 0;
    }

    /**
     * Drops value references so they can be collected; keys and capacity stay.
     */
    public void clear() {
        int n = size;
        Object[] values = this.values;
        for (int i = 0; i < n; i++) {
            values[i] = null;
        }
        size = 0;
        needsCompaction = false;
    }

    /**
     * Keys larger than the last one take this fast path with no search or shifting; other keys go
     * through put so the keys stay sorted.
     */
    public void append(int key, E value) {
        if (size != 0 && key <= keys[size - 1]) {
            put(key, value);
            return;
        }
        if (needsCompaction && size >= keys.length) {
            compact();
        }
        int pos = size;
        if (pos >= keys.length) {
            int n = ObjectUtils.idealIntArraySize(pos + 1);
            int[] nkeys = new int[n];
            Object[] nvalues = new Object[n];
            System.arraycopy(keys, 0, nkeys, 0, keys.length);
            System.arraycopy(values, 0, nvalues, 0, values.length);
            keys = nkeys;
            values = nvalues;
        }
        keys[pos] = key;
        values[pos] = value;
        size = pos + 1;
    }

    @Override
    public String toString() {
        if (size() <= 0) {
            return "{}";
        }

        // size() above has already compacted, so the loop can use the field; a map that holds
        // itself prints "(this Map)" instead of recursing.
        StringBuilder buffer = new StringBuilder(size * 28);
        buffer.append('{');
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            int key = keyAt(i);
            buffer.append(key);
            buffer.append('=');
            Object value = valueAt(i);
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }
}
