package com.wellaria.zenverex.uniweb;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.wellaria.zenverex.uniweb.module.UniWebDefinition;

/**
 * A screen holding one [UniWebFragment] for the intent's url, title, webModuleKey and isShowToolbar.
 */
public class UniWebActivity extends AppCompatActivity implements UniWebContainer {

    private static final String FRAGMENT_TAG = "uniweb";
    private static final String STATE_CONTAINER_ID = "uniweb_container_id";

    private int containerId = View.NO_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        containerId = savedInstanceState != null
                ? savedInstanceState.getInt(STATE_CONTAINER_ID, View.NO_ID) : View.NO_ID;
        if (containerId == View.NO_ID) {
            containerId = View.generateViewId();
        }
        container.setId(containerId);
        setContentView(container);
        String title = getIntent().getStringExtra(UniWebFragment.ARG_TITLE);
        if (title != null) {
            setTitle(title);
        }
        getWebViewModel().getTitle().observe(this, t -> {
            if (getIntent().getStringExtra(UniWebFragment.ARG_TITLE) == null && t != null) {
                setTitle(t);
            }
        });
        if (getUniWebFragment() == null) {
            UniWebFragment fragment = createWebFragment(getInitialUrl(), title,
                    getIntent().getStringExtra(UniWebFragment.ARG_WEB_MODULE_KEY),
                    getIntent().getBooleanExtra(UniWebFragment.ARG_SHOW_TOOLBAR, true));
            getSupportFragmentManager().beginTransaction()
                    .add(container.getId(), fragment, FRAGMENT_TAG)
                    .commitNow();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_CONTAINER_ID, containerId);
    }

    public String getInitialUrl() {
        String url = getIntent().getStringExtra(UniWebFragment.ARG_URL);
        return url == null ? "" : url.trim();
    }

    public UniWebViewModel getWebViewModel() {
        return new ViewModelProvider(this).get(UniWebViewModel.class);
    }

    public UniWebFragment getUniWebFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        return fragment instanceof UniWebFragment ? (UniWebFragment) fragment : null;
    }

    protected UniWebFragment createWebFragment(String url, String title, String webModuleKey, boolean isShowToolbar) {
        return UniWebFragment.newInstance(url, title, webModuleKey, isShowToolbar);
    }

    /** Called with each page's definition; subclasses add their bridges here. */
    @Override
    public void onWebDefinitionCreated(UniWebDefinition webDefinition) {
    }

    @Override
    public void onBackPressed() {
        UniWebFragment fragment = getUniWebFragment();
        if (fragment != null && fragment.getWebView() != null && fragment.getWebView().canGoBack()) {
            fragment.getWebView().goBack();
            return;
        }
        super.onBackPressed();
    }
}
