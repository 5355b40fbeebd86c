/*
 * Builds the special-event draw result popup. The constructor lays out two hidden back-light
 * effects, the result panel, a title and an OK button whose touch is registered on the owning
 * EventGachaMenu. setData decodes a "TYPE_value" result string into an icon, a label, an optional
 * platform-transfer note and a sound. startResultAni then pops the panel in and, unless the result
 * was a miss ("Boom"), starts the back-light loops. setData has to run before startResultAni,
 * because the second animation stage reads bBoom.
 */
package zennodex.mobile.world.menu.specialEvent;

import android.content.Context;
import android.os.Vibrator;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.R;
import zennodex.mobile.world.animation.AniListener;
import zennodex.mobile.world.animation.Animation;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextBox;
import zennodex.mobile.world.menu.view.text.TextView;
import zennodex.mobile.world.utility.UtilFunc;

public class EventGacahResultView extends View {
    public View resultView;
    public View backLight1;
    public View backLight2;
    public View btnOk;
    public EventGachaMenu eventGachaMenu;
    /**
     * getIconText sets this for CLOUD and CHAR results; setData reads it to decide whether to add
     * the platform-transfer note.
     */
    public boolean bSendTv = false;
    /**
     * Set after a "Boom" result; while it is true the back lights never start.
     */
    public boolean bBoom = false;
    /**
     * The stream id returned by the sound controller for the result sound; it stays -1 until
     * setData plays one.
     */
    public int streamId = -1;

    public EventGacahResultView(float virtualX, float virtualY, int virtualWidth, int virtualHeight, EventGachaMenu eventGachaMenu) {
        super(-1, virtualX, virtualY, virtualWidth, virtualHeight, eventGachaMenu.mainController);
        this.eventGachaMenu = eventGachaMenu;

        // The back lights are added before resultView, so they come ahead of the panel in this
        // view's children.
        createBackLight1();
        createBackLight2();

        resultView = new View(mainController.serverController.get_special_event_img_name.spevent_draw_result_pop1, 67, 204, 601, 738, mainController);
        addView(resultView);

        TextView tvTitle = new TextView(158, 234, 271, 55, mainController);
        tvTitle.setText(Define.isKR() ? "당첨 결과" : "Result", 40, "#fff600");
        resultView.addView(tvTitle);

        createBtn();
    }

    public void createBtn() {
        btnOk = new View(mainController.serverController.get_special_event_img_name.spevent_draw_result_bt, 200, 595, 186, 69, mainController);
        btnOk.setTouchAni(true, "spevent_draw_result_bt_f.png");
        btnOk.setAct(new Act() {
            @Override
            public void run() {
                // The touch was registered on the menu, not on this view, so it is removed there
                // before the result view is destroyed.
                eventGachaMenu.removeTouch(btnOk);
                eventGachaMenu.destroyEventGachaResultView();
                super.run();
            }
        });
        eventGachaMenu.addTouch(btnOk);
        TextView btnOkText = new TextView(0, 0, 186, 69, mainController);
        btnOkText.setText(Define.isKR() ? "확인" : "OK", 30);
        btnOk.addView(btnOkText);
        resultView.addView(btnOk);
    }

