/*
 * Immutable wrapper that carries an Android Context to the location query tasks.
 */
package jp.co.evvetro.ppsdk.core.logdb;

import android.content.Context;

public final class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
