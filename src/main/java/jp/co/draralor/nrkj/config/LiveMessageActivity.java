/*
 * Shows a screen whose layout is picked in init, paints one view with the theme's header color,
 * and hands a button's clicks to ActionClickListener4 with code 1 and this activity. It also
 * swallows the menu key.
 */
package jp.co.draralor.nrkj.config;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseAppCompatActivity;

import unnamed.ActionClickListener4;
import unnamed.ThemeColors;

public class LiveMessageActivity extends BaseAppCompatActivity {
    @Override
    protected final void init() {
        layoutResId = R.layout.layout_0c014d;
        this.layoutEnabled = true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById(R.id.id_090c90).setBackgroundColor(ThemeColors.getHeaderColor());
        ((Button) findViewById(R.id.id_0906d7)).setOnClickListener(new ActionClickListener4((byte) 1, this));
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Breaking to the final return true marks the menu key as handled, so the superclass
            // never sees it.
            case KeyEvent.KEYCODE_MENU:
                //メニューボタンは無視する
                break;

            default:
                // Every other key keeps the superclass's handling and result.
                return super.onKeyDown(keyCode, event);
        }

        return true;
    }

}
