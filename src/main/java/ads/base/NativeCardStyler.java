/*
 * Styles native ad cards: chooses a layout resource for an AdSource, points the binder's view ids
 * at the card layout's ids, gives the action button a rounded background with pressed and enabled
 * colours, and centres the root view. Button colours, layout styles and keywords are read from the
 * AdSource first and from its shared config when the ad's own value is missing. Layout choice is
 * random among the configured style keys, mapped through a static table, with a numeric style
 * fallback in resolveLayout. An instance also keeps a text map that callers fill through putText
 * and read through getTextMap.
 */
package ads.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ads.waterfall.NativeViewBinder;
import app.log.Logger;
import app.service.config.AdSource;
import com.bellevo.muladapter.AppUtils;

import com.earch.sunny.R;
import com.bellevo.muladapter.StringDecoder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class NativeCardStyler {
    /**
     * Decoded once when the class loads; protected, so subclasses see the same values.
     */
    protected static final String STYLE_KEY_1 = StringDecoder.decode("");
    protected static final String STYLE_KEY_2 = StringDecoder.decode("");
    protected static final String STYLE_KEY_3 = StringDecoder.decode("");
    protected static final String STYLE_KEY_4 = StringDecoder.decode("");
    protected static final String STYLE_KEY_5 = StringDecoder.decode("");
    protected static final String STYLE_KEY_6 = StringDecoder.decode("");
    protected static final String STYLE_KEY_7 = StringDecoder.decode("");
    protected static final String STYLE_KEY_8 = StringDecoder.decode("");
    protected static final String STYLE_KEY_9 = StringDecoder.decode("");
    protected static final String STYLE_KEY_10 = StringDecoder.decode("");
    protected static final String STYLE_KEY_11 = StringDecoder.decode("");
    protected static final String STYLE_KEY_12 = StringDecoder.decode("");
    protected static final String STYLE_KEY_13 = StringDecoder.decode("");
    protected static final String STYLE_KEY_14 = StringDecoder.decode("");
    protected static final String STYLE_KEY_15 = StringDecoder.decode("");

    /**
     * Maps layout style keys from the ad or config to card layout resources; it is filled once in
     * the static block and only read afterwards, and a key missing from it makes pickLayoutFromAd
     * return 0.
     */
    private static final Map<String, Integer> layoutByKey = new HashMap<>();
    /**
     * Seeded with the current time, so instances created at different moments pick different
     * sequences; only pickLayoutFromAd draws from it.
     */
    private Random rng = new Random(System.currentTimeMillis());
    private Map<String, String> textMap = new HashMap<>();

    static {
        layoutByKey.put(StringDecoder.decode(""), R.layout.had_card_tiny);
        layoutByKey.put(StringDecoder.decode(""), R.layout.had_card_small);
        layoutByKey.put(StringDecoder.decode(""), R.layout.had_card_medium);
        layoutByKey.put(StringDecoder.decode(""), R.layout.had_card_large);
        layoutByKey.put(StringDecoder.decode(""), R.layout.had_card_full);
        layoutByKey.put(StringDecoder.decode(""), R.layout.had_card_mix);
        layoutByKey.put(StringDecoder.decode(""), R.layout.had_card_foot);
        layoutByKey.put(StringDecoder.decode(""), R.layout.had_card_head);
    }

    /**
     * Returns the live map, not a copy, so a caller's changes show up in what putText has written
     * and the reverse.
     */
    public Map<String, String> getTextMap() {
        return textMap;
    }

    protected void putText(String key, String value) {
        textMap.put(key, value);
    }


    protected void applyButtonColors(View root, AdSource ad, NativeViewBinder binder) {
        if (ad == null || root == null || binder == null) return;
        View button = root.findViewById(binder.getActionButtonId());
        // One-element arrays hold the parsed colours, with 0 meaning not parsed, so a colour that
        // parses to 0 (fully transparent) counts as missing.
        int[] enabled = {0};
        int[] pressed = {0};
        try {
            // Index 0 is the normal colour and index 1 the pressed colour; a null list, fewer than
            // two entries or a bad colour string throws and is only logged.
            enabled[0] = Color.parseColor(ad.getButtonColors().get(0));
            pressed[0] = Color.parseColor(ad.getButtonColors().get(1));
        } catch (Exception e) {
            Logger.verboseIfDebug(StringDecoder.decode(""), StringDecoder.decode("") + e);
        }
        // Fall back to the colors of the shared config when the ad has none
        if (enabled[0] == 0 || pressed[0] == 0) {
            try {
                // If only the first parse succeeded, pressed is still 0, so both colours are read
                // again from the config; the button is styled only if both end up non-zero.
                enabled[0] = Color.parseColor(ad.getConfig().getButtonColors().get(0));
                pressed[0] = Color.parseColor(ad.getConfig().getButtonColors().get(1));
            } catch (Exception e) {
                Logger.verboseIfDebug(StringDecoder.decode(""), StringDecoder.decode("") + e);
            }
        }
        if (enabled[0] != 0 && pressed[0] != 0 && button != null) {
            setRoundedBackground(button, enabled[0], pressed[0]);
        }
    }

    private void setRoundedBackground(View view, int color1, int color2) {
        try {
            // A 2dp corner radius converted to pixels; RoundRectShape takes eight values, an x and
            // y radius for each of the four corners.
            float px2dp = AppUtils.dpToPx(view.getContext(), 2.0F);
            float[] v = new float[]{px2dp, px2dp, px2dp, px2dp, px2dp, px2dp, px2dp, px2dp};
            ShapeDrawable shape2 = new ShapeDrawable(new RoundRectShape(v, null, null));
            shape2.getPaint().setColor(color2);
            ShapeDrawable shape1 = new ShapeDrawable(new RoundRectShape(v, null, null));
            shape1.getPaint().setColor(color1);
            StateListDrawable stateListDrawable = new StateListDrawable();
            // Order matters: StateListDrawable uses the first entry whose states match, and a
            // pressed button is also enabled, so the pressed entry must come first or the pressed
            // colour would never show.
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, shape2);
            stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, shape1);
            view.setBackground(stateListDrawable);
        } catch (Exception e) {
            Logger.verboseIfDebug(StringDecoder.decode(""), StringDecoder.decode("") + e);
        }
    }


    protected int pickLayoutFromAd(Context context, AdSource ad) {
        if (ad == null || context == null) return 0;

        // The ad's own style list wins; the config's list is used only when the ad's is null or
        // empty, and a failure reading the config leaves the list unchanged.
        List<String> list = ad.getLayoutStyles();
        if (list == null || list.isEmpty()) {
            try {
                list = ad.getConfig().getLayoutStyles();
            } catch (Exception e) {
                Logger.verboseIfDebug(StringDecoder.decode(""), StringDecoder.decode("") + e);
            }
        }
        if (list == null || list.isEmpty()) return 0;

        // Pick one of the configured layout styles at random
        String key = list.get(rng.nextInt(list.size()));
        if (TextUtils.isEmpty(key)) return 0;
        Logger.verbose(StringDecoder.decode(""), StringDecoder.decode("") + key);

        // Example: with three keys, nextInt(3) yields index 0 to 2; an empty key or one not in
        // layoutByKey gives 0, which resolveLayout treats as no choice.
        Integer resId = layoutByKey.get(key);
        return resId != null ? resId : 0;
    }

    /**
     * A null ad never matches, while an ad with no keywords on itself or its config matches any
     * target.
     */
    protected boolean hasKeyword(String target, AdSource ad) {
        if (ad == null) return false;
        List<String> list = getKeywords(ad);
        if (list == null || list.isEmpty()) return true;
        return list.contains(target);
    }

    protected List<String> getKeywords(AdSource ad) {
        // The ad must be non-null here; exceptions from the config fallback are ignored, so the
        // result may still be null or empty.
        List<String> list = ad.getKeywords();
        if (list == null || list.isEmpty()) try {
            list = ad.getConfig().getKeywords();
        } catch (Exception ignored) {
        }
        return list;
    }

    protected int resolveLayout(Context context, int style, AdSource ad) {
        // A random configured style wins; otherwise styles 1 to 5 map to small, medium, large,
        // full and tiny, and any other value, such as 0 or 7, gives large.
        int resId = pickLayoutFromAd(context, ad);
        if (resId == 0) {
            if (style == 1) resId = R.layout.had_card_small;
            else if (style == 2) resId = R.layout.had_card_medium;
            else if (style == 3) resId = R.layout.had_card_large;
            else if (style == 4) resId = R.layout.had_card_full;
            else if (style == 5) resId = R.layout.had_card_tiny;
            else resId = R.layout.had_card_large;
        }
        return resId;
    }

    protected void bindViewIds(NativeViewBinder binder) {
        // Points every binder slot at fixed ids shared by the card layouts; a view whose id the
        // chosen layout lacks is not found when binding, as the null check on the button in
        // applyButtonColors allows for.
        if (binder == null) return;
        binder.setTitleId(R.id.native_title);
        binder.setSubTitleId(R.id.native_sub_title);
        binder.setSocialId(R.id.native_social);
        binder.setDetailId(R.id.native_detail);
        binder.setIconId(R.id.native_icon);
        binder.setActionButtonId(R.id.native_action_btn);
        binder.setImageCoverId(R.id.native_image_cover);
        binder.setAdChoicesId(R.id.native_ad_choices_container);
        binder.setMediaCoverId(R.id.native_media_cover);
    }

    protected void centerContent(ViewGroup root) {
        // Linear and relative roots get content gravity, while a FrameLayout root gets its own
        // gravity within its parent, with match-parent by wrap-content params created when it has
        // none; other ViewGroup types are left unchanged.
        try {
            if (root instanceof LinearLayout) {
                ((LinearLayout) root).setGravity(Gravity.CENTER);
            } else if (root instanceof RelativeLayout) {
                ((RelativeLayout) root).setGravity(Gravity.CENTER);
            } else if (root instanceof FrameLayout) {
                // The cast assumes the parent assigned FrameLayout params; any other params type
                // throws, and the exception is swallowed, leaving the root as it was.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) root.getLayoutParams();
                if (lp == null)
                    lp = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;
                root.setLayoutParams(lp);
            }
        } catch (Exception ignored) {
        }
    }
}
