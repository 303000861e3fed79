/*
 * Looks up airport codes for a departure name and an arrival name on a background thread with
 * TabiCapital.getAirportCode, then passes them back on the main thread. The type and params
 * strings take no part in the lookup. They are handed to the listener unchanged so it can tell
 * which request the codes belong to.
 */
package jp.co.draralor.wnavimodule.wnavi.routesearch;

import android.os.AsyncTask;

import jp.co.draralor.wnavimodule.libs.norikae.TabiCapital;

class GetAirportCodeTask extends AsyncTask<Void, Void, Integer>
{
    private String mType;
    private String mParams;
    private String mDepartName;
    private String mArriveName;
    private Listener mListener;

    GetAirportCodeTask(String type, String params, String departName, String arriveName, Listener listener)
    {
        mType = type;
        mParams = params;
        mDepartName = departName;
        mArriveName = arriveName;
        mListener = listener;
    }

    @Override
    protected Integer doInBackground(Void... params)
    {
        return TabiCapital.getAirportCode(mDepartName, mArriveName);
    }

    @Override
    protected void onPostExecute(Integer result)
    {
        // The codes come from TabiCapital's static departCode and arriveCode fields, which the
        // background call leaves set.
        mListener.onReceivedAirportCode(mType, mParams, TabiCapital.departCode, TabiCapital.arriveCode);
    }

    interface Listener
    {
        void onReceivedAirportCode(String type, String params, String departCode, String arriveCode);
    }
}
