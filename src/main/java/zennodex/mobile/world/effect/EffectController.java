/*
 * Tracks running sprite effects and mirrors them in the menu's draw list. addEffect resets and
 * registers a sprite, update advances every tracked sprite one step, and check moves finished
 * sprites out of both lists before queueing their post actions. finishList is only scratch space,
 * which check empties before returning; init and destroy reset the tracked state.
 */
package zennodex.mobile.world.effect;

import zennodex.mobile.world.MainActivity;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.Menu;

import java.util.ArrayList;

public class EffectController
{
    public MainController mainController;
    
    /**
     * Activity
     * Controller
     */
    public MainActivity activity;
    public Menu menu;
    
    public ArrayList<SpriteView> effectList;
    public ArrayList<SpriteView> finishList;
    
    // 생성자
    public EffectController(MainController mainController)
    {
        this.mainController = mainController;
        effectList = new ArrayList<SpriteView>();
        finishList = new ArrayList<SpriteView>();
    }
    
    public void init(Menu menu)
    {
        this.menu = menu;
        activity = mainController.activity;
        
        // Fresh lists here drop any effects added before init.
        effectList = new ArrayList<SpriteView>();
        finishList = new ArrayList<SpriteView>();
    }
    
    public void addEffect(SpriteView effect)
    {
        // Restarting the sprite lets a reused effect play again from its first frame; with no menu
        // it still animates but is not drawn.
        effect.initSprite();
        effectList.add(effect);
        
        if (menu != null)
            menu.addDraw(effect);
    }
    
    public boolean contains(SpriteView sprite)
    {
        return effectList.contains(sprite);
    }
    
    /**
     * Removes the given sprites from tracking and drawing without running their post actions; menu
     * must be set, since its draw list is used directly.
     */
    public void removeAll(ArrayList<SpriteView> effectList)
    {
        this.effectList.removeAll(effectList);
        ((Menu) menu).drawList.removeAll(effectList);
    }
    
    public void update()
    {
        for (int i = 0; i < effectList.size(); i++)
        {
            SpriteView sprite = effectList.get(i);
            sprite.sprite();
        }
    }
    
    public void check()
    {
        for (int i = 0; i < effectList.size(); i++)
        {
            SpriteView sprite = effectList.get(i);
            if (sprite.isFinish() == true)
                finishList.add(sprite);
        }
        
        if (menu != null)
            menu.drawList.removeAll(finishList);
        effectList.removeAll(finishList);
        for (int i = 0; i < finishList.size(); i++)
        {
            SpriteView sprite = finishList.get(i);
            // Post actions are queued only after the finished sprites have left both lists.
            sprite.runPostAct();
        }
        finishList.clear();
    }
    
    public void destroy()
    {
        if(menu != null)
            menu.drawList.removeAll(effectList);
        effectList.clear();
        finishList.clear();
        
        // Without a menu, later addEffect calls skip drawing until init supplies one.
        menu = null;
    }
}
