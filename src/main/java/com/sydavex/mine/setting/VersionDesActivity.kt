/*
 * Shows the release notes for the installed version. initData styles the status bar, titles the
 * screen with the app version name and requests the note text, which the listener writes into the
 * content view. onDestroy cancels the pending request through the returned Cancellable and drops
 * the listener.
 */
package com.sydavex.mine.setting

import android.os.Bundle
import cn.zenverex.wp.upgrademanager.releasenote.ReleaseNote
import cn.zenverex.wp.upgrademanager.releasenote.ReleaseNoteListener
import com.ellenia.wp.library.Cancellable
import com.gyf.immersionbar.ImmersionBar
import com.sydavex.foundation.arch.BaseVm
import com.sydavex.foundation.ui.BaseVmActivity
import com.sydavex.mine.R
import com.sydavex.mine.databinding.VersionDesBinding
import com.sydavex.util.getAppVersionName
import java.lang.ref.WeakReference

class VersionDesActivity: BaseVmActivity<BaseVm, VersionDesBinding>() {
    
    private var callable:Cancellable? = null
    private var listener: ReleaseNoteListener? = null
    
    override fun getLayoutId(): Int = R.layout.mine_activity_version_des
    
    override fun initData(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.xl_white)
            .init()
        
        mBinding.tvTitle.text = getString(R.string.i18n_update_title, getAppVersionName())
        listener = WeakReleaseNoteListener(this)
        callable = ReleaseNote.getReleaseNote(listener)
        
    }
    
    override fun onDestroy() {
        super.onDestroy()
        callable?.cancel()
        listener =null
    }
    
    /**
     * This is a nested class, not an inner one, so it holds no hidden reference to the activity.
     * It reaches the activity only through the weak reference, so a pending request does not keep
     * a destroyed activity alive.
     */
    open class WeakReleaseNoteListener(activity: VersionDesActivity) : ReleaseNoteListener {
        var weakReference: WeakReference<VersionDesActivity>
        override fun onSuccess(response: String?) {
            // Once the activity has been collected, get() yields null and the response is dropped.
            weakReference?.get()?.mBinding?.tvContent?.text = response
        }
        
        override fun onFail() {
        
        }
        
        init {
            weakReference = WeakReference(activity)
        }
    }
}
