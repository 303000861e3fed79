/*
 * Calls WNaviLib.showSuggest(1) when a finger first touches the start field, and returns false so
 * the field still handles the touch itself.
 */
package jp.co.draralor.nrkj.wnavi;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import jp.co.draralor.wnavimodule.wnavi.WNaviLib;

final class StartInputTouchListener implements View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            WNaviLib.showSuggest(1);
        }
        return false;
    }
}
