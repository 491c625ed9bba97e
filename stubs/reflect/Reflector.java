// Stand-in for the cloning engine's reflection helpers: calls a method by name on a class or an object.
package reflect;

import java.lang.reflect.Method;

public class Reflector {

    private final Class<?> type;
    private final Object target;

    private Reflector(Class<?> type, Object target) {
        this.type = type;
        this.target = target;
    }

    public static Reflector forName(String className, ClassLoader loader) throws ClassNotFoundException {
        return new Reflector(Class.forName(className, true, loader), null);
    }

    public static Reflector of(Object target) {
        return new Reflector(target.getClass(), target);
    }

    /**
     * Calls the first method of that name that takes these arguments (static when made by forName).
     */
    public Object call(String name, Object... args) {
        Object[] values = args == null ? new Object[0] : args;
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && accepts(method.getParameterTypes(), values)) {
                    try {
                        method.setAccessible(true);
                        return method.invoke(target, values);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        throw new IllegalStateException(new NoSuchMethodException(name));
    }

    private static boolean accepts(Class<?>[] types, Object[] values) {
        if (types.length != values.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            if (values[i] != null && !wrap(types[i]).isInstance(values[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == boolean.class) return Boolean.class;
        if (type == long.class) return Long.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == byte.class) return Byte.class;
        if (type == short.class) return Short.class;
        return Character.class;
    }
}
