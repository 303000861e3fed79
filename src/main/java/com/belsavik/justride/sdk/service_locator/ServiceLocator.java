package com.belsavik.justride.sdk.service_locator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registry of instances keyed by class and tag. Entries are never replaced or removed, and a
 * second registration for the same key throws.
 */
public class ServiceLocator {
    private final Map<Binding<?>, Object> bindingToObjectMap;

    protected ServiceLocator(ServiceLocator state) {
        // Copies the entries but not the instances. Both locators share the same objects, yet
        // later additions to one do not show in the other.
        this.bindingToObjectMap = new HashMap<>(state.bindingToObjectMap);
    }

    protected ServiceLocator() {
        this.bindingToObjectMap = new HashMap<>();
    }

    /**
     * Populates this service locator using the given Module.
     */
    protected void addModule(final Module module) throws ServiceLocatorException {
        module.populateDependencies(this);
    }

    /**
     * Populates this service locator using the given ModuleList.
     */
    protected void addModules(final List<Module> moduleList) throws ServiceLocatorException {
        // Modules populate in list order. If one throws, the services registered by earlier
        // modules stay in place.
        for (final Module module : moduleList) {
            addModule(module);
        }
    }

    /**
     * Adds an instance of a class into this serviceLocator as the class's type.
     *
     * @param instance of a class.
     * @param <T>      type of the class.
     * @throws ServiceLocatorException if a dependency with the same type and tag is already registered.
     */
    public <T> void addService(final T instance) throws ServiceLocatorException {
        // The key is the instance's runtime class, so get with an interface or superclass will not
        // find an instance added this way. A null instance throws NullPointerException here.
        addService(instance, (Class<T>) instance.getClass());
    }

    /**
     * Returns true if there's a dependency in the dependency injector registered with a type
     * parsed from dependencyClass or false if there isn't.
     */
    public <T> boolean contains(final Class<T> dependencyClass) {
        // A null tag is the same key that the untagged overloads use.
        return contains(dependencyClass, null);
    }

    /**
     * Returns the dependency registered in this object that has the same type and tag parsed
     * from the dependencyClass.
     */
    public <T> T get(final Class<T> dependencyClass) throws ServiceLocatorException {
        return get(dependencyClass, null);
    }

    /**
     * Adds an instance of a class into this serviceLocator.
     *
     * @param instance of a class.
     * @param tag      this tag needs to be provided as a string when getting the instance.
     * @param <T>      type of the class.
     * @throws ServiceLocatorException if a dependency with the same type and tag is already registered.
     */
    public <T> void addService(final T instance, final String tag) throws ServiceLocatorException {
        addService(instance, (Class<T>) instance.getClass(), tag);
    }

    /**
     * Returns true if there's a dependency in the dependency injector registered with a type
     * parsed from dependencyClass or false if there isn't.
     */
    public <T> boolean contains(final Class<T> dependencyClass, final String tag) {
        final Binding<T> binding = new Binding<>(dependencyClass, tag);
        return bindingToObjectMap.containsKey(binding);
    }

    /**
     * Returns the dependency registered in this object that has the same type and tag parsed
     * from the dependencyClass.
     */
    public <T> T get(final Class<T> dependencyClass, final String tag) throws ServiceLocatorException {
        final Binding<T> binding = new Binding<>(dependencyClass, tag);
        // Checks containsKey rather than testing get for null, so an instance registered as null
        // is returned as null instead of being reported missing.
        if (!bindingToObjectMap.containsKey(binding)) {
            final StringBuilder errorMessageBuilder = new StringBuilder("Could not find dependency registered with type ");
            errorMessageBuilder.append(dependencyClass.getName());
            errorMessageBuilder.append(" and tag ");
            errorMessageBuilder.append(tag == null ? "null" : "'" + tag + "'");
            errorMessageBuilder.append(".");
            throw new ServiceLocatorException(errorMessageBuilder.toString());
        }
        // This unchecked cast holds because addService ties each instance's type to its key class.
        return (T) bindingToObjectMap.get(binding);
    }

    /**
     * Adds an instance of a class into this serviceLocator with the type of the dependencyClass
     * parameter.
     *
     * @param instance        of a class.
     * @param dependencyClass type of this instance.
     * @param <T>             type of the instance.
     * @throws ServiceLocatorException if a dependency with the same type and tag is already registered.
     */
    public <T> void addService(final T instance, final Class<T> dependencyClass) throws ServiceLocatorException {
        addService(instance, dependencyClass, null);
    }

    /**
     * Adds an instance of a class into this serviceLocator with the type of the dependencyClass parameter.
     *
     * @param instance        of a class.
     * @param dependencyClass type of this instance.
     * @param tag             this tag needs to be provided as a string when getting the instance.
     * @param <T>             type of the instance.
     * @throws ServiceLocatorException if a dependency with the same type and tag is already registered.
     */
    public <T> void addService(final T instance, final Class<T> dependencyClass, final String tag) throws ServiceLocatorException {
        // The check comes before put so that an existing registration is never overwritten.
        if (contains(dependencyClass, tag)) {
            final StringBuilder errorMessageBuilder = new StringBuilder();
            errorMessageBuilder.append(this.getClass().getName());
            errorMessageBuilder.append(": There is already a dependency registered with type ");
            errorMessageBuilder.append(dependencyClass.getName());
            errorMessageBuilder.append(" and tag ");
            errorMessageBuilder.append(tag == null ? "null" : "'" + tag + "'");
            errorMessageBuilder.append(".");
            throw new ServiceLocatorException(errorMessageBuilder.toString());
        }
        final Binding<T> binding = new Binding<>(dependencyClass, tag);
        bindingToObjectMap.put(binding, instance);
    }
}
