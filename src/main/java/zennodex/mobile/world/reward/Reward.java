/*
 * Parses one reward from a row whose columns are separated by "||", skipping column 0 and taking
 * the two descriptions, the type and an integer value from columns 1 to 4.
 */
package zennodex.mobile.world.reward;

public class Reward {
    public static final String REWARD_TYPE_GOLD = "GOLD";
    public static final String REWARD_TYPE_RUBY = "RUBY";
    public static final String REWARD_TYPE_BP = "BP";
    
    public static final String REWARD_TYPE_RUBY_DUNPANG = "DUNPANG_RUBY";
    public static final String REWARD_TYPE_RUBY_ELDO = "ELDO_RUBY";
    public static final String REWARD_TYPE_RUBY_PANG = "PANG_RUBY";
    public static final String REWARD_TYPE_RUBY_OMOK = "OMOK_RUBY";
    public static final String REWARD_TYPE_RUBY_RANKING = "RANKING_RUBY";


    public String description;
    public String descriptionEng;
    public String type;
    public int value;

    /**
     * For "1||a||b||GOLD||500" type becomes "GOLD" and value 500; fewer than five columns or a
     * non-numeric value throws.
     */
    public Reward(String row) {
        String[] columns = row.split("\\|\\|");

        description = columns[1];
        descriptionEng = columns[2];
        type = columns[3];
        value = Integer.valueOf(columns[4]);
    }
}
