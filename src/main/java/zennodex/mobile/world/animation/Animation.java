/*
 * Holds a tween from src to dst values for position, scale, per-axis scale and alpha of a menu
 * View; subclasses fill the endpoints and duration in setData. init stamps the start and end
 * times, puts the cur values back at src, computes total deltas and per-frame steps from
 * Define.CUR_FPS, and tells the listener. reverse swaps the endpoints, so a later init plays the
 * animation the other way. setView copies the view's current values into the ori fields.
 */
package zennodex.mobile.world.animation;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.menu.view.View;

import java.util.HashMap;

public abstract class Animation {
    /**
     * Repeat modes kept in repeatMode.
     */
    public static final int ANI_MODE_NON = 0, ANI_MODE_REVERSE = 1, ANI_MODE_INFINITY = 2;
    public static final int ANI_RESTORE_SRC = 1;
    public static final int ANI_RESTORE_DST = 2;

    public float srcX;
    public float srcY;
    public float srcScale;
    public float srcScaleX;
    public float srcScaleY;
    public float srcAlpha = 1.0f;
    public float dstX;
    public float dstY;
    public float dstScale;
    public float dstScaleX;
    public float dstScaleY;
    public float dstAlpha = 1.0f;
    public float curX;
    public float curY;
    public float curScale;
    public float curAlpha = 1.0f;
    public float degreeZ;
    public float oriX;
    public float oriY;
    public float oriScale;
    public float oriAlpha = 1.0f;
    public float disX;
    public float disY;
    public float disScale;
    public float disScaleX;
    public float disScaleY;
    public float disAlpha;
    public int frameCnt;
    public long duration;
    public int repeatMode = ANI_MODE_NON;
    public long startTime = -1;
    public long endTime = -1;
    /**
     * Boxed Boolean, so it can be compared by value but could also hold null.
     */
    public Boolean bReverse = false;
    public int repeatCnt = 0;
    public float oriScaleX;
    public float oriScaleY;
    public AniListener aniListener;
    public View view;
    public Act restoreAct;
    public float disFrameX, disFrameY, disFrameScale, disFrameAlpha;
    public boolean bTimeBase = true, bAcc = false;
    public HashMap<String, Object> hashMap = new HashMap<String, Object>();

    public Animation() {

    }

    public abstract void setData();

    public void init() {
        setStartTime();
        // Resets the field; the frameCnt below is a local that shadows it.
        frameCnt = 0;
        // 시작 상태로 만든다(처음 애니메이션 만들 때는 필요없지만 reverse 시킬때 다시 초기화 시켜주기 위해)
        disScale = dstScale - srcScale;
        curScale = srcScale;
        disScaleY = dstScaleY - srcScaleY;
        disScaleX = dstScaleX - srcScaleX;
        disAlpha = dstAlpha - srcAlpha;
        curAlpha = srcAlpha;
        disX = dstX - srcX;
        curX = srcX;
        disY = dstY - srcY;
        curY = srcY;

        // dis값을 프레임 수로 나눠줌
        float frameCnt = duration * Define.CUR_FPS / 1000;
        disFrameX = disX / frameCnt;
        disFrameY = disY / frameCnt;
        disFrameScale = disScale / frameCnt;
        disFrameAlpha = disAlpha / frameCnt;

        if (aniListener != null) aniListener.onAnimationStart(this);
    }

    public void setTimeBase(boolean bTimeBase) {
        this.bTimeBase = bTimeBase;
    }

    public void setAcc(boolean bAcc) {
        this.bAcc = bAcc;
    }

    public void end() {
        if (aniListener != null) aniListener.onAnimationEnd(this);
    }

    public void initTime() {
        startTime = -1;
        endTime = 0;
    }

    public void setAniListener(AniListener aniListener) {

        this.aniListener = aniListener;
    }

    public void setStartTime() {
        startTime = System.currentTimeMillis();
        // endTime is always startTime plus duration, in milliseconds since the epoch.
        endTime = startTime + duration;
    }

    public void setRestoreAct(Act act) {
        this.restoreAct = act;
    }

    /**
     * The view must already be set, since its fields are read at once.
     */
    public void setView(View v) {
        this.view = v;
        this.oriX = this.view.x;
        this.oriY = this.view.y;
        this.oriScale = this.view.scale;
        this.oriScaleX = this.view.scaleX;
        this.oriScaleY = this.view.scaleY;
        this.oriAlpha = this.view.alpha;
    }

    /**
     * Only the endpoints are swapped here; the deltas and cur values stay stale until init runs
     * again.
     */
    public void reverse() {
        startTime = -1;
        endTime = 0;

        float temp = dstScale;
        dstScale = srcScale;
        srcScale = temp;

        float temp1 = dstX;
        dstX = srcX;
        srcX = temp1;

        float temp2 = dstY;
        dstY = srcY;
        srcY = temp2;

        float temp3 = dstAlpha;
        dstAlpha = srcAlpha;
        srcAlpha = temp3;

        float temp4 = dstScaleX;
        dstScaleX = srcScaleX;
        srcScaleX = temp4;

        float temp5 = dstScaleY;
        dstScaleY = srcScaleY;
        srcScaleY = temp5;

        degreeZ = -degreeZ;

        // Each reverse uses up one count of repeatCnt.
        repeatCnt--;
    }

    public void putTag(String key, Object data) {
        hashMap.put(key, data);
    }

    public Object getTag(String key) {
        return hashMap.get(key);
    }
}
