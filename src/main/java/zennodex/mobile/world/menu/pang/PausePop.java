/*
 * Pause popup for the pang game with two buttons. Retry runs the same entry checks as the lobby's
 * start button (blocked play, enablePang, free event, ticket, ad offer, gold, ruby conversion)
 * and, when entry is granted, queues an act that restarts the running game; Stop returns to the
 * lobby. The gold, ruby and ad popups are borrowed from the lobby menu, and each button uses the
 * other's act, read only when a button runs, after the constructor has assigned both.
 */
package zennodex.mobile.world.menu.pang;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.exception.NetworkError;
import zennodex.mobile.world.menu.pop.PopAct;
import zennodex.mobile.world.menu.view.PopView;
import zennodex.mobile.world.menu.view.text.TextView;

public class PausePop extends PopView {

    public TextView tvBody;
    public TextView btnRetry;
    public TextView btnStop;

    public PausePop(float virtualX, float virtualY, int virtualWidth, int virtualHeight, MainController mainController) {
        super("ge_bg.png", virtualX, virtualY, virtualWidth, virtualHeight, mainController);

        tvBody = new TextView(62, 78, 436, 59, mainController);
        tvBody.setTextColor("#3d1804");
        tvBody.setText(R.string.pang_exit_body, 39);
        addView(tvBody);

        btnRetry = new TextView("ge_button.png", 73, 180, 200, 80, mainController);
        btnRetry.setText(R.string.game_retry_str, 38);
        btnRetry.setAct(new PopAct(mainController) {
            @Override
            public void run() {
                super.run();

                try {
                    // btnStop is assigned further down, but this act only runs on a touch, by
                    // which time btnStop and its act exist.
                    if (mainController.serverController.blockPang(btnStop.act)) {
                        return;
                    }

                    if (mainController.serverController.enablePang()) {
                        PopAct startAct = new PopAct(mainController) {
                            @Override
                            public void run() {
                                super.run();
                                // Granted entry restarts the current game menu in place instead of
                                // reopening it.
                                mainController.menuController.pangGame.restart();
                            }
                        };

                        // Same free-event flag that the lobby loads in checkEvent.
                        if (Define.pangFreeEnter) {
                            mainController.addEvent(startAct);
                        } else {
                            if (mainController.spendPangTicket(1, "엘팡 시작")) {
                                mainController.addEvent(startAct);
                            } else {
                                Act goldCheckAct = new Act() {
                                    @Override
                                    public void run() {
                                        super.run();
                                        try {
                                            Act enableAct = (Act) getTag("enableAct");
                                            if (mainController.serverController.enableGold(Define.getPangEnterGold(mainController))) {
                                                menuController.pangMain.showNeedGold(enableAct, null);
                                            } else {
                                                long[] goldRubyArr = mainController.serverController.getPangRubyToGold();
                                                long needRuby = goldRubyArr[0];
                                                long changeGold = goldRubyArr[1];

                                                if (mainController.serverController.enableRuby(needRuby)) {
                                                    // After a successful ruby conversion the retry act
                                                    // is queued again, so the whole entry check repeats
                                                    // with the new gold balance; the lobby's start
                                                    // button has no such step.
                                                    Act goldToRubyEnableAct = new Act() {
                                                        @Override
                                                        public void run() {
                                                            super.run();
                                                            mainController.addEvent(btnRetry.act);
                                                        }
                                                    };
                                                    menuController.pangMain.showRubyToGold(goldToRubyEnableAct, null);
                                                } else {
                                                    mainController.showToast(R.string.pang_not_enough_gold);
                                                }
                                            }
                                        } catch (NetworkError networkError) {
                                            mainController.hideProgressDialog();
                                            mainController.showToast(R.string.str_network_error_body);
                                        }
                                    }
                                };
                                // startAct runs through showNeedGold once the gold is paid.
                                goldCheckAct.putTag("enableAct", startAct);

                                // With ad entry allowed, declining the ad falls through to the
                                // gold check.
                                if (mainController.serverController.enablePangAdEnter()) {
                                    menuController.pangMain.showAdEnterPop(goldCheckAct);
                                } else {
                                    goldCheckAct.run();
                                }
                            }
                        }
                    } else {
                        // When enablePang refuses, the stop act is queued, sending the player back
                        // to the lobby.
                        mainController.addEvent(btnStop.act);
                        mainController.hideProgressDialog();
                    }
                } catch (NetworkError networkError) {
                    // Network errors from the retry checks only show a toast.
                    mainController.showToast(R.string.str_network_error_body);
                }
            }
        });

        addView(btnRetry);
        addTouch(btnRetry);

        btnStop = new TextView("ge_button.png", 299, 180, 200, 80, mainController);
        btnStop.setText(R.string.game_stop_str, 38);
        btnStop.setAct(new PopAct(mainController) {
            @Override
            public void run() {
                super.run();
                // Switches from the game menu to the lobby with no parameters.
                PausePop.this.menuController.startMenu(PausePop.this.menuController.pangGame, PausePop.this.menuController.pangMain, null);
            }
        });

        addView(btnStop);
        addTouch(btnStop);

        setCancelable(cancelable);
    }
}
