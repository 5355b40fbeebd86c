/*
 * WebView that configures itself from a posted runnable and turns back key-down into a JavaScript
 * keydown trigger on the page, while other key events go through WebView's normal dispatch. The
 * constructor keeps the context, builds the gesture detector and posts setup; the stored context
 * is used only by show_toast.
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

public class SlidingWebView extends WebView {
	private Context context;
	private GestureDetector gestDetector;
	public String jsBack;

	public SlidingWebView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		

		
		gestDetector = new GestureDetector(context, gestListener);


		// Settings and clients apply once this runnable runs after the constructor, not during
		// construction.
		post(new Runnable() {
			@Override
			public void run() {
				WebSettings settings = getSettings();


				// Cache mode is left at WebView's default.
				settings.setJavaScriptEnabled(true);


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

	/**
	 * With fullEditor false this is a minimal connection that sends IME text as key events, which
	 * then reach dispatchKeyEvent.
	 */
	@Override
	public InputConnection onCreateInputConnection(EditorInfo info) {
		return new BaseInputConnection(this, false);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event){
		int keyCode = event.getKeyCode();
		Log.e("MyWebView", "code" + keyCode);
		// Back key-down is handled here; every other key event is passed on to the page through
		// super.
		boolean result = false;


		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
			// Example: code 4 gives javascript:bsdApp.module.Event.trigger('keydown', 4), stored
			// in jsBack; super is skipped, so WebView does not also handle this back press.
			loadUrl(jsBack = "javascript:bsdApp.module.Event.trigger('keydown', "+keyCode+")");
			result = true;
		} else {
			// Back key-up also lands here, so WebView receives it even though the key-down was
			// taken.
			result = super.dispatchKeyEvent(event);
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
