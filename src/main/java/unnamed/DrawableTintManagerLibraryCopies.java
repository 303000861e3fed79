/*
 * Library copies moved out of DrawableTintManager, unchanged: AppCompat's ResourceManagerInternal
 * tint tables and drawable helpers, media3's player-queue members (findCurrentItem, the
 * ImmutableList queue, timelines) and codec setup arguments, a broadcast PendingResult and a
 * messenger channel. Those libraries are on the class path or unused, and no file calls these
 * members, so this file stays out of the build (compile-excludes.txt).
 */
package unnamed;

import androidx.core.content.res.ResourcesCompat;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.view.Surface;

import java.util.Objects;

import jp.co.evvetro.ppsdk.geo.R;

import kotlin.collections.ArrayDeque;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * The six Object fields hold different things depending on which constructor built the instance
 * and which methods use it: resource id arrays for tinting, player queue keys and timelines, a
 * channel and callback, browser and broadcast state, or codec setup arguments. Each method casts
 * the fields to the type it expects.
 */
public final class DrawableTintManagerLibraryCopies {
    public Object alphaDrawableIds;

    public Object colorControlNormalIds;

    public Object colorControlActivatedIds;

    public Object colorBackgroundIds;

    public Object tabDrawableIds;

    public Object checkableDrawableIds;

    /**
     * Kind 8 leaves every field null. Any other value fills the id tables that getTintList
     * consults.
     */
    public DrawableTintManagerLibraryCopies(byte kind) {
        switch (kind) {
            case 8:
                return;
            default:
                alphaDrawableIds = new int[]{R.drawable.abc_textfield_search_default_mtrl_alpha,
                        R.drawable.abc_textfield_default_mtrl_alpha, R.drawable.abc_ab_share_pack_mtrl_alpha};
                this.colorControlNormalIds = new int[]{R.drawable.abc_ic_commit_search_api_mtrl_alpha,
                        R.drawable.abc_seekbar_tick_mark_material, R.drawable.abc_ic_menu_share_mtrl_alpha,
                        R.drawable.abc_ic_menu_copy_mtrl_am_alpha, R.drawable.abc_ic_menu_cut_mtrl_alpha,
                        R.drawable.abc_ic_menu_selectall_mtrl_alpha, R.drawable.abc_ic_menu_paste_mtrl_am_alpha};
                colorControlActivatedIds = new int[]{R.drawable.abc_textfield_activated_mtrl_alpha,
                        R.drawable.abc_textfield_search_activated_mtrl_alpha,
                        R.drawable.abc_cab_background_top_mtrl_alpha, R.drawable.abc_text_cursor_material,
                        R.drawable.abc_text_select_handle_left_mtrl, R.drawable.abc_text_select_handle_middle_mtrl,
                        R.drawable.abc_text_select_handle_right_mtrl};
                colorBackgroundIds = new int[]{R.drawable.abc_popup_background_mtrl_mult,
                        R.drawable.abc_cab_background_internal_bg, R.drawable.abc_menu_hardkey_panel_mtrl_mult};
                tabDrawableIds = new int[]{R.drawable.abc_tab_indicator_material,
                        R.drawable.abc_textfield_search_material};
                checkableDrawableIds = new int[]{R.drawable.abc_btn_check_material, R.drawable.abc_btn_radio_material,
                        R.drawable.abc_btn_check_material_anim, R.drawable.abc_btn_radio_material_anim};
                return;
        }
    }

    /**
     * Linear scan, so an empty array always returns false.
     */
    public static boolean containsId(int id, int[] ids) {
        for (int i : ids) {
            if (i == id) return true;
        }
        return false;
    }

    // Disabled, pressed, focused and default colors for a button tinted with the given base color
    public static ColorStateList createButtonColorStateList(int baseColor, Context context) {
        int[] colors = new int[4];
        int highlightColor = ThemeUtils.getThemeAttrColor(R.attr.colorControlHighlight, context);
        colors[0] = ThemeUtils.getDisabledThemeAttrColor(R.attr.colorButtonNormal, context);
        // ColorStateList takes the first state set that matches, so disabled must come before
        // pressed and focused, and the empty set goes last as the catch-all.
        int[][] states = new int[4][];
        states[0] = ThemeUtils.DISABLED_STATE_SET;
        states[1] = ThemeUtils.PRESSED_STATE_SET;
        // Pressed and focused get the same color: the theme highlight composited over the base
        // color.
        int pressedColor = ColorUtils.compositeColors(highlightColor, baseColor);
        states[2] = ThemeUtils.FOCUSED_STATE_SET;
        int focusedColor = ColorUtils.compositeColors(highlightColor, baseColor);
        states[3] = ThemeUtils.EMPTY_STATE_SET;
        colors[1] = pressedColor;
        colors[2] = focusedColor;
        colors[3] = baseColor;
        return new ColorStateList(states, colors);
    }

