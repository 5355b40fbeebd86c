/*
 * Holds a chat user's id, name and image, built either from separate values or from one
 * colon-separated string, plus a list item id and order set afterwards.
 */
package zennodex.mobile.world.chat;

/**
 * Chat 유저 기본 정보
 */
public class ChatUser {
    public String id;
    public String name;
    public String img;

    public int itemId;
    public int order;

    /**
     * Expects id:name:img, e.g. u7:neo:face.png; fewer than three parts throws
     * ArrayIndexOutOfBoundsException.
     */
    public ChatUser(String _msg) {
        String[] _temp = _msg.split(":");

        id = _temp[0];
        name = _temp[1];
        img = _temp[2];
    }

    public ChatUser(String _id, String _name, String _img) {
        id = _id;
        name = _name;
        img = _img;
    }

    public void setItemId(int _itemId) {
        itemId = _itemId;
    }

    public void setOrder(int _order) {
        order = _order;
    }
}
