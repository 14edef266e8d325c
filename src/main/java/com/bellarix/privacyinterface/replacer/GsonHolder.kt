package com.bellarix.privacyinterface.replacer

import com.google.gson.Gson

/** The one Gson the privacy caches write and read their values with. */
val GSON: Gson = Gson()
