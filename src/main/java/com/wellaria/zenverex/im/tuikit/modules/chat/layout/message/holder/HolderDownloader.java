package com.wellaria.zenverex.im.tuikit.modules.chat.layout.message.holder;

/**
 * What a content holder fetches its media through; the list hands it to each holder it makes.
 */
public interface HolderDownloader {
}
