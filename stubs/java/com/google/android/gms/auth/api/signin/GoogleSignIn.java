// Stand-in for Google Sign-In's GoogleSignIn. The signed-in account is the one the sign-in screen's result Intent
// carries in its extras (EXTRA_ACCOUNT_ID, EXTRA_EMAIL, EXTRA_ID_TOKEN); whoever plays the sign-in screen (a launcher
// or a test) hands that Intent back through onActivityResult. No result Intent, or one without an account id, means
// the sign-in was canceled (ApiException 12501).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    /** In the sign-in Intent: the server client id an ID token is asked for. */
    public static final String EXTRA_SERVER_CLIENT_ID = "serverClientId";
    /** In the sign-in Intent: whether the email is asked for. */
    public static final String EXTRA_REQUEST_EMAIL = "requestEmail";
    /** In the result Intent: the Google account id. */
    public static final String EXTRA_ACCOUNT_ID = "googleSignInAccountId";
    /** In the result Intent: the account's email. */
    public static final String EXTRA_EMAIL = "googleSignInEmail";
    /** In the result Intent: the ID token issued for the account. */
    public static final String EXTRA_ID_TOKEN = "googleSignInIdToken";

    static GoogleSignInAccount signedIn;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT_ID);
        if (id == null) {
            return Tasks.forException(new ApiException(12501, "SIGN_IN_CANCELLED"));
        }
        signedIn = new GoogleSignInAccount(id, data.getStringExtra(EXTRA_EMAIL), data.getStringExtra(EXTRA_ID_TOKEN));
        return Tasks.forResult(signedIn);
    }

    /** The account last read from a sign-in result, until sign-out; null if none. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedIn;
    }
}
