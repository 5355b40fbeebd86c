/*
 * Renders one promoted-app row: an icon, title, comment, reward icon and amount, a run button, a
 * reward button and a count label. setData fills it and attaches both button actions.
 * setRewardBtnTrue chooses between ended, claimed, ready and dimmed states; DownAndRubyMenu calls
 * it each timer tick with whether the app is running. The reward action reads its inputs from tags
 * set in setData.
 */
package zennodex.mobile.world.menu.DownAndRuby;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextBox;
import zennodex.mobile.world.menu.view.text.TextView;

public class OtherAppView extends View {
    View img;
    public TextBox title;
    TextBox comment;
    View rewardType;
    TextView value;
    private TextView downBtn;
    private TextView rewardBtn;
    TextView maxCnt;
    /**
     * Claim total from the server and the design's maxCnt. Together they decide the ended state.
     */
    public long totalState;
    public long maxState;
    public boolean rewardStats = false;
    public boolean bReward = false;
    private boolean bEnd = false;

    public OtherAppView(float x, float y, int w, int h, MainController c) {
        super("bgw_downruby_bar.png", x, y, w, h, c);

        img = new View("ic_help.png", 23, 23, 215, 215, c);

        // Korean titles get one 46-high line. Other locales get a 92-high box starting higher, so
        // the comment moves down to y 114.
        if (Define.isKR()) {
            title = new TextBox(238, 46, 458, 46, c);
        } else {
            title = new TextBox(238, 34, 458, 92, c);
        }
        float commentY = Define.isKR() ? 92 : 114;
        comment = new TextBox(238, commentY, 458, 30, c);
        rewardType = new View(617, 9, 31, 32, c);
        value = new TextView(645, 9, 48, 30, c);

        downBtn = new TextView("bgw_rungame_bt.png", 261, 148, 205, 77, c);
        rewardBtn = new TextView("bgw_rewarddim_bt.png", 470, 148, 205, 77, c);
        maxCnt = new TextView(569, 229, 122, 22, c);
        maxCnt.setAlign(Paint.Align.RIGHT);

        addView(img);
        addView(title);
        addView(comment);
        addView(rewardType);
        addView(value);
        addView(downBtn);
        addView(rewardBtn);
        addView(maxCnt);
    }


    public void setStats(String statsS) {
        // Only the exact string "0" means unclaimed; any other flag counts as already claimed.
        if (statsS.equals("0")) {
            rewardStats = false;
        } else {
            rewardStats = true;
        }
    }

