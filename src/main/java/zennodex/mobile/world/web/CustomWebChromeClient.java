/*
 * JavaScript dialog and window-close handling for this package's WebViews: before-unload, confirm
 * and prompt return false, leaving each to WebView's default handling.
 */
package zennodex.mobile.world.web;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class CustomWebChromeClient extends WebChromeClient {
	
	
    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
    	return false;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
    	return false;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
    	return false;
    }
    
    /**
     * Empty, so a page asking to close its window leaves the view as it is.
     */
    @Override
    public void onCloseWindow(WebView window) 
    {
    }
    
    
}
