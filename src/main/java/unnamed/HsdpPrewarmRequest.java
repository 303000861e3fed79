/*
 * Immutable value holding a target package name, a referrer, a map of extra query parameters and
 * an optional window token, with field-by-field equality, a matching hash and a readable string
 * form.
 */
package unnamed;

import android.os.IBinder;

import java.util.Map;

public final class HsdpPrewarmRequest {
    public final String targetAppPackageName;
    public final String referrer;
    public final Map extraQueryParams;
    public final IBinder windowToken;

    /**
     * targetAppPackageName, referrer and extraQueryParams must be non-null, because equals,
     * hashCode and toString dereference them; windowToken may be null.
     */
    public HsdpPrewarmRequest(String targetAppPackageName, String referrer, Map extraQueryParams, IBinder windowToken) {
        this.targetAppPackageName = targetAppPackageName;
        this.referrer = referrer;
        this.extraQueryParams = extraQueryParams;
        this.windowToken = windowToken;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof HsdpPrewarmRequest)) {
            return false;
        }
        HsdpPrewarmRequest other = (HsdpPrewarmRequest) obj;
        String targetAppPackageName = this.targetAppPackageName;
        String targetAppPackageNameOther = other.targetAppPackageName;
        // Fields are compared in declaration order, and the first mismatch returns false. The map
        // is compared with Map.equals, and two null tokens count as equal.
        if (targetAppPackageName.equals(targetAppPackageNameOther)) {
            String referrer = this.referrer;
            String referrerOther = other.referrer;
            if (referrer.equals(referrerOther)) {
                Map extraQueryParams = this.extraQueryParams;
                Map extraQueryParamsOther = other.extraQueryParams;
                if (extraQueryParams.equals(extraQueryParamsOther)) {
                    IBinder windowToken = this.windowToken;
                    IBinder windowTokenOther = other.windowToken;
                    if (windowToken == null ? windowTokenOther == null : windowToken.equals(windowTokenOther)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Starts from the package name hash XORed with 1000003, then each step multiplies by
        // 1000003 and XORs in the next field's hash. A null token contributes 0, int overflow
        // wraps, and equal requests hash alike.
        return ((((((this.targetAppPackageName.hashCode() ^ 1000003) * 1000003) ^ this.referrer.hashCode()) * 1000003) ^ this.extraQueryParams.hashCode()) * 1000003) ^ (this.windowToken == null ? 0 : this.windowToken.hashCode());
    }

    @Override
    public final String toString() {
        String targetAppPackageName = this.targetAppPackageName;
        String referrer = this.referrer;
        String paramsText = this.extraQueryParams.toString();
        // String.valueOf renders a null token as null; the separators passed below give the form
        // HsdpPrewarmRequest{targetAppPackageName=..., referrer=..., extraQueryParams=...,
        // windowToken=...}.
        String tokenText = String.valueOf(this.windowToken);
        StringBuilder sb = new StringBuilder("HsdpPrewarmRequest{targetAppPackageName=");
        sb.append(targetAppPackageName);
        sb.append(", referrer=");
        CommonUtils.appendParts(sb, referrer, ", extraQueryParams=", paramsText, ", windowToken=");
        return StringUtils.appendAndBuild(tokenText, "}", sb);
    }
}
