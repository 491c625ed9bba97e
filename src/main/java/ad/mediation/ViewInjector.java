/*
 * Fills fields marked with InjectView by reflection. For each such field declared on the object's
 * own class that is still null, it calls the holder's public findViewById(int) with the annotated
 * id and stores the result. The one-argument form uses the object itself as the holder, and any
 * reflection failure is rethrown as a RuntimeException.
 */
package ad.mediation;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ViewInjector {
	public static void inject(final Object object) {
		injectFields(object, object);
	}

	public static void inject(final Object object, final Object view) {
		injectFields(object, view);
	}

	private static void injectFields(final Object object, final Object view) {

		try {
			Field fields[] = object.getClass().getDeclaredFields();
			Method findViewByIdMethod = view.getClass().getMethod(
					"findViewById", int.class);
			for (Field field : fields) {
				field.setAccessible(true);
				if (field.isAnnotationPresent(InjectView.class)) {
					// Fields that already hold a value are skipped, so calling inject again does
					// not replace them.
					if (field.get(object) == null) {
						View v = (View) findViewByIdMethod.invoke(view, field
								.getAnnotation(InjectView.class).viewId());
						field.set(object, v);
					}
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
