/*
 * Acts as the hub of the game client. The constructor builds each subsystem, most of them holding
 * a reference back to this controller. init() runs device checks and loads server definitions
 * before login, and startGame() completes setup once bCompleteLogin is set, then raises
 * bCompleteInit. Render and touch calls are forwarded to the menu controller, which also owns the
 * Act queue used to defer work to its processEvent step. The currency and ticket methods wrap
 * server calls, copy the resulting balance into the cached user info, and turn a NetworkError into
 * an error popup with a false or zero result. Toasts and most dialogs are posted through the
 * activity's handler, and finish() tears subsystems down before closing the activity.
 */
package zennodex.mobile.world;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import zennodex.mobile.world.ad.AdHandler;
import zennodex.mobile.world.ad.Admob.AdmobManager;
import zennodex.mobile.world.animation.AnimationController;
import zennodex.mobile.world.chat.ChatInfo;
import zennodex.mobile.world.egg.Egg;
import zennodex.mobile.world.egg.EggController;
import zennodex.mobile.world.exception.NetworkError;
import zennodex.mobile.world.fcm.node.NodeClient;
import zennodex.mobile.world.gl.DynamicHandle;
import zennodex.mobile.world.gl.MainGLSurfaceView;
import zennodex.mobile.world.gl.ShaderManager;
import zennodex.mobile.world.gl.TextureManager;
import zennodex.mobile.world.gl.TouchEvent;
import zennodex.mobile.world.login.AccountHandlerGoogle;
import zennodex.mobile.world.login.LoginNode;
import zennodex.mobile.world.menu.DownAndRuby.DownAndRubyMenu;
import zennodex.mobile.world.menu.MenuController;
import zennodex.mobile.world.menu.invite.InviteController;
import zennodex.mobile.world.menu.main.game.ItemGame;
import zennodex.mobile.world.menu.main.notice.ImageInfo;
import zennodex.mobile.world.menu.main.notice.ImageRequester;
import zennodex.mobile.world.menu.ranking.RankingController;
import zennodex.mobile.world.menu.specialEvent.EventMoneyInfo;
import zennodex.mobile.world.offerwall.tapjoy.TapjoyManager;
import zennodex.mobile.world.payment.BillingManager;
import zennodex.mobile.world.server.ServerController;
import zennodex.mobile.world.server.ServerTimer;
import zennodex.mobile.world.sound.BgmController;
import zennodex.mobile.world.sound.SoundController;
import zennodex.mobile.world.utility.DateHandler;
import zennodex.mobile.world.utility.MyEncoder;
import zennodex.mobile.world.utility.RootingChecker;

