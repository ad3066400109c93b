/*
 * Builds a fixed catalogue of bracketed emotion keys and the drawable resource ids that render
 * them, once when the class loads. It covers four groups: classic, picture-with-text, text and
 * cat. Each group has a list that fixes the order of its keys and an ArrayMap from key to drawable
 * id used for lookup. getEmotionMap picks a group's map by EmotionType, and getEmotionDrawable
 * resolves one key through it, falling back to a default image when the key or type is unknown.
 * All data sit in static fields shared by every caller, and the getters return those same objects
 * rather than copies.
 */
package com.zentaria.lib.ichat.msgutil.keyboard.emotion;

import android.util.ArrayMap;

import com.zentaria.irecruit.R;
import com.zentaria.lib.ichat.msgutil.emoji.EmotionType;

import java.util.ArrayList;
import java.util.List;

/**
 * Emotion keys and their drawables for each emotion type
 */

public class EmotionRegistry {

    /**
     * Lists keep insertion order and define the order of each group's keys. The maps below serve
     * lookup only, since ArrayMap orders entries by key hash rather than by insertion.
     */
    private static List<String> classicEmotionKeys = new ArrayList<>();
    private static List<String> picEmotionKeys = new ArrayList<>();
    private static List<String> textEmotionKeys = new ArrayList<>();
    private static List<String> catEmotionKeys = new ArrayList<>();

    /**
     * Key to drawable resource id for each group. A key missing here gets the default image from
     * getEmotionDrawable.
     */
    private static ArrayMap<String, Integer> classicEmotionDrawables = new ArrayMap<>();
    private static ArrayMap<String, Integer> picEmotionDrawables = new ArrayMap<>();
    private static ArrayMap<String, Integer> textEmotionDrawables = new ArrayMap<>();
    private static ArrayMap<String, Integer> catEmotionDrawables = new ArrayMap<>();


    /**
     * Groups in the order they are added below. EMOTION_TYPE_MORE is not among them, although
     * getEmotionMap accepts it.
     */
    private static List<EmotionType> emotionTypes = new ArrayList<>();

