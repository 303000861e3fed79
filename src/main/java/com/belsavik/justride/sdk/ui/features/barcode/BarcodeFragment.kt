package com.belsavik.justride.sdk.ui.features.barcode

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belsavik.justride.sdk.AndroidJustRideSdk
import com.belsavik.justride.sdk.R
import com.belsavik.justride.sdk.databinding.FragmentBarcodeBinding
import com.belsavik.justride.sdk.helpers.ExceptionToErrorConverter
import com.belsavik.justride.sdk.jobs.barcode.EncodeBarcodeJob
import com.belsavik.justride.sdk.ui.base.fragments.BaseFragment
import com.belsavik.justride.sdk.ui.configuration.screens.ticket.BarcodeFormat

/**
 * Shows one barcode, drawn from its payload as wide as the view (half the screen width before
 * layout). Until the first update it shows the progress spinner; without a payload it shows the
 * error text with the error code, or nothing when there is no code.
 */
class BarcodeFragment : BaseFragment() {

    private var binding: FragmentBarcodeBinding? = null

    private val encodeBarcodeJob = EncodeBarcodeJob(ExceptionToErrorConverter())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentBarcodeBinding.inflate(inflater, container, false)
        binding.barcodeErrorTextView.visibility = View.GONE
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /** Draws the payload's barcode, or shows the error code when there is no payload. */
    fun update(payload: String?, barcodeFormat: BarcodeFormat, errorCode: Int?) {
        val binding = binding ?: return
        binding.barcodeProgressSpinner.visibility = View.GONE
        val bitmap = payload?.let {
            val size = binding.barcodeImageView.width.takeIf { width -> width > 0 }
                ?: (resources.displayMetrics.widthPixels / 2)
            val result = encodeBarcodeJob.encodeBarcode(it, barcodeFormat, size)
            if (result.hasFailed()) null else result.success
        }
        if (bitmap != null) {
            binding.barcodeImageView.setImageDrawable(BitmapDrawable(resources, bitmap).apply {
                setAntiAlias(false)
                isFilterBitmap = false
            })
            binding.barcodeImageView.visibility = View.VISIBLE
            binding.barcodeErrorTextView.visibility = View.GONE
        } else {
            binding.barcodeImageView.visibility = View.INVISIBLE
            if (errorCode != null) {
                binding.barcodeErrorTextView.text =
                    getString(R.string.com_belsavik_justride_sdk_barcode_error, errorCode)
                binding.barcodeErrorTextView.visibility = View.VISIBLE
            } else {
                binding.barcodeErrorTextView.visibility = View.GONE
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(justRideSdk: AndroidJustRideSdk): BarcodeFragment =
            BarcodeFragment().apply { arguments = createBundle(justRideSdk) }
    }
}
