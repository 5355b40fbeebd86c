/*
 * A popup that shows a ranking or other notice, with the comment's first line in a title bar and
 * the remaining lines in the PopView body. For the notice named "순위 공지", the second word of each
 * body line is passed through RankingItem.mosaicId. Any other name also switches the popup header
 * to the notice title.
 */
package zennodex.mobile.world.menu.comment;

import android.graphics.Paint;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.menu.pop.PopAct;
import zennodex.mobile.world.menu.ranking.RankingItem;
import zennodex.mobile.world.menu.view.PopView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;

import java.util.Arrays;

public class CommentRankingPop extends PopView {

    public View btnClose;
    public TextView tvTitle;
    TextView tvRankingTitle;


    public CommentRankingPop(float _x, float _y, int _width, int _height, MainController _mainController){
        super(_x, _y, _width, _height, _mainController);

        tvTitle = new TextView(30, 0, 544, 70, mainController);
        tvTitle.setTextColor("#232323");
        tvTitle.setAlign(Paint.Align.LEFT);
        tvTitle.setText(R.string.comment_ranking_title, 35);
        addView(tvTitle);

        View line = new View("color_c9c9c9.png", 0, 70, _width, 1, mainController);
        addView(line);

        btnClose = new View("pop_exitbt.png", 532, 21, 32, 26, mainController);
        btnClose.setExpandTouch(true, 2);
        btnClose.setAct(new PopAct(_mainController){
            @Override
            public void run() {
                super.run();
            }
        });
        addView(btnClose);
        addTouch(btnClose);


        tvRankingTitle = new TextView("pop_rankingnotice_titlebar.png", 31, 99, 489 + 32, 45, mainController);
        addView(tvRankingTitle);

        // The inherited body is moved under the title bar and left-aligned. The standard OK and
        // cancel buttons are hidden, leaving the close button as the visible control.
        body.setVirtualPosition(100, 125 + 39);
        body.setVirtualSize(489 - 7, 317);
        body.setAlign(Paint.Align.LEFT);
        body.setTextColor("#242424");
        body.lineMargin = Define.scaleY * 2;

        btnOk.setVisible(false);
        btnCancel.setVisible(false);
    }


    public void setData(CommentData _data){
        String[] data = _data.comment.split("\n");

        String title = data[0];

        tvRankingTitle.setText(title, 28);

        // Drops the title line; a one-line comment leaves the body empty.
        String[] newData = Arrays.copyOfRange(data, 1, data.length);

        StringBuilder sb = new StringBuilder();

        for(int i=0; i<newData.length; i++){
            // Ranking lines keep only their first two space-separated words. For example, "1 abcd
            // 500" becomes "1 " plus the masked "abcd", dropping "500". Lines with fewer than two
            // words stay as they are.
            String[] str = newData[i].split(" ");
            if(!_data.name.equals("순위 공지") || str.length < 2){
                sb.append(newData[i]);
            } else {
                String id2 = RankingItem.mosaicId(str[1]);
                sb.append(str[0] + " " + id2);
            }
            // Every line, including the last, ends with a newline.
            sb.append("\n");
        }

        setBody(sb.toString(), 25, Paint.Align.LEFT);

        // The constructor sets the ranking title, and only non-ranking notices replace it here.
        if(!_data.name.equals("순위 공지")){
            tvTitle.setText(R.string.comment_notice_title, 35);
        }
    }

}
