/*
 * Base fragment that gets its presenter in onCreate from the SDK's UiElements, using the factory
 * class given to the constructor, and forwards its lifecycle callbacks to that presenter after the
 * superclass handles each one.
 */
package com.belsavik.justride.sdk.ui.base.fragments

import android.os.Bundle
import com.belsavik.justride.sdk.ui.base.presenter.BaseFragmentPresenter

abstract class BasePresentedFragment<
        F : BasePresentedFragment<F, P>,
        P : BaseFragmentPresenter<F>
        >(
    val presenterFactoryClass: Class<out BaseFragmentPresenter.Factory<F, P>>
) : BaseFragment() {

    protected lateinit var presenter: P

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter.onActivityCreated(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before any other forwarding; onCreate comes before onActivityCreated,
        // onResume and onPause, so the lateinit presenter is set in time.
        presenter = justrideSDK.getUiElements().getPresenter(this)
        presenter.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.onSaveInstanceState(outState)
    }
}