    static  {

        // The static block must stay below the field declarations. It runs after their
        // initializers and uses the fields by simple name, so the collections already exist here.
        emotionTypes.add(EmotionType.EMOTION_TYPE_CLASSIC);
        emotionTypes.add(EmotionType.EMOTION_TYPE_PIC);
        emotionTypes.add(EmotionType.EMOTION_TYPE_TEXT);
        emotionTypes.add(EmotionType.EMOTION_TYPE_CAT);

        // Classic group: 62 keys, each mapped to its own drawable. Lookup is by exact string with
        // the brackets included, so a key differing in any character, such as a space, misses.
        classicEmotionDrawables.put("[\u6342\u8138]", R.drawable.chat_wulian);
        classicEmotionDrawables.put("[\u7b11\u54ed]", R.drawable.chat_xiaoku);
        classicEmotionDrawables.put("[\u5077\u7b11]", R.drawable.chat_touxiao);
        classicEmotionDrawables.put("[\u6d41\u6cea]", R.drawable.chat_liulei);
        classicEmotionDrawables.put("[\u6109\u5feb]", R.drawable.chat_yukuai);
        classicEmotionDrawables.put("[\u9f87\u7259]", R.drawable.chat_chiya);
        classicEmotionDrawables.put("[\u9177]", R.drawable.chat_ku);
        classicEmotionDrawables.put("[\u61a8\u7b11]", R.drawable.chat_hanxiao);
        classicEmotionDrawables.put("[\u5927\u7b11]", R.drawable.chat_daxiao);
        classicEmotionDrawables.put("[\u60ca\u8bb6]", R.drawable.chat_jingya);
        classicEmotionDrawables.put("[\u6d41\u6c57]", R.drawable.chat_liuhan);
        classicEmotionDrawables.put("[\u574f\u7b11]", R.drawable.chat_huaixiao);
        classicEmotionDrawables.put("[\u9f13\u638c]", R.drawable.chat_guzhang);
        classicEmotionDrawables.put("[\u5bb3\u7f9e]", R.drawable.chat_haixiu);
        classicEmotionDrawables.put("[\u7591\u95ee]", R.drawable.chat_yiwen);
        classicEmotionDrawables.put("[\u5410\u820c]", R.drawable.chat_tushe);
        classicEmotionDrawables.put("[\u5fae\u7b11]", R.drawable.chat_weixiao);
        classicEmotionDrawables.put("[\u76b1\u7709]", R.drawable.chat_zhoumei);
        classicEmotionDrawables.put("[\u53d1\u6012]", R.drawable.chat_fanu);
        classicEmotionDrawables.put("[\u8272]", R.drawable.chat_se);
        classicEmotionDrawables.put("[\u5931\u671b]", R.drawable.chat_shiwang);
        classicEmotionDrawables.put("[\u8138\u7ea2]", R.drawable.chat_lianhong);
        classicEmotionDrawables.put("[\u56e7]", R.drawable.chat_jiong);
        classicEmotionDrawables.put("[\u8c03\u76ae]", R.drawable.chat_tiaopi);
        classicEmotionDrawables.put("[\u601d\u8003]", R.drawable.chat_sikao);
        classicEmotionDrawables.put("[\u7761\u89c9]", R.drawable.chat_shuijiao);
        classicEmotionDrawables.put("[\u52a0\u6cb9]", R.drawable.chat_jiayou);
        classicEmotionDrawables.put("[\u6ed1\u7a3d]", R.drawable.chat_huaji);
        classicEmotionDrawables.put("[\u5618]", R.drawable.chat_xu);
        classicEmotionDrawables.put("[\u62a0\u9f3b]", R.drawable.chat_koubi);
        classicEmotionDrawables.put("[\u60ca\u5413]", R.drawable.chat_jingxia);
        classicEmotionDrawables.put("[\u518d\u89c1]", R.drawable.chat_zaijian);
        // Keys like "[666]", "[OK]" and the one containing "100" use ASCII characters inside the
        // brackets and are matched the same way as the rest.
        classicEmotionDrawables.put("[666]", R.drawable.chat_liuliuliu);
        classicEmotionDrawables.put("[\u5929\u5d29\u5730\u88c2]", R.drawable.chat_broken);
        classicEmotionDrawables.put("[\u5de6\u54fc\u54fc]", R.drawable.chat_zuohengheng);
        classicEmotionDrawables.put("[\u53f3\u54fc\u54fc]", R.drawable.chat_youhengheng);
        classicEmotionDrawables.put("[\u53ef\u601c]", R.drawable.chat_kelian);
        classicEmotionDrawables.put("[\u6ca7\u6851]", R.drawable.chat_cangshang);
        classicEmotionDrawables.put("[\u5403\u74dc]", R.drawable.chat_chigua);
        classicEmotionDrawables.put("[\u5929\u554a]", R.drawable.chat_tiana);
        classicEmotionDrawables.put("[\u5410\u8840]", R.drawable.chat_tuxue);
        classicEmotionDrawables.put("[\u6258\u816e]", R.drawable.chat_tuosai);
        classicEmotionDrawables.put("[\u591a\u8c22\u6367\u573a]", R.drawable.chat_duoxiepengchang);
        classicEmotionDrawables.put("[\u544a\u8f9e]", R.drawable.chat_gaoci);
        classicEmotionDrawables.put("[\u6572\u6253]", R.drawable.chat_qiaoda);
        classicEmotionDrawables.put("[\u751f\u65e0\u53ef\u604b]", R.drawable.chat_no_love);
        classicEmotionDrawables.put("[\u592a\u9633]", R.drawable.chat_taiyang);
        classicEmotionDrawables.put("[\u6708\u4eae]", R.drawable.chat_yueliang);
        classicEmotionDrawables.put("[\u5496\u5561]", R.drawable.chat_coffee);
        classicEmotionDrawables.put("[\u7231\u5fc3]", R.drawable.chat_aixin);
        classicEmotionDrawables.put("[\u5fc3\u788e]", R.drawable.chat_xinsui);
        classicEmotionDrawables.put("[\u73ab\u7470]", R.drawable.chat_meigui);
        classicEmotionDrawables.put("[\u51cb\u843d]", R.drawable.chat_diaoluo);
        classicEmotionDrawables.put("[\u72d7\u5934]", R.drawable.chat_goutou);
        classicEmotionDrawables.put("[\u732a\u5934]", R.drawable.chat_zhutou);
        classicEmotionDrawables.put("[\u8d5e]", R.drawable.chat_zan);
        classicEmotionDrawables.put("[\u80dc\u5229]", R.drawable.chat_shengli);
        classicEmotionDrawables.put("[OK]", R.drawable.chat_ok);
        classicEmotionDrawables.put("[\u62b1\u62f3]", R.drawable.chat_baoquan);
        classicEmotionDrawables.put("[\u6bd4\u5fc3]", R.drawable.chat_bixin);
        classicEmotionDrawables.put("[\u63e1\u624b]", R.drawable.chat_shake);
        classicEmotionDrawables.put("[100\u5206]", R.drawable.chat_yibaifen);

        // The same 62 keys again, here in display order. A key put in the map but not added here
        // is never returned by getClassicEmotionKeys. One added here but not to the map resolves
        // only to the default image.
        classicEmotionKeys.add("[\u6342\u8138]");
        classicEmotionKeys.add("[\u7b11\u54ed]");
        classicEmotionKeys.add("[\u5077\u7b11]");
        classicEmotionKeys.add("[\u6d41\u6cea]");
        classicEmotionKeys.add("[\u6109\u5feb]");
        classicEmotionKeys.add("[\u9f87\u7259]");
        classicEmotionKeys.add("[\u9177]");
        classicEmotionKeys.add("[\u61a8\u7b11]");
        classicEmotionKeys.add("[\u5927\u7b11]");
        classicEmotionKeys.add("[\u60ca\u8bb6]");
        classicEmotionKeys.add("[\u6d41\u6c57]");
        classicEmotionKeys.add("[\u574f\u7b11]");
        classicEmotionKeys.add("[\u9f13\u638c]");
        classicEmotionKeys.add("[\u5bb3\u7f9e]");
        classicEmotionKeys.add("[\u7591\u95ee]");
        classicEmotionKeys.add("[\u5410\u820c]");
        classicEmotionKeys.add("[\u5fae\u7b11]");
        classicEmotionKeys.add("[\u76b1\u7709]");
        classicEmotionKeys.add("[\u53d1\u6012]");
        classicEmotionKeys.add("[\u8272]");
        classicEmotionKeys.add("[\u5931\u671b]");
        classicEmotionKeys.add("[\u8138\u7ea2]");
        classicEmotionKeys.add("[\u56e7]");
        classicEmotionKeys.add("[\u8c03\u76ae]");
        classicEmotionKeys.add("[\u601d\u8003]");
        classicEmotionKeys.add("[\u7761\u89c9]");
        classicEmotionKeys.add("[\u52a0\u6cb9]");
        classicEmotionKeys.add("[\u6ed1\u7a3d]");
        classicEmotionKeys.add("[\u5618]");
        classicEmotionKeys.add("[\u62a0\u9f3b]");
        classicEmotionKeys.add("[\u60ca\u5413]");
        classicEmotionKeys.add("[\u518d\u89c1]");
        classicEmotionKeys.add("[666]");
        classicEmotionKeys.add("[\u5929\u5d29\u5730\u88c2]");
        classicEmotionKeys.add("[\u5de6\u54fc\u54fc]");
        classicEmotionKeys.add("[\u53f3\u54fc\u54fc]");
        classicEmotionKeys.add("[\u53ef\u601c]");
        classicEmotionKeys.add("[\u6ca7\u6851]");
        classicEmotionKeys.add("[\u5403\u74dc]");
        classicEmotionKeys.add("[\u5929\u554a]");
        classicEmotionKeys.add("[\u5410\u8840]");
        classicEmotionKeys.add("[\u6258\u816e]");
        classicEmotionKeys.add("[\u591a\u8c22\u6367\u573a]");
        classicEmotionKeys.add("[\u544a\u8f9e]");
        classicEmotionKeys.add("[\u6572\u6253]");
        classicEmotionKeys.add("[\u751f\u65e0\u53ef\u604b]");
        classicEmotionKeys.add("[\u592a\u9633]");
        classicEmotionKeys.add("[\u6708\u4eae]");
        classicEmotionKeys.add("[\u5496\u5561]");
        classicEmotionKeys.add("[\u7231\u5fc3]");
        classicEmotionKeys.add("[\u5fc3\u788e]");
        classicEmotionKeys.add("[\u73ab\u7470]");
        classicEmotionKeys.add("[\u51cb\u843d]");
        classicEmotionKeys.add("[\u72d7\u5934]");
        classicEmotionKeys.add("[\u732a\u5934]");
        classicEmotionKeys.add("[\u8d5e]");
        classicEmotionKeys.add("[\u80dc\u5229]");
        classicEmotionKeys.add("[OK]");
        classicEmotionKeys.add("[\u62b1\u62f3]");
        classicEmotionKeys.add("[\u6bd4\u5fc3]");
        classicEmotionKeys.add("[\u63e1\u624b]");
        classicEmotionKeys.add("[100\u5206]");

        // The other three groups are filled from the static block, so every group is complete
        // before any static method can run.
        initPicEmotions();
        initTextEmotions();
        initCatEmotions();
    }

