/*
 * Gson-mapped, Serializable wrapper around the nullable, mutable list of crowd tag items.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class OrderCrowdTags(@SerializedName("tagList") val tagList: MutableList<OrderCrowdTagsItem>?) :
        Serializable
