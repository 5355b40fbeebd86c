/*
 * Builds the event shop screen. It draws the red action bar, background, user panel, two heading
 * lines and a footer, all chosen by event type, then lays out one EventShopView per
 * server-supplied design in a two-column grid. Each view receives its design and its slot in the
 * user's purchase string. Tapping a view rejects cloud pieces on excluded platforms and items
 * already bought up to their limit. Otherwise it opens EventShopPayPop for that item's index. Back
 * returns to EventMenu.
 */
package zennodex.mobile.world.menu.specialEvent;

import android.graphics.Paint;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.gl.TouchEvent;
import zennodex.mobile.world.menu.Menu;
import zennodex.mobile.world.menu.MenuParam;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextBox;
import zennodex.mobile.world.menu.view.text.TextView;

import java.util.ArrayList;

public class EventShopMenu extends Menu{

    /**
     * A new list is created on each init, so it holds only the views built by the latest
     * createShopView.
     */
    public ArrayList<EventShopView> eventShopViewList;

    public EventShopMenu(MainController controller) {
        super(controller);
        this.dirName  = "specialEvent";
    }

    @Override
    public void init(MenuParam menuParam) {
        super.init(menuParam);

        eventShopViewList = new ArrayList<>();

        setBaseColor(0,0,0);
        menuController.setActionBar(thisMenu);
        actionBar.changeBgRed();

        actionBar.setTitle(R.string.eldorado_special_event_shop_title);
        // bannerY is an instance field initializer, so it is already 100 here even though it is
        // declared further down.
        actionBar.setVirtualPositionY(bannerY);

        View bgG = new View(serverController.get_special_event_img_name.spevent_shop_bg, 0, bannerY+0, 720, 1280, mainController);
        addDraw(bgG);

        createEventUserView(bannerY);

        createBase();
        createShopView();
        createUnderDes();
        createBanner();
    }

    public float bannerY = 100;
    public void createBase(){
        TextView title1 = new TextView(0, bannerY+192, 720, 47, mainController);
        title1.setTextIncline(true);
        title1.setText(resources.getString(R.string.special_event_shop_menu_title1), 32, "#ffffff");
        addDraw(title1);

        TextView title2 = new TextView(0, bannerY+237, 720, 47, mainController);
        title2.setTextIncline(true);
        if(serverController.get_special_event_type.equals("normal")){
            title2.setText(resources.getString(R.string.special_event_shop_menu_title2), 32, "#fff600");
        }else{
            title2.setText(resources.getString(R.string.special_event_shop_menu_title2_1), 32, "#fff600");
        }
        addDraw(title2);
    }

