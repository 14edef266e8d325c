package com.bellarix.popwindow.widget;

import java.io.Serializable;

/**
 * An option in a wheel picker, displayed by its name.
 */
public interface WheelItem extends Serializable {
    /**
     * Gets the text of the option.
     *
     * @return the text of the option
     */
    public String getName();
}