    /**
     * Returns the first queue key that matches the current period and ad position. It returns null
     * when nothing matches.
     */
    public static CacheKey findCurrentItem(Player player, ImmutableList queue, CacheKey currentKey, Period period) {
        PlayerImpl playerImpl = (PlayerImpl) player;
        Timeline timeline = playerImpl.getCurrentTimeline();
        int periodIndex = playerImpl.getCurrentPeriodIndex();
        Object periodUid = timeline.isEmpty() ? null : timeline.getUidOfPeriod(periodIndex);
        // The next ad group after the current content position, or -1 while an ad plays or the
        // timeline is empty. The position is converted to microseconds and made relative to the
        // period: 5000 ms with positionInWindowUs 1,000,000 gives 4,000,000 us.
        int adGroupIndex = !playerImpl.isPlayingAd() && !timeline.isEmpty()
                ? timeline.getPeriod(periodIndex, period, false).getAdGroupIndexAfterPositionUs(
                        Util.msToUs(playerImpl.getCurrentPosition()) - period.positionInWindowUs)
                : -1;
        for (int i = 0; i < queue.size(); i++) {
            CacheKey key = (CacheKey) queue.get(i);
            if (matchesItem(key, periodUid, playerImpl.isPlayingAd(), playerImpl.getCurrentAdGroupIndex(), playerImpl.getCurrentAdIndexInAdGroup(), adGroupIndex)) {
                return key;
            }
        }
        // The current key is only a fallback when the queue is empty. A non-empty queue with no
        // match yields null.
        if (queue.isEmpty() && currentKey != null && matchesItem(currentKey, periodUid, playerImpl.isPlayingAd(), playerImpl.getCurrentAdGroupIndex(), playerImpl.getCurrentAdIndexInAdGroup(), adGroupIndex)) {
            return currentKey;
        }
        return null;
    }

