/*
 * Declares an empty final class with no members.
 */
package com.google.ads.mediation.sample.customevent;

public final class BundleBuilder {
}
