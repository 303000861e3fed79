/*
 * A FloatingActionButton subclass that adds no behaviour. The XML-inflation constructor passes 0
 * as the default style to the three-argument constructor.
 */
package jp.co.draralor.nrkj.common;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class NrkjFloatingActionButton extends FloatingActionButton {


    public NrkjFloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public NrkjFloatingActionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
