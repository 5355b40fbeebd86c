/*
 * Runs one QR scan for the current bgw_id and turns its result into a server call that is gated
 * behind a rewarded ad. onCreate pulls the shared controllers, reads the BGW_ID extra and has
 * QrcodeManager launch the ZXing scanner, whose answer arrives in onActivityResult. A successful
 * scan is wrapped in an Act that showReward runs later. That Act parses the text through
 * setContents into tv_id, tv_platform and tv_stage, then sends qrCode_ad off the main thread.
 */
package zennodex.mobile.world.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.ad.Admob.AdmobManager;
import zennodex.mobile.world.server.ServerController;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

public class QrcodeActivity extends Activity {
	public static String TAG = "QrcodeActivity";
	public static QrcodeActivity activity;
	public MainController mainController;
	public ServerController serverController;
	public Handler handler;
	public QrcodeManager qrcodeManager;
	public String bgw_id;
	public Resources resources;
	private AdmobManager admobManager;
	/**
	 * Filled only by setContents; qrCode_ad is sent only when all three and bgw_id are non-null.
	 */
	public String tv_id, tv_platform, tv_stage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		Log.d(TAG, "onCreate");
		
		mainController = Define.getMainController();
		serverController = mainController.serverController;
		admobManager = mainController.admobManager;
		
		bgw_id = getIntent().getStringExtra("BGW_ID");
		
		qrcodeManager = new QrcodeManager(this);
		handler = new Handler();
		
		qrcodeManager.init();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) 
	{
		super.onActivityResult(requestCode, resultCode, intent);
		
		// Results for any other request code are ignored, and the activity just finishes.
		if(requestCode == IntentIntegrator.REQUEST_CODE) 
	    {
	        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
	        
	        // A null result or null contents means the user left the scanner without a code.
	        if(result == null || result.getContents() == null)
	        {
	            Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
	        }
	        else
	        {
	        	Act act = new Act()
	        	{
	        		@Override
	    			public void run() 
	        		{
	        			super.run();
	        			
	        			// The scan result reaches this deferred callback as the "result" tag set
	        			// below.
	        			IntentResult result = (IntentResult)getTag("result");
	        			setContents(result.getContents());
	        			
	        			if(mainController == null || serverController == null)
	        			{
	        				return;
	        			}
	        			
	        			if(tv_id != null && tv_platform != null && tv_stage != null && bgw_id != null)
	        			{

	        				mainController.showToast(R.string.qr_code_complete);

	        				// The network call runs on a new thread so the callback's thread is
	        				// not held by it.
	        				new Thread(() ->
	        					serverController.qrCode_ad(tv_id, tv_platform, tv_stage, bgw_id)
	        				).start();
	        			}
	        			else
	        			{
	        				Log.e(TAG, "qrCode_ad로 보낼 것들 중 하나 부족");
	        			}
	        		}
	        	};
	        	
	        	act.putTag("result", result);
				// Nothing in the Act runs until showReward invokes it.
				admobManager.showReward(act, 10, R.string.qr_must_watch_ad);
	        }
	    }

		// Runs on every path, so the screen closes while the ad and the Act may still be pending;
		// the Act keeps using this object's fields.
		finish();
	}
	
	public void setContents(String result)
	{
		if(result == null) 
		{
			return;
		}
		
		// Expects "id,platform,stage": for example "t1,ANDROID,3" gives tv_id "t1", tv_platform
		// "ANDROID" and tv_stage "3", and any fourth or later value is dropped.
		String[] values = result.split(",");
		
		// With fewer than three parts the raw text is logged to the server, a toast shows the user
		// id, the main controller finishes, and the tv fields keep their earlier values.
		if(values.length < 3)
		{
			serverController.sendErrorLog(result, serverController.userInfo.getId() + " Qrcode setContent 오류");
			mainController.showToast(Define.isKR() ? "[" + serverController.userInfo.getId() + "] QrcodeAct118 : 오류가 발생했습니다" : "[" + serverController.userInfo.getId() + "] QrcodeAct118 : error has occurred");
			mainController.finish();
			return;
		}
		
		tv_id = values[0];
		tv_platform = values[1];
		tv_stage = values[2];
	}
}
