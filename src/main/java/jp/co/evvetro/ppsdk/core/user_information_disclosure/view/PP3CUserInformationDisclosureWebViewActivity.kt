package jp.co.evvetro.ppsdk.core.user_information_disclosure.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import jp.co.evvetro.ppsdk.core.user_information_disclosure.UserInformationDisclosureLauncher

/**
 * 利用者情報開示 (WebView): the disclosure page under INTENT_KEY_HTML_URL_PATH; pull to reload. The page's
 * command, the back key and the up button all close the screen.
 */
class PP3CUserInformationDisclosureWebViewActivity : AppCompatActivity() {
    @JvmField var mSwipeRefresh: SwipeRefreshLayout? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = DisclosureWebViewClient(this)
        webView.webChromeClient = DisclosureChromeClient(this)
        webView.addJavascriptInterface(DisclosureJsInterface(this), "ppsdk")
        mSwipeRefresh = SwipeRefreshLayout(this).apply {
            addView(webView)
            setOnRefreshListener { webView.reload() }
        }
        setContentView(mSwipeRefresh)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        onBackPressedDispatcher.addCallback(this, DisclosureBackPressedCallback(this))
        intent.getStringExtra("INTENT_KEY_HTML_URL_PATH")?.let { webView.loadUrl(it) }
    }

    override fun onSupportNavigateUp(): Boolean {
        screenFinish()
        return true
    }

    /**
     * Closes the screen and reports to the app's listener.
     */
    fun screenFinish() {
        finish()
        UserInformationDisclosureLauncher.listener?.invoke()
    }
}