    public void setData(String result, String pName, String id, String platformTitle) {
        // The result comes as TYPE or TYPE_value, e.g. "GOLD_1000" or "CHAR_47"; "Boom" may arrive
        // without a value.
        String[] gachaResult = result.split("_");
        String resultType = gachaResult[0];
        String typeValue = gachaResult.length>1 ? gachaResult[1] : "";
        int soundId = R.raw.xmas_draw_complete;
        // A miss swaps the panel art, marks bBoom and switches to the fail sound.
        if(resultType.equals("Boom")) {
            resultView.setHandle(mainController.serverController.get_special_event_img_name.spevent_draw_result_pop2);
            bBoom = true;
            soundId = R.raw.xmas_draw_fail;
        }

        View icon = new View(getIconName(gachaResult), 96, 289, 399, 245, mainController);

        resultView.addView(icon);


        TextView tvName = new TextView(96, 536, 395, 46, mainController);
        // getIconText runs here and sets bSendTv for CLOUD and CHAR, so it has to be called before
        // the bSendTv check below.
        tvName.setText(getIconText(gachaResult), 30, "#ffffff");
        resultView.addView(tvName);


        if(bSendTv) {
            boolean bNoPlatform = false;
            // Only CLOUD results for a platform listed in Define.noCloudPlatform get the ruby
            // conversion note.
            if(resultType.equals("CLOUD") && Define.noCloudPlatform.contains(pName)) {
                bNoPlatform = true;
            }
            boolean bSmall = !Define.isKR();
            String tvText = "";
            if(bNoPlatform) {
                // cloud pieces are converted to rubies on platforms without them
                bSmall = true;
                // The count shown is ten times the piece count, e.g. CLOUD_5 shows 50 rubies;
                // typeValue must be numeric or parseInt throws NumberFormatException.
                typeValue = String.valueOf(Integer.parseInt(typeValue) * 10);
                tvText = (Define.isKR() ?
                        "※구름조각이 없는 플랫폼으로 \n루비 $cnt개로 변환되어 전송 완료!" :
                        "※Converted to $cnt rubies and successfully\ntransferred to a platform without cloud pieces!").replace("$cnt", typeValue);
            } else {
                tvText = Define.isKR() ? "※ 전송 완료! 해당 플랫폼에서 확인하세요." : "※Transmission complete!\nPlease check on the respective platform.";
            }
            // The small layout (non-Korean or conversion text, on two lines) sits at y 921 with
            // height 92 and font 23, with the platform box at 90 inside it; otherwise it sits at y
            // 952 with height 46 and font 27, with the box at 50.
            TextBox tvDesc = new TextBox(0, bSmall ? 921 : 952, 720, bSmall ? 92 : 46, mainController);
            tvDesc.setText(tvText, bSmall ? 23 : 27, "#fff600");
            TextView tvPlatFormBox = new TextView("spevent_draw_result_platformbox.png", 88, bSmall ? 90 : 50, 544, 55, mainController);
            tvPlatFormBox.setText(id + "('" + platformTitle + "')", 30, "#a2050a");
            tvDesc.addView(tvPlatFormBox);

            addView(tvDesc);
        }

        streamId = mainController.soundController.play(soundId);
    }

