// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): base of the SDK's ad views.
package jp.co.valvilio.reward.rewardsdk.internal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BaseAdView extends LinearLayout {
    public BaseAdView(Context context) {
        super(context);
    }

    public BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
