// Stand-in for the cloning engine's reflection helpers: binds a mirror class's static fields to a real class.
package mirror;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class RefClass {

    /**
     * Loads className and sets each static RefStaticMethod field of mirror to the real method of
     * the same name and @MethodParams; fields whose method is missing stay null. Null when the
     * class is not there.
     */
    public static Class<?> load(Class<?> mirror, String className, ClassLoader loader) {
        Class<?> real;
        try {
            real = Class.forName(className, true, loader);
        } catch (ClassNotFoundException e) {
            return null;
        }
        for (Field field : mirror.getDeclaredFields()) {
            MethodParams params = field.getAnnotation(MethodParams.class);
            // Only annotated RefStaticMethod fields are bound, whereas the mirror library also
            // binds its other Ref field types and methods found by name alone.
            if (params == null || !Modifier.isStatic(field.getModifiers()) || field.getType() != RefStaticMethod.class) {
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(null, new RefStaticMethod<>(real, field.getName(), params.value()));
            } catch (ReflectiveOperationException ignored) {
                // The method is not there; the field stays null.
            }
        }
        return real;
    }
}
