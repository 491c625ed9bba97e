/*
 * Static helpers for sparse int-keyed arrays: shared empty arrays, null-accepting equality,
 * capacity rounding and a binary search over the used prefix of a sorted array.
 */
package ad.mediation;

/**
 * Array helpers of SparseObjectArray and the null-safe equality of MapCollections.
 */
public class ObjectUtils {

    public static final int[] EMPTY_INTS = new int[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    public static boolean equal(Object a, Object b) {
        // Two nulls, or the same reference, are equal; a null a is unequal to any non-null b.
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Rounds a needed capacity up so that the array fills whole allocation blocks.
     */
    public static int idealIntArraySize(int need) {
        for (int i = 4; i < 32; i++) {
            // Example: need 6 gives 24. That fails at i = 5 (limit 20) and fits at i = 6 (limit
            // 52), so 13 is returned.
            if (need * 4 <= (1 << i) - 12) {
                return ((1 << i) - 12) / 4;
            }
        }
        return need;
    }

    /**
     * Searches the first size entries of a sorted array: the index of key, or ~insertionPoint.
     */
    public static int binarySearch(int[] array, int size, int key) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            // The unsigned shift keeps the midpoint right even if lo + hi overflows. Example: [2,
            // 5, 9] with key 6 ends with lo 2 and returns ~2 = -3.
            int mid = (lo + hi) >>> 1;
            int value = array[mid];
            if (value < key) {
                lo = mid + 1;
            } else if (value > key) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return ~lo;
    }
}
