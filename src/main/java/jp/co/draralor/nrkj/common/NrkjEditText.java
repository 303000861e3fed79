/*
 * A compound text field that inflates an EditText and a clear-button ImageView and configures them
 * from styled attributes. The two-argument constructor, used when inflating from XML, does all of
 * the setup. Every wrapper method checks for a missing child view before delegating, and onClick
 * empties the field when the clear button is tapped.
 */
package jp.co.draralor.nrkj.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import jp.co.draralor.nrkj.R;

import unnamed.StyleableAttrs;
import unnamed.DeviceUtils;
import unnamed.SelectionActionModeCallback;

public class NrkjEditText extends LinearLayout implements View.OnClickListener {

    /**
     * These stay null when the three-argument constructor is used, because that constructor
     * inflates nothing.
     */
    public EditText editText = null;
    public ImageView clearButton = null;
    /**
     * When true, setText selects all the text it sets.
     */
    public boolean selectAllOnSet = false;

    public NrkjEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.nrkjedittext, this);
        editText = (EditText)view.findViewById(R.id.nrkjedittext_edittext);
        clearButton = (ImageView) view.findViewById(R.id.nrkjedittext_clearbutton);

        // The indexes into StyleableAttrs.ATTRS read: 0 clear enabled, 1 clear icon, 2 cursor
        // visible, 3 ems, 4 hint, 5 IME options, 6 select-all and 7 font size.
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.ATTRS);
        editText.setHint(ta.getText(4));
        // The attribute is given in pixels; setTextSize expects scaled pixels
        float fontSize = ta.getDimension(7, 36);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // For example, the 36 px default at a scaledDensity of 2.0 becomes 18 sp.
        fontSize /= displayMetrics.scaledDensity;
        editText.setTextSize(fontSize);
        // A value of 0 or less leaves the width to the layout.
        int widthEms = ta.getInt(3, 0);
        if (widthEms > 0) {
            editText.setEms(widthEms);
        }
        editText.setImeOptions(ta.getInt(5, EditorInfo.IME_ACTION_NONE));
        selectAllOnSet = ta.getBoolean(6, false);
        editText.setCursorVisible(ta.getBoolean(2, true));
        // On devices that DeviceUtils marks as special, the cursor is shown even when the
        // attribute hides it.
        if (DeviceUtils.isSpecialDevice()) {
            editText.setCursorVisible(true);
        }

        // Clearing works only when attribute 0 is true. An icon alone makes the button clickable
        // but does not clear the field.
        if (ta.getBoolean(0, false)) {
            clearButton.setOnClickListener(this);
        }
        if (ta.getDrawable(1) != null) {
            clearButton.setImageDrawable(ta.getDrawable(1));
            clearButton.setClickable(true);
        }

        // The TypedArray is recycled only after every read, so any new attribute read must stay
        // above this line.
        ta.recycle();

        editText.setPadding(0, 0, 0, 0);

        // Text selection menus are handled by SelectionActionModeCallback.
        editText.setCustomSelectionActionModeCallback(new SelectionActionModeCallback());
    }

    /**
     * Returns null when the EditText was never inflated, unlike getInputText, which returns "".
     */
    public final Editable getText() {
        if (editText != null) {
            return editText.getText();
        } else {
            return null;
        }
    }

    /**
     * The typed text; "" when editText was never inflated.
     */
    public final String getInputText() {
        if (editText != null) {
            return editText.getText().toString();
        } else {
            return "";
        }
    }

    /**
     * Places the start and end drawables at their intrinsic size; the top and bottom are left
     * empty.
     */
    public final void setCompoundDrawables(Drawable start, Drawable end) {
        if (editText != null) {
            editText.setCompoundDrawablesWithIntrinsicBounds(start, null, end, null);
        }
    }

    public final void setHintResource(int id) {
        if (editText != null) {
            editText.setHint(id);
        }
    }

    public final void setHintText(String text) {
        if (editText != null) {
            editText.setHint(text);
        }
    }

    public final void setEditTextOnTouchListener(OnTouchListener l) {
        if (editText != null) {
            editText.setOnTouchListener(l);
        }
    }

    public final void setClearButtonOnTouchListener(OnTouchListener l) {
        if (clearButton != null) {
            clearButton.setOnTouchListener(l);
        }
    }

    /**
     * Select-all runs after the text is set, so it covers the new text.
     */
    public final void setText(String text) {
        if (editText != null) {
            editText.setText(text);
            if (selectAllOnSet) {
                editText.selectAll();
            }
        }
    }

    @Override
    public final void onClick(View view) {
        // Only taps on the clear button react; they replace the text with "".
        if (view == clearButton) {
            if (editText != null) {
                editText.setText("");
            }
        }
    }

    /**
     * Inflates no layout and reads no attributes, so the wrappers find both child views null.
     */
    public NrkjEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
