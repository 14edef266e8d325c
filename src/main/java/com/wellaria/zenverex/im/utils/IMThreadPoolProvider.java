package com.wellaria.zenverex.im.utils;

/**
 * The host app's thread pool for the chat library, kept in IMConfig.
 */
public interface IMThreadPoolProvider {
}
