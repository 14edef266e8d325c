package com.ellenia.wp.lib.gpush.common.callback;

/**
 * Result of one publish; both methods are optional.
 */
public interface PublishMsgCllabck {
    default void onPublishSuccess() {
    }

    default void onPublishFailed(Throwable throwable) {
    }
}
