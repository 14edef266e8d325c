package com.wellaria.zenverex.im.mvp;

import android.app.Activity;

/**
 * What every chat screen and presenter offer.
 */
public class BaseChatContract {

    public interface IBaseView {
        /**
         * The activity the screen lives in, for dialogs the presenter opens.
         */
        Activity getFragmentActivity();
    }

    public interface IBasePresenter {
        void onDestroy();
    }
}
