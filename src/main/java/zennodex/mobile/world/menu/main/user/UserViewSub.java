/*
 * Shows a single row of ruby, gold and bp tiles, like the lower row of UserView but without the
 * name, portrait or mail parts. Each tile's act first runs the matching settingView button's act.
 * It then posts a UI-thread block that clears the form data, history and cache of
 * activity.webView, points that field at the web_ElRanking view and hides it. setData and refresh
 * fill the tiles from serverController's UserInfo.
 */
package zennodex.mobile.world.menu.main.user;

import android.webkit.WebView;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.user.UserInfo;

public class UserViewSub extends View {
    public static final int USER_VIEW_HEIGHT = 214;

    public UserPropertyView tvGold;
    public UserPropertyView tvRuby;
    public UserPropertyView tvBp;

    public UserViewSub(String imgName, float x, float y, int w, int h, MainController mainController) {
        super(imgName, x, y, w, h, mainController);

        // The tiles are 232 wide at x 0, 232 and 464, so they abut with no gap.
        tvRuby = new UserPropertyView(0, 0, 232, 101, mainController);
        tvRuby.setImg("co_rubyicon.png");
        tvRuby.setTouchAni(true);
        tvRuby.setAct(new Act(){
            @Override
            public void run() {
                super.run();
                menuController.settingView.btnRuby.act.run();

                // WebView methods must be called on Android's UI thread, so this block is posted
                // through runOnUiThread and not run directly inside the act.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.webView.clearFormData();
                        activity.webView.clearHistory();
                        activity.webView.clearCache(true);
                        // Clearing acts on whatever WebView the field held before this line. The
                        // field is then reassigned to the web_ElRanking view, and that view is
                        // hidden.
                        activity.webView = (WebView) activity.findViewById(R.id.web_ElRanking);
                        activity.webView.setVisibility(android.view.View.GONE);
                    }
                });
            }
        });
        addView(tvRuby);

        tvGold = new UserPropertyView(232, 0, 232, 101, mainController);
        tvGold.setImg("co_goldicon.png");
        tvGold.setTouchAni(true);
        tvGold.setAct(new Act(){
            @Override
            public void run() {
                super.run();
                menuController.settingView.btnGold.act.run();

                // This is the same web view teardown as the ruby tile.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.webView.clearFormData();
                        activity.webView.clearHistory();
                        activity.webView.clearCache(true);
                        activity.webView = (WebView) activity.findViewById(R.id.web_ElRanking);
                        activity.webView.setVisibility(android.view.View.GONE);
                    }
                });
            }
        });
        addView(tvGold);

        tvBp = new UserPropertyView(464, 0, 232, 101, mainController);
        tvBp.setImg("co_bpicon.png");
        tvBp.setTouchAni(true);
        tvBp.setAct(new Act(){
            @Override
            public void run() {
                super.run();
                menuController.settingView.btnBp.act.run();

                // This is the same web view teardown again, for the bp tile.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.webView.clearFormData();
                        activity.webView.clearHistory();
                        activity.webView.clearCache(true);
                        activity.webView = (WebView) activity.findViewById(R.id.web_ElRanking);
                        activity.webView.setVisibility(android.view.View.GONE);
                    }
                });
            }
        });
        addView(tvBp);
    }

    /**
     * Only the tile values and labels are set. Resource ids are re-sent on each call, so labels
     * follow the current locale strings.
     */
    public void setData(UserInfo userInfo) {
        tvGold.setVal(userInfo.getGold());
        tvGold.setName(R.string.str_gold);
        tvRuby.setVal(userInfo.getRuby());
        tvRuby.setName(R.string.str_ruby);
        tvBp.setVal(userInfo.getBp());
        tvBp.setName(R.string.str_bp);
    }

    /**
     * Skips the update while no UserInfo has arrived, leaving the earlier values shown.
     */
    public void refresh() {
        if(mainController.serverController.userInfo!=null) {
            setData(mainController.serverController.userInfo);
        }
    }
}
