package com.pubmatic.sdk.video.player

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageButton
import com.pubmatic.sdk.video.R

/**
 * Pubmatic Video Ad controls for the mute button.
 */
class POBMuteButton(context: Context, layoutResId: Int) : FrameLayout(context) {

    private val muteButton: ImageButton

    private var listener: MuteStateChangeListener? = null

    init {
        inflate(context, layoutResId, this)
        // The layout must contain a view with id pob_mute_btn of type ImageButton, or construction
        // fails here.
        muteButton = findViewById<ImageButton>(R.id.pob_mute_btn)!!
        setupClickListener()
    }

    /**
     * Callback listener for mute state change.
     */
    interface MuteStateChangeListener {
        /**
         * Notifies the callback whenever user toggles mute state.
         *
         * @param isMuted True if the new state is muted, otherwise false.
         */
        fun onMuteStateChange(isMuted: Boolean)
    }

    /**
     * The mute state lives only in the button's selected flag, so a state-list drawable can show
     * it. Setting it directly never notifies the listener.
     */
    var isMuted: Boolean
        get() = muteButton.isSelected
        set(isMuted) {
            muteButton.isSelected = isMuted
            // Redraws the icon for the new state.
            muteButton.refreshDrawableState()
        }

    /**
     * Set mute state change event listener.
     */
    fun setOnMuteToggleListener(listener: MuteStateChangeListener?) {
        this.listener = listener
    }

    private fun setupClickListener() {
        muteButton.setOnClickListener { toggleMute() }
    }

    private fun toggleMute() {
        val muted = !isMuted
        isMuted = muted
        // Called after the state has flipped, and only for user taps.
        listener?.onMuteStateChange(muted)
    }
}
