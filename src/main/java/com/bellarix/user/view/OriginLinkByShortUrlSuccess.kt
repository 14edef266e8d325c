/*
 * Pulls the originLink string out of the reply and posts it.
 */
package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject

internal class OriginLinkByShortUrlSuccess(private val originLink: MutableLiveData<String>) :
    (JsonObject?) -> Unit {
    override fun invoke(json: JsonObject?) {
        // A null reply, a missing key or a JSON null all become an empty string; for example,
        // {"originLink":null} posts "".
        val link = json?.run {
            get("originLink") ?.takeUnless { it.isJsonNull } ?.asString
        } ?: ""
        originLink.postValue(link)
    }
}
