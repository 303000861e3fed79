/*
 * Logs into the captive portal for one SSID. login classifies the SSID through WGWifiAccessPoint
 * and either returns a result at once or delegates to a WGCaptivePortalLogin subclass, which
 * probes connectivity and submits the credentials. setNetwork and setUserAgent only take effect
 * when called before login, because login copies the current values into a new login object.
 */
package jp.co.telsaro.wgwifikit.internal.captiveportal;

import android.net.Network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.co.telsaro.wgwifikit.internal.spot.WGWifiAccessPoint;

public final class WGCaptivePortal {

    private final String mSSID;


    /**
     * Null until setNetwork is called, and passed on as is. In the base login class, a null
     * network means connections open on the default route.
     */
    private Network mNetwork;


    private String mUserAgent;


    public WGCaptivePortal(@NonNull final String ssid) {
        this.mSSID = ssid;
    }


    // ---- public api
    //


    @Nullable
    public Code login(
            @NonNull final String username,
            @NonNull final String password
    ) {

        final WGCaptivePortalLogin login;
        final WGWifiAccessPoint ap = WGWifiAccessPoint.fromSSID(this.mSSID);
        switch (ap) {
            // Unknown SSIDs fail at once and secured networks need no portal. DoSPOT gets its own
            // flow, and every other access point type uses the WISPr flow.
            case UNKNOWN: {
                return Code.INVALID_SSID;
            }
            case DO_SPOT: {
                // Only the network is passed here; the DoSPOT flow never receives the configured
                // user agent.
                login = new WGCaptivePortalLoginDoSPOT(this.mNetwork);
                break;
            }
            case SECURED_WIFI: {
                return Code.NOT_NEED_LOGIN;
            }
            default: {
                login = new WGCaptivePortalLoginWISPr(this.mNetwork, this.mUserAgent);
                break;
            }
        }

        return login.login(username, password);
    }


    // ---- setter
    //


    public void setNetwork(@NonNull final Network network) {
        this.mNetwork = network;
    }


    public void setUserAgent(@NonNull final String userAgent) {
        this.mUserAgent = userAgent;
    }


    // ---- member class
    //


    /**
     * <p>認証結果ステータス
     */
    public enum Code {

        NO_ERROR(0),
        NOT_NEED_LOGIN(1),
        ALREADY_LOGGED_IN(2),
        AUTHENTICATION_FAILED(3),
        PROTOCOL_ERROR(4),
        NETWORK_ERROR(5),
        INVALID_SSID(6),
        CANCELED(7),
        INTERNAL_ERROR(8),

        UNKNOWN(255);

        private final Integer mNumber;

        Code(final Integer number) {
            this.mNumber = number;
        }


        public Boolean isSuccess() {

            // Success covers a fresh login, a network that needs no login, and a session that was
            // already authenticated.
            return this.number().equals(Code.NO_ERROR.number())
                    || this.number().equals(Code.NOT_NEED_LOGIN.number())
                    || this.number().equals(Code.ALREADY_LOGGED_IN.number());
        }

        Integer number() {
            return this.mNumber;
        }
    }

}
