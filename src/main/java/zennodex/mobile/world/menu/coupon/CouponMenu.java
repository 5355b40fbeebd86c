/*
 * Shows a coupon entry screen: a GL-drawn background with description text and an empty red number
 * slot, with a native Android EditText laid over that slot. The EditText is set up through posted
 * Runnables, and its text watcher accepts only digits and '-' and adds dashes after the 4th, 9th
 * and 14th characters. The OK button strips spaces and dashes and queues an Act that asks the
 * server to redeem the code, then clears the field and goes back on success. The native field is
 * hidden while a popup shows or after destroy, and shown again when the popup closes.
 */
package zennodex.mobile.world.menu.coupon;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.exception.NetworkError;
import zennodex.mobile.world.gl.TouchEvent;
import zennodex.mobile.world.menu.Menu;
import zennodex.mobile.world.menu.MenuParam;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextBox;
import zennodex.mobile.world.menu.view.text.TextView;

public class CouponMenu extends Menu {

    /**
     * Holds no text of its own; its absolute position and size place the native EditText, and its
     * visibility follows the edit container.
     */
    public TextView tvNumber;
    public View bg;
    /**
     * Both native views come from the activity layout rather than being created here, so hiding
     * them matters once this menu is gone.
     */
    public RelativeLayout containerEdit;
    public EditText editNumber;
    /**
     * Half the surface width minus half of tvNumber's width; for example, a surface width of 1080
     * and a halfWidth of 300 give 240.
     */
    public float editCenterX;
    /**
     * 100 virtual units scaled to pixels by Define.scaleY.
     */
    float editSpaceHeight;
    float preEditY;

    public CouponMenu(MainController controller){
        super(controller);
        dirName = "coupon";
    }

    @Override
    public void init(MenuParam param) {
        super.init(param);

        setBaseColor("#dfdfdf");

        menuController.setActionBar(thisMenu);

        setTitle(R.string.coupon_title);
        // createBase must run before createEdit, because createEdit reads tvNumber's size and
        // absolute position.
        createBase();
        createEdit();
        createBtn();
    }

    @Override
    public void update() {
    }

    public void createBtn(){
        TextView btnOk;
        // Virtual rectangle 231,515 sized 259x78; the pressed image covers the whole button.
        btnOk = new TextView("co_normalbt1.png", 231, 515, 259, 78, mainController);
        btnOk.setTouchAni(true, "co_normalbt_f.png", 0, 0, btnOk.virtualWidth, btnOk.virtualHeight);
        btnOk.setText(R.string.coupon_btn_ok, 35);
        btnOk.setAct(new Act(){
            @Override
            public void run() {
                super.run();
                checkCoupon();
            }
        });
        // The button needs both calls: addDraw alone would draw it but it would never receive
        // taps.
        addDraw(btnOk);
        addTouch(btnOk);
    }

    public void createBase(){
        // viewNumber and its text views are positioned relative to this 696x1176 background
        // through addView.
        bg = new View("co_bg1.png", 12, 92, 696, 1176, mainController);
        addDraw(bg);

        View viewNumber = new View("coupon_bg.png", 0, 0, 696, 387, mainController);
        bg.addView(viewNumber);

        TextView tvDes = new TextView(31, 64, 634, 53, mainController);
        tvDes.setText(R.string.coupon_des_01, 32);
        viewNumber.addView(tvDes);

        tvNumber = new TextView(31, 124, 634, 84, mainController);
        tvNumber.setTextColor("#ba0c10");
        viewNumber.addView(tvNumber);


        TextBox tbDes = new TextBox(31, 239, 634, 115, mainController);
        tbDes.setTextColor("#232323");
        tbDes.setAlign(Paint.Align.LEFT);
        tbDes.setText(Define.couponDes, 20);
        viewNumber.addView(tbDes);
    }

