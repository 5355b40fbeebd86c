/*
 * Holds image file names for the special-event screens, copied from a JSON object. The constructor
 * reads each key only when has() reports it, so an absent key leaves the matching field null, and
 * a JSONException from getString goes to the caller. All fields are plain public strings read by
 * other code; for example, EventGachaPop uses spevent_specialbar for its event-currency price bar.
 * The one locale-dependent entry is spevent_name, whose key is chosen by Define.isKR() at
 * construction time.
 */
package zennodex.mobile.world.menu.specialEvent;

import zennodex.mobile.world.Define;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * No field has a default value, so any consumer must handle null for a key the server left out.
 */
public class EventImageName {
    public String spevent_shop_bt;
    public String spevent_mm_specialbar;
    public String spevent_shop_bg;
    public String spevent_mm_bg;
    public String spevent_mm_bg_en;
    public String mm_cbt_specialevent;
    public String mm_cbt_specialevent_f;
    public String pop_specialbuy_bg;
    public String spevent_draw_bg;
    public String spevent_draw_result_pop1;
    public String spevent_draw_result_pop2;
    public String spevent_draw_guidebox;
    public String spevent_draw_result_bt;
    /**
     * Reached by EventGachaPop through serverController.get_special_event_img_name and used as the
     * price-bar image in event-currency mode.
     */
    public String spevent_specialbar;

    public String spevent_mm_link_flyfly;
    public String spevent_mm_link_jumpjump;
    public String spevent_mm_link_elpang;
    public String spevent_mm_link_elpang_f;

    public String spevent_name;
    public String spevent_rewardinfo_pop;
    public String spevent_rewardinfo_exitbt;

    public String spevent_mm_mainbt;
    public String spevent_mm_linkbox;
    public String mm_specialevent_icon;
    public String ga_spevent_box;

    /**
     * Keys are read independently, so the order of the reads has no effect on the result. Any
     * JSONException from getString leaves the object unconstructed.
     */
    public EventImageName(JSONObject j) throws JSONException
    {

        // Each field is filled from the key with exactly its own name. Renaming a field or its key
        // without the other leaves that field null with no error.
        if (j.has("pop_specialbuy_bg"))
        {
            this.pop_specialbuy_bg = j.getString("pop_specialbuy_bg");
        }

        if (j.has("spevent_draw_bg"))
        {
            this.spevent_draw_bg = j.getString("spevent_draw_bg");
        }
        if (j.has("spevent_draw_guidebox"))
        {
            this.spevent_draw_guidebox = j.getString("spevent_draw_guidebox");
        }
        if (j.has("spevent_draw_result_bt"))
        {
            this.spevent_draw_result_bt = j.getString("spevent_draw_result_bt");
        }
        if (j.has("spevent_draw_result_pop1"))
        {
            this.spevent_draw_result_pop1 = j.getString("spevent_draw_result_pop1");
        }
        if (j.has("spevent_draw_result_pop2"))
        {
            this.spevent_draw_result_pop2 = j.getString("spevent_draw_result_pop2");
        }
        if (j.has("spevent_mm_bg"))
        {
            this.spevent_mm_bg = j.getString("spevent_mm_bg");
        }
        if (j.has("spevent_mm_bg_en"))
        {
            this.spevent_mm_bg_en = j.getString("spevent_mm_bg_en");
        }
        if (j.has("spevent_shop_bt"))
        {
            this.spevent_shop_bt = j.getString("spevent_shop_bt");
        }
        if (j.has("spevent_specialbar"))
        {
            this.spevent_specialbar = j.getString("spevent_specialbar");
        }

        // These four entries follow the same has()-then-getString rule as the rest, so each one
        // may be null on its own.
        if (j.has("spevent_mm_link_flyfly"))
        {
            this.spevent_mm_link_flyfly = j.getString("spevent_mm_link_flyfly");
        }
        if (j.has("spevent_mm_link_jumpjump"))
        {
            this.spevent_mm_link_jumpjump = j.getString("spevent_mm_link_jumpjump");
        }
        if (j.has("spevent_mm_link_elpang"))
        {
            this.spevent_mm_link_elpang = j.getString("spevent_mm_link_elpang");
        }
        if (j.has("spevent_mm_link_elpang_f"))
        {
            this.spevent_mm_link_elpang_f = j.getString("spevent_mm_link_elpang_f");
        }

        if (j.has("spevent_rewardinfo_exitbt"))
        {
            this.spevent_rewardinfo_exitbt = j.getString("spevent_rewardinfo_exitbt");
        }
        if (j.has("spevent_rewardinfo_pop"))
        {
            this.spevent_rewardinfo_pop = j.getString("spevent_rewardinfo_pop");
        }
        if (j.has("spevent_shop_bg"))
        {
            this.spevent_shop_bg = j.getString("spevent_shop_bg");
        }
        if (j.has("spevent_mm_specialbar"))
        {
            this.spevent_mm_specialbar = j.getString("spevent_mm_specialbar");
        }
        if (j.has("spevent_mm_mainbt"))
        {
            this.spevent_mm_mainbt = j.getString("spevent_mm_mainbt");
        }
        if (j.has("spevent_mm_linkbox"))
        {
            this.spevent_mm_linkbox = j.getString("spevent_mm_linkbox");
        }
        if (j.has("mm_specialevent_icon"))
        {
            this.mm_specialevent_icon = j.getString("mm_specialevent_icon");
        }
        if (j.has("ga_spevent_box"))
        {
            this.ga_spevent_box = j.getString("ga_spevent_box");
        }
        if (j.has("mm_cbt_specialevent"))
        {
            this.mm_cbt_specialevent = j.getString("mm_cbt_specialevent");
        }
        if (j.has("mm_cbt_specialevent_f"))
        {
            this.mm_cbt_specialevent_f = j.getString("mm_cbt_specialevent_f");
        }
        // Outside Korean the value is read from "spevent_name_en"; presence is checked on the same
        // key that is read, so a missing key leaves the name null.
        if (j.has(Define.isKR() ? "spevent_name" : "spevent_name_en"))
        {
            this.spevent_name = j.getString(Define.isKR() ? "spevent_name" : "spevent_name_en");
        }
    }
}
