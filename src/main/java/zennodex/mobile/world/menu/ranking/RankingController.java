/*
 * Decides whether and how the player's egg-game record is sent to the server ranking, and shows
 * the matching popup for each outcome. The constructor only stores the MainController. init() must
 * be called before the other methods, because it copies the server controller, date handler and
 * resources, which they read. putRanking is the entry point. It asks the server for the current
 * time, lets serverController.enableRanking judge whether ranking is open, and then submits the
 * record or falls back to showRankingBlock or showRankingError. showMacroRanking is a separate
 * path that reports the user and restarts the game after the popup closes.
 */
package zennodex.mobile.world.menu.ranking;

import android.content.res.Resources;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.DelayAct;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.egg.Egg;
import zennodex.mobile.world.exception.NetworkError;
import zennodex.mobile.world.menu.pop.PopAct;
import zennodex.mobile.world.server.ServerController;
import zennodex.mobile.world.utility.DateHandler;

public class RankingController {

    public MainController mainController;
    public ServerController serverController;
    public DateHandler dateHandler;
    public Resources resources;

    public RankingController(MainController mainController) {

        this.mainController = mainController;

    }

    public void init() {
        this.serverController = mainController.serverController;
        this.dateHandler = mainController.dateHandler;
        this.resources = mainController.resources;
    }

    /**
     * Nothing is sent when there is no egg start time or no record, or when updateServer is true.
     * Only the false case reaches the server.
     */
    public void putRanking(Egg egg, boolean updateServer) {

        if (serverController.userInfo.getEggStartTime() == 0) {
            return;
        }

        if (serverController.userInfo.eggRecord == 0) {
            return;
        }

        if (updateServer) {
            return;
        }

        try {

            // The server time comes first, so enableRanking judges the ranking window by server
            // time rather than device time.
            String nowDate[] = serverController.requestServerTime();

            if (serverController.enableRanking(nowDate)) {

                try {
                    // The returned RankingData describes the player's own entry and goes straight
                    // to the egg game's ranking display.
                    RankingData myRankingData = serverController.putRankingEgg(serverController.userInfo.eggRecord);
                    mainController.menuController.eggGame.showRanking(myRankingData);

                } catch (NetworkError networkError) {
                    networkError.printStackTrace();
                    showRankingError();
                }
            } else {
                showRankingBlock();
            }
        } catch (NetworkError e) {
            showRankingError();
        }

    }

    public void showMacroRanking(Egg egg){
        PopAct onConfirm = new PopAct(mainController){
            @Override
            public void run() {
                super.run();

            }
        };

        // The retry is scheduled from the popup's destroy callback, so it does not depend on which
        // button closed the popup. putMacroUser is called right after the popup is shown, without
        // waiting for it.
        mainController.menuController.showPop(R.string.str_ranking_macro_title, R.string.str_ranking_macro_body, onConfirm, null ).setOnDestroy(new Act(){
            @Override
            public void run() {
                super.run();
                DelayAct retryAct = new DelayAct(RankingController.this.mainController.menuController.eggGame) {
                    @Override
                    public void run() {
                        super.run();
                        RankingController.this.mainController.menuController.eggGame.retry();
                    }
                };
                // The retry runs after a delay of 1000 in the units DelayAct uses, through the
                // menu controller's delayed-action slot.
                retryAct.setDelay(1000);
                RankingController.this.mainController.menuController.setDelayAct(retryAct);
            }
        });
        serverController.putMacroUser(egg);
    }

    public void showRankingError() {
        PopAct onConfirm = new PopAct(mainController){
            @Override
            public void run() {
                super.run();

            }
        };

        mainController.menuController.showPop(R.string.str_ranking_error_title, R.string.str_ranking_error_body, onConfirm, null );
    }

    public void showRankingBlock() {
        PopAct onConfirm = new PopAct(mainController){
            @Override
            public void run() {
                super.run();

            }
        };

        // The popup body is the base block text followed by the blocked weekday, the day-of-week
        // label and the start and end times from Define.
        DateHandler dateHandler = mainController.dateHandler;

        String blockTitle = mainController.resources.getString(R.string.str_ranking_block_title);
        String blockBody = mainController.resources.getString(R.string.str_ranking_block_body);

        String rankBlockStart = dateHandler.timeToKR(Define.rankBlockStart,mainController.activity);
        String rankBlockEnd = dateHandler.timeToKR(Define.rankBlockEnd,mainController.activity);

        if(Define.isKR()){
            blockBody = blockBody + dateHandler.getCountryDay(Define.rankBlockDay) +mainController.resources.getString(R.string.str_day_of_week)+" " + rankBlockStart +"~" +rankBlockEnd;
        }else{
            // Outside Korea the times get "am" suffixes and an explicit "(GMT +9)", since the
            // block window is fixed in that zone.
            blockBody = blockBody + dateHandler.getCountryDay(Define.rankBlockDay) +mainController.resources.getString(R.string.str_day_of_week)+" " + rankBlockStart+"am ~" +rankBlockEnd+"am (GMT +9)";

        }

        mainController.menuController.showPop(blockTitle, blockBody, onConfirm, null );
    }

}
