/*
 * Drives the egg lifecycle against the user data held by ServerController. createEgg draws a value
 * from a probability table and stores the new egg, while hatchEgg removes an egg and records the
 * hatch for ranking and the server. saveEgg and loadEgg keep a local comma-separated list of
 * id:hatchTime records. checkSavedEgg, run from init, matches these records against the user's
 * eggs to restore the hatch time and drop those eggs before syncing. init needs mainController's
 * serverController and fileHandler already set.
 */
package zennodex.mobile.world.egg;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.FileHandler;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.data.ProbEntity;
import zennodex.mobile.world.server.ServerController;
import zennodex.mobile.world.server.ServerTimer;
import zennodex.mobile.world.utility.UtilFunc;

import java.util.ArrayList;
import java.util.Arrays;

public class EggController
{
	public static String TAG = "EggController";
	
	public MainController mainController;
	public ServerController serverController;
	public FileHandler fileHandler;
	
	public EggController(MainController mainController)
	{
		this.mainController = mainController;
	}
	
	public void init()
	{
		serverController = mainController.serverController;
		fileHandler = mainController.fileHandler;
		checkSavedEgg();
	}
	
	public void checkSavedEgg()
	{
		/**
		 * 부화요청 한 알들을 체크해
		 * 서버에 유저정보 동기화를 한적이 없는 Egg
		 *
		 * 이 Egg가 존재하는지 체크해서
		 *
		 * 존재함
		 * 이 Egg의 부화시간을 다시 세팅하고,
		 * 이 Egg는 리스트에서 지운다.
		 *
		 * 서버에 동기화 ㄱㄱ
		 */
		
		/**
		 * 저장된 알깨기 루비 재지급
		 */
		String rubyPool = mainController.getValue(ServerController.SAVE_EGG_RUBY);
		// The saved value is cleared before the mail is sent, so a later start does not grant the
		// same rubies again.
		if(rubyPool != null && rubyPool.isEmpty() == false)
		{
			long ruby = mainController.myEncoder.decodeEggVal(rubyPool);
			mainController.putValue(ServerController.SAVE_EGG_RUBY, "");
			mainController.serverController.putRewardMail("RUBY", ruby, "알깨기 루비 재지급");
		}
		
		ArrayList<String> fileEggs = loadEgg();
		// Returning here leaves the hatched-egg records in place, so a later call checks them
		// again.
		if(serverController.userInfo == null)
			return;
		ArrayList<Egg> egglist = serverController.userInfo.eggList;
		
		ArrayList<Egg> removeEggs = new ArrayList<Egg>();
		String hatchTime = null;
		
		for(int i=0, size=egglist.size(); i<size; i++)
		{
			Egg egg = egglist.get(i);
			
			// Each egg takes the first record with its id; when several eggs match, hatchTime ends
			// as the last matched record's time.
			for(int j=0, size2=fileEggs.size(); j<size2; j++)
			{
				String fileEgg = fileEggs.get(j);
				String[] hatchInfo = fileEgg.split(":");
				
				if(egg.id.equals(hatchInfo[0]))
				{
					removeEggs.add(egg);
					hatchTime = hatchInfo[1];
					break;
				}
			}
		}
		
		/**
		 * 캐싱에서 처리한 알들 지우고
		 * 처리한게 없음 끗
		 */
		fileHandler.saveValue(FileHandler.pathHatchedEgg, "");
		// The file was just cleared even if no record matched; then there is nothing to restore or
		// sync.
		if(hatchTime == null)
			return;
		
		/**
		 * 부화시간 다시 세팅해주고
		 * 동기화 ㄱㄱ
		 */
		serverController.userInfo.eggHatchTime = Long.valueOf(hatchTime);
		// Matched eggs are removed through Egg.equals, that is by id.
		egglist.removeAll(removeEggs);
		
		/**
		 * UserInfo
		 * eggHatchTime
		 * eggList
		 */
		serverController.updateUserData("알 정보 복원");
	}
	
