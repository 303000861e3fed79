/*
 * Declares an empty final class with no fields, methods or state.
 */
package jp.co.evvetro.ppsdk.adid.l2;

public final class AdidManagerCompanion {
}
