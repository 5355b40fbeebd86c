/*
 * Builds the invite screen. It shows an image and text, the user's invite count, a horizontal
 * strip of reward tiers, the user's invite link with a copy button, and a share button. init
 * builds the parts in order. The background comes first because later views attach to it. The
 * table comes before the covers, which are placed from its y. The link box is built before
 * loadLink, because InviteController writes the link into tvLink. update, draw and onTouch pass
 * through to the scroll view and the covers, which are not attached to bg.
 */
package zennodex.mobile.world.menu.invite;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.exception.NetworkError;
import zennodex.mobile.world.gl.TouchEvent;
import zennodex.mobile.world.menu.Menu;
import zennodex.mobile.world.menu.MenuParam;
import zennodex.mobile.world.menu.view.ScrollView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;

public class InviteMenu extends Menu {
    public View bg,img;
    public ScrollView scrollView;
    public View coverLeft,coverRight;
    public TextView tvLink,btnCopy;

    public InviteMenu(MainController mainController) {
        super(mainController);
        dirName ="invite";
    }

    @Override
    public void init(MenuParam param) {
        super.init(param);

        actionBar.changeBgBlock();
        setBaseColor("#dfdfdf");

        // The action bar is handed to the menu controller before the title is set on it.
        menuController.setActionBar(thisMenu);
        actionBar.setTitle(R.string.invite_title);
        actionBar.changeBgBlock();

        createBase();
        createDes();
        createLinkBox();
        createBtn();

        loadLink();
    }

    public void createBase(){
        bg = new View("co_bg1.png",12,92,696,1176,mainController);
        addDraw(bg);
    }

    /**
     * The invite count comes from the server. On NetworkError it stays 0 and a toast is shown, so
     * the text reads 0 and the table is built from 0.
     */
    public void createDes(){
        //초대 이미지
        img = new View("invite_img.png",13,126,672,372,mainController);
        bg.addView(img);

        //설명 텍스트
        TextView tvDes_1 = new TextView(40,427,590,58,mainController);
        tvDes_1.setTextColor("#ffd94f");
        tvDes_1.setText(R.string.invite_des_01,35,true);
        bg.addView(tvDes_1);

        int cnt = 0;
        try {
            cnt = serverController.getInviteCnt();
        } catch (NetworkError networkError) {
            mainController.showToast(R.string.str_network_error_body);
        }

        TextView tvDes_2 = new TextView(100,518,471,54,mainController);
        tvDes_2.setTextColor("#242424");

        String des = resources.getString(R.string.invite_des_02);
        // "$n" in the resource string is replaced with the count; with cnt 3 it becomes "3".
        des = des.replace("$n",cnt+"");
        tvDes_2.setText(des,35);
        bg.addView(tvDes_2);

        //보상 테이블 설정
        createTable(cnt);

        //커버
        createCover();

        //설명 3
        TextView tvDes_3 = new TextView(0,793,bg.virtualWidth,42,mainController);
        tvDes_3.setTextColor("#4e4e4e");
        tvDes_3.setText(R.string.invite_des_03,25);
        bg.addView(tvDes_3);
    }

    /**
     * Each cover is 43 wide and 170 tall, placed at the scroll view's y on the right and left
     * edges. The left one is mirrored. They are drawn over the strip's ends.
     */
    public void createCover(){
        coverRight = new View("invite_rewardbox_cover.png",Define.virtualWidth - 43,
                scrollView.virtualY,43,170,mainController);

        coverLeft = new View("invite_rewardbox_cover.png",0,
                scrollView.virtualY,43,170,mainController);
        coverLeft.setSymmetry(true);
    }

    /**
     * offset is 86, leaving 43 on each side for the covers, so the strip is the virtual width
     * minus 86 wide.
     */
    public void createTable(int cnt){
        int listSize = Define.inviteList.size();
        float offset = 43 * 2;
        float scrollX = bg.virtualY + 607;
        int scrollW = (int) Define.virtualWidth - (int)offset;

        //테이블 스크롤 뷰 설정
        scrollView = new ScrollView(-1,43,scrollX,scrollW,170,mainController,ScrollView.TYPE_SCROLL_HORIZONTAL);
        scrollView.setSlide(true);
        scrollView.setMoveLimit(Define.scrollTouchValue * Define.scaleY);

        //데이터 순회
        for (int i = 0; i < listSize; i++) {
            //데이터 한개 가져옴
            InviteDesign data = Define.inviteList.get(i);
            //아이템 생성.
            InviteItem item = new InviteItem(i * 119, 0,
                    119, 170, mainController);

            item.setData(data,cnt);
            //리스트 추가
            scrollView.addItem(item);
        }
    }

