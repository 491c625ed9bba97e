// Stand-in for the cloning engine's reflection helpers: a static method of a class found at run time.
package mirror;

import java.lang.reflect.Method;

public class RefStaticMethod<T> {

    private final Method method;

    public RefStaticMethod(Class<?> owner, String name, Class<?>[] params) throws NoSuchMethodException {
        method = owner.getDeclaredMethod(name, params);
        method.setAccessible(true);
    }

    @SuppressWarnings("unchecked")
    public T call(Object... args) {
        try {
            return (T) method.invoke(null, args);
        } catch (ReflectiveOperationException e) {
            // Failures are rethrown here, whereas the mirror library's call returns null.
            throw new IllegalStateException(e);
        }
    }
}
