/*
 * A falling pickup sprite: each update refreshes the shared SpeedController through checkDis, then
 * moves the item down by candySpeed, so items scroll with the candies.
 */
package zennodex.mobile.world.menu.fly.Item;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.fly.FlyGame;
import zennodex.mobile.world.menu.fly.SpeedController;
import zennodex.mobile.world.menu.view.View;

public class Item extends View
{
    public FlyGame flyGame;
    public SpeedController speedController;
    public ItemController itemController;

    /**
     * Copies speedController and itemController from flyGame, so FlyGame must have built both
     * before any item is made.
     */
    public Item(String fileName, float virtualPositionX, float virtualPositionY, int textureWidth, int textureHeight, MainController mainController, FlyGame flyGame)
    {
        super(fileName, virtualPositionX, virtualPositionY, textureWidth, textureHeight, mainController);

        this.flyGame = flyGame;
        this.speedController = flyGame.speedController;
        this.itemController = flyGame.itemController;
    }

    @Override
    public void update()
    {
        speedController.checkDis();

        setVirtualPositionY(virtualY + speedController.candySpeed);
    }

    public void init()
    {
    }
}
