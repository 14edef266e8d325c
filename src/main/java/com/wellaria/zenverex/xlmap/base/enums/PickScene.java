/*
 * Annotation type holding int constants for the default and SF business scenes.
 */
package com.wellaria.zenverex.xlmap.base.enums;

/**
 * 上取下送类型
 */
public @interface PickScene {

    int BUSINESS_SCENE_DEFAULT = 0;

    int BUSINESS_SCENE_SF = 1;
}
