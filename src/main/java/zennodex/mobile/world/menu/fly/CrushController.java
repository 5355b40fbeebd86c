/*
 * Detects contacts in the fly game by comparing center-to-center distances with a radius. It acts
 * on the plane, candy, bullet and item lists it reaches through FlyGame's controllers. The
 * constructor copies those controller references once, so FlyGame must create them before building
 * this object. collisionPlane ends the run on contact by clearing all three lists and setting the
 * plane's type to "Die". collisionBullet scores candies whose color matches the given bullet
 * color, and collisionItem applies random-item or gold-item effects. A plane of type "Booster"
 * skips both the plane and the bullet checks.
 */
package zennodex.mobile.world.menu.fly;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.menu.fly.Item.Item;
import zennodex.mobile.world.menu.fly.Item.ItemController;
import zennodex.mobile.world.menu.fly.bullet.Bullet;
import zennodex.mobile.world.menu.fly.bullet.BulletController;
import zennodex.mobile.world.menu.fly.candy.Candy;
import zennodex.mobile.world.menu.fly.candy.CandyController;
import zennodex.mobile.world.menu.fly.plane.Plane;
import zennodex.mobile.world.menu.view.text.TextView;
import zennodex.mobile.world.utility.UtilFunc;

import java.util.ArrayList;

public class CrushController {
    public MainController mainController;
    public FlyGame flyGame;
    public SpeedController speedController;
    public ItemController itemController;
    public CandyController candyController;
    public BulletController bulletController;


    public ArrayList<DistanceData> bulletDistanceList1;
    public ArrayList<DistanceData> candyDistanceList;
    public ArrayList<Double> distanceCoordList;
    public ArrayList<Candy> candyBreakLsit;

    private long calScore;
    public TextView text;
    /**
     * Hit distance for collisionBullet: a bullet whose center is within 100 units of a candy's
     * center counts as a hit.
     */
    public float sumRadiusBullet = 100;
    /**
     * Counts plane-candy contacts over the object's life; only the first one triggers the
     * explosion.
     */
    public int count = 0;
    /**
     * Incremented on every collisionPlane call, contact or not.
     */
    int resultPopTime = 0;
    /**
     * collisionItem starts a booster only while this is 0.
     */
    public int boosterTime = 0;

    public CrushController(FlyGame flyGame) {
        this.flyGame = flyGame;

        this.mainController = flyGame.mainController;
        this.speedController = flyGame.speedController;
        this.itemController = flyGame.itemController;
        this.candyController = flyGame.candyController;
        this.bulletController = flyGame.bulletController;

        bulletDistanceList1 = new ArrayList<>();
        candyDistanceList = new ArrayList<>();
        distanceCoordList = new ArrayList<>();
        candyBreakLsit = new ArrayList<>();

    }

    public void init() {

    }

    //plane -> candy 거리 계산 함수
    public double disCheckPlane(Candy candy, Plane plane) {
        // Each point is the sprite's position plus half its size. Example: candy center (50,50)
        // and plane center (80,90) give sqrt(30² + 40²) = 50.
        float distanceX = (candy.virtualX + candy.virtualWidth / 2);
        float distanceY = (candy.virtualY + candy.virtualHeight / 2);
        float planeX = (plane.virtualX + plane.virtualWidth / 2);
        float planeY = (plane.virtualY + plane.virtualHeight / 2);
        float a = (planeX - distanceX) * (planeX - distanceX);
        float b = (planeY - distanceY) * (planeY - distanceY);
        double c = Math.sqrt(a + b);
        return c;

    }

    //총알 -> 사탕 거리 계산 함수
    public double disCheckBullet(Candy candy, Bullet bullet) {
        float distanceX = (candy.virtualX + candy.virtualWidth / 2);
        float distanceY = (candy.virtualY + candy.virtualHeight / 2);
        float bulletX = (bullet.virtualX + bullet.virtualWidth / 2);
        float bulletY = (bullet.virtualY + bullet.virtualHeight / 2);
        float a = (bulletX - distanceX) * (bulletX - distanceX);
        float b = (bulletY - distanceY) * (bulletY - distanceY);
        double c = Math.sqrt(a + b);
        return c;

    }

    public void collisionPlane() {
        // 캔디와 비행기 충돌시 총알, 캔디, 아이템 제거
        resultPopTime++;
        int r = 0;
        Plane plane = flyGame.plane;

        // 캔디와 비행기 충돌시 비행기 제거
        r = Define.flyPlaneCandyRadius;

        // While boosting, the plane passes through candies without harm.
        if(flyGame.plane.type != "Booster") {
            for (int i = 0; i < candyController.candyList.size(); i++) {

                Candy candy = candyController.candyList.get(i);

                // Uses the configured plane-candy radius from Define rather than sumRadiusBullet.
                if (disCheckPlane(candy, plane) <= r) {
                    count++;

                    // Clearing the candy list also sets its size to 0, so the loop ends after the
                    // first contact.
                    flyGame.bulletController.bulletList.clear(); // 총알 제거
                    flyGame.candyController.candyList.clear(); // 캔디 제거
                    flyGame.itemController.itemList.clear(); // 아이템 제거

                    // The explosion is drawn at the plane's top-left position, not its center.
                    if(count == 1){
                        flyGame.showExplo(plane.virtualX ,plane.virtualY );
                    }
                    flyGame.plane.type = "Die";

                }
            }
        }
    }