    /**
     * Picture-with-text group: 13 keys, all ending in one shared hyphenated suffix inside the
     * brackets. Some share their leading text with classic keys, and the suffix keeps those keys
     * distinct.
     */
    private static void initPicEmotions() {

        picEmotionDrawables.put("[\u8c22\u8c22\u6367\u573a-\u56fe\u6587]", R.drawable.chat_xiexiepengchang_pic);
        picEmotionDrawables.put("[\u6536\u5230-\u56fe\u6587]", R.drawable.chat_shoudao_pic);
        picEmotionDrawables.put("[\u8c22\u8c22-\u56fe\u6587]", R.drawable.chat_xiexie_pic);
        picEmotionDrawables.put("[\u597d\u7684-\u56fe\u6587]", R.drawable.chat_haode_pic);
        picEmotionDrawables.put("[\u5782\u5934\u4e27\u6c14-\u56fe\u6587]", R.drawable.chat_chuitousangqi_pic);
        picEmotionDrawables.put("[\u62dc\u6258-\u56fe\u6587]", R.drawable.chat_please_pic);
        picEmotionDrawables.put("[\u5d07\u62dc-\u56fe\u6587]", R.drawable.chat_admire_pic);
        picEmotionDrawables.put("[\u60ca\u559c-\u56fe\u6587]", R.drawable.chat_suprise_pic);
        picEmotionDrawables.put("[\u751f\u65e0\u53ef\u604b-\u56fe\u6587]", R.drawable.chat_no_love_pic);
        picEmotionDrawables.put("[\u518d\u89c1-\u56fe\u6587]", R.drawable.chat_bye_pic);
        picEmotionDrawables.put("[\u76ee\u77aa\u53e3\u5446-\u56fe\u6587]", R.drawable.chat_what_pic);
        picEmotionDrawables.put("[\u5931\u53bb\u7406\u667a-\u56fe\u6587]", R.drawable.chat_go_mad_pic);
        picEmotionDrawables.put("[\u8054\u7cfb\u6211-\u56fe\u6587]", R.drawable.chat_call_me_pic);

        // Display order for this group; the 13 entries follow the map entries above one for one.
        picEmotionKeys.add("[\u8c22\u8c22\u6367\u573a-\u56fe\u6587]");
        picEmotionKeys.add("[\u6536\u5230-\u56fe\u6587]");
        picEmotionKeys.add("[\u8c22\u8c22-\u56fe\u6587]");
        picEmotionKeys.add("[\u597d\u7684-\u56fe\u6587]");
        picEmotionKeys.add("[\u5782\u5934\u4e27\u6c14-\u56fe\u6587]");
        picEmotionKeys.add("[\u62dc\u6258-\u56fe\u6587]");
        picEmotionKeys.add("[\u5d07\u62dc-\u56fe\u6587]");
        picEmotionKeys.add("[\u60ca\u559c-\u56fe\u6587]");
        picEmotionKeys.add("[\u751f\u65e0\u53ef\u604b-\u56fe\u6587]");
        picEmotionKeys.add("[\u518d\u89c1-\u56fe\u6587]");
        picEmotionKeys.add("[\u76ee\u77aa\u53e3\u5446-\u56fe\u6587]");
        picEmotionKeys.add("[\u5931\u53bb\u7406\u667a-\u56fe\u6587]");
        picEmotionKeys.add("[\u8054\u7cfb\u6211-\u56fe\u6587]");
    }
    