import com.framgia.android.emulator.EmulatorDetector;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public 	class MainController {

	public MainActivity activity;
	public MenuController menuController;
	public ImageRequester imageRequester;
	public InviteController inviteController;
	public SharedData sharedData;
	public AnimationController animationController;
	public ArrayList<ChatInfo> chatList;
	public String selectImg;
	public CustomInputFilter customInputFilter;
	public ServerController serverController;
	public EggController eggController;
	public AdHandler adHandler;
	public AdmobManager admobManager;
	public TextureManager textureManager;
	public SoundController soundController;
	public BgmController bgmController;
	public AccountHandlerGoogle accountHandler;
	public RootingChecker rootingChecker;
	public RankingController rankingController;
	public DateHandler dateHandler;
	public ShaderManager shaderManager;
	public NodeClient nodeClient;
	public ArrayList<ImageInfo> iconImageList;
	/**
	 * Static, so it is shared by every controller instance; the constructor resets it to false and
	 * startGame sets it true only after every subsystem has initialised.
	 */
	public static boolean bCompleteInit;
	public FileHandler fileHandler;
	public BillingManager billingManager;
	public String User_id;
	public String User_name;
	public String User_Plaform;
	public static String TAG = MainController.class.getSimpleName();
	public Resources resources;
	public Context context;
	public Handler handler;
	public Toast toast;
	/**
	 * Static and lazily created by showProgressDialog; hideProgressDialog(), finishDialog and
	 * finish dismiss it and null it, while the hide-only paths keep the instance for reuse.
	 */
	public static ProgressDialog mProgressDialog;
	public LoginNode loginNode;
	public MyAsyncTask myAsyncTask;
	public TapjoyManager tapjoyManager;
	public LocalDataManager localDataManager;
	public CouponFilter couponFilter;
	public ItemGame gameInfo1, gameInfo2;
	public ServerTimer serverTimer;
	/**
	 * Filled by makeAppsNames; hasEmulPackage and hasMacroPackage iterate it, so makeAppsNames
	 * must have run before checkEmulator's detector result arrives.
	 */
	public ArrayList<String> appNames;
	/**
	 * Comma-terminated list of launcher package names built alongside appNames; checkAllAppUser
	 * sends it as is.
	 */
	public StringBuilder appNameStr;
	public MyEncoder myEncoder;
	public String EL_ID = "none";
	public String EL_P = "none";
	public  String GTD_ID = "none";
	public String GTD_P ="none";
	public  String TN_ID = "none";
	public String TN_P = "none";
	public  String OM_ID = "none";
	public  String OM_P = "none";
	public String JG_ID = "none";
	public String JG_P = "none" ;
	public String OC_ID = "none";
	public String OC_P= "none" ;
	public String DP_ID= "none" ;
	public String DP_P = "none" ;
	/**
	 * startGame does nothing while this is false; the constructor clears it and it is set outside
	 * this class.
	 */
	public static boolean bCompleteLogin;
	public String usergameid =null ;
	public boolean alreadyLastEventPop =false;
	public boolean is_Click_plaform;
	/**
	 * When true, render skips menu updates and onTouch drops input, so the scene keeps drawing and
	 * queued Acts still run while gameplay stays frozen.
	 */
	public boolean bEmulator =false ;
	public boolean bSubComplete;

	/**
	 * Creates subsystems in a fixed sequence and copies the activity's handler and resources
	 * first, so later constructors can read them through this controller.
	 */
	public MainController(MainActivity activity) {
		this.activity = activity;
		context = activity;
		handler = activity.handler;
		resources = activity.getResources();
		textureManager = new TextureManager(this);
		shaderManager = new ShaderManager(this);
		rootingChecker = new RootingChecker(this);
		accountHandler = new AccountHandlerGoogle(this);
		serverTimer = new ServerTimer(this);
		fileHandler = new FileHandler(activity);
		dateHandler = new DateHandler();
		serverController = new ServerController(this);
		eggController = new EggController(this);
		menuController = new MenuController(this);
		animationController = new AnimationController();
		adHandler = new AdHandler(this);
		soundController = new SoundController(this);
		bgmController = new BgmController(this);
		rankingController = new RankingController(this);
		admobManager = new AdmobManager(this);
		nodeClient = new NodeClient(this);
		imageRequester = new ImageRequester(this);
		inviteController = new InviteController(this);
		localDataManager = new LocalDataManager(activity);
		tapjoyManager = new TapjoyManager(this);
		sharedData = new SharedData(this);
		billingManager = new BillingManager(this);
		customInputFilter = new CustomInputFilter(this);
		couponFilter = new CouponFilter(this);
		myEncoder = new MyEncoder(this);
		// Both flags are static, so they are reset here; otherwise a new controller would inherit
		// a previous instance's completed state.
		bCompleteInit = false;
		bCompleteLogin = false;
		loginNode = new LoginNode(this);
		myAsyncTask = new MyAsyncTask();
		// Replaced on every construction because saveImageBitmap only appends, and a list kept
		// from a previous instance would shift image indexes.
		DownAndRubyMenu.downAndRubyImageBitmapList = new ArrayList<>();
		serverController.eventMoneyInfo = new EventMoneyInfo();
	}
	
	/**
	 * Shows the progress dialog first, then initialises the encoder, shaders, textures, server,
	 * timer and shared data, in that order. A rooted device or a failed definition fetch stops the
	 * method before login. Only after the login check is the background image download started. A
	 * NetworkError from any step is turned into a network error popup.
	 */
	public void init() {
		try {
			showProgressDialog();

			SecretEncoder.init();
			shaderManager.init();
			textureManager.init();
			serverController.init();
			serverTimer.init();
			sharedData.init();

			// On detection, checkRooted has already queued a non-cancelable popup whose button
			// finishes the app, so init simply stops here.
			if(!checkRooted()) {
				return;
			}

			// Without server definitions, the later steps are not run.
			if(!serverController.getDefine(false)) {
				return;
			}

			accountHandler.init();
			accountHandler.checkLogin();


            // An AsyncTask instance can be executed only once, so init must run at most once per
            // controller.
            myAsyncTask.execute();

		} catch (NetworkError e) {
			serverController.showNetworkError(true, "init");
		}
	}
	

	
	/**
	 * Returns immediately until login has completed. Shop and first-request data are fetched
	 * before the other subsystems initialise. The dialog hide here only takes effect once
	 * menuController.isFirstStartMain is set. bCompleteInit is raised last, so it reflects the
	 * whole sequence.
	 */
	public void startGame(String accountId) {
		if(!bCompleteLogin) {
			return;
		}
		serverController.getShopListPhp();
		serverController.getFirstRequestPhp();
		showProgressDialog();
		// The admin flag is stored globally before the remaining init calls; checkEmulator's
		// result handler later reads it to override detection.
		Define.isAdmin = serverController.checkAdmin();
		billingManager.init();
		eggController.init();
		animationController.init();
		adHandler.init();
		
        soundController.init();
		bgmController.init();
		rankingController.init();
		
		hideProgressDialog();
		menuController.init(null);
		loginNode.init();
		nodeClient.init();
		tapjoyManager.init();
		admobManager.init();
		bCompleteInit = true;
	}

	/**
	 * True only for the exact stored string "on"; "off" or any other value gives false.
	 */
	public boolean isAlarmOn(String key) {
		String value = getValue(key);
		if(value.equals("on")) {
			return true;
		}

		return false;
	}

	public void saveNoti(String text) {
		fileHandler.saveValue(FileHandler.PATH_NOTI, text);
	}
	
	public void putValue(String key, String value) {
		sharedData.putValue(key, value);
	}
	
	public String getValue(String key) {
		return sharedData.getString(key);
	}


	
	public void setPreChatList(ArrayList<ChatInfo> list) {
		chatList = list;
	}
	
	public ArrayList<ChatInfo> getPreChatList() {
		return chatList;
	}

	/**
	 * Heuristic over Build fields. Because && binds tighter than ||, the brand-and-device
	 * "generic" test forms a single clause and every other test counts alone; the "sdk" substring
	 * test also matches products containing "sdk_x86" or "sdk_google".
	 */
	public boolean isEmulator() {
		return Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
				|| Build.FINGERPRINT.startsWith("generic")
				|| Build.FINGERPRINT.startsWith("unknown")
				|| Build.HARDWARE.contains("goldfish")
				|| Build.HARDWARE.contains("ranchu")
				|| Build.MODEL.contains("google_sdk")
				|| Build.MODEL.contains("Emulator")
				|| Build.MODEL.contains("Android SDK built for x86")
				|| Build.MANUFACTURER.contains("Genymotion")
				|| Build.PRODUCT.contains("sdk_google")
				|| Build.PRODUCT.contains("google_sdk")
				|| Build.PRODUCT.contains("sdk")
				|| Build.PRODUCT.contains("sdk_x86")
				|| Build.PRODUCT.contains("vbox86p")
				|| Build.PRODUCT.contains("emulator")
				|| Build.PRODUCT.contains("simulator");
	}
	/**
	 * Reports an emulator when a specific shared-folder path exists under external storage; the
	 * result is a boxed Boolean.
	 */
	Boolean onBlueStacks(){
		File sharedFolder = new File(Environment.getExternalStorageDirectory().toString()
				+ File.separatorChar + "windows" + File.separatorChar + "BstSharedFolder");
		if (sharedFolder.exists()) {
			return true;
		}
		return  false;
	}
	/**
	 * Combines several detection sources through the EmulatorDetector callback. The library
	 * verdict comes first, then the installed-package scan, then the folder check, and finally
	 * admin or test mode forces the result back to false. Example: the library says false, but an
	 * installed package contains an entry of Define.emulPackages, so bEmulator becomes true and
	 * showEmulator runs unless admin or test mode is on.
	 */
	public void checkEmulator() {
		EmulatorDetector detector = EmulatorDetector.with(activity);

		detector.addPackageName("com.google.android.launcher.layouts.genymotion");
		detector.addPackageName("com.bluestacks");
		detector.addPackageName("com.bignox.app");
		detector.addPackageName("com.vphone.helper");
		detector.setDebug(true);
		detector.detect(new EmulatorDetector.OnEmulatorDetectorListener() {
			@Override
			public void onResult(boolean b) {
				Log.e(TAG, "" + b);
				bEmulator = b;

				if (!bEmulator) {
					if (hasEmulPackage()) {
						bEmulator = true;
					}
				}
				if (onBlueStacks()) {
					bEmulator = true;
				}
				if (Define.isAdmin) {
					bEmulator = false;
				}
				if (Define.isTest()) {
					bEmulator = false;
				}
				if (bEmulator) {
					showEmulator();
				} else {
					// The macro scan runs only for non-emulator devices; permission setup starts
					// only when neither check matched.
					String macroName = hasMacroPackage();
					if (macroName != null) {
						showMacro(macroName);
					} else {
						startPermission();
					}
				}
			}
		});
	}

	/**
	 * Acts only for users whose id or IP matches an entry of Define.allAppUser, and sends the app
	 * list at most once thanks to the break. It reads appNameStr, so makeAppsNames must have run
	 * first.
	 */
	public void checkAllAppUser() {
		for (int i = 0; i < Define.allAppUser.size(); i++) {
			String user = Define.allAppUser.get(i);
			if (serverController.userInfo.getId().equals(user) ||
					serverController.userInfo.getIp().equals(user)){
				serverController.putAllAppList(appNameStr.toString());
				break;
			}
		}
	}

	/**
	 * Rebuilds both appNames and appNameStr from every activity that answers the MAIN/LAUNCHER
	 * intent. Each package is followed by a comma, giving for example "a.b,c.d,". A package with
	 * several launcher activities is listed once per activity.
	 */
	public String makeAppsNames( ){
		appNames = new ArrayList<String>();
		appNameStr = new StringBuilder();
		PackageManager pm = activity.getPackageManager();
		Intent i = new Intent(Intent.ACTION_MAIN) ;
		i.addCategory(Intent.CATEGORY_LAUNCHER) ;

		List<ResolveInfo> appresolver = pm.queryIntentActivities(i, 0) ;
		{
			for (int j = 0;j<appresolver.size() ; j++) {
				ResolveInfo ri = appresolver.get(j);
				ActivityInfo info = ri.activityInfo;
				// 패키지명 담기
				appNames.add(info.packageName);
				appNameStr.append(info.packageName).append(",");
			}
		}
		return appNameStr.toString();
	}

	/**
	 * Unlike isAlarmOn, a missing or empty saved value counts as enabled; only a stored value
	 * other than "on" disables it.
	 */
	public boolean isNoti() {
		String str = fileHandler.loadValue(FileHandler.PATH_NOTI);
		if(str == null || str.isEmpty() || str.equals("on")) {
			return true;
		}
		return false;
	}
	public void onKeyboard(float keyboardHeight, boolean bShow) {
		if(menuController != null) {
			menuController.onKeyboard(keyboardHeight, bShow);
		}
	}


	/**
	 * Substring match: an entry such as "foo" matches an installed package "com.foo.bar". An empty
	 * appNames list returns false.
	 */
	private boolean hasEmulPackage() {
		for (int i = 0; i < appNames.size(); i++) {
			String packageName = appNames.get(i);
			for (int j = 0; j < Define.emulPackages.size(); j++) {
				String emulPackageName = (String) Define.emulPackages.get(j);
				if (packageName.contains(emulPackageName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns the full installed package name of the first match, not the list entry that matched;
	 * null means no macro package was found.
	 */
	private String hasMacroPackage() {
		for (int i = 0; i < appNames.size(); i++) {
			String packageName = appNames.get(i);
			for (int j = 0; j < Define.macroPackages.size(); j++) {
				String macroPackageName = (String) Define.macroPackages.get(j);
				if (packageName.contains(macroPackageName)) {
					return packageName;
				}
			}
		}
		return null;
	}
	/**
	 * Queued as an Act, so the permission menu opens when menuController processes its event queue
	 * during render, not on the caller's thread.
	 */
	public void startPermission() {
		Act act = new Act() {
			@Override
			public void run() {
				super.run();
				menuController.startPermissionMenu();
			}
		};
		addEvent(act);
	}
	/**
	 * The popup's only button finishes the app with a reason string; the emulator history is
	 * reported to the server right after the popup is requested.
	 */
	public void showEmulator() {
		Act act = new Act() {
			@Override
			public void run() {
				super.run();

				MyDialogListener listener = new MyDialogListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						super.onClick(dialog, which);
						MainController.this.finish("에뮬레이터 종료");
					}
				};
				showDialog(R.string.emulator_title, R.string.emulator_body, listener);
				serverController.putEmulatorHistory();
			}
		};
		addEvent(act);
	}
	
	/**
	 * The package name travels through the Act's tag store under "macroName" and is read back
	 * inside run(), where the local variable shadows the parameter.
	 */
	public void showMacro(final String packageName) {
		Act act = new Act() {
			@Override
			public void run() {
				super.run();

				MyDialogListener listener = new MyDialogListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						super.onClick(dialog, which);
						MainController.this.finish("매크로 종료");
					}
				};
				showDialog(R.string.macro_pop_title, R.string.macro_pop_body, listener);
				String packageName = (String)getTag("macroName");
				serverController.putMacroHistory(packageName);
			}
		};
		act.putTag("macroName", packageName);
		addEvent(act);
	}

	/**
	 * Returns true only when every enabled check passes. The first two checks always run, and the
	 * third runs only when Define.enableCheckRoot2 is set. On detection it queues a popup whose
	 * confirm button finishes the app with a distinct reason, and returns false. init and onResume
	 * both stop on false.
	 */
	public boolean checkRooted() {
		boolean isDeviceRooted = rootingChecker.isDeviceRooted();
		
		if(isDeviceRooted || rootingChecker.isDeviceRooted2()) {
			showDialog(R.string.str_root_title, R.string.str_root_body, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish("루팅 감지 종료");
				}
			});
		} else if(Define.enableCheckRoot2 && rootingChecker.isDeviceRooted3()) {
			showDialog(R.string.str_root_title, R.string.str_root_body, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish("루팅 감지3 종료");
				}
			});
		} else {
			return true;
		}
		return false;
	}
	
	/**
	 * Does nothing unless Define.enableSendProcess is set. Builds two colon-terminated strings,
	 * for example "proc.a:proc.b:", one from running process names and one from the packages of up
	 * to 1000 running services. A network failure here is only logged, with no popup.
	 */
	public void sendProcessList() {
		if(!Define.enableSendProcess) {
			return;
		}
		
		String names = "";
		String names2 = "";
		
		ActivityManager am = (ActivityManager) activity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
	    List<ActivityManager.RunningAppProcessInfo> list1 = am.getRunningAppProcesses();
	     
	    for(int i = 0; i < list1.size(); i++) {
			names += list1.get(i).processName + ":";
		}
	    
	    List<ActivityManager.RunningServiceInfo> serviceInfoList = am.getRunningServices(1000);
		for(int i = 0; i < serviceInfoList.size(); i++) {
			names2 += serviceInfoList.get(i).service.getPackageName() + ":";
		}
	    
		try {
			serverController.sendProcessList(names, names2);
		} catch (NetworkError e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Posted to the handler because view visibility must be changed on the activity's UI thread.
	 */
	public void hideLogoForce() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				activity.findViewById(R.id.container_logo).setVisibility(View.GONE);
			}
		});
	}

	public void showLogo() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				activity.findViewById(R.id.container_logo).setVisibility(View.VISIBLE);
			}
		});
	}

	public void hideLogo() {
		
	}
	
	/**
	 * Even when bEmulator is true, draw, check and processEvent still run, so queued Acts such as
	 * the emulator popup keep executing.
	 */
	public void render(float[] mvpMatrix) {
		if(!bEmulator) {
			menuController.update();
		}
		menuController.draw(mvpMatrix);
		menuController.check();
		menuController.processEvent();
	}
	
	/**
	 * Acts are not run here; they wait in the menu controller's queue until processEvent is called
	 * from render.
	 */
	public void addEvent(Act act) {
		menuController.addEvent(act);
	}

	public void onTouch(TouchEvent touchEvent) {
		if(!bEmulator) {
			menuController.onTouch(touchEvent);
		}
	}
	
	/**
	 * True when the horizontal and vertical scale factors from virtual to surface size match; for
	 * example, a 1440x2560 surface over a 720x1280 virtual size gives 2 and 2.
	 */
	public boolean isNormalSize() {
		return Define.surfaceWidth / Define.virtualWidth == Define.surfaceHeight / Define.virtualHeight;
	}
	
	/**
	 * True when the vertical factor is larger, meaning a taller screen; for example, a 720x2560
	 * surface over 720x1280 gives 1 < 2.
	 */
	public boolean isLongHeight() {
		return Define.surfaceWidth / Define.virtualWidth < Define.surfaceHeight / Define.virtualHeight;
	}
	
	public void setMultiTouch(boolean bMultiTouch) {
		MainGLSurfaceView.bMultiTouch = bMultiTouch;
	}
	
	/**
	 * A zero amount returns false without calling the server. The server receives etc with
	 * ":amount" appended, for example "reward:5", and its returned total replaces the cached
	 * value.
	 */
	public boolean increasePangTicket(long ticket, String etc) {
		if(ticket == 0) {
			return false;
		}
		
		try {
			long updateTicket = serverController.increasePangTicket(ticket, etc + ":" + ticket);
			serverController.userInfo.setTicketPang(updateTicket);
		} catch (NetworkError e) {
			serverController.showNetworkError(true, "increasePangTicket");
			return false;
		}
		return true;
	}
	
	public boolean increaseFlyTicket(long ticket, String etc) {
		if(ticket == 0) {
			return false;
		}
		
		try {
			long updateTicket = serverController.increaseFlyTicket(ticket, etc + ":" + ticket);
			serverController.userInfo.setTicketFly(updateTicket);
		} catch (NetworkError e) {
			serverController.showNetworkError(true, "increaseFlyTicket");
			return false;
		}
		return true;
	}
	/**
	 * Forced to false whenever subscriptions are disabled in Define, whatever the billing result
	 * was.
	 */
	public void setSubPurchase(boolean subComplete) {
		Log.e(TAG, "setSubPurchase"+subComplete);
		bSubComplete = subComplete;

		if (!Define.bSubEnable) {
			bSubComplete = false;
		}

	}
	/**
	 * Users whose id is in Define.noAdTestList are reported as subscribed, and this also
	 * overwrites the stored flag.
	 */
	public boolean getSubComplete() {
		Log.e(TAG, "getSubComplete"+bSubComplete);

		if(Define.noAdTestList.contains(serverController.userInfo.getId())) {
			bSubComplete = true;
		}
		return bSubComplete;
	}

	/**
	 * Reads the current balance from the server and subtracts locally; the server is only told of
	 * the negative change when the result stays at zero or above. Example: balance 3, spend 5
	 * gives -2, so it returns false and nothing changes. Balance 7, spend 5 sends -5 and caches 2.
	 * The cached value is the locally computed one, not a server reply.
	 */
	public boolean spendSlidingTicket(long spend, String which) {
		// spend 가 ticket
		// which 는 이정보
		if(spend == 0) {
			return false;
		}
		try {
			long ticket = spend;
			String etc = which + ":" + spend;
			long curTicket = serverController.getSlidingTicket() - spend;
			boolean bResult = curTicket >= 0;
			if(bResult) {
				// 티켓이 충분하다.
				serverController.increaseSlidingTicket(-ticket, etc);
				serverController.userInfo.setTicketSliding(curTicket);
			}
			return bResult;
		} catch (NetworkError e) {
			serverController.showNetworkError(true, "spendPangTicket");
			return false;
		}
	}

	/**
	 * Returns 0 on a network failure, which callers cannot tell apart from an empty balance, but
	 * the error popup is shown in that case.
	 */
	public long getTicketSliding() {
		try {
			long pangTicket = serverController.getSlidingTicket();
			serverController.userInfo.setTicketSliding(pangTicket);
			return pangTicket;
		} catch (NetworkError e) {
			serverController.showNetworkError(true, "getTicketSliding");
			return 0;
		}
	}

	/**
	 * Same check-then-deduct flow as spendSlidingTicket, applied to the jump balance.
	 */
	public boolean spendJumpTicket(long spend, String which) {
		// spend 가 ticket
		// which 는 이정보
		if(spend == 0) {
			return false;
		}
		try {
			long ticket = spend;
			String etc = which + ":" + spend;
			long curTicket = serverController.getJumpTicket() - spend;
			boolean bResult = curTicket >= 0;
			if(bResult) {
				// 티켓이 충분하다.
				serverController.increaseJumpTicket(-ticket, etc);
				serverController.userInfo.setTicketJump(curTicket);
			}
			return bResult;
		} catch (NetworkError e) {
			serverController.showNetworkError(true, "spendPangTicket");
			return false;
		}
	}

	public long getTicketJump() {
		try {
			long pangTicket = serverController.getJumpTicket();
			serverController.userInfo.setTicketJump(pangTicket);
			return pangTicket;
		} catch (NetworkError e) {
			serverController.showNetworkError(true, "getTicketJump");
			return 0;
		}
	}
	
	/**
	 * Same check-then-deduct flow, applied to the pang balance.
	 */
	public boolean spendPangTicket(long spend, String which) {
		// spend 가 ticket
		// which 는 이정보
		if(spend == 0) {
			return false;
		}
		try {
			long ticket = spend;
			String etc = which + ":" + spend;
			long curTicket = serverController.getPangTicket() - spend;
			boolean bResult = curTicket >= 0;
			if(bResult) {
				// 티켓이 충분하다.
				serverController.increasePangTicket(-ticket, etc);
				serverController.userInfo.setTicketPang(curTicket);
			}
			return bResult;
		} catch (NetworkError e) {
			serverController.showNetworkError(true, "spendPangTicket");
			return false;
		}
	}
	
	/**
	 * Refreshes only the cached pang balance; failures show the popup and leave the cache
	 * unchanged.
	 */
	public void getTicketPang() {
		try {
			long pangTicket = serverController.getPangTicket();
			serverController.userInfo.setTicketPang(pangTicket);
		} catch (NetworkError e) {
			serverController.showNetworkError(true, "getTicket");
			return ;
		}
	}
		
	/**
	 * Same check-then-deduct flow, applied to the fly balance.
	 */
	public boolean spendFlyTicket(long spend, String which) {
		// spend 가 ticket
		// which 는 이정보
		if(spend == 0) {
			return false;
		}
		try {
			long ticket = spend;
			String etc = which + ":" + spend;
			long curTicket = serverController.getFlyTicket() - spend;
			boolean bResult = curTicket >= 0;
			if(bResult) {
				// 티켓이 충분하다.
				serverController.increaseFlyTicket(-ticket, etc);
				serverController.userInfo.setTicketFly(curTicket);
			}
			return bResult;
		} catch (NetworkError e) {
			serverController.showNetworkError(true, "spendPangTicket");
			return false;
		}
	}

	/**
	 * Same check-then-deduct flow, applied to the bird balance.
	 */
	public boolean spendBirdTicket(long spend, String which) {
		// spend 가 ticket
		// which 는 이정보
		if(spend == 0) {
			return false;
		}
		try {
			long ticket = spend;
			String etc = which + ":" + spend;
			long curTicket = serverController.getBirdTicket() - spend;
			boolean bResult = curTicket >= 0;
			if(bResult) {
				// 티켓이 충분하다.
				serverController.increaseBirdTicket(-ticket, etc);
				serverController.userInfo.setTicketBird(curTicket);
			}
			return bResult;
		} catch (NetworkError e) {
			serverController.showNetworkError(true, "spendBirdTicket");
			return false;
		}
	}

	public void getTicketFly() {
		try {
			long flyTicket = serverController.getFlyTicket();
			serverController.userInfo.setTicketFly(flyTicket);
		} catch (NetworkError e) {
			serverController.showNetworkError(true, "getTicketFly");
			return ;
		}
	}

	public void getTicketBird() {
		try {
			long birdTicket = serverController.getBirdTicket();
			serverController.userInfo.setTicketBird(birdTicket);
		} catch (NetworkError e) {
			serverController.showNetworkError(true, "getTicketBird");
			return ;
		}
	}
	
	/**
	 * Adds gold through the server and caches the total it returns; a zero amount returns false
	 * without a call.
	 */
	public boolean increaseGold(long increase, String which) {
		if(increase == 0) {
			return false;
		}
		try {
			String etc = which + ":" + increase;
			long gold = serverController.increaseGold(increase, etc);
			serverController.userInfo.setGold(gold);
		} catch (NetworkError e) {
			serverController.showNetworkError(true, "increaseGold");
			return false;
		}
		return true;
	}
	
	/**
	 * Same check-then-deduct flow as the tickets, applied to gold; the cached gold is set from the
	 * local subtraction.
	 */
	public boolean spendGold(long spend, String which) {
		if(spend == 0) {
			return false;
		}
		try {
			long ticket = spend;
			String etc = which + ":" + spend;
			long curTicket = serverController.getUserGold() - spend;
			boolean bResult = curTicket >= 0;
			if(bResult) {
				// 티켓이 충분하다.
				serverController.increaseGold(-ticket, etc);
				serverController.userInfo.setGold(curTicket);
			}
			return bResult;
		} catch (NetworkError e) {
			serverController.showNetworkError(true, "spendGold");
			return false;
		}
	}
	
	public void getGold() {
		try {
			long gold = serverController.getUserGold();
			serverController.userInfo.setGold(gold);
		} catch (NetworkError e) {
			serverController.showNetworkError(true, "getGold");
			return ;
		}
	}
	
	/**
	 * Unlike the ticket and gold spends, sufficiency is decided by the server through enableRuby,
	 * and the cached ruby comes from the server's returned total.
	 */
	public boolean spendRuby(long spend, String which) {
		if(spend == 0) {
			return false;
		}
		try {
			String etc = which + ":" + spend;
			if(serverController.enableRuby(spend)) {
				long ruby = serverController.increaseRuby(-spend, etc);
				serverController.userInfo.setRuby(ruby);
			} else {
				return false;
			}
		} catch (NetworkError e) {
			serverController.showNetworkError(true, "spendRuby");
			return false;
		}
		return true;
	}
	
	/**
	 * The error popup here receives the exception's text rather than a fixed method label.
	 */
	public boolean increaseRuby(long spend, String which) {
		if(spend == 0) {
			return false;
		}
		try {
			
			String etc = which + ":" + spend;
			long ruby = serverController.increaseRuby(spend, etc);
			serverController.userInfo.setRuby(ruby);
		} catch (NetworkError e) {
			serverController.showNetworkError(true, e.toString());
			return false;
		}
		return true;
	}
	
	public void getRuby() {
		try {
		
			long ruby = serverController.getUserRuby();
			serverController.userInfo.setRuby(ruby);
		} catch (NetworkError e) {
			serverController.showNetworkError(true, "getRuby");
			return ;
		}
	}
	
	/**
	 * Adds bp through the server and caches the returned total; a zero amount returns false.
	 */
	public boolean increaseBp(long amount, String which) {
		if(amount == 0) {
			return false;
		}
		try {
			String etc = which + ":" + amount;
			long bp = serverController.increaseBp(amount, etc);
			serverController.userInfo.setBp(bp);
		} catch (NetworkError e) {
			serverController.showNetworkError(true, "increaseBp");
			return false;
		}
		return true;
	}
	
	
	public void getBp() {
		try {
			long bp = serverController.getUserBp();
			serverController.userInfo.setBp(bp);
		} catch (NetworkError e) {
			serverController.showNetworkError(true, "getBp");
			return ;
		}
	}
	
	/**
	 * The two runnables differ only in toast duration. This overload never touches the shared
	 * toast field, so it does not cancel a toast already on screen.
	 */
	public void showToast(String text, boolean bLong) {
		MyRunnable myRunnable = null;
		if(!bLong) {
			myRunnable = new MyRunnable() {

				public void run() {
					super.run();
					String text = (String)getTag("text");
					Toast toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			};
		} else {
			myRunnable = new MyRunnable() {

				public void run() {
					super.run();
					String text = (String)getTag("text");
					Toast toast = Toast.makeText(activity, text, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			};
		}

		// The text is passed through the runnable's tag store and read back when it runs on the
		// handler's thread.
		myRunnable.putTag("text", text);
		handler.post(myRunnable);
	}
	
	/**
	 * Cancels the previously shown shared toast before showing a new one, so rapid calls replace
	 * each other instead of queueing. The field is only read and written inside the posted
	 * runnable.
	 */
	public void showToast(final String text) {
		MyRunnable myRunnable = new MyRunnable() {

			public void run() {
				String text = (String)getTag("text");
				if(toast != null) {
					toast.cancel();
				}
				toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		};
		myRunnable.putTag("text", text);
		handler.post(myRunnable);	
	}
	
	/**
	 * Takes a string resource id, which is boxed to Integer in the tag store and unboxed in run().
	 */
	public void showToast(int text) {
		MyRunnable myRunnable = new MyRunnable() {

			public void run() {
				int text = (Integer)getTag("text");
				if(toast != null) {
					toast.cancel();
				}
				toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		};
		myRunnable.putTag("text", text);
		handler.post(myRunnable);	
	}
	
	public void showToastTop(int idsText) {
		showToastTop(resources.getString(idsText));
	}
	
	/**
	 * Shifts the toast above the vertical centre by 300 virtual units scaled by Define.scaleY; for
	 * example, scaleY 2 gives 600 pixels up.
	 */
	public void showToastTop(String text) {
		MyRunnable myRunnable = new MyRunnable() {

			public void run() {
				String text = (String)getTag("text");
				Toast toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, -(int)(300 * Define.scaleY));
				toast.show();
			}
		};
		myRunnable.putTag("text", text);
		handler.post(myRunnable);	
	}
	
	/**
	 * The saved value is a comma-separated id list. list.remove(String) drops only the first equal
	 * entry, so "3,7,3" with id 3 becomes "7,3". The rest is re-joined without a trailing comma,
	 * and a missing or empty file results in an empty string being saved.
	 */
	public void removeFailCoupon(int couponId) {
		String pathLoad = fileHandler.loadValue(FileHandler.pathCoupon);
		
		String result = "";
		if(pathLoad != null && !pathLoad.isEmpty()) {
			String[] split = pathLoad.split(",");
			ArrayList<String> list = new ArrayList<String>(Arrays.asList(split));
			list.remove(couponId + "");

			for(int i = 0; i < list.size(); i++) {
				String str = list.get(i);
				if(i == 0) {
					result += str;
				} else {
					result += "," + str;
				}
			}
		}
		fileHandler.saveValue(FileHandler.pathCoupon, result);
	}

	/**
	 * Appends with a comma separator, or stores the id alone when nothing is saved; duplicates are
	 * not filtered.
	 */
	public void saveFailCoupon(String couponId) {
		String pathLoad = fileHandler.loadValue(FileHandler.pathCoupon);

		String result = "";
		if(pathLoad != null && !pathLoad.isEmpty()) {
			result += pathLoad + "," + couponId;
		} else {
			result = couponId;
		}
		fileHandler.saveValue(FileHandler.pathCoupon, result);
	}
	
	public void showProgressView() {
		menuController.showProgressView();
	}
	
	public void hideProgressView() {
		menuController.hideProgressView();
	}


	/**
	 * Creates the static dialog on first use as indeterminate and non-cancelable. Showing is
	 * skipped while the activity is finishing or the dialog is already visible, so repeated calls
	 * never stack dialogs.
	 */
	public void showProgressDialog() {

		handler.post(new Runnable() {

			@Override
			public void run() {

				if(mProgressDialog == null) {
					mProgressDialog = new ProgressDialog(context);
					mProgressDialog.setMessage(resources.getString(R.string.str_progress_loading));
					mProgressDialog.setIndeterminate(true);
					mProgressDialog.setCancelable(false);
					mProgressDialog.setCanceledOnTouchOutside(false);
					Log.e(TAG, "mProgressDialog == null");
				} else {
					Log.e(TAG, "mProgressDialog != null");
				}

				if(activity.isFinishing() || mProgressDialog.isShowing()) {
					return;
				}
				Log.e(TAG, "mProgressDialog show");
				mProgressDialog.show();
			}
		});
	}
	public void hideProgressDialog(long time) {
		// 즉시 보여준 뒤 time 만큼 지나서 숨긴다.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if(mProgressDialog != null) {
					mProgressDialog.show();
				}
			}
		});

		// hide() keeps the instance, so a later showProgressDialog reuses it instead of creating a
		// new one; onResume calls this with 1000 ms.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(mProgressDialog != null) {
					mProgressDialog.hide();
				}
			}
		}, time);
	}

	/**
	 * Does nothing until menuController.isFirstStartMain is true. After that it dismisses and
	 * nulls the dialog, so the next show builds a new one.
	 */
	public void hideProgressDialog() {
		if (!menuController.isFirstStartMain) {
			return;
		}

		handler.post(new Runnable() {

			@Override
			public void run() {
				if(mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.hide();
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
		});
	}

	/**
	 * Ignores isFirstStartMain and only hides, keeping the instance referenced.
	 */
	public void hideProgressDialogForce() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				if(mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.hide();
				}
			}
		});
	}
	
	/**
	 * Runs directly on the calling thread, unlike the posted overloads. The custom container takes
	 * its height from customView's own layout params, so these must be set before the call. The
	 * layout size -1, -2 means match-parent width and wrap-content height. The dialog is tagged
	 * onto both listeners only after show(), so the click handlers can dismiss it.
	 */
	public void showDialog(int idsTitle, int idsContent, View customView, MyClickListener btnOk, MyClickListener btnCancel) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_fail_coupon);
		
		TextView title = (TextView)dialog.findViewById(R.id.title);
		title.setText(idsTitle);
		
		TextView content = (TextView)dialog.findViewById(R.id.dialog_des);
		content.setText(idsContent);
		
		RelativeLayout container_custom = (RelativeLayout)dialog.findViewById(R.id.container_custom);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)container_custom.getLayoutParams();
		layoutParams.height = customView.getLayoutParams().height;
		container_custom.addView(customView);
		

		TextView btnPositive = (TextView)dialog.findViewById(R.id.btn_ok);
		btnPositive.setOnClickListener(btnOk);
		
		TextView btnNegative = (TextView)dialog.findViewById(R.id.btn_cancel);
		btnNegative.setOnClickListener(btnCancel);

		dialog.getWindow().setLayout(-1, -2);
		dialog.show();
		btnOk.putTag("dialog", dialog);
		btnCancel.putTag("dialog", dialog);
	}

	/**
	 * Checks the activity state at call time, then posts a single-button, non-cancelable alert.
	 * Its arguments travel through the runnable's tags.
	 */
	public void showDialog(String title, String content, DialogInterface.OnClickListener okAct) {
		if (activity != null && !activity.isFinishing()) {
			MyRunnable myRunnable = new MyRunnable() {
				@Override
				public void run() {
					super.run();
					String title = (String) getTag("title");
					String content = (String)getTag("msg");
					DialogInterface.OnClickListener okAct = (DialogInterface.OnClickListener) getTag("okAct");
					AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.myDialog));
					builder.setTitle(title);
					builder.setMessage(content);
					builder.setPositiveButton(R.string.str_pop_confirm, okAct);
					builder.setCancelable(false);
					builder.show();
				}
			};
			myRunnable.putTag("title", title);
			myRunnable.putTag("msg", content);
			myRunnable.putTag("okAct", okAct);
			handler.post(myRunnable);
		}
	}
	
	/**
	 * Same as the string version but with resource ids, which are boxed into the tags and unboxed
	 * in run().
	 */
	public void showDialog(int idsTitle, int idsContent, DialogInterface.OnClickListener okAct) {
		if (activity != null && !activity.isFinishing()) {
			MyRunnable myRunnable = new MyRunnable() {
				@Override
				public void run() {
					super.run();
					int idsTitle = (Integer) getTag("title");
					int idsContent = (Integer) getTag("msg");
					DialogInterface.OnClickListener okAct = (DialogInterface.OnClickListener) getTag("okAct");
					AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.myDialog));
					builder.setTitle(idsTitle);
					builder.setMessage(idsContent);
					builder.setPositiveButton(R.string.str_pop_confirm, okAct);
					builder.setCancelable(false);
					builder.show();
				}
			};
			myRunnable.putTag("title", idsTitle);
			myRunnable.putTag("msg", idsContent);
			myRunnable.putTag("okAct", okAct);
			handler.post(myRunnable);
		}
	}
	
	/**
	 * Two-button and non-cancelable, built and shown immediately on the calling thread, not
	 * posted.
	 */
	public void showDialog(String title, String content, DialogInterface.OnClickListener okAct, DialogInterface.OnClickListener cancelAct) {
		if (activity != null && !activity.isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.myDialog));
			builder.setTitle(title);
			builder.setMessage(content);
			builder.setPositiveButton(R.string.str_pop_ok, okAct);
			builder.setCancelable(false);
			builder.setNegativeButton(R.string.str_pop_cancel, cancelAct);
			builder.show();
		}
	}
	
	/**
	 * Also runs immediately, but it keeps the builder's default cancelable setting, so unlike the
	 * string version the back key can dismiss it.
	 */
	public void showDialog(int idsTitle, int idsContent, DialogInterface.OnClickListener okAct, DialogInterface.OnClickListener cancelAct) {
		if (activity != null && !activity.isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.myDialog));
			builder.setTitle(idsTitle);
			builder.setMessage(idsContent);
			builder.setPositiveButton(R.string.str_pop_ok, okAct);
			builder.setNegativeButton(R.string.str_pop_cancel, cancelAct);
			builder.show();
		}
	}



	/**
	 * The server refresh is queued as an Act so it runs in the menu event step. A failed root
	 * check returns before the progress dialog is flashed and hidden.
	 */
	public void onResume() {
		Log.d(TAG, "onResume");
		
		if(serverTimer != null) {
			serverTimer.onResume();
		}
		if(bgmController != null) {
			bgmController.playBGM();
		}
		
		if(serverController != null) {
			addEvent(new Act() {
				@Override
				public void run() {
					super.run();
					serverController.updateUserData("onResume");
				}
			});
		}
		
		if(!checkRooted()) {
			return;
		}

		hideProgressDialog(1000);
	}
	
	/**
	 * The server update label depends on whether the current menu is one of the two eldorado
	 * menus; the progress dialog is dismissed last.
	 */
	public void onPause() {
		Log.d(TAG, "onPause");

		if (serverTimer != null) {
			serverTimer.onPause();
		}
		
		if(bgmController != null) {
			bgmController.pauseBGM();
		}
		
		if(serverController != null) {
			addEvent(new Act() {
				
				@Override
				public void run() {
					super.run();
					if(isEldoradoPause()) {
						serverController.updateUserData("엘도라도 게임 시작");
					} else {
						serverController.updateUserData("onPause");
					}
				}
			});
		}

		if(menuController != null) {
			menuController.onPause();
		}

		finishDialog();
	}
	
	/**
	 * Compares menu references through serverController's controller reference; true when the
	 * current menu is the eldorado main or its login menu.
	 */
	public boolean isEldoradoPause() {
		return (serverController.mainController.menuController.curMenu == serverController.mainController.menuController.eldoradoMain || 
		serverController.mainController.menuController.curMenu == serverController.mainController.menuController.eldoLoginMenu);
	}
	
	public boolean isDunpangPause() {
		return (serverController.mainController.menuController.curMenu == serverController.mainController.menuController.dunpangMain);
	}

	public boolean isOmokPause() {
		return (serverController.mainController.menuController.curMenu == serverController.mainController.menuController.gomokuMain);
	}
	
	/**
	 * Only a visible dialog is dismissed and nulled; a hidden one stays referenced for reuse.
	 */
	public void finishDialog() {
		if(mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	/**
	 * Releases audio, clears global Define state, and then goes through finish with a reason
	 * string, which reports user data to the server.
	 */
	public void onDestroy() {
		Log.d(TAG, "onDestroy");
		if(soundController != null) {
			soundController.destroy();
		}
		
		if(bgmController != null) {
			bgmController.destroy();
		}

		finishDialog();
		Define.destroy();
		finish("surface view destroy");
	}
	
	public void onBack() {
		menuController.onBack();
	}
	
	// 핸들 정보 받아들임
	public void addDynamicHandle(DynamicHandle handle) {
		if(menuController.curPop != null) {
			menuController.curPop.addDynamicHandle(handle);	// 핸들 추가
		} else {
			menuController.curMenu.addDynamicHandle(handle);
		}
	}
	
	/**
	 * Sends the reason and memo through updateOnlyEtc, while the single-argument version sends a
	 * full putUserData.
	 */
	public boolean finish(String etc, String memo) {
		serverController.updateOnlyEtc(etc, memo);
		return finish();
	}
	
	public boolean finish(String etc) {
		serverController.putUserData(etc);
		return finish();
	}
	
	/**
	 * Destroys menus, server, timer, textures and node client, then shows the logo view before
	 * releasing the login node and the progress dialog. activity.finish() comes last, and the
	 * method always returns true.
	 */
	public boolean finish() {
		menuController.destroy();
		serverController.destroy();
		serverTimer.destroy();
		textureManager.destroy();
		nodeClient.destroy();
		showLogo();
		if(loginNode != null) {
			loginNode.destroy();
		}
		if(mProgressDialog != null) {
			mProgressDialog.cancel();
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}

		if(appNames != null) {
			appNames.clear();
		}

		activity.finish();

		return true;
	}

	// 이미지 URL 정보에서 Bitmap 가져오기
	public Bitmap requestImageBitmap(String url) {
		InputStream is = null;
		try {
			URL location = new URL(url);

			URLConnection conn = location.openConnection();
			is = conn.getInputStream();
			Bitmap imgBitmap = BitmapFactory.decodeStream(is);
			return imgBitmap;

		} catch(IOException e) {
			throw new RuntimeException(e);
		} finally {
			if(is != null) {
				try {
					is.close();
				} catch(IOException e) {
					Log.e(TAG, "requestImageBitmap close " + e);
				}
			}
		}
	}

	// 외부 앱 이미지들을 Bitmap 으로 받아 리스트에 저장
	public void saveImageBitmap() {
		try {

			Bitmap bitmap;
			for(int i =0; i < Define.otherAppDesignList.size(); i++) {
				// 이미지 비트맵 가져오기
				String externalAppImageUrl = Define.serverUrl + "downAndRuby/image/" + Define.otherAppDesignList.get(i).imgName;
				try {
					bitmap = requestImageBitmap(externalAppImageUrl);
				} catch(RuntimeException e) {
					bitmap = null;
				}
				DownAndRubyMenu.downAndRubyImageBitmapList.add(bitmap);
			}


		} catch(Exception e) {
			String temp = e + "";
		}
	}
	/**
	 * Always returns false, so no key event is reported as consumed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	public void showAd(Egg egg) {
	}

	/**
	 * Runs the image download off the UI thread and raises bSaveImageBitmap on the UI thread when
	 * it ends; init starts it exactly once.
	 */
	public class MyAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// 백그라운드 스레드에서 외부 앱 이미지를 받아 저장
				saveImageBitmap();

			} catch(Exception e) {
				// Exceptions are swallowed, so the task still returns "Complete" and onPostExecute
				// still runs.
				String temp = e + "";
			}

			return "Complete";
		}

		// UI 스레드에서 이미지 저장 완료를 표시한다.
		@Override
		protected void onPostExecute(String str) {
			super.onPostExecute(str);
			// Set even if some images failed; completeness of the list is shown by the null
			// entries, not by this flag.
			bSaveImageBitmap = true;

		}

	}

	/**
	 * False until the background image pass has finished, whether or not every image loaded.
	 */
	public boolean bSaveImageBitmap = false;

}
