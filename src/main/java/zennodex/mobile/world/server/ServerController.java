/*
 * Talks to the game server over HTTP POST and keeps what the server answers as state that the rest
 * of the app reads. Server calls go through post, mostly by way of request or call. post
 * form-encodes uid plus p0..pN, reads the {ok,value} JSON answer and returns the value. Small
 * converters such as toText, toLong and toArray then turn that value into each method's return
 * type. request raises NetworkError on a transport or format failure, while call logs it and
 * returns null, so call-based methods fall back to defaults like 0, "" or an empty list.
 * Define.serverUrl, set by getDefine, must be non-null before any other call, and getUserData sets
 * userInfo, whose id becomes the uid of every later request. The startup loads fill Define's shop
 * lists, the static platform lists and the event fields that menus read afterwards.
 */
package zennodex.mobile.world.server;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.FileHandler;
import zennodex.mobile.world.MainActivity;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.data.PlatformInfo;
import zennodex.mobile.world.data.ProbEntity;
import zennodex.mobile.world.egg.Egg;
import zennodex.mobile.world.exception.NetworkError;
import zennodex.mobile.world.menu.DownAndRuby.OtherAppDesign;
import zennodex.mobile.world.menu.attend.AttendDesign;
import zennodex.mobile.world.menu.comment.CommentData;
import zennodex.mobile.world.menu.comment.CommentItem;
import zennodex.mobile.world.menu.history.HistoryMenu;
import zennodex.mobile.world.menu.luckyPocket.LuckyPocketDate;
import zennodex.mobile.world.menu.luckyPocket.LuckyPocketMileage;
import zennodex.mobile.world.menu.luckyPocket.LuckyPocketResultDesign;
import zennodex.mobile.world.menu.luckyPocket.LuckyPocketSendInfo;
import zennodex.mobile.world.menu.main.mail.RewardData;
import zennodex.mobile.world.menu.main.notice.ImageInfo;
import zennodex.mobile.world.menu.pop.PopAct;
import zennodex.mobile.world.menu.ranking.RankingData;
import zennodex.mobile.world.menu.roulette.RouletteDesign;
import zennodex.mobile.world.menu.send.AppInfo;
import zennodex.mobile.world.menu.shop.gold.ShopDesignGold;
import zennodex.mobile.world.menu.shop.other.OtherShopDesign;
import zennodex.mobile.world.menu.shop.pass.ShopDesignPass;
import zennodex.mobile.world.menu.shop.ruby.ShopDesignRuby;
import zennodex.mobile.world.menu.shop.special.ShopDesignSpecial;
import zennodex.mobile.world.menu.specialEvent.EventDate;
import zennodex.mobile.world.menu.specialEvent.EventGachaHelpDesign;
import zennodex.mobile.world.menu.specialEvent.EventImageName;
import zennodex.mobile.world.menu.specialEvent.EventMoneyInfo;
import zennodex.mobile.world.menu.specialEvent.EventSendInfo;
import zennodex.mobile.world.menu.specialEvent.EventShopDesign;
import zennodex.mobile.world.menu.specialEvent.EventUserView;
import zennodex.mobile.world.menu.walk.WalkData;
import zennodex.mobile.world.payment.OrderData;
import zennodex.mobile.world.user.UserInfo;
import zennodex.mobile.world.utility.UtilFunc;

import com.android.billingclient.api.Purchase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The app's client of its game server. Every member posts uid and its own arguments (p0, p1, ...)
 * to Define.serverUrl + member name and reads {"ok":..,"value":..} back; getDefine alone asks
 * Define.initServerUrl. Calls are synchronous, except getServerTime, which answers its Act from
 * a thread of its own.
 */
public class ServerController {

	public static final String TAG = "ServerController";

	// Key of the egg ruby kept on the device until it is mailed again (EggController).
	public static final String SAVE_EGG_RUBY = "saveEggRuby";

	/**
	 * Static, so these lists outlive any one ServerController. getFirstRequestPhp replaces each
	 * with a new list rather than clearing it, so a reference taken before that call keeps the old
	 * contents.
	 */
	public static ArrayList<AppInfo> appInfoList = new ArrayList<>();
	/**
	 * One list per partner game, built by toPlatformList from the answer key of the same name. A
	 * missing key yields an empty list, never null.
	 */
	public static ArrayList<PlatformInfo> platformUrlsEl = new ArrayList<>();
	public static ArrayList<PlatformInfo> platformUrlsGostop = new ArrayList<>();
	public static ArrayList<PlatformInfo> platformUrlsTank = new ArrayList<>();
	public static ArrayList<PlatformInfo> platformUrlsPoker = new ArrayList<>();
	public static ArrayList<PlatformInfo> platformUrlsOmok = new ArrayList<>();
	public static ArrayList<PlatformInfo> platformUrlsJang = new ArrayList<>();
	public static ArrayList<PlatformInfo> platformUrlsOcean = new ArrayList<>();
	public static ArrayList<PlatformInfo> platformUrlsDunpang = new ArrayList<>();
	public static ArrayList<PlatformInfo> platformUrlsGtd = new ArrayList<>();

	public MainController mainController;
	public MainActivity activity;
	/**
	 * Null until getUserData runs. While it is null or has no id, getUid sends an empty uid and
	 * makeUserData an empty record.
	 */
	public UserInfo userInfo;

	/**
	 * Set only by hasCoupon when the server offers a coupon. A refused check leaves the previous
	 * number and end date in place.
	 */
	public String couponNumber;
	public String couponEndDate;

	// "yes" once the user has paid for something; such users get no interstitial.
	public String get_history_payment = "no";
	/**
	 * Read from getFirstRequestPhp's answer; it is false when the key is absent.
	 */
	public boolean noLoadAdId;
	public String[] specialPArr;

	/**
	 * Gate for the special-event fields below. getFirstRequestPhp fills them only when this comes
	 * back true, and destroy clears it.
	 */
	public boolean bSpecialEvent;
	public String get_special_event_type = "normal";
	public EventImageName get_special_event_img_name;
	public EventDate eventDate;
	public EventMoneyInfo eventMoneyInfo;
	public EventSendInfo specialEventSendInfo;
	public ArrayList<String> specialEventGameList = new ArrayList<>();
	public ArrayList<EventGachaHelpDesign> specialEventGachaInfoList = new ArrayList<>();
	public ArrayList<EventShopDesign> eventShopDesignList = new ArrayList<>();
	public boolean toastUseAllEventDraw;

	/**
	 * Set by getFirstRequestPhp and re-evaluated by the bLuckyPocket() method, which shares its
	 * name; destroy clears it.
	 */
	public boolean bLuckyPocket;
	public String get_lucky_pocket_type = "normal";
	public LuckyPocketMileage luckyPocketMileage;
	public LuckyPocketSendInfo luckyPocketSendInfo;

	/**
	 * activity is copied from mainController here and again in init, so viewRankingData uses
	 * whatever activity was current at the last of these.
	 */
	public ServerController(MainController mainController) {
		this.mainController = mainController;
		this.activity = mainController.activity;
	}

	public void init() {
		activity = mainController.activity;
		toastUseAllEventDraw = false;
	}

	/**
	 * Clears only the two event flags and specialPArr. The static lists, userInfo and the Define
	 * values keep their contents.
	 */
	public void destroy() {
		bSpecialEvent = false;
		bLuckyPocket = false;
		specialPArr = null;
	}

	/*********************************
	 *  request
	 *********************************/

	/**
	 * Posts uid and params as p0, p1, ... and returns the answer's value (JSONObject.NULL when it
	 * carries none), or null when the server refused. Unreachable, non-200 or not the protocol's
	 * JSON: NetworkError.
	 */
	private Object request(String name, Object... params) throws NetworkError {
		// Passes no extra field, so the body holds only uid and the p arguments.
		return post(name, null, null, params);
	}

