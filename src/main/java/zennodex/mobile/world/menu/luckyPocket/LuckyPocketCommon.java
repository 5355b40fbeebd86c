/*
 * Holds shared assets for the lucky pocket screens: a full-screen dim view and a looping sprite
 * built from preloaded textures. Calls must go setType, then createSpriteImageList, then
 * getCreateView, because getCreateView reads imageList.get(0), which is filled only when the type
 * is El Dorado or Gtd.
 */
package zennodex.mobile.world.menu.luckyPocket;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.effect.SpriteView;
import zennodex.mobile.world.gl.TextureManager;
import zennodex.mobile.world.menu.egg.Hit.HitImages;
import zennodex.mobile.world.menu.view.View;

import java.util.ArrayList;

public class LuckyPocketCommon {
	String type;
	
	/**
	 * Ten animation frames, each held for six delay ticks.
	 */
	int spriteViewImageCnt = 10;
	int spriteViewDelay = 6;
	
	public View spriteBackDim;
	public ArrayList<HitImages> imageList;

	MainController mainController;
	
	public LuckyPocketCommon(MainController mainController) {
		this.mainController = mainController;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public View createBackDim() {
		spriteBackDim = new View("back_dim.png", 0, 0, 720, (int) Define.surfaceStandHeight, mainController);
		spriteBackDim.setVisible(false);
		
		return spriteBackDim;
	}
	
	public void createSpriteImageList() {
		
		imageList = new ArrayList<HitImages>();
		
		// One frame size, 543 by 702, shared by every frame.
		int[][] bcSizes = {{543, 702}};
		
		String color = "";
		if(Define.isElDorado(type)) {
			color = "blue";
		} else if(Define.isGtd(type)) {
			color = "red";
		} else {
			color = "error";
		}
		
		if(!color.equals("error"))
		{
			HitImages hi = null;
			
			hi = new HitImages(bcSizes[0]);
			for (int j = 0; j < spriteViewImageCnt; j++) {
				// Keys look like "bock_blue" + get_lucky_pocket_type + 1..10 + ".png"; each key
				// must exist in handleMap, since intValue on a missing entry throws
				// NullPointerException.
				String key = "bock_"+color+mainController.serverController.get_lucky_pocket_type+(j+1)+".png";
				hi.add(TextureManager.handleMap.get(key).intValue());
			}
			imageList.add(hi);
		}
		
	}
	
	public SpriteView getCreateView(float vX, float vY, Act endAct, int loop) {
		HitImages hi = imageList.get(0);
		
		SpriteView sprite = new SpriteView(hi.toArray(), vX, vY, hi.width, hi.height, mainController);
		sprite.setLoop(loop);
		sprite.setDelayCnt(spriteViewDelay);
		sprite.setPostAct(endAct);
		
		return sprite;
	}
}
