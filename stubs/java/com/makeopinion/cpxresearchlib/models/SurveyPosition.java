// Stand-in for CPX Research's SurveyPosition: where the survey entry banner sits on screen.
package com.makeopinion.cpxresearchlib.models;

public enum SurveyPosition {
    SideRightNormal
}
