/*
 * Runs the profile screen, where the player sees their portrait and name, picks a new portrait
 * through CharChangePop and renames for a ruby cost. init creates the NameController first, sets
 * up the action bar, then builds the background, the portrait area and the name area in that
 * order, because both areas are added to bg and the name area hands its text view to the
 * controller. showNameRubyPop builds the rename confirmation, which checks the ruby balance before
 * spending. Back returns to the main menu unless the name text is empty.
 */
package zennodex.mobile.world.menu.profile;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.gl.TouchEvent;
import zennodex.mobile.world.menu.ActionBar;
import zennodex.mobile.world.menu.Menu;
import zennodex.mobile.world.menu.MenuParam;
import zennodex.mobile.world.menu.main.NameController;
import zennodex.mobile.world.menu.pop.PopAct;
import zennodex.mobile.world.menu.view.PopView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextBox;
import zennodex.mobile.world.menu.view.text.TextView;

public class ProfileMenu extends Menu {
    public ProfileMenu(MainController mainController) {
        super(mainController);
        dirName = "profile";
    }

    @Override
	public void init(MenuParam param) {
		super.init(param);

        // Must exist before createName, which calls nameController.createEdit.
        nameController = new NameController(this);
		nameController.init();
        
        menuController.setActionBar(thisMenu);
        actionBar.setTitle(R.string.profile_title);

		actionBar.changeBgBlock();
		actionBar.btnSetting.setVisible(false);
		
		createBase();
		createChar();
		createName();
		
		// When the flag is set, the current name-change ruby cost is sent to the server as user
		// data for logging.
		if(Define.bNameRubyLog){
            mainController.serverController.updateUserData("이름 변경 루비 확인 로그:" + Define.getNameChangeRuby(mainController));
        }
    }
    public View bg;
	public void createBase(){
		bg = new View("co_bg1.png", 12, 80+12, 696, 1176, mainController);
		addDraw(bg);
	}
	
	public NameBox nameBox;
	public TextView btnChange, btnCancel;
    public void createName(){
        nameBox = new NameBox(69, 411, 558, 74, this);
        // nameVal and btnClear are children of nameBox, so each one is registered with this menu's
        // touch list on its own.
        addTouch(nameBox.nameVal);

        bg.addView(nameBox);

        nameBox.setName(serverController.userInfo.name);

        nameController.createEdit(nameBox.nameVal);
        addTouch(nameBox.btnClear);
        
        btnChange = new TextView("co_normalbt1.png", 69, 551, 259, 78, mainController);
        btnChange.setTouchAni(true, "co_normalbt_f.png",0,0,btnChange.virtualWidth,btnChange.virtualHeight);
        bg.addView(btnChange);
        btnChange.setText(R.string.profile_edit, 35);
        btnChange.setAct(new Act(){
            @Override
            public void run() {
                super.run();
                nameController.startChangeName();
            }
        });
        addTouch(btnChange);

        btnCancel = new TextView("co_normalbt2.png", 368, 551, 259, 78, mainController);
        btnCancel.setTouchAni(true, "co_normalbt_f.png",0,0,btnCancel.virtualWidth,btnCancel.virtualHeight);
        btnCancel.setText(R.string.str_cancel, 35);
        bg.addView(btnCancel);
        btnCancel.setAct(new Act(){
            @Override
            public void run() {
                super.run();
                nameController.hideEditName();
                onBack();
            }
        });
        addTouch(btnCancel);

        // Replaces the $n placeholder in the description with the current name-change ruby cost,
        // so a cost of 30 turns "$n" into "30".
        TextBox text = new TextBox(-1, 0, 650, 696, 70, mainController);
        String str = resources.getString(R.string.name_change_des);
        str = str.replace("$n", ""+Define.getNameChangeRuby(mainController));
        text.setTextColor("#4e4e4e");
        text.setText(str, 23);
        bg.addView(text);

    }
    /**
     * true blanks the shown name; false restores the name held in serverController.userInfo.
     */
    public void showName(boolean remove){
        if(remove){
            nameBox.setName("");
        }else{
            nameBox.setName(serverController.userInfo.name);
        }
    }

