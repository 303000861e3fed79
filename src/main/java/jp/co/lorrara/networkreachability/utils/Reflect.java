/*
 * Reads a field or calls a method by name through reflection, including private members. The
 * result is returned only when it is an instance of the requested type; otherwise, and on a null
 * target or any exception, the result is null. Only members declared directly on the given class
 * are searched, not inherited ones.
 */
package jp.co.lorrara.networkreachability.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class Reflect {

    public static <R> R getFieldValue(Class<R> fieldType, Class<?> cls, String fieldName, Object obj) {
        if (obj == null) {
            return null;
        }

        try {
            Field[] fields = cls.getDeclaredFields();
            for (Field field : fields) {
                if (field.getName().equals(fieldName)) {
                    field.setAccessible(true);
                    Object value = field.get(obj);
                    // Field.get boxes primitives, so a primitive field needs its wrapper type
                    // here, for example Integer.class; int.class never matches.
                    if (fieldType.isInstance(value)) {
                        return fieldType.cast(value);
                    } else {
                        return null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <R> R invokeMethod(Class<R> returnType, Class<?> cls, String methodName, Object obj, Object... args) {
        if (obj == null) {
            return null;
        }

        try {
            Method[] methods = cls.getDeclaredMethods();
            for (Method method : methods) {
                // Matching is by name only, and getDeclaredMethods returns methods in no fixed
                // order, so with overloads the invoked method is not fixed. The first match ends
                // the search, args must fit it or null comes back, and a void method yields null.
                if (method.getName().equals(methodName)) {
                    method.setAccessible(true);
                    Object value = method.invoke(obj, args);
                    if (returnType.isInstance(value)) {
                        return returnType.cast(value);
                    } else {
                        return null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
