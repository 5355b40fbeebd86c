/*
 * Spawns rows of three pickups, moves them and culls them. createItem picks a texture for each of
 * three fixed columns from itemDataList, which init must fill first. update advances every item
 * and queues those past the bottom edge or, while the plane is boosting, those reaching the plane,
 * then drops the queued ones. randItemDis and drawItemTxt keep and draw floating distance labels
 * separately from the items.
 */
package zennodex.mobile.world.menu.fly.Item;

import android.graphics.Paint;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.fly.FlyGame;
import zennodex.mobile.world.menu.view.text.TextView;
import zennodex.mobile.world.utility.UtilFunc;

import java.util.ArrayList;

public class ItemController
{
    public FlyGame flyGame;
    public MainController mainController;
    public ArrayList<ItemData> itemDataList;
    public ArrayList<Item> itemList;
    public ArrayList<Item> itemRemoveList;
    public ArrayList<TextView> itemPointList;

    public ItemController(FlyGame flyGame)
    {
        this.flyGame = flyGame;
        this.mainController = flyGame.mainController;
        this.itemDataList = new ArrayList<>();
        this.itemList = new ArrayList<>();
        this.itemRemoveList = new ArrayList<>();
        this.itemPointList = new ArrayList<>();
    }

    public void init()
    {
        itemDataList.add(new ItemData("fl_RandomItem.png", 103, 106)); // 0 랜덤
        itemDataList.add(new ItemData("fl_GoldItem.png", 103, 106)); // 1 골드
        itemDataList.add(new ItemData("fl_ColorItemG.png", 0, 0)); // 2 그린
        itemDataList.add(new ItemData("fl_ColorItemR.png", 0, 0)); // 3 레드
    }

    /**
     * Adds three items at x 100, 318 and 530, all at y 30, but returns only the third. Example:
     * with r1 = 0 and r2 = 0, r2 is rerolled until nonzero; then, because r1 is 0, r3 is rerolled
     * while it is 0, so the row holds one random item.
     */
    public Item createItem()
    {
        Item item = null;
        int r1 = UtilFunc.getRandom(0, 3);
        int r2 = UtilFunc.getRandom(0, 3);
        int r3 = UtilFunc.getRandom(0, 3);

        ItemData itemData1 = itemDataList.get(r1);

        item = new Item(itemData1.filename, 100, 30, itemData1.width, itemData1.height, mainController, flyGame);

        itemList.add(item);

        // at most one random item per row
        if(r1 == 0 && r2 == 0)
            while (true)
            {
                r2 = UtilFunc.getRandom(0, 3);
                if(r2 != 0)
                {
                    break;
                }
            }

        ItemData itemData2 = itemDataList.get(r2);

        item = new Item(itemData2.filename, 318, 30, itemData2.width, itemData2.height, mainController, flyGame);

        itemList.add(item);

        if(r1 == 0 || r2 == 0)
            while (true)
            {
                if(r3 != 0)
                {
                    break;
                }
                r3 = UtilFunc.getRandom(0, 3);
            }

        ItemData itemData3 = itemDataList.get(r3);

        item = new Item(itemData3.filename, 530, 30, itemData3.width, itemData3.height, mainController, flyGame);

        itemList.add(item);

        return item;
    }

    public TextView randItemDis(float x, float y)
    {
        // The label sits 140 units right of the given point and 40 units, divided by
        // Define.scaleY, above it. It reads the static FlyGame.distancePoint when the label is
        // created, so later changes to that value do not alter this text.
        TextView TVpoint = new TextView(x + 140, y - 40/ Define.scaleY, 100, 30, mainController);
        TVpoint.setAlign(Paint.Align.LEFT);
        TVpoint.setText("+" + FlyGame.distancePoint + "m", 25);
        itemPointList.add(TVpoint);

        return TVpoint;
    }

    public void drawItemTxt(float[] pivotMatrix)
    {
        for(int i = 0; i < itemPointList.size(); i++)
        {
            TextView TVpoint = itemPointList.get(i);
            TVpoint.draw(pivotMatrix);
        }
    }

    public void removeItem()
    {
        // removeAll drops every occurrence, so an item queued twice in one frame is still removed
        // cleanly.
        itemList.removeAll(itemRemoveList);
        itemRemoveList.clear();
    }


    public void update()
    {
        // Removal is deferred to removeItem after the loop, because deleting from itemList here
        // would shift indexes and skip the next item; queued items still get one last update.
        for(int i = 0; i < itemList.size(); i++)
        {
            Item item = itemList.get(i);
            if (item.virtualY >= (int) Define.surfaceStandHeight)
            {
                itemRemoveList.add(item);
            }
            if(flyGame.plane.type == "Booster")
            {
                if(item.virtualY >= flyGame.planeY - 240 / Define.scaleY)
                {
                    itemRemoveList.add(item);
                }
            }

            item.update();
        }

        removeItem();

    }

    public void drawItem(float[] pivotMatrix)
    {
        for(int i = 0; i < itemList.size(); i++)
        {
            itemList.get(i).draw(pivotMatrix);
        }
    }
}
