package com.belsavik.justride.sdk.ui.base.fragments

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.belsavik.justride.sdk.AndroidJustRideSdk
import com.belsavik.justride.sdk.ui.base.presenter.BaseDialogFragmentPresenter

/**
 * Dialog fragment of an SDK screen whose presenter comes from the factory class it names. Its
 * arguments name the SDK instance, as BaseFragment's do.
 */
abstract class BasePresentedDialogFragment<
        F : BasePresentedDialogFragment<F, P>,
        P : BaseDialogFragmentPresenter<F>
        >(
    val presenterFactoryClass: Class<out BaseDialogFragmentPresenter.Factory<F, P>>
) : DialogFragment() {

    /**
     * Reading this before onCreate throws UninitializedPropertyAccessException.
     */
    protected lateinit var presenter: P

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val identifier = arguments?.getString(BaseFragment.KEY_SDK_INSTANCE_IDENTIFIER).orEmpty()
        presenter = AndroidJustRideSdk.getInstance(identifier).getUiElements().getPresenter(this)
    }
}
