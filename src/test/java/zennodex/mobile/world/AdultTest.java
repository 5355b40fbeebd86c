package zennodex.mobile.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import zennodex.mobile.world.adult.AdultScript;
import zennodex.mobile.world.menu.MenuController;

/** Adult check: the verification page that a web game asks for, and its answer. */
@RunWith(RobolectricTestRunner.class)
public class AdultTest {
	static final String VERIFIED = "<html><head><title>성인 콘텐츠</title></head><body></body></html>";

	@Test
	public void adultCheckRecorded() throws Exception {
		AppRunner app = startJang("adult-user");
		answer(app, Define.adultGoogleUrl, VERIFIED);
		assertTrue(AppRunner.server.received().stream().anyMatch(s -> s.startsWith("putAdultSuccess " + app.mainController.serverController.userInfo.getId())));
		assertTrue(app.mainController.serverController.isAdult());
		// the game starts now
		MenuController menus = app.mainController.menuController;
		app.tap(menus.jangMain.gameMain.btnStart);
		WebView jang = app.activity.findViewById(R.id.web_jang);
		app.waitFor(() -> String.valueOf(shadowOf(jang).getLastLoadedUrl()).startsWith(Define.jangUrl));
	}

	@Test
	public void adultCheckRefusesOtherPages() throws Exception {
		AppRunner app = startJang("adult-other");
		// the verified page's title, but from another site: the check's form shows and nothing is recorded
		answer(app, "http://elsewhere.example/web/adult", VERIFIED);
		assertEquals(View.VISIBLE, app.activity.findViewById(R.id.container_adult).getVisibility());
		assertFalse(app.mainController.serverController.isAdult());
	}

	/** A user not yet checked starts a web game: the check's page opens in its web view. */
	private static AppRunner startJang(String account) {
		AppRunner app = AppRunner.startAtMain(account);
		MenuController menus = app.mainController.menuController;
		app.tapGame("JANG");
		app.until(() -> menus.curMenu == menus.jangMain, 50);
		app.tap(menus.jangMain.gameMain.btnStart);
		WebView web = app.activity.findViewById(R.id.web_adult);
		app.waitFor(() -> Define.adultGoogleUrl.equals(shadowOf(web).getLastLoadedUrl()));
		return app;
	}

	/** A page loads in the check's web view, and its script hands the page to the app. */
	private static void answer(AppRunner app, String url, String html) {
		WebView web = app.activity.findViewById(R.id.web_adult);
		ShadowWebView page = shadowOf(web);
		page.getWebViewClient().onPageStarted(web, url, null);
		page.getWebViewClient().onPageFinished(web, url);
		AdultScript script = (AdultScript) page.getJavascriptInterface("AdultScript");
		script.setHtml(html);
		script.checkVerification();
		app.frames(5);
	}
}
