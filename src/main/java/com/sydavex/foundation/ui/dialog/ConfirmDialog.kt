/*
 * A confirm dialog built on SydaVexAlertDialogFragment. Its negative and positive handlers dismiss
 * the dialog allowing state loss and then report the choice to a listener. The listener is the
 * parent fragment when it implements OnConfirmClickListener, and otherwise the activity if that
 * implements it. Each report carries the "dialogTag" argument and false or true for the choice.
 * Every lifecycle override calls super first and then reports its own event name to
 * ArgusHookContractOwner.
 */
package com.sydavex.foundation.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner
import com.bellarix.dialogs.SydaVexAlertDialogFragment

class ConfirmDialog : SydaVexAlertDialogFragment() {
    override fun setNegativeFunc() {
        // A missing argument or bundle gives an empty tag, and when neither parent implements the
        // listener the click is silently dropped. The tag lets one listener tell several dialogs
        // apart.
        negativeFunc = {
            this.dismissAllowingStateLoss()
            val _tag = arguments?.getString("dialogTag") ?: ""
            if (parentFragment is OnConfirmClickListener) {
                (parentFragment as OnConfirmClickListener).clickConfirm(_tag, false)
            } else {
                (activity as? OnConfirmClickListener)?.clickConfirm(_tag, false)
            }
        }
    }

    override fun setPositiveFunc() {
        // This matches the negative handler except that it reports true, with the parent fragment
        // again taking priority over the activity.
        positiveFunc = {
            this.dismissAllowingStateLoss()
            val _tag = arguments?.getString("dialogTag") ?: ""
            if (parentFragment is OnConfirmClickListener) {
                (parentFragment as OnConfirmClickListener).clickConfirm(_tag, true)
            } else {
                (activity as? OnConfirmClickListener)?.clickConfirm(_tag, true)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ArgusHookContractOwner.onLifecycleEvent(this, "onCreate")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base class's view is returned unchanged, and the event is reported only after that
        // view exists.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        ArgusHookContractOwner.onLifecycleEvent(this, "onCreateView")
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        ArgusHookContractOwner.onLifecycleEvent(this, "onDestroy")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        ArgusHookContractOwner.onLifecycleEvent(this, "onDestroyView")
    }

    /**
     * Only the event name is reported, not the hidden value itself.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        ArgusHookContractOwner.onLifecycleEvent(this, "onHiddenChanged")
    }

    override fun onPause() {
        super.onPause()
        ArgusHookContractOwner.onLifecycleEvent(this, "onPause")
    }

    override fun onResume() {
        super.onResume()
        ArgusHookContractOwner.onLifecycleEvent(this, "onResume")
    }

    /**
     * The event is reported after the superclass has written its state into outState.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        ArgusHookContractOwner.onLifecycleEvent(this, "onSaveInstanceState")
    }

    override fun onStart() {
        super.onStart()
        ArgusHookContractOwner.onLifecycleEvent(this, "onStart")
    }

    override fun onStop() {
        super.onStop()
        ArgusHookContractOwner.onLifecycleEvent(this, "onStop")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ArgusHookContractOwner.onLifecycleEvent(this, "onViewCreated")
    }

    /**
     * This is reported after super has restored the view state, matching the super-then-report
     * order used by every other override.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        ArgusHookContractOwner.onLifecycleEvent(this, "onViewStateRestored")
    }
}
