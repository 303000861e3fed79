/*
 * Deletes the named SharedPreferences file and returns the result of
 * Context.deleteSharedPreferences; a null argument throws NullPointerException first.
 */
package unnamed;

import android.content.Context;

import kotlin.jvm.JvmStatic;

public abstract class SharedPreferencesKt {
    @JvmStatic
    public static final boolean deletePreferences(Context context, String name) {
        context.getClass();
        name.getClass();
        return context.deleteSharedPreferences(name);
    }
}
