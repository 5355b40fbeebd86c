// Stand-in for CPX Research's CPXConfiguration: the app id, the user id on the app's side, the secure hash and the
// style of the surveys.
package com.makeopinion.cpxresearchlib.models;

public class CPXConfiguration {
    final String appId;
    final String extUserId;
    final String secureHash;
    final CPXStyleConfiguration style;

    CPXConfiguration(String appId, String extUserId, String secureHash, CPXStyleConfiguration style) {
        this.appId = appId;
        this.extUserId = extUserId;
        this.secureHash = secureHash;
        this.style = style;
    }
}
