/*
 * Lets a concrete map that keeps its entries in indexed rows expose standard key-set, values and
 * entry-set views without copying anything. Every view and iterator reads and writes the storage
 * only through the abstract col* hooks, so any change made through a view shows up in the map at
 * once. The views rely on row indices running from 0 to colGetSize() - 1. They also rely on
 * colRemoveAt moving every later row down by one, which is why each removal loop and iterator
 * steps its index back after removing.
 */
package ad.mediation;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.NoSuchElementException;
import java.util.Set;

abstract class MapCollections<K, V> {
    /**
     * Each view is created on first request and then cached, so repeated calls to entrySet, keySet
     * or values return the same live object; a view keeps no state of its own beyond this
     * reference.
     */
    @androidx.annotation.Nullable
    MapCollections<K, V>.EntrySet entrySetView;
    @androidx.annotation.Nullable
    MapCollections<K, V>.KeySet keySetView;
    @androidx.annotation.Nullable
    MapCollections<K, V>.ValuesCollection valuesView;

    /**
     * Stops at the first key the map lacks; an empty collection yields true.
     */
    public static <K, V> boolean containsAllKeys(Map<K, V> map, Collection<?> keys) {
        for (Object containsKey : keys) {
            if (!map.containsKey(containsKey)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Success is judged by comparing sizes, so absent or repeated keys in the argument do not
     * change the answer: a map of 4 entries and keys {a, a, z} with only a present ends at size 3
     * and returns true.
     */
    public static <K, V> boolean removeAllKeys(Map<K, V> map, Collection<?> keys) {
        int oldSize = map.size();
        for (Object remove : keys) {
            map.remove(remove);
        }
        return oldSize != map.size();
    }

    /**
     * Removes through the key set's own iterator, the one form of removal allowed while iterating;
     * an empty collection of keys empties the map and returns true if the map had entries.
     */
    public static <K, V> boolean retainAllKeys(Map<K, V> map, Collection<?> keys) {
        int oldSize = map.size();
        Iterator<K> it = map.keySet().iterator();
        while (it.hasNext()) {
            if (!keys.contains(it.next())) {
                it.remove();
            }
        }
        return oldSize != map.size();
    }

    /**
     * Builds a new array sized to the current row count, where element i is the chosen column of
     * row i.
     */
    public Object[] toObjectArray(int offset) {
        int N = colGetSize();
        Object[] result = new Object[N];
        for (int i = 0; i < N; i++) {
            result[i] = colGetValue(i, offset);
        }
        return result;
    }

    /**
     * Follows the Collection.toArray(T[]) contract: a too-small array is replaced by a new one of
     * the same component type and exact size, otherwise the caller's array is filled in place.
     */
    public <T> T[] toTypedArray(T[] array, int offset) {
        int N = colGetSize();
        if (array.length < N) {
            array = (T[]) Array.newInstance(array.getClass().getComponentType(), N);
        }
        for (int i = 0; i < N; i++) {
            array[i] = (T) colGetValue(i, offset);
        }
        // With an array of length 5 and 3 rows, elements 0 to 2 are filled and element 3 is set to
        // null to mark the end; elements 4 onward are left as they were.
        if (array.length > N) {
            array[N] = null;
        }
        return array;
    }

    /**
     * Two sets count as equal when their sizes match and this set contains every element of the
     * other, which is enough because neither set holds duplicates.
     */
    public static <T> boolean equalsSet(Set<T> set, Object object) {
        boolean equal = true;
        Set thisSet = set;
        if (set == object) {
            return true;
        }
        if (!(object instanceof Set)) {
            return false;
        }
        Set other = (Set) object;
        try {
            if (thisSet.size() != other.size() || !thisSet.containsAll(other)) {
                equal = false;
            }
            return equal;
        } catch (NullPointerException e) {
            return false;
        } catch (ClassCastException e) {
            return false;
        }
    }

    public Set<Entry<K, V>> entrySet() {
        if (this.entrySetView == null) {
            this.entrySetView = new EntrySet();
        }
        return this.entrySetView;
    }

    public Set<K> keySet() {
        if (this.keySetView == null) {
            this.keySetView = new KeySet();
        }
        return this.keySetView;
    }

    public Collection<V> values() {
        if (this.valuesView == null) {
            this.valuesView = new ValuesCollection();
        }
        return this.valuesView;
    }

    /**
     * Hooks the concrete map implements over its row storage; clearing, putting and removing here
     * are what every view's mutating method ends up calling.
     */
    protected abstract void colClear();

    protected abstract void colPut(K key, V value);

    protected abstract void colRemoveAt(int index);

    protected abstract V colSetValue(int index, V value);

    protected abstract int colGetSize();

    // offset 0 selects the key column, 1 the value column
    protected abstract Object colGetValue(int index, int offset);

    /**
     * Both lookups return a negative number when nothing matches, and every caller here tests for
     * >= 0.
     */
    protected abstract int colIndexOfKey(Object key);

    protected abstract int colIndexOfValue(Object value);

    /**
     * Used only by KeySet's bulk operations, which then work through the standard Map interface
     * instead of the row hooks.
     */
    protected abstract Map<K, V> colGetMap();

    /**
     * Live view of the value column; add and addAll are rejected because a value alone gives no
     * key to store it under.
     */
    final class ValuesCollection implements Collection<V> {
        ValuesCollection() {
        }

        public boolean add(V v) {
            throw new UnsupportedOperationException();
        }

        public boolean addAll(Collection<? extends V> collection) {
            throw new UnsupportedOperationException();
        }

        public void clear() {
            MapCollections.this.colClear();
        }

        public boolean contains(Object o) {
            return MapCollections.this.colIndexOfValue(o) >= 0;
        }

        public boolean containsAll(Collection<?> c) {
            for (Object containsValue : c) {
                if (!contains(containsValue)) {
                    return false;
                }
            }
            return true;
        }

        public boolean isEmpty() {
            return MapCollections.this.colGetSize() == 0;
        }

        public Iterator<V> iterator() {
            return new ColumnIterator<>(1);
        }

        /**
         * Removes only the row that colIndexOfValue reports, so when several keys share the value
         * just one entry goes.
         */
        public boolean remove(Object o) {
            int index = MapCollections.this.colIndexOfValue(o);
            if (index < 0) {
                return false;
            }
            MapCollections.this.colRemoveAt(index);
            return true;
        }

        /**
         * Steps the index back after each removal so the row that slid into place is checked next.
         * For values [a, b, a] and c = {a}: row 0 goes, leaving [b, a] with N = 2, then b is kept,
         * then the new row 1 goes and N = 1, ending with true.
         */
        public boolean removeAll(Collection<?> c) {
            boolean changed = false;
            int N = MapCollections.this.colGetSize();
            int i = 0;
            while (i < N) {
                if (c.contains(MapCollections.this.colGetValue(i, 1))) {
                    MapCollections.this.colRemoveAt(i);
                    i--;
                    N--;
                    changed = true;
                }
                i++;
            }
            return changed;
        }

        /**
         * Same index and bound adjustment as removeAll, but removes rows whose value is not in the
         * collection.
         */
        public boolean retainAll(Collection<?> c) {
            boolean changed = false;
            int N = MapCollections.this.colGetSize();
            int i = 0;
            while (i < N) {
                if (!c.contains(MapCollections.this.colGetValue(i, 1))) {
                    MapCollections.this.colRemoveAt(i);
                    i--;
                    N--;
                    changed = true;
                }
                i++;
            }
            return changed;
        }

        public int size() {
            return MapCollections.this.colGetSize();
        }

        public Object[] toArray() {
            return MapCollections.this.toObjectArray(1);
        }

        public <T> T[] toArray(T[] array) {
            return MapCollections.this.toTypedArray(array, 1);
        }
    }

    /**
     * Live view of the key column; membership and single removals use the row hooks, while bulk
     * operations go through the static map helpers above.
     */
    final class KeySet implements Set<K> {
        KeySet() {
        }

        public boolean add(K k) {
            throw new UnsupportedOperationException();
        }

        public boolean addAll(Collection<? extends K> collection) {
            throw new UnsupportedOperationException();
        }

        public void clear() {
            MapCollections.this.colClear();
        }

        public boolean contains(Object o) {
            return MapCollections.this.colIndexOfKey(o) >= 0;
        }

        public boolean containsAll(Collection<?> collection) {
            return MapCollections.containsAllKeys(MapCollections.this.colGetMap(), collection);
        }

        public boolean isEmpty() {
            return MapCollections.this.colGetSize() == 0;
        }

        public Iterator<K> iterator() {
            return new ColumnIterator<>(0);
        }

        public boolean remove(Object o) {
            int index = MapCollections.this.colIndexOfKey(o);
            if (index < 0) {
                return false;
            }
            MapCollections.this.colRemoveAt(index);
            return true;
        }

        public boolean removeAll(Collection<?> collection) {
            return MapCollections.removeAllKeys(MapCollections.this.colGetMap(), collection);
        }

        public boolean retainAll(Collection<?> collection) {
            return MapCollections.retainAllKeys(MapCollections.this.colGetMap(), collection);
        }

        public int size() {
            return MapCollections.this.colGetSize();
        }

        public Object[] toArray() {
            return MapCollections.this.toObjectArray(0);
        }

        public <T> T[] toArray(T[] array) {
            return MapCollections.this.toTypedArray(array, 0);
        }

        public boolean equals(Object object) {
            return MapCollections.equalsSet(this, object);
        }

        /**
         * Sums key hashes with null counting as 0, which matches the hash any Set with the same
         * keys must report.
         */
        public int hashCode() {
            int result = 0;
            for (int i = MapCollections.this.colGetSize() - 1; i >= 0; i--) {
                Object obj = MapCollections.this.colGetValue(i, 0);
                result += obj == null ? 0 : obj.hashCode();
            }
            return result;
        }
    }

    /**
     * Raw Set of entries; add, remove, the bulk removals and toArray all throw, while addAll,
     * contains, iteration and clear work on the rows.
     */
    final class EntrySet implements Set {
        EntrySet() {
        }

        public boolean add(Object object) {
            return addEntry((Entry) object);
        }

        public boolean addEntry(Entry<K, V> entry) {
            throw new UnsupportedOperationException();
        }

        /**
         * Puts each entry in turn and reports a change only if the row count moved, so adding
         * entries whose keys already exist overwrites their values yet returns false.
         */
        public boolean addAll(Collection collection) {
            int oldSize = MapCollections.this.colGetSize();
            for (Entry entry : (Collection<Entry>) collection) {
                MapCollections.this.colPut((K) entry.getKey(), (V) entry.getValue());
            }
            return oldSize != MapCollections.this.colGetSize();
        }

        public void clear() {
            MapCollections.this.colClear();
        }

        /**
         * An entry is contained only when its key has a row and the stored value equals the
         * entry's value under ObjectUtils.equal.
         */
        public boolean contains(Object o) {
            if (!(o instanceof Entry)) {
                return false;
            }
            Entry e = (Entry) o;
            int index = MapCollections.this.colIndexOfKey(e.getKey());
            return index >= 0 && ObjectUtils.equal(MapCollections.this.colGetValue(index, 1), e.getValue());
        }

        public boolean containsAll(Collection collection) {
            for (Object contains : collection) {
                if (!contains(contains)) {
                    return false;
                }
            }
            return true;
        }

        public boolean isEmpty() {
            return MapCollections.this.colGetSize() == 0;
        }

        public Iterator<Entry<K, V>> iterator() {
            return new MapEntryIterator();
        }

        public boolean remove(Object object) {
            throw new UnsupportedOperationException();
        }

        public boolean removeAll(Collection collection) {
            throw new UnsupportedOperationException();
        }

        public boolean retainAll(Collection collection) {
            throw new UnsupportedOperationException();
        }

        public int size() {
            return MapCollections.this.colGetSize();
        }

        public Object[] toArray() {
            throw new UnsupportedOperationException();
        }

        public Object[] toArray(Object[] array) {
            throw new UnsupportedOperationException();
        }

        public boolean equals(Object object) {
            return MapCollections.equalsSet(this, object);
        }

        /**
         * Adds up key hash XOR value hash for every row, null counting as 0, the value a Set of
         * Map.Entry objects must produce.
         */
        public int hashCode() {
            int result = 0;
            for (int i = MapCollections.this.colGetSize() - 1; i >= 0; i--) {
                Object key = MapCollections.this.colGetValue(i, 0);
                Object value = MapCollections.this.colGetValue(i, 1);
                result += (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
            }
            return result;
        }
    }

    // The iterator itself serves as the entry for the current position
    final class MapEntryIterator implements Iterator, Entry<K, V> {
        /**
         * currentIndex is the row the iterator now stands on, starting at -1 before the first
         * next(); lastIndex is the last row it will visit.
         */
        int currentIndex;
        boolean entryValid = false;
        int lastIndex;

        MapEntryIterator() {
            // The row count is captured once here, so rows added later are not visited; only this
            // iterator's own remove() adjusts the bound.
            this.lastIndex = MapCollections.this.colGetSize() - 1;
            this.currentIndex = -1;
        }

        public boolean hasNext() {
            return this.currentIndex < this.lastIndex;
        }

        public Object next() {
            return nextEntry();
        }

        /**
         * Hands back the iterator itself, so a caller that keeps the returned entry sees it move
         * on the next call.
         */
        public Entry<K, V> nextEntry() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            this.currentIndex++;
            this.entryValid = true;
            return this;
        }

        /**
         * With 3 rows, after one next() currentIndex is 0; remove deletes row 0 and sets
         * currentIndex to -1 and lastIndex to 1, so the next call returns the row that slid down
         * to 0. A second remove without next() throws.
         */
        public void remove() {
            if (this.entryValid) {
                MapCollections.this.colRemoveAt(this.currentIndex);
                this.currentIndex--;
                this.lastIndex--;
                this.entryValid = false;
                return;
            }
            throw new IllegalStateException();
        }

        /**
         * The key, value and setValue accessors read the row at currentIndex and throw before the
         * first next() or right after a remove().
         */
        public K getKey() {
            if (this.entryValid) {
                return (K) MapCollections.this.colGetValue(this.currentIndex, 0);
            }
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        }

        public V getValue() {
            if (this.entryValid) {
                return (V) MapCollections.this.colGetValue(this.currentIndex, 1);
            }
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        }

        public V setValue(V object) {
            if (this.entryValid) {
                return MapCollections.this.colSetValue(this.currentIndex, object);
            }
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        }

        /**
         * Compares key and value with the other entry, using ObjectUtils.equal so null keys and
         * values are handled.
         */
        public boolean equals(Object o) {
            if (!this.entryValid) {
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            } else if (!(o instanceof Entry)) {
                return false;
            } else {
                Entry<?, ?> e = (Entry) o;
                if (!ObjectUtils.equal(e.getKey(), MapCollections.this.colGetValue(this.currentIndex, 0)) || !ObjectUtils.equal(e.getValue(), MapCollections.this.colGetValue(this.currentIndex, 1))) {
                    return false;
                }
                return true;
            }
        }

        /**
         * Key hash XOR value hash with nulls as 0, the usual Map.Entry hash, so it agrees with
         * EntrySet.hashCode.
         */
        public int hashCode() {
            if (this.entryValid) {
                int valueHash = 0;
                Object key = MapCollections.this.colGetValue(this.currentIndex, 0);
                Object value = MapCollections.this.colGetValue(this.currentIndex, 1);
                int hashCode = key == null ? 0 : key.hashCode();
                if (value != null) {
                    valueHash = value.hashCode();
                }
                return hashCode ^ valueHash;
            }
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        }

        public String toString() {
            return getKey() + "=" + getValue();
        }
    }

    /**
     * Iterator over one column, with offset 0 for keys and 1 for values; position is the next row
     * to return.
     */
    final class ColumnIterator<T> implements Iterator<T> {
        boolean canRemove = false;
        final int offset;
        int position;
        /**
         * Row count captured at construction and lowered only by this iterator's own remove().
         */
        int size;

        ColumnIterator(int offset) {
            this.offset = offset;
            this.size = MapCollections.this.colGetSize();
        }

        public boolean hasNext() {
            return this.position < this.size;
        }

        public T next() {
            if (hasNext()) {
                Object res = MapCollections.this.colGetValue(this.position, this.offset);
                this.position++;
                this.canRemove = true;
                return (T) res;
            }
            throw new NoSuchElementException();
        }

        /**
         * Steps position back first so that it names the row just returned and still names the
         * next unseen row after the shift. With 3 rows, after two next() calls position is 2;
         * remove sets it to 1, size to 2, deletes row 1, and the former row 2 is returned next.
         */
        public void remove() {
            if (this.canRemove) {
                this.position--;
                this.size--;
                this.canRemove = false;
                MapCollections.this.colRemoveAt(this.position);
                return;
            }
            throw new IllegalStateException();
        }
    }
}
