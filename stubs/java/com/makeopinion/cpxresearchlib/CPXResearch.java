// Stand-in for CPX Research's CPXResearch (survey offerwall). No survey service is reached: the survey list stays
// empty, and opening a survey tells the listeners it opened and closed again.
package com.makeopinion.cpxresearchlib;

import android.app.Activity;

import com.makeopinion.cpxresearchlib.models.CPXConfiguration;

import java.util.ArrayList;
import java.util.List;

public class CPXResearch {
    /** The Kotlin companion object the library is started through. */
    public static final Companion Companion = new Companion();

    private final CPXConfiguration configuration;
    private final List<CPXResearchListener> listeners = new ArrayList<>();

    private CPXResearch(CPXConfiguration configuration) {
        this.configuration = configuration;
    }

    public void registerListener(CPXResearchListener listener) {
        listeners.add(listener);
    }

    public List<Object> getSurveys() {
        return new ArrayList<>();
    }

    public void setSurveyVisibleIfAvailable(boolean visible, Activity activity) {
    }

    public void openSurvey(Activity activity, String surveyId) {
        for (CPXResearchListener listener : new ArrayList<>(listeners)) {
            listener.onSurveyDidOpen();
            listener.onSurveyDidClose();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public CPXResearch init(CPXConfiguration configuration) {
            return new CPXResearch(configuration);
        }
    }
}
