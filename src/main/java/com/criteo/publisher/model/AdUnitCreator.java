package com.criteo.publisher.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds an AdUnit from the parcel that AdUnit.writeToParcel wrote.
 */
final class AdUnitCreator implements Parcelable.Creator<AdUnit> {

    @Override
    public final AdUnit createFromParcel(Parcel in) {
        return new AdUnit(in);
    }

    @Override
    public final AdUnit[] newArray(int size) {
        return new AdUnit[size];
    }
}
