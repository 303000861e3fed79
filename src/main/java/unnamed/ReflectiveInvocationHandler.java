/*
 * Forwards calls on a dynamic proxy to the wrapped target. Through TaggedWrapper's class loader it
 * finds the class named like the method's declaring class, then the declared method with the same
 * name and parameter types, and invokes it. Exceptions from the target are rethrown unwrapped;
 * other reflection failures go to BillingCallbackHub.throwRuntime.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveInvocationHandler implements InvocationHandler {
    public final TaggedWrapper target;

    public ReflectiveInvocationHandler(TaggedWrapper taggedWrapper) {
        this.target = taggedWrapper;
    }

    @Override
    public final Object invoke(Object obj, Method method, Object[] objArr) throws Throwable {
        TaggedWrapper taggedWrapper = this.target;
        ClassLoader classLoader = TaggedWrapper.class.getClassLoader();
        try {
            return Class.forName(method.getDeclaringClass().getName(), true, classLoader).getDeclaredMethod(method.getName(), method.getParameterTypes()).invoke(taggedWrapper, objArr);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        } catch (ReflectiveOperationException e2) {
            BillingCallbackHub.throwRuntime("Reflection failed for method ", method, e2);
            return null;
        }
    }
}
