package jp.co.telsaro.wgwifikit.internal.shared.task;

import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * AsyncTask running doTask in the background. Its result goes to onSuccess; an exception cancels
 * the task and goes to onFailure.
 */
@SuppressWarnings("deprecation")
public abstract class BaseAsyncTask<PARAMS, RESULT> extends AsyncTask<PARAMS, Void, RESULT> {
    private final WeakReference<Context> mContextReference;
    private volatile Exception mError;

    public BaseAsyncTask(Context context) {
        mContextReference = new WeakReference<>(context);
    }

    protected Context context() {
        return mContextReference.get();
    }

    protected abstract RESULT doTask(PARAMS... params) throws Exception;

    protected abstract void onSuccess(RESULT result);

    protected abstract void onFailure(Exception error);

    @SafeVarargs
    @Override
    protected final RESULT doInBackground(PARAMS... params) {
        try {
            return doTask(params);
        } catch (Exception e) {
            mError = e;
            cancel(false);
            return null;
        }
    }

    @Override
    protected void onCancelled() {
        onFailure(mError);
    }

    @Override
    protected void onPostExecute(RESULT result) {
        onSuccess(result);
    }
}
