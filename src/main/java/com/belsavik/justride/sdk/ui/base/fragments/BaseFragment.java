package com.belsavik.justride.sdk.ui.base.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.belsavik.justride.sdk.AndroidJustRideSdk;

/**
 * Fragment of an SDK screen. Its arguments name the SDK instance (createBundle); onCreate looks
 * the instance up, and throws MissingSDKException when no instance has that identifier.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The key under which screens pass the SDK instance identifier.
     */
    public static final String KEY_SDK_INSTANCE_IDENTIFIER = "KEY_SDK_INSTANCE_IDENTIFIER";

    private AndroidJustRideSdk justrideSDK;

    /**
     * A bundle naming the given SDK instance, for the arguments of a fragment or the extras of a
     * screen.
     */
    public static Bundle createBundle(final AndroidJustRideSdk justrideSDK) {
        final Bundle bundle = new Bundle();
        bundle.putString(KEY_SDK_INSTANCE_IDENTIFIER, justrideSDK.getIdentifier());
        return bundle;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = getArguments();
        final String identifier =
                arguments == null ? null : arguments.getString(KEY_SDK_INSTANCE_IDENTIFIER);
        justrideSDK = AndroidJustRideSdk.getInstance(identifier == null ? "" : identifier);
    }

    /**
     * The SDK instance named in the arguments; null before onCreate or when it found none.
     */
    public final AndroidJustRideSdk getJustrideSDK() {
        return justrideSDK;
    }

    /**
     * The view with the given id in this fragment's view.
     */
    @SuppressWarnings("unchecked")
    protected final <T extends View> T getViewById(final int id) {
        return (T) requireView().findViewById(id);
    }
}
