/*
 * Creates AppCompat versions of basic widgets through overridable factory methods. For other tags
 * it builds a View by reflection, using the class's public (Context, AttributeSet) constructor.
 * Resolved constructors go into one static cache shared by every instance. The instance's two-slot
 * constructorArgs array supplies the constructor's arguments.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;

import java.lang.reflect.Constructor;

public class CompatViewInflater {
    public static final Class<?>[] constructorSignature = { Context.class, AttributeSet.class };
    public static final int[] onClickAttributes = { android.R.attr.onClick };
    public final Object[] constructorArgs = new Object[2];
    public static final String[] widgetPrefixes = { "android.widget.", "android.view.", "android.webkit." };
    /**
     * Keyed by the bare name s, not by the prefixed class name. A name resolved once reuses that
     * constructor whatever prefix later calls pass.
     */
    public static final Counter constructorCache = new Counter(0);

    public AppCompatAutoCompleteTextView createAutoCompleteTextView(final Context context, final AttributeSet set) {
        return new AppCompatAutoCompleteTextView(context, set);
    }

    public AppCompatButton createButton(final Context context, final AttributeSet set) {
        return new AppCompatButton(context, set);
    }

    public AppCompatCheckBox createCheckBox(final Context context, final AttributeSet set) {
        return new AppCompatCheckBox(context, set);
    }

    public AppCompatRadioButton createRadioButton(final Context context, final AttributeSet set) {
        return new AppCompatRadioButton(context, set);
    }

    public AppCompatTextView createTextView(final Context context, final AttributeSet set) {
        return new AppCompatTextView(context, set);
    }

    public final View createView(final Context context, final String s, final String s2) {
        final Counter constructorCache = CompatViewInflater.constructorCache;
        Constructor constructor = (Constructor) constructorCache.get(s);
        try {
            if (constructor == null) {
                // With s2 "android.widget." and s "Button", this loads android.widget.Button
                // without running its static initializers. A class that is not a View fails in
                // asSubclass.
                constructor = Class.forName(s2 != null ? s2.concat(s) : s, false, context.getClassLoader()).asSubclass(View.class).getConstructor(CompatViewInflater.constructorSignature);
                constructorCache.put(s, constructor);
            }
            constructor.setAccessible(true);
            return (View) constructor.newInstance(this.constructorArgs);
        }
        catch (Exception ex) {
            // Any failure here, from an unknown class to a missing or throwing constructor, yields
            // null instead of an exception.
            return null;
        }
    }
}
