/*
 * Holds two final strings; both constructors store first and second as given.
 */
package com.elvovia.ad.internal.context;

public final class StringPair {
    public final String first, second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public StringPair(int i, String first, String second) {
        this.first = first;
        this.second = second;
    }
}
