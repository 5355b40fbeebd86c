// Stand-in for CPX Research's CPXConfigurationBuilder: builds a CPXConfiguration.
package com.makeopinion.cpxresearchlib.models;

public class CPXConfigurationBuilder {
    private final CPXConfiguration configuration;

    public CPXConfigurationBuilder(String appId, String extUserId, String secureHash, CPXStyleConfiguration style) {
        configuration = new CPXConfiguration(appId, extUserId, secureHash, style);
    }

    /**
     * The dialog texts are ignored here; the library shows them on close.
     */
    public CPXConfigurationBuilder withCustomConfirmCloseDialogTexts(String title, String message, String confirmTitle,
                                                                     String cancelTitle) {
        return this;
    }

    public CPXConfiguration build() {
        return configuration;
    }
}
