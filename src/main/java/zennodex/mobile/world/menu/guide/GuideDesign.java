/*
 * Reads one guide entry from JSON: image name and url always, plus title and description from the
 * Korean or English keys depending on Define.isKR(). getString throws JSONException when a key is
 * missing.
 */
package zennodex.mobile.world.menu.guide;

import zennodex.mobile.world.Define;

import org.json.JSONException;
import org.json.JSONObject;

public class GuideDesign {
    public String imgStr, title, des, url;
    public GuideDesign(JSONObject jobj)throws JSONException{
        imgStr = jobj.getString("imgName");
        if(Define.isKR()){
            title = jobj.getString("title");
            des = jobj.getString("des");
        }else{
            title = jobj.getString("titleEn");
            des = jobj.getString("desEn");
        }

        url = jobj.getString("url");
    }
}
