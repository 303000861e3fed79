package com.belsavik.justride.sdk.ui.features.universalticket.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling panel of the universal ticket screens, drawn over the ticket face.
 */
public class FrostedScrollView extends ScrollView {

    public FrostedScrollView(final Context context) {
        super(context);
    }

    public FrostedScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
