/*
 * For one disclosure type, builds the URL of the disclosure page for the running app and pairs it
 * with a new NetworkRequest2.
 */
package jp.co.evvetro.ppsdk.core.user_information_disclosure.model;

import android.content.Context;

import androidx.annotation.NonNull;

import jp.co.evvetro.ppsdk.core.consts.PP3CConst;
import jp.co.evvetro.ppsdk.core.consts.PP3CUserInformationDisclosureType;
import jp.co.evvetro.ppsdk.core.network.request.NetworkRequest2;
import jp.co.evvetro.ppsdk.core.util.StringEncoder;

public final class DisclosureModel {

    public final String disclosureUrl;
    @NonNull
    public final PP3CUserInformationDisclosureType disclosureType;
    @NonNull
    public final NetworkRequest2 networkRequest;

    public DisclosureModel(@NonNull Context context, @NonNull PP3CUserInformationDisclosureType disclosureType) {
        final NetworkRequest2 networkRequest = new NetworkRequest2();
        this.disclosureType = disclosureType;
        this.networkRequest = networkRequest;
        // The path is "android/" followed by the package name, for example
        // android/com.example.app, and it is encoded before use.
        final String disclosurePath = "android/" + context.getPackageName();
        String disclosureQuery = "";
        // If encoding throws, the query stays empty and the URL ends at "/ppsdk3/".
        try {
            disclosureQuery = StringEncoder.encode(disclosurePath);
        } catch (Exception exception) {
            // falls back to an empty path segment
        }
        // The host comes from PP3CConst at construction time, so later changes to it do not affect
        // this model.
        this.disclosureUrl = "https://" + PP3CConst.getUserInformationDisclosureDomain() + "/ppsdk3/" + disclosureQuery;
    }

}
