/*
 * Keeps a stack of touch layers, each a list of views, with the newest layer on top. init must run
 * before push, pop or peek, because the stack is null until then.
 */
package zennodex.mobile.world.menu;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.view.View;

import java.util.ArrayList;

public class TouchManager {
    public MainController mainController;
    public ArrayList<ArrayList<View>> layerStack;

    public TouchManager(MainController mainController) {
        this.mainController = mainController;
    }

    public void init() {
        layerStack = new ArrayList<ArrayList<View>>();
    }

    public void push(ArrayList<View> layer) {
        layerStack.add(layer);
    }

    /**
     * pop and peek return null on an empty stack instead of throwing.
     */
    public ArrayList<View> pop() {
        ArrayList<View> layer = null;
        if (!layerStack.isEmpty()) {
            layer = layerStack.remove(layerStack.size() - 1);
        }

        return layer;
    }

    public ArrayList<View> peek() {
        ArrayList<View> layer = null;
        if (!layerStack.isEmpty()) {
            layer = layerStack.get(layerStack.size() - 1);
        }

        return layer;
    }
}
