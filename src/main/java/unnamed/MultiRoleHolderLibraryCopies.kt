package unnamed

/*
 * Library copies moved unchanged out of MultiRoleHolder, left out of the build: the libraries are
 * on the class path whole and no app code makes these kinds or calls these members. Copies of:
 * androidx.camera:camera-camera2, com.google.android.material:material, androidx.viewpager2,
 * androidx.appcompat, androidx.core, com.android.billingclient:billing, androidx.sqlite (support
 * driver), OM SDK (device status), androidx.work (StartStopTokens: getOrCreateEntry, removeEntry,
 * removeEntriesByKey).
 */

import android.animation.AnimatorSet
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.hardware.camera2.params.StreamConfigurationMap
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.util.Size
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.gms.internal.play_billing.zzbw
import com.google.android.material.behavior.SwipeDismissBehavior
import jp.co.draralor.nrkj.R
import jp.co.draralor.nrkj.common.NrkjEditText
import jp.co.draralor.nrkj.common.WebViewActivity
import jp.co.draralor.nrkj.traininformation.TrainInformationSettingActivity
import jp.co.draralor.nrkj.wnavi.WMapWebviewActivity
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.util.Collections
import java.util.HashMap
import java.util.Random
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Members of MultiRoleHolder that copy served libraries' internals (CameraX's stream configuration
 * map compat, Material's search view transition helper and swipe-dismiss accessibility command,
 * ViewPager2's page accessibility command, AppCompat's toolbar menu callback, androidx.core's
 * scroll feedback provider, Play Billing's internal holder, androidx.sqlite's support driver, the
 * OM SDK's device status). No app file calls them; moved here unchanged; not compiled (listed in
 * compile-excludes.txt).
 */
class MultiRoleHolder : ViewCommand, SearchTransitionCallbacks, MenuCallback, LookupSource2 {
    /**
     * On a miss, a new entry is created and stored, so repeated calls for one key return the same
     * instance.
     */
    fun getOrCreateEntry(key: EntryKey): EntryState {
        val noteStateMap = target as MutableMap<EntryKey, EntryState>
        var noteState = noteStateMap[key]
        if (noteState == null) {
            noteState = EntryState(key)
            noteStateMap[key] = noteState
        }
        return noteState
    }

    fun removeEntry(key: EntryKey): EntryState? {
        val noteStateMap = target as MutableMap<EntryKey, EntryState>
        return noteStateMap.remove(key)
    }

    /**
     * Removes all entries whose key has the given id.
     *
     * @param string id of the entries that should be removed.
     * @return the removed entries.
     */
    fun removeEntriesByKey(string: String): List<EntryState> {
        // Matches are collected first and removed afterwards, so the map is not changed while it
        // is being iterated. If nothing matches, the result is an empty list.
        val noteStateMap = target as MutableMap<EntryKey, EntryState>
        val removedStateMap = mutableMapOf<EntryKey, EntryState>()
        for ((key, force) in noteStateMap) {
            if (key.id == string) {
                removedStateMap[key] = force
            }
        }
        for (key in removedStateMap.keys) {
            noteStateMap.remove(key)
        }
        return removedStateMap.values.toList()
    }


