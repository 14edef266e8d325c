/*
 * Serializable holder for the photo list shown in preview and the index of the selected photo. The
 * preview screen updates the index as pages change.
 */
package com.wellaria.zenverex.im.ui.activity.preview;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PreviewItems implements Serializable {
    private int chooseIndex;
    private List<Object> photos;

    public PreviewItems(int chooseIndex, List<Object> photos) {
        this.chooseIndex = chooseIndex;
        this.photos = photos;
    }

    /**
     * Leaves chooseIndex at its default of 0, so the first photo is current.
     */
    public PreviewItems(List<Object> photos) {
        this.photos = photos;
    }

    public int getChooseIndex() {
        return chooseIndex;
    }

    public void setChooseIndex(int chooseIndex) {
        this.chooseIndex = chooseIndex;
    }

    public List<Object> getPhotos() {
        return photos;
    }

    public void setPhotos(List<Object> photos) {
        this.photos = photos;
    }

    public Object getCurrentPhoto() {
        // Throws if photos is null or chooseIndex is out of range for the list.
        return photos.get(chooseIndex);
    }

    /**
     * Wraps a single path in a one-item list at index 0 and returns null for a null path. The item
     * must be serializable for this object to pass through an intent.
     */
    public static PreviewItems createPreviewPhotos(Object path) {
        if (path == null) return null;
        List<Object> tempPlayPath = new ArrayList<>(1);
        tempPlayPath.add(path);
        return new PreviewItems(0, tempPlayPath);
    }
}