    /**
     * Builds a three-layer rating drawable: empty stars as the background, half stars as secondary
     * progress, and full stars as progress. Each layer is tagged with the id a rating bar looks
     * up.
     */
    public static LayerDrawable createRatingDrawable(DrawableLoader loader, Context context, int dimenId) {
        BitmapDrawable backgroundDrawable;
        BitmapDrawable progressDrawable;
        int size = context.getResources().getDimensionPixelSize(dimenId);
        Drawable starDrawable = loader.getDrawable(R.drawable.abc_star_black_48dp, context);
        Drawable halfStarDrawable = loader.getDrawable(R.drawable.abc_star_half_black_48dp, context);
        // A bitmap star of exactly size by size is reused as is. Anything else is drawn into a new
        // ARGB_8888 bitmap of that size.
        if(starDrawable instanceof BitmapDrawable && starDrawable.getIntrinsicWidth() == size && starDrawable.getIntrinsicHeight() == size) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable)starDrawable;
            // Progress gets its own BitmapDrawable over the same bitmap, so the tile mode set
            // below applies only to the progress layer.
            progressDrawable = new BitmapDrawable(bitmapDrawable.getBitmap());
            backgroundDrawable = bitmapDrawable;
        }
        else {
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            starDrawable.setBounds(0, 0, size, size);
            starDrawable.draw(canvas);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
            progressDrawable = new BitmapDrawable(bitmap);
            backgroundDrawable = bitmapDrawable;
        }
        // Repeating horizontally draws one star per size pixels across the bar's width.
        progressDrawable.setTileModeX(Shader.TileMode.REPEAT);
        BitmapDrawable secondaryDrawable;
        if(halfStarDrawable instanceof BitmapDrawable && halfStarDrawable.getIntrinsicWidth() == size && halfStarDrawable.getIntrinsicHeight() == size) {
            secondaryDrawable = (BitmapDrawable)halfStarDrawable;
        }
        else {
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            halfStarDrawable.setBounds(0, 0, size, size);
            halfStarDrawable.draw(new Canvas(bitmap));
            secondaryDrawable = new BitmapDrawable(bitmap);
        }
        // The order is the layer index that the setId calls below rely on.
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{backgroundDrawable, secondaryDrawable, progressDrawable});
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);
        return layerDrawable;
    }

    /**
     * During an ad, the key must name the same period, ad group and ad index. Otherwise it must be
     * a content key (ad group -1) whose next ad group matches.
     */
    public static boolean matchesItem(CacheKey key, Object periodUid, boolean isPlayingAd, int adGroupIndex, int adIndexInAdGroup, int nextAdGroupIndex) {
        Object keyUid = key.periodUid;
        return isPlayingAd && keyUid.equals(periodUid) && key.adGroupIndex == adGroupIndex && key.adIndexInAdGroup == adIndexInAdGroup || !isPlayingAd && keyUid.equals(periodUid) && key.adGroupIndex == -1 && key.nextAdGroupIndex == nextAdGroupIndex;
    }

    /**
     * Mutating first keeps the filter off other drawables that share the same state. A null mode
     * falls back to DEFAULT_MODE.
     */
    public static void setPorterDuffColorFilter(Drawable drawable, int color, PorterDuff.Mode mode) {
        drawable.mutate().setColorFilter(ColorFilterCache.getPorterDuffColorFilter(color, mode == null ? ColorFilterCache.DEFAULT_MODE : mode));
    }

    // Adds the key with the given timeline, or with the previously stored one if the period is not in it
    public void addTimeline(ImmutableMapBuilder builder, CacheKey key, Timeline timeline) {
        if(key != null) {
            // -1 means the key's period is absent from the new timeline.
            if(timeline.getIndexOfPeriod(key.periodUid) != -1) {
                builder.put(key, timeline);
                return;
            }
            // The map built by the previous updateItems. A key found in neither timeline is left
            // out, and a null key adds nothing.
            Timeline storedTimeline = (Timeline)((RegularImmutableMap)this.colorControlActivatedIds).get(key);
            if(storedTimeline != null) {
                builder.put(key, storedTimeline);
            }
        }
    }

    /**
     * Only when closeOrCancel returns true is the buffer drained. The loop stops at the first
     * FailedResult.
     */
    public void closeAndFlush(Throwable cause) {
        ArrayDeque pending = (ArrayDeque)this.checkableDrawableIds;
        CancellationHolder channel = (CancellationHolder)this.tabDrawableIds;
        if(channel.closeOrCancel(false, cause)) {
            // Drain what is still buffered and hand it over as one batch
            for(Object element = channel.tryReceive(); !(element instanceof FailedResult); element = channel.tryReceive()) {
                ChannelResult.getOrThrow(element);
                pending.add(element);
            }
            // The callback is never invoked with an empty batch. Clearing afterwards keeps a later
            // flush from resending the same elements.
            if(!pending.isEmpty()) {
                ((Function1)this.colorControlNormalIds).invoke(CollectionsKt.toMutableList(pending));
                pending.clear();
            }
        }
    }

    /**
     * The client messenger is unregistered only if both the service binder and the messenger
     * exist.
     */
    public void finish() {
        TicketHolder browserImpl = ((MediaBrowserClassLoaderHolder)this.checkableDrawableIds).impl;
        MultiRoleHolder2 serviceBinder = browserImpl.serviceBinderWrapper;
        if(serviceBinder != null) {
            Messenger messenger = browserImpl.callbacksMessenger;
            if(messenger != null) {
                try {
                    Message message = Message.obtain();
                    message.what = 7;
                    message.arg1 = 1;
                    message.setData(null);
                    message.replyTo = messenger;
                    ((Messenger)serviceBinder.messenger).send(message);
                }
                catch(RemoteException e) {
                    // A remote failure is only logged, so disconnect and finishing the pending
                    // broadcast still run.
                    Log.i("MediaBrowserCompat", "Remote error unregistering client messenger.");
                }
            }
        }
        browserImpl.browser.disconnect();
        ((BroadcastReceiver.PendingResult)this.tabDrawableIds).finish();
    }

    /**
     * Checks run in order and the first match wins. Ids listed nowhere get null, meaning no tint.
     * The alpha and background tables are not consulted here.
     */
    public ColorStateList getTintList(int drawableId, Context context) {
        if(drawableId == R.drawable.abc_edit_text_material) {
            return ResourcesCompat.getColorStateList(context.getResources(), R.color.abc_tint_edittext, context.getTheme());
        }
        if(drawableId == R.drawable.abc_switch_track_mtrl_alpha) {
            return ResourcesCompat.getColorStateList(context.getResources(), R.color.abc_tint_switch_track, context.getTheme());
        }
        if(drawableId == R.drawable.abc_switch_thumb_material) {
            int[][] states = new int[3][];
            int[] colors = new int[3];
            ColorStateList thumbColors = ThemeUtils.getThemeAttrColorStateList(R.attr.colorSwitchThumbNormal, context);
            // A stateful theme list supplies its own disabled color. Otherwise the disabled color
            // is derived from the plain theme attribute.
            if(thumbColors != null && thumbColors.isStateful()) {
                states[0] = ThemeUtils.DISABLED_STATE_SET;
                colors[0] = thumbColors.getColorForState(states[0], 0);
                states[1] = ThemeUtils.CHECKED_STATE_SET;
                colors[1] = ThemeUtils.getThemeAttrColor(R.attr.colorControlActivated, context);
                states[2] = ThemeUtils.EMPTY_STATE_SET;
                colors[2] = thumbColors.getDefaultColor();
            }
            else {
                states[0] = ThemeUtils.DISABLED_STATE_SET;
                colors[0] = ThemeUtils.getDisabledThemeAttrColor(R.attr.colorSwitchThumbNormal, context);
                states[1] = ThemeUtils.CHECKED_STATE_SET;
                colors[1] = ThemeUtils.getThemeAttrColor(R.attr.colorControlActivated, context);
                states[2] = ThemeUtils.EMPTY_STATE_SET;
                colors[2] = ThemeUtils.getThemeAttrColor(R.attr.colorSwitchThumbNormal, context);
            }
            return new ColorStateList(states, colors);
        }
        if(drawableId == R.drawable.abc_btn_default_mtrl_shape) {
            return DrawableTintManager.createButtonColorStateList(ThemeUtils.getThemeAttrColor(R.attr.colorButtonNormal, context), context);
        }
        if(drawableId == R.drawable.abc_btn_borderless_material) {
            // Base color 0 is fully transparent, so only the pressed and focused highlight and the
            // disabled color show.
            return DrawableTintManager.createButtonColorStateList(0, context);
        }
        if(drawableId == R.drawable.abc_btn_colored_material) {
            return DrawableTintManager.createButtonColorStateList(ThemeUtils.getThemeAttrColor(R.attr.colorAccent, context), context);
        }
        if(drawableId == R.drawable.abc_spinner_mtrl_am_alpha || drawableId == R.drawable.abc_spinner_textfield_background_material) {
            return ResourcesCompat.getColorStateList(context.getResources(), R.color.abc_tint_spinner, context.getTheme());
        }
        if(DrawableTintManager.containsId(drawableId, ((int[])this.colorControlNormalIds))) {
            return ThemeUtils.getThemeAttrColorStateList(R.attr.colorControlNormal, context);
        }
        if(DrawableTintManager.containsId(drawableId, ((int[])this.tabDrawableIds))) {
            return ResourcesCompat.getColorStateList(context.getResources(), R.color.abc_tint_default, context.getTheme());
        }
        if(DrawableTintManager.containsId(drawableId, ((int[])this.checkableDrawableIds))) {
            return ResourcesCompat.getColorStateList(context.getResources(), R.color.abc_tint_btn_checkable, context.getTheme());
        }
        return drawableId == R.drawable.abc_seekbar_thumb_material ? ResourcesCompat.getColorStateList(context.getResources(), R.color.abc_tint_seek_thumb, context.getTheme()) : null;
    }

    /**
     * Rebuilds the key-to-timeline map. With a non-empty queue, that is every queued key plus the
     * background key if it is not queued. With an empty queue, it is the three single keys, each
     * added once even when they are equal.
     */
    public void updateItems(Timeline timeline) {
        ImmutableMapBuilder builder = ImmutableMap.builder();
        int index = 0;
        if(!((ImmutableList)this.colorControlNormalIds).isEmpty()) {
            ImmutableList queue = (ImmutableList)this.colorControlNormalIds;
            while(true) {
                if(index >= queue.size()) {
                    if(!queue.contains(((CacheKey)this.colorBackgroundIds))) {
                        this.addTimeline(builder, ((CacheKey)this.colorBackgroundIds), timeline);
                    }
                    break;
                }
                this.addTimeline(builder, (CacheKey)queue.get(index), timeline);
                ++index;
            }
        }
        else {
            this.addTimeline(builder, ((CacheKey)this.tabDrawableIds), timeline);
            if(!Objects.equals(((CacheKey)this.checkableDrawableIds), ((CacheKey)this.tabDrawableIds))) {
                this.addTimeline(builder, ((CacheKey)this.checkableDrawableIds), timeline);
            }
            if(!Objects.equals(((CacheKey)this.colorBackgroundIds), ((CacheKey)this.tabDrawableIds)) && !Objects.equals(((CacheKey)this.colorBackgroundIds), ((CacheKey)this.checkableDrawableIds))) {
                this.addTimeline(builder, ((CacheKey)this.colorBackgroundIds), timeline);
            }
        }
        // Replaced only after the build, so addTimeline above still reads the previous map as its
        // fallback.
        this.colorControlActivatedIds = builder.build(true);
    }

    /**
     * Stores the codec setup arguments as given, in field order.
     */
    public DrawableTintManagerLibraryCopies(CodecInfo codecInfo, MediaFormat mediaFormat, androidx.media3.common.b format, Surface surface, MediaCrypto crypto, MultiRoleHolder2 holder) {
        this.alphaDrawableIds = codecInfo;
        this.colorControlNormalIds = mediaFormat;
        this.colorControlActivatedIds = format;
        this.colorBackgroundIds = surface;
        this.tabDrawableIds = crypto;
        this.checkableDrawableIds = holder;
    }
}
