package io.realm;

import jp.co.dalratix.omotenashiguidelib.resources.ContentLanguage;

/**
 * Stand-in for the proxy interface Realm's annotation processor generates for UserLanguage: its
 * column accessors, which the model class and its proxy implement (see Realm).
 */
public interface s0_2 {
    String realmGet$uuid();

    void realmSet$uuid(String value);

    String realmGet$code();

    void realmSet$code(String value);

    String realmGet$os();

    void realmSet$os(String value);

    ContentLanguage realmGet$primary();

    void realmSet$primary(ContentLanguage value);

    ContentLanguage realmGet$secondary();

    void realmSet$secondary(ContentLanguage value);

    ContentLanguage realmGet$tertiary();

    void realmSet$tertiary(ContentLanguage value);
}
