/*
 * Declares a single no-argument destroy() method for implementers.
 */
package ad.mediation;

public interface Destroyable {

    public void destroy();
}
