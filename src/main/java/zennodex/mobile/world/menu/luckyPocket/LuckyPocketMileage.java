/*
 * Parses a "||"-delimited server message into four counters: the Eldo mileage and its full-mileage
 * count, then the Gtd mileage and its full-mileage count. It exposes them through plain getters
 * and setters and keeps the controller it was given.
 */
package zennodex.mobile.world.menu.luckyPocket;

import zennodex.mobile.world.MainController;

public class LuckyPocketMileage {

    int eldoMileage;
    int gtdMileage;
    int eldoFullMileageCnt;
    int gtdFullMileageCnt;

    public LuckyPocketMileage(String msg, MainController mainController) {
        this.mainController = mainController;

        // The pipes are escaped because split takes a regex. Fields are positional, so
        // "120||3||45||1" yields eldoMileage 120, eldoFullMileageCnt 3, gtdMileage 45 and
        // gtdFullMileageCnt 1. Fewer than four fields throws ArrayIndexOutOfBoundsException, and a
        // non-numeric field throws NumberFormatException.
        String[] arrMsg = msg.split("\\|\\|");
        int idx=0;
        setEldoMileage(Integer.parseInt(arrMsg[idx++]));
        setEldoFullMileageCnt(Integer.parseInt(arrMsg[idx++]));

        setGtdMileage(Integer.parseInt(arrMsg[idx++]));
        setGtdFullMileageCnt(Integer.parseInt(arrMsg[idx++]));
    }

    MainController mainController;

    public void setEldoMileage(int mileage) {
        eldoMileage = mileage;
    }

    public int getEldoMileage() {
        return eldoMileage;
    }

    public void setGtdMileage(int mileage) {
        gtdMileage = mileage;
    }

    public int getGtdMileage() {
        return gtdMileage;
    }

    public void setEldoFullMileageCnt(int cnt) {
        eldoFullMileageCnt = cnt;
    }

    public int getEldoFullMileageCnt() {
        return eldoFullMileageCnt;
    }

    public void setGtdFullMileageCnt(int cnt) {
        gtdFullMileageCnt = cnt;
    }

    public int getGtdFullMileageCnt() {
        return gtdFullMileageCnt;
    }

}
