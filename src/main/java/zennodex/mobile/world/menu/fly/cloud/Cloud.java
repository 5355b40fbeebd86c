/*
 * A falling cloud sprite: each update refreshes the shared SpeedController, then moves the cloud's
 * virtual y by the common cloudSpeed.
 */
package zennodex.mobile.world.menu.fly.cloud;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.fly.FlyGame;
import zennodex.mobile.world.menu.fly.SpeedController;
import zennodex.mobile.world.menu.view.View;

public class Cloud extends View {
    public FlyGame flyGame;
    public SpeedController speedController;
    public CloudController cloudController;

    public Cloud(String type, float x, float y, int width, int height, MainController mainController, FlyGame flyGame) {
        super(type, x, y, width, height, mainController);
        this.flyGame = flyGame;
        // Both references are copied from flyGame when the cloud is built, so FlyGame must already
        // hold its speedController and cloudController by then.
        this.speedController = this.flyGame.speedController;
        this.cloudController = this.flyGame.cloudController;
    }

    @Override
    public void update(){
        // checkDis runs before the move, so the step below uses speeds for the current distance.
        speedController.checkDis();
        setVirtualPositionY(virtualY + speedController.cloudSpeed);
    }
}
