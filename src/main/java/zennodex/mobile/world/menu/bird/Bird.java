/*
 * A View that carries a public type string, initially "live"; the constructor hands its image
 * file, virtual position and size unchanged to View.
 */
package zennodex.mobile.world.menu.bird;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.view.View;

public class Bird extends View
{
    public String type = "live";
    public Bird(String fileName, float virtualX, float virtualY, int virtualWidth, int virtualHeight, MainController mainContorller)
    {
        super(fileName, virtualX, virtualY, virtualWidth, virtualHeight, mainContorller);
    }
}
