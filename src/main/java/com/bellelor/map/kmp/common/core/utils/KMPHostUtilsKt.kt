/*
 * Top-level host constants compiled into the KMPHostUtilsKt class for Java callers.
 */
@file:JvmName("KMPHostUtilsKt")

package com.bellelor.map.kmp.common.core.utils

const val XL_MAP_PRD_HOST = "https://map-api.example/"
const val XL_MAP_PRE_HOST = "https://map-api-pre.example/"
const val XL_MAP_STG_HOST = "https://map-api-stg.example/"
