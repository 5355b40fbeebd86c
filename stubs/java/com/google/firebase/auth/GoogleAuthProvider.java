// Stand-in for Firebase Auth's GoogleAuthProvider: turns a Google ID token into a credential. The token is checked
// against the account the stand-in Google sign-in last signed in; an unknown token gives a credential that Firebase
// sign-in rejects.
package com.google.firebase.auth;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class GoogleAuthProvider {

    public static AuthCredential getCredential(String idToken, String accessToken) {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(null);
        if (account != null && idToken != null && idToken.equals(account.getIdToken())) {
            return new AuthCredential(idToken, account.getId(), account.getEmail());
        }
        return new AuthCredential(idToken, null, null);
    }
}
