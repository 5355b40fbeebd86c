/*
 * Renders one comment or reply row and wires its buttons to the comment menu and the server
 * controller. The constructor builds every child view at fixed coordinates and stacks the action
 * row under the comment box. setData must then run before any button is used, because the handlers
 * read commentData and tag. Reply rows shift the avatar and text 30 units right, show the arrow
 * and hide both reply buttons. The static helpers give the row height and text width so the menu
 * can size a row before building it.
 */
package zennodex.mobile.world.menu.comment;

import android.graphics.Color;
import android.graphics.Paint;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.menu.ranking.RankingItem;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextBox;
import zennodex.mobile.world.menu.view.text.TextView;
import zennodex.mobile.world.server.ServerController;
import zennodex.mobile.world.utility.UtilFunc;

public class CommentItem extends View {

    public static final int COMMENT_FONT = 23;
    public static final int COMMENT_WIDTH = 578;
    /**
     * Reply text is narrowed by the same 30 units that reply content is shifted right.
     */
    public static final int COMMENT_WIDTH_REPLY = COMMENT_WIDTH - 30;


    /**
     * These are the vertical spacing constants. getCommentHeight sums them, so changing one
     * changes every row height.
     */
    public static final int margin01 = 11;
    public static final int margin02 = 5;
    public static final int margin03 = 10;
    public static final int heightName = 32;
    public static final int heightReply = 35;

    public View imgArrow;
    public View bgChar;
    public View imgChar;
    public TextView tvName;
    public TextView tvDate;
    public View btnRemove;
    public TextBox tvComment;
    public TextView tvReply;
    public TextView tvReplyShow;
    public TextView imgLike;
    public TextView imgUnlike;
    public View lineBottom;

    public CommentItem commentItem;
    public CommentData commentData;
    public ServerController serverController;

    public String oriComment;
    public String id;
    public String number;

    public boolean bReply;

    public final int lineGap = 2;

    /**
     * Set by setData and used for like lookups. The like handlers append "_REPLY" to it for reply
     * rows.
     */
    String tag;
    boolean isRankingNotice;

