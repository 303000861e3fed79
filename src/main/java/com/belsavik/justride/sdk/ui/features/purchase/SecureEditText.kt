package com.belsavik.justride.sdk.ui.features.purchase

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.belsavik.justride.sdk.helpers.LuhnAlgorithm
import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedMemoryStorage

/**
 * Text field for card details. UiElements.setUpSecureEditText gives it the SDK's encrypted memory
 * storage and card-number check; until then both are unset.
 */
class SecureEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {

    lateinit var encryptedMemoryStorage: PlatformEncryptedMemoryStorage

    lateinit var luhnAlgorithm: LuhnAlgorithm
}
