package com.google.firebase.auth;

/*
 * Stand-in for Firebase Authentication (com.google.firebase:firebase-auth is not served): a
 * sign-in service is not rebuilt. A Google credential carrying the account's id token, or a phone
 * credential with the code "sent" for its verification id, signs a user in until signOut; other
 * sign-ins are refused with FirebaseAuthException("ERROR_SIGN_IN_UNAVAILABLE").
 */
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class FirebaseUser {
    private final String uid;
    private final String email;
    private final String phoneNumber;
    private final String displayName;

    FirebaseUser(String uid, String email, String phoneNumber, String displayName) {
        this.uid = uid;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.displayName = displayName;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    /**
     * A completed task with a token valid for an hour: the user's claims (sub, email or
     * phone_number, iat, exp in seconds) as an unsigned JWT (base64url header and payload).
     */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> claims = new LinkedHashMap<>();
        claims.put("sub", uid);
        claims.put(email != null ? "email" : "phone_number", email != null ? email : phoneNumber);
        claims.put("iat", now);
        claims.put("exp", now + 3600);
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        String token = base64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + base64.encodeToString(new JSONObject(claims).toString().getBytes(StandardCharsets.UTF_8)) + ".";
        return Tasks.forResult(new GetTokenResult(token, claims));
    }

    public boolean isAnonymous() {
        return false;
    }

    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        return Tasks.forException(FirebaseAuthException.unavailable());
    }
}
