/*
 * Bridges WebView camera and microphone permission requests to Android runtime permissions and,
 * when configuration enables it, feeds page load state and main-frame errors into a white-screen
 * detector. The companion reads that configuration once and passes it to the detector when the
 * class loads. initWebClient then starts detection on the initial URL and subscribes to load
 * state, and onDestroyView releases the detector. setupWebview can also force a hardware layer on
 * one Android release.
 */
package com.bellarix.lib_common_base.webview

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.wellaria.zenverex.uniweb.UniWebFragment
import com.wellaria.zenverex.uniweb.UniWebViewModel
import com.wellaria.zenverex.uniweb.jsbridge.common.owner.FragmentWebViewOwner
import com.wellaria.zenverex.uniweb.jsbridge.common.utils.allPermissionsGranted
import com.wellaria.zenverex.uniweb.model.MainFrameError
import com.wellaria.zenverex.uniweb.model.PageLoadState
import com.wellaria.zenverex.uniweb.offline.OfflineWebFragment
import com.wellaria.zenverex.uniweb.view.UniWebView
import com.sydavex.base.config.disableWebviewLayerType
import com.sydavex.base.config.wbScreenDetectionConfiguration
import com.sydavex.foundation.web.WbScreenDetectionConfiguration
import com.sydavex.foundation.web.WebViewWhiteScreenDetection
import com.sydavex.foundation.web.configWbScreenDetection

open class XLWebFragment : OfflineWebFragment() {

    private val whiteScreenDetection = WebViewWhiteScreenDetection()

    override fun createFragmentWebViewOwner(): FragmentWebViewOwner {
        val fragmentWebViewOwner = super.createFragmentWebViewOwner()
        return XlFragmentWebViewOwner(fragmentWebViewOwner)
    }

    /**
     * Scoped to the activity, so load state and errors come from a model that can outlive this
     * fragment's view, while the observers below are bound to viewLifecycleOwner.
     */
    private val webViewModel: UniWebViewModel by activityViewModels()

    override fun initWebClient(webView: UniWebView, savedInstanceState: Bundle?) {
        super.initWebClient(webView, savedInstanceState)
        viewModel.permissionRequest.observe(viewLifecycleOwner) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val permissionRequest = it
                    val permissionResources = permissionRequest.resources
                    // Only VIDEO_CAPTURE and AUDIO_CAPTURE map to Android permissions, so a
                    // request for both asks for CAMERA and RECORD_AUDIO, and any other resource
                    // adds nothing to this list.
                    val resources: MutableList<String> = mutableListOf()
                    // Map WebView resource requests to the matching Android permissions
                    permissionResources.forEach { str ->
                        var androidPermission = ""
                        if (str == "android.webkit.resource.VIDEO_CAPTURE") {
                            androidPermission = Manifest.permission.CAMERA
                        } else if (str == "android.webkit.resource.AUDIO_CAPTURE") {
                            androidPermission = Manifest.permission.RECORD_AUDIO
                        }
                        if (androidPermission.isNotEmpty()) {
                            resources.add(androidPermission)
                        }
                    }

                    // The result arrives later through the callback. A grant passes back the
                    // resources the page originally asked for, not the mapped Android names.
                    webViewOwner?.requestPermissions(resources.toTypedArray()) { code ->
                        try {
                            if (allPermissionsGranted(code)) {
                                permissionRequest.grant(permissionRequest.resources)
                            } else {
                                permissionRequest.deny()
                            }
                        } catch (e: Exception) {
                        }
                    }

                }

            } catch (e: Exception) {
                e.printStackTrace()
                // Any exception while mapping or requesting denies the web request, so the page
                // gets an answer instead of waiting.
                it.deny()
            }
        }
        // The same flag guards the release call in onDestroyView, so the detector is only released
        // if it was started here.
        if (screenDetectionConfig.enable) {
            // Starts detection with the URL that was put into the arguments under "url" by
            // newInstance.
            whiteScreenDetection.startLoadUrl(
                prepareInitialUrl(arguments?.getString("url")),
                webView,
            )
            webViewModel.pageLoadState.observe(viewLifecycleOwner) {
                whiteScreenDetection.updateWebViewStatus(
                    getWebView()?.url,
                    getViewStatus(it, null)
                )
            }
            webViewModel.mainFrameError.observe(viewLifecycleOwner) {
                whiteScreenDetection.updateWebViewStatus(
                    getWebView()?.url,
                    getViewStatus(null, it)
                )
            }

        }
    }

    /**
     * A main-frame error takes precedence over load state. For example, (Success, null) gives
     * "load_success", (null, error) gives "load_fail", and (null, null) gives an empty string.
     */
    private fun getViewStatus(status: PageLoadState?, value: MainFrameError?): String {
        return value?.let {
            "load_fail"
        } ?: run {
            status?.let {
                // This when is used as a value and has no else branch, so these three cases must
                // cover every PageLoadState.
                when (status) {
                    is PageLoadState.Idle -> "init"
                    is PageLoadState.Loading -> "loading"
                    is PageLoadState.Success -> "load_success"
                }
            } ?: ""

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (screenDetectionConfig.enable) {
            whiteScreenDetection.release()
        }
    }

    override fun setupWebview(webView: UniWebView) {
        super.setupWebview(webView)
        // On Android 15 only, switch the WebView to a hardware layer when the remote switch is on
        val isAndroid15 = Build.VERSION.SDK_INT == Build.VERSION_CODES.VANILLA_ICE_CREAM
        // Both conditions must hold, so other API levels keep the WebView's default layer type
        // whatever the switch says.
        if (disableWebviewLayerType() && isAndroid15) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }
    }

    companion object {
        /**
         * Read once when the companion initialises, so configuration changes made later in the
         * process are not seen by this class.
         */
        private val screenDetectionConfig = wbScreenDetectionConfiguration()

        init {
            // Runs at class initialisation, before any instance exists, so the detector is
            // configured before initWebClient calls startLoadUrl.
            configWbScreenDetection(
                WbScreenDetectionConfiguration(
                    enable = screenDetectionConfig.enable,
                    timeLimit = screenDetectionConfig.timeLimit,
                    threshold = screenDetectionConfig.threshold
                )
            )
        }

        @JvmStatic
        fun newInstance(
            url: String,
            title: String? = null,
            webModuleKey: String? = null,
            isShowToolbar: Boolean,
        ): XLWebFragment {
            val args = Bundle()
            // The arguments built by the parent class are copied into a new Bundle, which then
            // becomes this fragment's arguments.
            args.putAll(UniWebFragment.buildArguments(url, title, webModuleKey, isShowToolbar))
            val fragment = XLWebFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
