/*
 * Shows a JSON configuration text in an editable field and wires up its menu and buttons.
 * onCreateView looks up the six required child views and stores them in viewBinding. onViewCreated
 * then reads viewBinding to fill the text field and attach listeners, and onDestroyView clears it,
 * so the other methods must run only while the view exists. The text comes either from a stored
 * setting or from a remote string that prettyPrintJson normalizes. A parse failure shows the error
 * view and a snackbar.
 */
package unnamed

import jp.co.draralor.nrkj.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupMenu
import androidx.annotation.StringRes
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import org.json.JSONObject

class ConfigFragment : Fragment() {
    /**
     * Holds the looked-up views from onCreateView until onDestroyView; every method here
     * dereferences it with !!, so calling one outside that window throws.
     */
    @JvmField
    var viewBinding: HistoryViewBinding? = null

    /**
     * Returns the JSON re-indented by four spaces, or an empty string when it fails to parse, and
     * toggles the error view as a side effect.
     */
    fun prettyPrintJson(content: String): String {
        val errorView = viewBinding!!.errorView as View
        var json = JSONObject()
        // Strips all whitespace, including the ideographic space U+3000, so spaces inside string
        // values go too; { "a": "b c" } parses as {"a":"bc"}.
        val withoutSpaces = Regex("[\\s\u3000]+").replace(content, "")
        val withoutLineBreaks = Regex("[\\n\\r]").replace(withoutSpaces, "")
        var formatted = ""
        runCatching {
            json = JSONObject(withoutLineBreaks)
        }.onFailure {
            errorView.isVisible = true
            showSnackbar(titleResId = R.string.config_config_generation_failed)
        }.onSuccess {
            errorView.isInvisible = true
            // Removing every backslash undoes org.json's escaping, so "\/" in a URL becomes "/",
            // but it also drops the backslash from any other escape sequence.
            formatted = json.toString(4).replace("\\", "")
        }
        return formatted
    }

    fun fillFromConfig() {
        val configText = viewBinding!!.configText as EditText
        val remoteString = MetadataHelper.getRemoteString("compass_ad")
        val filtered = prettyPrintJson(content = remoteString)

        // A blank result means parsing failed, so the field keeps whatever text it already had.
        if (filtered.isNotBlank()) {
            configText.setText(filtered)
        }
    }

    // Short snackbar anchored to the content layout, with an action that dismisses it.
    fun showSnackbar(@StringRes titleResId: Int) {
        // The content layout serves both as the parent the snackbar is made in and as the view it
        // is positioned above.
        val anchor = viewBinding!!.contentLayout as LinearLayout
        Snackbar.make(anchor, anchor.resources.getText(titleResId), Snackbar.LENGTH_SHORT).apply {
            setAnchorView(anchor)
            setAction(context.getText(R.string.text_ok_formal), ActionClickListener2(10, this))
            show()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.history_view_local, container, false)
        // missingId is advanced before each lookup, so when the chain stops it names the first
        // view not found; if config_text is absent, the message reports R.id.config_text.
        var missingId = R.id.config_content_layout
        val contentLayout = LanguageUtils.findChildViewById(R.id.config_content_layout, view) as LinearLayout?
        if (contentLayout != null) {
            missingId = R.id.config_menu_button
            val menuButton = LanguageUtils.findChildViewById(R.id.config_menu_button, view) as Button?
            if (menuButton != null) {
                missingId = R.id.config_text
                val configText = LanguageUtils.findChildViewById(R.id.config_text, view) as EditText?
                if (configText != null) {
                    missingId = R.id.config_error_view
                    val errorView = LanguageUtils.findChildViewById(R.id.config_error_view, view)
                    if (errorView != null) {
                        missingId = R.id.config_secondary_button
                        val secondaryButton = LanguageUtils.findChildViewById(R.id.config_secondary_button, view) as Button?
                        if (secondaryButton != null) {
                            missingId = R.id.config_primary_button
                            val primaryButton = LanguageUtils.findChildViewById(R.id.config_primary_button, view) as Button?
                            if (primaryButton != null) {
                                val root = view as LinearLayout
                                val binding = HistoryViewBinding()
                                binding.contentLayout = contentLayout
                                binding.menuButton = menuButton
                                binding.configText = configText
                                binding.errorView = errorView
                                binding.secondaryButton = secondaryButton
                                binding.primaryButton = primaryButton
                                viewBinding = binding
                                return root
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null.
        ThrowHelper.throwNullPointer("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment does not keep destroyed views alive.
        viewBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (viewBinding!!.configText as EditText).apply {
            // When editing is allowed, a stored, non-blank config location wins over the remote
            // value; otherwise the field is made non-focusable and always gets the remote value.
            if (AppSettings.getBoolPrefOrDefault(R.string.history_setting_user_can_edit, false)
            ) {
                val configFile =
                    AppSettings.getStringPrefByRes(R.string.history_setting_client_config_location)
                if (configFile.isNotBlank()) {
                    setText(configFile)
                }
                else {
                    fillFromConfig()
                }
            } else {
                isFocusable = false
                fillFromConfig()
            }
        }

        (viewBinding!!.configText as EditText).addTextChangedListener(ConfigTextWatcher(0, this))

        val popupMenu = PopupMenu(requireContext(), viewBinding!!.menuButton as Button).apply {
            menu.add(R.string.text_close)
            // The copy items appear only when editing is allowed, so the menu has either two or
            // four items.
            if (AppSettings.getBoolPrefOrDefault(R.string.history_setting_user_can_edit, false)
            ) {
                menu.add(R.string.text_copy)
                menu.add(R.string.text_copy_close)
            }
            menu.add(R.string.text_ok_formal)
        }
        popupMenu.setOnMenuItemClickListener(MenuItemClickListener2(parentFragment = this))

        (viewBinding!!.menuButton as Button).setOnClickListener(ActionClickListener2(9, popupMenu))

        (viewBinding!!.primaryButton as Button).setOnClickListener(ButtonClickListener4(parentFragment = this, value = 0))
        (viewBinding!!.secondaryButton as Button).setOnClickListener(ButtonClickListener4(parentFragment = this, value = 1))
    }
}