    public void startResultAni() {
        // A 200 ms vibration goes with the popup.
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(200);

        // The first stage grows the panel from 0.1 to 1.1 over 400 ms; its end listener then sets
        // a 100 ms settle from 1.1 to 1.0.
        Animation ani = new Animation() {
            @Override
            public void setData() {
                srcScale = 0.1f;
                dstScale = 1.1f;
                duration = 400;
            }
        };
        ani.setAniListener(new AniListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);

                Animation ani2 = new Animation() {
                    @Override
                    public void setData() {
                        srcScale = 1.1f;
                        dstScale = 1.0f;
                        duration = 100;
                        // The back lights start from the second stage's setData, and only for
                        // non-Boom results, so setData on this view must already have set bBoom.
                        if(!bBoom) {
                            startBackLight();
                            startBackLight2();
                        }
                    }
                };
                resultView.setAnimation(ani2);

            }
        });
        resultView.setAnimation(ani);
        resultView.startAni(true);
        resultView.setVisible(true);
        // Scaling pivots on the panel center, so the panel grows in place.
        resultView.setScalePivot(resultView.centerX, resultView.centerY);
    }

    public void createBackLight1() {

        // Centered horizontally by UtilFunc for its width of 916, and hidden until startBackLight
        // shows it.
        backLight1 = new View("spevent_draw_result_ef2.png", UtilFunc.getAlignVirtualCenterX(916), 176, 916, 928, mainController);

        backLight1.setVisible(false);

        addView(backLight1);
    }
    public void startBackLight() {
        Animation ani = new Animation() {
            @Override
            public void setData() {
                // One full turn every 5000 ms, with repeatMode 2.
                degreeZ = 360;
                duration = 5000;
                repeatMode = 2;
            }
        };
        backLight1.setAnimation(ani);
        backLight1.startAni(true);
        backLight1.setVisible(true);
    }



    public void createBackLight2() {

        // Stays hidden until startBackLight2 shows it.
        backLight2 = new View("spevent_draw_result_ef1.png", 43, 323, 635, 635, mainController);
        backLight2.setVisible(false);

        addView(backLight2);
    }
    public void startBackLight2() {
        Animation ani = new Animation() {
            @Override
            public void setData() {
                // Pulses the scale from 0.8 to 1.2 over 900 ms; when that ends, a 100 ms stage
                // holds the scale at 1.2.
                srcScale = 0.8f;
                dstScale = 1.2f;
                duration = 900;
                repeatMode = 2;
            }
        };
        ani.setAniListener(new AniListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);

                Animation ani2 = new Animation() {
                    @Override
                    public void setData() {
                        srcScale = 1.2f;
                        dstScale = 1.2f;
                        duration = 100;
                    }
                };
                backLight2.setAnimation(ani2);

            }
        });
        backLight2.setAnimation(ani);
        backLight2.startAni(true);
        backLight2.setVisible(true);
        backLight2.setScalePivot(backLight2.centerX, backLight2.centerY);
    }

    /**
     * Picks the icon image: noluck for Boom, "ch" plus the value for CHAR, and otherwise the
     * lowercased type, e.g. GOLD gives spevent_draw_result_gold.png.
     */
    public String getIconName(String[] gachaResult) {
        String name = "";
        String type = gachaResult[0];
        if(type.equals("Boom")) {
            name = "spevent_draw_result_noluck.png";
        } else {
            // Every non-Boom result must carry a value after the underscore, or this index throws.
            String value = gachaResult[1];
            if(type.equals("CHAR")) {
                name = "spevent_draw_result_ch" + value +".png";
            } else {
                name = "spevent_draw_result_"+ type.toLowerCase() +".png";
            }
        }

        return name;
    }

    /**
     * Builds the label under the icon and, as a side effect, flags CLOUD and CHAR results for the
     * transfer note through bSendTv; a type not listed gives an empty label.
     */
    public String getIconText(String[] gachaResult) {
        boolean bValue = false;
        String type = gachaResult[0];
        String value = gachaResult.length>1 ? gachaResult[1] : "";
        String text = "";

        switch (type) {
            case "Boom":
                text = Define.isKR() ? "꽝! 다음 기회에.." : "Boom! Next time..";
                break;
            case "GOLD":
                text = Define.isKR() ? "골드 " : "Gold ";
                bValue = true;
                break;
            case "RUBY":
                text = Define.isKR() ? "루비 " : "Ruby ";
                bValue = true;
                break;
            case "CLOUD":
                text = Define.isKR() ? "구름 조각 " : "Cloud pieces ";
                bValue = true;
                bSendTv = true;
                break;
            case "CHAR":
                text = getCharName(value);
                bSendTv = true;
                break;
        }

        // For currency types the value is appended, e.g. RUBY_30 becomes "Ruby " plus
        // UtilFunc.formatLength("30") plus "ea" in English.
        if(bValue) {
            text += UtilFunc.formatLength(value) + (Define.isKR() ? "개" : "ea");
        }

        return text;
    }

    /**
     * Maps character id strings to localized names; an id not listed gives an empty string, so the
     * label under the icon stays blank.
     */
    public String getCharName(String value) {
        String text = "";
        switch (value) {
            case "9":
                text = Define.isKR() ? "6성 에이스" : "6-star Ace";
                break;
            case "14":
                text = Define.isKR() ? "6성 에코" : "6-star Echo";
                break;
            case "19":
                text = Define.isKR() ? "6성 스마티" : "6-star Smartie";
                break;
            case "24":
                text = Define.isKR() ? "6성 칸" : "6-star Khan";
                break;
            case "30":
                text = Define.isKR() ? "6성 루시" : "6-star Lucy";
                break;
            case "36":
                text = Define.isKR() ? "6성 비비" : "6-star Bebee";
                break;
            case "42":
                text = Define.isKR() ? "6성 루비" : "6-star Ruby";
                break;
            case "47":
                text = Define.isKR() ? "6성 황금맨" : "6-star Goldman";
                break;
            case "48":
                text = Define.isKR() ? "7성 황금맨" : "7-star Goldman";
                break;
            case "49":
                text = Define.isKR() ? "7성 대천사 루시" : "7-star Archangel Lucy";
                break;
            case "50":
                text = Define.isKR() ? "7성 쎈언니 루시" : "7-star SSister Lucy";
                break;
            case "55":
                text = Define.isKR() ? "6성 진저맨" : "6-star Gingerman";
                break;
            case "61":
                text = Define.isKR() ? "6성 벤시" : "6-star Bensi";
                break;
            case "66":
                text = Define.isKR() ? "7성 프라임 에코" : "7-star Prime Echo";
                break;
            case "67":
                text = Define.isKR() ? "7성 스마티" : "7-star Smartie";
                break;
            case "74":
                text = Define.isKR() ? "6성 제이" : "6-star Jey";
                break;
        }
        return text;
    }
}
