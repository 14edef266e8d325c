package com.ellenia.wp.argus.android.hook.lifecycle

import android.app.Dialog

interface HookDialogLifecycle<T> {
    fun onStart(dialog: T)
    fun onStop(dialog: T)
}

class HookDialogLifecycleImpl : HookLifecycleRecorder<Dialog>(), HookDialogLifecycle<Dialog> {
    override fun onStart(dialog: Dialog) = record(dialog::class.java, "onStart")
    override fun onStop(dialog: Dialog) = record(dialog::class.java, "onStop")
}
