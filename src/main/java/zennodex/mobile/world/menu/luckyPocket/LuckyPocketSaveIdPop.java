/*
 * Pop-up that asks for a user id on a given store platform, looks the id up on the server, and on
 * success opens LuckyPocketCheckIdPop with the matching accounts. The text field is an Android
 * EditText from the activity layout. It is configured, shown and hidden through posted runnables
 * and laid over the in-game box editView. The close button, cancel, destroy and a successful OK
 * each hide it again. The OK action runs checkID and then createCheckIdPop, which share the lookup
 * result through infoList.
 */
package zennodex.mobile.world.menu.luckyPocket;

import android.content.Context;
import android.graphics.Paint;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.data.PlatformInfo;
import zennodex.mobile.world.menu.pop.PopAct;
import zennodex.mobile.world.menu.view.PopView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;

import java.util.ArrayList;

public class LuckyPocketSaveIdPop extends PopView {
    public MainController mainController;
    public TextView tvTitle;

    public View editView;
    public EditText editID;

    public View btnClose;

    /**
     * Filled by checkID and read by createCheckIdPop to size and fill the confirmation pop; it
     * starts empty.
     */
    ArrayList<PlatformInfo> infoList;

    public LuckyPocketSaveIdPop(float x, float y, int width, int height, MainController mainController, String storeId) {
        super(x, y, width, height, mainController);

        this.mainController = mainController;
        infoList = new ArrayList<>();

        tvTitle = new TextView(30, 0, 544, 70, mainController);
        tvTitle.setTextColor("#232323");
        tvTitle.setAlign(Paint.Align.LEFT);
        tvTitle.setText(R.string.send_add_id_title, 35);
        addView(tvTitle);

        addView(new View("color_c9c9c9.png", 0, 70, width, 1, mainController));

        // Sized to the whole virtual screen (surface size divided by scale), kept invisible, and
        // registered only as a touch target whose act does nothing beyond the base run.
        View viewBackDim = new View("back_dim.png", 0, 0, (int) (Define.surfaceWidth / Define.scaleX), (int) (Define.surfaceHeight / Define.scaleY), mainController);
        viewBackDim.setVisible(false);
        viewBackDim.setAct(new Act() {
            @Override
            public void run() {
                super.run();
            }
        });
        addTouch(viewBackDim);

        TextView tvInfo = new TextView(0, 86, 582, 34, mainController);
        tvInfo.setTextColor("#5e5e5e");
        tvInfo.setText(R.string.send_add_id_info, 20);
        addView(tvInfo);

        editView = new View("st_idbox1.png", 40, 250, 498, 98, mainController);
        addView(editView);

        // The field is looked up by id rather than created, so the activity's layout must contain
        // R.id.edit_saveid.
        editID = (EditText) activity.findViewById(R.id.edit_saveid);
        mainController.handler.post(new Runnable() {
            @Override
            public void run() {
                // Set up through the handler because Android views must be changed on the UI
                // thread. The field takes editView's absolute position and size so it overlays the
                // box image, and its editor listener returns true to consume every IME action.
                editID.setFilters(new InputFilter[]{mainController.customInputFilter});
                editID.setX(editView.getAbsX());
                editID.setY(editView.getAbsY());
                editID.setHint(R.string.send_no_add_id);
                editID.setTypeface(mainController.menuController.font);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) editView.width, (int) editView.height);
                editID.setLayoutParams(layoutParams);
                editID.setEnabled(true);
                editID.setText("");
                editID.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
                    public boolean onEditorAction(android.widget.TextView v, int keyCode, KeyEvent event) {
                        return true;
                    }
                });
            }
        });
        showEditID();

        btnClose = new View("pop_exitbt.png", 532, 21, 32, 26, mainController);
        btnClose.setExpandTouch(true, 2.0f);
        // Hides any progress dialog and the native field before the base close runs, since the
        // field lives outside this pop's view tree.
        btnClose.setAct(new PopAct(mainController) {
            @Override
            public void run() {
                mainController.hideProgressDialog();
                hideEditID();
                super.run();
            }
        });
        addView(btnClose);
        addTouch(btnClose);

        // The platform comes from the "type" tag set to storeId. A failed check returns before
        // super.run(), so the confirmation pop is not opened.
        PopAct act = new PopAct(mainController) {
            @Override
            public void run() {
                String platform = (String) getTag("type");
                if (!checkID(platform))
                    return;

                super.run();
                createCheckIdPop(platform);
            }
        };
        act.putTag("type", storeId);
        setOk(act);
        setCancel(new PopAct(mainController) {
            @Override
            public void run() {
                hideEditID();
                super.run();
            }
        });

        // Hides the field when the pop is destroyed, so it does not stay on screen.
        setOnDestroy(new Act() {
            @Override
            public void run() {
                super.run();
                hideEditID();
            }
        });
    }

    public void showEditID() {
        if (activity != null) {
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    editID.setVisibility(android.view.View.VISIBLE);
                }
            });
        }
    }

    public void hideEditID() {
        if (activity != null) {
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    editID.setVisibility(android.view.View.GONE);
                }
            });
        }
    }

    /**
     * Replaces the close act entirely, so the default hiding of the field and progress dialog is
     * lost unless the new act does it.
     */
    public void setCloseAct(Act act) {
        btnClose.setAct(act);
    }

    public boolean checkID(String platform) {
        // Normalises by upper-casing and removing every space, so " ab c " becomes "ABC".
        String id = editID.getText().toString().toUpperCase();
        if (id != null) {
            id = id.replace(" ", "");
        }

        if (id.isEmpty()) {
            mainController.showToast(R.string.send_id_empty);
            return false;
        }

        // The lookup runs synchronously between showing and hiding the progress dialog, so the
        // caller waits for the list. A platform that is neither Eldo nor Gtd leaves infoList as it
        // was.
        mainController.showProgressDialog();
        if (Define.isElDorado(platform)) {
            infoList = mainController.serverController.requestUserInfoEldorado(id, null);
        } else if (Define.isGtd(platform)) {
            infoList = mainController.serverController.requestUserInfoGtd(id);
        }
        mainController.hideProgressDialog();

        if (infoList.isEmpty()) {
            toastNoID();
            return false;
        }

        // The keyboard is hidden only on success; on failure it stays up for correction.
        hideKey();
        return true;
    }

    /**
     * Builds the message from the no-user title and body strings on two lines.
     */
    public void toastNoID() {
        String msg = resources.getString(R.string.str_no_user_title);
        msg += "\n";
        msg += resources.getString(R.string.str_no_user_body);

        mainController.showToast(msg);
    }

    /**
     * Skips quietly when the controller has no handler. Otherwise it posts the keyboard hide,
     * using the field's window token.
     */
    public void hideKey() {
        if (mainController.handler == null)
            return;

        mainController.handler.post(new Runnable() {
            @Override
            public void run() {
                if (editID != null) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editID.getWindowToken(), 0);
                }
            }
        });
    }

    public void createCheckIdPop(final String platform) {
        // This id keeps its case and only has spaces stripped, unlike the upper-cased id checked
        // in checkID.
        final String id = editID.getText().toString().replace(" ", "");

        hideEditID();
        hideEditID();
        int cnt = infoList.size();
        // Heights grow by 55 pixels per entry. For 3 accounts h is 55+370+70 = 495 and listH is
        // 4*49+(18+20) = 234; for 2 accounts h is 440.
        int h = (int) ((cnt - 2) * (49 + 6.0f)) + 370 + 70;
        int listH = (int) ((cnt + 1) * 49 + (cnt * 6.0f + 20.0f));
        LuckyPocketCheckIdPop checkIDPop = new LuckyPocketCheckIdPop(69, 408, 582, h, listH, mainController);
        checkIDPop.setData(infoList, id, platform);
        menuController.showPop(checkIDPop);
    }

}
