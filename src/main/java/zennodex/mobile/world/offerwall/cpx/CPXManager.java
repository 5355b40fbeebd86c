/*
 * Binds a user id to the CPX Research instance held by the application object and opens surveys
 * for the logged-in user. The constructor runs cpxInit at once. cpxInit casts the activity's
 * Application to CPXApplication, so that must be the app's application class; it then initializes
 * CPX, registers a listener that logs updates, and hides the survey widget. openCpx relies on app,
 * which cpxInit sets.
 */
package zennodex.mobile.world.offerwall.cpx;

import android.util.Log;
import android.view.ViewGroup;

import zennodex.mobile.world.MainController;

import com.makeopinion.cpxresearchlib.CPXResearchListener;
import com.makeopinion.cpxresearchlib.models.TransactionItem;

import java.util.List;

public class CPXManager {
    public MainController mainController;
    public CPXApplication app;
    public String bgwID;
    public ViewGroup parentView;

    public CPXManager(String bgwID, MainController mainController){
        this.mainController = mainController;
        this.bgwID = bgwID;
        cpxInit();
    }

    public void cpxInit(){
        CPXApplication cpxApp = (CPXApplication) mainController.activity.getApplication();
        cpxApp.initCPX(bgwID);

        // Only the two update callbacks do anything, writing to the debug log under "CPXDEMO";
        // open and close events are ignored.
        cpxApp.getCpxResearch().registerListener(new CPXResearchListener() {
            @Override
            public void onSurveysUpdated() {
                Log.d("CPXDEMO", "Surveys updated: " + ((CPXApplication)mainController.activity.getApplication()).getCpxResearch().getSurveys());
            }

            @Override
            public void onTransactionsUpdated(List<TransactionItem> list) {
                for (int i = 0; i < list.size(); i++) {
                    Log.d("CPXDEMO", list.get(i).getEarningPublisher());
                }
            }

            @Override
            public void onSurveyDidOpen() {

            }

            @Override
            public void onSurveyDidClose() {

            }

            @Override
            public void onSurveysDidOpen() {

            }

            @Override
            public void onSurveysDidClose() {

            }

        });
        // Passing false keeps the survey widget hidden, so surveys are opened here only through
        // openCpx.
        cpxApp.getCpxResearch().setSurveyVisibleIfAvailable(false, mainController.activity);

        app = cpxApp;
    }

    public void openCpx(){
        // Opens surveys for the server controller's current user id, so userInfo must already be
        // set.
        app.getCpxResearch().openSurvey(mainController.activity, mainController.serverController.userInfo.getId());
    }
}
