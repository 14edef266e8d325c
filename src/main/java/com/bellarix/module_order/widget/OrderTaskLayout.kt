/*
 * Renders a task card that shows the first user task of a TaskModel, with its title, a
 * state-dependent action or countdown, a row of stage reward items and a progress bar. renderUi is
 * the entry point: it picks the UI branch from the task status string, rebuilds the stage row
 * through addTask and getItem, and sizes the bar through setProgressUi. The countdown runs on a
 * main-looper Handler that re-reads the stored taskModel each tick, so taskModel and looperHandle
 * are shared state. Clicks are forwarded to the host through two callback properties, and
 * exposures and clicks are tracked through HomeSensor.
 */
package com.bellarix.module_order.widget

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.ellenia.wp.aerial.Aerial
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.sydavex.base.sensor.HomeSensor
import com.sydavex.foundation.ui.isActivityFinished
import com.sydavex.third.crashreport.CustomExceptionUtil
import com.sydavex.util.DevLog
import com.sydavex.util.parseIntOrZero
import com.sydavex.util.trimTrailingZeros
import com.bellarix.lib_common_base.model.ProgressInfo
import com.bellarix.lib_common_base.model.StageInfo
import com.bellarix.lib_common_base.model.TaskModel
import com.bellarix.lib_common_base.model.UserTask
import com.bellarix.llandroidutilcode.util.ScreenUtils
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.llandroidutilcode.util.TimeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.HomeTaskExplainDialogLayoutBinding
import com.bellarix.module_order.databinding.TaskLayoutBinding
import com.bellarix.popwindow.CommonPopUpWindow
import java.math.BigDecimal
import java.math.RoundingMode

class OrderTaskLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs, 0) {
    val mBinding: TaskLayoutBinding
    /**
     * Last model passed to renderUi; the countdown tick reads its first user task again instead of
     * keeping its own copy.
     */
    var taskModel:TaskModel?=null;

    /**
     * Receives the taskId when the take-task button is tapped.
     */
    var clickTakeTAsk:((Int)->Unit)?=null
    /**
     * Invoked 60 seconds after a countdown is drawn with less than one second left.
     */
    var refreshTaskApi:(()->Unit)?=null