    public void createEdit(){
        // Worked example: surfaceWidth 1080 and tvNumber.halfWidth 300 give editCenterX 240.
        editCenterX = Define.surfaceWidth / 2.0f - tvNumber.halfWidth;

        editSpaceHeight =  Define.scaleY * 100.f;

        // The later changes to these views are posted to mainController.handler instead of being
        // made directly on this thread.
        containerEdit = (RelativeLayout)activity.findViewById(R.id.container_edit_coupon);
        editNumber = (EditText)containerEdit.findViewById(R.id.edit_coupon);

        mainController.handler.post(new Runnable() {
            @Override
            public void run() {
                // The controller's couponFilter runs on every edit, before the watcher below sees
                // the text.
                editNumber.setFilters(new InputFilter[]{mainController.couponFilter});
                // The field takes tvNumber's absolute coordinates and, through the layout params
                // below, its width and height, so it sits exactly over the drawn slot.
                editNumber.setX(tvNumber.getAbsX());
                editNumber.setY(tvNumber.getAbsY());
                // The text size is given in raw pixels: 40 virtual units scaled by scaleX.
                editNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, Define.scaleX * 40);
                editNumber.setHint(R.string.coupon_number_hint);
                editNumber.setTypeface(mainController.menuController.font);

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int)tvNumber.width, (int)tvNumber.height);

                editNumber.setLayoutParams(lp);

                // Edit 하기 시작할때 "-" 넣기
                editNumber.addTextChangedListener(new TextWatcher() {
                        // Holds the length before each edit, so that onTextChanged can tell a
                        // deletion from an insertion.
                        private int _beforeLength = 0;
                        private int _afterLength = 0;
                        public void beforeTextChanged(final CharSequence s, int start, int count, int after){
                            _beforeLength = s.length();
                        }

                        public void onTextChanged(final CharSequence s, int start, int before, int count){
                            // When the text becomes empty, for example through setText("") after a
                            // successful redeem, the method returns before any formatting.
                            if (s.length() <= 0){
                                Log.d("addTextChangedListener", "onTextChanged: Intput text is wrong (Type : Length)");
                                return;
                            }

                            // Only the last character is checked, which relies on the cursor
                            // always being moved to the end at the close of each pass.
                            char input = s.charAt(s.length() - 1);

                            // these are only acceptable
                            if (input == '-' || (input >= '0' && input <= '9')){

                            }
                            else{
                                // input text is wrong; remove the last character
                                editNumber.getText().delete(s.length() - 1, s.length());

                                Log.d("addTextChangedListener", "onTextChanged: Intput text is wrong (Type : Number)");


                                mainController.showToast(R.string.coupon_not_number);
                            }

                            _afterLength = s.length();

                            // After a deletion, a trailing dash is removed as well, so one
                            // backspace turns "1234-5" into "1234".
                            if (_beforeLength > _afterLength){ // 지우기를 했을때 "-" 를 지워주기
                                if(s.toString().endsWith("-"))
                                    editNumber.setText(s.toString().substring(0, s.length()-1));
                            } else if (_beforeLength < _afterLength){ // "-" 넣기
                                // "12345" becomes "1234-5", a 10-character "1234-56789" becomes
                                // "1234-5678-9", and length 15 gets a dash at index 14. Each
                                // setText calls this watcher again, but the new lengths of 6, 11
                                // and 16 match no branch, so the nesting stops.
                                if (s.length() == 5 && s.toString().indexOf("-") < 0)
                                    editNumber.setText(s.toString().subSequence(0, 4) + "-" + s.toString().substring(4, s.length()));
                                else if (_afterLength == 10)
                                    editNumber.setText(s.toString().subSequence(0, 9) + "-" + s.toString().substring(9, s.length()));
                                else if (_afterLength == 15)
                                    editNumber.setText(s.toString().subSequence(0, 14) + "-" + s.toString().substring(14, s.length()));
                            }

                            // 모든 입력작업이 다 끝난후 커서 위치를 마지막으로 정해주기
                            editNumber.setSelection(editNumber.length());
                    }

                    public void afterTextChanged(Editable s){
                        // Only logs the final text; all formatting happens in onTextChanged.
                        String str = editNumber.getText().toString();
                        Log.e(TAG, "afterTextChanged:" + str + " : " + str.length());
                    }
                });

            }
        });

        showEditID();
    }

    public void checkCoupon(){
        String str = editNumber.getText().toString();
        if(str != null){
            // Dashes added by the watcher and any spaces are removed, so "1234-5678" is sent as
            // "12345678", and "---" counts as empty.
            str = str.replace(" ", "");
            str = str.replace("-", "");
        }
        if(str.isEmpty()){
            mainController.showToast(R.string.coupon_number_empty);
        }
        else{
            // The redeem request is deferred to the controller's event queue, with the code passed
            // in through the "number" tag.
            Act act = new Act(){
                @Override
                public void run() {
                    super.run();
                    String number = (String) getTag("number");
                    try {
                        // On success the field is cleared on the view's own thread and the menu
                        // goes back; a false result leaves the text in place.
                        if(serverController.updateCouponUse(number)){
                            editNumber.post(new Runnable() {
                                @Override
                                public void run() {
                                    editNumber.setText("");
                                }
                            });
                            onBack();
                        }
                    } catch (NetworkError e) {
                        mainController.showToast(R.string.str_network_error_body);
                    }
                    // Runs after either outcome, success, failure or NetworkError, so the keyboard
                    // always closes.
                    hideKey();
                }
            };
            act.putTag("number", str);
            mainController.addEvent(act);
        }
    }



    public void hideKey(){
        if(mainController.handler == null) return;
        mainController.handler.post(new Runnable() {
            @Override
            public void run() {
                containerEdit.getFocusedChild();
                if(editNumber != null) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is closed using editNumber's window token, on the handler
                    // thread.
                    imm.hideSoftInputFromWindow(editNumber.getWindowToken(), 0);
                }
            }
        });
    }

    public void showEditID(){
        // Reaches tvNumber through menuController.couponMenu rather than this instance.
        mainController.menuController.couponMenu.tvNumber.setVisible(true);
        containerEdit.post(new Runnable() {
            @Override
            public void run() {
                containerEdit.setVisibility(android.view.View.VISIBLE);
            }
        });
    }

    /**
     * The native field would otherwise stay over the GL-drawn popup, so it is hidden while any
     * popup is shown.
     */
    @Override
    public void onShowPop() {
        super.onShowPop();
        hideEditID();
    }

    @Override
    public void onHidePop() {
        super.onHidePop();
        showEditID();
    }

    /**
     * Null checks let this run even when init never built the views; GONE also removes the field
     * from layout.
     */
    public void hideEditID(){
        if(tvNumber != null)
            tvNumber.setVisible(false);
        if(containerEdit != null){
            containerEdit.post(new Runnable() {
                @Override
                public void run() {
                    containerEdit.setVisibility(android.view.View.GONE);
                }
            });
        }
        hideKey();
    }

    @Override
    public void draw(float[] matrix) {
        super.draw(matrix);
    }

    @Override
    public boolean onBack() {
        // Navigation to the main menu happens only when the base class reports that it handled
        // back.
        boolean onBack = super.onBack();
        if(onBack){
            menuController.startMenu(thisMenu, menuController.mainMenu, null);
        }
        return onBack;
    }

    @Override
    public void loadTextures() {
        super.loadTextures();
    }


    @Override
    public View onTouch(TouchEvent e) {
        View view = super.onTouch(e);

        return view;
    }

    @Override
    public void destroy() {
        super.destroy();

        // The edit container belongs to the activity layout and outlives this menu, so it is
        // hidden here.
        hideEditID();

        destroyActionBar();
    }

    public void destroyActionBar(){
        if(actionBar != null){
        }
    }
}
