package com.ellenia.wp.argus.android.hook.lifecycle

interface HookFragmentLifecycle<T> {
    fun onCreate(fragment: T)
    fun onCreateView(fragment: T)
    fun onViewCreated(fragment: T)
    fun onStart(fragment: T)
    fun onViewStateRestored(fragment: T)
    fun onResume(fragment: T)
    fun onPause(fragment: T)
    fun onStop(fragment: T)
    fun onSaveInstanceState(fragment: T)
    fun onDestroyView(fragment: T)
    fun onDestroy(fragment: T)
    fun onHiddenChanged(fragment: T)
}

/**
 * Records every fragment callback under the fragment's class.
 */
open class HookFragmentLifecycleRecorder<T : Any> : HookLifecycleRecorder<T>(), HookFragmentLifecycle<T> {
    override fun onCreate(fragment: T) = record(fragment::class.java, "onCreate")
    override fun onCreateView(fragment: T) = record(fragment::class.java, "onCreateView")
    override fun onViewCreated(fragment: T) = record(fragment::class.java, "onViewCreated")
    override fun onStart(fragment: T) = record(fragment::class.java, "onStart")
    override fun onViewStateRestored(fragment: T) = record(fragment::class.java, "onViewStateRestored")
    override fun onResume(fragment: T) = record(fragment::class.java, "onResume")
    override fun onPause(fragment: T) = record(fragment::class.java, "onPause")
    override fun onStop(fragment: T) = record(fragment::class.java, "onStop")
    override fun onSaveInstanceState(fragment: T) = record(fragment::class.java, "onSaveInstanceState")
    override fun onDestroyView(fragment: T) = record(fragment::class.java, "onDestroyView")
    override fun onDestroy(fragment: T) = record(fragment::class.java, "onDestroy")
    override fun onHiddenChanged(fragment: T) = record(fragment::class.java, "onHiddenChanged")
}

class HookFragmentXLifecycleImpl : HookFragmentLifecycleRecorder<androidx.fragment.app.Fragment>()

class HookFragmentLifecycleImpl : HookFragmentLifecycleRecorder<android.app.Fragment>()
