package zennodex.mobile.world.menu.main.notice;

/**
 * An image notice the user asked not to see again on the given date. toString gives the stored
 * form "id:date", which parseNoMore joins with ',' and getNoMoreList splits back.
 */
public class NoMoreInfo {
    public String id;
    public String date;

    public NoMoreInfo(String tId, String tDate) {
        id = tId;
        date = tDate;
    }

    @Override
    public String toString() {
        return id + ":" + date;
    }
}
