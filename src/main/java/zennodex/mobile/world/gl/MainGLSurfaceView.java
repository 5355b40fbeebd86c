/*
 * Hosts the GL renderer and feeds Android input and activity callbacks to MainController. The
 * constructor creates the controller, registers it with Define, and starts continuous rendering
 * with a MainGLRenderer. onTouchEvent works under CS_INPUT: a lift that follows the previous one
 * too quickly can be reported once as a macro, single-touch mode queues every event, and
 * multi-touch mode tracks pointers in multiList. Touches, back presses, macro reports and
 * permission results are queued as Acts through mainController.addEvent, while key presses and
 * activity results are passed straight on.
 */
package zennodex.mobile.world.gl;

import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainActivity;
import zennodex.mobile.world.MainController;

import java.util.ArrayList;

public class MainGLSurfaceView extends GLSurfaceView {

    /**
     * onActivityResult matches only RC_REMOVE_RRE and RC_SIGN_IN; the other codes are ignored
     * here.
     */
    public static final int RC_REMOVE_RRE = 3001;
    public static final int RC_IAB_BUY_OK = 2011;
    public static final int RC_SIGN_IN = 5001;
    public static final int RC_POPCORN = 6001;
    public static final int RC_PERMISSION = 4001;

    /**
     * This is the base class's simple name, "GLSurfaceView", not this class's.
     */
    public static String TAG = GLSurfaceView.class.getSimpleName();
    public MainGLRenderer mRenderer;

    public MainController mainController;
    public MainActivity activity;
    public Context context;
    public ArrayList<TouchEvent> multiList;
    public static Boolean bMultiTouch = false;

    /**
     * Serialises onTouchEvent's macro timing, bSendMacroTouch and multiList.
     */
    public static final Object CS_INPUT = new Object();
    public boolean bCheckMacro;
    public long preTime;
    public boolean bSendMacroTouch;


    public MainGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The view must be created with a MainActivity context, or this cast throws
        // ClassCastException.
        this.activity = (MainActivity)context;

        // Request an OpenGL ES 2.0 context.
        setEGLContextClientVersion(2);

        mainController = new MainController(activity);
        Define.setMainController(mainController);
        // Set the Renderer for drawing on the GLSurfaceView
        setRenderer(mRenderer = new MainGLRenderer(mainController));
        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

        multiList = new ArrayList<>();

