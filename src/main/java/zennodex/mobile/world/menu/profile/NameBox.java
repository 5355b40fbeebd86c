/*
 * Shows the player's name inside a frame, with a fixed label, the name text and a delete button.
 * Tapping the name text asks the owning ProfileMenu's nameController to open the name editor. The
 * delete button blanks the displayed text and clears the editor. setName redraws the text at the
 * same size, 37.
 */
package zennodex.mobile.world.menu.profile;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.R;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;

public class NameBox extends View{

    public NameBox(float x, float y, int width, int height, ProfileMenu profileMenu){
        super("profile_namebox.png", x, y, width, height, profileMenu.mainController);
        
        this.profileMenu = profileMenu;

        float tx;
        tx = 3;

        TextView tvTitle = new TextView(tx , 3, 117, 68, mainController);
        tvTitle.setText(R.string.name, 37);
        tvTitle.setTextColor("#4e4e4e");
        addView(tvTitle);

        nameVal = new TextView(130, 3, 366, 68, mainController);
        nameVal.setTextColor("#232323");
        addView(nameVal);
        
        Act act = new Act() {
			@Override
			public void run() {
				super.run();
				NameBox.this.profileMenu.nameController.showEditName();
			}
		};
		act.putTag("mainController", mainController);
        
        nameVal.setAct(act);

        // Sits just past the right edge of the 366-wide name text (130 + 366 = 496) and is
        // vertically centred in the 74-high box (21 + 16 = 37); the expanded touch area makes the
        // 32x32 icon easier to hit.
        btnClear = new View("profile_namebox_deletebt.png", 505 + 1, 21, 32, 32, mainController);
        btnClear.setExpandTouch(true);
        addView(btnClear);
        btnClear.setAct(new Act(){
            @Override
            public void run() {
                super.run();
                nameVal.setText("", 37);
                NameBox.this.profileMenu.nameController.clearEdit();
            }
        });
    }
    public ProfileMenu profileMenu;
    public TextView nameVal;
    public View btnClear;

    public void setName(String name){
        nameVal.setText(name, 37);
    }
}
