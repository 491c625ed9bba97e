/*
 * JSON field names in server replies; ApiClient treats an errno of 0 as success.
 */
package ad.mediation;

public interface ResponseKeys {
    String ERRNO_KEY = "errno";
    String DATA_KEY = "data";
}
