// Stand-in for the Google Maps v1 add-on (com.google.android.maps): the base of what a MapView shows
// over the map; the stand-in MapView draws nothing.
package com.google.android.maps;

public abstract class Overlay {
}
