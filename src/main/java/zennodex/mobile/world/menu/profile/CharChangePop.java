/*
 * Shows a popup where the player picks one of nine character portraits and confirms the choice.
 * createTable lays the portraits out as a 3x3 grid of CharView tiles kept in charList. Tapping a
 * tile runs checkChar, which stores the tile's 1-based number in charNum. The OK button, btnOk
 * from PopView, sends charNum to the server and passes it to the main menu's user view and to the
 * profile menu, or shows a toast if nothing has been chosen yet.
 */
package zennodex.mobile.world.menu.profile;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.menu.pop.PopAct;
import zennodex.mobile.world.menu.view.PopView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;

import java.util.ArrayList;

public class CharChangePop extends PopView{
	
	
	public CharChangePop(float realX, float realY, int virtualWidth, int virtualHeight, MainController mainController) {
		super(realX, realY, virtualWidth, virtualHeight, mainController);

		tvTitle = new TextView(30, 0, 544, 70, mainController);
		tvTitle.setTextColor("#232323");
		tvTitle.setText(R.string.char_change, 35);
		addView(tvTitle);
		
		// One-pixel divider across the full popup width, directly under the 70-high title.
		View line = new View("color_c9c9c9.png", 0 , 70, virtualWidth, 1, mainController);
		addView(line);
		
		createTable();
		createBtn();

		btnClose = new View("pop_exitbt.png", 592, 21, 32, 26, mainController);
		btnClose.setExpandTouch(true, 2);
		btnClose.setAct(new PopAct(mainController) {
			
			@Override
			public void run() {
				super.run();
			}
		});
		addView(btnClose);
		addTouch(btnClose);
	}

	public void createBtn() {
		btnOk.setHandle("pop_normalbt1.png");
		btnOk.setVirtualPosition(87,  669);
		btnOk.setVirtualSize(219, 68);
		btnOk.setTextColor("#ffffff");
        btnOk.setTouchAni(true, "co_normalbt_f.png", 0,0,btnOk.virtualWidth,btnOk.virtualHeight);
        btnOk.setText(R.string.char_btn_change, 30);
        btnOk.setAct(new PopAct(mainController){
            @Override
            public void run() {
                super.run();

                // charNum stays null until a tile has been tapped, so confirming with no choice
                // falls through to the toast.
                if(charNum != null && !charNum.isEmpty()){
                    mainController.serverController.putProfile(charNum);
                    menuController.mainMenu.userView.setChar(charNum);
                    menuController.profileMenu.setChar(charNum);
                }else{
                    mainController.showToast(R.string.profile_choice_char);
                }
            }
        });

		btnCancel.setHandle("pop_normalbt2.png");
		btnCancel.setVirtualPosition(336, 669);
        btnCancel.setVirtualSize(219, 68);
        btnCancel.setTextColor("#ffffff");
        btnCancel.setTouchAni(true, "co_normalbt_f.png", 0,0,btnCancel.virtualWidth,btnCancel.virtualHeight);
        btnCancel.setText(R.string.str_pop_cancel, 30);
        btnCancel.setAct(new PopAct(mainController){
            @Override
            public void run() {
                super.run();
            }
        });
	}

    public String[] imgArr;
    public ArrayList<CharView> charList;
    /**
     * Builds the image names co_profile1.png to co_profile9.png, then places one 160x160 tile per
     * cell, stepping 190 px per column and 180 px per row; row 1, column 2 gives cnt 5 at (431,
     * 292) showing co_profile6.png.
     */
    public void createTable(){
        charList = new ArrayList<>();
        int charCnt = 9;
        imgArr = new String[charCnt];
        for(int i = 0 ; i<imgArr.length ; i++){
            imgArr[i] = "co_profile"+ (i+1)  +".png";
        }

        int cnt = 0;
        boolean end = false;
        for(int i = 0 ; i<3 ; i++){
            float y = 112 + (i*180);
            for(int j = 0 ; j<3 ; j++){
                float x = 51 + (j * 190);
                cnt = i * 3 + j;
                // Stops filling once cnt reaches charCnt; with nine images and nine cells, every
                // cell gets a tile.
                if(charCnt <= cnt){
                    end = true;
                    break;
                }
                final String choiceChar = imgArr[cnt];
                CharView tableImg = new CharView(choiceChar, x, y, 160, 160, mainController);
                tableImg.setIdx(cnt);
                tableImg.setAct(new Act(){
                    @Override
                    public void run() {
                        super.run();
                        CharView charView = (CharView) view;
                        checkChar(charView);
                    }
                });
                addView(tableImg);

                charList.add(tableImg);

				// Registered for touch so that tapping the tile can run its Act, which calls
				// checkChar.
				addTouch(tableImg);
            }

            if(end)return;
        }
    }

	public TextView tvTitle;
    public View btnClose;
    public String charNum;
    /**
     * Unchecks every tile in charList before checking the tapped one, so only one tile shows as
     * checked; idx + 1 is added as integers before the string join, so index 0 gives charNum "1".
     */
    public void checkChar(CharView view){
        for(int i = 0 ; i< charList.size() ; i++){
            CharView tableImg = charList.get(i);
            tableImg.setCheck(false);
        }
        view.setCheck(true);
        charNum = view.idx + 1 + "";
    }
}