    public void collisionBullet(String g) {
        if(flyGame.plane.type != "Booster") {

            for (int i = 0; i < candyController.candyList.size(); i++) {

                Candy candy = candyController.candyList.get(i);

                for (int j = 0; j < bulletController.bulletList.size(); j++) {

                    Bullet bullet = bulletController.bulletList.get(j);


                    // Any bullet in range is consumed, whatever its color: it is queued and
                    // removeBullet is called before the color check.
                    if (disCheckBullet(candy, bullet) <= sumRadiusBullet) {

                        bulletController.bulletRemoveList.add(bullet);
                        bulletController.removeBullet();

                        // On a color match, the candy's point value is added, the candy is removed
                        // and an effect is shown where the candy was.
                        if (g == "Red" && candy.filename == "fl_CandyR.png") {
                            // 사탕과 총알 색이 일치하면 포인트 증가
                            flyGame.candyPointSum += flyGame.candyPoint;
                            candyController.candyList.remove(candy);

                            flyGame.showEffect(candy.virtualX,candy.virtualY);
                        }

                        else if (g == "Green" && candy.filename == "fl_CandyG.png"){
                            flyGame.candyPointSum += flyGame.candyPoint;

                            candyController.candyList.remove(candy); // 해당 캔디 삭제

                            flyGame.showEffect(candy.virtualX,candy.virtualY);
                        }

                        else if (g == "Yellow" && candy.filename == "fl_CandyY.png" ){
                            flyGame.candyPointSum += flyGame.candyPoint;
                            candyController.candyList.remove(candy);

                            flyGame.showEffect(candy.virtualX,candy.virtualY);
                        }
                        else if (g == "Any"){
                            flyGame.candyPointSum += flyGame.candyPoint;
                            bulletController.removeBullet();
                            candyController.candyList.remove(candy);

                            flyGame.showEffect(candy.virtualX,candy.virtualY);
                        }
                        // Once the candy is gone, no more bullets are tested against it; a
                        // mismatched hit keeps the candy, and the inner loop moves on to the next
                        // bullet.
                        if (!candyController.candyList.contains(candy)) break;



                    }


                }
            }
        }
    }

    public void collisionItem(){
        //            플레인- 아이템 상호작용

        Plane plane = flyGame.plane;
        for (int i=0; i < itemController.itemList.size(); i++){
            Item item = itemController.itemList.get(i);


            // Uses the same center-distance calculation as disCheckPlane, inlined, with a fixed
            // pickup radius of 150 for both item kinds.
            float distanceX = (item.virtualX + item.virtualWidth / 2);
            float distanceY = (item.virtualY + item.virtualHeight / 2);
            float planeX = (plane.virtualX + plane.virtualWidth / 2);
            float planeY = (plane.virtualY + plane.virtualHeight / 2);
            float a = (planeX - distanceX) * (planeX - distanceX);
            float b = (planeY - distanceY) * (planeY - distanceY);
            double c = Math.sqrt(a + b);


            //                    충돌이면서, 랜덤아이템일 경우
            if (item.filename == "fl_RandomItem.png" && c <= 150){

                //아이템 사운드 재생
                mainController.soundController.play(R.raw.item_sound);

                // The result picks the effect: 0 changes the plane color, 1 starts the booster, 2
                // gives item points. Any other value leaves the item in the list.
                int rand = UtilFunc.getRandom(Define.flyRandItem01, Define.flyRandItem02);

                // 색깔 변화
                if(rand == 0) {

                    plane.planeColor.effectCheck = true;
                    plane.setPlaneColor();

                    itemController.itemList.remove(item);

                }
                // 부스터
                if(rand == 1) {

                    if(boosterTime == 0) {
                        // Setting "Booster" disables collisionPlane and collisionBullet until the
                        // type changes again; the speedController fields raise the speed and spawn
                        // values.
                        plane.type = "Booster";
                        plane.planeBooster.setVisible(true);
                        speedController.boosterSpeed = 50;
                        speedController.boosterSpeedCreat = 500;
                        mainController.bgmController.playBGM("fly_bgm_1.mp3");
                    }

                    itemController.itemList.remove(item);

                }

                // 아이템 점수
                if(rand == 2) {

                    // Resets the item-point timer, computes the bonus from the plane's position
                    // and then displays it.
                    flyGame.itemPointTime = 0;
                    flyGame.itemPlusPoint = itemController.randItemDis(plane.virtualX,plane.virtualY);
                    flyGame.plusItemDis();



                    itemController.itemList.remove(item);

                }
            }

            //                    충돌이면서, 황금사탕일 경우
            if (item.filename == "fl_GoldItem.png" && c <= 150){

                // 황금사탕 사운드 재생
                mainController.soundController.play(R.raw.item_sound);


                //황금사탕 1개 획득
                flyGame.goldCnt+=1;
                itemController.itemList.remove(item);

            }


        }
    }
}
