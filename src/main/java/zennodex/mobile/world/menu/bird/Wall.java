/*
 * A View with a public per-instance speed of 7.5 by default; construction passes the image file,
 * virtual position and size straight to View.
 */
package zennodex.mobile.world.menu.bird;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.view.View;

public class Wall extends View
{
    public float speed = 7.5f;
    public Wall(String fileName, float virtualX, float virtualY, int virtualWidth, int virtualHeight, MainController mainContorller)
    {
        super(fileName, virtualX, virtualY, virtualWidth, virtualHeight, mainContorller);
    }
}
