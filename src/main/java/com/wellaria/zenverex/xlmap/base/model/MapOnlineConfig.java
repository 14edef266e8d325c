package com.wellaria.zenverex.xlmap.base.model;

import java.io.Serializable;

/**
 * Defaults are a 3000 ms interval, 10 m distance and 30 m accuracy.
 */
public class MapOnlineConfig implements Serializable {

    public int accuracy_interfere_time = 3000;//触发间隔 ms

    public int accuracy_interfere_distance = 10;//距离 米

    public int accuracy_interfere_accuracy = 30;//精度 米

}
