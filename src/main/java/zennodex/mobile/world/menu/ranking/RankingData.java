/*
 * Parses one colon-separated ranking entry, for example "12:KR:name:3500:2:100", into rank,
 * country, name, record, character number and reward.
 */
package zennodex.mobile.world.menu.ranking;

public class RankingData {

    public String rank;
    public String country;
    public String name;
    public String record;
    public String charNum;
    public String rewardRuby;

    public RankingData(String raw) {
        // At least four fields are required, or the fixed reads below throw. String.split drops
        // trailing empty fields, so "a:b:c:d:e:" has length 5, and rewardRuby stays "0".
        String array[] = raw.split(":");

        int index = 0;
        rank = array[index++];
        country = array[index++];
        name = array[index++];
        record = array[index++];

        if (array.length >= 5) {
            charNum = array[index++];
        }

        rewardRuby = "0";

        if(array.length >= 6){
            if (!array[index].isEmpty()) {
                rewardRuby = array[index];
            }
        }
    }

    public void setRewardRuby(String reward){
        this.rewardRuby = reward;
    }

    public String getRewardRuby(){
        return rewardRuby;
    }
}