    public void createLinkBox(){

        View sep_1 = new View("color_c9c9c9.png",0,862,bg.virtualWidth,1,mainController);
        bg.addView(sep_1);

        //딥링크 텍스트
        TextView txt = new TextView(53,889,345,36,mainController);
        txt.setTextColor("#242424");
        txt.setAlign(Paint.Align.LEFT);
        txt.setText(R.string.invite_link,27);
        bg.addView(txt);

        //링크 출력
        tvLink = new TextView("invite_linkbox.png",53,934,521,60,mainController);
        bg.addView(tvLink);

        //복사 버튼
        btnCopy = new TextView("invite_linkbt.png",579,930,65,64,mainController);
        btnCopy.setText(R.string.invite_btn_copy, 20);
        //copyBtn 눌리면
        btnCopy.setAct(new Act(){
            @Override
            public void run() {
                super.run();
                // An empty or null text means no link has arrived yet, so a network-error toast is
                // shown instead of copying.
                if(tvLink.text == null || tvLink.text.isEmpty()){
                    mainController.showToast(R.string.str_network_error_body);
                    return;
                }
                //클립보드에 링크 복사
                activity.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText(resources.getString(R.string.app_name_linear), tvLink.text);
                        clipboard.setPrimaryClip(clip);
                        mainController.showToast(R.string.invite_copy_complete);

                        mainController.inviteController.sendServerLog("초대하기 링크 복사");
                    }
                });
            }
        });
        bg.addView(btnCopy);
        addTouch(btnCopy);

        View sep_2 = new View("color_c9c9c9.png",0,1017,bg.virtualWidth,1,mainController);
        bg.addView(sep_2);
    }

    /**
     * Errors from the server lookup in loadLink end in a toast. A newly created link arrives later
     * through setDynamicLink.
     */
    public void loadLink(){
        //서버에 링크 존재 여부에 따라 생성 및 불러옴
        try {
            mainController.inviteController.loadLink();
        } catch (NetworkError networkError) {
            mainController.showToast(R.string.str_network_error_body);
        }
    }

    public void createBtn(){
        TextView btn = new TextView("co_normalbt1.png",219,1061,259,78,mainController);
        btn.setTouchAni(true,"co_normalbt_f.png",0,0,btn.virtualWidth,btn.virtualHeight);
        btn.setTextColor(Color.WHITE);
        btn.setText(R.string.invite_btn,30);
        btn.setAct(new Act() {
            @Override
            public void run() {
                super.run();
                showInviteMethod();
            }
        });
        bg.addView(btn);
        addTouch(btn);
    }

    /**
     * Opens the system share chooser with the invite text, a blank line and the current dynamic
     * link, then logs the button press to the server.
     */
    public void showInviteMethod(){
        final Resources res = mainController.resources;

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT,res.getString(R.string.invite_text)+"\n\n"+mainController.inviteController.getDynamicLink());
        intent.putExtra(Intent.EXTRA_SUBJECT, res.getString(R.string.app_name_linear));
        intent.setType("text/plain");

        Intent chooser = Intent.createChooser(intent, res.getString(R.string.invite_send));

        mainController.activity.startActivity(chooser);

        //로그 업데이트
        mainController.serverController.updateUserData("초대하기 버튼 동작");
    }

    @Override
    public void update() {
        if(scrollView != null)
            scrollView.update();
    }

    @Override
    public void draw(float[] m) {
        // Covers are drawn after the scroll view so they overlap the ends of the reward strip.
        super.draw(m);

        if(scrollView != null)
            scrollView.draw(m);

        //커버 그리기
        if(coverRight != null)
            coverRight.draw(m);
        if(coverLeft != null)
            coverLeft.draw(m);
    }

    @Override
    public boolean onBack() {
        // Goes back to the main menu only when the base class accepts the back press; its result
        // is returned unchanged.
        boolean res = super.onBack();
        if(res){
            menuController.startMenu(thisMenu,menuController.mainMenu,null);
        }
        return res;
    }

    @Override
    public void loadTextures() {
        super.loadTextures();
    }

    /**
     * Touches go to the menu's own views first. The scroll view gets them only when nothing else
     * took the touch and the point falls inside it.
     */
    @Override
    public View onTouch(TouchEvent te) {
        View res = super.onTouch(te);

        if(res == null && scrollView != null && scrollView.isTouched(te.x,te.y))
            res = scrollView.onTouch(te);

        return res;
    }

    @Override
    public void destroy() {
        super.destroy();
        destroyActionBar();
    }

    public void destroyActionBar(){
    }
}
