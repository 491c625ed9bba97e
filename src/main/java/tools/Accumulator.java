/*
 * The item, the running value and the result may have different types: T, A and R.
 */
package tools;

/**
 * One step of CollectionUtil.fold: combines an item with the value folded so far.
 */
public interface Accumulator<T, A, R> {
    R accumulate(T item, A acc);
}
