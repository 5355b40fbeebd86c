/*
 * Shows a popup where the user types an ID and steps through a platform list, then checks the ID
 * with the server before opening EventGachaCheckIdPop. The Android EditText with id edit_saveid is
 * taken from the activity and laid over the valueBase box. Every change to it is posted to a
 * handler, because it is an Android view and not part of the popup's own drawing. selectPlatform
 * picks the shared platform list for app and sets up the arrow buttons that move pinfoNum. OK
 * needs both a chosen platform and a found ID, and close, cancel and destroy each hide the edit
 * field.
 */
package zennodex.mobile.world.menu.specialEvent;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.MyRunnable;
import zennodex.mobile.world.R;
import zennodex.mobile.world.data.PlatformInfo;
import zennodex.mobile.world.menu.pop.PopAct;
import zennodex.mobile.world.menu.view.PopView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;
import zennodex.mobile.world.server.ServerController;

import java.util.ArrayList;

public class EventGachaSaveIdPop extends PopView
{
    public TextView tvTitle;
    public MainController mainController;
    public View btnClose;
    public EditText editID;
    View valueBase;
    /**
     * Index into platformInfo. -1 means no platform has been chosen yet, which OK rejects with a
     * toast, and the first tap on either arrow makes it 0.
     */
    public int pinfoNum = -1;
    public TextView tvPlatform, tvLeft, tvRight;
    ArrayList<PlatformInfo> infoList;
    ArrayList<PlatformInfo> platformInfo;
    String name;

