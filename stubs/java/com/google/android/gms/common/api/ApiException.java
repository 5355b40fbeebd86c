// Stand-in for play-services' ApiException: a failed Google API call with its status code (e.g. 12501 when sign-in
// was canceled). Its message starts with the code, as in the library.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode, String statusMessage) {
        super(statusCode + ": " + statusMessage);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
