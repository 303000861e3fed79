/*
 * Holds a 3-D Secure challenge returned by a payment call: a challenge type string plus two
 * challenge objects of different types, either of which may be null. It provides getters only,
 * along with value-based equality over all three fields.
 */
package com.belsavik.justride.sdk.internal.models.purchase;

import java.util.Objects;

public class Pay3DSChallengeResponse {

    private final String challengeType;
    private final ChallengeV1 challengeV1;
    private final AuthenticationChallenge authenticationChallenge;

    public Pay3DSChallengeResponse(
            final String challengeType,
            final ChallengeV1 challengeV1,
            final AuthenticationChallenge authenticationChallenge
    ) {
        this.challengeType = challengeType;
        this.challengeV1 = challengeV1;
        this.authenticationChallenge = authenticationChallenge;
    }

    public AuthenticationChallenge getAuthenticationChallenge() {
        return authenticationChallenge;
    }

    public String getChallengeType() {
        return challengeType;
    }

    public ChallengeV1 getChallengeV1() {
        return challengeV1;
    }

    /**
     * challengeType is compared with a direct equals call, so it must be non-null. The two
     * challenge objects go through Objects.equals, so they may be null.
     */
    @Override
    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        final Pay3DSChallengeResponse that = (Pay3DSChallengeResponse) object;
        return challengeType.equals(that.challengeType)
                && Objects.equals(challengeV1, that.challengeV1)
                && Objects.equals(authenticationChallenge, that.authenticationChallenge);
    }

    @Override
    public int hashCode() {
        return Objects.hash(challengeType, challengeV1, authenticationChallenge);
    }

}
