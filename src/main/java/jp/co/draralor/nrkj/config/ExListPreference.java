/*
 * Wraps the platform list preference and seals how its dialog opens. The override only hands off
 * to the parent, so the standard selection dialog still appears.
 */
package jp.co.draralor.nrkj.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.preference.ListPreference;
import android.util.AttributeSet;

public class ExListPreference extends ListPreference {

    public ExListPreference(Context context) {
        super(context);
    }

    public ExListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("NewApi")
    @Override
    protected final void showDialog(Bundle state) {
        super.showDialog(state);
    }
}