    init {
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.task_layout, this, true)
    }

    /**
     * Only the first entry of userTaskList is shown; a null model or an empty list hides the whole
     * layout. Exposure is tracked only when isExpo is true, with module name "领任务" only for
     * TO_TAKE tasks.
     */
    fun renderUi(taskModel: TaskModel?,pageName:String? ="首页",isExpo:Boolean=false){
        this.taskModel=taskModel;
        var userTask=taskModel?.userTaskList?.firstOrNull()
        userTask?.let {
            setVisible()
            mBinding.tvTitle.text=it.title
            if(isExpo){
                sensorExpo(userTask.taskId.toString(),userTask.title,pageName?:"",if(it.taskStatus==TaskStatus.TO_TAKE.name) "领任务" else "")
            }
            mBinding.gOverdue.setGone()
            // Drops any tick queued by an earlier render so an old countdown cannot overwrite this
            // task's UI.
            looperHandle?.removeCallbacksAndMessages(null)
            // Status strings are compared with the enum constant names, not with the strings
            // passed to the enum constructor.
            if(it.taskStatus==TaskStatus.TO_TAKE.name){//待领取，显示领取按钮
               mBinding.tvGetTask.setVisible()
               mBinding.llDate.setGone()
               mBinding.llDay.setGone()
            }else if(it.taskStatus==TaskStatus.DOING.name || it.taskStatus == TaskStatus.TO_START.name){//进行中或待开始，显示倒计时
                downCountTimeUi(it)
            }else if(it.taskStatus==TaskStatus.OUT_DATED.name){//已过期
                mBinding.gOverdue.setVisible()
                mBinding.tvGetTask.setGone()
                mBinding.llDate.setGone()
                mBinding.llDay.setGone()
            }else{
                mBinding.gOverdue.setGone()
                mBinding.tvGetTask.setGone()
                mBinding.llDate.setGone()
                mBinding.llDay.setGone()
            }

            addTask(it.progressInfo,it.stageInfoList)
            // A failure while sizing the progress bar is reported and swallowed, so the click
            // listeners below are still bound.
            try {
                setProgressUi(it.taskStatus,it.progressInfo,it.stageInfoList)
            }catch (e:Exception){
                CustomExceptionUtil.catchException(e,"任务卡片进度 渲染异常","")
            }
            // Listeners are replaced on every render and capture this render's task, so a tap
            // always refers to the task currently shown.
            mBinding.tvGetTask.setOnClickListener { _ ->
                clickTakeTAsk?.invoke(it.taskId)
                sensorClick(it.taskId.toString(),it.title,pageName?:"","领任务")
            }
            mBinding.ivExplain.setOnClickListener { _ ->
                showExplainDialog(it)
                sensorClick(it.taskId.toString(),it.title,pageName?:"","任务说明")
            }

        }?: kotlin.run {
            // With no task, the card is hidden and pending countdown ticks are cancelled.
            setGone()
            looperHandle?.removeCallbacksAndMessages(null)
        }

    }

    /**
     * Shows either a day count or an hh:mm:ss countdown and schedules the next tick on
     * looperHandle as message 10000.
     */
    private fun downCountTimeUi(it: UserTask) {
        mBinding.tvGetTask.setGone()
        var endTime=  TimeUtils.string2Millis(it.endTime)
        var aa=Aerial.currentTime()
        DevLog.log("HomeTaskLayout","now "+TimeUtils.millis2String(aa)+"  end:"+it.endTime+"  毫秒数："+ (endTime- Aerial.currentTime()))
        // More than 24 hours left switches to day mode; exactly 24 hours or less uses the clock
        // display.
        if (endTime - Aerial.currentTime() > (24 * 60 * 60 * 1000) ){//天的范畴
            //day
            var day=(endTime - Aerial.currentTime())/(24 * 60 * 60 * 1000);
            DevLog.log("HomeTaskLayout","day "+day)
            mBinding.llDay.setVisible()
            mBinding.llDate.setGone()
            // The day count is rounded up: with 50 hours left, day is 2 and "3" is shown.
            mBinding.tvDay.text = ((day+1)).toString()
            looperHandle?.removeCallbacksAndMessages(null)
            // The next tick fires when the remaining time drops to 24 hours, which moves the card
            // into clock mode.
            looperHandle?.sendEmptyMessageDelayed(10000,(endTime- Aerial.currentTime())-(24 * 60 * 60 * 1000))
        }else{
            //h：m:s
            mBinding.llDay.setGone()
            mBinding.llDate.setVisible()
            // Despite the name, this value is in milliseconds.
            var toEndSecond =(endTime - Aerial.currentTime())
            if(toEndSecond>0){//是否为有效时间
                // Example: 3,725,000 ms gives 3725 s % 60 = 5 seconds, 62 min % 60 = 2 minutes and
                // 1 hour, shown as "01:02:05".
                var second=(toEndSecond/1000).toInt() %60
                var minute=  toEndSecond / (60 * 1000) %60
                var hour = toEndSecond / (60 * 60 * 1000)%24
                mBinding.tvH.text = if(hour<10) "0$hour" else hour.toString()
                mBinding.tvM.text = if(minute<10) "0$minute" else minute.toString()
                mBinding.tvS.text = if(second<10) "0$second" else second.toString()
                looperHandle?.removeCallbacksAndMessages(null)
                // Clock mode re-runs every second while time remains.
                looperHandle?.sendEmptyMessageDelayed(10000,1000)
                // In the last second a refresh is posted on this view itself, outside
                // looperHandle, so removing the handler's messages does not cancel it.
                if (toEndSecond<1000){
                    postDelayed({
                        refreshTaskApi?.invoke();
                    },60*1000)
                }
            }else{
                // Once the end time has passed, the clock is hidden and no further tick is
                // scheduled.
                mBinding.llDate.setGone()
            }
        }
    }

    private fun setProgressUi(
        taskStatus: String?,
        progressInfo: ProgressInfo?,
        stageInfoList: List<StageInfo>?
    ) {
        if(taskStatus==TaskStatus.TO_TAKE.name){
            mBinding.progress.setProgress(0.0)
        }else{
            // Usable bar width is the screen width minus 24dp and 28dp; every progress fraction
            // below is relative to this value.
            var screenWidth=ScreenUtils.getScreenWidth()-SizeUtils.dp2px(24f)-SizeUtils.dp2px(28f)
            //进行中 更新进度 判断是否最后一笔是否完成，完成-完成后不更新 没完成-更新
            var stageSize=stageInfoList?.size?:0;
            var curSeq=progressInfo?.curSeq?:0;
            // A stage counts as complete when curSeq reaches the last stage's seq, which fills the
            // bar. A null or empty list lands in the else branch with seq 0, so any non-negative
            // curSeq fills it.
            when(stageSize){
                1->{//1笔
                    var seq=stageInfoList?.lastOrNull()?.seq?:0
                    if(curSeq < seq){//没完成
                        // With screenWidth 1000px and 40dp = 120px, the bar is set to 880 / 2 /
                        // 1000 = 0.44.
                        mBinding.progress.setProgress((screenWidth- SizeUtils.dp2px(40f)).toDouble()/2/screenWidth)
                    }else{//完成
                        mBinding.progress.setProgress(1.0)
                    }
                }
               2->{//2笔
                   var seq=stageInfoList?.lastOrNull()?.seq?:0
                   if(curSeq < seq){//没完成
                       var width=(screenWidth- SizeUtils.dp2px(40f)).toDouble()
                       //1/4:3/4
                       var scale=if((progressInfo?.curSeq?:0)==0) width/4 else width/4*3
                       mBinding.progress.setProgress(scale/screenWidth)
                   }else{//完成
                       mBinding.progress.setProgress(1.0)
                   }
               }
               else->{//其他笔数
                   var seq=stageInfoList?.lastOrNull()?.seq?:0
                   if(curSeq < seq){//没完成
                       var width=screenWidth.toDouble()
                       // step * curSeq * 4 reduces to width * curSeq / size: 4 stages with curSeq
                       // 2 give 0.5, and curSeq 0 gives one step, 1/16 = 0.0625.
                       var step=width/((stageInfoList?.size?:1)*4)
                       var scale=if(curSeq!=0) step*(curSeq*4) else step
                       mBinding.progress.setProgress(scale/screenWidth)
                   }else{//完成
                       mBinding.progress.setProgress(1.0)
                   }
               }
            }
        }
    }

    private fun addTask(
        progressInfo: ProgressInfo?,
        stageInfoList: List<StageInfo>?
    ) {
        // The row is cleared before the null check, so re-rendering never duplicates items and a
        // null list leaves the row empty.
        mBinding.llTaskList.removeAllViews()
        stageInfoList?:return

        when(stageInfoList?.size){
            1->{//一笔
                // A single stage gets a weighted filler view first, which pushes the one item to
                // the right edge.
                var v=LayoutInflater.from(context).inflate(R.layout.module_order_red_packet_item_style3,mBinding.llTaskList,false)
                var lp=(v.layoutParams as LayoutParams)
                lp?.weight=1f
                mBinding.llTaskList.addView(v,lp)

                var item=getItem(progressInfo,stageInfoList.get(0))
                var lp1=(item.layoutParams as LayoutParams)
                lp1?.rightMargin= SizeUtils.dp2px(22f)
                mBinding.llTaskList.addView(item,lp1)
            }
            2->{//两笔单，平分
               var item1=getItem(progressInfo,stageInfoList.get(0))
               var lp1=(item1.layoutParams as LayoutParams)
               lp1?.weight=1f

               var item2=getItem(progressInfo,stageInfoList.get(1))
                var lp2=(item2.layoutParams as LayoutParams)
                lp2?.rightMargin= SizeUtils.dp2px(22f)

                // With two stages, only the first item is weighted, so it takes the free space and
                // the second keeps its own width plus a 22dp right margin.
                mBinding.llTaskList.addView(item1,lp1)
                mBinding.llTaskList.addView(item2,lp2)
            }
            else->{//3笔及以上
                for (taskInfo in stageInfoList){
                    var item=getItem(progressInfo,taskInfo)
                    var lp1=(item.layoutParams as LayoutParams)
                    lp1.width=0
                    lp1?.weight=1f
                    mBinding.llTaskList.addView(item,lp1)
                }
            }
        }
    }

    private fun getItem(progressInfo: ProgressInfo?, info: StageInfo): View {
        // The stage whose seq is curSeq + 1 is the current one and uses style1; every other stage
        // uses style2.
        var v=if((progressInfo?.curSeq?:0)==info.seq-1) {
            LayoutInflater.from(context).inflate(R.layout.module_order_red_packet_item_style1, (mBinding.llTaskList), false)
        }  else LayoutInflater.from(context).inflate(R.layout.module_order_red_packet_item_style2, (mBinding.llTaskList), false)

        var tvNumber=v.findViewById<TextView>(R.id.tvNumber)
        var tvRedPageText=v.findViewById<TextView>(R.id.tvRedPageText)
        var ivCon=v.findViewById<ImageView>(R.id.ivCon)
        var tvUnit=v.findViewById<TextView>(R.id.tvUnit)

        // Stage status "-1" shows "第N单得" with the stage value as N; any other status shows "完成".
        tvNumber.text=if(info.stageStatus=="-1") "第${info.value}单得" else  "完成"
        var v1=""
        var v2=""
        info.awardInfoList?.firstOrNull()?.let {
            when(it.subType){
                "1"->{//元
                    v2="元"
                    // Amounts are read as hundredths of a yuan and fall into three ranges: under
                    // 1000 is divided by 100 to one decimal, rounding down, so 250 becomes 2.5
                    // before trimTrailingZeros.
                    var integer=it.value?.parseIntOrZero()?:0
                    if (integer <1000){//保留一位
                        v1="${ BigDecimal(integer).divide(BigDecimal(100),1,RoundingMode.DOWN).toDouble().toString().trimTrailingZeros()}"
                    }else if(integer>=1000 && integer<10000) {
                        // Integer division drops the fraction: 1234 shows as 12.
                        v1 ="${integer/100}"
                    }else{
                        v1 ="99+"
                    }

                }
                "2"->{//折
                    // The discount value is divided by ten, so 85 shows as 8.5 折. Any other
                    // subType leaves both texts empty.
                    v2="折"
                    v1="${discountRate(it.value?.parseIntOrZero() ?:0)}"
                }
                else->{

                }
            }
        }
        tvRedPageText.text=v1
        tvUnit.text=v2
        // The current stage keeps the icon from its style1 layout; the other stages get an icon
        // chosen by stage status.
        if((progressInfo?.curSeq?:0)==info.seq-1) {
        } else {
            if(info.stageStatus=="-1"){
                ivCon.setImageResource(R.drawable.module_order_red_packet_1)
            }else{
                ivCon.setImageResource(R.drawable.module_order_red_packet_2)
            }
        }
        return v
    }
    /**
     * Dividing by 10 always ends, so BigDecimal never throws here for lack of an exact result.
     */
    fun discountRate(discountRate: Int):String{
        var decimal= BigDecimal(discountRate)
        var result =decimal?.divide(BigDecimal(10))?.toDouble().toString().trimTrailingZeros()
        return  result
    }

    /**
     * The constructor argument is not stored; only each constant's name is used in comparisons.
     */
    enum class TaskStatus(position: String){
        NOT_STARTED("NOT_STARTED"),//未开始
        TO_TAKE("TO_TAKE"),//'待领取',
        TO_START("TO_START"),//'待开始',
        DOING("DOING"),//进行中,
        OUT_DATED("OUT_DATED"),//'已过期',
        AWARD_FAILED("AWARD_FAILED"),
        AWARDED("AWARD_FAILED");//奖励完成
    }
    enum class TaskPosition(position: String){
        HOME_PAGE("HOME_PAGE"),ENDING("ENDING"),SAVER("SAVER")
    }

    /**
     * Message 10000 is the only one handled; it triggers the next countdown step.
     */
    inner class LooperHandle(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                10000->{//依次刷新
                   // Re-reads the first user task from taskModel, so a tick draws the latest
                   // rendered model and does nothing if it is gone.
                   downCountTimeUi()
                }
            }
        }
    }
    private fun downCountTimeUi() {
        taskModel?.userTaskList?.firstOrNull()?.let {
            downCountTimeUi(it)
        }
    }
    /**
     * Stops queued ticks while the view is detached; only a later renderUi restarts the countdown.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        looperHandle?.removeCallbacksAndMessages(null)
    }
    /**
     * Bound to the main looper because the tick updates views directly.
     */
    val looperHandle = this.LooperHandle(Looper.getMainLooper())

    private  fun showExplainDialog(userTask: UserTask){
        val binding: HomeTaskExplainDialogLayoutBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.home_task_explain_dialog_layout, null, false)
        binding.taskExplain.text = userTask.taskDetailDesc
        binding.taskTime.text = TimeUtils.millis2String(TimeUtils.string2Millis(userTask.effectTime), "yyyy年MM月dd日 HH:mm") + " - " + TimeUtils.millis2String(TimeUtils.string2Millis(userTask.endTime), "yyyy年MM月dd日 HH:mm")
        // The dialog content is built first, but nothing is shown unless the context is an
        // Activity that is not finishing.
        var act=(context as? Activity)
        if(act==null || act.isActivityFinished()){
            return
        }
        CommonPopUpWindow(act, "任务说明", "")
            .setCustomView(binding.root)
            .setPositiveButton("我知道了", {})
            .showPopup(act.window.decorView)
    }


    /**
     * 任务曝光
     */
    fun sensorExpo(adId: String, adTitle: String, pageName: String, moduleName: String) {
        // Sends the exposure event "missionmodule_expo" with the task id, title, page name and
        // module name.
        HomeSensor.Builder()
            .putParams("ad_id", adId)
            .putParams("ad_title", adTitle)
            .putParams("page_name", pageName)
            .putParams("module_name", moduleName)
            .build("missionmodule_expo")
            .track()
    }

    /**
     * 任务点击
     */
    fun sensorClick(adId: String, adTitle: String, pageName: String, moduleName: String) {
        HomeSensor.Builder()
            .putParams("ad_id", adId)
            .putParams("ad_title", adTitle)
            .putParams("page_name", pageName)
            .putParams("module_name", moduleName)
            .build("missionmodule_click")
            .track()
    }
}
