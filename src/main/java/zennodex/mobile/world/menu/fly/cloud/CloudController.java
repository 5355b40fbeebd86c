/*
 * Spawns, moves, draws and removes two layers of clouds: a background layer and a front layer.
 * Background spawns wait until FlyGame's pauseTimeCloud reaches the SpeedController's
 * cloudSpeedCre. Front spawns use a wait that gets shorter as the flight distance grows. Each
 * update spawns first and then moves both layers. Clouds past Define.surfaceStandHeight go into
 * one shared removal list, which is emptied after each pass, so init must run before update, draw
 * or remove.
 */
package zennodex.mobile.world.menu.fly.cloud;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.fly.FlyGame;
import zennodex.mobile.world.menu.fly.SpeedController;
import zennodex.mobile.world.utility.UtilFunc;

import java.util.ArrayList;

public class CloudController {
    public MainController mainController;
    public FlyGame flyGame;

    /**
     * Background clouds, drawn by drawCloud and spawned from cloudDataList.
     */
    public ArrayList<Cloud> cloudList;
    /**
     * Front clouds, drawn by drawCloudFront and spawned from cloudDataListF.
     */
    public ArrayList<Cloud> cloudListF;
    /**
     * Holds clouds to drop until the next removeCloud; both layers share it, so it is empty
     * between passes.
     */
    public ArrayList<Cloud> cloudRemoveList;
    public ArrayList<CloudData> cloudDataList;
    public ArrayList<CloudData> cloudDataListF;

    long preTime;
    long preTimeF;
    public SpeedController speedController;

    public CloudController(FlyGame flyGame) {
        this.flyGame = flyGame;
        this.mainController = this.flyGame.mainController;
        this.speedController = this.flyGame.speedController;
    }

    /**
     * Builds fresh lists, so calling it again throws away every live cloud.
     */
    public void init(){
        this.cloudList = new ArrayList<>();
        this.cloudListF = new ArrayList<>();
        this.cloudRemoveList = new ArrayList<>();
        this.cloudDataList = new ArrayList<>();
        this.cloudDataListF = new ArrayList<>();

        // Front templates, as texture name plus width and height; the spawn index reads only the
        // first entries.
        cloudDataListF.add(new CloudData("fl_Cloud_W4.png", 460, 280));
        this.cloudDataListF.add(new CloudData("fl_Cloud_W1.png", 240, 146));
        this.cloudDataListF.add(new CloudData("fl_Cloud_W2.png", 158, 102));
        this.cloudDataListF.add(new CloudData("fl_Cloud_W3.png", 114, 76));

        // Background templates, picked by index in createCloud.
        this.cloudDataList.add(new CloudData("fl_Cloud_B1.png", 240, 146));
        this.cloudDataList.add(new CloudData("fl_Cloud_B2.png", 158, 102));
        this.cloudDataList.add(new CloudData("fl_Cloud_B3.png", 114, 76));
        this.cloudDataList.add(new CloudData("fl_Cloud_B4.png", 382, 204));

    }
    //Background Side cloud///////////////////////////////////////////////////////////////////////////
    public Cloud createCloud(){
        // The template index comes from UtilFunc.getRandom(0,3) over the four background entries.
        int rand = UtilFunc.getRandom(0,3);
        CloudData cloudData = cloudDataList.get(rand);
        // Keeps the cloud within x 0 to 720 minus its width. For a 240-wide cloud, x is drawn from
        // 0 to 480.
        int randx = UtilFunc.getRandom(0, 720-cloudData.width);
        // Every cloud starts at y -400, so it enters from outside the top edge.
        Cloud cloud = new Cloud(cloudData.filename, randx, -400, cloudData.width, cloudData.height , mainController, flyGame);
        cloudList.add(cloud);
        return cloud;
    }

    public Cloud createCloudFront(){
        int rand = UtilFunc.getRandom(0,1);
        CloudData cloudData = cloudDataListF.get(rand);
        int randx = UtilFunc.getRandom(0, 720-cloudData.width);
        Cloud cloud = new Cloud(cloudData.filename, randx, -400, cloudData.width, cloudData.height , mainController, flyGame);
        cloudListF.add(cloud);
        return cloud;
    }

