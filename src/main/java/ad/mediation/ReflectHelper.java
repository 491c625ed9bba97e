/*
 * Fluent reflection helper: wrap an object, name a method, then invoke it with no arguments.
 */
package ad.mediation;

import java.lang.reflect.Method;

/**
 * Calls a no-argument method, public or not, of an object by name.
 */
public class ReflectHelper {

    private final Object target;
    private String methodName;

    private ReflectHelper(Object target) {
        this.target = target;
    }

    public static ReflectHelper wrap(Object target) {
        return new ReflectHelper(target);
    }

    public ReflectHelper method(String name) {
        methodName = name;
        return this;
    }

    public Object invoke() throws ReflectiveOperationException {
        // Walks from the runtime class up to Object. getDeclaredMethod sees private members but
        // not inherited ones, so the most derived declaration wins. Errors thrown by the method
        // itself arrive as InvocationTargetException.
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Method method = type.getDeclaredMethod(methodName);
                method.setAccessible(true);
                return method.invoke(target);
            } catch (NoSuchMethodException ignored) {
                // Look in the superclass.
            }
        }
        throw new NoSuchMethodException(methodName);
    }
}
