// Stand-in for Firebase Auth's AuthCredential: a Google ID token and, when the stand-in Google sign-in issued that
// token, the Google account it belongs to.
package com.google.firebase.auth;

public class AuthCredential {
    final String idToken;
    final String accountId;
    final String email;

    AuthCredential(String idToken, String accountId, String email) {
        this.idToken = idToken;
        this.accountId = accountId;
        this.email = email;
    }
}
