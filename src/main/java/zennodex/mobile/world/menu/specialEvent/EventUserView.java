/*
 * Shows the player's special-event status: held event money, the remaining event time and, for
 * event types other than "normal", an ID check button. That button toasts the send-info title and
 * app id. update() runs the countdown and the last-chance popup check on each call. The countdown
 * stays idle until startTimer() is called. It decrements the remainTime held by
 * ServerController.eventDate, so other readers of that value see the same countdown.
 */
package zennodex.mobile.world.menu.specialEvent;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;
import zennodex.mobile.world.server.ServerController;
import zennodex.mobile.world.utility.UtilFunc;

public class EventUserView extends View {

    public ServerController serverController;
    public TextView eventMoneyText;
    public TextView eventTimeText;
    public View sendInfoView;
    public EventSendInfo eventSendInfo;
    /**
     * Wall-clock time of the last countdown step; 0 means no step has been taken yet.
     */
    long preTime;
    private boolean bSpecialEventStart;

    public EventUserView(float x, float y, int width, int height, MainController mainController) {
        super(x, y, width, height, mainController);
        this.serverController = mainController.serverController;
        eventSendInfo = serverController.specialEventSendInfo;

        // 이벤트머니
        View moneyView = new View(serverController.get_special_event_img_name.spevent_mm_specialbar, 20, 90, 157, 52, mainController);
        //- 보유 이벤트 재화 텍스트
        eventMoneyText = new TextView(38,10, 113, 35, mainController);
        // The event money is read once here, and this class does not refresh it.
        eventMoneyText.setText(UtilFunc.formatLength(serverController.eventMoneyInfo.getEventMoney(mainController)),27,"#ffffff");
        moneyView.addView(eventMoneyText);
        addView(moneyView);

        //이벤트 남은 시간
        View timeView = new View("spevent_mm_remaintimebox.png", 412, 93, 289, 46, mainController);

        TextView timeTitle = new TextView(43,7, 115, 35, mainController);
        timeTitle.setText(Define.isKR()?"남은 시간 :" : "Remain time :", Define.isKR()?23 : 15,"#ffffff");

        eventTimeText = new TextView(158,7, 125, 35, mainController);
        //- view 처리
        timeView.addView(timeTitle);
        timeView.addView(eventTimeText);
        addView(timeView);

        //아이디 확인
        sendInfoView = new View("spevent_mm_idcheckbt.png",29, 151, 137, 39, mainController);
        sendInfoView.setVisible(false);
        sendInfoView.setTouchAni(true, "spevent_mm_idcheckbt_f.png");
        sendInfoView.setAct(new Act(){
            @Override
            public void run() {
                super.run();

                // The action takes its objects from the tags put right after setAct, keyed
                // "mainController" and "eventSendInfo".
                MainController mc = (MainController)getTag("mainController");
                EventSendInfo e = (EventSendInfo)getTag("eventSendInfo");
                mc.showToastTop(e.title + "(" + e.appId + ")");
            }
        });
        sendInfoView.act.putTag("mainController", mainController);
        sendInfoView.act.putTag("eventSendInfo", eventSendInfo);
        if(!serverController.get_special_event_type.equals("normal")){
            sendInfoView.setVisible(true);
        }else{
            sendInfoView.setVisible(false);
        }
        //텍스트
        TextView sendInfoText = new TextView(30,5, 102, 29, mainController);
        sendInfoText.setText(Define.isKR() ? "아이디 확인":"Check ID", 20,"#eccaca");
        sendInfoView.addView(sendInfoText);

        addView(sendInfoView);


    }

    public void startTimer(){

        bSpecialEventStart = true;

        // Shows the current remaining time at once, without waiting for the first 500 ms step.
        eventTimeText.setText(serverController.eventDate.setRemainTimeText(), 23,"#ffdf4b");

    }

    public void updateTime(){

        if(bSpecialEventStart == false) return;

        long curTime = System.currentTimeMillis();
        // On the first call after start, preTime is set to now, so the delta is 0 and nothing is
        // subtracted.
        if(preTime == 0){
            preTime = curTime;
        }

        long deltaTime = curTime - preTime;

        // The actual elapsed time is subtracted in steps of at least 500 ms, so time between
        // frames is not lost: with preTime 1000 and now 1600, remainTime drops by 600. Once it
        // reaches 0 or below, the flag stops further steps, but the text is still updated this
        // last time.
        if(deltaTime >= 500){
            serverController.eventDate.remainTime -= deltaTime;
            if(serverController.eventDate.remainTime <= 0){
                bSpecialEventStart = false;
            }
            eventTimeText.setText(serverController.eventDate.setRemainTimeText(), 23,"#ffdf4b");
            preTime = curTime;
        }

    }

    public void updateCheckPop(){
        // Neither flag is changed in this method; while both are false, each call builds and shows
        // a new EventLastChancePop.
        if(mainController.alreadyLastEventPop == true) return;
        if(mainController.serverController.bSpecialEvent == true) return;

        EventLastChancePop lastChancePop = new EventLastChancePop(69, 372, 582, 537, mainController);
        mainController.menuController.showPop(lastChancePop);
    }

    @Override
    public void update() {
        // The countdown runs before the popup check on each update.
        updateTime();
        updateCheckPop();
    }
}
