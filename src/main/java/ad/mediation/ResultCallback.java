/*
 * A one-method callback that takes a result of type T and returns an R.
 */
package ad.mediation;

public interface ResultCallback<T, R> {
    R onResult(T result);
}
