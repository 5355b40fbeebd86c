// Stand-in for CPX Research's CPXResearchListener: told when surveys or transactions change and when surveys open
// or close.
package com.makeopinion.cpxresearchlib;

import com.makeopinion.cpxresearchlib.models.TransactionItem;

import java.util.List;

public interface CPXResearchListener {
    void onSurveysUpdated();

    void onTransactionsUpdated(List<TransactionItem> list);

    void onSurveyDidOpen();

    void onSurveyDidClose();

    void onSurveysDidOpen();

    void onSurveysDidClose();
}
