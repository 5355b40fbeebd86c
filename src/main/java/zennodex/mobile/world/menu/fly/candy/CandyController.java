/*
 * Spawns, moves, scores and draws rows of three candies, and also drives the pickup rows of
 * ItemController. Each update first runs checkCandyTime, which, once flyGame.pauseTimeCandy
 * reaches candySpeedCre, spawns a candy row and an item row together. Then every candy moves,
 * candies at the bottom edge are dropped, and during a boost candies reaching the plane are
 * scored; finally itemController.update runs. The colour mix of a row depends on the distance from
 * flyGame.getDisPoint and on the plane's colour, and init must fill candyDataList before any
 * spawn.
 */
package zennodex.mobile.world.menu.fly.candy;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.fly.FlyGame;
import zennodex.mobile.world.menu.fly.SpeedController;
import zennodex.mobile.world.utility.UtilFunc;

import java.util.ArrayList;

public class CandyController
{
    public FlyGame flyGame;
    public MainController mainController;
    public SpeedController speedController;
    public ArrayList<CandyData> candyDataList;
    public ArrayList<Candy> candyList;
    public ArrayList<Candy> candyRemoveList;
    public ArrayList<CandyData> candyDataListR;
    public ArrayList<CandyData> candyDataListG;
    public ArrayList<CandyData> candyDataListY;

    public CandyController(FlyGame flyGame)
    {
        this.flyGame = flyGame;
        this.mainController = flyGame.mainController;
        this.speedController = flyGame.speedController;

        candyDataList = new ArrayList<>();
        candyList = new ArrayList<>();
        candyRemoveList= new ArrayList<>();
        candyDataListR = new ArrayList<>();
        candyDataListG = new ArrayList<>();
        candyDataListY = new ArrayList<>();
    }

    public void init()
    {
        candyDataList.add(new CandyData("fl_CandyR.png", 153, 154));
        candyDataList.add(new CandyData("fl_CandyG.png", 153, 154));
        candyDataList.add(new CandyData("fl_CandyY.png", 153, 154));
    }

    /**
     * Places three candies of the colour at index (0 red, 1 green, 2 yellow, following init) at x
     * 65, 283 and 502, all at y 0.
     */
    public void createCandyDataOne(int index)
    {
        Candy candy1;
        Candy candy2;
        Candy candy3;

        CandyData candyData1 = candyDataList.get(index);

        candy1 = new Candy(candyData1.filename, 65, 0, candyData1.width, candyData1.height, mainController, flyGame);

        candyList.add(candy1);

        CandyData candyData2 = candyDataList.get(index);

        candy2 = new Candy(candyData2.filename, 283, 0, candyData2.width, candyData2.height, mainController, flyGame);

        candyList.add(candy2);

        CandyData candyData3 = candyDataList.get(index);

        candy3 = new Candy(candyData3.filename, 502, 0, candyData3.width, candyData3.height, mainController, flyGame);

        candyList.add(candy3);
    }

    /**
     * Always yields exactly two candies of the index colour. Example with index 0 (red): r1 = 2
     * gives yellow, red, red; r1 = 0 and r2 = 1 gives red, green, red; r1 = 0 and r2 = 0 gives
     * red, red, then r3 is rerolled until it is not red.
     */
    public void createCandyDateTwo(int index)
    {
        Candy candy1;
        Candy candy2;
        Candy candy3;

        int r1 = UtilFunc.getRandom(0, 2);
        int r2 = UtilFunc.getRandom(0, 2);
        int r3 = UtilFunc.getRandom(0, 2);

        CandyData candyData1 = candyDataList.get(r1);

        candy1 = new Candy(candyData1.filename, 65, 0, candyData1.width, candyData1.height, mainController, flyGame);

        candyList.add(candy1);

        CandyData candyData2;

        if(r1 != index)
        {
            candyData2 = candyDataList.get(index);

        }else
        {
            candyData2 = candyDataList.get(r2);
        }
        candy2 = new Candy(candyData2.filename, 283, 0, candyData2.width, candyData2.height, mainController, flyGame);

        candyList.add(candy2);

        CandyData candyData3;
        if(r1 == index && r2 == index)
        {
            while(true)
            {
                if(r3 != index)
                {
                    break;
                }
                r3 = UtilFunc.getRandom(0, 2);
            }
            candyData3 = candyDataList.get(r3);
        }
        else
        {
            candyData3 = candyDataList.get(index);
        }

        candy3 = new Candy(candyData3.filename, 502, 0, candyData3.width, candyData3.height, mainController, flyGame);

        candyList.add(candy3);
    }

