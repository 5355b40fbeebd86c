/*
 * A shot sprite that moves up the screen by the fixed SpeedController.baseBulletSpeed each update;
 * BulletController removes it once virtualY reaches 0 or less.
 */
package zennodex.mobile.world.menu.fly.bullet;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.fly.FlyGame;
import zennodex.mobile.world.menu.fly.SpeedController;
import zennodex.mobile.world.menu.view.View;

public class Bullet extends View
{
    public FlyGame flyGame;
    public SpeedController speedController;
    public BulletController bulletController;

    public Bullet(String fileName, float virtualPositionX, float virtualPositionY, int textureWidth, int textureHeight, MainController mainController)
    {
        super(fileName, virtualPositionX, virtualPositionY, textureWidth, textureHeight, mainController);

        // Looks up the running FlyGame through mainController.menuController, so a bullet can only
        // be built after that game and its controllers exist.
        this.flyGame = mainController.menuController.flyGame;
        this.speedController = flyGame.speedController;
        this.bulletController = flyGame.bulletController;
    }

    @Override
    public void update()
    {
        setVirtualPositionY(virtualY - SpeedController.baseBulletSpeed);
    }
}