        bMultiTouch = false;
    }


    @Override
    public void onPause() {
        mainController.onPause();
    }

    @Override
    public void onResume() {
        mainController.onResume();
    }


    public void setCheckMacro(boolean b) {
        bCheckMacro = b;
    }

    /**
     * Called only on ACTION_UP, so it measures the gap between lifts. For example, with a 100 ms
     * limit, lifts at 1000 and 1050 ms give a delta of 50 and return true. preTime starts at 0, so
     * the first check sees a huge delta.
     */
    public boolean checkMacroTouch() {

        if(!bCheckMacro) {
            return false;
        }

        long curTime = System.currentTimeMillis();
        long delta = curTime - preTime;

        preTime = curTime;
        if(delta < Define.touchMacroTime) {
            return true;
        }
        return false;
    }

    /**
     * Only logs the event's input source and changes no state.
     */
    public void checkEventSource(final MotionEvent ev) {
        int source = ev.getSource();
        switch (source) {
            case InputDevice.SOURCE_UNKNOWN:
                Log.e(TAG, "SOURCE_UNKNOWN");
                break;
            case InputDevice.SOURCE_TOUCHSCREEN:
                Log.e(TAG, "SOURCE_TOUCHSCREEN");
                break;
            case InputDevice.SOURCE_MOUSE:
                Log.e(TAG, "SOURCE_MOUSE");
                break;
            default:
                Log.e(TAG, "source" + source);
        }



    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {

        synchronized (CS_INPUT) {
            // A lift judged to be a macro is swallowed and never queued. Only the first one sends
            // a report, because this class never clears bSendMacroTouch.
            if (ev.getAction() == MotionEvent.ACTION_UP && checkMacroTouch()) {
                if(!bSendMacroTouch) {
                    bSendMacroTouch = true;
                    sendMacroTouch();
                }
                return true;
            }

            // The primary event always carries pointer id 0.
            TouchEvent touchEvent = new TouchEvent(ev.getAction(), ev.getX(), ev.getY(), 0);


            if (MainGLSurfaceView.bMultiTouch) {
                setMultiEvent(ev, touchEvent);
            } else {
                if (mainController != null) {
                    queueTouch(touchEvent);
                }
            }
        }
         return true;
    }

    public void sendMacroTouch() {
        if(mainController != null && mainController.serverController != null) {
            Act act = new Act() {
                @Override
                public void run() {
                    super.run();

                    mainController.serverController.updateMacroTouch("메뉴 매크로 감지");
                }
            };
            mainController.addEvent(act);
        }
    }

    /** Queues one touch on the controller, which hands it to onTouch on the render pass. */
    private void queueTouch(TouchEvent touchEvent) {
        Act act = new Act() {
            @Override
            public void run() {
                super.run();

                TouchEvent touchEvent = (TouchEvent) getTag("touchEvent");
                mainController.onTouch(touchEvent);
            }
        };

        act.putTag("touchEvent", touchEvent);

        mainController.addEvent(act);
    }

    public void setMultiEvent(MotionEvent ev, final TouchEvent touchEvent) {
        int count = ev.getPointerCount();

        // Caps the pointers scanned; for example, 5 pointers with maxMultiTouch 2 gives 2.
        int maxCount = count >= Define.maxMultiTouch ? Define.maxMultiTouch : count;

        final int index = ev.getActionIndex();

        switch (touchEvent.action & MotionEvent.ACTION_MASK){
            case MotionEvent.ACTION_DOWN:
                // contains and remove depend on how TouchEvent defines equality.
                if(!multiList.contains(touchEvent)) {
                    queueTouch(touchEvent);
                    multiList.add(touchEvent);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                for(int i=0; i<maxCount; i++) {
                    // On each new pointer, every pointer up to maxCount is rechecked, and any not
                    // yet tracked is queued as a DOWN with its own pointer id.
                    TouchEvent te = new TouchEvent(MotionEvent.ACTION_DOWN, ev.getX(i), ev.getY(i), ev.getPointerId(i));
                    if(!multiList.contains(te)) {
                        queueTouch(te);
                        multiList.add(te);
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Built with ACTION_DOWN like the stored entries so it matches the lifting
                // pointer's entry. No up event is queued for a secondary pointer.
                TouchEvent te = new TouchEvent(MotionEvent.ACTION_DOWN, ev.getX(index), ev.getY(index), ev.getPointerId(index));
                multiList.remove(te);

                break;
            // The last lift forgets every tracked pointer and queues only the primary up; moves
            // and other actions queue nothing in multi-touch mode.
            case MotionEvent.ACTION_UP:
                multiList.clear();
                queueTouch(touchEvent);
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(mainController != null) {
            mainController.onKeyDown(keyCode, event);
        }
        // Returning false leaves the key unconsumed, so the default handling still runs.
        return false;
    }

    public void destroy() {
    }

    /**
     * Runs right away on the caller's thread instead of being queued.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RC_REMOVE_RRE:
                mainController.menuController.onRemoveApp(requestCode, resultCode, data);
                break;
            case RC_SIGN_IN:
                mainController.accountHandler.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    public void onBack() {
        if(mainController != null) {
            Act act = new Act() {
                @Override
                public void run() {
                    super.run();

                    mainController.onBack();
                }
            };

            mainController.addEvent(act);
        }
    }

    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        Act act = new Act() {
            @Override
            public void run() {
                super.run();

                int requestCode = (int) getTag("requestCode");
                String[] permissions = (String[]) getTag("permissions");
                int[] grantResults = (int[]) getTag("grantResults");

                mainController.menuController.permissionMenu.permissionChecker.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        };

        // The arguments travel in the Act's tags and are read back when the Act runs.
        act.putTag("requestCode", requestCode);
        act.putTag("permissions", permissions);
        act.putTag("grantResults", grantResults);

        mainController.addEvent(act);



    }
}
