package com.belsavik.justride.sdk.ui.features.universalticket;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The configuration a host passes to the universal ticket screen in its intent extras. The screen
 * reads no setting from it, so it carries none.
 */
public final class UniversalTicketScreenConfiguration implements Parcelable {

    public static final Creator<UniversalTicketScreenConfiguration> CREATOR =
            new Creator<UniversalTicketScreenConfiguration>() {
                @Override
                public UniversalTicketScreenConfiguration createFromParcel(final Parcel in) {
                    return new UniversalTicketScreenConfiguration();
                }

                @Override
                public UniversalTicketScreenConfiguration[] newArray(final int size) {
                    return new UniversalTicketScreenConfiguration[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
    }
}
