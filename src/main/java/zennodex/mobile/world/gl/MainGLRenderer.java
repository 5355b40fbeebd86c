/*
 * Runs the game's GL thread. Each onDrawFrame first runs the one-time init Act once
 * MainActivity.createViewDelay allows it, then drains the Acts queued by addAct. Until
 * MainController.bCompleteInit is set, a frame only runs a pending login Act and draws nothing.
 * After that it clears the screen, renders through mainController with the combined
 * projection-view matrix, and sleeps to hold a frame near 16 ms. onSurfaceChanged sets the
 * viewport and the depth and blend state, then builds a camera that maps world units to pixels;
 * the scale values in Define are computed only for the first surface size.
 */
package zennodex.mobile.world.gl;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainActivity;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.view.View;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MainGLRenderer implements GLSurfaceView.Renderer
{
    private static final String TAG = "MainGLRenderer";

    public MainController mainController;

    /**
     * calMatrix fills these three matrices, and only their product is passed to render.
     */
    private final float[] mMtrxProjection = new float[16];
    private final float[] mMtrxView = new float[16];
    private final float[] mMtrxProjectionAndView = new float[16];

    public static float bgR = 1f;
    public static float bgG = 1f;
    public static float bgB = 1f;

    public ArrayList<Act> actList;
    public boolean bDelay;
    public static float frustumVal = 2;
    public static float lookX, lookY, lookZ;
    /**
     * Only cameraZ has an initializer; calScreenScale overwrites it the first time the surface
     * gets a size.
     */
    public static float cameraX, cameraY, cameraZ =-500;
    public static float frustumWidth, frustumHeight;

    public static boolean firstCreated;
    public static int actCnt;

    MainActivity mActivity;
    View mView;
    Context mContext;
    public static Act loginAct;
    /**
     * Guards loginAct, which other threads set through setLoginAct while the GL thread reads and
     * runs it.
     */
    public static final Object CS_LOGIN = new Object();
    public static final Object CS_RENDER_ACT = new Object();

    public Act firstAct;


    public MainGLRenderer(MainController controller)
    {
        this.mainController = controller;
        actList = new ArrayList<>();
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        Log.i(TAG, "onSurfaceCreated");
        firstCreated = true;

    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        Log.i(TAG, "onSurfaceChanged");

        // Must run before calMatrix, because it sets the cameraZ the matrices use.
        calScreenScale(width, height);

        frustumWidth = width;
        frustumHeight = height;

        GLES20.glViewport(0,  0, width, height);

        //깊이 테스팅 활성화
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        // With GL_GEQUAL a fragment passes when its depth is greater than or equal to the stored
        // one, so the buffer is cleared to 0 below for the first fragment to pass.
        GLES20.glDepthFunc(GLES20.GL_GEQUAL);

        GLES20.glEnable(GLES20.GL_BLEND);
        // ONE / ONE_MINUS_SRC_ALPHA is premultiplied-alpha blending, which fits AlphaInfo scaling
        // colour and alpha together.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        GLES20.glClearDepthf(0f);

        calMatrix(width, height);

        // Only created here; onDrawFrame runs it after createViewDelay is set, then drops it.
        firstAct = new Act() {
            @Override
            public void run() {
                super.run();

                mainController.init();
            }
        };
    }

    /**
     * From distance rz, the near-plane half-sizes cx/rz and cy/rz make the plane z=0 span the full
     * pixel width and height, and top and bottom are swapped so y grows downward. For example,
     * width 1080 and rz 1000 give ±0.54 at near 1, which is ±540 at z=0, the range 0..1080 around
     * cx=540. width/2 is integer division.
     */
    public void calMatrix(int width, int height) {
        float cx = width / 2;
        float cy = height / 2;

        float rz = cameraZ;
        if(cameraZ < 0) {
            rz = cameraZ * -1;
        }

        Matrix.setIdentityM(mMtrxProjection, 0);
        Matrix.setIdentityM(mMtrxView, 0);
        Matrix.setIdentityM(mMtrxProjectionAndView, 0);

        Matrix.frustumM(mMtrxProjection, 0, -cx / rz, cx / rz, cy / rz, -cy / rz, 1, 2 * rz);
        Matrix.setLookAtM(mMtrxView, 0, cx, cy, rz, cx, cy, 0f, 0f, 1f, 0f);

        Matrix.multiplyMM(mMtrxProjectionAndView, 0, mMtrxProjection, 0, mMtrxView, 0);
    }

    /**
     * Runs only once, because a non-zero Define.scaleX means it is already done. One scale serves
     * both axes. For example, a 1080 surface with a virtual width of 720 gives scale 1.5, a
     * standard height of height/1.5, and cameraZ 1500.
     */
    public void calScreenScale(float surfaceWidth, float surfaceHeight) {
        Log.i(TAG, "screen size "+surfaceWidth+" : "+surfaceHeight);

        if(Define.scaleX != 0) {
            return;
        }

        Define.scaleX = surfaceWidth / Define.virtualWidth;
        Define.scaleY = Define.scaleX;

        Define.surfaceWidth = surfaceWidth;
        Define.surfaceHeight = surfaceHeight;
        Define.deviceWidthHalf = surfaceWidth/2f;
        Define.deviceHeightHalf = surfaceHeight/2f;
        Define.surfaceStandWidth = surfaceWidth / Define.scaleX;
        Define.surfaceStandHeight = surfaceHeight / Define.scaleY;

        cameraZ = Define.scaleX * 1000f;
    }

    public void setLoginAct(Act act) {
        synchronized (CS_LOGIN) {
            loginAct = act;
        }
    }

    public void setDelayEnable(boolean isOn) {
        bDelay = isOn;
    }

    public void checkAct() {
        synchronized (CS_RENDER_ACT) {
            // size() is re-read on each pass and the lock is reentrant, so an Act that calls
            // addAct from here runs in the same pass before the clear.
            for(int i=0; i<actList.size(); i++) {
                actList.get(i).run();
            }
            actList.clear();
        }
    }

    public void addAct(Act act) {
        synchronized (CS_RENDER_ACT) {
            actList.add(act);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if(firstCreated) {
            if(firstAct != null) {
                if(MainActivity.createViewDelay) {
                    firstAct.run();
                    firstAct = null;
                    firstCreated = false;
                }
            }
        }

        checkAct();

        // Before init completes, the frame ends here with no clear or render.
        if(!MainController.bCompleteInit) {
            synchronized (CS_LOGIN) {
                if(loginAct != null) {
                    loginAct.run();
                    loginAct = null;
                }
            }
            return;
        }

        long startTime = System.nanoTime();

        GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);

        // glClear has already run, so this colour takes effect from the next frame.
        GLES20.glClearColor(bgR, bgG, bgB, 0);

        mainController.render(mMtrxProjectionAndView);

        long endTime = System.nanoTime();
        long deltaTime = (endTime - startTime)/1000000;

        // A render of 5 ms sleeps 11 ms; one of 16 ms or more does not sleep. The times are
        // truncated to whole milliseconds.
        long sleepTime = 16 - deltaTime;

        if(sleepTime > 0) {
            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }



    public void destroy() {
        mainController.onDestroy();
    }
}
