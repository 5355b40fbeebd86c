/*
 * Builds and animates the pop-up that shows a lucky-pocket purchase result. The constructor layers
 * a hidden back light, the result panel with its title and close button, and a frame image. Sizes,
 * positions and image names depend on the server's current lucky-pocket type string, checked for
 * "normal" and, for the light, "anniversary". setData then adds the product image, title and
 * delivery notice and plays a sound. startResultAni pops the panel in and starts the rotating back
 * light unless bBoom is set. The type string is re-read in each method, so a change between
 * construction and setData would mix layouts from different branches.
 */
package zennodex.mobile.world.menu.luckyPocket;

import android.content.Context;
import android.os.Vibrator;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.animation.AniListener;
import zennodex.mobile.world.animation.Animation;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextBox;
import zennodex.mobile.world.menu.view.text.TextView;
import zennodex.mobile.world.utility.UtilFunc;

public class LuckyPocketResultView extends View {
    public View btnClose;
    public View resultView;

    public boolean bSendTv = false;
    /**
     * When true, the result animation never starts the back light.
     */
    public boolean bBoom = false;
    /**
     * Sound stream id returned by setData's play call; -1 until setData runs.
     */
    public int streamId = -1;

    public LuckyPocketResultView(String path, float x, float y, int width, int height, MainController mainController) {
        super(-1, x, y, width, height, mainController);
        // The back light is created and added before the panel, so it comes first in the child
        // order.
        createBackLight();
        createPopBase(path);

        // The frame image name is built from the type, e.g. type "normal" gives
        // "bockju_result_popnormal.png". Types containing "normal" use a 636-pixel-high frame, and
        // all others use 848.
        if (mainController.serverController.get_lucky_pocket_type.contains("normal") == true) {
            addView(new View("bockju_result_pop" + mainController.serverController.get_lucky_pocket_type + ".png", 0, 105, 720, 636, mainController));
        } else {
            addView(new View("bockju_result_pop" + mainController.serverController.get_lucky_pocket_type + ".png", 0, 105, 720, 848, mainController));
        }
    }

    public void createPopBase(String path) {
        TextView tvTitle;
        TextView tvClose;

        // Non-normal types get a larger panel, a bold title with a 2-pixel border and a bold white
        // close label. Normal types get a smaller panel, an unbolded title with a 3-pixel border
        // and a dark close label.
        if (mainController.serverController.get_lucky_pocket_type.contains("normal") == false) {

            resultView = new View(path, 49, 310, 641, 770, mainController);
            tvTitle = new TextView(190, 119, 251, 115, mainController);
            tvTitle.setBorder(2, "#250202");
            tvTitle.setTextBold(true);
            tvTitle.setText(Define.isKR() ? "구매 완료" : "Completed", 43, "#ffde9f");

            btnClose = new View("bockju_result_bt" + mainController.serverController.get_lucky_pocket_type + ".png", 227, 516, 176, 64, mainController);
            tvClose = new TextView(0, 0, 174, 64, mainController);
            tvClose.setBorder(2, "#480c05");
            tvClose.setTextBold(true);
            tvClose.setText(Define.isKR() ? "닫기" : "Close", 33, "#ffffff");
        } else {
            resultView = new View(path, 60, 381, 607, 698, mainController);
            tvTitle = new TextView(178, 47, 251, 115, mainController);
            tvTitle.setBorder(3, "#250202");
            tvTitle.setText(Define.isKR() ? "구매 완료" : "Completed", 45, "#ffde9f");

            btnClose = new View("bockju_result_bt" + mainController.serverController.get_lucky_pocket_type + ".png", 216, 444, 174, 64, mainController);
            tvClose = new TextView(0, 0, 174, 64, mainController);
            tvClose.setText(Define.isKR() ? "닫기" : "Close", 35, "#3b4314");
        }

        addView(resultView);
        resultView.addView(tvTitle);

        // The pressed-state image is shared by both layouts, although the normal-state button
        // image varies with the type.
        btnClose.setTouchAni(true, "bockju_result_bt_f.png");
        btnClose.addView(tvClose);
        resultView.addView(btnClose);
    }