    /**
     * Produces one candy of each colour in random order: r2 is rerolled until it differs from r1,
     * and r3 until it differs from both, so with three colours the last one is forced.
     */
    public void createCandyDataThree()
    {
        Candy candy1;
        Candy candy2;
        Candy candy3;

        int r1 = UtilFunc.getRandom(0,2);
        int r2 = UtilFunc.getRandom(0,2);
        int r3 = UtilFunc.getRandom(0, 2);

        CandyData candyData1 = candyDataList.get(r1);

        candy1 = new Candy(candyData1.filename, 65, 0, candyData1.width, candyData1.height, mainController, flyGame);

        candyList.add(candy1);

        while(true)
        {
            if(r2 != r1)
            {
                break;
            }
            r2 = UtilFunc.getRandom(0, 2);
        }
        CandyData candyData2 = candyDataList.get(r2);

        candy2 = new Candy(candyData2.filename, 283, 0, candyData2.width, candyData2.height, mainController, flyGame);

        candyList.add(candy2);

        while(true)
        {
            if(r3 != r1 && r3 != r2)
            {
                break;
            }
            r3 = UtilFunc.getRandom(0, 2);
        }
        CandyData candyData3 = candyDataList.get(r3);

        candy3 = new Candy(candyData3.filename, 502, 0, candyData3.width, candyData3.height, mainController, flyGame);

        candyList.add(candy3);
    }

    /**
     * Example: below 1000 a red plane gets an all-red row, from 1000 through 4000 a row with two
     * reds, and above 4000 a row of all three colours whatever the plane colour. In the first two
     * bands a colour type other than Red, Green or Yellow creates no candies.
     */
    public void createCandy()
    {
        if(flyGame.getDisPoint(flyGame.mainController) < 1000)
        {
            if(flyGame.plane.planeColor.colorType == "Red")
            {
                createCandyDataOne(0);
            }
            else if(flyGame.plane.planeColor.colorType == "Green")
            {
                createCandyDataOne(1);
            }
            else if(flyGame.plane.planeColor.colorType == "Yellow")
            {
                createCandyDataOne(2);
            }
        }
        else if(flyGame.getDisPoint(flyGame.mainController) >= 1000  && flyGame.getDisPoint(flyGame.mainController) <= 4000)
        {
            if(flyGame.plane.planeColor.colorType == "Red")
            {
                createCandyDateTwo(0);
            }
            else if(flyGame.plane.planeColor.colorType == "Green")
            {
                createCandyDateTwo(1);
            }
            else if(flyGame.plane.planeColor.colorType == "Yellow")
            {
                createCandyDateTwo(2);
            }

        }
        else
        {
            createCandyDataThree();
        }
    }

    public void update()
    {
        checkCandyTime();
        updateCandy();

        // Items are advanced from here, after the candies, so both rows scroll in the same frame.
        flyGame.itemController.update();
    }

    public void updateCandy()
    {
        for(int i = 0; i < candyList.size(); i++)
        {
            Candy candy = candyList.get(i);
            if (candy.virtualY >= (int) Define.surfaceStandHeight)
            {
                candyRemoveList.add(candy);
            }
            if(flyGame.plane.type == "Booster")
            {
                if(candy.virtualY >= flyGame.planeY - 240 / Define.scaleY)
                {
                    candyRemoveList.add(candy);

                    flyGame.candyPointSum += FlyGame.candyPoint;
                    flyGame.showEffect(candy.virtualX, candy.virtualY);
                }
            }

            candy.update();
        }
        // Queued candies are removed after the loop, and removeAll drops every occurrence, so a
        // candy queued by both checks is still removed cleanly.
        removeCandy();
    }

    public void removeCandy()
    {
        candyList.removeAll(candyRemoveList);
        candyRemoveList.clear();
    }

    public void checkCandyTime()
    {
        speedController.checkDis();
        if(flyGame.pauseTimeCandy >= speedController.candySpeedCre)
        {
            // The timer resets only when a row is spawned, so while the plane is dead or its
            // colour type is Any, pauseTimeCandy keeps growing and a row appears on the first
            // eligible frame afterwards.
            if(flyGame.plane.type != "Die" && flyGame.plane.planeColor.colorType != "Any")
            {
                createCandy();
                flyGame.itemController.createItem();

                flyGame.pauseTimeCandy = 0;
            }
        }
    }

    public void drawCandy(float[] pivotMatrix)
    {
        for(int i = 0; i < candyList.size(); i++)
        {
            candyList.get(i).draw(pivotMatrix);
        }
    }
}
