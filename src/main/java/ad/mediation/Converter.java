/*
 * One-method function from A to B, used by CollectionUtil.map and filter.
 */
package ad.mediation;

public interface Converter<A, B> {
    B apply(A value);
}
