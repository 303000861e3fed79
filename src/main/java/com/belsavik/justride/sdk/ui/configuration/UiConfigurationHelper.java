/*
 * Applies configuration values to Android views. Hex colour strings become colour ints through
 * Color.parseColor. Fonts are copied onto text views. Drawables are loaded, tinted and set on menu
 * items or image views. Rounded and stroked backgrounds come from the injected DrawableFactory,
 * and tinting is done by the injected DrawableHelper.
 */
package com.belsavik.justride.sdk.ui.configuration;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.belsavik.justride.sdk.ui.configuration.screens.base.Font;

public class UiConfigurationHelper {

    private final DrawableFactory drawableFactory;
    private final DrawableHelper drawableHelper;

    public UiConfigurationHelper(
            final DrawableFactory drawableFactory,
            final DrawableHelper drawableHelper) {

        this.drawableFactory = drawableFactory;
        this.drawableHelper = drawableHelper;
    }

    /**
     * The style int from Font goes straight to setTypeface, which expects a Typeface style
     * constant such as Typeface.BOLD.
     */
    @SuppressLint("WrongConstant")
    public void applyFont(final TextView textView, final Font font) {
        textView.setTypeface(font.getTypeface(), font.getStyle());
        // The single-argument setTextSize reads the value in sp units.
        textView.setTextSize(font.getSizeSp());
        // Color.parseColor accepts #RRGGBB, #AARRGGBB or a colour name; a short form such as #FFF
        // throws IllegalArgumentException.
        textView.setTextColor(Color.parseColor(font.getColor()));
    }

    public void applyBackgroundColour(final View view, final String hexColour) {
        int colour = Color.parseColor(hexColour);
        view.setBackgroundColor(colour);
    }

    public void applyBackgroundColour(
            final View view,
            final String fillHexColour,
            final int cornerRadiusDp) {

        int fillColour = Color.parseColor(fillHexColour);
        // The factory builds a filled shape with the given corner radius, and it replaces the
        // view's plain colour.
        Drawable drawable = drawableFactory.create(fillColour, cornerRadiusDp);
        applyBackgroundDrawable(view, drawable);
    }

    public void applyBackgroundColour(
            final View view,
            final int fillHexColour,
            final int strokeHexColour,
            final int strokeWidthHexColour,
            final int cornerRadiusDp,
            final int dashWidthDp) {

        // The int arguments are passed to the factory exactly as given, with null as its last
        // argument.
        Drawable drawable = drawableFactory
                .create(fillHexColour, strokeHexColour, strokeWidthHexColour, cornerRadiusDp, dashWidthDp, null);
        applyBackgroundDrawable(view, drawable);
    }

    public void applyDrawable(
            final MenuItem menuItem,
            final Resources resources,
            final int drawableId,
            final String colourString) {

        Drawable drawable = ResourcesCompat.getDrawable(resources, drawableId, null);

        // If the resource lookup returns null, the menu item keeps its current icon.
        if (drawable != null) {
            applyDrawable(menuItem, drawable, colourString);
        }
    }

    public void applyDrawable(
            final ImageView imageView,
            final Resources resources,
            final int drawableId,
            final String colour) {

        Drawable drawable = ResourcesCompat.getDrawable(resources, drawableId, null);

        // If the resource lookup returns null, the image view keeps its current image.
        if (drawable != null) {
            applyDrawable(imageView, drawable, colour);
        }
    }

    private void applyDrawable(
            final MenuItem menuItem,
            final Drawable drawable,
            final String colourString) {

        // The drawable is tinted before it is handed to the menu item, so it appears already
        // coloured.
        drawableHelper.setDrawableTintColor(drawable, colourString);
        menuItem.setIcon(drawable);
    }

    private void applyDrawable(
            final ImageView imageView,
            final Drawable drawable,
            final String colourString) {

        drawableHelper.setDrawableTintColor(drawable, colourString);
        imageView.setImageDrawable(drawable);
    }

    private void applyBackgroundDrawable(final View view, final Drawable drawable) {
        // The plain background colour is reset to transparent first, then the drawable becomes the
        // whole background.
        view.setBackgroundColor(Color.TRANSPARENT);
        view.setBackground(drawable);
    }
}
