/*
 * Turns a chat message into a SpannableString in which web-address-like runs become clickable
 * links and known bracketed tokens become inline images. buildMessageText fills the static emoji
 * and sticker tables, marks links with addLinkSpan, then runs setEmojiSpans and setStickerSpans.
 * Each of those walks bracketed tokens left to right by recursion and replaces a token with a
 * bitmap ImageSpan when its table entry names an existing drawable. containsSticker checks for
 * sticker tokens without building spans. CachedImageSpan keeps its drawable behind a weak
 * reference and adds vertical centering against the text.
 */
package com.zentaria.lib.ichat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.zentaria.irecruit.utils.LogUtils2;
import com.zentaria.lib.ichat.bean.GridViewItemInfo;
import com.zentaria.lib.ichat.frg.BaseFragment;
import com.zentaria.lib.ichat.frg.FrgWebView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatTextHelper {

    /**
     * Maps an emoji token, brackets included, to a drawable resource name. buildMessageText puts
     * every pair on each call, and put replaces values, so the contents stay the same after the
     * first call.
     */
    private static HashMap<String, String> emojiDrawables = new HashMap<>();

    /**
     * Maps sticker tokens to drawable names and is filled the same way. Every sticker key differs
     * from every emoji key, so a token resolves in at most one of the two tables.
     */
    private static HashMap<String, String> stickerDrawables = new HashMap<>();

    /**
     * Holds the same sticker pairs as stickerDrawables but is filled only by containsSticker, so
     * it is empty until that method runs.
     */
    private static HashMap<String, String> stickerResourceMap = new HashMap<>();

    /**
     * The fragment is captured by each link span and used only when the link is tapped, so it must
     * still be able to start screens then.
     */
    public static CharSequence buildMessageText( Context ctx, String message, final  BaseFragment fragment) {
        emojiDrawables.put("[捂脸]", "chat_wulian");
        emojiDrawables.put("[笑哭]", "chat_xiaoku");
        emojiDrawables.put("[偷笑]", "chat_touxiao");

        emojiDrawables.put("[流泪]", "chat_liulei");
        emojiDrawables.put("[愉快]", "chat_yukuai");
        emojiDrawables.put("[龇牙]", "chat_chiya");

        emojiDrawables.put("[酷]", "chat_ku");
        emojiDrawables.put("[憨笑]", "chat_hanxiao");
        emojiDrawables.put("[大笑]", "chat_daxiao");

        emojiDrawables.put("[惊讶]", "chat_jingya");
        emojiDrawables.put("[流汗]", "chat_liuhan");
        emojiDrawables.put("[坏笑]", "chat_huaixiao");

        emojiDrawables.put("[鼓掌]", "chat_guzhang");
        emojiDrawables.put("[害羞]", "chat_haixiu");
        emojiDrawables.put("[疑问]", "chat_yiwen");

        emojiDrawables.put("[吐舌]", "chat_tushe");
        emojiDrawables.put("[微笑]", "chat_weixiao");
        emojiDrawables.put("[皱眉]", "chat_zhoumei");

        emojiDrawables.put("[发怒]", "chat_fanu");
        emojiDrawables.put("[色]", "chat_se");
        emojiDrawables.put("[失望]", "chat_shiwang");

        emojiDrawables.put("[脸红]", "chat_lianhong");
        emojiDrawables.put("[囧]", "chat_jiong");
        emojiDrawables.put("[调皮]", "chat_tiaopi");

        emojiDrawables.put("[思考]", "chat_sikao");
        emojiDrawables.put("[睡觉]", "chat_shuijiao");
        emojiDrawables.put("[加油]", "chat_jiayou");

        emojiDrawables.put("[滑稽]", "chat_huaji");
        emojiDrawables.put("[嘘]", "chat_xu");
        emojiDrawables.put("[抠鼻]", "chat_koubi");

        emojiDrawables.put("[惊吓]", "chat_jingxia");
        emojiDrawables.put("[再见]", "chat_zaijian");
        emojiDrawables.put("[666]", "chat_liuliuliu");

        emojiDrawables.put("[天崩地裂]", "chat_broken");
        emojiDrawables.put("[左哼哼]", "chat_zuohengheng");
        emojiDrawables.put("[右哼哼]", "chat_youhengheng");

        emojiDrawables.put("[可怜]", "chat_kelian");
        emojiDrawables.put("[沧桑]", "chat_cangshang");
        emojiDrawables.put("[吃瓜]", "chat_chigua");

        emojiDrawables.put("[天啊]", "chat_tiana");
        emojiDrawables.put("[吐血]", "chat_tuxue");
        emojiDrawables.put("[托腮]", "chat_tuosai");

        emojiDrawables.put("[多谢捧场]", "chat_duoxiepengchang");
        emojiDrawables.put("[告辞]", "chat_gaoci");
        emojiDrawables.put("[敲打]", "chat_qiaoda");

        emojiDrawables.put("[生无可恋]", "chat_no_love");


        emojiDrawables.put("[太阳]", "chat_taiyang");
        emojiDrawables.put("[月亮]", "chat_yueliang");
        emojiDrawables.put("[咖啡]", "chat_coffee");

        emojiDrawables.put("[爱心]", "chat_aixin");
        emojiDrawables.put("[心碎]", "chat_xinsui");
        emojiDrawables.put("[玫瑰]", "chat_meigui");

        emojiDrawables.put("[凋落]", "chat_diaoluo");
        emojiDrawables.put("[狗头]", "chat_goutou");
        emojiDrawables.put("[猪头]", "chat_zhutou");

        emojiDrawables.put("[赞]", "chat_zan");
        emojiDrawables.put("[胜利]", "chat_shengli");
        emojiDrawables.put("[OK]", "chat_ok");

        emojiDrawables.put("[抱拳]", "chat_baoquan");
        emojiDrawables.put("[比心]", "chat_bixin");
        emojiDrawables.put("[握手]", "chat_shake");

        emojiDrawables.put("[100分]", "chat_yibaifen");
        emojiDrawables.put("[我挂断-语音]", "chat_guaduan_me");
        emojiDrawables.put("[你挂断-语音]", "chat_guaduan_you");

        emojiDrawables.put("[我挂断-视频]", "chat_guaduan_v_me");
        emojiDrawables.put("[你挂断-视频]", "chat_guaduan_v_you");


        stickerDrawables.put("[谢谢捧场-图文]", "chat_xiexiepengchang_pic");
        stickerDrawables.put("[收到-图文]", "chat_shoudao_pic");
        stickerDrawables.put("[谢谢-图文]", "chat_xiexie_pic");
        stickerDrawables.put("[好的-图文]", "chat_haode_pic");

        stickerDrawables.put("[垂头丧气-图文]", "chat_chuitousangqi_pic");
        stickerDrawables.put("[拜托-图文]", "chat_please_pic");
        stickerDrawables.put("[崇拜-图文]", "chat_admire_pic");

        stickerDrawables.put("[惊喜-图文]", "chat_suprise_pic");
        stickerDrawables.put("[生无可恋-图文]", "chat_no_love_pic");
        stickerDrawables.put("[再见-图文]", "chat_bye_pic");

        stickerDrawables.put("[目瞪口呆-图文]", "chat_what_pic");
        stickerDrawables.put("[失去理智-图文]", "chat_go_mad_pic");
        stickerDrawables.put("[联系我-图文]", "chat_call_me_pic");

        stickerDrawables.put("[谢谢捧场-文字]", "chat_xiexiepengchang_text");
        stickerDrawables.put("[收到-文字]", "chat_shoudao_text");
        stickerDrawables.put("[谢谢-文字]", "chat_xiexie_text");
        stickerDrawables.put("[好的-文字]", "chat_haode_text");

        stickerDrawables.put("[拜托-文字]", "chat_please_text");
        stickerDrawables.put("[惊喜-文字]", "chat_suprise_text");
        stickerDrawables.put("[再见-文字]", "chat_bye_text");

        stickerDrawables.put("[目瞪口呆-文字]", "chat_what_text");
        stickerDrawables.put("[联系我-文字]", "chat_call_me_text");

        stickerDrawables.put("[暂时离开-灰猫]", "chat_zanshilikai_cat");
        stickerDrawables.put("[优秀-灰猫]", "chat_youxiu_cat");
        stickerDrawables.put("[已发送-灰猫]", "chat_yifasong_cat");
        stickerDrawables.put("[让我想想-灰猫]", "chat_rangwoxiangxiang_cat");
        stickerDrawables.put("[委屈-灰猫]", "chat_weiqu_cat");
        stickerDrawables.put("[加油-灰猫]", "chat_jiayou_cat");
        stickerDrawables.put("[请多指教-灰猫]", "chat_qingduozhijiao_cat");
        stickerDrawables.put("[忙到飞起-灰猫]", "chat_mangdaofeiqi_cat");
        stickerDrawables.put("[开会啦-灰猫]", "chat_kaihuila_cat");
        stickerDrawables.put("[交给我吧-灰猫]", "chat_jiaogeiwoba_cat");
        stickerDrawables.put("[哒咩-灰猫]", "chat_damai_cat");
        stickerDrawables.put("[吃惊-灰猫]", "chat_chijing_cat");
        stickerDrawables.put("[滚-灰猫]", "chat_gun_cat");

        SpannableString ss = new SpannableString(message);
        Pattern patternex = Pattern.compile("([hH][tT]{2}[pP]://|[hH][tT]{2}[pP][sS]://|[wW]{3}.|[wW][aA][pP].|[fF][tT][pP].|[fF][iI][lL][eE].)[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]");
        Matcher m = patternex.matcher(ss);
        while (m.find()) {
            addLinkSpan(ss, m,fragment);
        }

        // Matches "[" then one or more non-"]" characters then "]", as in "[赞]" or "[收到-图文]".
        // Table lookups use the whole match exactly, so letter case must match the key, as in
        // "[OK]".
        Pattern pattern2 = Pattern.compile("\\[[^\\]]+\\]",Pattern.CASE_INSENSITIVE );
        // Emoji spans go first. An exception from either pass is logged here and spans already set
        // stay, but an exception during the emoji pass also skips the sticker pass.
        try{
            setEmojiSpans(ctx, ss, pattern2, 0);
            setStickerSpans(ctx, ss, pattern2, 0);
        }catch (Exception e){
            LogUtils2.logError("Pattern--"+e.getMessage());

        }

        return ss;
    }

    /**
     * The span covers the matched range and captures the matched text, so the address is fixed
     * when the span is made, not when it is tapped.
     */
    private static void addLinkSpan( SpannableString spannableString , Matcher matcher,final BaseFragment fragment){
        int start = matcher.start();
        int end = matcher.end();
        final String url = matcher.group();
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                String str = "";
                if(!TextUtils.isEmpty(url)){
                    Pattern pattern = Pattern.compile("[hH][tT]{2}[pP]://|[hH][tT]{2}[pP][sS]://");
                    Matcher matcher = pattern.matcher(url);
                    if(matcher.find() && matcher.start()==0){
                        str = url;
                    }else {
                        str = "http://"+url;
                    }
                }
                // The final address goes to a new FrgWebView inside a GridViewItemInfo under the
                // "itemInfo" key, and the captured fragment's delegate starts it.
                FrgWebView frgWebView = new FrgWebView();
                Bundle bundle = new Bundle();
                GridViewItemInfo info = new GridViewItemInfo();
                info.setWebUrl(str);
                bundle.putSerializable("itemInfo", info);
                frgWebView.setArguments(bundle);
                fragment.getSupportDelegate().start(frgWebView);

            }

        },start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 从start开始，把第一个匹配到的表情替换为ImageSpan，然后继续处理其后的文字
     */
    private static void setEmojiSpans( Context c, SpannableString ss, Pattern pattern, int start) {
        // Each call builds a new matcher that scans from index 0 and skips matches starting before
        // start. For "[赞]a[酷]", the first call spans 0..3 and recurses with start 3. That call
        // spans 4..7, and since 7 equals the length, no further call is made.
        Matcher matcher = pattern.matcher(ss);
        String resname,matchedStr;
        Bitmap bm = null;
        while (matcher.find()) {
            matchedStr = matcher.group();
            if (matcher.start() < start) continue;

            // Tokens not in the table, or naming no drawable in this package (getIdentifier
            // returns 0), stay plain text and the scan goes on.
            resname = emojiDrawables.get(matchedStr);
            if (TextUtils.isEmpty(resname)) continue;

            int resid = c.getResources().getIdentifier(resname, "drawable", c.getPackageName());
            if (resid == 0) continue;

            bm = BitmapFactory.decodeResource(c.getResources(), resid);
            int densityDpi = c.getResources().getDisplayMetrics().densityDpi;
            //根据文字的行高适配表情的尺寸
            try{
                // The emoji side is the line height of a throwaway 16sp TextView plus 2 pixels,
                // giving a square bitmap.
                TextView textView = new TextView(c);
                textView.setText("表情");
                textView.setTextSize(16);

                Rect bounds = new Rect();
                Paint textPaint = textView.getPaint();

                String text = textView.getText().toString();
                textPaint.getTextBounds(text, 0, text.length(), bounds);

                int len = textView.getLineHeight()+2;
                bm = Bitmap.createScaledBitmap(bm, len, len, true);
            }catch (Exception e){
                // If building or measuring that TextView throws, the side falls back to 1.3 times
                // 14sp in pixels with integer math. At a scaled density of 3, 14sp is 42px and
                // 42*13/10 gives 54.
                int len = (spToPx(14,c)*13)/10;
                bm = Bitmap.createScaledBitmap(bm, len, len, true);
            }

            int endIndex = 0;

            ImageSpan span = new ImageSpan(c, bm);
            endIndex = matcher.start() + matchedStr.length();
            ss.setSpan(span, matcher.start(), endIndex,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            if (endIndex < ss.length()) {
                setEmojiSpans(c, ss, pattern, endIndex);
            }
            // The rest of the message is handled by the recursive call, so this loop never places
            // a second span. No call is made when the token ends the message.
            break;
        }
    }

    /**
     * Works like setEmojiSpans but reads stickerDrawables, uses a fixed size and lets exceptions
     * reach the caller.
     */
    private static void setStickerSpans(Context c, SpannableString ss, Pattern pattern, int start) throws Exception {
        Matcher matcher = pattern.matcher(ss);
        String resname,matchedStr;
        Bitmap bm = null;

        while (matcher.find()) {
            matchedStr = matcher.group();
            if (matcher.start() < start) continue;

            resname = stickerDrawables.get(matchedStr);
            if (TextUtils.isEmpty(resname)) continue;

            int resid = c.getResources().getIdentifier(resname, "drawable", c.getPackageName());
            if (resid == 0) continue;

            bm = BitmapFactory.decodeResource(c.getResources(), resid);
            int densityDpi = c.getResources().getDisplayMetrics().densityDpi;

            // The sticker side is 5.3 times 16sp in pixels, truncated at each step. At a scaled
            // density of 3 that is 48*53/10 = 254 pixels.
            int len = (spToPx(16,c)*53)/10;
            bm = Bitmap.createScaledBitmap(bm, len, len, true);

            int endIndex = 0;

            ImageSpan span = new ImageSpan(c, bm);
            endIndex = matcher.start() + matchedStr.length();
            ss.setSpan(span, matcher.start(), endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            if (endIndex < ss.length()) {
                setStickerSpans(c, ss, pattern, endIndex);
            }
            break;
        }
    }

    /**
     * Converts sp through the display metrics, which include the font scale, and truncates toward
     * zero.
     */
    static int spToPx(int sp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Returns true at the first bracketed token that is a key of stickerResourceMap and names an
     * existing drawable. Returns false when there is no such token or an exception is thrown
     * during the scan.
     */
    public static boolean containsSticker( Context c, String message, BaseFragment fragment) {
        stickerResourceMap.put("[谢谢捧场-图文]", "chat_xiexiepengchang_pic");
        stickerResourceMap.put("[收到-图文]", "chat_shoudao_pic");
        stickerResourceMap.put("[谢谢-图文]", "chat_xiexie_pic");
        stickerResourceMap.put("[好的-图文]", "chat_haode_pic");

        stickerResourceMap.put("[垂头丧气-图文]", "chat_chuitousangqi_pic");
        stickerResourceMap.put("[拜托-图文]", "chat_please_pic");
        stickerResourceMap.put("[崇拜-图文]", "chat_admire_pic");

        stickerResourceMap.put("[惊喜-图文]", "chat_suprise_pic");
        stickerResourceMap.put("[生无可恋-图文]", "chat_no_love_pic");
        stickerResourceMap.put("[再见-图文]", "chat_bye_pic");

        stickerResourceMap.put("[目瞪口呆-图文]", "chat_what_pic");
        stickerResourceMap.put("[失去理智-图文]", "chat_go_mad_pic");
        stickerResourceMap.put("[联系我-图文]", "chat_call_me_pic");

        stickerResourceMap.put("[谢谢捧场-文字]", "chat_xiexiepengchang_text");
        stickerResourceMap.put("[收到-文字]", "chat_shoudao_text");
        stickerResourceMap.put("[谢谢-文字]", "chat_xiexie_text");
        stickerResourceMap.put("[好的-文字]", "chat_haode_text");

        stickerResourceMap.put("[拜托-文字]", "chat_please_text");
        stickerResourceMap.put("[惊喜-文字]", "chat_suprise_text");
        stickerResourceMap.put("[再见-文字]", "chat_bye_text");

        stickerResourceMap.put("[目瞪口呆-文字]", "chat_what_text");
        stickerResourceMap.put("[联系我-文字]", "chat_call_me_text");

        stickerResourceMap.put("[暂时离开-灰猫]", "chat_zanshilikai_cat");
        stickerResourceMap.put("[优秀-灰猫]", "chat_youxiu_cat");
        stickerResourceMap.put("[已发送-灰猫]", "chat_yifasong_cat");
        stickerResourceMap.put("[让我想想-灰猫]", "chat_rangwoxiangxiang_cat");
        stickerResourceMap.put("[委屈-灰猫]", "chat_weiqu_cat");
        stickerResourceMap.put("[加油-灰猫]", "chat_jiayou_cat");
        stickerResourceMap.put("[请多指教-灰猫]", "chat_qingduozhijiao_cat");
        stickerResourceMap.put("[忙到飞起-灰猫]", "chat_mangdaofeiqi_cat");
        stickerResourceMap.put("[开会啦-灰猫]", "chat_kaihuila_cat");
        stickerResourceMap.put("[交给我吧-灰猫]", "chat_jiaogeiwoba_cat");
        stickerResourceMap.put("[哒咩-灰猫]", "chat_damai_cat");
        stickerResourceMap.put("[吃惊-灰猫]", "chat_chijing_cat");
        stickerResourceMap.put("[滚-灰猫]", "chat_gun_cat");

        SpannableString ss = new SpannableString(message);
        String resname,matchedStr;

        Pattern pattern = Pattern.compile("\\[[^\\]]+\\]",Pattern.CASE_INSENSITIVE );
        try{
            Matcher matcher = pattern.matcher(ss);
            // Unlike the span methods, this loop scans matches from index 0 without recursion,
            // since one hit is enough.
            while (matcher.find()) {
                matchedStr = matcher.group();
                if (matcher.start() < 0) continue;

                resname = stickerResourceMap.get(matchedStr);
                if (TextUtils.isEmpty(resname)) continue;

                int resid = c.getResources().getIdentifier(resname, "drawable", c.getPackageName());
                if (resid == 0) continue;
                return true;
            }
        }catch (Exception e){
            return false;
        }
        return false;
    }

    static class CachedImageSpan extends ImageSpan {

        /**
         * This is the verticalAlignment value meant for the centering branch in draw; any value
         * other than ALIGN_BASELINE or ALIGN_BOTTOM also lands there.
         */
        public static final int ALIGN_CENTER = 2;

        public CachedImageSpan(@NonNull Drawable b, int verticalAlignment) {
            super(b, verticalAlignment);
        }

        public CachedImageSpan(@NonNull Context context, @NonNull Bitmap b, int verticalAlignment) {
            super(context, b, verticalAlignment);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text,
                         int start, int end, float x,
                         int top, int y, int bottom, @NonNull Paint paint) {
            // The canvas is saved before translating and restored after drawing, so later text is
            // not shifted.
            Drawable b = getCachedDrawable();
            canvas.save();

            int transY=0;
            // Baseline alignment lifts the image by the font descent from the line bottom; bottom
            // alignment puts its bottom on the line bottom.
            if (mVerticalAlignment == ALIGN_BASELINE) {
                transY = bottom - b.getBounds().bottom - paint.getFontMetricsInt().descent;
            } else if (mVerticalAlignment == ALIGN_BOTTOM) {
                transY = bottom - b.getBounds().bottom;
            } else {

                Paint.FontMetricsInt fm = paint.getFontMetricsInt();
                // Centers the image on the middle of the text's ascent and descent around baseline
                // y. With y=100, ascent -40, descent 10 and an image bottom of 50, transY =
                // (200+10-40)/2 - 25 = 60. The image then spans 60 to 110, the same range as the
                // text.
                transY = y + y + fm.descent + fm.ascent;
                transY = transY / 2 - b.getBounds().bottom / 2;
            }

            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }

        /**
         * 获取缓存的Drawable
         */
        private Drawable getCachedDrawable() {
            // Calls getDrawable and re-caches the result only when nothing is cached or the weak
            // reference was cleared.
            WeakReference<Drawable> wr = mDrawableRef;
            Drawable d = null;
            if (wr != null)
                d = wr.get();
            if (d == null) {
                d = getDrawable();
                mDrawableRef = new WeakReference<>(d);
            }

            return d;
        }

        /**
         * Starts null, so the first draw always calls getDrawable.
         */
        private WeakReference<Drawable> mDrawableRef;
    }
}
