/*
 * Gives SDK screens access to objects held by the service locator: the screen-capture preventer,
 * presenter factories, and the storage and Luhn checker used by secure text fields. The storage
 * and Luhn checker are fetched once when this object is built and then shared with every
 * SecureEditText passed to setUpSecureEditText, while the preventer and factories are looked up
 * again on each call. The deprecated getPresenter overloads find the factory class named by the
 * fragment and have it build a presenter for that fragment.
 */
package com.belsavik.justride.sdk.ui

import com.belsavik.justride.sdk.helpers.LuhnAlgorithm
import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedMemoryStorage
import com.belsavik.justride.sdk.service_locator.ServiceLocator
import com.belsavik.justride.sdk.ui.base.PresenterFactory
import com.belsavik.justride.sdk.ui.base.ScreenCapturePreventer
import com.belsavik.justride.sdk.ui.base.fragments.BasePresentedDialogFragment
import com.belsavik.justride.sdk.ui.base.fragments.BasePresentedFragment
import com.belsavik.justride.sdk.ui.base.presenter.BaseDialogFragmentPresenter
import com.belsavik.justride.sdk.ui.base.presenter.BaseFragmentPresenter
import com.belsavik.justride.sdk.ui.features.purchase.SecureEditText
import kotlin.jvm.JvmName

class UiElements(internal val serviceLocator: ServiceLocator) {

    private val encryptedMemoryStorage: PlatformEncryptedMemoryStorage
    private val luhnAlgorithm: LuhnAlgorithm

    /**
     * Both are looked up eagerly, so the locator must already hold them when UiElements is
     * constructed.
     */
    init {
        encryptedMemoryStorage =
            serviceLocator.get(PlatformEncryptedMemoryStorage::class.java)
        luhnAlgorithm = serviceLocator.get(LuhnAlgorithm::class.java)
    }

    /**
     * Get the [ScreenCapturePreventer].
     */
    fun getScreenCapturePreventer(): ScreenCapturePreventer {
        return serviceLocator.get(ScreenCapturePreventer::class.java)
    }

    /**
     * Returns a presenter for the provided fragment
     */
    @Deprecated("Use the UiElements.getPresenterFactory(Class) method instead.")
    @JvmName("getPresenter")
    fun <F : BasePresentedFragment<F, P>, P : BaseFragmentPresenter<F>> getPresenter(
        presentedFragment: BasePresentedFragment<F, P>
    ): P {
        val presenterFactory = serviceLocator.get(presentedFragment.presenterFactoryClass)
        // Passes the fragment as its own type parameter F so the factory receives the concrete
        // fragment type it was declared for.
        return presenterFactory.create(presentedFragment as F)
    }

    /**
     * Returns a presenter for the provided fragment
     */
    @Deprecated("Use the UiElements.getPresenterFactory(Class) method instead.")
    @JvmName("getPresenter")
    fun <F : BasePresentedDialogFragment<F, P>, P : BaseDialogFragmentPresenter<F>> getPresenter(
        presentedDialogFragment: BasePresentedDialogFragment<F, P>
    ): P {
        val presenterFactory = serviceLocator.get(presentedDialogFragment.presenterFactoryClass)
        return presenterFactory.create(presentedDialogFragment as F)
    }

    /**
     * Returns whatever instance the locator holds for the class; no presenter is created here.
     */
    fun <P : PresenterFactory> getPresenterFactory(presenterFactoryClass: Class<P>): P = serviceLocator.get(presenterFactoryClass)

    /*
     * Internal elements
     * --------------------------------
     * These elements are not considered public API.
     */

    internal fun setUpSecureEditText(secureEditText: SecureEditText) {
        // Every field set up here gets the same two instances, so all secure fields share one
        // storage and one checker.
        secureEditText.encryptedMemoryStorage = encryptedMemoryStorage
        secureEditText.luhnAlgorithm = luhnAlgorithm
    }
}
