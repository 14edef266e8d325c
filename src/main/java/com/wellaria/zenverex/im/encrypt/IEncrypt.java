package com.wellaria.zenverex.im.encrypt;

/**
 * The host app's signing secret for chat requests.
 */
public interface IEncrypt {
    String secretId();

    boolean hasInit();
}
