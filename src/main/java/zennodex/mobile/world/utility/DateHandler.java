/*
 * Converts between epoch milliseconds and display strings. The date formatters each build a new
 * SimpleDateFormat set to the Asia/Seoul zone and store it, along with a new Calendar, in the
 * shared dateFormat and calendar fields, so those fields hold whatever the last such call used.
 * changeToTime and the label builders on top of it do plain arithmetic on the millisecond count
 * with no time zone. The label builders then split the "HH:mm:ss" result and attach unit strings
 * from the app's resources.
 */
package zennodex.mobile.world.utility;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainActivity;
import zennodex.mobile.world.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateHandler
{
    public static final String TAG = "DateHandler";
    /**
     * Parallel to dayArrKr: the same index names the same weekday, starting with Sunday, and
     * getCountryDay relies on this.
     */
    public static String[] dayArrEn = {"Sun","Mon","Tue","Wed","Thu","Fri","Sat"};
    public static String[] dayArrKr = {"일","월","화","수","목","금","토"};
    private DateHandler dateHandler;
    // Calendar
    public Calendar calendar;
    public DateFormat dateFormat;
    public TimeZone timeZone;

    /**
     * Fixes the zone to Asia/Seoul; each later format call reapplies it to its new formatter.
     */
    public DateHandler()
    {
        timeZone = TimeZone.getTimeZone("Asia/Seoul");
        calendar = Calendar.getInstance(timeZone);
        dateFormat = new SimpleDateFormat("yyyyMMdd");
        dateFormat.setTimeZone(timeZone);
    }

    /**
     * "kk" counts hours 1 to 24, so midnight prints as 24:mm. The Calendar uses the default zone,
     * but the formatter's Seoul zone decides the output.
     */
    public String changeToDateChat(String sdate)
    {
        long _l = Long.valueOf(sdate);

        dateFormat = new SimpleDateFormat("kk:mm");
        dateFormat.setTimeZone(timeZone);
        calendar = Calendar.getInstance();

        calendar.setTimeInMillis(_l);

        String res = dateFormat.format(calendar.getTime());

        return res;
    }

    /**
     * Takes epoch milliseconds as text, as getCurDate supplies; non-numeric text throws
     * NumberFormatException.
     */
    public String changeToDate(String sdata)
    {
        return changeToDate(Long.valueOf(sdata));
    }

    public String changeToDate(long lTime)
    {
        dateFormat = new SimpleDateFormat("yyyyMMdd");
        dateFormat.setTimeZone(timeZone);

        calendar = Calendar.getInstance();

        calendar.setTimeInMillis(lTime);

        String res = dateFormat.format(calendar.getTime());

        return res;
    }

    /**
     * Whole days, truncated: 90,000,000 ms gives 1.
     */
    public long msToDay(long _millisecond)
    {
        long day = (_millisecond / (24 * 60 * 60 * 1000));

        return day;
    }

    public long msToHour(long _millisecond)
    {
        long hour = (_millisecond / (60 * 60 * 1000));

        return hour;
    }

    public long msToMin(long _millisecond)
    {
        long min = (_millisecond / (60 * 1000));

        return min;
    }

    public String changeToDateDash(long ldate)
    {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        dateFormat.setTimeZone(timeZone);
        calendar = Calendar.getInstance();

        calendar.setTimeInMillis(ldate);

        String res = dateFormat.format(calendar.getTime());

        return res;
    }

    /**
     * Splits a duration into hours, minutes and seconds, wrapping hours at 24. For example,
     * 3,725,000 ms gives 01:02:05, and 90,061,000 ms gives 01:01:01.
     */
    public String changeToTime(long ltime)
    {
        String time = "";

        int mSec = (int)(ltime/1000)%60;
        int Min = (int)(ltime/(1000 * 60)%60);
        int Hour = (int)((ltime/(1000 * 60 *60))%24);
        time = String.format(Locale.US,"%02d:%02d:%02d", Hour, Min, mSec);

        return time;
    }

    /**
     * Same as changeToTime without the 24-hour wrap, so 90,061,000 ms gives 25:01:01.
     */
    public String changeToTimeWidthDay(long ltime)
    {
        String time = "";

        int mSec = (int)(ltime/1000)%60;
        int Min = (int)(ltime/(1000 * 60)%60);
        int Hour = (int)((ltime/(1000 * 60 *60)));
        time = String.format(Locale.US,"%02d:%02d:%02d", Hour, Min, mSec);

        return time;
    }

    /**
     * Accepts yyyy-MM-dd or yyyyMMdd, then a space and HH:mm:ss. The text is parsed in the
     * device's default zone, not Seoul, and a parse failure becomes an IllegalArgumentException.
     */
    public long dateToMS(String _date)
    {
        _date = _date.replace("-","");

        SimpleDateFormat date = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
        Date d = null;
        try
        {
            d = date.parse(_date);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Unparseable date: " + _date, e);
        }

        return d.getTime();
    }

    /**
     * Parses the time on the epoch day in the default zone, so the result includes that zone's
     * offset from UTC.
     */
    public long timeToMS(String _time)
    {
        SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss");
        Date t = null;
        try
        {
            t = time.parse(_time);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Unparseable time: " + _time, e);
        }

        return t.getTime();
    }


    /**
     * Formats through changeToTime, then replaces each "시" in the result with the ranking-hour
     * string.
     */
    public String timeToKR(long ltime, MainActivity activity)
    {
        return timeToKR(changeToTime(ltime),activity).replace("시",activity.getResources().getString(R.string.str_ranking_time_h));
    }

    /**
     * Omits any part equal to "00", so "00:00:00" gives an empty string. The input must have three
     * colon-separated parts.
     */
    public String timeToKR(String _time, MainActivity activity)
    {
        if(_time == null)
            return "";

        String[] times = _time.split(":");

        String hour = times[0];
        String min = times[1];
        String sec = times[2];
        String h_s = hour.equals("00") ? "" : hour + activity.getResources().getString(R.string.str_ad_delay_h);
        String m_s = min.equals("00") ? "" : min + activity.getResources().getString(R.string.str_ad_delay_m);
        String s_s = sec.equals("00") ? "" : sec + activity.getResources().getString(R.string.str_ad_delay_s);

        return h_s + m_s + s_s;
    }

    /**
     * Seconds are computed but left out; only hours and minutes appear.
     */
    public String timeToRoulette(String _time, MainActivity activity)
    {
        if(_time == null)
            return "";

        String[] times = _time.split(":");

        String hour = times[0];
        String min = times[1];
        String sec = times[2];
        String h_s = hour.equals("00") ? "" : hour + activity.getResources().getString(R.string.str_ad_delay_h);
        String m_s = min.equals("00") ? "" : min + activity.getResources().getString(R.string.str_ad_delay_m);
        String s_s = sec.equals("00") ? "" : sec + activity.getResources().getString(R.string.str_ad_delay_s);

        return h_s + m_s;
    }

    /**
     * For 90,061,230 ms: day is 1, changeToTime gives 01:01:01 because hours wrap, and 230 / 10
     * gives the suffix "23". The leading part is the largest nonzero unit, and seconds are always
     * shown.
     */
    public String toRankingTime(long ltime, MainActivity activity)
    {
        String ms_s = String.format(Locale.US, "%02d", (ltime % 1000)/10);

        String _time = changeToTime(ltime);

        if(_time == null)
            return "";

        String[] times = _time.split(":");

        String day = "" + (int)((ltime/(1000 * 60 *60))/24);
        String hour = times[0];
        String min = times[1];
        String sec = times[2];
        String d_s = day.equals("0") ? "" : day + activity.getResources().getString(R.string.str_ad_delay_d);
        String h_s = hour.equals("00") ? "" : hour + activity.getResources().getString(R.string.str_ranking_time_h);
        String m_s = min.equals("00") ? "" : min + activity.getResources().getString(R.string.str_ad_delay_m);
        String s_s = sec + activity.getResources().getString(R.string.str_ad_delay_s) + " " + ms_s;

        String res = s_s;

        if(!d_s.isEmpty()) //day
        {
            res = d_s + " " + h_s + " " + m_s + " " + s_s;
        }
        else if(!h_s.isEmpty()) //hour
        {
            res = h_s + " " + m_s + " " + s_s;
        }
        else if(!m_s.isEmpty()) //minites
        {
            res = m_s + " " + s_s;
        }


        return res;
    }

    /**
     * Outside Korea, maps a Korean weekday to its English short name; an unknown name leaves index
     * 0 and yields "Sun".
     */
    public String getCountryDay(String _dateKR)
    {

        if(!Define.isKR())
        {
            int index = 0;
            for(int i = 0; i < dayArrKr.length; i++)
            {
                if(dayArrKr[i].equals(_dateKR))
                {
                    index = i;
                    break;
                }
            }
            return dayArrEn[index];

        }
        else
            return _dateKR;
    }

    public String getCurDate()
    {
        String today = System.currentTimeMillis() + "";
        String dateStr = changeToDate(today);

        return dateStr;
    }

    /**
     * Same value as System.currentTimeMillis().
     */
    public long getCurMillisecond()
    {
        Date ml = new Date();
        long msTotal = ml.getTime();

        return msTotal;
    }
}
