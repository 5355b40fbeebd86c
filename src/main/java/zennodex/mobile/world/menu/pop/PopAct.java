/*
 * Base action for popup buttons: run() does Act's work, then hides the popup; subclasses call
 * super.run() before their own step.
 */
package zennodex.mobile.world.menu.pop;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.MainController;

public abstract class PopAct extends Act {
    public MainController mainController;
    public PopAct(MainController mainController){
        this.mainController = mainController;
    }

    @Override
    public void run() {
        super.run();
        mainController.menuController.hidePop();
    }
}
