/*
 * Application subclass that holds the CPX Research instance, built by initCPX rather than in
 * onCreate. initCPX picks Korean or English texts for the leave-survey confirmation dialog, sets
 * the survey widget style, and stores the built instance for getCpxResearch.
 */
package zennodex.mobile.world.offerwall.cpx;

import android.app.Application;

import zennodex.mobile.world.Define;

import com.makeopinion.cpxresearchlib.CPXResearch;
import com.makeopinion.cpxresearchlib.models.CPXConfiguration;
import com.makeopinion.cpxresearchlib.models.CPXConfigurationBuilder;
import com.makeopinion.cpxresearchlib.models.CPXStyleConfiguration;
import com.makeopinion.cpxresearchlib.models.SurveyPosition;

public class CPXApplication extends Application {
    protected static String cpxAppId = "YOUR_CPX_APP_ID";
    protected static String cpxSecureHash = "YOUR_CPX_SECURE_HASH";
    /**
     * Stays null until initCPX runs, so getCpxResearch returns null before then.
     */
    private CPXResearch cpxResearch;


    @Override
    public void onCreate() {
        super.onCreate();

    }

    public CPXResearch getCpxResearch(){
        return cpxResearch;
    }

    public void initCPX(String bgwID){
        String title;
        String message;
        String cancelTitle;
        String confirmTitle;

        // The Korean dialog texts are used when Define.isKR is true; any other case gets the
        // English ones.
        if(Define.isKR()) {
            title = "설문조사 종료";
            message = "설문조사에서 나가면 다시 시작할 수 없습니다.\n\n계속하시겠습니까?";
            confirmTitle = "예";
            cancelTitle = "아니오";
        }else{
            title = "Leave Survey";
            message = "Once you leave this survey, you won't be able to try it again. \n" +
                    "\n" +
                    "Do you want to continue?";
            confirmTitle = "OK";
            cancelTitle = "CANCEL";
        }

        // The survey widget is placed at the right side with the label "TAKE SURVEYS".
        CPXStyleConfiguration styleConfiguration = new CPXStyleConfiguration(SurveyPosition.SideRightNormal, "TAKE SURVEYS",20, "#ffffff", "#ba0c10", true);
        // Combines the app id, the secure hash and the caller's user id bgwID with the chosen
        // dialog texts.
        CPXConfiguration configuration = new CPXConfigurationBuilder(cpxAppId, bgwID, cpxSecureHash, styleConfiguration).withCustomConfirmCloseDialogTexts(title, message, confirmTitle, cancelTitle).build();
        // Each call replaces the stored instance.
        cpxResearch = CPXResearch.Companion.init(configuration);
    }
}
