/*
 * WebView that configures itself in a runnable posted by init() and sends the hardware back key to
 * the page as a JavaScript call. dispatchKeyEvent lets WebView process every key first, then on
 * back key-down loads a javascript: URL, keeps it in jsBack and reports the event consumed.
 */
package zennodex.mobile.world.web;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

public class DpWebView extends WebView {
	private GestureDetector gestDetector;
	public String jsBack;
	private Context context;
	public DpWebView(Context context) {
		super(context);
		init();
	}


	public DpWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	/**
	 * Called by both constructors after field initializers have run, so gestListener is non-null
	 * when the detector is built.
	 */
	public void init() {
		context = getContext();
		
		gestDetector = new GestureDetector(context, gestListener);


		// Settings and clients are set only when this runnable runs on the UI thread after
		// construction, not inside the constructor.
		post(new Runnable() {
			@Override
			public void run() {
				WebSettings settings = getSettings();

				settings.setJavaScriptEnabled(true);

				// Unlike the other views here, this one skips the cache, so every load goes to the
				// network.
				settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

				CustomWebChromeClient customWebChromeClient = new CustomWebChromeClient();
				setWebChromeClient(customWebChromeClient);

				CustomWebClient customWebViewClient = new CustomWebClient();
				setWebViewClient(customWebViewClient);

				settings.setTextZoom(100);

				settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

				settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

				settings.setEnableSmoothTransition(true);

				setLayerType(View.LAYER_TYPE_HARDWARE, null);
			}
		});
	}
	
	@Override
	public InputConnection onCreateInputConnection(EditorInfo info) {
		return new BaseInputConnection(this, false);
	}
	
	@Override 
	public boolean dispatchKeyEvent(KeyEvent event){
		int keyCode = event.getKeyCode();
		Log.e("MyWebView", "code" + keyCode);
		boolean result = super.dispatchKeyEvent(event);
		
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// With KEYCODE_BACK = 4 this loads javascript:Main.keyDown({keyCode:4}) and
				// returns true whatever super returned.
				loadUrl(jsBack = "javascript:Main.keyDown({keyCode:"+keyCode+"})");
				return true;
			}		
		}
		
		return result;
	}

	@Override
	public boolean onTouchEvent( MotionEvent event ) {
		return super.onTouchEvent( event );
	}
		
	//gesturelistener
	GestureDetector.SimpleOnGestureListener gestListener =
		new GestureDetector.SimpleOnGestureListener() {

		// Returning true keeps the detector tracking the gesture so onFling can follow.
		@Override
		public boolean onDown( MotionEvent event ) {
			return true;
		}
		
		@Override
		public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY ) {
			return true;
		}
	}; /* gest Listener */
	
	void show_toast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
