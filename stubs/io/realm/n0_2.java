package io.realm;

/**
 * Stand-in for the proxy interface Realm's annotation processor generates for UpdateGroupVersion:
 * its column accessors, which the model class and its proxy implement (see Realm).
 */
public interface n0_2 {
    String realmGet$name();

    void realmSet$name(String value);

    String realmGet$version();

    void realmSet$version(String value);
}
