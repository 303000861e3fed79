/*
 * Serves as a key that pairs a class with an optional name string, and ServiceLocator uses it to
 * look up registered instances. equals and hashCode both use exactly these two fields, so equal
 * bindings hash alike.
 */
package com.belsavik.justride.sdk.service_locator;

import java.util.Objects;

public class Binding<T> {

    private final Class<T> dependencyClass;
    private final String named;

    public Binding(final Class<T> dependencyClass, final String named) {
        this.dependencyClass = dependencyClass;
        this.named = named;
    }

    /**
     * Compares the two binding objects to see if they are the same.
     */
    @Override
    public boolean equals(final Object otherBinding) {
        if (this == otherBinding) {
            return true;
        }
        if (otherBinding == null || getClass() != otherBinding.getClass()) {
            return false;
        }
        final Binding<?> binding = (Binding<?>) otherBinding;
        // Class objects are compared with equals, so a binding for an interface never matches one
        // for its implementing class. A null name matches only another null name.
        return dependencyClass.equals(binding.dependencyClass)
                && Objects.equals(named, binding.named);
    }

    /**
     * Returns the hashcode of this object.
     */
    @Override
    public int hashCode() {
        return Objects.hash(dependencyClass, named);
    }
}