    public void setData(OtherAppDesign otherAppDesign, String totalStatsS, int index) {
        setImgHandle(img, index);
        title.setText(otherAppDesign.title, 32, "#424141");
        comment.setText(otherAppDesign.comment, 18, "#424242");
        rewardType.setHandle(getRewardTypeImg(otherAppDesign.rewardType));
        // getValue runs its consistency check here, so a mismatched value ends the process while
        // rows are built.
        value.setText(String.valueOf(otherAppDesign.getValue(mainController)), 24, "#424242", 2);

        downBtn.setText(Define.isKR() ? "실행하기" : "Run the game", 22, "#a7023c", -3);

        int totalSet = Integer.parseInt(totalStatsS);
        totalState = totalSet;
        maxState = otherAppDesign.maxCnt;

        // The label never shows more than the max: total 7 with maxCnt 5 shows "[5/5]".
        String temp = totalState > maxState ? String.valueOf(maxState) : String.valueOf(totalState);
        maxCnt.setText("[" + temp + "/" + otherAppDesign.maxCnt + "]", 16, "#424242");

        setRewardBtnTrue(activity.mAppTracker.bRunningAppPackage(otherAppDesign.packageName));

        downBtn.setAct(new Act() {
            @Override
            public void run() {
                super.run();
                String url = (String) getTag("url");
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                OtherAppView.this.activity.startActivity(i);
            }
        });
        // The tag is attached after setAct, on the same Act the run method reads through getTag.
        downBtn.act.putTag("url", otherAppDesign.url);

        rewardBtn.setAct(new Act() {
            @Override
            public void run() {
                super.run();

                // The ended branch shows its toast without returning, so control still reaches the
                // count check below.
                if (bEnd) {
                    OtherAppView.this.mainController.showToast(Define.isKR() ? String.valueOf(maxState) + "회 달성으로 보상 지급이 종료되었습니다." : "Reward distribution for reaching " + maxState + " times has concluded.");
                } else {
                    if (rewardStats) {
                        String str_toast = Define.isKR() ? "이미 지급된 보상입니다." : "It's a reward that has already been given.";
                        OtherAppView.this.mainController.showToast(str_toast);
                        return;
                    }

                    if (!bReward) {
                        String str_toast = Define.isKR() ? "게임을 실행 후 보상을 받을 수 있습니다." : "You can receive rewards after running the game.";
                        OtherAppView.this.mainController.showToast(str_toast);
                        return;
                    }

                }

                // totalStats is tagged as the server total plus one, the count after this claim.
                // With total 4 and max 5, 5 > 5 fails and the claim proceeds; with total 5, 6 > 5
                // stops it.
                String totalStatsStr = String.valueOf(getTag("totalStats"));
                String maxCntStr = String.valueOf(getTag("maxCntText"));
                OtherAppDesign otherAppDesign = (OtherAppDesign) getTag("otherAppDesign");

                if (Integer.parseInt(totalStatsStr) > Integer.parseInt(maxCntStr)) {
                    OtherAppView.this.mainController.showToast(Define.isKR() ? maxCntStr + "회 지급이 모두 완료되었습니다." : "All " + maxCntStr + " distributions have been completed.");
                    return;
                }

                String resultStr = OtherAppView.this.mainController.serverController.putDownAndRubyStats(otherAppDesign);
                // Only the reply "complete" counts as success. The row then switches to the
                // claimed look, and the label is updated to the new count.
                if (resultStr.equals("complete")) {
                    rewardStats = true;
                    setRewardBtnTrue(false);
                } else {
                    OtherAppView.this.mainController.showToast(R.string.str_network_error_body);
                    return;
                }

                maxCnt.setText("[" + totalStatsStr + "/" + maxCntStr + "]", 16, "#424242");
                String str_toast = Define.isKR() ? "우편함으로 보상이 지급되었습니다." : "Rewards have been granted to your mailbox.";
                OtherAppView.this.mainController.showToast(str_toast);
            }
        });
        rewardBtn.act.putTag("otherAppDesign", otherAppDesign);
        rewardBtn.act.putTag("packageName", otherAppDesign.packageName);
        rewardBtn.act.putTag("totalStats", totalSet + 1);
        rewardBtn.act.putTag("maxCntText", otherAppDesign.maxCnt);

    }

    private String getRewardTypeImg(String rewardTypeS) {
        String result = "";
        // Maps RUBY, GOLD and BP to icon files and returns no file name for any other type. The
        // switch needs a non-null rewardType.
        switch (rewardTypeS) {
            case "RUBY":
                result = "attendance_bicon_ruby.png";
                break;
            case "GOLD":
                result = "attendance_bicon_gold.png";
                break;
            case "BP":
                result = "attendance_bicon_bp.png";
                break;
            default:
                break;
        }
        return result;
    }

    private void setImgHandle(View item, int count) {
        // Requires the list to hold index count. A null bitmap leaves the ic_help.png placeholder
        // in place.
        if (DownAndRubyMenu.downAndRubyImageBitmapList.get(count) != null) {
            item.setHandle(textureManager.bindTexture(
                    textureManager.getDynamicHandle(item).handle,
                    DownAndRubyMenu.downAndRubyImageBitmapList.get(count), false)
            );
        }
    }

    public void setRewardBtnTrue(boolean b) {
        // Ended needs both counts positive with total at least max, so maxCnt 0 never ends. Total
        // 5, max 5 is ended; total 4 falls through to the claimed or running checks.
        if (totalState > 0 && maxState > 0 && totalState >= maxState) {
            rewardBtn.setHandle("bgw_rewarddim_bt.png");
            rewardBtn.setText(Define.isKR() ? "지급종료" : "Ended", 22, "#343434", -3);
            rewardType.setVisible(false);
            value.setVisible(false);
            bReward = false;
            bEnd = true;
        } else {
            if (rewardStats) {
                rewardBtn.setHandle("bgw_rewarddim_bt.png");
                rewardBtn.setText(Define.isKR() ? "지급완료" : "Complete", 22, "#343434", -3);
                rewardType.setVisible(false);
                value.setVisible(false);
                bReward = false;
                bEnd = false;
            } else {
                // A ready button appears only for an unclaimed, unended row whose app is running.
                // bReward gates the reward action.
                if (b) {
                    rewardBtn.setHandle("bgw_getreward_bt.png");
                    bReward = true;
                    bEnd = false;
                } else {
                    rewardBtn.setHandle("bgw_rewarddim_bt.png");
                    bReward = false;
                    bEnd = false;
                }
                rewardBtn.setText(Define.isKR() ? "보상받기" : "Get reward", 22, "#343434", -3);
                rewardType.setVisible(true);
                value.setVisible(true);
            }
        }
    }
}
