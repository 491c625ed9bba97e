/*
 * Null-tolerant list helpers: toList, filter and map always return a new ArrayList, empty when the
 * input is null, so callers can add to the result.
 */
package ad.mediation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import tools.Accumulator;

public class CollectionUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static <T> List<T> toList(T[] array) {
        // Copied into an ArrayList because Arrays.asList gives a fixed-size list backed by the
        // array.
        return array == null ? new ArrayList<T>() : new ArrayList<>(Arrays.asList(array));
    }

    /**
     * Keeps the items for which the converter answers true; a null list gives an empty one.
     */
    public static <T> List<T> filter(List<T> list, Converter<T, Boolean> filter) {
        List<T> result = new ArrayList<>();
        if (list != null) {
            for (T item : list) {
                // Boolean.TRUE.equals treats a null answer from the converter as false instead of
                // failing on unboxing.
                if (Boolean.TRUE.equals(filter.apply(item))) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    public static <A, B> List<B> map(List<A> list, Converter<A, B> converter) {
        List<B> result = new ArrayList<>();
        if (list != null) {
            for (A item : list) {
                result.add(converter.apply(item));
            }
        }
        return result;
    }

    /**
     * Unlike the other helpers, fold needs a non-null list. Items are fed left to right as
     * accumulate(item, acc); for example, summing [1, 2, 3] from 0 gives 1, then 3, then 6.
     */
    public static <T, R> R fold(List<T> list, R init, Accumulator<T, R, R> accumulator) {
        R acc = init;
        for (T item : list) {
            acc = accumulator.accumulate(item, acc);
        }
        return acc;
    }
}
