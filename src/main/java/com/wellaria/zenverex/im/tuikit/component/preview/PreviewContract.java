package com.wellaria.zenverex.im.tuikit.component.preview;

/**
 * What the preview screen asks of the page it shows.
 */
public interface PreviewContract {

    interface Page {
        /**
         * Saves the shown image to the gallery.
         */
        void saveImage();
    }
}