	/**
	 * 부화 요청 시작하는 부분
	 *
	 * hatch
	 * createHatchView
	 * saveEgg
	 * hatchEgg
	 */
	public boolean hatchEgg(Egg egg)
	{
		/* 부화 알까기 성공 */
		
		serverController.userInfo.eggTotal++;

		serverController.userInfo.removeEgg(egg);
		serverController.userInfo.setHatchTime(ServerTimer.timestamp);
		serverController.userInfo.setRecordTime();
		
		// The macro check result is both passed to the ranking and returned to the caller.
		boolean mac = serverController.userInfo.isMacro();

        /* 랭킹 점수 저장 */
        mainController.rankingController.putRanking(egg, mac);

		/* 서버에 유저정보 저장하세요 */
		mainController.nodeClient.sendUserInfo(true,	// isRealTime
											   false);	// updateRank

		return mac;
	}
	
	
	public void saveEgg(Egg egg, long hatchTime)
	{
		/**
		 * 부화한 알 저장 : egg id : time
		 */
		String exEggs = fileHandler.loadValue(fileHandler.pathHatchedEgg);
		// Records are appended comma-joined, so E1:100 followed by E2:200 gives "E1:100,E2:200",
		// the shape loadEgg and checkSavedEgg split.
		String eggInfo = egg.id +":"+ hatchTime;
		if(exEggs == null || exEggs.isEmpty())
			fileHandler.saveValue(fileHandler.pathHatchedEgg, eggInfo);
		else
		{
			eggInfo = exEggs + "," + eggInfo;
			fileHandler.saveValue(fileHandler.pathHatchedEgg, eggInfo);
		}
	}
	
	public ArrayList<String> loadEgg()
	{
		ArrayList<String> list = new ArrayList<String>();
		
		String exEggs = fileHandler.loadValue(fileHandler.pathHatchedEgg);
		if(exEggs != null && exEggs.isEmpty() == false)
		{
			String[] eggs = exEggs.split(",");
			list = new ArrayList<String>(Arrays.asList(eggs));
		}
		return list;
	}
	
    public boolean isGoldEggEvent()
    {
        ArrayList<ProbEntity> egg = serverController.eventEggDouble();
        return egg.size() != 0;
    }
    
    /**
     * Create Egg
     */
    public Egg createEgg()
    {
        // 이벤트 중일때 확률
        ArrayList<ProbEntity> e = serverController.eventEggDouble();
        
        String type = null;
        ArrayList<ProbEntity> list = null;
        
        // isGoldEggEvent fetches the event table again; any non-empty table switches to
        // DOUBLE_RUBY with that table.
        if (isGoldEggEvent())
        {
            list = e;
            type = "DOUBLE_RUBY";
        }
        else
        {
            list = Define.eggProbList;
            type = "RUBY";
        }
        
        // 확률 돌려버리고
        int prob = UtilFunc.getRandom(1, Define.eggProbTotal);
        
        Egg newEgg = null;
        for (int i = 0, size = list.size(); i < size; i++)
        {
            ProbEntity pe = list.get(i);
            // The first entry whose inclusive range holds prob wins: with ranges 1-70 and 71-100,
            // prob 85 picks the second entry's value. If no range covers prob, null is returned
            // and nothing is stored or synced.
            if (pe.probStart <= prob && prob <= pe.probEnd)
            {
                newEgg = new Egg(serverController.userInfo, type, pe.val);
                break;
            }
        }
        
        if(newEgg != null)
        {
	        serverController.userInfo.addEgg(newEgg);
	        String history = "새로운 알 생성:"+ newEgg.id;
	        serverController.updateUserData(history);
        }
        
        return newEgg;
    }
    
    /**
     * load Egg
     */
    public Egg getEgg()
    {
        Egg egg = null;
        // Returns the first stored egg, or null with no user info or no eggs.
        if (mainController.serverController.userInfo != null && !mainController.serverController.userInfo.eggList.isEmpty())
            egg = mainController.serverController.userInfo.eggList.get(0);
        return egg;
    }
}
