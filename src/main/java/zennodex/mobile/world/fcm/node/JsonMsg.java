/*
 * Holds an id and egg and roulette time strings; toString prints each one on its own labelled
 * line.
 */
package zennodex.mobile.world.fcm.node;

public class JsonMsg {
    public String id;
    public String eggTime;
    public String rouletteTime;


    public JsonMsg() {

    }


    @Override
    public String toString() {
        String jsonStr =
                "\nID : "+ id +
                "\nEGG_TIME : "+ eggTime +
                "\nROULETTE_TIME : "+ rouletteTime +
                "\n";
        return jsonStr;
    }
}
