/*
 * Parses a "start||end||flag" event string into epoch-millisecond bounds and turns the time left
 * until the end into a localized countdown label. The constructor stores the two date strings and
 * the flag, then calls setDateTime to convert them. setRemainTimeText is then called against the
 * current clock each time, and once the end has passed it clears both this object's flag and the
 * server controller's special-event flag.
 */
package zennodex.mobile.world.menu.specialEvent;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EventDate {
    public MainController mainController;
    public long remainTime;
    public long startRemainTime;
    public long endRemainTime;
    public String startDate;
    public String endDate;
    public boolean bEvent = false;

    // event format: "startDate||endDate||true/false"
    public EventDate(String event, MainController mainController) {
        this.mainController = mainController;
        // The pipes are escaped because split takes a regex; a string with fewer than three parts
        // throws ArrayIndexOutOfBoundsException on the indexes below.
        String data[] = event.split("\\|\\|");
        startDate = data[0];
        endDate = data[1];
        // Only the exact lowercase "true" turns the event on; any other text, including "TRUE",
        // leaves it off.
        bEvent = data[2].equals("true");
        setDateTime();
    }

    public String setRemainTimeText() {
        String text = "";
        long curTime = System.currentTimeMillis();

        // Only the end time counts here; the start time plays no part in the label.
        long remain = endRemainTime-curTime;
        long day = remain / (1000 * 60 * 60 * 24);
        long hour = (remain % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long min = (remain % (1000 * 60 * 60)) / (1000 * 60);
        long sec = (remain % (1000 * 60)) / 1000;

        // This is the default label, used when more than one day is left, with days and hours
        // filled in from the resource; e.g. 90,061,000 ms gives day 1, hour 1. The branches below
        // replace it for shorter spans.
        text = mainController.resources.getString(R.string.special_event_time).replace("$d", day+"").replace("$h", hour+"");
        // The hour-and-minute form covers more than 1 hour up to 1 day; e.g. 3,725,000 ms left
        // gives hour 1, min 2.
        if(remain > 1000 * 60 * 60 && remain <= 1000 * 60 * 60 * 24) {
            text = Define.isKR() ? "$h시간 $m분" : "$hHr $mMin";
            text = text.replace("$h", hour+"").replace("$m", min+"");
        } else if(remain > 1000 * 60 && remain <= 1000 * 60 * 60) {
            text = Define.isKR() ? "$m분 $s초" : "$mMin $sSec";
            text = text.replace("$m", min+"");
            text = text.replace("$s", sec+"");
        } else if(remain > 0 && remain <= 1000 * 60) {
            text = Define.isKR() ? "$s초" : "$sSec";
            text = text.replace("$s", sec+"");
        } else if(remain <= 0) {
            text = Define.isKR() ? "이벤트 종료" : "Event Over";
            bEvent = false;
            mainController.serverController.bSpecialEvent = false;
        }

        return text;
    }

    public void setDateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dateStartDate = null;
        Date dateEndDate = null;
        // Both parses share one try, so a bad start date also skips the end date; any date left
        // null becomes 0 below.
        try {
            dateStartDate = sdf.parse(startDate);
            dateEndDate = sdf.parse(endDate);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        long curTime = System.currentTimeMillis();

        // Both fields hold absolute epoch milliseconds, not durations; remainTime is the only
        // value measured against now, and it is taken just once, here.
        startRemainTime = dateStartDate != null ? dateStartDate.getTime() : 0;
        endRemainTime = dateEndDate != null ? dateEndDate.getTime() : 0;
        remainTime = endRemainTime-curTime;
    }
}