    public EventGachaSaveIdPop(float x, float y, int w, int h, MainController mainController, String app, String type)
    {
        super(x, y, w, h, mainController);
        this.mainController = mainController;

        infoList = new ArrayList<>();

        tvTitle = new TextView( 30, 0, 544, 70, mainController);
        tvTitle.setTextColor("#232323");
        tvTitle.setAlign(Paint.Align.LEFT);
        tvTitle.setText(R.string.send_add_id_title, 35);
        addView(tvTitle);
        addView(new View("color_c9c9c9.png", 0, 70, w, 1, mainController));

        // A dim layer sized to the whole surface in virtual units (surface size divided by scale).
        // It stays invisible, is registered only as a touch target and not added as a view, and
        // its act runs only the base Act.
        View bg = new View("back_dim.png", 0, 0, (int) (Define.surfaceWidth / Define.scaleX), (int) (Define.surfaceHeight / Define.scaleY), mainController);
        bg.setVisible(false);
        bg.setAct(new Act()
        {
            @Override
            public void run()
            {
                super.run();
            }
        });
        addTouch(bg);


        TextView tvInfo = new TextView( 0, 86, 582, 34, mainController);
        tvInfo.setTextColor("#5e5e5e");
        tvInfo.setText(R.string.send_add_id_info, 20);
        addView(tvInfo);

        addView(valueBase = new View("st_idbox1.png", 40, 250, 498, 80, mainController));

        // The EditText belongs to the activity layout, so this popup only moves, styles, shows and
        // hides it, which is why close, cancel and destroy all call hideEditID.
        editID = activity.findViewById(R.id.edit_saveid);

        MyRunnable setEditID = new MyRunnable()
        {
            @Override
            public void run()
            {
                String str = resources.getString(R.string.send_no_add_id);
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) editID.getLayoutParams();
                editID.setLayoutParams(param);
                // The field takes valueBase's size and absolute position. Its text size is
                // multiplied by Define.scaleX, so 28 virtual pixels follow the same scaling as the
                // rest of the popup.
                param.width = (int) valueBase.width;
                param.height = (int) valueBase.height;

                editID.setX(valueBase.getAbsX());
                editID.setY(valueBase.getAbsY());
                editID.setVisibility(android.view.View.VISIBLE);
                editID.setTypeface(menuController.font);
                editID.setHintTextColor(Color.parseColor("#CCCCCC"));
                editID.setHint(str);
                float textSize = 28;
                editID.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * Define.scaleX);
                editID.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener()
                {
                    @Override
                    public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event)
                    {
                        // Consume every editor action
                        return true;
                    }
                });
            }
        };
        // Both posts run later on the handler in the order they were posted, so the setup runs
        // before the separate visibility call.
        activity.handler.post(setEditID);
        showEditID();

        btnClose = new View("pop_exitbt.png", 532.0f, 21.0f, 32, 26, mainController);
        btnClose.setExpandTouch(true, 2);
        btnClose.setAct(new PopAct(mainController)
        {
            @Override
            public void run()
            {
                mainController.hideProgressDialog();
                hideEditID();
                super.run();
            }
        });
        addView(btnClose);
        addTouch(btnClose);

        setOk(new PopAct(mainController)
        {
            @Override
            public void run()
            {
                // The platform is checked before the ID, so checkID never indexes platformInfo
                // with -1. The base PopAct action and createCheckIdPop run only when checkID finds
                // the user.
                if (pinfoNum == -1)
                {
                    mainController.showToast(R.string.send_confirm_select_platform);
                } else if (checkID(type))
                {
                    super.run();
                    createCheckIdPop(app, type);
                }
            }
        });

        setCancel(new PopAct(mainController)
        {
            @Override
            public void run()
            {
                hideEditID();
                super.run();
            }
        });

        setOnDestroy(new Act()
        {
            @Override
            public void run()
            {
                super.run();
                hideEditID();
            }
        });

        selectPlatform(app);
    }

    public void showEditID()
    {
        if (activity != null)
            activity.handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    editID.setVisibility(android.view.View.VISIBLE);
                }
            });
    }

    public void hideEditID()
    {
        if (activity != null)
            activity.handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    editID.setVisibility(android.view.View.GONE);
                }
            });
    }

    public void setCloseAct(Act act)
    {
        btnClose.setAct(act);
    }

    public boolean checkID(String type)
    {
        boolean r = false;
        String str;
        String str2;
        // IDs are upper-cased and have all spaces removed, so " ab 12 " becomes "AB12".
        // createCheckIdPop repeats the same steps, so the ID it passes matches the one that was
        // looked up.
        str = editID.getText().toString().toUpperCase();
        str2 = str.replace(" ", "");
        if (str2.isEmpty())
        {
            mainController.showToast(R.string.send_id_empty);
        } else
        {
            r = true;
            mainController.showProgressDialog();
            // The lookup runs synchronously between showing and hiding the progress dialog. A
            // result of "none" means no such user; any other value is kept in name for
            // createCheckIdPop.
            name = mainController.serverController.findUserInfo(str2, platformInfo.get(pinfoNum).dbName, type);
            mainController.hideProgressDialog();
            if (name.equals("none"))
            {
                toastNoID();
                r = false;
            } else
            {
                hideKey();
            }
        }
        return r;
    }

    public void toastNoID()
    {
        mainController.showToast(resources.getString(R.string.str_no_user_title) + "\n" + resources.getString(R.string.str_no_user_body));

    }

    public void hideKey()
    {
        // Returns early when mainController has no handler. Otherwise the keyboard is hidden on
        // that handler using the edit field's window token.
        if (mainController.handler == null)
        {
            return;
        }
        mainController.handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (editID != null)
                {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editID.getWindowToken(), 0);
                }
            }
        });
    }

    public void createCheckIdPop(String app, String eventType)
    {
        String id = editID.getText().toString().toUpperCase().replace(" ", "");
        hideEditID();
        EventGachaCheckIdPop pop = new EventGachaCheckIdPop(69, 300, 582, 440, mainController);
        // The new popup gets the selected platform entry, the normalized ID, the name found by
        // checkID, the app and the event type.
        pop.setData(platformInfo.get(pinfoNum), id, name, app, eventType);
        menuController.showPop(pop);

    }

    public void selectPlatform(String app)
    {

        platformInfo = new ArrayList<>();

        // App "ELDO" uses ServerController.platformUrlsEl and any other app uses platformUrlsGtd.
        // platformInfo refers to that static list directly.
        if (app.equals("ELDO"))
        {
            platformInfo = ServerController.platformUrlsEl;
        } else
        {
            platformInfo = ServerController.platformUrlsGtd;
        }

        tvPlatform = new TextView("st_idbox1.png", 40, 420, 498, 80, mainController);
        tvPlatform.setText(Define.isKR() ? "앱 플랫폼 선택" : "SELECT APP PLATFORM", 26);
        tvPlatform.setTextColor("#000000");
        addView(tvPlatform);

        // The arrow labels are as wide as the platform box but shifted, so their midpoints fall at
        // x 89 and 489, 200 either side of the box's midpoint at 289.
        tvLeft = new TextView( -160, 423, 498, 80, mainController);
        tvLeft.setText("<", 35);
        tvLeft.setTextColor("#000000");
        addView(tvLeft);
        addTouch(tvLeft);
        tvRight = new TextView( 240, 423, 498, 80, mainController);
        tvRight.setText(">", 35);
        tvRight.setTextColor("#000000");
        addView(tvRight);
        addTouch(tvRight);

        tvLeft.setAct(new Act()
        {
            @Override
            public void run()
            {
                super.run();
                // From -1, the first left tap sets 0 and, since 0 is not above 0, shows the first
                // entry. Later taps step down and stop at 0.
                if (pinfoNum == -1)
                {
                    pinfoNum = 0;
                }
                if (pinfoNum > 0)
                {
                    pinfoNum--;
                }
                tvPlatform.setText(Define.isKR() ? platformInfo.get(pinfoNum).title : platformInfo.get(pinfoNum).titleEN, 26);
            }
        });

        tvRight.setAct(new Act()
        {
            @Override
            public void run()
            {
                super.run();
                // From -1, the first right tap also lands on 0. Later taps step up and stop at the
                // last index, size - 1.
                if (pinfoNum < platformInfo.size() - 1)
                {
                    pinfoNum++;
                }
                tvPlatform.setText(Define.isKR() ? platformInfo.get(pinfoNum).title : platformInfo.get(pinfoNum).titleEN, 26);
            }
        });
    }
}
