/*
 * Hosts a single fragment under a coloured toolbar, with the colours, title, subtitle and fragment
 * supplied by subclasses. onCreate sets up the toolbar and keeps the saved state. The subclass
 * must then call setUpFragment, which either reuses the fragment the fragment manager restored
 * under the CURRENT_FRAGMENT key or asks getFragment for a new one and puts it in the container.
 * onSaveInstanceState writes the held fragment under that same key so the next creation can find
 * it. The back-button and title helpers act on the support action bar and do nothing when there is
 * none.
 */
package com.belsavik.justride.sdk.ui.base.activities;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belsavik.justride.sdk.R;
import com.belsavik.justride.sdk.ui.configuration.DrawableHelper;

/**
 * If a subclass does not call setUpFragment after its own onCreate work, the container stays
 * empty.
 */
public abstract class BaseContainerActivity extends BaseActivity {

    /**
     * Parsed with Color.parseColor during onCreate, so it must be a form that method accepts, such
     * as #RRGGBB; any other string throws IllegalArgumentException there.
     */
    protected abstract String getActionBarBackgroundColourHex();

    /**
     * Used both for the title text and to tint the back icon, so the two always match.
     */
    protected abstract String getActionBarTintColourHex();

    /**
     * Receives the launch intent's extras on first creation, which may be null, or the saved state
     * when no saved fragment was found; the result must not be null, because its class name is
     * read for the transaction tag.
     */
    protected abstract Fragment getFragment(final Bundle savedInstanceState);

    /**
     * The screen's toolbar title; null keeps the title the toolbar has.
     */
    protected String getToolbarTitle() {
        return null;
    }

    /**
     * The screen's toolbar subtitle; null shows none.
     */
    protected String getToolbarSubtitle() {
        return null;
    }

    /**
     * Null until setUpFragment has run; onSaveInstanceState saves it only when it is set.
     */
    private Fragment fragment;

    private Bundle savedInstanceState;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept because setUpFragment takes no arguments and restores from this later.
        this.savedInstanceState = savedInstanceState;
        setContentView(R.layout.activity_container);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setActionBarColour(toolbar);
        // The activity's own title: the toolbar shows it again after onCreate.
        final String title = getToolbarTitle();
        if (title != null) {
            // The cast selects Activity.setTitle(CharSequence) rather than this class's
            // setTitle(String), which would only set the action bar title.
            setTitle((CharSequence) title);
        }
        toolbar.setSubtitle(getToolbarSubtitle());
    }

    /**
     * Puts the screen's fragment in the container; subclasses call it at the end of onCreate, once
     * their own setup is done.
     */
    protected final void setUpFragment() {
        // Once a fragment is held, further calls do nothing, so no second transaction is
        // committed.
        if (fragment == null) {
            setFragment(savedInstanceState);
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (fragment != null) {
            // Uses the same key that setFragment reads back.
            getSupportFragmentManager().putFragment(outState, "CURRENT_FRAGMENT", fragment);
        }
    }

    protected void hideActionBarBackButton() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    protected void showActionBarBackButton() {
        ActionBar actionBar = getSupportActionBar();
        Resources resources = getResources();
        Drawable backIcon = ResourcesCompat.getDrawable(resources,
                R.drawable.com_belsavik_justride_sdk_icon_back_white, null);

        // If either the action bar or the icon is missing, the back button is left as it was.
        if (actionBar != null && backIcon != null) {
            new DrawableHelper().setDrawableTintColor(backIcon, getActionBarTintColour());
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(backIcon);
        }
    }

    /**
     * Overloads Activity.setTitle(CharSequence) and changes only the support action bar's title,
     * doing nothing before one is set.
     */
    public void setTitle(final String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    private void setActionBarColour(final Toolbar toolbar) {
        int colour = getActionBarTintColour();
        toolbar.setTitleTextColor(ColorStateList.valueOf(colour));
        int backgroundColour = getActionBarBackgroundColour();
        toolbar.setBackgroundColor(backgroundColour);
    }

    private int getActionBarBackgroundColour() {
        return Color.parseColor(getActionBarBackgroundColourHex());
    }

    private int getActionBarTintColour() {
        return Color.parseColor(getActionBarTintColourHex());
    }

    private void setFragment(Bundle savedInstanceState) {
        Fragment fragment = null;
        // On recreation the fragment manager brings the fragment back itself, so it is looked up
        // by key instead of being built again.
        if (savedInstanceState != null) {
            fragment = getSupportFragmentManager()
                    .getFragment(savedInstanceState, "CURRENT_FRAGMENT");
        }
        if (fragment == null) {
            setNewFragment(savedInstanceState);
        } else {
            // A restored fragment is already in the container, so only the field is set and no
            // transaction runs.
            this.fragment = fragment;
        }
    }

    private void setNewFragment(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            fragment = getFragment(extras);
        } else {
            fragment = getFragment(savedInstanceState);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction
                .replace(R.id.fragmentContainerView, fragment, fragment.getClass().getName());
        // commit schedules the transaction on the main thread, so the fragment is not yet attached
        // when this method returns.
        fragmentTransaction.commit();
    }
}
