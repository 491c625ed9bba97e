/*
 * Result callback with no payload, for either success or failure.
 */
package ad.mediation;

public interface StatusCallback {
    void onSuccess();
    void onFailure();
}
