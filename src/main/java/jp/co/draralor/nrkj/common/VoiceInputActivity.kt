/*
 * Runs a speech input screen. onCreate inflates the layout, checks each required child view in
 * turn, builds the binding and starts listening at once. startListening replaces any earlier
 * SpeechRecognizer with a new one wired to VoiceRecognitionListener. It then either starts
 * Japanese recognition or, without microphone permission, shows a dialog.
 * onRequestPermissionsResult calls startListening again once RECORD_AUDIO is granted and shows a
 * notice if it is refused. finishVoiceInput stops listening and sends any non-empty field text as
 * a request through TaskRunner. The speechRecognizer field is the state these methods share, and
 * onDestroy releases it.
 */
package jp.co.draralor.nrkj.common

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import java.util.Locale
import jp.co.draralor.nrkj.R
import jp.co.draralor.nrkj.config.SettingActivity
import unnamed.VoiceInputBinding
import unnamed.DialogClickListener5
import unnamed.AppSettings
import unnamed.LanguageUtils
import unnamed.MediaUtils
import unnamed.MetadataHelper
import unnamed.TaskRunner
import unnamed.ThrowHelper
import unnamed.VoiceInputClickListener
import unnamed.VoiceRecognitionListener

/**
 * 音声入力
 */
class VoiceInputActivity : BaseAppCompatSimpleActivity() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Assigned only in onCreate, after every view lookup has succeeded; reading it before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var binding: VoiceInputBinding

    /**
     * Null until startListening creates a recognizer, and null again after onDestroy;
     * startListening destroys the old instance before making a new one, so at most one is held at
     * a time.
     */
    var speechRecognizer: SpeechRecognizer? = null

    @Suppress("unused")
    val enabled = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the value is already in place while the base onCreate runs.
        useAltTheme = true
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.layout_0c0083, null, false)
        // missingId always holds the ID of the lookup in progress. The first null result therefore
        // leaves it naming that view for the error message. For example, if id_09066f is absent,
        // the chain stops there and the message names id_09066f.
        var missingId = R.id.id_0903fe
        val firstText = LanguageUtils.findChildViewById(R.id.id_0903fe, view) as TextView?
        if (firstText != null) {
            missingId = R.id.id_09066f
            val inputText = LanguageUtils.findChildViewById(R.id.id_09066f, view) as EditText?
            if (inputText != null) {
                missingId = R.id.id_09099a
                val firstLayout = LanguageUtils.findChildViewById(R.id.id_09099a, view) as LinearLayout?
                if (firstLayout != null) {
                    missingId = R.id.id_09099b
                    val iconImage = LanguageUtils.findChildViewById(R.id.id_09099b, view) as ImageView?
                    if (iconImage != null) {
                        missingId = R.id.id_09099c
                        val statusText = LanguageUtils.findChildViewById(R.id.id_09099c, view) as TextView?
                        if (statusText != null) {
                            missingId = R.id.id_090ba5
                            val lastText = LanguageUtils.findChildViewById(R.id.id_090ba5, view) as TextView?
                            if (lastText != null) {
                                missingId = R.id.id_090c1c
                                val lastLayout = LanguageUtils.findChildViewById(R.id.id_090c1c, view) as LinearLayout?
                                if (lastLayout != null) {
                                    // The inflated root must be a LinearLayout, or this cast
                                    // throws ClassCastException.
                                    val root = view as LinearLayout
                                    binding = VoiceInputBinding(root, firstText, inputText, firstLayout, iconImage,
                                            statusText, lastText, lastLayout)
                                    setContentView(root)

                                    (binding.firstText as TextView).setOnClickListener(VoiceInputClickListener(this, 0.toByte()))
                                    (binding.lastText as TextView).setOnClickListener(VoiceInputClickListener(this, 1.toByte()))
                                    (binding.firstLayout as LinearLayout).setOnClickListener(VoiceInputClickListener(this, 2.toByte()))
                                    (binding.lastLayout as LinearLayout).setOnClickListener(VoiceInputClickListener(this, 3.toByte()))

                                    // Listening starts as soon as the screen is built. The four
                                    // listeners set above are one class, told apart only by their
                                    // byte tags 0 to 3.
                                    startListening()
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message carries the resource name of the
        // view that was missing.
        ThrowHelper.throwNullPointer("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroy() {
        super.onDestroy()
        // 音声認識を破棄
        speechRecognizer?.let {
            it.stopListening()
            it.destroy()
            // Clearing the field makes later null-safe calls, such as the one in finishVoiceInput,
            // skip the destroyed recognizer.
            speechRecognizer = null
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // permissions and grantResults are parallel arrays, so index i pairs each name with its
        // result; only RECORD_AUDIO entries are acted on.
        for (i in permissions.indices) {
            if (permissions[i] == Manifest.permission.RECORD_AUDIO) {
                // Logs the outcome as the string "true" or "false" before branching on it.
                MetadataHelper.logEventWithLabel("RECORD_AUDIO", (grantResults[i] == PackageManager.PERMISSION_GRANTED).toString());
                // Record Permissionが許可された場合は音声入力開始
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    // With the permission now granted, the check in startListening passes and
                    // recognition begins.
                    startListening()
                } else {
                    // The refusal dialog is shown only while the activity is not finishing, so no
                    // window is attached to a closing screen.
                    if (!isFinishing) {
                        AlertDialog.Builder(activity)
                                .setMessage(R.string.text_13123c)
                                .setPositiveButton(R.string.text_130a02, DialogClickListener5(this, 0.toByte()))
                                .show()
                    }
                }
            }
        }
    }

    /**
     * 音声入力開始
     */
    fun startListening() {
        // Stops and destroys the previous recognizer so a repeated call, such as one after a
        // permission grant, leaves no old instance bound.
        if (speechRecognizer != null) {
            speechRecognizer!!.stopListening()
            speechRecognizer!!.destroy()
        }

        // 音声認識用のリスナーセット
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this)?.apply {
            // The listener is attached before startListening is called, so no recognition event is
            // missed.
            setRecognitionListener(VoiceRecognitionListener(this@VoiceInputActivity))
        }

        // 権限のチェック
        if (LanguageUtils.checkSelfPermission(applicationContext, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            // 権限がある場合は音声入力を開始
            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            // Locale.JAPANESE yields the tag "ja", used both as the recognition language and as
            // the preferred language.
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.JAPANESE.toLanguageTag())
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, Locale.JAPANESE.toLanguageTag())
            // Asks the recognizer to return results only in the preferred language above.
            intent.putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE, true)
            speechRecognizer!!.startListening(intent)
        } else {
            // 権限が無い場合はダイアログを表示
            if (!isFinishing) {
                // Both buttons use DialogClickListener5, told apart by tags 1 and 2; the refusal
                // dialog in onRequestPermissionsResult uses tag 0.
                AlertDialog.Builder(activity)
                        .setMessage(R.string.text_13123b)
                        .setPositiveButton(R.string.text_130a02, DialogClickListener5(this, 1.toByte()))
                        .setNegativeButton(R.string.text_1302a9, DialogClickListener5(this, 2.toByte()))
                        .show()
            }
        }
    }

    /**
     * 音声入力終了: listening ends (a result, or no speech / no match). The text in the field goes
     * to the route search server, whose answer TaskRunner kind 4 reads: on success it closes the
     * screen with RESULT_OK, else it shows the server's message. With no text the screen stays
     * open, so a tap can listen again. Guessed: no file names the server's query, so it is the web
     * API's VoiceSearch function with the text as "q", as LineSearchActivity asks AirportConversion.
     */
    fun finishVoiceInput() {
        // Ends any ongoing recognition before the field is read, so the text sent is the final
        // one.
        speechRecognizer?.stopListening()
        val text = (binding.textField as EditText).text.toString()
        if (!TextUtils.isEmpty(text)) {
            // The URL is appPathPrefix, then the query with the URL-encoded text, then the extra
            // parameters from SettingActivity.getQueryParams() appended last.
            val url = AppSettings.appPathPrefix + "?function=VoiceSearch&q=" + MediaUtils.urlEncode(text) +
                    SettingActivity.getQueryParams()
            // The activity is passed both to the TaskRunner constructor and as the launch target;
            // the third argument is an empty string.
            TaskRunner(4.toByte(), this).launchRequest(this, url, "")
        }
    }

}
