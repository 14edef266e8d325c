/*
 * Holds the images and line style used to draw an order on the map: line texture, car icon, start
 * marker, a list of end markers, and the line's color and width. Values are stored as given with
 * no checks. Some setters return the object for chaining, while setEndMarkerImages and
 * setStartMarkerImage return nothing.
 */
package com.wellaria.zenverex.mb.options;

import com.wellaria.zenverex.map.model.BitmapDescriptor;

import java.util.List;

public class OrderOverlayOptions {

    private BitmapDescriptor lineTextureImage;
    private BitmapDescriptor carImage;
    private BitmapDescriptor startMarkerImage;
    private List<BitmapDescriptor> endMarkerImages;
    /**
     * lineColor and lineWidth are plain ints that stay 0 until set; the class adds no default
     * color or width.
     */
    private int lineColor;
    private int lineWidth;

    public BitmapDescriptor getCarImage() {
        return carImage;
    }

    public List<BitmapDescriptor> getEndMarkerImages() {
        return endMarkerImages;
    }

    public int getLineColor() {
        return lineColor;
    }

    public BitmapDescriptor getLineTextureImage() {
        return lineTextureImage;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public BitmapDescriptor getStartMarkerImage() {
        return startMarkerImage;
    }

    public OrderOverlayOptions carImage(BitmapDescriptor carImage) {
        this.carImage = carImage;
        return this;
    }

    public OrderOverlayOptions lineTextureImage(BitmapDescriptor lineTextureImage) {
        this.lineTextureImage = lineTextureImage;
        return this;
    }

    public OrderOverlayOptions lineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
        return this;
    }

    public void setEndMarkerImages(List<BitmapDescriptor> endMarkerImages) {
        this.endMarkerImages = endMarkerImages;
    }

    public OrderOverlayOptions setLineColor(int lineColor) {
        this.lineColor = lineColor;
        return this;
    }

    public void setStartMarkerImage(BitmapDescriptor startMarkerImage) {
        this.startMarkerImage = startMarkerImage;
    }

    public OrderOverlayOptions() {
    }

    /**
     * Sets only the start and end markers and keeps the list reference as passed, so later changes
     * to that list are seen here.
     */
    public OrderOverlayOptions(BitmapDescriptor startMarkerImage,
        List<BitmapDescriptor> endMarkerImages) {
        this.startMarkerImage = startMarkerImage;
        this.endMarkerImages = endMarkerImages;
    }


}
