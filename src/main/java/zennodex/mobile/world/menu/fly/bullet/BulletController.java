/*
 * Fires and manages the plane's bullets. update first checks the shot timer, creating a pair of
 * bullets in the plane's colour when flyGame.pauseTimeBullet reaches baseBulletCreate. It then
 * moves each bullet, runs the crush controller's bullet collision, and drops bullets that leave
 * the top. init must run after FlyGame has created its candy and crush controllers, since it
 * captures them.
 */
package zennodex.mobile.world.menu.fly.bullet;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.fly.CrushController;
import zennodex.mobile.world.menu.fly.FlyGame;
import zennodex.mobile.world.menu.fly.SpeedController;
import zennodex.mobile.world.menu.fly.candy.CandyController;

import java.util.ArrayList;

public class BulletController
{
    public FlyGame flyGame;
    public MainController mainController;
    public SpeedController speedController;
    public CandyController candyController;
    public CrushController crushController;
    public ArrayList<Bullet> bulletList;
    public ArrayList<Bullet> bulletRemoveList;
    // 각각의 총알들이 들어갈 리스트

    public ArrayList<Bullet> bulletTotalList;
    public ArrayList<BulletData> bulletDataList;
    // 총알의 종류가 들어갈 리스트

    public BulletController(FlyGame flyGame)
    {
        this.flyGame = flyGame;
        this.mainController = flyGame.mainController;
        this.speedController = flyGame.speedController;

        bulletList = new ArrayList<>();
        bulletRemoveList = new ArrayList<>();
        bulletTotalList = new ArrayList<>();
        bulletDataList = new ArrayList<>();
    }

    public void init()
    {
        this.candyController = flyGame.candyController;
        this.crushController = flyGame.crushController;

        bulletDataList.add(new BulletData("fl_bulletR.png", 49, 80));
        bulletDataList.add(new BulletData("fl_bulletG.png", 49, 80));
        bulletDataList.add(new BulletData("fl_bulletY.png", 49, 80));
        bulletDataList.add(new BulletData("fl_Bullet.png", 49, 80));
        // 1 빨간색 총알 2 초록색 총알 3 노란색 총알 4 투명 총알
    }

    /**
     * index selects the colour in bulletDataList order: 0 red, 1 green, 2 yellow, 3 clear. Both
     * bullets start 73 units above planeY, at the plane's x plus 32 and plus 131, and use a fixed
     * 49 by 73 size rather than the stored data size.
     */
    public void createBullet(int index)
    {
        BulletData bulletData1 = bulletDataList.get(index);

        Bullet bullet1 = new Bullet(bulletData1.filename, flyGame.plane.virtualX + 32, flyGame.planeY - 73, 49, 73, mainController);
        bulletList.add(bullet1);

        BulletData bulletData2 = bulletDataList.get(index);

        Bullet bullet2 = new Bullet(bulletData2.filename, flyGame.plane.virtualX + 131, flyGame.planeY - 73, 49, 73, mainController);
        bulletList.add(bullet2);
    }

    public void drawBullet(float[] pivotMatrix)
    {
        drawBullet1(pivotMatrix);
    }

    public void drawBullet1(float[] pivotMatrix)
    {
        for(int i = 0; i < bulletList.size(); i++)
        {
            bulletList.get(i).draw(pivotMatrix);
        }
    }

    public void checkBulletTime()
    {
        // The timer resets whenever the threshold is reached, even when no bullet is made because
        // the plane is dead or its colour matches none of the four cases, so firing stays on a
        // fixed cadence.
        if (flyGame.pauseTimeBullet >= SpeedController.baseBulletCreate)
        {
            if(flyGame.plane.planeColor.colorType == "Red" && flyGame.plane.type != "Die")
            {
                createBullet(0);
            }
            else if (flyGame.plane.planeColor.colorType == "Green" && flyGame.plane.type != "Die")
            {
                createBullet(1);
            }
            else if (flyGame.plane.planeColor.colorType == "Yellow" && flyGame.plane.type != "Die")
            {
                createBullet(2);
            }
            else if (flyGame.plane.planeColor.colorType == "Any" && flyGame.plane.type != "Die")
            {
                createBullet(3);
            }

            flyGame.pauseTimeBullet = 0;
        }
    }

    public void update()
    {
        checkBulletTime();
        updateBullet();
    }

    public void updateBullet()
    {
        for(int i = 0; i < bulletList.size(); i++)
        {
            Bullet bullet = bulletList.get(i);

            bullet.update();
            // Collision is checked once per live bullet, after that bullet moves, using the
            // plane's current colour type.
            flyGame.crushController.collisionBullet(flyGame.plane.planeColor.colorType);

            // Bullets are only queued here and removed after the loop, so indexes stay valid
            // during iteration.
            if(bullet.virtualY <= 0)
            {
                bulletRemoveList.add(bullet);
            }
        }

        removeBullet();
    }

    public void removeBullet()
    {
        bulletList.removeAll(bulletRemoveList);
        bulletRemoveList.clear();
    }
}
