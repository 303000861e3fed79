package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import androidx.appcompat.widget.ActivityChooserView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.ListPopupWindow;

import cn.com.jallevel.demo.svgmap.map.MapActivity;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;

/**
 * One listener class serves several owners. switching_field picks the branch and decides which
 * type instance is cast to, so a mismatched pair throws ClassCastException on the first layout
 * pass. Kind 4 (MapActivity's screen size) is the app's; the appcompat/material layout listeners
 * of the other kinds are in GlobalLayoutHandlerLibraryCopies.
 */
public final class GlobalLayoutHandler implements ViewTreeObserver.OnGlobalLayoutListener {

    public final byte switching_field;
    public final Object instance;

    public GlobalLayoutHandler(byte b, Object obj) {
        this.switching_field = b;
        this.instance = obj;
    }

    @Override
    public final void onGlobalLayout() {
        switch (this.switching_field) {
            case 4:
                View view3 = (View) this.instance;
                // Unregisters first, so the screen size is taken from this layout pass only.
                view3.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                MapActivity.screenWidth = view3.getWidth();
                MapActivity.screenHeight = view3.getHeight();
                return;
        }
    }
}
