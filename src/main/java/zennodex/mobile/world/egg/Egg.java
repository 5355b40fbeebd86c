/*
 * Holds one egg's id, ruby type and value, growth level, crack time and touch count, and converts
 * it to and from a colon-separated string whose six fields follow toString's order. Crack times
 * are either set relative to the server clock or taken as absolute values. While
 * ServerTimer.timestamp is 0, the clock falls back to Define.initTimestamp. setLevel also
 * refreshes the attached EggView, so setEggView must come first.
 */
package zennodex.mobile.world.egg;

import android.util.Log;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.menu.egg.EggView;
import zennodex.mobile.world.server.ServerTimer;
import zennodex.mobile.world.user.UserInfo;

import java.io.Serializable;

public class Egg implements Serializable
{
    public final static String TAG = "EGG";

    public String id;
    public String type; // RUBY or DOUBLE_RUBY
    public int val;
    public int level;
    public long crackTime = 0L;
    public int touchCnt;
    
    public boolean enable = false;
    
    /**
     * Egg 생성
     */
    public Egg(UserInfo userInfo, String type, int val)
    {
        createID(userInfo);
        this.type = type;
        this.val = val;
        level = 0;
        setCrackTime(-1);
        touchCnt = 0;
        setEnable(true);
    }
    
    /**
     * 동기화용
     * id:
     * type:
     * val:
     * level:
     * crackTime:
     * touchCnt:
     */
    public Egg(String data)
    {
        // Fields must appear in toString's order; fewer than six parts or a non-numeric number
        // field makes this constructor throw.
        String[] egg = data.split(":");
    
        id = egg[0];
        type = egg[1];
        val = Integer.valueOf(egg[2]);
        level = Integer.valueOf(egg[3]);
        long crack = Long.valueOf(egg[4]);
        if(crack == -1)
            setCrackTime(-1);
        else
            parseCrackTime(crack);
        touchCnt = Integer.valueOf(egg[5]);
        
        setEnable(true);
    }
    
    public void setCrackTime(long crackTime)
    {
        this.crackTime = crackTime;
    }
    
    public void initCrackTime()
    {
        if(ServerTimer.timestamp == 0)
            setCrackTime(Define.initTimestamp + Define.eggCrackTime);
        else
            setCrackTime(ServerTimer.timestamp + Define.eggCrackTime);
    }
    
    /**
     * Egg color 구분용
     */
    public boolean isGolden()
    {
    	return (type != null)? type.equals("DOUBLE_RUBY") : false;
    }
    
    public void parseCrackTime(long data)
    {
    	long timestamp = 0;
        if(ServerTimer.timestamp == 0)
        	timestamp = Define.initTimestamp;
        else
        	timestamp = ServerTimer.timestamp;
	        	
        String ts = data +"";
        // A value with exactly 13 decimal digits is stored as an absolute time; any other length
        // is read as a duration added to the current timestamp. With eggCrackTime 1000, data 2500
        // leaves remainder 500 and gives timestamp + 500, data 2000 gives timestamp + 1000, and
        // data 800 gives timestamp + 800.
        if(ts.length() != 13)
        {
        	// not timestamp
        	long time = data - Define.eggCrackTime;
        	if(time > 0)
        	{
        		long calTime = time % Define.eggCrackTime;
        		if(calTime == 0)
        			setCrackTime(timestamp + Define.eggCrackTime);
        		else
        			setCrackTime(timestamp + calTime);
        	}
        	else
        		setCrackTime(timestamp + data);
        }
        else
        	setCrackTime(data);
    }
    
    public boolean readyHatch()
    {
    	// Hatching is allowed at level 4 exactly, while levelUp can still raise the level to 5.
    	return level == 4;
    }
    
    public EggView eggView;
    public void setEggView(EggView eggView)
    {
    	this.eggView = eggView;
    }
    
    public int levelUp()
    {
        // Levels stop at 5; a further call only logs and returns 5.
        if (level < 5)
            level++;
        else
            Log.e(TAG, "can not levelUp");
        
        return level;
    }
    
    /**
     * 레벨 설정 후 EggView 갱신
     */
    public void setLevel(int level)
    {
        this.level = level;
        eggView.setEgg(this);
    }
    
    public void setEnable(boolean bEnable)
    {
        this.enable = bEnable;
    }
    
    public void createID(UserInfo userInfo)
    {
        // The id depends on eggTotal, which hatchEgg in EggController increments.
        id = userInfo.getId() + "_E" + userInfo.eggTotal;
    }
    
    @Override
    public boolean equals(Object o)
    {
        // Eggs are equal by id alone, which list removal and lookup rely on; the argument must be
        // an Egg.
        String otherEggID = ((Egg) o).id;
        return id.equals(otherEggID);
    }
    
    @Override
    public String toString()
    {
        return id + ":" + type + ":" + val + ":" + level + ":" + crackTime + ":" + touchCnt;
    }
}