    /**
     * _heightComment is the text box height, computed by the caller. The action row and the bottom
     * line are placed below it.
     */
    public CommentItem(float _x, float _y, int _width, int _height, int _heightComment, MainController _controller, boolean _bReply){
        super(-1, _x, _y, _width, _height, _controller);
        this.bReply = _bReply;

        commentItem = this;

        serverController = mainController.serverController;

        float replyMargin = 0;

        if(bReply){
            replyMargin = 30;
        }

        imgArrow = new View("rp_replyarrow.png", 21, margin01, 22, 34, mainController);
        imgArrow.setVisible(bReply);
        addView(imgArrow);

        bgChar = new View("rp_chbox.png", 21 + replyMargin, margin01, 66, 66, mainController);
        addView(bgChar);

        imgChar = new View("chat_img_default.png", 21 + replyMargin, margin01, 66, 66, mainController);
        // Only administrators get a tap action on the avatar, which opens the block popup for this
        // comment.
        if(Define.isAdmin){
            imgChar.setAct(new Act() {
                @Override
                public void run() {
                    super.run();
                    menuController.commentMenu.showCommentBlockPop(commentData);
                }
            });
        }
        addView(imgChar);

        tvName = new TextView(-1, 97 + replyMargin, margin01, 148, heightName, mainController);
        tvName.setTextColor(Color.BLACK);
        tvName.setAlign(Paint.Align.LEFT);
        addView(tvName);

        tvDate = new TextView(-1, 252 + replyMargin  , margin01, 263, heightName, mainController);
        tvDate.setTextColor("#6b6b6b");
        tvDate.setAlign(Paint.Align.LEFT);
        addView(tvDate);

        btnRemove = new View("pop_exitbt.png", 646, 11, 32, 26, mainController);
        // Administrators, and owners of comments without replies, clear the row through
        // removeClear. Otherwise a comment with replies goes to removeComment, unless its text
        // already equals the removed message, in which case only a toast is shown.
        btnRemove.setAct(new Act(){
            @Override
            public void run() {
                super.run();
                if(Define.isAdmin){
                    removeClear();
                }else{
                    if(!commentData.hasReply()){
                        removeClear();
                    }else{

                        if(commentItem.isRemoved(commentItem.commentData.comment)){
                            mainController.showToast(R.string.comment_removed);
                            return;
                        }

                        menuController.commentMenu.removeComment(commentItem, bReply);
                        menuController.commentMenu.refreshScroll();
                    }
                }
            }
        });
        addView(btnRemove);

        // comment
        tvComment = new TextBox(97 + replyMargin, tvDate.virtualBottom + margin02, getCommentWidth(bReply), _heightComment, mainController);
        tvComment.setTextColor(Color.BLACK);
        tvComment.setTextBold(false);
        tvComment.setAlign(Paint.Align.LEFT);
        addView(tvComment);

        tvReply = new TextView("rp_bt_replywrite.png", 97, tvComment.virtualBottom + margin03
                , 171, heightReply, mainController);
        tvReply.setText(R.string.comment_reply, 20);
        tvReply.setAct(new Act(){
            @Override
            public void run() {
                super.run();

                menuController.commentMenu.setReplyMode(commentData);
                menuController.commentMenu.showKey();
            }
        });
        // Both reply buttons are hidden on reply rows, so a reply offers neither reply nor
        // show-replies.
        tvReply.setVisible(!bReply);
        addView(tvReply);

        tvReplyShow = new TextView(tvReply.virtualRight + 20, tvComment.virtualBottom + margin03
                , 171, heightReply, mainController);
        tvReplyShow.setTextColor(Color.BLACK);
        tvReplyShow.setVisible(!bReply);
        tvReplyShow.setText(R.string.comment_reply_show, 25);
        tvReplyShow.setAct(new Act(){
            @Override
            public void run() {
                super.run();

                // Hidden when tapped, so the same button cannot request the replies a second time.
                tvReplyShow.setVisible(false);
                menuController.commentMenu.getCommentReply(commentItem);
            }
        });
        addView(tvReplyShow);

        imgLike = new TextView("rp_bt_good.png", 452, tvComment.virtualBottom + margin03, 105, heightReply, mainController);
        imgLike.setTextColor(Color.BLACK);
        imgLike.setAct(new Act(){
            @Override
            public void run() {
                super.run();

                // Removed comments are recognised only by their text matching the localized
                // removed message.
                if(commentItem.isRemoved(commentItem.commentData.comment)){
                    mainController.showToast(R.string.comment_removed);
                    return;
                }

                // Reply rows query and store likes under the tag plus "_REPLY", so a tag "T"
                // becomes "T_REPLY".
                String newTag;
                if(bReply){
                    newTag = tag + "_REPLY";
                }else{
                    newTag = tag;
                }

                // When the server reports "yes" for this item and tag, the vote is refused.
                // Otherwise it is stored, and the shown count is raised locally without a refetch.
                String conlike = mainController.serverController.isCommentLike(commentItem, newTag);

                if(conlike.equals("yes")){
                    mainController.showToast(R.string.comment_already_like);
                    return;
                }

                mainController.serverController.putCommentLike(commentItem, "yes", newTag);
                commentItem.countLike(true);
            }
        });
        addView(imgLike);

        imgUnlike = new TextView("rp_bt_hate.png", 570, tvComment.virtualBottom + margin03, 105, heightReply, mainController);
        imgUnlike.setTextColor(Color.BLACK);
        imgUnlike.setAct(new Act(){
            @Override
            public void run() {
                super.run();

                if(commentItem.isRemoved(commentItem.commentData.comment)){

                    mainController.showToast(R.string.comment_removed);

                    return;
                }

                String newTag;
                if(bReply){
                    newTag = tag + "_REPLY";
                }else{
                    newTag = tag;
                }

                String conlike = mainController.serverController.isCommentLike(commentItem, newTag);

                // An unlike is refused under the same condition as a like: when isCommentLike
                // returns "yes".
                if(conlike.equals("yes")){
                    mainController.showToast(R.string.comment_already_like);

                    return;
                }

                mainController.serverController.putCommentLike(commentItem, "no", newTag);

                commentItem.countLike(false);
            }
        });
        addView(imgUnlike);

        // The separator sits under the action row; its y is tied to the unlike button's bottom.
        lineBottom = new View("color_c9c9c9.png", 0, imgUnlike.virtualBottom + margin03, _width, 1, mainController);
        addView(lineBottom);

    }

