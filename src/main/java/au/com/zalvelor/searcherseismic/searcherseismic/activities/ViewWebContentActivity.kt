/*
 * Shows a web page in a JavaScript-enabled WebView, loaded from a string resource, with a toast
 * when loading fails and the toolbar's up arrow acting as the back button.
 */
package au.com.zalvelor.searcherseismic.searcherseismic.activities

import android.os.Bundle
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import au.com.zalvelor.searcherseismic.R
import kotlinx.android.synthetic.main.activity_view_web_content.*

class ViewWebContentActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_web_content)
        setUpToolbar()
        loadWebView()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun loadWebView() {
        val settings = contentURLWebView.settings
        settings.javaScriptEnabled = true

        // Setting a client keeps link navigation inside this WebView; this callback can fire for
        // any failed resource, not only the main page, so several toasts may appear.
        contentURLWebView.webViewClient = object : WebViewClient() {
            override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                Toast.makeText(this@ViewWebContentActivity, getString(R.string.fail_load_url_content), Toast.LENGTH_SHORT).show()
            }
        }

        // The client is attached before loading starts, so errors from this load reach the toast.
        contentURLWebView.loadUrl(if (intent.getStringExtra("url") == "seistel") getString(R.string.seisintel_website) else getString(
                R.string.seisintel_website
        ))
    }

    // Returning true reports the up press as handled.
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

}
