/*
 * Holds one chat message, built either from a socket message array or from a server JSON record,
 * together with a short hours:minutes time and whether the current user sent it.
 */
package zennodex.mobile.world.chat;

import zennodex.mobile.world.MainController;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatInfo {
    public String id;
    public String name;
    public String msg;
    public String img;
    public String time;
    public String timeHM;
    public String country;

    public boolean bIsMe;

    MainController mainController;

    /**
     * Reads the fields from fixed positions 1 to 5 and the full time from the last element, which
     * dateHandler then formats for display.
     */
    public ChatInfo(String[] result, MainController mainController) {
        id = result[1];
        name = result[2];
        msg = result[3];
        img = result[4];
        country = result[5];
        time = getMsgTime(result);
        timeHM = mainController.dateHandler.changeToDateChat(time);

        bIsMe = mainController.serverController.userInfo.getId().equals(id);

        this.mainController = mainController;
    }

    public ChatInfo(JSONObject obj, MainController mainController) throws JSONException {
        id = obj.getString("ID");
        name = obj.getString("NAME");
        msg = obj.getString("MSG");
        img = obj.getString("IMG");
        country = obj.getString("COUNTRY");
        time = obj.getString("DATE");

        // Takes the part after the first space and keeps its first two colon-separated fields, so
        // a time part of 13:05:42 gives 13:05.
        String str = time.split(" ")[1];
        String[] hm = str.split(":");
        timeHM = hm[0] + ":" + hm[1];

        bIsMe = mainController.serverController.userInfo.getId().equals(id);

        this.mainController = mainController;
    }

    public boolean isMe() {
        return bIsMe;
    }

    /**
     * Returns the last element, whatever the array length.
     */
    public String getMsgTime(String[] result) {
        return result[result.length - 1];
    }

}