    /**
     * Must run after the constructor, because it adds to resultView. design.productTitle must be
     * non-null because contains is called on it.
     */
    public void setData(LuckyPocketResultDesign design) {
        View vProduct;
        TextView tvProduct;

        if (mainController.serverController.get_lucky_pocket_type.contains("normal") == false) {
            vProduct = new View(design.productImg, 117, 167, 396, 286, mainController);
            tvProduct = new TextView(131, 433, 369, 56, mainController);
            tvProduct.setText(design.productTitle, 33, "#8bff96");
        } else {
            vProduct = new View(design.productImg, 105, 95, 396, 286, mainController);
            tvProduct = new TextView(119, 359, 369, 56, mainController);
            tvProduct.setText(design.productTitle, 33, "#8bff96");

        }
        resultView.addView(vProduct);
        resultView.addView(tvProduct);

        // The default notice points to the platform. A title containing a Korean or English ruby,
        // gold or BP keyword switches it to the mailbox notice, so "1000 Golds" shows the mailbox
        // text.
        String transmission = Define.isKR() ? "※ 전송 완료!\n해당 플랫폼에서 확인하세요." : "※Transmission complete!\nPlease check on the respective platform.";
        if (design.productTitle.contains("루비") || design.productTitle.contains("Rubies")
                || design.productTitle.contains("골드") || design.productTitle.contains("Golds")
                || design.productTitle.contains("BP")) {
            transmission = Define.isKR() ? "※ 전송 완료!\n게임월드 우편함을 확인하세요." : "※Transmission complete!\nPlease check on Game World mailbox.";
        }
        // Added to this view rather than resultView, so the full-width notice sits outside the
        // animated panel.
        TextBox tbNotice = new TextBox(0, 962, 720, 66, mainController);
        tbNotice.setText(transmission, 27, "#fff600");
        addView(tbNotice);

        streamId = mainController.soundController.play(R.raw.xmas_draw_complete);
    }

    /**
     * Plays a 200 ms vibration, which needs the Android VIBRATE permission. It then scales the
     * panel from 0.1 to 1.1 over 400 ms.
     */
    public void startResultAni() {
        Vibrator mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        mVibrator.vibrate(200);

        Animation resultAni = new Animation() {
            @Override
            public void setData() {
                srcScale = 0.1f;
                dstScale = 1.1f;
                duration = 400;
            }
        };
        resultAni.setAniListener(new AniListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);

                // The 100 ms shrink from 1.1 back to 1 gives the overshoot-and-settle effect. The
                // bBoom check runs inside this animation's setData, not at its end.
                Animation resultBackAni = new Animation() {
                    @Override
                    public void setData() {
                        srcScale = 1.1f;
                        dstScale = 1;
                        duration = 100;
                        if (!bBoom)
                            startBackLight();
                    }
                };
                resultView.setAnimation(resultBackAni);
            }
        });

        resultView.setAnimation(resultAni);
        resultView.startAni(true);

        resultView.setVisible(true);
        // The pivot is the panel's centre, so the scale grows outward from the middle.
        resultView.setScalePivot(resultView.centerX, resultView.centerY);
    }

    public View backLight;

    public void createBackLight() {

        // The light is horizontally centred for its 916-pixel width. Anniversary types place it at
        // y 237 and all others at y 176, and it stays hidden until startBackLight.
        if (mainController.serverController.get_lucky_pocket_type.contains("anniversary")) {
            backLight = new View("event_draw_result_ef.png", UtilFunc.getAlignVirtualCenterX(916), 237, 916, 928, mainController);
            backLight.setVisible(false);
        } else {
            backLight = new View("event_draw_result_ef.png", UtilFunc.getAlignVirtualCenterX(916), 176, 916, 928, mainController);
            backLight.setVisible(false);
        }

        addView(backLight);
    }

    /**
     * Rotates the light one full turn every 5000 ms with repeat mode 2, and shows it only after
     * the animation is started.
     */
    public void startBackLight() {
        Animation backAni = new Animation() {
            @Override
            public void setData() {
                degreeZ = 360 * 1;
                duration = 5000;
                repeatMode = 2;
            }
        };

        backLight.setAnimation(backAni);
        backLight.startAni(true);
        backLight.setVisible(true);
    }

}
