/*
 * Keeps a process-wide registry of bitmap descriptors keyed by integer id, so images added at
 * runtime can be stored once and fetched later by id.
 */
package com.bellelor.kmp.base.util

import com.wellaria.zenverex.map.model.BitmapDescriptor

/**
 * 动态添加图片使用
 */
class KMPResourceUtil {

    companion object {

        /**
         * 动态资源池
         */
        private val dynamicSourceMap: MutableMap<Int, BitmapDescriptor> = mutableMapOf()

        /**
         * 获取图标
         */
        fun getDescriptor(id: Int): BitmapDescriptor? {
            if (dynamicSourceMap.containsKey(id)) {
                return dynamicSourceMap[id]
            }
            return null
        }

        /**
         * 添加图标
         */
        fun putDescriptor(id: Int, descriptor: BitmapDescriptor) {
            // An existing entry for the same id is replaced.
            dynamicSourceMap[id] = descriptor;
        }

    }

}
