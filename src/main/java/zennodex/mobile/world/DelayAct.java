/*
 * Action that fires after a millisecond delay or after a count of update calls by queuing itself
 * on its menu's controller. update must be called repeatedly to drive either timer.
 */
package zennodex.mobile.world;

import zennodex.mobile.world.menu.Menu;

public abstract class DelayAct extends Act{
    public Boolean start, finish;
    public Menu menu;
    long startTime, endTime;
    public int curFrame, frameMax;
    public boolean bStartFrame;

    public DelayAct(Menu _menu){
        super();
        finish = false;
        start = false;
        this.menu = _menu;
    }
    public void setDelay(long delayMsec){
        startTime = System.currentTimeMillis();
        endTime = startTime + delayMsec;
        start = true;
    }

    public void setDelayFrame(int endFrame){
        frameMax = endFrame;
        bStartFrame = true;
        curFrame = 0;
    }

    public void update(){
        if(start){
            long curTime = System.currentTimeMillis();

            // Time mode fires on the first update at or after endTime, then clears start so it
            // queues only once.
            if(endTime-curTime <= 0){
                menu.menuController.addEvent(this);
                start = false;
                finish = true;
            }
        }

        if(bStartFrame){
            // Frame mode counts update calls: with setDelayFrame(3), curFrame goes 1, 2, 3 and the
            // fourth call fires.
            if(curFrame>=frameMax){
                bStartFrame = false;
                finish = true;
                curFrame = 0;

                menu.menuController.addEvent(this);
            }else{
                ++curFrame;
            }
        }
    }
}
