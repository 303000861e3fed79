package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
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
import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzkh;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import jp.co.draralor.nrkj.billing.PlayBillingActivity;
import jp.co.draralor.nrkj.billing.PlayBillingWebviewActivity;

import kotlin.collections.CollectionsKt;

/*
 * Library copies moved out of CompositeHandler, unchanged: androidx.camera:camera-core's
 * CameraValidator (the (Context, CameraSelector) constructor, isValidSet, checkCameraChange,
 * validateCameras), com.android.billingclient:billing's internal BillingLogger (logEvent),
 * androidx.media3:media3-common's FlagSet.Builder (addIndex, build), androidx.core's
 * TextDirectionHeuristicsCompat first-strong check (isRtl), kotlinx-serialization-json's
 * string writer (the AlertDialogBuilder constructor and writeByte/Char/Int/Long/RawString/Short/
 * QuotedString), glide's ResourceRecycler (dispatch), material's BottomSheetBehavior window-insets
 * listener (onApplyWindowInsets), appcompat's ToolbarActionBar menu presenter callback
 * (onCloseMenu, onMenuOpened) and mlkit text-recognition's internal zzub (zza). Those libraries are on the class path
 * whole and no app code makes these roles, so this file stays out of the build
 * (compile-excludes.txt).
 */
final class CompositeHandlerLibraryCopies implements InsetsListener, PanelListener, zzub {
    public byte mode;
    public boolean active;
    public Object target;

    /**
     * Lens facing 1 allows the back camera and 0 the front; a null selector allows both. Each
     * facing also needs its package feature to be present.
     */
    public CompositeHandlerLibraryCopies(Context context, CameraSelector selector) {
        this.mode = (byte) 3;
        // On API 34 and later, a context bound to a device id other than 0 sets active.
        // validateCameras and checkCameraChange then skip their checks.
        this.active = Build.VERSION.SDK_INT >= 34 && context.getDeviceId() != 0;
        Integer val = selector != null ? selector.getLensFacing() : null;
        PackageManager packageManager = context.getPackageManager();
        boolean hasBack = packageManager.hasSystemFeature("android.hardware.camera");
        boolean hasFront = packageManager.hasSystemFeature("android.hardware.camera.front");
        boolean allowsBack = hasBack && (val == null || val == 1);
        boolean allowsFront = hasFront && (val == null || val == 0);
        this.target = new CameraLensFlags(allowsBack, allowsFront);
    }

