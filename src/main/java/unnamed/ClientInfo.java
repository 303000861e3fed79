/*
 * Value object that wraps an AndroidClientInfo under the fixed client type ANDROID_FIREBASE. Its
 * equality, hash and text form all rest on that wrapped info.
 */
package unnamed;

public final class ClientInfo extends ClientInfoBase {
    public final AndroidClientInfo androidInfo;

    public ClientInfo(AndroidClientInfo androidInfo) {
        this.androidInfo = androidInfo;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // The client type compared is the same constant on both sides, so the result turns on
        // androidInfo.equals.
        if ((other instanceof ClientInfoBase) && ClientType.ANDROID_FIREBASE.equals(ClientType.ANDROID_FIREBASE) && this.androidInfo.equals(((ClientInfo) ((ClientInfoBase) other)).androidInfo)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Mixes the constant type hash with 1000003, then XORs in the androidInfo hash, so equal
        // androidInfo values give equal hashes.
        return ((ClientType.ANDROID_FIREBASE.hashCode() ^ 1000003) * 1000003) ^ this.androidInfo.hashCode();
    }

    @Override
    public final String toString() {
        ClientType clientType = ClientType.ANDROID_FIREBASE;
        AndroidClientInfo androidClientInfo = this.androidInfo;
        StringBuilder sb = new StringBuilder("ClientInfo{clientType=");
        sb.append(clientType);
        sb.append(", androidClientInfo=");
        sb.append(androidClientInfo);
        sb.append("}");
        return sb.toString();
    }
}
