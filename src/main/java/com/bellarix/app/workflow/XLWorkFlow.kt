/*
 * Builds the two startup task graphs that the workflow framework runs; the UI and idle stages
 * register nothing. The key project is anchored by StartTask and FinishTask and runs seven tasks
 * strictly in sequence. The normal project starts at ThirdStartTask, has no end anchor, and chains
 * about twenty third-party initialisers. Where the OblaVex handshake sits in that chain depends on
 * initOblaVexSDkFromIoThread(). Both projects report task timings to a CommonMonitorCallback.
 */
package com.bellarix.app.workflow

import android.app.Activity
import android.app.Application
import android.content.Context

import cn.zenverex.wp.ferrari.AnchorTask
import cn.zenverex.wp.ferrari.Project
import cn.zenverex.wp.ferrari.Task
import cn.zenverex.wp.ferrari.workflow.IWorkFlow

import com.sydavex.base.config.initOblaVexSDkFromIoThread
import com.bellarix.app.workflow.main_task.AppStartupTask
import com.bellarix.app.workflow.main_task.FinishTask
import com.bellarix.app.workflow.main_task.GreyThemeConfigTask
import com.bellarix.app.workflow.main_task.HllFoundationTask
import com.bellarix.app.workflow.main_task.HllPollTask
import com.bellarix.app.workflow.main_task.LogTask
import com.bellarix.app.workflow.main_task.MountTask
import com.bellarix.app.workflow.main_task.PushReceiptTask
import com.bellarix.app.workflow.main_task.StartTask
import com.bellarix.app.workflow.main_task.TheRouterTask
import com.bellarix.app.workflow.main_task.WebViewTask
import com.bellarix.app.workflow.third_task.ApmTask
import com.bellarix.app.workflow.third_task.BrickTask
import com.bellarix.app.workflow.third_task.CnPinYinTask
import com.bellarix.app.workflow.third_task.CrashReporterTask
import com.bellarix.app.workflow.third_task.FileDownloaderTask
import com.bellarix.app.workflow.third_task.HllDidTask
import com.bellarix.app.workflow.third_task.HllMapTask
import com.bellarix.app.workflow.third_task.HllPayTask
import com.bellarix.app.workflow.third_task.MSpongeTask
import com.bellarix.app.workflow.third_task.MarsConfigTask
import com.bellarix.app.workflow.third_task.OblaVexHelperIoTask
import com.bellarix.app.workflow.third_task.OblaVexHelperTask
import com.bellarix.app.workflow.third_task.NeuronsTask
import com.bellarix.app.workflow.third_task.RetrofitManagerTask
import com.bellarix.app.workflow.third_task.SensorsAnalyticsTask
import com.bellarix.app.workflow.third_task.SignatureTask
import com.bellarix.app.workflow.third_task.ThirdStartTask
import com.bellarix.app.workflow.third_task.TinkerPatchTask
import com.bellarix.app.workflow.third_task.X5Task
import com.bellarix.app.workflow.third_task.XLImManagerTask

/**
 * Of the four IWorkFlow hooks, only the key and normal stages return a project; the other two
 * return null.
 */
class XLWorkFlow : IWorkFlow {
    /**
     * Project key for the key-stage Builder. The normal project passes the literal
     * "normal_project" instead.
     */
    private val keyMainProject = "key_project"
    /**
     * Limit handed to setLimitTime for the key project. The normal project passes the same value
     * as the literal 1000.
     */
    private val keyTime = 1000L

    /**
     * Returning null registers no project for the UI stage.
     */
    override fun onUiTaskRegister(activity: Activity?): Project? {
        return null
    }

    /**
     * A null application yields no key project.
     */
    override fun onKeyTaskRegister(application: Application?): Project? {
        if (application != null) {
            // The as-cast throws ClassCastException unless setFlowPreTask returns an AnchorTask.
            // The builder needs the start anchor typed as AnchorTask.
            val startTask = StartTask(application).setFlowPreTask(true) as AnchorTask
            //项目的锚点任务（可以理解为起点任务）
            val anchorTask: AnchorTask = startTask
            // FinishTask's init records its name in TaskRecordManager.taskToTread as soon as this
            // line constructs it, before the project is created.
            val taskEnd: AnchorTask = FinishTask(application)
            val builder: Project.Builder =
                Project.Builder(application, anchorTask, taskEnd, keyMainProject)
                    .setLimitTime(keyTime) //设置任务执行时限
            val hllFoundationTask =
                HllFoundationTask(application).setFlowPreTask(true)  //Hll基础任务
            val logTask: Task = LogTask(application).setFlowPreTask(true)  //日志任务
            val crashReporterTask: Task =
                CrashReporterTask(application).setFlowPreTask(true)  //初始化崩溃任务
            val theRouterTask: Task = TheRouterTask(application).setFlowPreTask(true) //路由初始化
            val task = AppStartupTask(application).setFlowPreTask(true)

            val pushReceiptTask: Task =
                PushReceiptTask(application).setFlowPreTask(true) //推送回执埋点
            val hllPollTask: Task = HllPollTask(application).setFlowPreTask(true) //Hll 保活・通道


            // logTask is added without after(), so it heads the chain. Each following
            // add(x).after(previous) forces strict order: log, foundation, crash reporter, router,
            // app startup, push receipt, poll.
            builder.add(logTask)
            builder.add(hllFoundationTask).after(logTask)
            builder.add(crashReporterTask).after(hllFoundationTask)
            builder.add(theRouterTask).after(crashReporterTask)
            builder.add(task).after(theRouterTask)

            builder.add(pushReceiptTask).after(task)
            builder.add(hllPollTask).after(pushReceiptTask)
            // Receives the monitor record with the timing of every task in this project.
            builder.setOnGetMonitorRecordCallback(CommonMonitorCallback())

            return builder.create()
        }
        return null
    }