    constructor(view: NestedScrollView) {
        kind = 4
        // ScrollFeedback is used only on API 35 and newer; older releases get
        // LegacyScrollFeedback.
        target = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ScrollFeedback(view)
        } else {
            LegacyScrollFeedback(4.toByte())
        }
    }

    constructor(row: LinkedVariableRow) {
        kind = 0
        target = row.payload as zzbw
    }

    fun getMinFrameDuration(format: Int, size: Size): Long {
        // Returns 0 when target is null.
        return (target as StreamConfigurationMap?)?.getOutputMinFrameDuration(format, size) ?: 0L
    }

    fun getOutputSizesFor(format: Int): Array<Size>? {
        return (target as StreamConfigurationMap?)?.getOutputSizes(format)
    }

    /**
     * A NullPointerException or IllegalArgumentException from the map is logged and gives null,
     * the same result as a null target.
     */
    fun getSupportedOutputFormats(): Array<Int>? {
        return try {
            (target as StreamConfigurationMap?)?.getOutputFormats()?.toTypedArray()
        } catch (e: NullPointerException) {
            CameraLog.warn("StreamConfigurationMapCompatBaseImpl", "Failed to get output formats from StreamConfigurationMap", e)
            null
        } catch (e: IllegalArgumentException) {
            CameraLog.warn("StreamConfigurationMapCompatBaseImpl", "Failed to get output formats from StreamConfigurationMap", e)
            null
        }
    }

    override fun restoreSearchState(isSearchViewInitialized: Boolean) {
        val l = target as SearchViewTransitionHelper
        l.applyVisibility(if (isSearchViewInitialized) 1.0f else 0.0f)
        l.editText.alpha = 1.0f
        if (l.searchBar != null) {
            l.searchBar!!.T.alpha = 1.0f
        }
        l.editText.clipBounds = null
        l.rootLayout.a = null
        // Clears all eight corner radius values, one x and one y for each of the four corners.
        l.rootLayout.b = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
        l.rootLayout.invalidate()
        // The pending state is kept while the search view is initialized and dropped otherwise.
        if (!isSearchViewInitialized) {
            l.transitionBounds.pendingState = null
        }
    }

    override fun onTransitionStart(show: Boolean) {
        (target as SearchViewTransitionHelper).applyVisibility(if (show) 0.0f else 1.0f)
    }

    override fun onSwipeDismissed(view: View): Boolean {
        when (kind) {
            9.toByte() -> {
                val l = target as SwipeDismissBehavior<*>
                var dismissed = false
                if (l.w(view)) {
                    val isRtl = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
                    val swipeDirection: Int = l.e.toInt()
                    // Moves the view a full width to the left when direction 0 is used in RTL or
                    // direction 1 in LTR, and to the right in every other case. For example, with
                    // a width of 400 and direction 1 in LTR, the offset is -400.
                    val translationEnd = if (swipeDirection == 0 && isRtl || swipeDirection == 1 && !isRtl) -view.width else view.width
                    // loads the shared view state before the view is moved
                    ViewPropertyHolder.animatorMap
                    view.offsetLeftAndRight(translationEnd)
                    view.alpha = 0f
                    l.b?.onDismiss(view)
                    dismissed = true
                }
                return dismissed
            }

            else -> {
                // Targets the page before the view's current page. The pager moves only while its
                // o flag is set, but the swipe is reported as handled either way.
                val pos = (view as ViewPager2).d - 1
                val viewPager = (target as PagerCommandTarget).pager as ViewPager2
                if (viewPager.o) {
                    viewPager.f(pos, true)
                }
                return true
            }
        }
    }

    /**
     * Creates the set of animators for the search view transition.
     */
    override fun createSearchTransition(boolean: Boolean): AnimatorSet {
        val l = target as SearchViewTransitionHelper
        val revealSearchEdit = l.editText
        val clearButton = l.divider
        val finalSearchView = l.searchView
        val backupTransform = l.transitionBounds
        val finalToolbar = l.dummyToolbar
        val searchTransitionSet = AnimatorSet()
        var checkShowButtonsAnimation: Boolean
        checkShowButtonsAnimation = l.pendingOverride == null
        // The toolbar button animation is added only when no pending override is set.
        if (checkShowButtonsAnimation) {
            searchTransitionSet.playTogether(createToolbarButtonsAnimator( boolean))
        }

        // set interpolator for in/out animation
        val animInterpolator: TimeInterpolator = if (boolean) {
            MathUtils.linearInterpolator
        } else {
            MathUtils.easeInterpolator
        }

        // set duration for in/out animation
        val searchInDuration = if (boolean) {
            // Showing takes 300 ms and hiding takes 250 ms. The same pair is used by every
            // animator in this transition.
            300L
        } else {
            250L
        }

        // fade in the background view
        val elevationAnim = ValueAnimator.ofFloat(0f, 1f)
        elevationAnim.duration = searchInDuration
        // On show, the background fade starts 100 ms late. On hide it starts at once.
        elevationAnim.startDelay = if (boolean) 100L else 0L
        elevationAnim.interpolator = ReversibleInterpolator.of( boolean,  animInterpolator)
        elevationAnim.addUpdateListener(ViewsUpdateListener.fadeListener(l.backgroundView))
        // calculate start and end bounds for reveal animation

        val clipBoundsStart: Rect
        // Stored end bounds win. Without them, the reveal ends at the search view's current frame.
        val finalSearchViewEndBounds: Rect? = if (backupTransform.endBounds == null) Rect(finalSearchView.left, finalSearchView.top, finalSearchView.right, finalSearchView.bottom) else backupTransform.endBounds
        clipBoundsStart = backupTransform.startBounds ?: AppHelper.getRelativeBounds(l.rootLayout, l.searchBar)

        // working copy of the start bounds, updated while the reveal runs
        val clipBoundsEnd = Rect(clipBoundsStart)

        // corner size of the search bar background
        val corners = l.searchBar!!.u1.o()
        val cornerRadii = l.rootLayout.b

        val maxCornerRadii = backupTransform.cornerRadii()
        // Each of the eight radii takes the larger of the current and stored value.
        val startEndCornerRadii = FloatArray(8) { i ->
            Math.max(cornerRadii[i], maxCornerRadii[i])
        }

        // create animator for reveal and set correct interpolator
        val revealAnim = ValueAnimator.ofObject(BoundsEvaluator(clipBoundsEnd), clipBoundsStart, finalSearchViewEndBounds)
        revealAnim.addUpdateListener(RevealUpdateListener( this, corners, startEndCornerRadii, clipBoundsEnd))
        revealAnim.duration = searchInDuration
        revealAnim.interpolator = ReversibleInterpolator.of( boolean,  MathUtils.easeInterpolator)

        val toolbarButtonsAnim = l.createNavigationAnimator( boolean)

        // fade, slide and scale the content
        val viewsInSearchBarInAnim = AnimatorSet()
        val clearTextFadeAnim = ValueAnimator.ofFloat(0f, 1f)
        clearTextFadeAnim.duration = if (boolean) {
            150L
        } else {
            83L
        }
        clearTextFadeAnim.startDelay = if (boolean) {
            75L
        } else {
            0L
        }
        clearTextFadeAnim.interpolator = ReversibleInterpolator.of( boolean,  MathUtils.linearInterpolator)

        val searchContent = l.contentContainer
        clearTextFadeAnim.addUpdateListener(ViewsUpdateListener.fadeListener(clearButton, searchContent))

        // The content starts offset by 2.5% of its height. For example, a height of 800 gives 20
        // px, and it settles at 0.
        val searchContentScaleWobbleAnim = ValueAnimator.ofFloat(searchContent.height * 0.050000012f / 2.0f, 0f)
        searchContentScaleWobbleAnim.duration = if (boolean) {
            300L
        } else {
            250L
        }
        searchContentScaleWobbleAnim.interpolator = ReversibleInterpolator.of( boolean,  MathUtils.easeInterpolator)
        searchContentScaleWobbleAnim.addUpdateListener(ViewsUpdateListener.offsetListener(clearButton))

        val searchContentScaleAnim = ValueAnimator.ofFloat(0.95f, 1.0f)
        searchContentScaleAnim.duration = if (boolean) {
            300L
        } else {
            250L
        }
        searchContentScaleAnim.interpolator = ReversibleInterpolator.of( boolean,  MathUtils.easeInterpolator)
        searchContentScaleAnim.addUpdateListener(ViewsUpdateListener(ThrowHelper2(2.toByte()), arrayOf(searchContent)))
        viewsInSearchBarInAnim.playTogether(clearTextFadeAnim, searchContentScaleWobbleAnim, searchContentScaleAnim)

        // animate container views
        val statusBarView = l.headerContainer
        val statusBarAnimator = buildFadeSlideAnimator(statusBarView, computeEndOffset(statusBarView), computeTopOffset(), boolean)
        val statusBarViewStart = computeEndOffset(finalToolbar)
        val statusBarViewAnimator = buildFadeSlideAnimator(finalToolbar, statusBarViewStart - (l.searchBar!!.paddingEnd - finalToolbar.paddingEnd), computeTopOffset(), boolean)


        // keep the menu views of both toolbars in step
        val finalToolbarDateStatusAnim = ValueAnimator.ofFloat(0f, 1f)
        finalToolbarDateStatusAnim.duration = if (boolean) {
            300L
        } else {
            250L
        }
        finalToolbarDateStatusAnim.interpolator = ReversibleInterpolator.of( boolean,  MathUtils.easeInterpolator)
        if (finalSearchView.x) {
            finalToolbarDateStatusAnim.addUpdateListener(MenuViewSyncListener(ToolbarViews.menuView(finalToolbar), ToolbarViews.menuView(l.toolbar)))
        }

        val revealSearchEditAnimator = createRevealAnimator(revealSearchEdit, boolean)
        val setToolbarDateStatusColor = createRevealAnimator(l.prefixView, boolean)

        // run text reveal animations
        val textAnim = AnimatorSet()


        // These two conditions exclude each other. Different texts cross-fade; equal texts reveal
        // the width from the search bar text width to the edit text width. Without a search bar,
        // neither runs.
        if (l.searchBar != null && !TextUtils.equals(revealSearchEdit.text, l.searchBar!!.T.text)) {
            val textFadeAnim = ValueAnimator.ofFloat(0f, 1f)
            textFadeAnim.addUpdateListener(UpdateListenerHolder(9.toByte(), this))
            textAnim.playTogether(textFadeAnim)
        }
        if (l.searchBar != null && TextUtils.equals(revealSearchEdit.text, l.searchBar!!.T.text)) {
            val revealClipRect = Rect(0, 0, revealSearchEdit.width, revealSearchEdit.height)
            val revealWidthAnimator = ValueAnimator.ofInt(l.searchBar!!.T.width , revealSearchEdit.width )
            revealWidthAnimator.addUpdateListener(ClipWidthListener(this, revealClipRect, 2.toByte()))
            textAnim.playTogether(revealWidthAnimator)
        }
        textAnim.duration = if (boolean) {
            300L
        } else {
            250L
        }
        textAnim.interpolator = ReversibleInterpolator.of( boolean,  MathUtils.linearInterpolator)

        searchTransitionSet.playTogether(elevationAnim, revealAnim, toolbarButtonsAnim, viewsInSearchBarInAnim, statusBarAnimator, statusBarViewAnimator, finalToolbarDateStatusAnim, revealSearchEditAnimator, setToolbarDateStatusColor, textAnim)
        return searchTransitionSet
    }

    /**
     * Returns the horizontal offset of the given view relative to the search bar.
     *
     * @param view the animation target view.
     */
    fun computeEndOffset(view: View): Int {
        // The layout params must be MarginLayoutParams, or this cast throws.
        val viewEndMargin = (view.layoutParams as ViewGroup.MarginLayoutParams).marginEnd
        val l = target as SearchViewTransitionHelper
        var viewStartOffset = l.viewStart(l.searchBar)
        // In RTL the end margin is subtracted from the bar's start. In LTR the offset lines up the
        // view's end with the bar's end. For example, start 16, bar width 300, margin 8 and search
        // view width 360 give 16 + 308 - 360 = -36.
        viewStartOffset = if (AppHelper.isLayoutRtl(l.searchBar)) {
            viewStartOffset - viewEndMargin
        } else {
            viewStartOffset + (l.searchBar!!.width + viewEndMargin) - l.searchView!!.width
        }
        return viewStartOffset
    }

    fun computeTopOffset(): Int {
        val l = target as SearchViewTransitionHelper
        val searchBarRect = l.toolbarContainer
        // Returns the distance from the toolbar container's vertical center to the search bar's
        // center. For example, a container with top 0 and height 56 has its center at 28, and a
        // bar with top 40 and height 48 has its center at 64, which gives 36.
        val searchBarCenterY = searchBarRect.top + searchBarRect.height / 2
        val searchBarStartY = l.viewTop(l.searchBar)
        val searchBarEndY = searchBarStartY + l.searchBar!!.height / 2
        return searchBarEndY - searchBarCenterY
    }

    fun createToolbarButtonsAnimator(boolean: Boolean): AnimatorSet {
        val animatorSet = AnimatorSet()
        val l = target as SearchViewTransitionHelper
        val toolbar = l.toolbar
        val toolbarButton = l.searchBar
        val navButton = ToolbarViews.navigationButton(toolbar)
        // A button the toolbar does not have is skipped. If both are missing, the set is empty but
        // still gets a duration.
        if (navButton != null) {
            val xOffset = l.horizontalOffset(ToolbarViews.navigationButton(toolbarButton), navButton).toFloat()
            val xAnim = ValueAnimator.ofFloat(xOffset, 0f)
            xAnim.addUpdateListener(ViewsUpdateListener(ThrowHelper2(0.toByte()), arrayOf<View>(navButton)))
            val alphaAnim = ValueAnimator.ofFloat(computeTopOffset().toFloat(), 0f)
            alphaAnim.addUpdateListener(ViewsUpdateListener.offsetListener(navButton))
            animatorSet.playTogether(xAnim, alphaAnim)
        }
        val menuView = ToolbarViews.menuView(toolbar)
        if (menuView != null) {
            val xOffset = l.horizontalOffset(ToolbarViews.menuView(toolbarButton), menuView).toFloat()
            val xAnim = ValueAnimator.ofFloat(xOffset, 0f)
            xAnim.addUpdateListener(ViewsUpdateListener(ThrowHelper2(0.toByte()), arrayOf<View>(menuView)))
            val alphaAnim = ValueAnimator.ofFloat(computeTopOffset().toFloat(), 0f)
            alphaAnim.addUpdateListener(ViewsUpdateListener.offsetListener(menuView))
            animatorSet.playTogether(xAnim, alphaAnim)
        }
        animatorSet.duration = if (boolean) {
            300L
        } else {
            250L
        }
        animatorSet.interpolator = ReversibleInterpolator.of( boolean,  MathUtils.easeInterpolator)
        return animatorSet
    }

    fun createRevealAnimator(view: View, boolean: Boolean): AnimatorSet {
        val l = target as SearchViewTransitionHelper

        var contentView = l.searchBar.U
        // The T view is the reference when showing or when U has no text; otherwise U is used.
        if (TextUtils.isEmpty(contentView.text) || boolean) {
            contentView = l.searchBar.T
        }
        val contentOffsetX = l.viewStart(contentView) - l.viewStart(view)
        var offsetX = 0
        // In RTL the end edges are aligned rather than the start edges.
        offsetX = if (AppHelper.isLayoutRtl(l.searchBar)) {
            contentOffsetX + (contentView.width - view.width)
        } else {
            contentOffsetX
        }
        return buildFadeSlideAnimator(view, offsetX, computeTopOffset(), boolean)
    }

    override fun playHideAnimation() {
        val boolean = false
        // Runs the button animation in its hiding direction.
        createToolbarButtonsAnimator( boolean).start()
    }

    override fun refreshDummyToolbar() {
        val l = target as SearchViewTransitionHelper
        val dummyToolbar = l.dummyToolbar
        val menu = dummyToolbar.n()
        // The menu is cleared first so that inflating it again does not duplicate items.
        menu?.clear()
        if (l.shouldShowMenu()) {
            dummyToolbar.q(l.searchBar.s1)
            SearchViewTransitionHelper.prepareToolbar(dummyToolbar)
            dummyToolbar.visibility = View.VISIBLE
            return
        }
        dummyToolbar.visibility = View.GONE
    }

    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        return false
    }

    override fun onPrepareMenu(menu: MenuBuilder) {
        val l = target as Toolbar
        val collapsibleActionView = l.a.t
        // Listeners run only when there is no collapsible action view or its m() is false. The O
        // callback is notified in every case.
        if (collapsibleActionView == null || !collapsibleActionView.m()) {
            for (listener in l.G.b as CopyOnWriteArrayList<MenuPreparer>) {
                listener.prepareMenu(menu)
            }
        }
        l.O?.onMenuChanged(menu)
    }

    companion object {
        /**
         * Slides the view from the given horizontal and vertical offsets back to its place.
         */
        @JvmStatic
        fun buildFadeSlideAnimator(view: View, offsetX: Int, offsetY: Int, show: Boolean): AnimatorSet {
            // Both axes start at the given offsets and settle at 0. Showing takes 300 ms and
            // hiding takes 250 ms.
            val xAnim = ValueAnimator.ofFloat(offsetX.toFloat(), 0f)
            xAnim.addUpdateListener(ViewsUpdateListener(ThrowHelper2(0.toByte()), arrayOf(view)))
            val yAnim = ValueAnimator.ofFloat(offsetY.toFloat(), 0f)
            yAnim.addUpdateListener(ViewsUpdateListener.offsetListener(view))
            val animatorSet = AnimatorSet()
            animatorSet.playTogether(xAnim, yAnim)
            animatorSet.duration = if (show) 300L else 250L
            animatorSet.interpolator = ReversibleInterpolator.of(show, MathUtils.easeInterpolator)
            return animatorSet
        }
    }

    constructor(controller: Controller) {
        kind = 8
        target = controller
    }

    override fun find(name: String): DatabaseHandle {
        return SqlConnection((target as Controller).writableDatabase)
    }

    fun getDeviceStatus(context: View): JSONObject {
        var noOutputDevice = false
        val result = ViewStateJson.create(0, 0, 0, 0)

        val uiModeManager = AnimationUtils2.uiModeManager
        val currentModeType = uiModeManager?.currentModeType
        // The output device is read only for mode type 4. Every other mode, and a missing manager,
        // uses 2.
        val currentDeviceType = if (currentModeType != null && currentModeType != 1 && currentModeType == 4) {
            DeviceInfo.outputDevice
        } else {
            2
        }
        when (DeviceSwitchMap.switchCases[TextBuilder.ordinalOf(currentDeviceType)]) {
            // noOutputDevice is true only when the mapped case is 1.
            1 -> noOutputDevice = true
            else -> {}
        }

        try {
            result.put("noOutputDevice", noOutputDevice)
        } catch (e: JSONException) {
            // If put fails, the error is logged and the result is returned without the key.
            Log.e("OMIDLIB", "Error with setting output device status", e)
        }

        return result
    }
}
