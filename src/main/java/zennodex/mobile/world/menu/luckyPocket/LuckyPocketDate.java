/*
 * Parses an event window string of the form "start||end||flag" and turns the time left before the
 * end into countdown text. The constructor splits the string, setDateTime parses both dates into
 * millisecond times, and setRemainTimeText formats the remaining time. setDateTime must run first;
 * otherwise endRemainTime is 0, the text reads Over at once and both event flags are switched off.
 */
package zennodex.mobile.world.menu.luckyPocket;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LuckyPocketDate {
	public long startRemainTime;
	public long endRemainTime;
	public long remainTime;
	
	public String startDate;
	public String endDate;
	public boolean bEvent = false;
	public String eventApp = "";
	
	public MainController mainController;
	
	public LuckyPocketDate(String remainTimeString, MainController mainController) {

		this.mainController = mainController;

		// Splits on the literal "||"; fewer than three parts throws
		// ArrayIndexOutOfBoundsException, and bEvent is true only for exactly "true".
		String[] infoArray = remainTimeString.split("\\|\\|");
		startDate = infoArray[0];
		endDate = infoArray[1];
		bEvent = (infoArray[2].equals("true")) ? true : false;
	}
	
	public String setRemainTimeText () {
		long curTime = System.currentTimeMillis();
		long remainTime = endRemainTime - curTime;
		
		// 90,061,000 ms left gives 1 day, 1 hour, 1 minute and 1 second.
		long day = remainTime / 86400000L;
		long hour = (remainTime % 86400000L) /  3600000L;
		long min = (remainTime % 3600000L) / 60000L;
		long sec = (remainTime % 60000L) / 1000L;
		
		// This day-and-hour template is kept only when more than one day remains; the branches
		// below replace it.
		String time = mainController.resources.getString(R.string.special_event_time);
		
		time = time.replace("$d", day+"");
		time = time.replace("$h", hour+"");
		
		// 5,400,000 ms left falls here and gives "1Hour 30Min".
		if (remainTime>3600000L && remainTime<=86400000L) { // 1시간 초과 ~ 1일 이하
			time = Define.isKR() ? "$h시간 $m분" : "$hHour $mMin";
			time = time.replace("$h", hour+"");
			time = time.replace("$m", min+"");
			
		} else if (remainTime>60000L && remainTime<=3600000L) { // 1분 초과 ~ 1시간 이하
			time = Define.isKR() ? "$m분 $s초" : "$mMin $sSec";
			time = time.replace("$m", min+"");
			time = time.replace("$s", sec+"");
			
		} else if (remainTime>0 && remainTime<=60000L) { // 0초 초과 ~ 1분 이하
			time = Define.isKR() ? "$s초" : "$sSec";
			time = time.replace("$s", sec+"");
		} else if (remainTime<=0) {
			time = Define.isKR() ? "종료" : "Over";
			bEvent = false;
			mainController.serverController.bSpecialEvent = false;
		}
		
		return time;
	}
	
	public void setDateTime() {
		// A parse failure leaves the date null, and its time then becomes 0.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date sDate = null;
		Date eDate = null;
		
		try {
			sDate = format.parse(startDate);
			eDate = format.parse(endDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		long curTime = System.currentTimeMillis();
		
		startRemainTime = (sDate!=null) ? sDate.getTime() : 0;
		endRemainTime = (eDate!=null) ? eDate.getTime() : 0;
		
		remainTime = endRemainTime - curTime;
	}
}
