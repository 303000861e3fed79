/*
 * Hides the soft keyboard when a view in DateTimeActivity2 gains focus. Every kind runs the same
 * steps. On focus gain it fetches the input method service and, if the service is active, hides
 * the keyboard from the window of the activity's current focus. Losing focus does nothing. Any
 * exception, including one from a null current focus, is swallowed, so onFocusChange returns
 * normally in every case.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import jp.co.draralor.nrkj.routesearch.DateTimeActivity2;

public final class FocusHideKeyboardListener implements View.OnFocusChangeListener {


    /**
     * Selects a case in onFocusChange. Every case has the same body, including the default that
     * catches kinds above 8 and negative bytes, so the value never changes behaviour.
     */
    public final byte kind;
    /**
     * The activity whose input method service and current focus are used; the listener holds it
     * for its whole lifetime.
     */
    public final DateTimeActivity2 activity;

    public FocusHideKeyboardListener(DateTimeActivity2 dateTimeActivity2, byte kind) {
        this.kind = kind;
        this.activity = dateTimeActivity2;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        byte kind = this.kind;
        DateTimeActivity2 dateTimeActivity2 = this.activity;
        switch (kind) {
            case 0:
                int flag = DateTimeActivity2.NO_FLAG;
                // z is the new focus state: only a gain hides the keyboard, and a loss returns at
                // once.
                if (z) {
                    try {
                        // The literal "input_method" is the Context.INPUT_METHOD_SERVICE name, so
                        // the cast to InputMethodManager holds.
                        InputMethodManager inputMethodManager = (InputMethodManager) dateTimeActivity2.getSystemService("input_method");
                        // Called without a view, isActive asks whether the input method is active
                        // at all; when it is not, nothing is hidden.
                        if (inputMethodManager.isActive()) {
                            // The token comes from the activity's current focus, not from the view
                            // argument. Flag 2 is HIDE_NOT_ALWAYS, which leaves a keyboard the
                            // user opened explicitly on screen.
                            inputMethodManager.hideSoftInputFromWindow(dateTimeActivity2.getCurrentFocus().getWindowToken(), 2);
                            return;
                        }
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                } else {
                    return;
                }
            // Kind 1 repeats kind 0 step for step, but the bodies are separate copies, so a change
            // to one is not shared with the others.
            case 1:
                int flag2 = DateTimeActivity2.NO_FLAG;
                if (z) {
                    try {
                        InputMethodManager inputMethodManager2 = (InputMethodManager) dateTimeActivity2.getSystemService("input_method");
                        if (inputMethodManager2.isActive()) {
                            inputMethodManager2.hideSoftInputFromWindow(dateTimeActivity2.getCurrentFocus().getWindowToken(), 2);
                            return;
                        }
                        return;
                    } catch (Exception ignored2) {
                        return;
                    }
                } else {
                    return;
                }
            // Kind 2 hides the keyboard on focus gain by the same path as kind 0.
            case 2:
                int flag3 = DateTimeActivity2.NO_FLAG;
                if (z) {
                    try {
                        InputMethodManager inputMethodManager3 = (InputMethodManager) dateTimeActivity2.getSystemService("input_method");
                        if (inputMethodManager3.isActive()) {
                            inputMethodManager3.hideSoftInputFromWindow(dateTimeActivity2.getCurrentFocus().getWindowToken(), 2);
                            return;
                        }
                        return;
                    } catch (Exception ignored3) {
                        return;
                    }
                } else {
                    return;
                }
            // Kind 3 uses the same body, so focus loss here also leaves the keyboard as it is.
            case 3:
                int flag4 = DateTimeActivity2.NO_FLAG;
                if (z) {
                    try {
                        InputMethodManager inputMethodManager4 = (InputMethodManager) dateTimeActivity2.getSystemService("input_method");
                        if (inputMethodManager4.isActive()) {
                            inputMethodManager4.hideSoftInputFromWindow(dateTimeActivity2.getCurrentFocus().getWindowToken(), 2);
                            return;
                        }
                        return;
                    } catch (Exception ignored4) {
                        return;
                    }
                } else {
                    return;
                }
            // On gain, kind 4 does the same service lookup, active check and hide as kind 0.
            case 4:
                int flag5 = DateTimeActivity2.NO_FLAG;
                if (z) {
                    try {
                        InputMethodManager inputMethodManager5 = (InputMethodManager) dateTimeActivity2.getSystemService("input_method");
                        if (inputMethodManager5.isActive()) {
                            inputMethodManager5.hideSoftInputFromWindow(dateTimeActivity2.getCurrentFocus().getWindowToken(), 2);
                            return;
                        }
                        return;
                    } catch (Exception ignored5) {
                        return;
                    }
                } else {
                    return;
                }
            // Kind 5 swallows exceptions exactly as kind 0 does and returns without a hide.
            case 5:
                int flag6 = DateTimeActivity2.NO_FLAG;
                if (z) {
                    try {
                        InputMethodManager inputMethodManager6 = (InputMethodManager) dateTimeActivity2.getSystemService("input_method");
                        if (inputMethodManager6.isActive()) {
                            inputMethodManager6.hideSoftInputFromWindow(dateTimeActivity2.getCurrentFocus().getWindowToken(), 2);
                            return;
                        }
                        return;
                    } catch (Exception ignored6) {
                        return;
                    }
                } else {
                    return;
                }
            // Kind 6 hides only on gain, and an inactive input method leaves the keyboard
            // untouched.
            case 6:
                int flag7 = DateTimeActivity2.NO_FLAG;
                if (z) {
                    try {
                        InputMethodManager inputMethodManager7 = (InputMethodManager) dateTimeActivity2.getSystemService("input_method");
                        if (inputMethodManager7.isActive()) {
                            inputMethodManager7.hideSoftInputFromWindow(dateTimeActivity2.getCurrentFocus().getWindowToken(), 2);
                            return;
                        }
                        return;
                    } catch (Exception ignored7) {
                        return;
                    }
                } else {
                    return;
                }
            // Kind 7 follows the same path, using the focus of the activity rather than the
            // changed view.
            case 7:
                int flag8 = DateTimeActivity2.NO_FLAG;
                if (z) {
                    try {
                        InputMethodManager inputMethodManager8 = (InputMethodManager) dateTimeActivity2.getSystemService("input_method");
                        if (inputMethodManager8.isActive()) {
                            inputMethodManager8.hideSoftInputFromWindow(dateTimeActivity2.getCurrentFocus().getWindowToken(), 2);
                            return;
                        }
                        return;
                    } catch (Exception ignored8) {
                        return;
                    }
                } else {
                    return;
                }
            // Kind 8 is the last numbered case and still mirrors kind 0.
            case 8:
                int flag9 = DateTimeActivity2.NO_FLAG;
                if (z) {
                    try {
                        InputMethodManager inputMethodManager9 = (InputMethodManager) dateTimeActivity2.getSystemService("input_method");
                        if (inputMethodManager9.isActive()) {
                            inputMethodManager9.hideSoftInputFromWindow(dateTimeActivity2.getCurrentFocus().getWindowToken(), 2);
                            return;
                        }
                        return;
                    } catch (Exception ignored9) {
                        return;
                    }
                } else {
                    return;
                }
            // Every other byte value, including negative ones, reaches this default, which also
            // mirrors kind 0.
            default:
                int flag10 = DateTimeActivity2.NO_FLAG;
                if (z) {
                    try {
                        InputMethodManager inputMethodManager10 = (InputMethodManager) dateTimeActivity2.getSystemService("input_method");
                        if (inputMethodManager10.isActive()) {
                            inputMethodManager10.hideSoftInputFromWindow(dateTimeActivity2.getCurrentFocus().getWindowToken(), 2);
                            return;
                        }
                        return;
                    } catch (Exception ignored10) {
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
