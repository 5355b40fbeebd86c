/*
 * Card view for one special-shop product. setData picks an image frame from the product id and
 * fills in the title, store price and optional ruby price. It then reads the server's purchase
 * list to update the product's buy count and done flag, and only after that builds the limit label
 * and the sold-out overlay. Children made in the constructor are reused, but those made in setData
 * are added again on every call.
 */
package zennodex.mobile.world.menu.shop.special;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextBox;
import zennodex.mobile.world.menu.view.text.TextView;

public class SpecialItem extends View {
    public View img;
    public TextView tvPrice;
    public TextBox tbTitle;
    public View iconRuby;
    public TextView tvRuby;
    public ShopDesignSpecial design;
    public View doneView;
    public View imgEvent;
    public SpecialItem(String handle, float x, float y, int width, int height, MainController mainController) {
        super(handle, x, y, width, height, mainController);
        tbTitle = new TextBox(0,11,317,103, mainController);
        tbTitle.setTextColor("#3d2c90");
        addView(tbTitle);

        tvPrice = new TextView(9,273,299,50, mainController);
        addView(tvPrice);

        iconRuby = new View("shop_rubyprice.png",95,277,33,42, mainController);
        iconRuby.setVisible(false);
        addView(iconRuby);

        tvRuby = new TextView(133,273,89,50, mainController);
        tvRuby.setVisible(false);
        addView(tvRuby);

        imgEvent = new View("co_icon_event.png",-17,-16,83, 52, mainController);
        imgEvent.setVisible(false);
        addView(imgEvent);
    }

    public void setData(ShopDesignSpecial design){
        this.design = design;


        // Id substrings are checked in order, so an id containing "special" gets the 222x156 frame
        // even if it also names a cloud package.
        if(this.design.id.contains("special")){
            img = new View(44,113,222,156, mainController);
        }
        else if(this.design.id.contains("bgw_cloud_package")){
            img = new View(72,98,173,163, mainController);
        }
        else{
            img = new View(47.5f,86,222,209, mainController);
        }



        addView(img);
        setTitle(design);
        // imgName must be non-null here; an empty name leaves the frame without a texture handle.
        if(!this.design.imgName.isEmpty()){
            img.setHandle(this.design.imgName);
        }
        setPrice(design.displayPrice);
        // The ruby price shows only for a nonzero cost, and reading the number runs getCostRuby's
        // check a second time.
        if(design.isRubyPass(mainController)){
            iconRuby.setVisible(true);
            tvRuby.setVisible(true);
            tvRuby.setText(design.getCostRuby(mainController)+"",35);
        }

        imgEvent.setVisible(this.design.bEvent);

        // This must run before the label and the done overlay below, because it sets the curBuyCnt
        // and doneimg values they read.
        setDoneImgAndCnt();

        // Example: with max 3 and 1 bought, a non-Korean build shows "3 limit (1/3)" once $n is
        // replaced by max. The label is added only for ids containing "special".
        String t = "$n회 한정 ("+ design.curBuyCnt + "/" + design.max +")";
        if(this.design.id.contains("special")){
            //스페셜 관련 상품은 텍스트 다르게.
            tbTitle.setTextColor("#ffffff");
            tbTitle.setVirtualPositionY(5);
            if(!Define.isKR()){
                tbTitle.setFontSize(22);
                t = "$n limit ("+ design.curBuyCnt + "/" + design.max +")";
            }

            TextView tvCnt = new TextView(0,45,317,103, mainController);
            tvCnt.setText(t.replace("$n", design.max +""), 20);
            tvCnt.setTextColor( 0xFFFFFF00);
            addView(tvCnt);
        }
        doneView = new View(Define.isKR() ? "shop_done.png" : "shop_done_eng.png",60,75,187,142, mainController);
        doneView.setVisible(false);
        if(this.design.doneimg.equals("yes")){
            doneView.setVisible(true);
        }
        addView(doneView);
    }

    public void setTitle(ShopDesignSpecial design){
        tbTitle.setText(design.title  , 24);
    }
    public void setPrice(String price){
        tvPrice.setText(price, 35);
    }
    public void setDoneImgAndCnt(){
        // Each server entry reads id|key|count and is split on the pipe. The id must match
        // exactly, and then the first category substring found in the id decides which design
        // field the key is compared to. A non-numeric key or count makes parseInt throw.
        String[] splitartArr;
        if(mainController.serverController.specialPArr != null){
            for (int i=0;i<mainController.serverController.specialPArr.length; i++){
                splitartArr = mainController.serverController.specialPArr[i].split("\\|");
                if(design.id.equals(splitartArr[0])){
                    if(design.id.contains("character")){
                        if(design.charNum == Integer.parseInt(splitartArr[1])){
                            design.curBuyCnt = Integer.parseInt(splitartArr[2]);
                            if(design.curBuyCnt == design.max){
                                design.doneimg ="yes";
                            }
                        }
                    }
                    else if(design.id.contains("item")){
                        if(design.itemGrade == Integer.parseInt(splitartArr[1])){
                            design.curBuyCnt = Integer.parseInt(splitartArr[2]);
                            if(design.curBuyCnt == design.max){
                                design.doneimg ="yes";
                            }
                        }
                    }
                    else if(design.id.contains("tower")){
                        if(design.towerNum == Integer.parseInt(splitartArr[1])){
                            design.curBuyCnt = Integer.parseInt(splitartArr[2]);
                            if(design.curBuyCnt == design.max){
                                design.doneimg ="yes";
                            }
                        }
                    }
                    else if(design.id.contains("magic")){
                        if(design.Magic == Integer.parseInt(splitartArr[1])){
                            design.curBuyCnt = Integer.parseInt(splitartArr[2]);
                            if(design.curBuyCnt == design.max){
                                design.doneimg ="yes";
                            }
                        }
                    }
                    else if(design.id.contains("ruby")){
                        // Ruby products ignore the key and take the count directly.
                        design.curBuyCnt = Integer.parseInt(splitartArr[2]);
                        if(design.curBuyCnt == design.max){
                            design.doneimg ="yes";
                        }
                    }
                }
            }
        }
    }
}
