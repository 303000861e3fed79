// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): the count badge drawn over the reward button.
package jp.co.valvilio.reward.rewardsdk.api.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import jp.co.valvilio.reward.rewardsdk.api.status.BadgePosition;

public class BadgeView extends TextView {
    public final View target;
    private BadgePosition badgePosition = BadgePosition.POSITION_TOP_RIGHT;

    public BadgeView(Context context, View target, int size) {
        super(context);
        this.target = target;
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.RED);
        setVisibility(GONE);
    }

    public void setBadgePosition(BadgePosition position) {
        badgePosition = position;
    }

    public BadgePosition getBadgePosition() {
        return badgePosition;
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        setPadding(horizontal, vertical, horizontal, vertical);
    }

    public void show(Animation animation) {
        setVisibility(VISIBLE);
        startAnimation(animation);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
