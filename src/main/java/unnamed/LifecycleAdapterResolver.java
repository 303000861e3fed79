/*
 * Decides, for each observer class, how its lifecycle callbacks are delivered, and caches the
 * answer as 1 or 2; 2 means one or more adapter constructors taking the observer are stored for
 * it. It first looks for a generated adapter class named after the observer, then checks for
 * ServiceBinding-annotated methods. Failing both, it merges the adapter lists of the
 * LifecycleListener superclass and interfaces, recursing into each. instantiateAdapter then builds
 * an adapter from a stored constructor. Both caches are static HashMaps shared by every caller
 * without locking.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public abstract class LifecycleAdapterResolver {
    /**
     * Resolved result per class; a hit returns at once without any reflection.
     */
    public static final HashMap callbackTypes = new HashMap();
    /**
     * Adapter constructors per class. An entry exists for every class whose cached result is 2,
     * and the merge below relies on that when it reads supertype entries.
     */
    public static final HashMap adapterConstructors = new HashMap();

    /**
     * Each reflective failure is rethrown unchecked, with the original exception as its cause.
     */
    public static Object instantiateAdapter(Constructor constructor, LifecycleListener obj) {
        try {
            return constructor.newInstance(obj);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InstantiationException e2) {
            throw new RuntimeException(e2);
        } catch (InvocationTargetException e3) {
            throw new RuntimeException(e3);
        }
    }

    public static final String adapterClassName(String className) {
        className.getClass();
        // The result always ends in _LifecycleAdapter. resolveCallbackType passes in the class
        // name without its package and adds the package back afterwards.
        return StringsKt.N(className, ".", "_") + "_LifecycleAdapter";
    }

    /**
     * Returns 1 or 2 and caches it. The one exception is a found adapter class with no matching
     * constructor: that case logs and returns 0 without caching, so a later call tries again.
     */
    public static int resolveCallbackType(Class klass) {
        Integer callbackType = (Integer) callbackTypes.get(klass);
        if (callbackType != null) {
            return callbackType;
        }
        // Classes with no canonical name, such as anonymous or local classes, are not searched for
        // an adapter and get 1.
        if (klass.getCanonicalName() == null) {
            callbackType = 1;
        } else {
            Constructor adapterConstructor = null;
            try {
                String name;
                Package pkg = klass.getPackage();
                String fullName = klass.getCanonicalName();
                if (pkg != null) {
                    name = pkg.getName();
                } else {
                    name = "";
                }
                name.getClass();
                if (name.length() != 0) {
                    fullName.getClass();
                    // Strips the package and its dot: package com.app with canonical name
                    // com.app.Outer.Inner leaves Outer.Inner.
                    fullName = fullName.substring(name.length() + 1);
                }
                fullName.getClass();
                String adapterName = adapterClassName(fullName);
                if (name.length() != 0) {
                    // The default package has an empty name, so no prefix is added in that case.
                    adapterName = name + "." + adapterName;
                }
                Class adapterClass = Class.forName(adapterName);
                // The adapter must declare a constructor taking exactly the observed class;
                // setAccessible lets a non-public one be used.
                adapterConstructor = adapterClass.getDeclaredConstructor(new Class[]{klass});
                if (!adapterConstructor.isAccessible()) {
                    adapterConstructor.setAccessible(true);
                }
            } catch (ClassNotFoundException e) {
                // no generated adapter for this class
            } catch (NoSuchMethodException e2) {
                Logger3.log(e2);
                return 0;
            }
            if (adapterConstructor != null) {
                // A generated adapter becomes the only entry for the class, and supertypes are not
                // consulted.
                adapterConstructors.put(klass, CollectionsKt.listOf(adapterConstructor));
                callbackType = 2;
            } else {
                callbackType = 1;
                List newConstructors = null;
                // Whether the class declares annotated methods is itself cached in the shared
                // CallbackInfoCache, keyed by class.
                CallbackInfoCache callbackInfo = CallbackInfoCache.instance;
                HashMap hasLifecycleMethods = callbackInfo.hasLifecycleMethods;
                Boolean hasLifecycleMethods2 = (Boolean) hasLifecycleMethods.get(klass);

                if (hasLifecycleMethods2 == null) {
                    Method[] declaredMethods;
                    try {
                        // getDeclaredMethods resolves every method signature, so one method using
                        // a class absent on this OS version fails the whole lookup. That failure
                        // is turned into an explanatory IllegalArgumentException.
                        declaredMethods = klass.getDeclaredMethods();
                    } catch (NoClassDefFoundError e3) {
                        throw new IllegalArgumentException("The observer class has some methods that use newer APIs which are not available in the current OS version. Lifecycles cannot access even other methods so you should make sure that your observer classes only access framework classes that are available in your min API level OR use lifecycle:compiler annotation processor.", e3);
                    }
                    Method[] mArr = declaredMethods;
                    int length = mArr.length;
                    hasLifecycleMethods2 = Boolean.FALSE;
                    for (int i = 0; i < length; i++) {
                        // The first ServiceBinding-annotated method is enough: createInfo receives
                        // all declared methods and the scan stops.
                        if (((ServiceBinding) mArr[i].getAnnotation(ServiceBinding.class)) != null) {
                            callbackInfo.createInfo(klass, mArr);
                            hasLifecycleMethods2 = Boolean.TRUE;
                            break;
                        }
                    }
                    // Only a negative answer is cached here.
                    if (!hasLifecycleMethods2.booleanValue()) {
                        hasLifecycleMethods.put(klass, Boolean.FALSE);
                    }
                }
                // A class with annotated methods keeps result 1; only a class without them
                // inherits adapters from its supertypes.
                if (!hasLifecycleMethods2.booleanValue()) {
                    Class superclass = klass.getSuperclass();
                    if (superclass != null && LifecycleListener.class.isAssignableFrom(superclass)) {
                        superclass.getClass();
                        // If any LifecycleListener supertype resolves to 1, the whole class does,
                        // and any adapters gathered so far are dropped.
                        if (resolveCallbackType(superclass) == 1) {
                            callbackTypes.put(klass, callbackType);
                            return callbackType;
                        }
                        Object superAdapters = adapterConstructors.get(superclass);
                        superAdapters.getClass();
                        // Copied into a new list so that adding interface adapters below never
                        // changes the superclass entry.
                        newConstructors = new ArrayList((Collection) superAdapters);
                    }
                    Class[] interfaces = klass.getInterfaces();
                    interfaces.getClass();
                    int length2 = interfaces.length;
                    for (int i2 = 0; i2 < length2; i2++) {
                        Class intf = interfaces[i2];
                        if (intf != null && LifecycleListener.class.isAssignableFrom(intf)) {
                            intf.getClass();
                            // Interfaces follow the same rule in getInterfaces order, and their
                            // adapters are appended after the superclass ones.
                            if (resolveCallbackType(intf) == 1) {
                                callbackTypes.put(klass, callbackType);
                                return callbackType;
                            }
                            if (newConstructors == null) {
                                newConstructors = new ArrayList();
                            }
                            Object intfAdapters = adapterConstructors.get(intf);
                            intfAdapters.getClass();
                            newConstructors.addAll((Collection) intfAdapters);
                        }
                    }
                    // With no LifecycleListener supertype at all, the list stays null and the
                    // class resolves to 1.
                    if (newConstructors != null) {
                        adapterConstructors.put(klass, newConstructors);
                        callbackType = 2;
                    }
                }
            }
        }
        callbackTypes.put(klass, callbackType);
        return callbackType;
    }
}
