/*
 * Builds a Material-styled alert dialog. The constructor resolves the theme, background insets,
 * surface fill colour and corner radius from the dialog style, and create() applies them to the
 * built dialog's window. The static helpers run before the base constructor to supply the themed
 * context and the overlay theme id. The background drawable and the insets rect are kept in fields
 * between construction and create().
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.InsetDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import jp.co.evvetro.ppsdk.geo.R;

public final class MaterialAlertDialog extends AlertDialogBuilder {
    public final BaseStatefulDrawable background;
    public final Rect insets;

    public final void setDefaultTitle() {
        // Calls the base builder's setMessage directly, skipping this class's override, with a
        // fixed string resource.
        super.setMessage(2131952924);
    }

    public final void setOkButton() {
        // Uses the base positive button with the platform OK label and no click listener, again
        // bypassing the override.
        super.setPositiveButton(android.R.string.ok, null);
    }

    public MaterialAlertDialog(Context context) {
        super(forwardContext(context), forwardAttrValue(context));
        // All later lookups use the context stored in the builder's params rather than the
        // constructor argument.
        Context dialogContext = ((AlertDialogParams) this.params).context;
        Resources.Theme theme = dialogContext.getTheme();
        FluentStack fluentStack = null;
        int[] emptyAttrs = new int[0];
        DeviceUtils.ensureDefaults(dialogContext, null, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents);
        DeviceUtils.applyDefaults(dialogContext, null, SpringStyleable.attrs, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents, emptyAttrs);
        TypedArray attributes = dialogContext.obtainStyledAttributes(null, SpringStyleable.attrs, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents);
        // Each inset takes the style value at its attribute index (2 start, 3 top, 1 end, 0
        // bottom). When the style omits it, the inset falls back to the Material default
        // dimension.
        int insetStart = attributes.getDimensionPixelSize(2, dialogContext.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_start));
        int insetTop = attributes.getDimensionPixelSize(3, dialogContext.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_top));
        int insetEnd = attributes.getDimensionPixelSize(1, dialogContext.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_end));
        int insetBottom = attributes.getDimensionPixelSize(0, dialogContext.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_bottom));
        // Recycled only after all four reads, because the array must not be read afterwards.
        attributes.recycle();
        int layoutDirection = dialogContext.getResources().getConfiguration().getLayoutDirection();
        // Layout direction 1 is right-to-left, where start and end swap sides: with start 24 and
        // end 16, left becomes 16 and right becomes 24.
        int left = layoutDirection == 1 ? insetEnd : insetStart;
        if (layoutDirection == 1) {
            // Overwrites end with start, so the right inset holds the start value in right-to-left
            // layouts.
            insetEnd = insetStart;
        }
        this.insets = new Rect(left, insetTop, insetEnd, insetBottom);
        // The theme's colorSurface must resolve here; it is only the fallback when the style sets
        // no colour at index 4.
        int surfaceColor = AwaitAllKt.resolveColor(dialogContext, AppUtils2.resolveThemeAttrOrThrow(dialogContext, R.attr.colorSurface, MaterialAlertDialog.class.getCanonicalName()));
        TypedArray colorAttributes = dialogContext.obtainStyledAttributes(null, SpringStyleable.attrs, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents);
        int color = colorAttributes.getColor(4, surfaceColor);
        colorAttributes.recycle();
        BaseStatefulDrawable baseStatefulDrawable = new BaseStatefulDrawable(dialogContext, fluentStack, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents);
        baseStatefulDrawable.initializeWith(dialogContext);
        baseStatefulDrawable.setFillColor(ColorStateList.valueOf(color));
        TypedValue typedValue = new TypedValue();
        theme.resolveAttribute(android.R.attr.dialogCornerRadius, typedValue, true);
        float dimension = typedValue.getDimension(((AlertDialogParams) this.params).context.getResources().getDisplayMetrics());
        // Type 5 is TypedValue.TYPE_DIMENSION. The radius is applied only when the theme gives a
        // non-negative dimension; otherwise the drawable keeps its own shape.
        if (typedValue.type == 5 && dimension >= 0.0f) {
            baseStatefulDrawable.setShapeAppearanceModel(baseStatefulDrawable.shapeAppearance.topLeft.createCornerTreatment(dimension));
        }
        this.background = baseStatefulDrawable;
    }

    private static int forwardAttrValue(Context context) {
        TypedValue themeValue = AppUtils2.resolveThemeAttr(context.getTheme(), R.attr.materialAlertDialogTheme);
        // Returns zero when the theme has no materialAlertDialogTheme, and the base constructor
        // receives that value as its theme id.
        return themeValue == null ? 0 : themeValue.data;
    }

    private static Context forwardContext(Context context) {
        TypedValue themeValue = AppUtils2.resolveThemeAttr(context.getTheme(), R.attr.materialAlertDialogTheme);
        int themeResId = themeValue == null ? 0 : themeValue.data;
        int[] emptyAttrs = new int[0];
        Context themedContext = TrafficInfoRepository.createThemedContext(R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents, context, null, emptyAttrs);
        // The overlay wraps the themed context only for a nonzero theme id.
        return themeResId != 0 ? new ThemeOverlayContext(themedContext, themeResId) : themedContext;
    }

    @Override
    public final AlertDialogBuilder setTitle(int i) {
        throw null;
    }

    @Override
    public final AlertDialog create() {
        AlertDialog dialog = super.create();
        Window window = dialog.getWindow();
        View decorView = window.getDecorView();
        float elevation = decorView.getElevation();
        BaseStatefulDrawable baseStatefulDrawable = this.background;
        // The drawable takes the decor view's elevation so it is drawn at the window's elevation.
        baseStatefulDrawable.setElevation(elevation);
        Rect rect = this.insets;
        // The background is painted inside the insets, and the area outside them is left undrawn.
        window.setBackgroundDrawable(new InsetDrawable(baseStatefulDrawable, rect.left, rect.top, rect.right, rect.bottom));
        // The touch listener receives the same rect that was used for the background insets.
        decorView.setOnTouchListener(new DialogTouchListener(dialog, rect));
        return dialog;
    }

    @Override
    public final AlertDialogBuilder setMessage(int i) {
        throw null;
    }

    @Override
    public final AlertDialogBuilder setNegativeButton(int i, DialogInterface.OnClickListener onClickListener) {
        throw null;
    }

    @Override
    public final AlertDialogBuilder setPositiveButton(int i, DialogInterface.OnClickListener onClickListener) {
        throw null;
    }
}
