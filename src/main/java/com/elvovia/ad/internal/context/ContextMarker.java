/*
 * Declares an empty interface with no members to implement.
 */
package com.elvovia.ad.internal.context;

public interface ContextMarker {

}
