/*
 * Builds a ZXing IntentIntegrator on the given QrcodeActivity and starts a scan at once; the
 * result comes back to that activity's onActivityResult.
 */
package zennodex.mobile.world.qrcode;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;

import com.google.zxing.integration.android.IntentIntegrator;

public class QrcodeManager {
	public QrcodeActivity activity;
	public MainController mainController;
	public IntentIntegrator intentIntegrator;
	
	public QrcodeManager(QrcodeActivity activity) {
		this.activity = activity;
		mainController = Define.getMainController();
	}

	public void init() {
		intentIntegrator = new IntentIntegrator(activity);
		
		intentIntegrator.initiateScan();
	}
}