    /**
     * Forwards the Context to taskRegister, which builds the normal project.
     */
    override fun onNormalTaskRegister(application: Context?): Project? {
        return taskRegister(application)
    }

    /**
     * No idle-stage project is registered.
     */
    override fun onIdleTaskRegister(application: Activity?): Project? {
        return null

    }

    /**
     * 任务注册
     */
    private fun taskRegister(context: Context?): Project? {
        // A null context yields no normal project.
        if (context != null) {
            val startTask = ThirdStartTask(context).setFlowPreTask(true) as AnchorTask
            //项目的锚点任务（可以理解为起点任务）
            val anchorTask: AnchorTask = startTask
            // The end anchor stays null, so unlike the key project this one is built without a
            // closing task.
            var taskEnd: AnchorTask? = null
            val builder: Project.Builder =
                Project.Builder(context, anchorTask, taskEnd, "normal_project")
                    .setLimitTime(1000)//设置任务执行时限

            // Every task up to mountTask is flagged with setFlowPreTask(true).
            val marsConfigTask: Task = MarsConfigTask(context).setFlowPreTask(true);  //mars 初始化
            val apmTask: Task = ApmTask(context).setFlowPreTask(true);  //初始apm
            val hllDidTask: Task = HllDidTask(context).setFlowPreTask(true)   //HllDid 初始化
            val oblaVexHelperTask: Task=
                OblaVexHelperTask(context).setFlowPreTask(true) //OblaVex 握手任务
            val signatureTask: Task = SignatureTask(context).setFlowPreTask(true)
            val sensorsAnalyticsTask = SensorsAnalyticsTask(context).setFlowPreTask(true)
            val hllMapTask = HllMapTask(context).setFlowPreTask(true)
            val retrofitManagerTask = RetrofitManagerTask(context).setFlowPreTask(true)
            val hllPayTask = HllPayTask(context).setFlowPreTask(true)
            val greyThemeConfigTask = GreyThemeConfigTask(context).setFlowPreTask(true)
            val neuronsTask:Task =
                NeuronsTask(context).setFlowPreTask(true)


            val brickTask =
                BrickTask(context).setFlowPreTask(true) //Brick 初始化
            val fileDownloaderTask =
                FileDownloaderTask(context).setFlowPreTask(true) //FileDownloaderTask 初始化
            val tinkerPatchTask =
                TinkerPatchTask(context).setFlowPreTask(true) //TinkerPatch 初始化
            val xlImManagerTask =
                XLImManagerTask(context).setFlowPreTask(true) // ImManager 初始化
            val mountTask = MountTask(context).setFlowPreTask(true)
            // These five tasks are built without setFlowPreTask, unlike every task above them.
            val webViewTask = WebViewTask(context)
            val x5Task = X5Task(context)
            val cnPinYinTask = CnPinYinTask(context)
            val oblaVexHelperIoTask = OblaVexHelperIoTask(context)
            val mSpongeTask = MSpongeTask(context)
            builder.add(marsConfigTask)
            builder.add(apmTask).after(marsConfigTask)
            builder.add(hllDidTask).after(apmTask)
            // 如果开启了后台线程初始化Check SDK开关，不需要等待
            if(initOblaVexSDkFromIoThread()) {
                builder.add(signatureTask).after(hllDidTask)
            }else {
                builder.add(oblaVexHelperTask).after(hllDidTask)
                builder.add(signatureTask).after(oblaVexHelperTask)
            }
            // signatureTask is added in both branches, so the rest of the chain always hangs off
            // it.
            builder.add(retrofitManagerTask).after(signatureTask)
            builder.add(sensorsAnalyticsTask).after(retrofitManagerTask)
            builder.add(hllMapTask).after(sensorsAnalyticsTask)
            builder.add(hllPayTask).after(hllMapTask)
            builder.add(greyThemeConfigTask).after(hllPayTask)
            builder.add(neuronsTask).after(greyThemeConfigTask)
            builder.add(brickTask).after(neuronsTask)
            builder.add(fileDownloaderTask).after(brickTask)
            builder.add(tinkerPatchTask).after(fileDownloaderTask)
            builder.add(mountTask).after(tinkerPatchTask)
            builder.add(webViewTask).after(mountTask)
            builder.add(x5Task).after(webViewTask)
            builder.add(cnPinYinTask).after(x5Task)
            builder.add(xlImManagerTask).after(cnPinYinTask)
            builder.add(mSpongeTask).after(xlImManagerTask)

            // With the IO-thread flag on, the IO variant of the OblaVex helper joins at the very
            // end, after mSpongeTask. With it off, oblaVexHelperIoTask is constructed but never
            // added.
            if (initOblaVexSDkFromIoThread()) {
                builder.add(oblaVexHelperIoTask).after(mSpongeTask)
            }

            //任务完成的监听，可在onGetMonitorRecord（）方法中查看所有的任务耗时信息
            builder.setOnGetMonitorRecordCallback(CommonMonitorCallback())
            return builder.create()

        }
        return null
    }

}