	/**
	 * request with one more named field beside the arguments (the user's record, the app version).
	 */
	private Object post(String name, String key, String value, Object[] params) throws NetworkError {
		// Only getDefine goes to the bootstrap URL, because its answer is what supplies
		// Define.serverUrl for every other name.
		String base = name.equals("getDefine") ? Define.initServerUrl : Define.serverUrl;
		// A null base means serverUrl has not been set yet. Failing here gives a NetworkError
		// instead of posting to a URL built from null.
		if(base == null) {
			throw new NetworkError(name + " : no server url");
		}
		// Joins with exactly one slash: base "srv/api" or "srv/api/" with name "getUserGold" both
		// give "srv/api/getUserGold".
		String url = base.endsWith("/") ? base + name : base + "/" + name;

		HttpURLConnection conn = null;
		try {
			// uid is always the first field, even when empty. Each argument is URL-encoded after
			// toParam turns it into text, so a call with (1000, "walk") sends p0=1000&p1=walk.
			StringBuilder body = new StringBuilder("uid=").append(URLEncoder.encode(getUid(), "UTF-8"));
			for(int i = 0; i < params.length; i++) {
				body.append("&p").append(i).append("=").append(URLEncoder.encode(toParam(params[i]), "UTF-8"));
			}
			// The extra field goes last. String.valueOf writes a null value as the text "null".
			if(key != null) {
				body.append("&").append(key).append("=").append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
			}

			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// A zero or negative timeout leaves HttpURLConnection's defaults. The long is cast to
			// int and used as milliseconds for both connecting and reading.
			if(Define.networkTimeout > 0) {
				conn.setConnectTimeout((int) Define.networkTimeout);
				conn.setReadTimeout((int) Define.networkTimeout);
			}
			// Writing the body sends the request. The response code is read only after the stream
			// has been closed.
			OutputStream os = conn.getOutputStream();
			os.write(body.toString().getBytes("UTF-8"));
			os.close();

			// Any status other than 200 becomes a NetworkError carrying the code, e.g.
			// "getUserGold : 500", and the body is not read.
			if(conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new NetworkError(name + " : " + conn.getResponseCode());
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Reads the whole body into memory 4096 bytes at a time, until read returns -1 at the
			// end of the stream.
			for(int n; (n = is.read(buf)) != -1; ) {
				bos.write(buf, 0, n);
			}
			is.close();

			// A body that is not a JSON object, or that lacks a boolean "ok", raises JSONException
			// and so becomes a NetworkError below.
			JSONObject answer = new JSONObject(bos.toString("UTF-8"));
			// A refusal is not an exception: it returns null, which callers treat as no answer.
			if(!answer.getBoolean("ok")) {
				Log.e(TAG, name + " refused : " + answer.optString("error"));
				return null;
			}
			// Returning JSONObject.NULL keeps an accepted answer without a value apart from a
			// refusal, though toText and toObject treat both as empty.
			return answer.has("value") ? answer.get("value") : JSONObject.NULL;
		} catch (IOException | JSONException e) {
			// Both I/O and parse failures collapse into a NetworkError that carries the cause's
			// text.
			throw new NetworkError(name + " : " + e);
		} finally {
			// The connection is released on every path, including refusals and exceptions.
			if(conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * request for the members whose callers expect no NetworkError: a failure reads as a refusal.
	 */
	private Object call(String name, Object... params) {
		try {
			return request(name, params);
		} catch (NetworkError e) {
			// Only the message is logged. The caller sees the same null as for a refusal, so it
			// cannot tell the two apart.
			Log.e(TAG, e.getMessage());
			return null;
		}
	}

	// Saves the user's record ("user") with the member's arguments.
	private void saveUser(String name, Object... params) {
		try {
			// Sends the record under the key "user" after the p fields. Any failure is logged and
			// dropped, so callers get no sign that the save failed.
			post(name, "user", makeUserData(), params);
		} catch (NetworkError e) {
			Log.e(TAG, e.getMessage());
		}
	}

	private String getUid() {
		// An empty uid goes out before getUserData has loaded a user.
		String id = (userInfo != null) ? userInfo.getId() : null;
		return (id != null) ? id : "";
	}

	// A String[] goes as a JSON array, a purchase as its own JSON, another object as the JSON of
	// its public fields.
	private String toParam(Object p) {
		// For example, {"a","b"} is sent as ["a","b"].
		if(p instanceof String[]) {
			JSONArray array = new JSONArray();
			for(String s : (String[]) p) {
				array.put(s);
			}
			return array.toString();
		}
		// A billing Purchase is sent as the JSON the billing library holds for it.
		if(p instanceof Purchase) {
			return ((Purchase) p).getOriginalJson();
		}
		// Primitive arguments arrive boxed. A null goes as the text "null", because p is an
		// Object.
		if(p == null || p instanceof String || p instanceof Number || p instanceof Boolean) {
			return String.valueOf(p);
		}
		// Any other object, such as a design, info or data class, is flattened by toJson with one
		// level of nesting.
		return String.valueOf(toJson(p, true));
	}

	// Public instance fields holding text, numbers or booleans; with bNested, also one level of
	// the fields that hold a design, info or data object (a comment's data, a design's platform).
	private JSONObject toJson(Object o, boolean bNested) {
		JSONObject json = new JSONObject();
		// getFields lists public fields only, inherited ones included, so private state never
		// leaves the device.
		for(Field f : o.getClass().getFields()) {
			if(Modifier.isStatic(f.getModifiers())) {
				continue;
			}
			try {
				// Primitive fields come back boxed, so an int field is taken as a Number.
				Object v = f.get(o);
				if(v instanceof String || v instanceof Number || v instanceof Boolean) {
					json.put(f.getName(), v);
				} else if(bNested && v != null && v.getClass().getSimpleName().matches(".*(Design|Info|Data)")) {
					json.put(f.getName(), toJson(v, false));
				}
			} catch (IllegalAccessException | JSONException e) {
				e.printStackTrace();
			}
		}
		return json;
	}

	private static String toText(Object v) {
		// Numbers become their text, e.g. 42 gives "42". JSONObject.NULL counts as absent.
		return (v == null || v == JSONObject.NULL) ? null : String.valueOf(v);
	}

	private static boolean toBool(Object v) {
		// Only a Boolean true or the exact text "true" counts as true. "1", "yes" or a refusal all
		// give false.
		return (v instanceof Boolean) ? (Boolean) v : "true".equals(toText(v));
	}

	private static long toLong(Object v) throws NetworkError {
		try {
			// A refusal reaches Long.parseLong(null), which throws NumberFormatException, so it
			// surfaces as a NetworkError. A decimal Number such as 2.9 is truncated to 2.
			return (v instanceof Number) ? ((Number) v).longValue() : Long.parseLong(toText(v));
		} catch (NumberFormatException e) {
			throw new NetworkError("not a number : " + v);
		}
	}

	private static JSONArray toArray(Object v) {
		// Anything but an array, refusals included, gives an empty array, so methods that build
		// lists return empty lists.
		return (v instanceof JSONArray) ? (JSONArray) v : new JSONArray();
	}

	private static JSONObject toObject(Object v) {
		return (v instanceof JSONObject) ? (JSONObject) v : null;
	}

	private static String[] toStrings(Object v) {
		// Unlike toArray, this returns null for a refusal, which lets callers substitute their own
		// defaults.
		if(!(v instanceof JSONArray)) {
			return null;
		}
		JSONArray array = (JSONArray) v;
		String[] res = new String[array.length()];
		for(int i = 0; i < res.length; i++) {
			res[i] = array.optString(i);
		}
		return res;
	}

	private static ArrayList<RankingData> toRankingList(Object v) {
		JSONArray array = toArray(v);
		ArrayList<RankingData> list = new ArrayList<>();
		for(int i = 0; i < array.length(); i++) {
			// Each entry is the text row that RankingData parses itself.
			list.add(new RankingData(array.optString(i)));
		}
		return list;
	}

	private static RankingData toRanking(Object v) {
		String raw = toText(v);
		// An empty or missing answer means there is no ranking row for the user.
		return (raw == null || raw.isEmpty()) ? null : new RankingData(raw);
	}

	private ArrayList<PlatformInfo> toPlatformList(JSONArray array) throws JSONException {
		ArrayList<PlatformInfo> list = new ArrayList<>();
		// A null array, which is what optJSONArray returns for a missing key, gives an empty list.
		// An entry that is not an object throws JSONException to the caller.
		for(int i = 0; array != null && i < array.length(); i++) {
			list.add(new PlatformInfo(array.getJSONObject(i)));
		}
		return list;
	}

	// The user's record, in the order UserInfo.setData reads it back.
	private String makeUserData() {
		// With no user loaded, an empty record is sent.
		if(userInfo == null) {
			return "";
		}
		// Values are joined by plain concatenation, so a null field becomes "null". Any change in
		// the number of fields here must be matched where UserInfo.setData splits the record.
		return userInfo.gmail + "||" + userInfo.phoneNumber + "||" + userInfo.version + "||" + userInfo.totalAdCnt
				+ "||" + userInfo.eggTotal + "||" + userInfo.makeEggList() + "||" + userInfo.eggHatchTime
				+ "||" + userInfo.makeCouponList() + "||" + userInfo.eggRecord + "||" + userInfo.getEggStartTime()
				+ "||" + userInfo.name + "||" + userInfo.country + "||" + userInfo.getIp();
	}

	/*********************************
	 *  network state
	 *********************************/

	public boolean checkNetwork(Context context) {
		// A missing ConnectivityManager and no active network both read as offline. isConnected
		// also rules out a network that is still connecting.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = (cm != null) ? cm.getActiveNetworkInfo() : null;
		return info != null && info.isConnected();
	}

	/**
	 * The network-error dialog; with bFinish its button ends the app.
	 */
	public void showNetworkError(final boolean bFinish, String where) {
		Log.e(TAG, "showNetworkError : " + where);
		// The button closes the app only when bFinish is set; otherwise it just dismisses the
		// dialog.
		mainController.showDialog(R.string.str_network_error_title, R.string.str_network_error_body, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(bFinish) {
					mainController.finish();
				}
			}
		});
	}

	/**
	 * Another device signed in with this account: the dialog's button ends this one.
	 */
	public void showDuplicationLogin(final String etc) {
		// etc is handed to finish on the closing path.
		mainController.showDialog(R.string.login_duplicate_title, R.string.str_duplicate_user, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mainController.finish(etc);
			}
		});
	}

