package jp.co.valvilio.reward.rewardsdk.ui.ads.layout.deprecated;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import jp.co.valvilio.reward.rewardsdk.internal.view.BaseAdView;

/**
 * ビュー
 */
public class RADView extends BaseAdView {

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     */
    public RADView(Context context) {
        super(context);
    }

    /**
     * The view counts as shown only when it is both enabled and VISIBLE. INVISIBLE or GONE means
     * hidden.
     */
    public boolean isShow() {
        return isEnabled() && getVisibility() == View.VISIBLE;
    }

    public void setShow(boolean isShow) {
        setEnabled(isShow);
        // Uses INVISIBLE rather than GONE, so a hidden view keeps its layout space.
        setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     * @param attrs   属性
     */
    public RADView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * コンストラクタ
     *
     * @param context  コンテキスト
     * @param attrs    属性
     * @param defStyle スタイル
     */
    public RADView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
