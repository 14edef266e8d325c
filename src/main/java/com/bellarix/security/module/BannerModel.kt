/*
 * Banner entry with an optional drawable id, link and text.
 */
package com.bellarix.security.module

class BannerModel(var urlDrawable: Int? = null, var link: String? = null, var content:String? = null)