	/*********************************
	 *  defines, lists, time
	 *********************************/

	/**
	 * Loads the defines from Define.initServerUrl. They name the game server (serverUrl) and the
	 * other apps of the down-and-ruby list; Define.setDefine reads the rest.
	 */
	public boolean getDefine(boolean bTest) throws NetworkError {
		// bTest goes as p0, the text "true" or "false". A refusal returns false, while transport
		// failures still throw.
		JSONObject json = toObject(request("getDefine", bTest));
		if(json == null) {
			return false;
		}
		try {
			// serverUrl is set before anything else, so it is already in place even if a later key
			// is missing and this method throws.
			Define.serverUrl = json.getString("serverUrl");
			Define.setDefine(json, mainController);

			JSONArray array = json.getJSONArray("otherAppDesignList");
			// Both lists are replaced before the designs are built, so a reload does not append to
			// the previous load.
			Define.otherAppDesignList = new ArrayList<>();
			OtherAppDesign.packageNameList = new ArrayList<>();
			for(int i = 0; i < array.length(); i++) {
				Define.otherAppDesignList.add(new OtherAppDesign(array.getJSONObject(i)));
			}
		} catch (JSONException e) {
			// A missing key or wrong type aborts the load as a NetworkError. By then serverUrl,
			// and possibly Define.setDefine, have already been applied.
			throw new NetworkError("getDefine : " + e);
		}
		return true;
	}