    /**
     * Text group: 9 keys with a suffix of their own. Several share leading text with picture keys,
     * and the differing suffix keeps the two groups' keys from colliding in lookups.
     */
    private static void initTextEmotions() {
        
        textEmotionDrawables.put("[\u8c22\u8c22\u6367\u573a-\u6587\u5b57]", R.drawable.chat_xiexiepengchang_text);
        textEmotionDrawables.put("[\u6536\u5230-\u6587\u5b57]", R.drawable.chat_shoudao_text);
        textEmotionDrawables.put("[\u8c22\u8c22-\u6587\u5b57]", R.drawable.chat_xiexie_text);
        textEmotionDrawables.put("[\u597d\u7684-\u6587\u5b57]", R.drawable.chat_haode_text);
        textEmotionDrawables.put("[\u62dc\u6258-\u6587\u5b57]", R.drawable.chat_please_text);
        textEmotionDrawables.put("[\u60ca\u559c-\u6587\u5b57]", R.drawable.chat_suprise_text);
        textEmotionDrawables.put("[\u518d\u89c1-\u6587\u5b57]", R.drawable.chat_bye_text);
        textEmotionDrawables.put("[\u76ee\u77aa\u53e3\u5446-\u6587\u5b57]", R.drawable.chat_what_text);
        textEmotionDrawables.put("[\u8054\u7cfb\u6211-\u6587\u5b57]", R.drawable.chat_call_me_text);

        // Display order for the text group, one entry per map entry above.
        textEmotionKeys.add("[\u8c22\u8c22\u6367\u573a-\u6587\u5b57]");
        textEmotionKeys.add("[\u6536\u5230-\u6587\u5b57]");
        textEmotionKeys.add("[\u8c22\u8c22-\u6587\u5b57]");
        textEmotionKeys.add("[\u597d\u7684-\u6587\u5b57]");
        textEmotionKeys.add("[\u62dc\u6258-\u6587\u5b57]");
        textEmotionKeys.add("[\u60ca\u559c-\u6587\u5b57]");
        textEmotionKeys.add("[\u518d\u89c1-\u6587\u5b57]");
        textEmotionKeys.add("[\u76ee\u77aa\u53e3\u5446-\u6587\u5b57]");
        textEmotionKeys.add("[\u8054\u7cfb\u6211-\u6587\u5b57]");
    }
    
