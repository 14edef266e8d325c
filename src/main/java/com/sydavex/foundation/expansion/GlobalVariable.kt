/*
 * Holds two process-wide LiveData values that any code referencing this object can read or post.
 */
package com.sydavex.foundation.expansion

import androidx.lifecycle.MutableLiveData

object GlobalVariable {
    val rewardRedPointLive = MutableLiveData<Boolean>()

    val pkAutoRemainNumLive = MutableLiveData<Int>()
}
