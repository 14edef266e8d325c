/*
 * Hosts the home screen, hands feature work to strategies built by a strategy manager, and starts
 * the home map in one of two modes. With startup optimization off, the map is initialized directly
 * or after a configured delay. With it on, initialization waits behind three gates: the TTID
 * release signal, a first drawn frame and the RESUMED state. tryStartE6Map is retried from the
 * TTID callback, the pre-draw and frame callbacks, onResume and recovery, and commits once. It
 * then walks the strategy's E6 stages one by one, parking a stage until resume, spacing some
 * stages a frame apart and allowing one fallback retry; the shared flags below hold this progress.
 */
package com.bellarix.user.view.new_homepage

import android.content.Intent
import android.os.Bundle
import android.view.Choreographer
import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.sydavex.base.config.isEnableStartupOptimizeForMapInit
import com.sydavex.base.config.getLauncherInitMapViewDelayTime
import com.sydavex.base.startup.StartupTTIDScheduler
import com.sydavex.base.strategy.AbsStrategyManager
import com.sydavex.base.strategy.IStrategy
import com.sydavex.base.util.GrayThemeConfig
import com.sydavex.util.DevLog
import com.bellarix.module_order.R
import com.bellarix.user.view.new_homepage.strategy_manager.MainHomeStrategyManager
import com.bellarix.user.view.new_homepage.strategys_home.HomeAMapStrategy
import com.bellarix.user.view.new_homepage.strategys_home.HomeViewStrategy
import com.bellarix.user.view.new_homepage.strategys_home.StartPointUpdateStrategy
import com.bellarix.module_order.databinding.FragmentMainHomeBinding
import com.bellarix.user.view.new_homepage.vm.MainHomeVM
import com.bellarix.user.view.new_homepage.vm.MainShareVM

class MainHomeFragment : MainBaseFragment<MainHomeVM, FragmentMainHomeBinding>() {

    override fun createManager(): AbsStrategyManager {
        // The manager receives this fragment and both view models; every obtainSpecific lookup in
        // this class goes through it.
        return MainHomeStrategyManager(this, mVm, mShareVm)
    }

    override fun getLayoutId(): Int = R.layout.fragment_main_home

    /**
     * Set only in optimized mode; while it is null, tryStartE6Map returns at once. onDestroy
     * clears it.
     */
    private var e6Strategy: HomeAMapStrategy? = null
    /**
     * Saved state that is handed to every stage and to the fallback path.
     */
    private var e6Bundle: Bundle? = null
    private var ttidReleased = false
    var firstFramePassed = false
    /**
     * Once true, tryStartE6Map does nothing. It is set when the stage chain starts, or when the
     * fallback reports success.
     */
    private var mapStartCommitted = false
    /**
     * Limits recovery to a single frame-delayed retry of tryStartE6Map.
     */
    private var e6RecoveryAttempted = false
    /**
     * Non-null while a stage waits for RESUMED; it blocks tryStartE6Map and any second deferral.
     */
    private var e6DeferredStage: HomeAMapStrategy.E6Stage? = null
    /**
     * Kept so that onDestroy can detach the observer if the resume never comes.
     */
    private var e6ResumeObserver: DefaultLifecycleObserver? = null

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        //监听灰色主题变化
        mShareVm?.applyGrayTheme?.observe(this) {
            applyGrayTheme()
        }

        val enableOptimize = isEnableStartupOptimizeForMapInit()

        val amapStrategy = obtainSpecific(HomeAMapStrategy::class.java)
        // The mode is set on the strategy before either path runs.
        amapStrategy?.setE6MapInitMode(enableOptimize)
        // Unoptimized path: for example, a delay of 300 makes initAMap run 300 ms after posting,
        // otherwise it runs now. Returning here leaves e6Strategy null, so later tryStartE6Map
        // calls stay inert.
        if (!enableOptimize) {
            val delayMs = getLauncherInitMapViewDelayTime()
            if (delayMs > 0L) {
                mBinding?.root?.postDelayed({
                    // The strategy is looked up again inside the delayed runnable rather than
                    // captured.
                    obtainSpecific(HomeAMapStrategy::class.java)?.initAMap(savedInstanceState)
                }, delayMs)
            } else {
                obtainSpecific(HomeAMapStrategy::class.java)?.initAMap(savedInstanceState)
            }
            DevLog.logD("HomeAMapStrategy", "原始初始化地图")
            return
        }

