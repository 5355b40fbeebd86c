/*
 * Builds one sendable app entry from a JSON object. It picks the image name for the current
 * locale, derives the display name, Korean name, platform URL list and the idCal/pCal keys from
 * that image name, and parses the colon-separated propertyEnable string into ints. A missing key
 * throws JSONException, and a non-numeric property part throws NumberFormatException.
 */
package zennodex.mobile.world.menu.send;

import android.content.res.Resources;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.data.PlatformInfo;
import zennodex.mobile.world.server.ServerController;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfo {

	public String imgName;
	public String idCal;
	public String pCal;
	
	public String appName;
	public String appNameKr;
	
	
	public ArrayList<PlatformInfo> platformUrl;

	/**
	 * One int for each colon-separated part of propertyEnable, in order; for example "1:0:1"
	 * becomes {1, 0, 1}.
	 */
	public int[] propertyOpen;

	public MainController mainController;
	public AppInfo(JSONObject json, MainController mainController) throws JSONException {
		
		this.mainController = mainController;
		
		if(Define.isKR())
			imgName = json.getString("imgNameKr");
		else
			imgName = json.getString("imgNameEn");
		
		// appname 만들기
		setAppName(imgName);

		String open = json.getString("propertyEnable");
		String[] openSplit = open.split(":");
		propertyOpen = new int[openSplit.length];
		for (int i = 0; i < propertyOpen.length; i++) {
			propertyOpen[i] = Integer.parseInt(openSplit[i]);
		}
	}

	/**
	 * Matches substrings of the image name in a fixed order, and the first match wins, so a name
	 * containing two keywords takes the earlier branch. The gostop and poker branches do not
	 * assign idCal or pCal. A name that matches nothing leaves every field unchanged. platformUrl
	 * is set to the ServerController list itself, not to a new list.
	 */
	public void setAppName(String name){
		Resources resources = mainController.resources;
		if (name.contains("eldorado")) {
			appName = resources.getString(R.string.str_send_eldorado);
			appNameKr = "엘도라도";
			platformUrl = ServerController.platformUrlsEl;
			idCal = "EL_ID";
			pCal = "EL_P";
		} else if (name.contains("gostop")) {
			appName = resources.getString(R.string.str_send_gostop);
			appNameKr = "오광전 맞고";
			platformUrl = ServerController.platformUrlsGostop;
		} else if (name.contains("incredibletank")) {
			appName = resources.getString(R.string.send_app_tank);
			appNameKr = "인크레더블 탱크";
			platformUrl = ServerController.platformUrlsTank;
			idCal = "TN_ID";
			pCal = "TN_P";
		} else if (name.contains("poker")) {
			appName = resources.getString(R.string.send_app_poker);
			appNameKr = "럭키세븐 포커";
			platformUrl = ServerController.platformUrlsPoker;
		} else if (name.contains("omok")) {
			appName = resources.getString(R.string.send_app_omok);
			appNameKr = "오목";
			platformUrl = ServerController.platformUrlsOmok;
			idCal = "OM_ID";
			pCal = "OM_P";
		} else if (name.contains("janggi")) {
			appName = resources.getString(R.string.send_app_jang);
			appNameKr = "장기";
			platformUrl = ServerController.platformUrlsJang;
			idCal = "JG_ID";
			pCal = "JG_P";
		} else if (name.contains("ocean")) {
			appName = resources.getString(R.string.send_app_ocean);
			appNameKr = "내 수조를 부탁해";
			platformUrl = ServerController.platformUrlsOcean;
			idCal = "OC_ID";
			pCal = "OC_P";
		} else if (name.contains("blockbreaker")) {
			appName = resources.getString(R.string.send_app_dunpang);
			appNameKr = "던지고 펑";
			platformUrl = ServerController.platformUrlsDunpang;
			idCal = "DP_ID";
			pCal = "DP_P";
		} else if (name.contains("gtd")) {
			appName = resources.getString(R.string.send_app_gtd);
			appNameKr = "황금을 지켜라";
			platformUrl = ServerController.platformUrlsGtd;
			idCal = "GTD_ID";
			pCal = "GTD_P";
		}
	}
}