    public void createShopView(){
        // The user's shop info is a "||"-separated list of per-item purchase counts, aligned by
        // index with eventShopDesignList. It needs at least as many entries as there are designs.
        String tempStr = serverController.getUserEventShopInfo();
        String temp[] = tempStr.split("\\|\\|");

        int count = 0;

        int y=330;
        int x=0;
        // Layout trace: i=0 gives x 50, y 330; i=1 gives x 382, y 330 and count becomes 1; i=2
        // gives x 50, y 713; i=3 gives x 382, y 713. bannerY is added to each y.
        for(int i=0; i<serverController.eventShopDesignList.size(); i++){
            EventShopDesign dt = serverController.eventShopDesignList.get(i);
            // Two items per row: odd positions go right and advance the row.
            if((i+1)%2 == 0){
                y = 330+(383*count);
                x=382;
                count++;
            }else{
                y = 330+(383*count);
                x=50;
            }

            EventShopView shopView = new EventShopView(mainController.serverController.get_special_event_img_name.spevent_shop_bt, x, y+bannerY, 288, 352, mainController, dt, temp[i]);
            eventShopViewList.add(shopView);
            addDraw(shopView);

            shopView.setAct(new Act(){
                @Override
                public void run() {
                    super.run();
                    // The design, menu and index come from tags put on the act after setAct. The
                    // boxed Integer and Float tags are unboxed by these casts.
                    EventShopDesign dt = (EventShopDesign)getTag("eventShopDesign");
                    EventShopMenu shopMenu = (EventShopMenu)getTag("eventShopMenu");
                    int i = (int)getTag("index");
                    float vx = (float)getTag("virtualX");
                    float vy = (float)getTag("virtualBottom");

                    // Cloud pieces are matched by their Korean or English title. They are refused
                    // when the user's sending platform is listed in Define.noCloudPlatform.
                    if((dt.title.equals("구름 조각") || dt.title.equals("Cloud Pieces"))
                            && Define.noCloudPlatform.contains(shopMenu.eventUserView.eventSendInfo.platform)){
                        String msg=Define.isKR()?"구름조각이 없는 플랫폼으로 교환 불가합니다.":"Cannot be exchanged for a platform without cloud pieces.";
                        EventShopMenu.this.mainController.showToast(msg);
                        return;
                    }

                    // The counts are read again at tap time rather than taken from the init-time
                    // copy, so purchases made since the menu was built are counted.
                    String tempStr = EventShopMenu.this.serverController.getUserEventShopInfo();
                    String temp[] = tempStr.split("\\|\\|");

                    int res = Integer.parseInt(temp[i]);
                    int max = Integer.parseInt(dt.max);
                    // Example: a stored count of "2" with max "2" gives 2 >= 2, so a toast is
                    // shown and no payment popup opens.
                    if(res>=max) {
                        String msg=Define.isKR()?"더 이상 해당 상품을 교환하실 수 없습니다.":"You can no longer exchange this product.";
                        EventShopMenu.this.mainController.showToast(msg);
                        return;
                    }

                    // The popup receives this menu, the design, and the item index, so it can
                    // address the same slot in the purchase string.
                    EventShopPayPop eventShopPayPop = new EventShopPayPop(69, 372, 582, 537, shopMenu, dt, i);
                    EventShopMenu.this.menuController.showPop(eventShopPayPop);
                }
            });
            // These tags must be put after setAct, because shopView.act is the Act created above.
            shopView.act.putTag("eventShopDesign", dt);
            shopView.act.putTag("eventShopMenu", this);
            shopView.act.putTag("index", i);
            shopView.act.putTag("virtualX", shopView.virtualX);
            shopView.act.putTag("virtualBottom", shopView.virtualBottom);
            addTouch(shopView);

        }
    }

    public void createUnderDes(){
        // The footer starts at bannerY + 1067 (1104 - 37) and is left-aligned in a 620-wide box.
        TextBox underDes = new TextBox(50, bannerY+1104-37, 620, 135, mainController);
        underDes.setAlign(Paint.Align.LEFT);

        String tempStr;
        if(serverController.get_special_event_type.equals("normal")){
            tempStr = resources.getString(R.string.special_event_shop_menu_underdes);
        }else{
            tempStr = resources.getString(R.string.special_event_shop_menu_underdes_1);
        }

        underDes.setText(tempStr, 20, "#d5d5d5");
        addDraw(underDes);

    }

    @Override
    public void update() {
        // Unlike EventMenu.update, this also runs the base Menu update before refreshing the user
        // panel.
        super.update();
        if(eventUserView!=null) {
            eventUserView.update();
        }
    }

    @Override
    public void draw(float[] viewMatrix) {
        super.draw(viewMatrix);
    }

    @Override
    public boolean onBack() {
        // When the base class allows going back, this returns to the event hub, not the main menu,
        // and leaves the banner and music running.
        boolean back = super.onBack();
        if(back){
            menuController.startMenu(thisMenu, menuController.eventMenu, null);
        }
        return back;
    }

    @Override
    public void loadTextures() {
        super.loadTextures();
    }

    @Override
    public View onTouch(TouchEvent touchEvent) {
        return super.onTouch(touchEvent);
    }

    @Override
    public void destroy() {
        super.destroy();
    }


    /**
     * The banner request is queued on mainController.handler, the same way EventMenu shows it.
     */
    public void createBanner(){

        mainController.handler.post(new Runnable() {
            @Override
            public void run() {
                EventShopMenu.this.mainController.admobManager.showBannerSpecialEvent();
            }
        });
    }
}
