/*
 * Joins the pathId values of a KMPFindOneData's orderPathList into one comma-separated string, in
 * list order, skipping entries whose pathId is null or empty.
 */
package com.bellelor.map.kmp.track.common.utils

import com.bellelor.map.kmp.track.base.loop.model.KMPFindOneData
import com.bellelor.map.kmp.track.base.loop.model.KMPOrderPathData

class KMPOrderPathUtils {

    companion object {

        /**
         * A null argument or a null or empty list yields an empty string; ids "a", null, "b" give
         * "a,b", and duplicates are kept.
         */
        fun getValidPoint(findOneData: KMPFindOneData?): String {
            var result = ""
            findOneData?.let {
                it.orderPathList.takeIf { !it.isNullOrEmpty() }?.let {
                    val matchingOrderPathList = mutableListOf<KMPOrderPathData>()
                    it.forEach { orderPath ->
                        if (!orderPath.pathId.isNullOrEmpty()) {
                            matchingOrderPathList.add(orderPath)
                        }
                    }
                    result =
                        matchingOrderPathList.map { pathItem -> pathItem.pathId }.joinToString(",")
                }
            }
            return result
        }
    }
}
