/*
 * A falling candy sprite: each update refreshes the shared SpeedController through checkDis and
 * moves the candy down by candySpeed. CandyController culls it at the bottom edge or scores it
 * during a boost.
 */
package zennodex.mobile.world.menu.fly.candy;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.fly.FlyGame;
import zennodex.mobile.world.menu.fly.SpeedController;
import zennodex.mobile.world.menu.view.View;

public class Candy extends View
{
    public FlyGame flyGame;
    public SpeedController speedController;
    public CandyController candyController;

    /**
     * Takes speedController and candyController from flyGame, so both must exist on FlyGame before
     * candies are created.
     */
    public Candy(String fileName, float virtualPositionX, float virtualPositionY,
                 int textureWidth, int textureHeight, MainController mainController, FlyGame flyGame)
                {
                    super(fileName, virtualPositionX, virtualPositionY, textureWidth, textureHeight, mainController);

                    this.flyGame = flyGame;
                    this.speedController = flyGame.speedController;
                    this.candyController = flyGame.candyController;
                }

    @Override
    public void update()
    {
        speedController.checkDis();
        setVirtualPositionY(virtualY + speedController.candySpeed);
    }
}