    /**
     * Spawning runs before moving, so a new cloud takes its first step in the same frame.
     */
    public void update(){
        checkCreateCloud();
        checkCreateCloudFront();
        updateCloud();
        updateCloudF();
    }
    //Clouds Background side ///////////////////////////////////////////////////////////////////////////
    public void checkCreateCloud(){
        // Refreshes cloudSpeedCre first, so the spawn gap matches the current distance.
        speedController.checkDis();
        if(this.flyGame.pauseTimeCloud >= speedController.cloudSpeedCre) {
            this.createCloud();
            // Resetting the counter to 0 measures the next gap from this spawn.
            this.flyGame.pauseTimeCloud = 0;
        }
    }

    public void drawCloud(float[] orthos){
        for(int i = 0; i < cloudList.size(); i++){
            Cloud cloud = cloudList.get(i);
            cloud.draw(orthos);
        }
    }

    /**
     * Removal is deferred until after the loop, so removing items does not shift indices while the
     * loop walks the list.
     */
    public void updateCloud(){
        for(int i = 0; i < cloudList.size(); i++){
            Cloud cloud = cloudList.get(i);
            // A cloud flagged here still gets one last update this frame. It goes only after
            // removeCloud.
            if(cloud.virtualY >= (int)Define.surfaceStandHeight){
                cloudRemoveList.add(cloud);
            }
            cloud.update();
        }
        removeCloud();
    }

    //Clouds Background Front side ///////////////////////////////////////////////////////////////////////////
    public void checkCreateCloudFront(){
        // Larger distances pick shorter gaps. For example, at distance 8000 the >7500 branch runs,
        // and a front cloud spawns once pauseTimeCloudF reaches 200. At 1000 or less, no front
        // cloud spawns.
        if (this.flyGame.getDisPoint(this.flyGame.mainController) > 15000){
            if (this.flyGame.pauseTimeCloudF >= 50) {
                this.createCloudFront();
                this.flyGame.pauseTimeCloudF = 0;
            }
        }
        else if(this.flyGame.getDisPoint(this.flyGame.mainController) > 10000){
            if (this.flyGame.pauseTimeCloudF >= 100) {
                this.createCloudFront();
                this.flyGame.pauseTimeCloudF = 0;
            }
        }
        else if(this.flyGame.getDisPoint(this.flyGame.mainController) > 7500){
            if (this.flyGame.pauseTimeCloudF >= 200) {
                this.createCloudFront();
                this.flyGame.pauseTimeCloudF = 0;
            }
        }
        else if(this.flyGame.getDisPoint(this.flyGame.mainController) > 5000){
            if (this.flyGame.pauseTimeCloudF >= 300) {
                this.createCloudFront();
                this.flyGame.pauseTimeCloudF = 0;
            }
        }
        else if(this.flyGame.getDisPoint(this.flyGame.mainController) > 2500){
            if (this.flyGame.pauseTimeCloudF >= 400) {
                this.createCloudFront();
                this.flyGame.pauseTimeCloudF = 0;
            }
        }
        else if(this.flyGame.getDisPoint(this.flyGame.mainController) > 1000){
            if (this.flyGame.pauseTimeCloudF >= 500) {
                this.createCloudFront();
                this.flyGame.pauseTimeCloudF = 0;
            }
        }
    }

    public void drawCloudFront(float[] orthos){
        for(int i = 0; i < cloudListF.size(); i++){
            Cloud cloudF = cloudListF.get(i);
            cloudF.draw(orthos);
        }
    }

    public void updateCloudF(){
        for(int i = 0; i < cloudListF.size(); i++){
            Cloud cloudF = cloudListF.get(i);
            if(cloudF.virtualY >= (int)Define.surfaceStandHeight){
                cloudRemoveList.add(cloudF);
            }
            cloudF.update();
        }
        removeCloud();
    }

    /**
     * Both lists are filtered with the same removal list, so one call serves either layer.
     */
    public void removeCloud(){
        cloudList.removeAll(cloudRemoveList);
        cloudListF.removeAll(cloudRemoveList);
        cloudRemoveList.clear();
    }

    /**
     * Marks every cloud in both layers, then clears them with one removeCloud call.
     */
    public void removeCloudAll(){
        for(int i = 0; i < cloudList.size(); i++){
            Cloud cloud = cloudList.get(i);
            cloudRemoveList.add(cloud);
        }

        for(int i =0; i < cloudListF.size(); i++){
            Cloud cloudF = cloudListF.get(i);
            cloudRemoveList.add(cloudF);
        }
        removeCloud();
    }


}
