// Kinds/members of CompositeHandler that no file creates or calls; they need classes no file holds. Left out of the build.
package unnamed;

// (Moved unchanged from CompositeHandler: its InsetsListener (material BottomSheetBehavior insets), PanelListener
// (appcompat menu presenter callback) and zzub (ML Kit text) roles; no file creates CompositeHandler in these roles.)

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.gms.internal.mlkit_vision_text_common.zzot;
import com.google.android.gms.internal.mlkit_vision_text_common.zzou;
import com.google.android.gms.internal.mlkit_vision_text_common.zzow;
import com.google.android.gms.internal.mlkit_vision_text_common.zzru;
import com.google.android.gms.internal.mlkit_vision_text_common.zztr;
import com.google.android.gms.internal.mlkit_vision_text_common.zzub;
import com.google.android.gms.internal.mlkit_vision_text_common.zzuf;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

class CompositeHandlerUnreached implements InsetsListener, PanelListener, zzub {
    public byte mode;
    public boolean active;
    public Object target;

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        // active guards against re-entry. Dismissing the popup below can call back into this
        // method, and the flag makes that nested call return at once.
        WindowCallbackHolder holder = (WindowCallbackHolder) this.target;
        if (this.active) {
            return;
        }
        this.active = true;
        ActionMenuView actionMenuView = holder.decorToolbar.toolbar.menuView;
        if (actionMenuView != null) {
            androidx.appcompat.widget.b presenter = actionMenuView.t;
            if (presenter != null) {
                presenter.l();
                MenuPopupHelper helper = presenter.s;
                if (helper != null && helper.isShowing()) {
                    helper.popup.dismiss();
                }
            }
        }
        // 108 is the AppCompat support action bar feature id, which is passed to the window
        // callback.
        holder.windowCallback.onPanelClosed(108, menu);
        // The flag is cleared only after the callback, so re-entry stays blocked for the whole
        // close sequence.
        this.active = false;
    }

    @Override
    public boolean onMenuOpened(MenuBuilder menu) {
        ((WindowCallbackHolder) this.target).windowCallback.onMenuOpened(108, menu);
        return true;
    }

    @Override
    public WindowInsetsCompat2 onApplyWindowInsets(View child, WindowInsetsCompat2 insets, InsetsState initialPadding) {
        WindowInsetsImpl windowInsets = insets.impl;
        Bounds systemInsets = windowInsets.getInsets(519);
        int top = systemInsets.top;
        Bounds gestureInsets = windowInsets.getInsets(32);
        BottomSheetBehavior behavior = (BottomSheetBehavior) this.target;
        // Records the top inset on the behavior before any padding work.
        behavior.x = top;
        boolean layoutRtl = AppHelper.isRtl(child);
        int updatedPaddingBottom = child.getPaddingBottom();
        int updatedPaddingLeft = child.getPaddingLeft();
        int updatedPaddingRight = child.getPaddingRight();
        boolean needsUpdate = false;
        if (behavior.p) {
            behavior.w = insets.getBottomInset();
            // Bottom padding is rebuilt from the initial value each time, so repeated inset passes
            // do not add up.
            updatedPaddingBottom = initialPadding.bottom + behavior.w;
        }
        if (behavior.q) {
            // In RTL the left edge is the end side. Example: start 16, end 8, left inset 24 gives
            // a left padding of 8 + 24 = 32 in RTL and 16 + 24 = 40 in LTR.
            updatedPaddingLeft = (layoutRtl ? initialPadding.end : initialPadding.start) + systemInsets.left;
        }
        if (behavior.r) {
            updatedPaddingRight = systemInsets.right + (layoutRtl ? initialPadding.start : initialPadding.end);
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        boolean layoutNeeded = false;
        // Margins are written only when they differ, so setLayoutParams, which requests a layout,
        // runs only on a real change.
        if (behavior.t && lp.leftMargin != systemInsets.left) {
            lp.leftMargin = systemInsets.left;
            layoutNeeded = true;
        }
        if (behavior.u && lp.rightMargin != systemInsets.right) {
            lp.rightMargin = systemInsets.right;
            layoutNeeded = true;
        }
        if (behavior.v && lp.topMargin != systemInsets.top) {
            lp.topMargin = systemInsets.top;
            layoutNeeded = true;
        }
        if (layoutNeeded) {
            child.setLayoutParams(lp);
        }
        child.setPadding(updatedPaddingLeft, child.getPaddingTop(), updatedPaddingRight, updatedPaddingBottom);
        // In this role active records the gesture bottom inset and forces the update below.
        if (this.active) {
            behavior.n = gestureInsets.bottom;
            needsUpdate = true;
        }
        // The insets are returned unconsumed in every path, so other listeners still see them.
        if (!behavior.p && !needsUpdate) {
            return insets;
        }
        behavior.W();
        return insets;
    }

    @Override
    public zztr zza() {
        zzow builder = new zzow();
        // active selects the thick model type, and its absence the thin one.
        zzot modelType = this.active ? zzot.TYPE_THICK : zzot.TYPE_THIN;
        zzou type = (zzou) this.target;
        builder.zze(modelType);
        zzru stepBuilder = new zzru();
        stepBuilder.zzb(type);
        builder.zzg(stepBuilder.zzc());
        return zzuf.zzf(builder);
    }
}
