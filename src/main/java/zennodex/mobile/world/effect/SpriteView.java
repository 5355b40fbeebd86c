package zennodex.mobile.world.effect;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.view.View;

/**
 * View 를 상속받고
 * 일단 기본은 이미지 뿌려주는
 * View
 * 이면서
 * 이걸 연속으로 뿌릴 수 있는
 * 스프라이트 기능이 있음
 * 텍스쳐 핸들 셋을 넣어주면
 * 알아서 자동으로 스프라이트 핸들에서 핸들을 바꿔가면서 이미지를 출력시켜줌
 * 또한 loop, delay 기능 등이 있고,
 * 반복캐릭, 이펙트 등을 구현하는게 가능함
 * **/
public class SpriteView extends View
{
    public int[] handles;
    
    // frame IDX
    // 현재 핸들의 위치
    public int frameIDX = 0;
    
    // 종료 여부
    public Boolean isFinish = false;
    
    public int delayCnt = 0, delayMax = 0;
    
    /**
     * loop
     */
    // 반복할 수 있는 최대치
    public int loopMax;
    // 반복 할 수 있는 횟수
    public int loopCnt;
    
    public Boolean delay = false;
    
    public boolean bLoop = false;
    
    /**
     * postAct
     * 종료 후 실행될 action
     */
    public Act postAct;
    
    public SpriteView(int[] handles, float x, float y,
                      int nW, int nH, MainController mainController)
    {
        // handles[0] becomes the first image, so handles needs at least one entry.
        super(handles[0], x, y, nW, nH, mainController);
        frameIDX = 0;
        
        setHandles(handles);
    }
    
    public void initSprite()
    {
        // loopCnt and delayCnt are not restored here, so a reused sprite plays only its remaining
        // loops.
        frameIDX = 0;
        isFinish = false;
    }
    
    public void setPostAct(Act postAct)
    {
        this.postAct = postAct;
    }
    
    /**
     * postAct goes to the menu controller's event queue rather than running here.
     */
    public void runPostAct()
    {
        if (postAct != null)
            mainController.menuController.addEvent(postAct);
    }
    
    public void setLoop(int loop)
    {
        this.loopMax = loop;
        this.loopCnt = loopMax;
    }
    
    /**
     * Returns true once finished. At the end of the frames loopCnt restarts first, then bLoop; 3
     * handles with setLoop(1) show 6 frames before finishing.
     */
    public boolean sprite()
    {
        if (frameIDX >= handles.length)
        {
            isFinish = false;
            if (loopCnt > 0)
            {
                frameIDX = 0;
                loopCnt--;
            }
            else if (bLoop == true)
                frameIDX = 0;
            else
                isFinish = true;
                
        }
        
        if (isFinish == true)
            return true;
            
        if (frameIDX >= handles.length)
            frameIDX = 0;
            
        // With delayMax d, each advance takes d+1 calls: setDelayCnt(2) skips two calls and shows
        // the next frame on the third.
        if (delay == true)
        {
            if (delayCnt > 0)
            {
                delayCnt--;
                return false;
            }
            else
                delayCnt = delayMax;
        }
        
        curHandle = handles[frameIDX];
        frameIDX++;
        return isFinish;
    }
    
    public void setDelayCnt(int delay)
    {
        this.delay = true;
        this.delayCnt = this.delayMax = delay;
    }
    
    public boolean isFinish()
    {
        return isFinish;
    }

	public void setHandles(int[] handles) {
		this.handles = handles;
	}
}
