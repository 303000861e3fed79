// Stand-in for the Criteo publisher SDK's ad size (the SDK is not served): width and height in dp.
package com.criteo.publisher.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class AdSize implements Parcelable {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** "WIDTHxHEIGHT", the form the bid request's sizes take. */
    public String getFormattedSize() {
        return width + "x" + height;
    }

    @Override
    public String toString() {
        return getFormattedSize();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public static final Creator<AdSize> CREATOR = new Creator<AdSize>() {
        @Override
        public AdSize createFromParcel(Parcel in) {
            return new AdSize(in.readInt(), in.readInt());
        }

        @Override
        public AdSize[] newArray(int size) {
            return new AdSize[size];
        }
    };
}
