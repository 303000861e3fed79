/*
 * Provides a base for SharedPreferences-backed stores. Subclasses supply the file name through
 * name(). Edits go through runInTransaction, which opens one editor, lets a TransactionAction
 * write to it and applies the result. The Context is held weakly, so preferences() fails once it
 * has been collected, while the overloads that take a Context and a name work on any private
 * preferences file.
 */
package jp.co.telsaro.wgwifikit.internal.data.store.local.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;

import jp.co.telsaro.wgwifikit.internal.WGLog;

public abstract class WGWifiDataStorePreferences {

    public static interface TransactionAction {

        void execute(SharedPreferences.Editor editor);
    }

    private final WeakReference<Context> mContextReference;

    public WGWifiDataStorePreferences(Context context) {
        // A weak reference keeps this store from holding the Context alive; preferences() checks
        // for its loss.
        mContextReference = new WeakReference<Context>(context);
    }

    protected void clearAll(Context context, String name) {
        clearAll(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    protected SharedPreferences preferences() {
        Context context = mContextReference.get();
        if (context == null) {
            throw new IllegalStateException("application context has been released.");
        }
        return context.getSharedPreferences(name(), Context.MODE_PRIVATE);
    }

    protected Boolean runInTransaction(Context context, String name, TransactionAction action) {
        return runInTransaction(context.getSharedPreferences(name, Context.MODE_PRIVATE), action);
    }

    protected abstract String name();

    /**
     * Clearing goes through runInTransaction, so a failure is logged and swallowed, and its
     * Boolean result is dropped.
     */
    protected void clearAll(SharedPreferences preferences) {
        runInTransaction(preferences, new TransactionAction() {

            @Override
            public void execute(SharedPreferences.Editor editor) {
                editor.clear();
            }
        });
    }

    protected Boolean runInTransaction(SharedPreferences preferences, TransactionAction action) {

        try {

            // Locks on this store instance, so two transactions on the same instance cannot
            // interleave their edits. Separate instances are not serialized against each other
            // here.
            synchronized (this) {

                SharedPreferences.Editor editor = preferences.edit();

                action.execute(editor);
                // apply() updates memory at once and writes to disk asynchronously, so TRUE means
                // only that the edit was queued. Any exception from the action or the editor is
                // logged and reported as FALSE.
                editor.apply();
            }

            return Boolean.TRUE;

        } catch (Exception e) {

            WGLog.error(getClass().getSimpleName(), "runInTransaction(): error - ", e);
            return Boolean.FALSE;
        }
    }
}