	/**
	 * The shop's designs, read before the billing manager starts.
	 */
	public void getShopListPhp() {
		// The lists are emptied before the request, so a failed load leaves empty shop lists
		// rather than the previous ones.
		Define.shopGoldList = new ArrayList<>();
		Define.shopRubyList = new ArrayList<>();
		Define.shopSpecialList = new ArrayList<>();
		Define.shopPassList = new ArrayList<>();
		Define.otherShopDesignList = new ArrayList<>();

		JSONObject json = toObject(call("getShopListPhp"));
		// Having no answer here is fatal: the dialog's button ends the app.
		if(json == null) {
			showNetworkError(true, "getShopListPhp");
			return;
		}
		try {
			JSONArray array = json.getJSONArray("shopGoldList");
			for(int i = 0; i < array.length(); i++) {
				Define.shopGoldList.add(new ShopDesignGold(array.getJSONObject(i)));
			}
			array = json.getJSONArray("shopRubyList");
			for(int i = 0; i < array.length(); i++) {
				Define.shopRubyList.add(new ShopDesignRuby(array.getJSONObject(i)));
			}
			array = json.getJSONArray("shopSpecialList");
			for(int i = 0; i < array.length(); i++) {
				Define.shopSpecialList.add(new ShopDesignSpecial(array.getJSONObject(i)));
			}
			array = json.getJSONArray("shopPassList");
			for(int i = 0; i < array.length(); i++) {
				Define.shopPassList.add(new ShopDesignPass(array.getJSONObject(i)));
			}
			array = json.getJSONArray("otherShopDesignList");
			for(int i = 0; i < array.length(); i++) {
				Define.otherShopDesignList.add(new OtherShopDesign(array.getJSONObject(i)));
			}
			Define.shopRubyEvent = json.optBoolean("shopRubyEvent");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * What the game needs once signed in: the partner platforms and send apps, payment history,
	 * the special event and the lucky pocket.
	 */
	public void getFirstRequestPhp() {
		JSONObject json = toObject(call("getFirstRequestPhp"));
		// As with the shop list, having no answer ends the app.
		if(json == null) {
			showNetworkError(true, "getFirstRequestPhp");
			return;
		}
		try {
			// optJSONArray makes each platform key optional; an absent key means an empty list.
			platformUrlsEl = toPlatformList(json.optJSONArray("platformUrlsEl"));
			platformUrlsGostop = toPlatformList(json.optJSONArray("platformUrlsGostop"));
			platformUrlsTank = toPlatformList(json.optJSONArray("platformUrlsTank"));
			platformUrlsPoker = toPlatformList(json.optJSONArray("platformUrlsPoker"));
			platformUrlsOmok = toPlatformList(json.optJSONArray("platformUrlsOmok"));
			platformUrlsJang = toPlatformList(json.optJSONArray("platformUrlsJang"));
			platformUrlsOcean = toPlatformList(json.optJSONArray("platformUrlsOcean"));
			platformUrlsDunpang = toPlatformList(json.optJSONArray("platformUrlsDunpang"));
			platformUrlsGtd = toPlatformList(json.optJSONArray("platformUrlsGtd"));

			// AppInfo reads the platform lists above, so they come first.
			appInfoList = new ArrayList<>();
			// Unlike the platform keys, appInfoList is required. Without it the method stops here,
			// and the payment and event data below are not read.
			JSONArray array = json.getJSONArray("appInfoList");
			for(int i = 0; i < array.length(); i++) {
				appInfoList.add(new AppInfo(array.getJSONObject(i), mainController));
			}

			// A missing history counts as "no", i.e. a user who has not paid.
			get_history_payment = json.optString("get_history_payment", "no");
			noLoadAdId = json.optBoolean("noLoadAdId");

			bSpecialEvent = json.optBoolean("bSpecialEvent");
			// Event details are read only when the flag is true; otherwise the previous event
			// fields stay as they were.
			if(bSpecialEvent) {
				eventDate = new EventDate(json.getString("eventDate"), mainController);
				get_special_event_type = json.getString("get_special_event_type");
				get_special_event_img_name = new EventImageName(json.getJSONObject("get_special_event_img_name"));

				specialEventGameList = new ArrayList<>();
				array = json.getJSONArray("specialEventGameList");
				for(int i = 0; i < array.length(); i++) {
					specialEventGameList.add(array.getString(i));
				}
				specialEventGachaInfoList = new ArrayList<>();
				array = json.getJSONArray("specialEventGachaInfoList");
				for(int i = 0; i < array.length(); i++) {
					specialEventGachaInfoList.add(new EventGachaHelpDesign(array.getJSONObject(i)));
				}
				eventShopDesignList = new ArrayList<>();
				array = json.getJSONArray("eventShopDesignList");
				for(int i = 0; i < array.length(); i++) {
					EventShopDesign design = new EventShopDesign(array.getJSONObject(i));
					// Each design is given the controller after construction, because its
					// constructor takes only the JSON.
					design.mainController = mainController;
					eventShopDesignList.add(design);
				}
				specialEventSendInfo = new EventSendInfo(json.getJSONObject("specialEventSendInfo"));
				eventMoneyInfo.setEventMoney(json.getLong("eventMoney"));
				eventMoneyInfo.setTodayEventMoney(json.getLong("todayEventMoney"));
			}

			bLuckyPocket = json.optBoolean("bLuckyPocket");
			// Lucky-pocket details, like the event ones, are read only when the flag is set.
			if(bLuckyPocket) {
				get_lucky_pocket_type = json.getString("get_lucky_pocket_type");
				luckyPocketMileage = new LuckyPocketMileage(json.getString("luckyPocketMileage"), mainController);
				luckyPocketSendInfo = new LuckyPocketSendInfo(json.getJSONArray("luckyPocketSendInfo"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Server time in ms, handed to act as its "timestamp" tag (null when it could not be had).
	 * Runs on a thread of its own, since act may sleep and retry.
	 */
	public void getServerTime(final Act act) {
		// A new thread is started for each call, so act.run also runs off the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String timestamp = toText(call("getServerTime"));
				// Only the first successful answer is stored as Define.initTimestamp; later calls
				// leave it alone.
				if(timestamp != null && Define.initTimestamp == 0) {
					Define.initTimestamp = Long.parseLong(timestamp);
				}
				// The tag is set even when the time is null, so act must handle a missing
				// timestamp.
				act.putTag("timestamp", timestamp);
				act.run();
			}
		}).start();
	}

	/**
	 * {timestamp in ms, "yyyy-MM-dd", "HH:mm:ss", day of week (일..토)} in server time.
	 */
	public String[] requestServerTime() throws NetworkError {
		// Returns null when the server gives no array.
		return toStrings(request("requestServerTime"));
	}

	public long requestServerTimestamp() throws NetworkError {
		// A refusal throws, through toLong.
		return toLong(request("requestServerTimestamp"));
	}

	public String requestVersionValidation() {
		try {
			// The app's version goes as the extra field "version". Any network failure returns
			// null, the same as a refusal.
			return toText(post("requestVersionValidation", "version", Define.versionName, new Object[0]));
		} catch (NetworkError e) {
			return null;
		}
	}

	/*********************************
	 *  account
	 *********************************/

	public String checkValue(String id, String email, String idKey, String emailKey, String adidKey, String adid) throws NetworkError {
		return toText(request("checkValue", id, email, idKey, emailKey, adidKey, adid));
	}

	public String checkChangeAccount(String id, String adid) throws NetworkError {
		return toText(request("checkChangeAccount", id, adid));
	}

	public String getDeviceInfo(String id) throws NetworkError {
		return toText(request("getDeviceInfo", id));
	}

	/**
	 * Only an explicit true means the IP is already in use.
	 */
	public boolean duplicateIP(String ip) throws NetworkError {
		return toBool(request("duplicateIP", ip));
	}

	public String requestNewID(String ip) throws NetworkError {
		return toText(request("requestNewID", ip));
	}

	public String requestUserDataFromEmail(String email) throws NetworkError {
		return toText(request("requestUserDataFromEmail", email));
	}

	public String requestUserDataFromPhone(String adid) throws NetworkError {
		return toText(request("requestUserDataFromPhone", adid));
	}

	/**
	 * Loads the user of this id into userInfo.
	 */
	public void getUserData(String id) throws NetworkError {
		// A refusal or a missing value throws. userInfo is replaced only after the data arrives,
		// so a failure keeps the previous user.
		String data = toText(request("getUserData", id));
		if(data == null) {
			throw new NetworkError("getUserData : no user " + id);
		}
		// Replacing userInfo changes the uid that every later request carries.
		userInfo = new UserInfo(mainController);
		userInfo.setData(id, data);
	}

	public void get_user_game_id(UserInfo info) {
		// info is sent as the JSON of its public fields. With no answer, info is left unchanged.
		String data = toText(call("get_user_game_id", info));
		if(data != null) {
			info.set_User_GameID_Data(data);
		}
	}

	public void updateNewCount() throws NetworkError {
		request("updateNewCount");
	}

	public void updateRunCount() throws NetworkError {
		request("updateRunCount");
	}

	public void updateRunCount(String preId) throws NetworkError {
		request("updateRunCount", preId);
	}

	/**
	 * Saves the user's record (eggs, coupons, name...) with a line of history.
	 */
	public void updateUserData(String history) {
		// Sent with the record under "user" and history as p0; failures are only logged.
		saveUser("updateUserData", history);
	}

	public void putUserData(String etc) {
		saveUser("putUserData", etc);
	}

	public void updateOnlyEtc(String etc, String memo) {
		// Sends etc and memo without the user's record.
		call("updateOnlyEtc", etc, memo);
	}

	public void updateHackingUser(String msg) throws NetworkError {
		request("updateHackingUser", msg);
	}

	public String getBlockUser(String id) throws NetworkError {
		return toText(request("getBlockUser", id));
	}

	public boolean checkAdmin() {
		// No answer counts as not admin.
		return toBool(call("checkAdmin"));
	}

	public String getIdFromAdId() throws NetworkError {
		return toText(request("getIdFromAdId"));
	}

	public void sendErrorLog(String log) {
		call("sendErrorLog", log);
	}

	public void sendErrorLog(String log, String etc) {
		call("sendErrorLog", log, etc);
	}

	public void sendProcessList(String names, String services) throws NetworkError {
		request("sendProcessList", names, services);
	}

	public void putAllAppList(String names) {
		call("putAllAppList", names);
	}

	public void putEmulatorHistory() {
		call("putEmulatorHistory");
	}

	public void putMacroHistory(String packageName) {
		call("putMacroHistory", packageName);
	}

	public void putMacroUser(Egg egg) {
		call("putMacroUser", egg);
	}

	public void updateMacroTouch(String msg) {
		call("updateMacroTouch", msg);
	}

	public void updateLocation(double latitude, double longitude) {
		call("updateLocation", latitude, longitude);
	}

	public void sendPayLog() {
		call("sendPayLog");
	}

	/*********************************
	 *  balances and tickets
	 *********************************/

	public long getUserGold() throws NetworkError {
		return toLong(request("getUserGold"));
	}

	public long getUserRuby() throws NetworkError {
		return toLong(request("getUserRuby"));
	}

	public long getUserBp() throws NetworkError {
		return toLong(request("getUserBp"));
	}

	public long getPangTicket() throws NetworkError {
		return toLong(request("getPangTicket"));
	}

	public long getFlyTicket() throws NetworkError {
		return toLong(request("getFlyTicket"));
	}

	public long getBirdTicket() throws NetworkError {
		return toLong(request("getBirdTicket"));
	}

	public long getJumpTicket() throws NetworkError {
		return toLong(request("getJumpTicket"));
	}

	public long getSlidingTicket() throws NetworkError {
		return toLong(request("getSlidingTicket"));
	}

	// Each increase answers the new balance. A refused spend changes nothing, so the balance
	// is read again.

	public long increaseGold(long value, String etc) throws NetworkError {
		// With a refusal, the balance comes from a fresh getUserGold, so the caller still receives
		// the current amount. A NetworkError from either request propagates.
		Object v = request("increaseGold", value, etc);
		return (v != null) ? toLong(v) : getUserGold();
	}

	public long increaseRuby(long value, String etc) throws NetworkError {
		Object v = request("increaseRuby", value, etc);
		return (v != null) ? toLong(v) : getUserRuby();
	}

	public long increaseBp(long value, String etc) throws NetworkError {
		Object v = request("increaseBp", value, etc);
		return (v != null) ? toLong(v) : getUserBp();
	}

	public long increasePangTicket(long value, String etc) throws NetworkError {
		Object v = request("increasePangTicket", value, etc);
		return (v != null) ? toLong(v) : getPangTicket();
	}

	public long increaseFlyTicket(long value, String etc) throws NetworkError {
		Object v = request("increaseFlyTicket", value, etc);
		return (v != null) ? toLong(v) : getFlyTicket();
	}

	public long increaseBirdTicket(long value, String etc) throws NetworkError {
		Object v = request("increaseBirdTicket", value, etc);
		return (v != null) ? toLong(v) : getBirdTicket();
	}

	public long increaseJumpTicket(long value, String etc) throws NetworkError {
		Object v = request("increaseJumpTicket", value, etc);
		return (v != null) ? toLong(v) : getJumpTicket();
	}

	public long increaseSlidingTicket(long value, String etc) throws NetworkError {
		Object v = request("increaseSlidingTicket", value, etc);
		return (v != null) ? toLong(v) : getSlidingTicket();
	}

	public boolean enableGold(long gold) throws NetworkError {
		return toBool(request("enableGold", gold));
	}

	public boolean enableRuby(long ruby) throws NetworkError {
		return toBool(request("enableRuby", ruby));
	}

	public void saveRubyHistory(String date, long value, long result, String why) {
		// All three histories share saveHistory and its Define.rubyHistoryMax cap.
		saveHistory(FileHandler.PATH_RUBY_HISTORY, date, value, result, why);
	}

	public void saveGoldHistory(String date, long value, long result, String why) {
		saveHistory(FileHandler.PATH_GOLD_HISTORY, date, value, result, why);
	}

	public void saveBpHistory(String date, long value, long result, String why) {
		saveHistory(FileHandler.PATH_BP_HISTORY, date, value, result, why);
	}

	// Kept on the device for HistoryMenu: "date time||change||result||why" lines joined by "&",
	// the newest last, at most Define.rubyHistoryMax of them.
	private void saveHistory(String path, String date, long value, long result, String why) {
		ArrayList<String> list = new ArrayList<>();
		// The result of loadValue is used directly, so it must not be null; an empty text means
		// there is no history yet.
		String saved = mainController.fileHandler.loadValue(path);
		if(!saved.isEmpty()) {
			// split treats HistoryMenu.separator as a regular expression when it breaks the saved
			// text into lines.
			list.addAll(Arrays.asList(saved.split(HistoryMenu.separator)));
		}
		// saveRubyHistory(d, -500, 1200, "shop") appends the line "d||-500||1200||shop".
		list.add(date + "||" + value + "||" + result + "||" + why);
		// The oldest lines are removed from the front. With a cap of 100 and 100 lines saved,
		// adding one drops the first.
		while(list.size() > Define.rubyHistoryMax) {
			list.remove(0);
		}
		mainController.fileHandler.saveValue(path, TextUtils.join(HistoryMenu.separator, list));
	}

	/*********************************
	 *  games
	 *********************************/

	public boolean enablePang() throws NetworkError {
		return toBool(request("enablePang"));
	}

	public boolean enablePangAdEnter() throws NetworkError {
		return toBool(request("enablePangAdEnter"));
	}

	public boolean enableFly() throws NetworkError {
		return toBool(request("enableFly"));
	}

	public boolean enableFlyAdEnter() throws NetworkError {
		return toBool(request("enableFlyAdEnter"));
	}

	/**
	 * True while pang is closed for its ranking reset; the notice's button runs stopAct.
	 */
	public boolean blockPang(final Act stopAct) throws NetworkError {
		// When the server says pang is open, no notice is shown.
		if(!toBool(request("blockPang"))) {
			return false;
		}
		PopAct ok = new PopAct(mainController) {
			@Override
			public void run() {
				// super.run runs first, then the caller's stop action, when one is given.
				super.run();
				if(stopAct != null) {
					stopAct.run();
				}
			}
		};
		// The notice text is picked from Define by language, with an empty title.
		mainController.menuController.showPop("", Define.isKR() ? Define.pangInitKR : Define.pangInitEN, ok, null, false, null);
		return true;
	}

	/**
	 * {ruby needed, gold given}.
	 */
	public long[] getPangRubyToGold() throws NetworkError {
		// Missing entries read as 0, so a refusal gives {0, 0}.
		JSONArray array = toArray(request("getPangRubyToGold"));
		return new long[] {array.optLong(0), array.optLong(1)};
	}

	public long[] getFlyRubyToGold() throws NetworkError {
		JSONArray array = toArray(request("getFlyRubyToGold"));
		return new long[] {array.optLong(0), array.optLong(1)};
	}

	public String checkEventPang() throws NetworkError {
		return toText(request("checkEventPang"));
	}

	public String checkEventFly() throws NetworkError {
		return toText(request("checkEventFly"));
	}

	public String checkEventEgg() throws NetworkError {
		return toText(request("checkEventEgg"));
	}

	public String[] checkEventPangReward() throws NetworkError {
		return toStrings(request("checkEventPangReward"));
	}

	public String[] getPangPreScore() throws NetworkError {
		return toStrings(request("getPangPreScore"));
	}

	/**
	 * The golden egg table while its event runs, empty otherwise.
	 */
	public ArrayList<ProbEntity> eventEggDouble() {
		// A refusal gives an empty array, which Define.setEggProb receives as is.
		return Define.setEggProb(toArray(call("eventEggDouble")));
	}

	public void checkCountDaily(String tag) {
		call("checkCountDaily", tag);
	}

	public void checkDailyReward() {
		call("checkDailyReward");
	}

	public void putGameOrderScore(String tag, int count, int score) {
		call("putGameOrderScore", tag, count, score);
	}

	public String getGameOrder() throws NetworkError {
		return toText(request("getGameOrder"));
	}

	public HashMap<String, String> getGameState() throws NetworkError {
		// Every key's value is stored as text through optString. A refusal or a non-object answer
		// gives an empty map.
		JSONObject json = toObject(request("getGameState"));
		HashMap<String, String> map = new HashMap<>();
		if(json != null) {
			Iterator<String> keys = json.keys();
			while(keys.hasNext()) {
				String key = keys.next();
				map.put(key, json.optString(key));
			}
		}
		return map;
	}

	public int getAdCnt(int type) throws NetworkError {
		// The long is narrowed to int, and a refusal throws.
		return (int) toLong(request("getAdCnt", type));
	}

	public void putHistoryAD(int adType) {
		call("putHistoryAD", adType);
	}

	public void putDetailsPointFly(long disPoint, long candyPoint, long goldPoint, long goldCnt, long res) {
		call("putDetailsPointFly", disPoint, candyPoint, goldPoint, goldCnt, res);
	}

	public void putWebPauseEtc(String tag) {
		call("putWebPauseEtc", tag);
	}

	public String getOmokUrl() throws NetworkError {
		return toText(request("getOmokUrl"));
	}

	public String getJangUrl() throws NetworkError {
		return toText(request("getJangUrl"));
	}

	public String getDunUrl() throws NetworkError {
		return toText(request("getDunUrl"));
	}

	public String getSlidingUrl() throws NetworkError {
		return toText(request("getSlidingUrl"));
	}

	public String getJumpUrl() throws NetworkError {
		return toText(request("getJumpUrl"));
	}

	public boolean isAdult() throws NetworkError {
		return toBool(request("isAdult"));
	}

	public void putAdultSuccess() {
		call("putAdultSuccess");
	}

	/*********************************
	 *  ranking
	 *********************************/

	/**
	 * nowDate is requestServerTime's answer; ranking is closed on Define.rankBlockDay from
	 * rankBlockStart to rankBlockEnd.
	 */
	public boolean enableRanking(String[] nowDate) {
		// A missing or short time, or no configured block day, means ranking stays open.
		if(nowDate == null || nowDate.length < 4 || Define.rankBlockDay == null) {
			return true;
		}
		// nowDate[2] is HH:mm:ss, so a plain string comparison orders the times. With start
		// "04:00:00" and end "05:00:00", "04:30:00" is blocked, while "05:00:00" is not, because
		// the end is exclusive.
		boolean bBlock = nowDate[3].equals(Define.rankBlockDay)
				&& nowDate[2].compareTo(Define.rankBlockStart) >= 0 && nowDate[2].compareTo(Define.rankBlockEnd) < 0;
		return !bBlock;
	}

	public RankingData putRankingEgg(long record) throws NetworkError {
		// The answer is the user's row as text; an empty or refused answer gives null.
		return toRanking(request("putRankingEgg", record));
	}

	public RankingData putRankingPang(long score, String rankScore) throws NetworkError {
		return toRanking(request("putRankingPang", score, rankScore));
	}

	public RankingData putRankingFly(long score, String comment) throws NetworkError {
		return toRanking(request("putRankingFly", score, comment));
	}

	public RankingData putRankingBird(long record, int teamCategory, String teamInfo) throws NetworkError {
		return toRanking(request("putRankingBird", record, teamCategory, teamInfo));
	}

	public ArrayList<RankingData> getPangRanking() throws NetworkError {
		// A refusal gives an empty list; a transport failure throws.
		return toRankingList(request("getPangRanking"));
	}

	public ArrayList<RankingData> getEggRanking() throws NetworkError {
		return toRankingList(request("getEggRanking"));
	}

	public ArrayList<RankingData> getWalkRanking() throws NetworkError {
		return toRankingList(request("getWalkRanking"));
	}

	public ArrayList<RankingData> getEldoRanking() throws NetworkError {
		return toRankingList(request("getEldoRanking"));
	}

	public ArrayList<RankingData> getOmokRanking() throws NetworkError {
		return toRankingList(request("getOmokRanking"));
	}

	public ArrayList<RankingData> getDunRanking() throws NetworkError {
		return toRankingList(request("getDunRanking"));
	}

	public ArrayList<RankingData> getSlidingRanking() throws NetworkError {
		return toRankingList(request("getSlidingRanking"));
	}

	public ArrayList<RankingData> getJangRanking() throws NetworkError {
		return toRankingList(request("getJangRanking"));
	}

	public ArrayList<RankingData> getJumpRanking() throws NetworkError {
		return toRankingList(request("getJumpRanking"));
	}

	public ArrayList<RankingData> getFlyRanking() throws NetworkError {
		return toRankingList(request("getFlyRanking"));
	}

	public ArrayList<RankingData> getBirdRanking() throws NetworkError {
		return toRankingList(request("getBirdRanking"));
	}

	public RankingData getMyPangRanking() throws NetworkError {
		return toRanking(request("getMyPangRanking"));
	}

	public RankingData getMyEggRanking() throws NetworkError {
		return toRanking(request("getMyEggRanking"));
	}

	public RankingData getMyWalkRanking() throws NetworkError {
		return toRanking(request("getMyWalkRanking"));
	}

	public RankingData getMyEldoRanking(String eldoId) throws NetworkError {
		return toRanking(request("getMyEldoRanking", eldoId));
	}

	public RankingData getMyOmokRanking() throws NetworkError {
		return toRanking(request("getMyOmokRanking"));
	}

	public RankingData getMyDunRanking() throws NetworkError {
		return toRanking(request("getMyDunRanking"));
	}

	public RankingData getMySlidingRanking() throws NetworkError {
		return toRanking(request("getMySlidingRanking"));
	}

	public RankingData getMyJangRanking() throws NetworkError {
		return toRanking(request("getMyJangRanking"));
	}

	public RankingData getMyJumpRanking() throws NetworkError {
		return toRanking(request("getMyJumpRanking"));
	}

	public RankingData getMyFlyRanking() throws NetworkError {
		return toRanking(request("getMyFlyRanking"));
	}

	public RankingData getMyBirdRanking() throws NetworkError {
		return toRanking(request("getMyBirdRanking"));
	}

	// Each ranking's next reset as server time in ms, or null when it could not be had.

	public String getEldoRankingTime() {
		return toText(call("getEldoRankingTime"));
	}

	public String getPangRankingTime() {
		return toText(call("getPangRankingTime"));
	}

	public String getDunRankingTime() {
		return toText(call("getDunRankingTime"));
	}

	public String getEggRankingTime() {
		return toText(call("getEggRankingTime"));
	}

	public String getWalkRankingTime() {
		return toText(call("getWalkRankingTime"));
	}

	public String getOmokRankingTime() {
		return toText(call("getOmokRankingTime"));
	}

	public String getJangRankingTime() {
		return toText(call("getJangRankingTime"));
	}

	public String getSlidingRankingTime() {
		return toText(call("getSlidingRankingTime"));
	}

	public String getJumpRankingTime() {
		return toText(call("getJumpRankingTime"));
	}

	public String getFlyRankingTime() {
		return toText(call("getFlyRankingTime"));
	}

	public String getBirdRankingTime() {
		return toText(call("getBirdRankingTime"));
	}

	public void changeRankingName() {
		call("changeRankingName");
	}

	/**
	 * Shows a ranking page (Eldorado or tower) in the activity's web view.
	 */
	public void viewRankingData(final String url) {
		// The WebView must be touched on the UI thread, so the load is posted there. url is final
		// so the inner class can use it.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.webView.loadUrl(url);
				activity.webView.setVisibility(android.view.View.VISIBLE);
			}
		});
	}

	// Pending ranking rewards: "none", or a row reward.Reward reads; null when unanswered.

	public String getReward() {
		return toText(call("getReward"));
	}

	public String getPangReward() {
		return toText(call("getPangReward"));
	}

	public String getOmokReward() {
		return toText(call("getOmokReward"));
	}

	public String getDunpangReward() {
		return toText(call("getDunpangReward"));
	}

	public String getEldoReward(String eldoId) {
		return toText(call("getEldoReward", eldoId));
	}

	public String getEldoIdList() {
		String res = toText(call("getEldoIdList"));
		// Returns empty text, not null, when there is no answer.
		return (res != null) ? res : "";
	}

	/*********************************
	 *  mail, attendance, roulette
	 *********************************/

	public ArrayList<RewardData> getMailList(MainController mc) {
		// Each array entry is a text row that RewardData parses. A refusal gives an empty mail
		// list.
		JSONArray array = toArray(call("getMailList"));
		ArrayList<RewardData> list = new ArrayList<>();
		for(int i = 0; i < array.length(); i++) {
			list.add(new RewardData(array.optString(i), mc));
		}
		return list;
	}

	public int getRewardCnt(MainController mc) {
		Object v = call("getRewardCnt");
		// Non-numeric or missing answers count as zero rewards.
		return (v instanceof Number) ? ((Number) v).intValue() : 0;
	}

	/**
	 * Takes one mail's reward; answers the new balance of its currency.
	 */
	public long updateReward(RewardData rewardData) throws NetworkError {
		// rewardData is sent as its public fields, and a refusal throws through toLong.
		return toLong(request("updateReward", rewardData));
	}

	/**
	 * Takes every mail: "resGold~getGold:resRuby~getRuby:resBp~getBp".
	 */
	public String updateRewardAll() throws NetworkError {
		return toText(request("updateRewardAll"));
	}

	public void putRewardMail(String type, long value, String why) {
		call("putRewardMail", type, value, why);
	}

	public void putRewardMailHpp(long value, String type, String why) {
		call("putRewardMailHpp", value, type, why);
	}

	public void cheatPutReward() {
		call("cheatPutReward");
	}

	public ArrayList<AttendDesign> getAttendList(MainController mc) {
		JSONArray array = toArray(call("getAttendList"));
		ArrayList<AttendDesign> list = new ArrayList<>();
		// A non-object entry stops the list there, and the entries built so far are returned.
		try {
			for(int i = 0; i < array.length(); i++) {
				list.add(new AttendDesign(array.getJSONObject(i), mc));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * "count:canReceive", e.g. "5:true".
	 */
	public String checkAttend(int size) {
		String res = toText(call("checkAttend", size));
		// With no answer, the default reads as zero attendances and nothing to receive.
		return (res != null) ? res : "0:false";
	}

	public void countAttend() {
		call("countAttend");
	}

	public int checkAttendCnt() {
		Object v = call("checkAttendCnt");
		return (v instanceof Number) ? ((Number) v).intValue() : 0;
	}

	public JSONObject getRouletteDesign() throws NetworkError {
		JSONObject json = toObject(request("getRouletteDesign"));
		// Unlike most readers here, this one treats a refusal as an error.
		if(json == null) {
			throw new NetworkError("getRouletteDesign");
		}
		return json;
	}

	public String getRouletteResult() {
		return toText(call("getRouletteResult"));
	}

	public String getRouletteTime() {
		return toText(call("getRouletteTime"));
	}

	public String getRoulettePassTime() throws NetworkError {
		return toText(request("getRoulettePassTime"));
	}

	public void putRouletteResult(RouletteDesign design, String result) throws NetworkError {
		// design is sent as its public fields, next to the result text.
		request("putRouletteResult", design, result);
	}

	/*********************************
	 *  comment, chat
	 *********************************/

	public String getCommentNotice(String tag) throws NetworkError {
		return toText(request("getCommentNotice", tag));
	}

	public String getComment(int page, String tag) throws NetworkError {
		return toText(request("getComment", page, tag));
	}

	public String getCommentCnt(String tag) throws NetworkError {
		return toText(request("getCommentCnt", tag));
	}

	public String getCommentDayCnt(String tag) throws NetworkError {
		return toText(request("getCommentDayCnt", tag));
	}

	public String getCommentReply(CommentData data, String tag) throws NetworkError {
		// data is sent as its public fields, with nested ones one level deep.
		return toText(request("getCommentReply", data, tag));
	}

	public void putComment(String tag, String comment) throws NetworkError {
		request("putComment", tag, comment);
	}

	public void putCommentReply(CommentData data, String tag, String comment) throws NetworkError {
		request("putCommentReply", data, tag, comment);
	}

	public String isCommentLike(CommentItem item, String tag) {
		String res = toText(call("isCommentLike", item, tag));
		// Returns empty text when there is no answer.
		return (res != null) ? res : "";
	}

	public void putCommentLike(CommentItem item, String like, String tag) {
		call("putCommentLike", item, like, tag);
	}

	public void removeComment(CommentItem item, String tag) throws NetworkError {
		request("removeComment", item, tag);
	}

	public void removeCommentClear(CommentItem item, String tag) throws NetworkError {
		request("removeCommentClear", item, tag);
	}

	public void discountComment(CommentData data, String tag) throws NetworkError {
		request("discountComment", data, tag);
	}

	public void commentBlock(String id, String comment) {
		call("commentBlock", id, comment);
	}

	public boolean isCommentBlock() {
		return toBool(call("isCommentBlock"));
	}

	public JSONArray requestPreChat(String type, boolean bCountry) throws NetworkError {
		// A refusal gives an empty array.
		return toArray(request("requestPreChat", type, bCountry));
	}

	public void sendChat(String msg, String img, String type) throws NetworkError {
		request("sendChat", msg, img, type);
	}

	/*********************************
	 *  name, profile, invite, coupon, walk
	 *********************************/

	public String requestSameName(String name) {
		return toText(call("requestSameName", name));
	}

	public String putNameToServer(String code) {
		return toText(call("putNameToServer", code));
	}

	public String getProfile() {
		String charNum = toText(call("getProfile"));
		// Falls back to character "1" when there is no answer.
		return (charNum != null) ? charNum : "1";
	}

	public void putProfile(String charNum) {
		call("putProfile", charNum);
	}

	public String hasLink() {
		return toText(call("hasLink"));
	}

	public void putInviteLink(String link) {
		call("putInviteLink", link);
	}

	// Once the server has answered, the invite is settled: "end" stops InviteController sending it
	// again on the next start.
	public void putInviteComplete(String fromId) {
		try {
			// request also returns normally for a refusal, so "end" is saved whenever the server
			// answered at all, accepted or not. Only a NetworkError skips it.
			request("putInviteComplete", fromId);
			mainController.fileHandler.saveValue(FileHandler.PATH_INVITE_COMPLETE, "end");
		} catch (NetworkError e) {
			Log.e(TAG, e.getMessage());
		}
	}

	public int getInviteCnt() throws NetworkError {
		return (int) toLong(request("getInviteCnt"));
	}

	/**
	 * True when the number is used now; false for a used or unknown one.
	 */
	public boolean updateCouponUse(String number) throws NetworkError {
		// A refusal reads as false, the same as a used or unknown number.
		return toBool(request("updateCouponUse", number));
	}

	/**
	 * True when a coupon of this app waits for the user; its number and end date are kept.
	 */
	public boolean hasCoupon(String app) throws NetworkError {
		JSONObject json = toObject(request("hasCoupon", app));
		if(json == null) {
			return false;
		}
		// optString gives "" for a missing key, so after a success the coupon fields are never
		// null.
		couponNumber = json.optString("couponNumber");
		couponEndDate = json.optString("couponEndDate");
		return true;
	}

	public int requestWalkData() {
		Object v = call("requestWalkData");
		// Reports 0 steps when there is no answer.
		return (v instanceof Number) ? ((Number) v).intValue() : 0;
	}

	/**
	 * Saves the step count; answers the count the server keeps.
	 */
	public int updateWalkData(int count) {
		Object v = call("updateWalkData", count);
		// Without a numeric answer, the local count is returned unchanged, so the caller keeps its
		// own value.
		return (v instanceof Number) ? ((Number) v).intValue() : count;
	}

	public ArrayList<WalkData> requestWalkTarget() throws NetworkError {
		return toWalkList(request("requestWalkTarget"));
	}

	public ArrayList<WalkData> requestWalkRewardList() throws NetworkError {
		return toWalkList(request("requestWalkRewardList"));
	}

	/**
	 * One malformed entry fails the whole list as a NetworkError, and no partial list is returned.
	 * A refusal gives an empty list.
	 */
	private ArrayList<WalkData> toWalkList(Object v) throws NetworkError {
		JSONArray array = toArray(v);
		ArrayList<WalkData> list = new ArrayList<>();
		try {
			for(int i = 0; i < array.length(); i++) {
				list.add(new WalkData(array.getJSONObject(i)));
			}
		} catch (JSONException e) {
			throw new NetworkError("walk : " + e);
		}
		return list;
	}

	/*********************************
	 *  images, other apps, HPP, offerwalls, QR
	 *********************************/

	public ArrayList<ImageInfo> getImageInfos(String path) throws NetworkError {
		JSONArray array = toArray(request("getImageInfos", path));
		ArrayList<ImageInfo> list = new ArrayList<>();
		for(int i = 0; i < array.length(); i++) {
			// Entries that are not objects are skipped, and missing keys read as empty text.
			JSONObject json = array.optJSONObject(i);
			if(json == null) {
				continue;
			}
			ImageInfo info = new ImageInfo(json.optString("id"), json.optString("fileKor"), json.optString("fileEng"), json.optString("tag"));
			// The background colour is set separately, because the constructor takes only the four
			// other fields.
			info.setBgColor(json.optString("bgColor"));
			list.add(info);
		}
		return list;
	}

	public String getDownAndRubyStats() {
		return toText(call("getDownAndRubyStats"));
	}

	public String putDownAndRubyStats(OtherAppDesign design) {
		String res = toText(call("putDownAndRubyStats", design));
		// Returns empty text when there is no answer.
		return (res != null) ? res : "";
	}

	public String hppRequestData() {
		return toText(call("hppRequestData"));
	}

	public String hppUserStatusCheck(String why) {
		String res = toText(call("hppUserStatusCheck", why));
		return (res != null) ? res : "";
	}

	public String hppDownCheck(String why) {
		String res = toText(call("hppDownCheck", why));
		// Reports "0" when there is no answer.
		return (res != null) ? res : "0";
	}

	public void putHppUserStatus(String status, String why) {
		call("putHppUserStatus", status, why);
	}

	public void updateHppUserStatus(String why) {
		call("updateHppUserStatus", why);
	}

	public void putTapjoyReward(String type, int value) {
		call("putTapjoyReward", type, value);
	}

	public void qrCode_ad(String id, String platform, String stage, String bgwId) {
		call("qrCode_ad", id, platform, stage, bgwId);
	}

	/*********************************
	 *  eldorado
	 *********************************/

	public String getEldoradoIdApp(String id) throws NetworkError {
		return toText(request("getEldoradoIdApp", id));
	}

	public String getEldoradoIdGb(String eldoId, String id) throws NetworkError {
		return toText(request("getEldoradoIdGb", eldoId, id));
	}

	public String checkGbAccount(String id, String pass) throws NetworkError {
		return toText(request("checkGbAccount", id, pass));
	}

	public String getRecommendId(String id) throws NetworkError {
		return toText(request("getRecommendId", id));
	}

	public void putEldoradoGb(String eldoId, String pass) throws NetworkError {
		request("putEldoradoGb", eldoId, pass);
	}

	public void putEldoradoBgw(String id, String eldoId, String pass, String loginType, String etc) throws NetworkError {
		request("putEldoradoBgw", id, eldoId, pass, loginType, etc);
	}

	public void putEldoradoLoginHack(String adId, String id, String memoryId) throws NetworkError {
		request("putEldoradoLoginHack", adId, id, memoryId);
	}

	public void loginEldorado(String eldoId) throws NetworkError {
		request("loginEldorado", eldoId);
	}

	public void updateEldoradoAppPass(String eldoId, String pass) throws NetworkError {
		request("updateEldoradoAppPass", eldoId, pass);
	}

	/*********************************
	 *  send, pass, cloud, shop
	 *********************************/

	/**
	 * The user's name on a partner platform for this game ID, or "none".
	 */
	public String findUserInfo(String id, String dbName, String why) {
		String res = toText(call("findUserInfo", id, dbName, why));
		return (res != null) ? res : "none";
	}

	/**
	 * The platforms of an app on which this game ID exists, each with the user's name.
	 */
	public ArrayList<PlatformInfo> requestUserInfo(String id, String appName) {
		try {
			// A non-object entry throws JSONException inside toPlatformList. That becomes an empty
			// list here rather than a partial one.
			return toPlatformList(toArray(call("requestUserInfo", id, appName)));
		} catch (JSONException e) {
			return new ArrayList<>();
		}
	}

	public ArrayList<PlatformInfo> requestUserInfoEldorado(String id, String platform) {
		try {
			return toPlatformList(toArray(call("requestUserInfoEldorado", id, platform)));
		} catch (JSONException e) {
			return new ArrayList<>();
		}
	}

	public ArrayList<PlatformInfo> requestUserInfoGtd(String id) {
		try {
			return toPlatformList(toArray(call("requestUserInfoGtd", id)));
		} catch (JSONException e) {
			return new ArrayList<>();
		}
	}

	public String get_user_game_id_info(UserInfo info, String type) {
		String res = toText(call("get_user_game_id_info", info, type));
		return (res != null) ? res : "";
	}

	public String get_user_game_id_cnt(String gameId, String platform, String idCal, String pCal) {
		String res = toText(call("get_user_game_id_cnt", gameId, platform, idCal, pCal));
		// Reports "0" when there is no answer.
		return (res != null) ? res : "0";
	}

	public String get_user_select_game_id_info(UserInfo info, String idCal, String pCal, String gameId, String platform) {
		String res = toText(call("get_user_select_game_id_info", info, idCal, pCal, gameId, platform));
		return (res != null) ? res : "";
	}

	public void update_game_id(String gameId, String platform, String idCal, String pCal) {
		call("update_game_id", gameId, platform, idCal, pCal);
	}

	public void update_user_game_id(UserInfo info, String[] ids, String[] platforms) {
		// The String[] arguments go as JSON arrays, e.g. ids {"a","b"} as ["a","b"], and info as
		// its public fields.
		call("update_user_game_id", info, ids, platforms);
	}

	/**
	 * {"yes" when the user pays for a change, changes made, ruby per change}.
	 */
	public String[] getSendIdChange(String appName, String gameId, String newId) {
		String[] res = toStrings(call("getSendIdChange", appName, gameId, newId));
		// The default means no payment is needed, with zero changes and zero ruby.
		return (res != null) ? res : new String[] {"no", "0", "0"};
	}

	public void putSendIdChange(String[] idChange, String appName, String gameId, String platform) {
		call("putSendIdChange", idChange, appName, gameId, platform);
	}

	public long getTodayRubySendCnt() {
		Object v = call("getTodayRubySendCnt");
		// With no answer, the count reads as 0 sends today.
		return (v instanceof Number) ? ((Number) v).longValue() : 0;
	}

	/**
	 * Records a send before it is made; answers its index.
	 */
	public long putRubySendPre(long ruby, long bp, long gold, String id, String platformDB, String appName, String etc) {
		Object v = call("putRubySendPre", ruby, bp, gold, id, platformDB, appName, etc);
		// -1 means no index was recorded. sendRuby takes this index as its sendIdx.
		return (v instanceof Number) ? ((Number) v).longValue() : -1;
	}

	/**
	 * Sends ruby, BP and gold to the game ID on its platform: "ok" once delivered.
	 */
	public String sendRuby(String platformDB, String platformDBUrl, String platformRewardPhp, String id, long ruby, long bp, long gold, long sendIdx) {
		// Returns null when there is no answer, so anything other than "ok", null included, is not
		// a delivery.
		return toText(call("sendRuby", platformDB, platformDBUrl, platformRewardPhp, id, ruby, bp, gold, sendIdx));
	}

	public void putRubySendAfter(long ruby, long bp, long gold, String id, String platformDB, String appName, String etc) {
		call("putRubySendAfter", ruby, bp, gold, id, platformDB, appName, etc);
	}

	public String checkPassBought(String id, PlatformInfo info) {
		String res = toText(call("checkPassBought", id, info));
		return (res != null) ? res : "";
	}

	public String deletePass(String id, PlatformInfo info) {
		String res = toText(call("deletePass", id, info));
		// Reports "error" when there is no answer.
		return (res != null) ? res : "error";
	}

	public int getPassRuby() throws NetworkError {
		// The long is narrowed to int, and a refusal throws.
		return (int) toLong(request("getPassRuby"));
	}

	public void sendPass(PlatformInfo info, String id, String price, long ruby) {
		call("sendPass", info, id, price, ruby);
	}

	public int checkCloudPackageuser(String dbUrl, String cloudName, String id) {
		Object v = call("checkCloudPackageuser", dbUrl, cloudName, id);
		return (v instanceof Number) ? ((Number) v).intValue() : 0;
	}

	/**
	 * For "buy": {"already" or "ok", count bought}. For "menu": every special bought,
	 * "id|charNum|count".
	 */
	public String[] getHistoryPayment(ShopDesignRuby design, String type) {
		String[] res = toStrings(call("getHistoryPayment", design, type));
		// Only "buy" gets a default, {"", "0"}, which is neither "already" nor "ok". For "menu" a
		// refusal stays null, so callers must check for it.
		if(res == null && type.equals("buy")) {
			return new String[] {"", "0"};
		}
		return res;
	}

	/**
	 * A verified purchase: the server gives its reward. The purchase is consumed, balances
	 * read again, and a lucky pocket shows what it held.
	 */
	public void onPaymentSuccess(OrderData orderData, boolean needConsume, String type) throws NetworkError {
		// A refusal returns before anything changes: the purchase is not consumed and the balances
		// are not reloaded.
		Object v = request("onPaymentSuccess", orderData, needConsume, type);
		if(v == null) {
			return;
		}
		// From here on the user counts as paying, which turns off the interstitial.
		get_history_payment = "yes";
		// Consumption comes only after the server has accepted the purchase and granted its
		// reward.
		if(needConsume) {
			mainController.billingManager.consumePurchase(orderData);
		}
		// The balances are fetched again so the user view shows the rewarded amounts.
		mainController.getRuby();
		mainController.getGold();
		mainController.getBp();
		mainController.menuController.mainMenu.userView.refresh();

		// Only an answer object holding "RESULT" is a lucky pocket; other products stop here.
		JSONObject json = toObject(v);
		if(json != null && json.has("RESULT")) {
			LuckyPocketResultDesign design = new LuckyPocketResultDesign(json);
			// The 543x702 effect is centred on the 720x1280 screen and played once.
			if(orderData.productId.equals(Define.luckyPocketEldo)) {
				luckyPocketMileage.setEldoMileage(design.mileage);
				mainController.menuController.luckyPocketEldo.showSprite(design, 88, 289, 1);
			} else if(orderData.productId.equals(Define.luckyPocketGTD)) {
				luckyPocketMileage.setGtdMileage(design.mileage);
				mainController.menuController.luckyPocketGtd.showSprite(design, 88, 289, 1);
			}
		}
	}

	public void updateSubState(String msg) throws NetworkError {
		request("updateSubState", msg);
	}

	public void updateSubState(Purchase purchase, String msg) throws NetworkError {
		request("updateSubState", purchase, msg);
	}

	/*********************************
	 *  special event, lucky pocket
	 *********************************/

	public boolean checkSpecialEventSendInfo(EventSendInfo info) {
		// An empty or "none" app ID means no ID has been registered.
		return info != null && !info.appId.isEmpty() && !info.appId.equals("none");
	}

	public boolean checkLuckyPocketSendInfo(LuckyPocketSendInfo info, String app) {
		if(info == null) {
			return false;
		}
		// Each of the two apps keeps its own ID, and the app name decides which one is checked.
		return Define.isElDorado(app) ? !info.appIdEldo.isEmpty() : !info.appIdGtd.isEmpty();
	}

	/**
	 * Saves the game ID that event rewards go to: 0 saved, 2 the ID is at its limit.
	 */
	public int updateSpecialEventSendInfo(String type, String platform, String title, String id, String name) {
		Object v = call("updateSpecialEventSendInfo", type, platform, title, id, name);
		// -1 stands for no answer, and only 0 updates the local copy.
		int result = (v instanceof Number) ? ((Number) v).intValue() : -1;
		if(result == 0) {
			try {
				// The local info is rebuilt from the saved values, under the keys passed to
				// EventSendInfo, so the new ID is available without another request.
				JSONObject json = new JSONObject();
				json.put("HOST_ID", getUid());
				json.put("PLATFORM", platform);
				json.put("APP_ID", id);
				json.put("APP_NAME", name);
				json.put("TITLE", title);
				specialEventSendInfo = new EventSendInfo(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public int updateLuckyPocketSendInfo(String type, String app, String platform, String title, String id, String name) {
		Object v = call("updateLuckyPocketSendInfo", type, app, platform, title, id, name);
		int result = (v instanceof Number) ? ((Number) v).intValue() : -1;
		if(result == 0) {
			try {
				// With no info yet, one is made from HOST_ID alone, and only the chosen app's
				// fields are filled below.
				if(luckyPocketSendInfo == null) {
					luckyPocketSendInfo = new LuckyPocketSendInfo(new JSONArray().put(new JSONObject().put("HOST_ID", getUid())));
				}
				// Define.isElDorado selects the Eldo fields; every other app updates the Gtd ones.
				if(Define.isElDorado(app)) {
					luckyPocketSendInfo.platformEldo = platform;
					luckyPocketSendInfo.titleEldo = title;
					luckyPocketSendInfo.appIdEldo = id;
					luckyPocketSendInfo.appNameEldo = name;
				} else {
					luckyPocketSendInfo.platformGtd = platform;
					luckyPocketSendInfo.titleGtd = title;
					luckyPocketSendInfo.appIdGtd = id;
					luckyPocketSendInfo.appNameGtd = name;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Event money for a game score: the money of the highest Define score step reached.
	 */
	public int setEventMoneyValue(long score, String why) {
		ArrayList<Long> scores = Define.specialEventPangScore;
		ArrayList<Long> money = Define.specialEventPangMoney;
		// The prefix of why picks the table: "Fly..." and "Jump..." have their own, and anything
		// else uses pang's.
		if(why.startsWith("Fly")) {
			scores = Define.specialEventFlyScore;
			money = Define.specialEventFlyMoney;
		} else if(why.startsWith("Jump")) {
			scores = Define.specialEventJumpScore;
			money = Define.specialEventJumpMoney;
		}
		int value = 0;
		// Later steps overwrite earlier ones. With ascending scores {100, 500, 1000} and money
		// {10, 50, 100}, a score of 700 gives 50 and a score of 50 gives 0. Only as many steps as
		// the shorter list holds are read.
		for(int i = 0; i < scores.size() && i < money.size(); i++) {
			if(scores.get(i) <= score) {
				value = money.get(i).intValue();
			}
		}
		return value;
	}

	public int updateSpecialEventMoney(long eventMoney, String type, long value, String why, EventUserView view) {
		// A refusal returns 0 and leaves the totals as they were.
		return updateEventMoney(call("updateSpecialEventMoney", eventMoney, type, value, why), view);
	}

	public int updateSpecialEventMoney(long eventMoney, String type, long value, String why, EventUserView view, EventShopDesign design) {
		return updateEventMoney(call("updateSpecialEventMoney", eventMoney, type, value, why, design), view);
	}

	// The answer {result, eventMoney, todayEventMoney}: result is the money added ("ADD") or left
	// ("USE"); the totals are kept and shown.
	private int updateEventMoney(Object v, EventUserView view) {
		JSONObject json = toObject(v);
		if(json == null) {
			return 0;
		}
		// Missing totals read as 0 through optLong and are stored as 0.
		eventMoneyInfo.setEventMoney(json.optLong("eventMoney"));
		eventMoneyInfo.setTodayEventMoney(json.optLong("todayEventMoney"));
		if(view != null) {
			// The view's label is redrawn from the stored total, not from the raw answer.
			view.eventMoneyText.setText(UtilFunc.formatLength(eventMoneyInfo.getEventMoney(mainController)), 27, "#ffffff");
		}
		return json.optInt("result");
	}

	/**
	 * A gacha draw (num, type) or, with "-1" and "GET", the board: the JSON text that
	 * EventGachaMenu and EventGachaResultInfo read.
	 */
	public String updateSpecialEventGachaInfo(String num, String type) {
		Object v = call("updateSpecialEventGachaInfo", num, type);
		// Anything but an object, refusals included, gives "{}", so readers always receive JSON
		// object text.
		return (v instanceof JSONObject) ? v.toString() : "{}";
	}

	public String getUserEventShopInfo() {
		String res = toText(call("getUserEventShopInfo"));
		return (res != null) ? res : "";
	}

	/**
	 * Whether the lucky pocket sale runs now, by its window "start||end||flag".
	 */
	public boolean bLuckyPocket() {
		String window = toText(call("bLuckyPocket"));
		// A refusal returns false but leaves the bLuckyPocket field as it was.
		if(window == null) {
			return false;
		}
		LuckyPocketDate date = new LuckyPocketDate(window, mainController);
		// setDateTime must run before bEvent and remainTime are read.
		date.setDateTime();
		// The sale counts as running only while the window's flag is on and time remains, and the
		// field of the same name is updated to match.
		bLuckyPocket = date.bEvent && date.remainTime > 0;
		return bLuckyPocket;
	}
}
