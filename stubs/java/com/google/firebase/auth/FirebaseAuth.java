// Stand-in for Firebase Auth's FirebaseAuth: signs in with a Google credential from the stand-in Google sign-in
// (the user is that Google account) and signs out. A credential of no known account fails.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential.accountId == null) {
            return Tasks.forException(new Exception("The supplied auth credential is malformed or has expired."));
        }
        currentUser = new FirebaseUser(credential.email);
        return Tasks.forResult(new AuthResult(currentUser));
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }
}