    /**
     * Cat group: 13 keys sharing a third suffix. One shares its leading text with a classic key
     * but stays a separate key because of that suffix.
     */
    private static void initCatEmotions() {
        
        catEmotionDrawables.put("[\u6682\u65f6\u79bb\u5f00-\u7070\u732b]", R.drawable.chat_zanshilikai_cat);
        catEmotionDrawables.put("[\u4f18\u79c0-\u7070\u732b]", R.drawable.chat_youxiu_cat);
        catEmotionDrawables.put("[\u5df2\u53d1\u9001-\u7070\u732b]", R.drawable.chat_yifasong_cat);
        catEmotionDrawables.put("[\u8ba9\u6211\u60f3\u60f3-\u7070\u732b]", R.drawable.chat_rangwoxiangxiang_cat);
        catEmotionDrawables.put("[\u59d4\u5c48-\u7070\u732b]", R.drawable.chat_weiqu_cat);
        catEmotionDrawables.put("[\u52a0\u6cb9-\u7070\u732b]", R.drawable.chat_jiayou_cat);
        catEmotionDrawables.put("[\u8bf7\u591a\u6307\u6559-\u7070\u732b]", R.drawable.chat_qingduozhijiao_cat);
        catEmotionDrawables.put("[\u5fd9\u5230\u98de\u8d77-\u7070\u732b]", R.drawable.chat_mangdaofeiqi_cat);
        catEmotionDrawables.put("[\u5f00\u4f1a\u5566-\u7070\u732b]", R.drawable.chat_kaihuila_cat);
        catEmotionDrawables.put("[\u4ea4\u7ed9\u6211\u5427-\u7070\u732b]", R.drawable.chat_jiaogeiwoba_cat);
        catEmotionDrawables.put("[\u54d2\u54a9-\u7070\u732b]", R.drawable.chat_damai_cat);
        catEmotionDrawables.put("[\u5403\u60ca-\u7070\u732b]", R.drawable.chat_chijing_cat);
        catEmotionDrawables.put("[\u6eda-\u7070\u732b]", R.drawable.chat_gun_cat);
        
        // Display order for the cat group, matching the map above entry for entry.
        catEmotionKeys.add("[\u6682\u65f6\u79bb\u5f00-\u7070\u732b]");
        catEmotionKeys.add("[\u4f18\u79c0-\u7070\u732b]");
        catEmotionKeys.add("[\u5df2\u53d1\u9001-\u7070\u732b]");
        catEmotionKeys.add("[\u8ba9\u6211\u60f3\u60f3-\u7070\u732b]");
        catEmotionKeys.add("[\u59d4\u5c48-\u7070\u732b]");
        catEmotionKeys.add("[\u52a0\u6cb9-\u7070\u732b]");
        catEmotionKeys.add("[\u8bf7\u591a\u6307\u6559-\u7070\u732b]");
        catEmotionKeys.add("[\u5fd9\u5230\u98de\u8d77-\u7070\u732b]");
        catEmotionKeys.add("[\u5f00\u4f1a\u5566-\u7070\u732b]");
        catEmotionKeys.add("[\u4ea4\u7ed9\u6211\u5427-\u7070\u732b]");
        catEmotionKeys.add("[\u54d2\u54a9-\u7070\u732b]");
        catEmotionKeys.add("[\u5403\u60ca-\u7070\u732b]");
        catEmotionKeys.add("[\u6eda-\u7070\u732b]");
    }

