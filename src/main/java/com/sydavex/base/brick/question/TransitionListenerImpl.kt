/*
 * Gives every TransitionListener callback an empty body, so subclasses override only the
 * transition events they care about.
 */
package com.sydavex.base.brick.question

import androidx.transition.Transition

open class TransitionListenerImpl : Transition.TransitionListener {
    override fun onTransitionEnd(transition: Transition) {

    }

    override fun onTransitionResume(transition: Transition) {

    }

    override fun onTransitionPause(transition: Transition) {

    }

    override fun onTransitionCancel(transition: Transition) {

    }

    override fun onTransitionStart(transition: Transition) {
    }

}