    /**
     * filter signals "no matching camera" with IllegalArgumentException, which becomes false here.
     * The input is copied into a LinkedHashSet because filter takes that type; iteration order is
     * kept.
     */
    public static boolean isValidSet(Set set, CameraSelector cameraSelector) {
        try {
            cameraSelector.filter(new LinkedHashSet(set));
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Here active means initialization failed, so nothing is sent. Any failure while dispatching
     * is only logged, so logging never throws into the billing flow.
     */
    public void logEvent(zzkh event) {
        if (this.active) {
            zzc.zzo("BillingLogger", "Skipping logging since initialization failed.");
            return;
        }
        try {
            ((EventUploader) this.target).dispatch(new LogEvent(event, LogSource.DEFAULT, null), new BillingCallbackHub((byte) 21));
        } catch (Throwable e) {
            zzc.zzo("BillingLogger", "logging failed.");
        }
    }

    /**
     * Allowed only before build(); adding after build trips the check.
     */
    public void addIndex(int index) {
        AppUtils3.checkTrue(!this.active);
        ((SparseBooleanArray) this.target).append(index, true);
    }

    /**
     * One-shot: setting active makes later addIndex or build calls fail the check.
     */
    public IntSet build() {
        AppUtils3.checkTrue(!this.active);
        this.active = true;
        return new IntSet((SparseBooleanArray) this.target);
    }

    /**
     * Returns true only when removing the cameras whose ids appear in lensFacingSet takes away the
     * last camera matching an allowed default selector that matched before. For example, if back
     * is allowed and the only back camera's id is in the set, the result is true.
     */
    public boolean checkCameraChange(LinkedHashSet cameraInfos, Set lensFacingSet) {
        CameraLensFlags flags = (CameraLensFlags) this.target;
        boolean allowFront = flags.hasFront;
        boolean allowBack = flags.hasBack;
        lensFacingSet.getClass();
        // When active is set, or when neither facing is allowed, there is nothing to watch and the
        // result is false.
        if (this.active || (!allowFront && !allowBack)) {
            return false;
        }
        CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
        cameraSelector.getClass();
        boolean hasBack = isValidSet(cameraInfos, cameraSelector);
        CameraSelector cameraSelector2 = CameraSelector.DEFAULT_FRONT_CAMERA;
        cameraSelector2.getClass();
        boolean haveFront = isValidSet(cameraInfos, cameraSelector2);
        ArrayList cameraIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(lensFacingSet, 10));
        Iterator iterator = lensFacingSet.iterator();
        while (iterator.hasNext()) {
            cameraIds.add(((CameraIdentifier) iterator.next()).getCameraId());
        }
        Set lensFacingInts = CollectionsKt.toSet(cameraIds);
        ArrayList remainingCameras = new ArrayList();
        Iterator iterator2 = cameraInfos.iterator();
        while (iterator2.hasNext()) {
            Object element = iterator2.next();
            // Cameras are matched by camera id, not by object identity.
            if (!lensFacingInts.contains(((CameraHandle) element).getCameraInfo().getCameraId())) {
                remainingCameras.add(element);
            }
        }
        Set excludingSet = CollectionsKt.toSet(remainingCameras);
        CameraSelector cameraSelector3 = CameraSelector.DEFAULT_BACK_CAMERA;
        cameraSelector3.getClass();
        boolean stillHasBack = isValidSet(excludingSet, cameraSelector3);
        CameraSelector cameraSelector4 = CameraSelector.DEFAULT_FRONT_CAMERA;
        cameraSelector4.getClass();
        boolean stillHasFront = isValidSet(excludingSet, cameraSelector4);
        if ((allowBack && hasBack && !stillHasBack) || (allowFront && haveFront && !stillHasFront)) {
            return true;
        }
        return false;
    }

    /**
     * byte, short and int are widened to long, so every integer uses the same String.valueOf(long)
     * path with unchanged digits.
     */
    public void writeByte(byte value) {
        ((AlertDialogBuilder) this.target).append(String.valueOf((long) value));
    }

    public void writeChar(char value) {
        AlertDialogBuilder wsb = (AlertDialogBuilder) this.target;
        // Reserves one slot before writing straight into the backing array and advancing size.
        wsb.ensureTotalCapacity(wsb.size, 1);
        char[] chars = (char[]) wsb.array;
        int i = wsb.size;
        wsb.size = i + 1;
        chars[i] = (char) value;
    }

    public void writeInt(int value) {
        ((AlertDialogBuilder) this.target).append(String.valueOf((long) value));
    }

    public void writeLong(long value) {
        ((AlertDialogBuilder) this.target).append(String.valueOf(value));
    }

    public void writeRawString(String aString) {
        aString.getClass();
        ((AlertDialogBuilder) this.target).append(aString);
    }

    public void writeShort(short value) {
        ((AlertDialogBuilder) this.target).append(String.valueOf((long) value));
    }

    /**
     * Fast path: copy the whole string between quotes, then scan it. Only when a character needs
     * escaping is the rest rewritten. Example: ab gives four characters, "ab" with its quotes, and
     * size grows by 4.
     */
    public void writeQuotedString(String aString) {
        aString.getClass();
        AlertDialogBuilder wsb = (AlertDialogBuilder) this.target;
        // The room needed is the length plus the two quotes; escapes reserve more below.
        wsb.ensureTotalCapacity(wsb.size, aString.length() + 2);
        char[] chars = (char[]) wsb.array;
        int start = wsb.size;
        int i = start + 1;
        chars[start] = '\"';
        int length = aString.length();
        aString.getChars(0, length, chars, i);
        int i2 = i + length;
        for (int pos = i; pos < i2; pos++) {
            char current = chars[pos];
            // An escapeFlags entry of 0, or a character past the table, is copied as is. An entry
            // of 1 uses the escapeTable string, and any other value is written as a backslash
            // followed by that value.
            if (current < JsonEscaper.escapeFlags.length && JsonEscaper.escapeFlags[current] != 0) {
                // Rewrite the rest of the string from the first character that needs escaping
                int length2 = aString.length();
                for (int charIndex = pos - i; charIndex < length2; charIndex++) {
                    // Two slots are reserved per character, enough for the two-character backslash
                    // form.
                    wsb.ensureTotalCapacity(pos, 2);
                    char c = aString.charAt(charIndex);
                    if (c >= JsonEscaper.escapeFlags.length || JsonEscaper.escapeFlags[c] == 0) {
                        ((char[]) wsb.array)[pos] = (char) c;
                        pos++;
                    } else if (JsonEscaper.escapeFlags[c] == 1) {
                        String escaped = JsonEscaper.escapeTable[c];
                        escaped.getClass();
                        wsb.ensureTotalCapacity(pos, escaped.length());
                        escaped.getChars(0, escaped.length(), (char[]) wsb.array, pos);
                        pos += escaped.length();
                        wsb.size = pos;
                    } else {
                        ((char[]) wsb.array)[pos] = '\\';
                        ((char[]) wsb.array)[pos + 1] = (char) JsonEscaper.escapeFlags[c];
                        pos += 2;
                        wsb.size = pos;
                    }
                }
                // size is set past the closing quote, so the plain characters copied in the loop
                // are counted too.
                wsb.ensureTotalCapacity(pos, 1);
                ((char[]) wsb.array)[pos] = '\"';
                wsb.size = pos + 1;
                return;
            }
        }
        chars[i2] = '\"';
        wsb.size = i2 + 1;
    }

    /**
     * active marks a call running inline. A call made while one is running, or with forcePost, is
     * posted as message 1 to the handler instead of nesting. synchronized keeps the check and the
     * set together.
     */
    public synchronized void dispatch(PendingCall pendingCall, boolean forcePost) {
        if (this.active || forcePost) {
            ((Handler) this.target).obtainMessage(1, pendingCall).sendToTarget();
        } else {
            this.active = true;
            pendingCall.run();
            this.active = false;
        }
    }

    /**
     * Each allowed facing must match at least one camera. Both facings are checked and logged. The
     * back failure is kept as the cause when both fail, and the thrown exception carries the
     * camera count.
     */
    public void validateCameras(CameraList cameraList) throws CameraValidationException {
        CameraLensFlags flags = (CameraLensFlags) this.target;
        cameraList.getClass();
        // In this role active marks a device that the log reports as virtual, so validation is
        // skipped.
        if (this.active) {
            CameraLog.info("CameraValidator", "Virtual device with " + cameraList.getCameras().size() + " cameras. Skipping validation.");
            return;
        }
        String str = "CameraValidator";
        StringBuilder sb = new StringBuilder();
        CameraLog.info(str, sb.append("Verifying camera lens facing on ").append(Build.DEVICE).toString());
        boolean lackSefFacing = false;
        RuntimeException throwable = null;
        if (flags.hasBack) {
            try {
                CameraSelector.DEFAULT_BACK_CAMERA.filter(cameraList.getCameras());
            } catch (RuntimeException exception) {
                RuntimeException hasBackCamera = exception;
                lackSefFacing = true;
                throwable = hasBackCamera;
                CameraLog.warn("CameraValidator", "Camera LENS_FACING_BACK verification failed", hasBackCamera);
            }
        }
        if (flags.hasFront) {
            try {
                CameraSelector.DEFAULT_FRONT_CAMERA.filter(cameraList.getCameras());
            } catch (RuntimeException exception2) {
                RuntimeException hasFrontCamera = exception2;
                lackSefFacing = true;
                CameraLog.warn("CameraValidator", "Camera LENS_FACING_FRONT verification failed", hasFrontCamera);
                if (throwable == null) {
                    throwable = hasFrontCamera;
                }
            }
        }
        if (lackSefFacing) {
            throw new CameraValidationException(throwable, cameraList.getCameras().size());
        }
    }

    /**
     * Mode 4 writer that appends to the given builder.
     */
    public CompositeHandlerLibraryCopies(AlertDialogBuilder wsb) {
        this.mode = (byte) 4;
        this.target = wsb;
        this.active = true;
    }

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

    public boolean isRtl(int index, CharSequence input) {
        // index is the number of leading characters to scan and may equal the length. A negative
        // index, an index past the end, or null input throws.
        if (input == null || index < 0 || input.length() - index < 0) {
            BillingCallbackHub.throwIllegalArgument();
            return false;
        }
        AppState2 resolver = (AppState2) this.target;
        // With no resolver, the fallback is the active flag.
        if (resolver == null) {
            return isActive();
        }
        // 0: first strong character is right-to-left, 1: left-to-right, 2: none found yet
        int caller = 2;
        int i = 0;
        // Scanning stops at the first strong character, because caller leaves 2 as soon as one is
        // found.
        while (i < index && caller == 2) {
            byte charType = Character.getDirectionality(input.charAt(i));
            CompositeHandler defaultHeuristic = TextDirectionDefaults.DEFAULT;
            switch (charType) {
                // Character directionality values: 0 is LEFT_TO_RIGHT, 1 and 2 are the
                // right-to-left classes, 14 and 15 are LRE and LRO, and 16 and 17 are RLE and RLO.
                case 0:
                    caller = 1;
                    break;
                case 1:
                case 2:
                    caller = 0;
                    break;
                case 14:
                case 15:
                    caller = 1;
                    break;
                case 16:
                    caller = 0;
                    break;
                case 17:
                    caller = 0;
                    break;
                default:
                    caller = 2;
                    break;
            }
            i++;
        }
        switch (caller) {
            case 0:
                return true;
            case 1:
                return false;
            default:
                // No strong character within index characters falls back to the active flag.
                return isActive();
        }
    }

    public boolean isActive() {
        return this.active;
    }

    /**
     * Mode 11 resolver role used by isRtl; z is the fallback returned when no strong character is
     * found.
     */
    public CompositeHandlerLibraryCopies(AppState2 state, boolean z) {
        this.mode = (byte) 11;
        this.target = state;
        this.active = z;
    }
}
