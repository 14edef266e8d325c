/*
 * Declares KMPEraseOption, a class with no members or behaviour.
 */
package com.bellelor.map.kmp.track.business.core.erase.model

class KMPEraseOption
