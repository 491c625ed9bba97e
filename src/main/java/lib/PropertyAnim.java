/*
 * Wraps an ObjectAnimator that moves target's named float property through values. The private
 * constructor leaves ofFloat as the only way to create one.
 */
package lib;

import android.animation.ObjectAnimator;

public class PropertyAnim extends BaseAnim {

    private PropertyAnim(ObjectAnimator animator) {
        super(animator);
    }

    public static PropertyAnim ofFloat(Object target, String propertyName, float... values) {
        return new PropertyAnim(ObjectAnimator.ofFloat(target, propertyName, values));
    }
}