        DevLog.logD("HomeAMapStrategy", "优化初始化地图")
        AMapInitRecord.logUpload("init_mode", "start")
        val e6AmapStrategy = obtainSpecific(HomeAMapStrategy::class.java)
        // Without the strategy nothing is stored and no gate is scheduled.
        if (e6AmapStrategy == null) {
            AMapInitRecord.logUpload("init_start", "failed", "strategy_null")
            return
        }
        this.e6Strategy = e6AmapStrategy
        this.e6Bundle = savedInstanceState

        //TTID 释放后记录信号并尝试启动 E6 地图
        StartupTTIDScheduler.runAfterTTID(viewLifecycleOwner) {
            // Runs when TTID is released, tied to the view lifecycle. On a timeout release the
            // first-frame gate is waived, both here and in tryStartE6Map.
            ttidReleased = true
            if (StartupTTIDScheduler.isReleasedByTimeout) {
                AMapInitRecord.logUpload("ttid_signal:timeout", "failed", "ttid_callback_timeout")
            } else {
                AMapInitRecord.logUpload("ttid_signal:callback", "success")
            }
            //等待下一帧绘制后标记首帧完成并尝试启动
            if (!firstFramePassed && !StartupTTIDScheduler.isReleasedByTimeout) {
                // A second route to the first-frame flag, next to the pre-draw listener: it waits
                // one Choreographer frame plus a post. Whichever route arrives first triggers the
                // start, and the other call then returns early.
                mBinding?.root?.let { root ->
                    Choreographer.getInstance().postFrameCallback {
                        root.post {
                            if (isAdded && view != null) {
                                firstFramePassed = true
                                tryStartE6Map()
                            } else {
                                AMapInitRecord.logUpload("first_frame_callback", "failed", "fragment_invalid-1")
                            }
                        }
                    }
                }
            }
            // Immediate attempt; it only gets through if the first frame has already passed or
            // TTID timed out.
            tryStartE6Map()
        }
        //首帧 preDraw 回调后标记首帧并尝试启动 E6
        scheduleE6AfterFirstFrame(e6AmapStrategy)
    }

    /**
     * If there is no root view, the first-frame gate is marked passed so that it cannot block the
     * start forever.
     */
    private fun scheduleE6AfterFirstFrame(strategy: HomeAMapStrategy) {
        val root = mBinding?.root
        if (root == null) {
            AMapInitRecord.logUpload("first_frame_callback", "failed", "root_null")
            firstFramePassed = true
            return
        }

        root.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                if (root.viewTreeObserver.isAlive) {
                    // Removed on its first call so the work runs once; the isAlive check is there
                    // because removing from a dead ViewTreeObserver throws.
                    root.viewTreeObserver.removeOnPreDrawListener(this)
                }
                // Posting moves the work out of the draw pass that is in progress.
                root.post {
                    if (!isAdded || view == null) {
                        AMapInitRecord.logUpload("first_frame_callback", "failed", "fragment_invalid-2")
                        return@post
                    }
                    firstFramePassed = true
                    // Called here with false ahead of the attempt; tryStartE6Map calls it again
                    // with no argument and uses its result.
                    strategy.prepareE6AddressUi(false)
                    tryStartE6Map()
                }
                // Returning true lets this draw proceed.
                return true
            }
        })
    }

    //由首帧、TTID 与 onResume 触发，条件全部满足后才提交地图初始化
    internal fun tryStartE6Map() {
        // The gates are checked in order: committed or deferred, strategy present, fragment
        // attached, RESUMED, TTID, then first frame. For example, if onResume fires before TTID,
        // the call stops at the TTID check and the TTID callback tries again.
        if (mapStartCommitted || e6DeferredStage != null) return
        val strategy = e6Strategy ?: return
        if (!isAdded || view == null) {
            AMapInitRecord.logUpload("init_start", "failed", "fragment_invalid")
            return
        }
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
        if (!ttidReleased) return
        if (!firstFramePassed && !StartupTTIDScheduler.isReleasedByTimeout) return
        //准备地址 UI，失败则走恢复流程
        if (!strategy.prepareE6AddressUi()) {
            // A failed address UI counts as a failure before any stage, so failedStage is null.
            recoverE6Map(strategy, e6Bundle, failedStage = null)
            return
        }

        // Set before the first stage runs so that triggers firing in the meantime cannot start a
        // second chain.
        mapStartCommitted = true
        AMapInitRecord.logUpload("gate_released", "success")
        AMapInitRecord.logUpload("init_start", "start")
        runE6MapStage(strategy, e6Bundle, HomeAMapStrategy.E6Stage.MAP_VIEW_PREINFLATE)
    }

    /**
     * Runs one stage and then chains to the next. It stops without recovery if the fragment is
     * gone, and parks the stage if the fragment is not RESUMED.
     */
    private fun runE6MapStage(
        strategy: HomeAMapStrategy,
        bundle: Bundle?,
        stage: HomeAMapStrategy.E6Stage
    ) {
        if (!isAdded || view == null || lifecycle.currentState == Lifecycle.State.DESTROYED) {
            AMapInitRecord.logUpload("stage_result:${stage.name}", "failed", "fragment_invalid")
            return
        }
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            deferE6StageUntilResume(strategy, bundle, stage)
            return
        }

        val nextStage = stage.next()
        DevLog.logD(
            "HomeAMapStrategy",
            "state:${stage.name} | next:${nextStage?.name}"
        )
        AMapInitRecord.logUpload("stage_start:${stage.name}", "start")
        // The third argument is read after the RESUMED check above, so it is true at this point.
        val stageReached = try {
            strategy.runE6Stage(
                stage,
                bundle,
                lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
            )
        } catch (throwable: Throwable) {
            // The reason joins the lowercased stage name and the exception's simple name, e.g.
            // MAP_CREATE with IllegalStateException gives
            // map_create_exception:IllegalStateException.
            AMapInitRecord.logUpload(
                "stage_result:${stage.name}",
                "failed",
                "${stage.name.lowercase()}_exception:${throwable.javaClass.simpleName}"
            )
            recoverE6Map(strategy, bundle, failedStage = stage)
            return
        }
        // A false result is recovered just like an exception.
        if (!stageReached) {
            recoverE6Map(strategy, bundle, failedStage = stage)
            return
        }

        AMapInitRecord.logUpload("stage_result:${stage.name}", "success")
        // A null next stage means this was the last one, so completion is logged and the chain
        // ends.
        if (nextStage == null) {
            AMapInitRecord.logUpload("fully_time_submit", "success")
            AMapInitRecord.logUpload("init_finish", "success")
            return
        }

        // Stages that need a rendered frame first wait a frame. The others run right away,
        // recursively in the same call stack.
        if (nextStage.requiresRenderedFrameBefore()) {
            scheduleE6StageAfterRenderedFrame(strategy, bundle, nextStage)
        } else {
            runE6MapStage(strategy, bundle, nextStage)
        }
    }

    /**
     * The historical init fallback runs first and its result replaces mapStartCommitted. On
     * failure, the first attempt schedules tryStartE6Map after the next frame, which can restart
     * the chain from MAP_VIEW_PREINFLATE. A second failure only logs retry_exhausted.
     */
    private fun recoverE6Map(
        strategy: HomeAMapStrategy,
        bundle: Bundle?,
        failedStage: HomeAMapStrategy.E6Stage?
    ) {
        mapStartCommitted = strategy.fallbackToHistoricalMapInit(bundle, failedStage)
        if (mapStartCommitted) return
        if (e6RecoveryAttempted) {
            AMapInitRecord.logUpload(
                "fallback_failed",
                "failed",
                "retry_exhausted"
            )
            return
        }

        e6RecoveryAttempted = true
        val root = mBinding?.root
        // The retry flag is already spent here, so with no root no later retry happens.
        if (root == null) {
            AMapInitRecord.logUpload("fallback_retry", "failed", "root_null")
            return
        }
        Choreographer.getInstance().postFrameCallback {
            root.post {
                if (isAdded && view != null) {
                    tryStartE6Map()
                } else {
                    AMapInitRecord.logUpload("fallback_retry", "failed", "fragment_invalid-3")
                }
            }
        }
    }

    //这些阶段需等上一帧渲染完成后再执行
    private fun HomeAMapStrategy.E6Stage.requiresRenderedFrameBefore(): Boolean {
        // Listed stages run only after a frame; every other stage follows its predecessor
        // directly.
        return when (this) {
            HomeAMapStrategy.E6Stage.MAP_CREATE,
            HomeAMapStrategy.E6Stage.ADDRESS_CORE,
            HomeAMapStrategy.E6Stage.SDK_AND_LOCATION,
            HomeAMapStrategy.E6Stage.MAP_RESUME,
            HomeAMapStrategy.E6Stage.ADDRESS_ATTACH,
            HomeAMapStrategy.E6Stage.ORDER_TYPE_INFLATE,
            HomeAMapStrategy.E6Stage.ORDER_TYPE_INITIALIZE -> true
            else -> false
        }
    }

    /**
     * The stage runs after the next frame callback plus a post. With no root the chain halts, and
     * mapStartCommitted stays true, so tryStartE6Map will not restart it.
     */
    private fun scheduleE6StageAfterRenderedFrame(
        strategy: HomeAMapStrategy,
        bundle: Bundle?,
        nextStage: HomeAMapStrategy.E6Stage
    ) {
        val root = mBinding?.root
        when {
            root == null -> {
                AMapInitRecord.logUpload("stage_schedule:${nextStage.name}", "failed", "root_null")
            }
            else -> Choreographer.getInstance().postFrameCallback {
                root.post {
                    runE6MapStage(strategy, bundle, nextStage)
                }
            }
        }
    }

    private fun deferE6StageUntilResume(
        strategy: HomeAMapStrategy,
        bundle: Bundle?,
        stage: HomeAMapStrategy.E6Stage
    ) {
        // Only one stage can be parked; later requests are ignored.
        if (e6DeferredStage != null) return
        e6DeferredStage = stage
        AMapInitRecord.logUpload("stage_deferred:${stage.name}", "success")
        // The observer is on the fragment lifecycle and removes itself on the first resume or
        // destroy.
        val observer = object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                owner.lifecycle.removeObserver(this)
                e6ResumeObserver = null
                val pendingStage = e6DeferredStage
                e6DeferredStage = null
                // The stage runs only if the pending stage is still the one this observer
                // captured.
                if (pendingStage != stage) {
                    AMapInitRecord.logUpload(
                        "stage_resumed:${stage.name}",
                        "failed",
                        "pending_stage_mismatch"
                    )
                    return
                }
                // With no view the stage is dropped; the flags are already cleared, but
                // mapStartCommitted remains true.
                val root = view
                if (root == null) {
                    AMapInitRecord.logUpload("stage_resumed:${stage.name}", "failed", "view_null")
                } else {
                    AMapInitRecord.logUpload("stage_resumed:${stage.name}", "success")
                    root.post {
                        runE6MapStage(strategy, bundle, stage)
                    }
                }
            }

            // Removing the observer and clearing the stage here, like onDestroy does, means the
            // cancellation is logged at most once, whichever runs first.
            override fun onDestroy(owner: LifecycleOwner) {
                owner.lifecycle.removeObserver(this)
                e6ResumeObserver = null
                e6DeferredStage?.let { pendingStage ->
                    AMapInitRecord.logUpload(
                        "stage_cancelled:${pendingStage.name}",
                        "failed",
                        "owner_destroyed"
                    )
                }
                e6DeferredStage = null
            }
        }
        e6ResumeObserver = observer
        lifecycle.addObserver(observer)
    }

    override fun onResume() {
        super.onResume()
        // Posted so the attempt runs after the resume dispatch finishes; it is skipped when there
        // is no view.
        view?.post { tryStartE6Map() }
    }

    override fun onDestroy() {
        e6DeferredStage?.let { pendingStage ->
            AMapInitRecord.logUpload(
                "stage_cancelled:${pendingStage.name}",
                "failed",
                "owner_destroyed"
            )
        }
        e6ResumeObserver?.let { observer ->
            lifecycle.removeObserver(observer)
        }
        e6ResumeObserver = null
        e6DeferredStage = null
        // Dropping the strategy and bundle makes any later tryStartE6Map call return at the
        // strategy check.
        e6Strategy = null
        e6Bundle = null
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }
    //灰色主题
    override fun applyGrayTheme() {
        // Does nothing when the binding is absent.
        mBinding?.let { binding ->
            GrayThemeConfig.grayViews(
                binding.ivTopAd,
                binding.mainBottomCardView,
                binding.carouselView,
                binding.ivSecurityLogo,
                binding.moduleMainIvLocation,
                binding.ivFloatingBall,
                binding.vTopOverlay,
                binding.msgIcon
            )
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Forwards hidden state to two strategies; a strategy that is not found is skipped.
        obtainSpecific(StartPointUpdateStrategy::class.java)?.onFragmentHidden(hidden)
        obtainSpecific(HomeViewStrategy::class.java)?.onFragmentHidden(hidden)
    }

    //结果转发给地图策略
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        obtainSpecific(HomeAMapStrategy::class.java)?.onActivityResult(requestCode, resultCode, data)
    }


    fun <T : View> findViewById(id: Int): T? {
        // Searches from rootLayout in the binding and returns null when there is no binding.
        return mBinding?.rootLayout?.findViewById(id)
    }

    fun <T : IStrategy> obtainSpecific(clazz: Class<T>): T? {
        // The single strategy lookup used throughout this fragment.
        return strategyManager.obtainSpecific(clazz)
    }
}