    /**
     * Wraps the removal and the scroll refresh in the progress dialog, which is shown before both
     * calls and hidden after they return.
     */
    public void removeClear(){
        mainController.showProgressDialog();

        menuController.commentMenu.removeCommentClear(commentItem, bReply);
        menuController.commentMenu.refreshScroll();

        mainController.hideProgressDialog();
    }

    public boolean isRemoved(String data){
        String removed = resources.getString(R.string.comment_removed);
        if(data.equals(removed)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Changes only the local counter and redraws both counts. The button handlers contact the
     * server before calling this.
     */
    public void countLike(boolean bLike){

        if(bLike){
            commentData.like += 1;
        }else{
            commentData.unlike += 1;
        }

        setLike(commentData);
    }

    /**
     * Must run before any button handler, since the handlers dereference commentData and tag.
     */
    public void setData(CommentData _data, String _tag){

        this.tag = _tag;
        commentData = _data;

        // The profile image file comes from charNum; for example, 3 selects "co_profile3.png".
        if(_data.charNum != 0){
            String strFile = "co_profile" + _data.charNum + ".png";
            imgChar.setHandle(strFile);
        }

        // The remove button is shown to administrators, and on rows whose id matches the logged-in
        // user.
        if(Define.isAdmin){
            btnRemove.setVisible(true);
        }else{
            btnRemove.setVisible(_data.id.equals(serverController.userInfo.getId()));
        }

        setDate(_data.date + " " + _data.time);
        setName(_data.name, _data.id);
        setComment(_data.comment);
        setNumber(_data.no);
        setId(_data.id);
        setLike(_data);
        setReplyCnt(_data.replyCnt);
    }

    /**
     * A count of 0 hides the show-replies button. Otherwise the label becomes the count, the count
     * suffix, a space and the show label. A nonzero count changes only the text and leaves
     * visibility as the constructor set it.
     */
    public void setReplyCnt(int _cnt){
        if(_cnt == 0){
            tvReplyShow.setVisible(false);
        }else{
            String text = _cnt + resources.getString(R.string.str_kr_count) + " " + resources.getString(R.string.comment_reply_show);
            tvReplyShow.setText(text, 25);
        }
    }

    public void setLike(CommentData _data){
        imgLike.setText(UtilFunc.formatLength(_data.like), 20);
        imgUnlike.setText(UtilFunc.formatLength(_data.unlike), 20);
    }

    public void setId(String _id){
        id = _id;
    }

    public void setNumber(String _number){
        number = _number;
    }

    public void setDate(String _date){
        tvDate.setText(_date, 20);
    }

    /**
     * Records the ranking-notice flag and renames that notice to "Ranking List" when Define.isKR()
     * is false. The name is then passed with the id through RankingItem.mosaicId before display.
     */
    public void setName(String _name, String _id){

        isRankingNotice =  _name.equals("순위 공지");

        if(!Define.isKR()){
            if(isRankingNotice){
                _name = "Ranking List";
            }
        }

        _name = RankingItem.mosaicId(_name, _id);

        tvName.setText(_name, 23);
    }

    public void setComment(String _comment){
        // Keeps the unchanged text in oriComment alongside what the text box displays.
        oriComment = _comment;

        tvComment.setText(_comment, COMMENT_FONT);
    }

    /**
     * Adds the fixed margins and bars to the text height: 11+5+32+10+35+10 = 103, so a 60-unit
     * text box gives a 163-unit row.
     */
    public static int getCommentHeight(int height){
        return height + margin01 + margin02 + heightName + margin03 + heightReply + margin03;
    }

    public static int getCommentWidth(boolean bReply){
        if(bReply){
            return COMMENT_WIDTH_REPLY;
        }else{
            return COMMENT_WIDTH;
        }
    }
}
