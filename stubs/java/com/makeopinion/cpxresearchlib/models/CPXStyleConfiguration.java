// Stand-in for CPX Research's CPXStyleConfiguration: how the survey entry banner looks (unused, as no banner is shown).
package com.makeopinion.cpxresearchlib.models;

public class CPXStyleConfiguration {

    public CPXStyleConfiguration(SurveyPosition position, String text, int textSize, String textColor,
                                 String backgroundColor, boolean roundedCorners) {
    }
}
