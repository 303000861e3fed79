/*
 * Holds a fixed set of Android device and app build attributes as an immutable value whose fields
 * are set once by the constructor. Equality, hashing and the string form all walk the same twelve
 * fields in declaration order. A field added to one of them must be added to the other two, or
 * equal objects may stop hashing alike.
 */
package unnamed;

public final class AndroidClientInfo extends ClientInfo {
    public final Integer sdkVersion;
    public final String model;
    public final String hardware;
    public final String device;
    public final String product;
    public final String osBuild;
    public final String manufacturer;
    public final String fingerprint;
    public final String locale;
    public final String country;
    public final String mccMnc;
    public final String applicationBuild;

    /**
     * No argument is checked here. Any null stored becomes a NullPointerException later in equals
     * or hashCode, because both call methods on every field.
     */
    public AndroidClientInfo(Integer sdkVersion, String model, String hardware, String device, String product, String osBuild, String manufacturer, String fingerprint, String locale, String country, String mccMnc, String applicationBuild) {
        this.sdkVersion = sdkVersion;
        this.model = model;
        this.hardware = hardware;
        this.device = device;
        this.product = product;
        this.osBuild = osBuild;
        this.manufacturer = manufacturer;
        this.fingerprint = fingerprint;
        this.locale = locale;
        this.country = country;
        this.mccMnc = mccMnc;
        this.applicationBuild = applicationBuild;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ClientInfo) {
            ClientInfo info = (ClientInfo) obj;
            // Compares field by field with equals and stops at the first mismatch; the other
            // object's fields are read through a cast to AndroidClientInfo.
            return this.sdkVersion.equals(((AndroidClientInfo) info).sdkVersion) && this.model.equals(((AndroidClientInfo) info).model) && this.hardware.equals(((AndroidClientInfo) info).hardware) && this.device.equals(((AndroidClientInfo) info).device) && this.product.equals(((AndroidClientInfo) info).product) && this.osBuild.equals(((AndroidClientInfo) info).osBuild) && this.manufacturer.equals(((AndroidClientInfo) info).manufacturer) && this.fingerprint.equals(((AndroidClientInfo) info).fingerprint) && this.locale.equals(((AndroidClientInfo) info).locale) && this.country.equals(((AndroidClientInfo) info).country) && this.mccMnc.equals(((AndroidClientInfo) info).mccMnc) && this.applicationBuild.equals(((AndroidClientInfo) info).applicationBuild);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds the twelve field hashes in order: start from the first hash XOR 1000003, then
        // repeatedly multiply by 1000003 and XOR the next hash, with int overflow simply wrapping.
        // For example, sdkVersion 30 hashes to 30, and 30 ^ 1000003 gives 1000029 before the first
        // multiplication.
        return ((((((((((((((((((((((this.sdkVersion.hashCode() ^ 1000003) * 1000003) ^ this.model.hashCode()) * 1000003) ^ this.hardware.hashCode()) * 1000003) ^ this.device.hashCode()) * 1000003) ^ this.product.hashCode()) * 1000003) ^ this.osBuild.hashCode()) * 1000003) ^ this.manufacturer.hashCode()) * 1000003) ^ this.fingerprint.hashCode()) * 1000003) ^ this.locale.hashCode()) * 1000003) ^ this.country.hashCode()) * 1000003) ^ this.mccMnc.hashCode()) * 1000003) ^ this.applicationBuild.hashCode();
    }

    @Override
    public final String toString() {
        // String concatenation prints a null field as null instead of throwing.
        return "AndroidClientInfo{sdkVersion=" + this.sdkVersion + ", model=" + this.model + ", hardware=" + this.hardware + ", device=" + this.device + ", product=" + this.product + ", osBuild=" + this.osBuild + ", manufacturer=" + this.manufacturer + ", fingerprint=" + this.fingerprint + ", locale=" + this.locale + ", country=" + this.country + ", mccMnc=" + this.mccMnc + ", applicationBuild=" + this.applicationBuild + "}";
    }
}
