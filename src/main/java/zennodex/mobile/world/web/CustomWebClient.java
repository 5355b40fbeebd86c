/*
 * WebViewClient subclass with no overrides, so all callbacks keep WebViewClient defaults.
 */
package zennodex.mobile.world.web;

import android.webkit.WebViewClient;

public class CustomWebClient extends WebViewClient {
}