    /**
     * The name reaches the OK action through the "name" tag. OK refuses with a toast when the ruby
     * balance is below the cost, and spends the ruby only if nameController.checkName accepts the
     * name.
     */
    public void showNameRubyPop(String name){
        nameController.hideEditName();

        PopAct okAct = new PopAct(mainController){
            @Override
            public void run() {
                super.run();
                String name = (String) getTag("name");

                if(serverController.userInfo.getRuby() < Define.getNameChangeRuby(mainController)){
                    mainController.showToast(R.string.pang_not_enough_ruby);
                    return;
                }
                if(nameController.checkName(name)){
                    mainController.spendRuby(Define.getNameChangeRuby(mainController), "이름 변경");
                }
            }
        };
        okAct.putTag("name", name);

        PopAct cancelAct = new PopAct(mainController) {
            @Override
            public void run() {
                super.run();
            }
        };
        String str = resources.getString(R.string.str_name_body_ruby);
        str = str.replace("$n", ""+Define.getNameChangeRuby(mainController));
        PopView pop = menuController.showPop(resources.getString(R.string.str_name_title), str, okAct, cancelAct, true, null);

        // In test builds the popup title becomes tappable and calls
        // Define.testChangeNameRuby(-30); it is added to the pop menu's touch list so the tap
        // reaches it.
        if(Define.isTest()){ // test , remove ruby
            pop.title.setAct(new Act(){
                @Override
                public void run() {
                    super.run();
                    Define.testChangeNameRuby(-30);
                }
            });
            menuController.popMenu.addTouch(pop.title);
        }
    }
    
    ///////////////////////////////////////////
    
    public View imgChar;
    public TextView btnChar;
    CharChangePop charChangePop;
    public void createChar(){
        // The frame sits at y 83 (106 - 11 - 12), and imgChar fills it with a 1 px inset, 208
        // inside 210.
        View chBox = new View("profile_chbox.png", 243, 106-11-12, 210, 210, mainController);
        bg.addView(chBox);

        imgChar = new View(1, 1, 208, 208, mainController);
        chBox.addView(imgChar);

        // The portrait comes from the stored "charNum" value, which uses the same numbering as
        // CharChangePop, so "4" shows co_profile4.png.
        setChar(mainController.getValue("charNum"));
        
        btnChar = new TextView("profile_chchangebt.png", 265, 306, 166, 45, mainController);
        btnChar.setText(R.string.char_change, 30);
        btnChar.setAct(new Act(){
        	@Override
        	public void run() {
        		super.run();
        		showCharPop();
        	}
        });
        bg.addView(btnChar);
        addTouch(btnChar);
    }
    
    public void setChar(String charNum){
        String imgName = "co_profile"+charNum+".png";
		imgChar.setHandle(imgName);
    }
    
    /**
     * Closes the name editor first and builds a new popup on each call, so the previous selection
     * is not carried over.
     */
    public void showCharPop(){
    	nameController.hideEditName();
    	charChangePop = new CharChangePop(39, 257, 642, 767, mainController);
    	menuController.showPop(charChangePop);
    }
    
    @Override
    public void draw(float[] view) {
		super.draw(view);
    }
    
    @Override
	public boolean onBack() {
		if(super.onBack()){
			if(nameBox != null && nameBox.nameVal.text.isEmpty()){
				nameController.hideEditName();
			}else{
				menuController.startMenu(thisMenu, menuController.mainMenu, null);
			}
			return true;
		}else{
			return false;
		}
    }

    @Override
    public void update() {
    }

    @Override
    public void loadTextures() {
        super.loadTextures();
    }

    @Override
	public View onTouch(TouchEvent event) {
		return super.onTouch(event);
	}

    @Override
    public void destroy() {
        super.destroy();
    
        destroyActionBar();
    }
    
    public void destroyActionBar() {
    	ActionBar actionBar = this.actionBar;
    }


	public NameController nameController;
}
