/*
 * Shows a web page in a title-less dialog under a given title, swapping to error views when the
 * page itself fails. getBundle stores the title and URL in the arguments. onViewCreated sets the
 * title, wires Back and Retry, installs a WebViewClient that watches for errors, and starts the
 * first load. Each load hides the error views first, so Retry shows the web view again while the
 * page reloads.
 */
package com.garrero.modules.navBarMenu.legal

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import com.garrero.R
import com.garrero.databinding.DialogFragmentWebviewContainerBinding
import com.garrero.utils.navigation.BaseDialogFragment
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.ui.viewBinding.viewBinding

/**
 * A legal page of the manifest (CCPA, request account deletion) under its title. A page that
 * fails to load gives way to the error views, whose Retry loads it again.
 */
class WebViewDialogFragment : BaseDialogFragment<Any>() {

    override var screenName = "Web View"

    private val binding by viewBinding(DialogFragmentWebviewContainerBinding::bind)

    companion object {
        // The title goes under modelKey and the URL under queryKey.
        fun getBundle(title: String, url: String): Bundle = bundleOf(modelKey to title, queryKey to url)
    }

    private val url: String
        get() = arguments?.getString(queryKey).orEmpty()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        Dialog(requireContext(), R.style.DialogTheme).apply { requestWindowFeature(Window.FEATURE_NO_TITLE) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_fragment_webview_container, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.containerTitle.text = arguments?.getString(modelKey)
        binding.containerBack.setOnSafeClickListener { navController?.popBackStack() }
        binding.containerRetry.setOnSafeClickListener { load() }
        binding.containerWebView.webViewClient = object : WebViewClient() {
            // This form of onReceivedError is called for every failed request on the page,
            // including images and scripts.
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                // A missing image or script leaves the page as it is; only the page itself fails.
                if (request.isForMainFrame) showError(true)
            }
        }
        load()
    }

    private fun load() {
        // Clearing the error first makes a Retry show the web view again while it loads.
        showError(false)
        binding.containerWebView.loadUrl(url)
    }

    private fun showError(show: Boolean) {
        binding.containerErrorViews.visibility = if (show) View.VISIBLE else View.GONE
        // INVISIBLE rather than GONE keeps the web view's space in the layout while the error
        // views show.
        binding.containerWebView.visibility = if (show) View.INVISIBLE else View.VISIBLE
    }
}