    /**
     * Works in two steps: getEmotionMap chooses the group's map, then the key is looked up there.
     * A miss yields null, which is replaced by the default vector image, so unboxing never fails.
     * For example, a classic key asked for under EMOTION_TYPE_PIC finds nothing and returns the
     * default.
     */
    public static int getEmotionDrawable(EmotionType type, String key) {

        // A null type throws NullPointerException from the switch in getEmotionMap.
        Integer id = getEmotionMap(type).get(key);

        return id == null ? R.drawable.vector_default_image : id;
    }

    /**
     * Returns the shared static list itself, with four entries. Adding or removing entries changes
     * what every later caller sees.
     */
    public static List<EmotionType> getEmotionTypes() {

        return emotionTypes;
    }

    /**
     * Returns the static list itself rather than a copy, so changes made through it persist for
     * all callers; the three key getters below behave the same way.
     */
    public static List<String> getClassicEmotionKeys() {
        return classicEmotionKeys;
    }

    /**
     * Picture-with-text keys in display order, 13 entries.
     */
    public static List<String> getPicEmotionKeys() {
        return picEmotionKeys;
    }

    /**
     * Text keys in display order, 9 entries.
     */
    public static List<String> getTextEmotionKeys() {
        return textEmotionKeys;
    }
    
    /**
     * Cat keys in display order, 13 entries.
     */
    public static List<String> getCatEmotionKeys() {
        return catEmotionKeys;
    }

    /**
     * For the four known groups this returns the shared static map, so a put on the result alters
     * later lookups for every caller.
     */
    public static ArrayMap<String, Integer> getEmotionMap(EmotionType type) {
        switch (type) {
            case EMOTION_TYPE_CLASSIC:
                return classicEmotionDrawables;
            case EMOTION_TYPE_PIC:
                return picEmotionDrawables;
            case EMOTION_TYPE_TEXT:
                return textEmotionDrawables;
            case EMOTION_TYPE_CAT:
            	return catEmotionDrawables;
            // EMOTION_TYPE_MORE and any other value get a new empty map on every call. Lookups in
            // it always miss, and anything put into it is lost once the caller drops it.
            case EMOTION_TYPE_MORE:
            default:
                return new ArrayMap<>(0);
        }
    }


}
