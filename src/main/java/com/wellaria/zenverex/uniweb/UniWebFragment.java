package com.wellaria.zenverex.uniweb;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.wellaria.zenverex.uniweb.interceptor.UrlLoadInterceptor;
import com.wellaria.zenverex.uniweb.jsbridge.JsPromptSyncJsBridgeDispatcher;
import com.wellaria.zenverex.uniweb.jsbridge.UiThreadJsBridgeDispatcher;
import com.wellaria.zenverex.uniweb.jsbridge.common.owner.FragmentWebViewOwner;
import com.wellaria.zenverex.uniweb.jsbridge.common.owner.WebViewOwner;
import com.wellaria.zenverex.uniweb.model.MainFrameError;
import com.wellaria.zenverex.uniweb.model.PageLoadState;
import com.wellaria.zenverex.uniweb.module.UniWebDefinition;
import com.wellaria.zenverex.uniweb.module.UniWebModule;
import com.wellaria.zenverex.uniweb.utils.WebLifecycleKt;
import com.wellaria.zenverex.uniweb.utils.WebViewsKt;
import com.wellaria.zenverex.uniweb.view.UniWebView;

import org.json.JSONObject;

import java.util.Map;

/**
 * Hosts one web page: builds its definition (web module, this fragment, its parent containers),
 * sets up the web view with it and loads the initial url.
 */
public class UniWebFragment extends Fragment {

    public static final String ARG_URL = "url";
    public static final String ARG_TITLE = "title";
    public static final String ARG_WEB_MODULE_KEY = "webModuleKey";
    public static final String ARG_SHOW_TOOLBAR = "isShowToolbar";

    private UniWebView webView;
    private FragmentWebViewOwner webViewOwner;
    private UniWebDefinition webDefinition;
    private UiThreadJsBridgeDispatcher jsBridgeDispatcher;
    private JsPromptSyncJsBridgeDispatcher<WebViewOwner> syncJsBridgeDispatcher;

    public static Bundle buildArguments(String url, String title, String webModuleKey, boolean isShowToolbar) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_WEB_MODULE_KEY, webModuleKey);
        args.putBoolean(ARG_SHOW_TOOLBAR, isShowToolbar);
        return args;
    }

    public static Bundle createArguments(String url, String title, String webModuleKey, boolean isShowToolbar) {
        return buildArguments(url, title, webModuleKey, isShowToolbar);
    }

    public static UniWebFragment newInstance(String url, String title, String webModuleKey, boolean isShowToolbar) {
        UniWebFragment fragment = new UniWebFragment();
        fragment.setArguments(buildArguments(url, title, webModuleKey, isShowToolbar));
        return fragment;
    }

    public UniWebView getWebView() {
        return webView;
    }

    /** Goes back in the page history; does nothing on the first page. */
    public void goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        }
    }

    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    public WebViewOwner getWebViewOwner() {
        return webViewOwner;
    }

    public UniWebViewModel getViewModel() {
        return new ViewModelProvider(requireActivity()).get(UniWebViewModel.class);
    }

    /** The url argument, trimmed; "" when absent. */
    public String prepareInitialUrl(String url) {
        return url == null ? "" : url.trim();
    }

    public String getInitialUrl() {
        Bundle args = getArguments();
        return prepareInitialUrl(args == null ? null : args.getString(ARG_URL));
    }

    protected FragmentWebViewOwner createFragmentWebViewOwner() {
        return new FragmentWebViewOwner(requireContext(), this,
                (url, title) -> {
                    startActivity(new Intent(requireContext(), UniWebActivity.class)
                            .putExtras(buildArguments(url, title, getWebModuleKey(), true)));
                    return kotlin.Unit.INSTANCE;
                },
                () -> webView == null ? null : webView.getUrl());
    }

    private String getWebModuleKey() {
        Bundle args = getArguments();
        return args == null ? null : args.getString(ARG_WEB_MODULE_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(requireContext());
        webView = new UniWebView(requireContext());
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webViewOwner = createFragmentWebViewOwner();
        webDefinition = new UniWebDefinition(webViewOwner, this);
        UniWebModule module = UniWebSetter.getWebModule(getWebModuleKey());
        if (module != null) {
            module.applyTo(webDefinition);
        }
        onWebDefinitionCreated(webDefinition);
        Fragment parent = getParentFragment();
        while (parent != null) {
            if (parent instanceof UniWebContainer) {
                ((UniWebContainer) parent).onWebDefinitionCreated(webDefinition);
            }
            parent = parent.getParentFragment();
        }
        if (getActivity() instanceof UniWebContainer) {
            ((UniWebContainer) getActivity()).onWebDefinitionCreated(webDefinition);
        }
        setupWebview(webView);
        initWebClient(webView, savedInstanceState);
        String url = getInitialUrl();
        if (!url.isEmpty()) {
            webView.loadUrl(url);
        }
    }

    /** Called with the page's definition; containers add their bridges here. */
    public void onWebDefinitionCreated(UniWebDefinition webDefinition) {
    }

    protected void setupWebview(UniWebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webDefinition.applyWebSettings(getInitialUrl(), webView.getX5Settings());
        WebLifecycleKt.bindLifecycleOwner(webView, this);
    }

    protected void initWebClient(UniWebView webView, Bundle savedInstanceState) {
        final UniWebViewModel viewModel = getViewModel();
        WebViewsKt.syncCookies(requireContext(), webDefinition.buildCookies());
        webView.setDefaultHeaders(url -> webDefinition.buildHeaders(url));
        for (UrlLoadInterceptor interceptor : webDefinition.getUrlLoadInterceptors()) {
            webView.addUrlLoadInterceptor(interceptor);
        }
        jsBridgeDispatcher = webDefinition.buildDispatcher();
        jsBridgeDispatcher.attach(webView, webViewOwner, webDefinition.buildFactories());
        syncJsBridgeDispatcher = new JsPromptSyncJsBridgeDispatcher<>(webViewOwner, webDefinition.buildSyncFactories(), null);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                viewModel.getPageLoadState().setValue(new PageLoadState.Loading(url));
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Map<String, String> appInfo = webDefinition.buildAppInfo();
                if (!appInfo.isEmpty()) {
                    view.evaluateJavascript("window.uniwebAppInfo=" + new JSONObject(appInfo) + ";", null);
                }
                viewModel.getPageLoadState().setValue(new PageLoadState.Success(url));
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    viewModel.getMainFrameError().setValue(new MainFrameError(request.getUrl().toString(),
                            error.getErrorCode(), String.valueOf(error.getDescription())));
                    showError(view);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                boolean handled = syncJsBridgeDispatcher.dispatchJsPrompt(url, message, defaultValue, value -> {
                    result.confirm(value);
                    return kotlin.Unit.INSTANCE;
                });
                return handled || super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                viewModel.getPermissionRequest().setValue(request);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                viewModel.getTitle().setValue(title);
            }
        });
    }

    /** A main-frame load error; errorView is the web view that failed. */
    protected void showError(View errorView) {
    }

    /** The render process died and the page could not be reloaded. */
    protected void onRenderProcessReloadFail() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webViewOwner != null) {
            webViewOwner.dispatchActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (webViewOwner != null) {
            webViewOwner.dispatchRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
