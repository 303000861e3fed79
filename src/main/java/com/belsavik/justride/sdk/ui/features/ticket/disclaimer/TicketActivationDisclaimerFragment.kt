package com.belsavik.justride.sdk.ui.features.ticket.disclaimer

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belsavik.justride.sdk.AndroidJustRideSdk
import com.belsavik.justride.sdk.databinding.FragmentActivationDisclaimerBinding
import com.belsavik.justride.sdk.ui.base.fragments.BaseFragment
import com.belsavik.justride.sdk.ui.base.fragments.BasePresentedDialogFragment

/**
 * Dialog shown before a ticket is activated: the ticket's activation disclaimer (title and body)
 * and the usage-period warning, styled by the ticket screen configuration. Accepting reports a
 * result to the target fragment (which then activates the ticket); closing only dismisses.
 */
class TicketActivationDisclaimerFragment :
    BasePresentedDialogFragment<TicketActivationDisclaimerFragment, TicketActivationDisclaimerPresenter>(
        TicketActivationDisclaimerPresenter.Factory::class.java
    ) {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentActivationDisclaimerBinding.inflate(inflater, container, false)
        val configuration = presenter.screenConfiguration
        val helper = presenter.uiConfigurationHelper
        val arguments = requireArguments()

        helper.applyBackgroundColour(binding.root, configuration.activationDisclaimerBackgroundColour)

        binding.titleTextView.text = arguments.getString(KEY_TITLE)
        helper.applyFont(binding.titleTextView, configuration.activationDisclaimerTitleFont)

        val bodyTextView = TextView(inflater.context)
        bodyTextView.text = arguments.getString(KEY_BODY)
        helper.applyFont(bodyTextView, configuration.activationDisclaimerBodyFont)
        binding.bodyScrollView.addView(bodyTextView)

        val warningText = arguments.getString(KEY_WARNING).orEmpty()
        binding.usagePeriodWarningTextView.text = warningText
        helper.applyFont(binding.usagePeriodWarningTextView, configuration.activationDisclaimerWarningFont)
        binding.usagePeriodWarningTextView.visibility =
            if (warningText.isEmpty()) View.GONE else View.VISIBLE

        binding.closeButton.setTextColor(Color.parseColor(configuration.activationDisclaimerCloseButtonColour))
        binding.closeButton.setOnClickListener { dismiss() }

        helper.applyBackgroundColour(
            binding.disclaimerActivationButtonContainer,
            configuration.activationDisclaimerAcceptButtonBackgroundColour,
            configuration.activationDisclaimerAcceptButtonCornerRadius ?: 0
        )
        (binding.disclaimerActivationButtonContainer.getChildAt(0) as? TextView)?.let {
            helper.applyFont(it, configuration.activationDisclaimerAcceptButtonFont)
        }
        binding.disclaimerActivationButtonContainer.setOnClickListener {
            @Suppress("DEPRECATION")
            targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, null)
            dismiss()
        }
        return binding.root
    }

    companion object {
        private const val KEY_TITLE = "KEY_TITLE"
        private const val KEY_BODY = "KEY_BODY"
        private const val KEY_WARNING = "KEY_WARNING"

        @JvmStatic
        fun create(
            justRideSdk: AndroidJustRideSdk,
            title: String,
            body: String,
            warningText: String
        ): TicketActivationDisclaimerFragment = TicketActivationDisclaimerFragment().apply {
            arguments = BaseFragment.createBundle(justRideSdk).apply {
                putString(KEY_TITLE, title)
                putString(KEY_BODY, body)
                putString(KEY_WARNING, warningText)
            }
        }
    }
}
