/*
 * Parses one server comment record of the form
 * "datetime||id||name||text||no||like||unlike||charNum[||replyCnt]" into public fields that the
 * comment views read directly. The constructor does all parsing, parseComment trims the text, and
 * setMainComment links a reply to its parent.
 */
package zennodex.mobile.world.menu.comment;

public class CommentData {

    public String date;
    public String time;
    public String id;
    public String name;
    public int charNum;
    public String comment;
    public String no;
    public int like;
    public int unlike;
    public int replyCnt;
    public CommentData mainData;


    public CommentData(String _data){

        // Fields are split on the literal "||". Fewer than eight fields throws
        // ArrayIndexOutOfBoundsException, and non-numeric counts throw NumberFormatException.
        String[] datas = _data.split("\\|\\|");

        String[] temp = datas[0].split(" ");
        this.date = temp[0];
        this.time = temp[1];
        this.id = datas[1];
        this.name = datas[2];
        this.comment = parseComment(datas[3]);
        this.no = datas[4];
        this.like = Integer.parseInt(datas[5]);
        this.unlike = Integer.parseInt(datas[6]);

        // A character number of 0 is stored as 1, so the profile image index is never 0.
        int checkCharNo = Integer.parseInt(datas[7]);
        if(checkCharNo == 0){
            checkCharNo = 1;
        }

        this.charNum = checkCharNo;

        // The reply count is optional. Without a ninth field it stays 0, and hasReply returns
        // false.
        if(datas.length >= 9){
            this.replyCnt = Integer.parseInt(datas[8]);
        }

        boolean isRank = this.name.equals("순위 공지");
        boolean isNotice = this.name.equals("공지");

        // Only the two notice names turn " nl " tokens into real newlines, which CommentNotice and
        // CommentRankingPop later split on.
        if(isRank || isNotice){
            this.comment = this.comment.replace(" nl ", "\n");
        }
    }

    public void setMainComment(CommentData data){
        mainData = data;
    }

    public boolean hasReply(){
        if(replyCnt > 0){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Keeps only the text before the first '*'. For example, "hi*x" gives "hi" and "*x" gives
     * "--", while an empty input is returned unchanged.
     */
    public String parseComment(String _text){

        if(_text.isEmpty()){
            return _text;
        }

        if(_text.contains("*")) {
            String[] command = _text.split("\\*", -1);
            _text = command[0];
        }

        if(_text.isEmpty()){
            _text = "--";
        }

        return _text;
    }
}
