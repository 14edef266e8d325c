/*
 * Returns a new DataCollectProviderImpl on each call; Java code sees it on
 * DataCollectProviderImplKt.
 */
@file:JvmName("DataCollectProviderImplKt")

package com.bellarix.app.delegate

import com.sydavex.data.collect.IDataCollectProvider

fun createDataCollectProvider(): IDataCollectProvider  = DataCollectProviderImpl()
