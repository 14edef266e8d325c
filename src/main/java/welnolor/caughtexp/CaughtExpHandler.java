/*
 * Collects caught (non-fatal) exceptions into batches, asks a server which of them need full
 * stacks, writes those stacks to files, then zips and uploads the files. postCaughtException moves
 * work off the main thread and reaches doPostCaughtException, which loads the config once, applies
 * sampling and a space check, builds a signature and queues the item in pendingItems keyed by that
 * signature. A full batch triggers checkFromServer at once, and otherwise a self-rescheduling
 * handler timer triggers it. On a successful response, writeCheckedResults writes stack files,
 * zipCaughtFiles packs the folder and uploadZip2 sends the zip by one of two routes, while
 * triggerUpload retries zips left on disk.
 */
package welnolor.caughtexp;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.ellenia.wp.foundation.Foundation;
import com.ellenia.wp.foundation.oss.IUploader;
import com.wp.network.observer.BaseObserver;

import welnolor.CrashFileManager;
import welnolor.HadesCrash;
import welnolor.caughtexp.impl.DefaultSampleRateChecker;
import welnolor.caughtexp.impl.SignatureGenerator;
import welnolor.caughtexp.impl.ZipFolderAdapter;
import welnolor.caughtexp.repository.CaughtExpRepository;
import welnolor.caughtexp.interfaces.CrashFileUploader;
import welnolor.caughtexp.interfaces.IExpSignature;
import welnolor.caughtexp.interfaces.SampleRateChecker;
import welnolor.caughtexp.reqBeans.CaughtExpReqCheckBean;
import welnolor.caughtexp.rspBeans.CaughtExpRspCheckBean;
import welnolor.caughtexp.rspBeans.CaughtExpRspConfigBean;
import welnolor.executor.CrashThreadPool;
import welnolor.upload.beans.CommonResponse;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * @Description caughtExp的定时上传处理逻辑
 */
public class CaughtExpHandler {

   /**
    * Starts as a default bean and is replaced by getConfig's return value or by updateConfig;
    * volatile so the timer, pool and caller threads read the latest sample rate, batch size and
    * interval.
    */
   private volatile CaughtExpRspConfigBean config = new CaughtExpRspConfigBean();
   /**
    * Created on first use in genSignature when no custom generator is passed, then reused.
    */
   private IExpSignature<Object> signatureGenerator;
   private SampleRateChecker sampleRateChecker;
   //是否使用aws
   private boolean useAws = false;

   private CaughtExpHandler() {
   }

   public static CaughtExpHandler getInstance() {
      return instance;
   }

   /**
    * Read and set without a lock in doPostCaughtException; once true, the config is no longer
    * requested.
    */
   private volatile boolean configInitialized = false;


   /**
    * Key is the signature; value first is the stack text to write, second is the item sent to the
    * server. Created lazily with the batch size in force at that moment, and that capacity stays
    * fixed afterwards.
    */
   private FiFoLinkedHashMap<String, Pair<String, CaughtExpReqCheckBean.CaughtExpReqCheckItem>> pendingItems;

   /**
    *@Description 定时发送请求，通过查询结果(默认或上次结果) 本次是否堆栈
    */
   private Runnable batchTimerTask;
   /**
    * Schedules only once, because batchTimerTask stays non-null after the first call. The task
    * then reposts itself using the current interval, so an interval of 60 gives 60000 ms and a
    * changed config applies from the next cycle.
    */
   private void startBatchTimer() {
      if (batchTimerTask == null) {
         batchTimerTask = () -> {
            checkFromServer();
            // Removing before reposting keeps at most one pending copy of the task on the handler.
            Foundation.getWPFHandlerThread().getDefaultHandler().removeCallbacks(batchTimerTask);
            Foundation.getWPFHandlerThread().getDefaultHandler().postDelayed(batchTimerTask, config.getCustomBatchInterval() * 1000L);
         };
         Foundation.getWPFHandlerThread().getDefaultHandler().postDelayed(batchTimerTask, config.getCustomBatchInterval() * 1000L);
      }
   }
   private static final CaughtExpHandler instance = new CaughtExpHandler();

   /**
    * Runs on a CrashThreadPool thread when the caller was on the main thread; does the same work
    * as the direct path.
    */
   private void postDeferred(Object throwable, String crashType, IExpSignature customSignature, String customAttributes) {
      doPostCaughtException(throwable, crashType, customSignature, customAttributes);
   }
   /**
    *@Description 通知开启checkFromServer流程，是否写入文件
    */
   private synchronized void checkFromServer() {
      // An empty batch sends nothing, but the timer lambda still reposts itself after this
      // returns.
      if (pendingItems == null || pendingItems.isEmpty()) return;
      // Copies and then clears the batch so later exceptions start a new batch; the observer keeps
      // the copy to match returned signatures back to their stacks.
      final FiFoLinkedHashMap<String, Pair<String, CaughtExpReqCheckBean.CaughtExpReqCheckItem>> snapshotData = new FiFoLinkedHashMap<>(pendingItems.size());
      snapshotData.putAll(pendingItems);
      pendingItems.clear();

      List<CaughtExpReqCheckBean.CaughtExpReqCheckItem> itemList = new ArrayList<>();
      for (Map.Entry<String, Pair<String, CaughtExpReqCheckBean.CaughtExpReqCheckItem>> entry : snapshotData.entrySet()) {
         Pair<String, CaughtExpReqCheckBean.CaughtExpReqCheckItem> entryValue = snapshotData.get(entry.getKey());
         if (entryValue != null) {
            // Entries without stack text or without a check item are not sent.
            if (TextUtils.isEmpty(entryValue.first) || (entryValue.second == null)) continue;
            itemList.add(entryValue.second);
         }
      }
      if(itemList.isEmpty()){
         HadesCrash.logger.d("HadesCrash", "2.postCaughtException() checkFromServer-> itemList is empty ");
         return;
      };
      CaughtExpRepository.Companion.checkItems(itemList, new BaseObserver() {
         @Override
         protected void onSuccess(Object data) {
            handleResponse((CommonResponse) data);
         }

         @Override
         protected void onFailure(Throwable e) {
            HadesCrash.logger.e("HadesCrash", "2.postCaughtException()  checkFromServer->  failed just return " + (e != null ? e.getMessage() : ""), null);
         }

         protected void handleResponse(CommonResponse t) {
            if (t != null) {
               HadesCrash.logger.d("HadesCrash", "2.postCaughtException()  checkFromServer-> success");
               if (t.getData() != null) {
                  // The response data is turned back into a string and parsed as a list; each
                  // returned signature marks a stack that should be written.
                  ArrayList<CaughtExpRspCheckBean> checkBeans =
                          Foundation.getWPFGson().fromJsonToArrayList(t.getData().toString(), CaughtExpRspCheckBean.class);
                  if (checkBeans != null) {
                     writeCheckedResults(snapshotData, checkBeans);
                  }
               }

            }
         }

      });
   }

   /**
    * Only signatures named in the response get a file; every other snapshot entry is lost when the
    * map is cleared below.
    */
   private synchronized void writeCheckedResults(FiFoLinkedHashMap<String, Pair<String, CaughtExpReqCheckBean.CaughtExpReqCheckItem>> mapItems, List<CaughtExpRspCheckBean> needUploadBeans) {
      if (needUploadBeans != null && !needUploadBeans.isEmpty()
              && (mapItems != null && !mapItems.isEmpty())) {
         for (CaughtExpRspCheckBean checkBean : needUploadBeans) {
            if (checkBean == null || TextUtils.isEmpty(checkBean.signature)) continue;
            Pair<String, CaughtExpReqCheckBean.CaughtExpReqCheckItem> entryValue = mapItems.get(checkBean.signature); //通过signat取 stack
            if (entryValue != null) {
               if (TextUtils.isEmpty(entryValue.first) || (entryValue.second == null)) continue;
               // For example, clientCrashId c1, crashType java, subCrashType s and signature abc
               // give c1_java_s_abc.txt.
               String stakFileName = String.format(Locale.US, "%s_%s_%s_%s%s",
                       entryValue.second.clientCrashId, entryValue.second.crashType,
                       entryValue.second.subCrashType, entryValue.second.signature, ".txt");
               File createFileStack = CrashFileManager.getInstance().createCaughtFile(stakFileName);
               if (createFileStack != null){
                  // Mode rws writes content synchronously to storage; a failed write is logged and
                  // the loop moves on to the next signature.
                  try (RandomAccessFile fileStack = new RandomAccessFile(createFileStack, "rws")) {
                     fileStack.write(entryValue.first.getBytes(StandardCharsets.UTF_8));
                  }catch ( Exception e){
                     HadesCrash.logger.e("HadesCrash","4.1 CaughtExpHandler createLogFile or write stack failed",e);
                  }
               }
            }
         }
         // Zipping runs even if some writes failed, and it packs whatever files the caught folder
         // holds.
         mapItems.clear();
         zipCaughtFiles();
      }else HadesCrash.logger.d("HadesCrash", "3.postCaughtException()  after check needUploadBeans: isEmpty() ");
   }

   /**
    * A null server result keeps the current config; the log line prints whichever config is in
    * effect.
    */
   private void updateConfig(CaughtExpRspConfigBean fromServer) {
      if(fromServer != null){
         config = fromServer;
      }
      HadesCrash.logger.d("HadesCrash", "1.postCaughtException() get caughtConfig: " + config.toString());
   }

   /**
    * The returned pair's first part is used as the grouping and dedupe key, and its second part is
    * the stack text. A custom generator takes precedence over the shared default.
    */
   private Pair<String, String> genSignature( IExpSignature customSignature, Object throwable, String customAttributes) {
      if (customSignature != null) {
         return customSignature.genSignatureForGrouping(throwable, customAttributes);
      }
      if (signatureGenerator == null) {
         signatureGenerator = new SignatureGenerator<>();
      }
      return signatureGenerator.genSignatureForGrouping(throwable, customAttributes);
   }
   /**
    * The rate comes from the config for the crash type; the default checker is created on first
    * use.
    */
   private boolean matchSampleRate(float rate) {
      if (sampleRateChecker == null) {
         sampleRateChecker = new DefaultSampleRateChecker();
      }
      return sampleRateChecker.isSampled(rate);
   }
   /**
    *@Description  捕获异常的初步校验流程：
    * 采样率、内存监测、空间大小判断、 生成本地签名 ...
    */
   private void doPostCaughtException(Object throwable, String crashType, IExpSignature customSignature, String customAttributes) {
      // getConfig returns a config to use now and may later deliver another one through the
      // callback to updateConfig.
      if(!configInitialized){
         config = CaughtExpRepository.Companion.getConfig((value)->{
            updateConfig(value);
         });
         configInitialized = true;
      }
      // Each early exit (sampling, space, empty signature) logs and drops the exception for good.
      if (!matchSampleRate(config.getSampleRate(crashType))) {
         HadesCrash.logger.d("HadesCrash", "1.postCaughtException() not matchSampleRate ");
         return;
      }
      boolean isSpaceEnough = LogZipper.INSTANCE.hasEnoughSpace();
      if (!isSpaceEnough) {
         HadesCrash.logger.d("HadesCrash", "1.postCaughtException() free memory & disk size & caughtExpFile size not enough ");
         return;
      }

      Pair<String, String> localResult = genSignature(customSignature, throwable, customAttributes);
      if (localResult == null || TextUtils.isEmpty(localResult.first) || TextUtils.isEmpty(localResult.second)) {
         HadesCrash.logger.d("HadesCrash", "1.postCaughtException()  local Signature result is Empty ");
         return;
      }
      //1. 入队 fifo   FiFoLinkedHashMap<signature,stackInfo>
      synchronized (this) {
      // Capacity comes from getCustomBatchSize at creation only.
      if (pendingItems == null) {
         pendingItems = new FiFoLinkedHashMap<>(config.getCustomBatchSize());
      }
      // A signature already in the current batch is ignored, so the first stack seen for it is
      // kept.
      if (pendingItems.containsKey(localResult.first)) return;
      pendingItems.putElement(localResult.first, new Pair<>(localResult.second,
              new CaughtExpReqCheckBean.CaughtExpReqCheckItem(crashType, localResult.first)));
      //2. 启动两个策略， 满了或者定时，调用checkFromServer
      if (pendingItems.size() >= pendingItems.maxCapacity) {
         // Runs the check on this thread while holding the lock; with a batch size of 10, the
         // tenth distinct signature triggers it, and the map is cleared before the next insert.
         checkFromServer();
      } else {
         HadesCrash.logger.d("HadesCrash", "1.postCaughtException() startTimerTask()  time :" + config.getCustomBatchInterval());
         // Below capacity the batch waits for the periodic timer.
         startBatchTimer();
      }
      }

   }

   /**
    * Packs the whole caught folder into a uniquely named zip in the upload dir. The folder is
    * deleted after zipping whatever happens to the upload; on an exception, both the folder and
    * the partial zip are removed.
    */
   private synchronized void zipCaughtFiles( ) {
      File[] caughtFiles = CrashFileManager.getInstance().getCaughtFilesForZip();
      if (caughtFiles != null && caughtFiles.length > 0) {
         String caughtZipName = "uploadOss_" + UUID.randomUUID().toString() + ".zip";
         String caughtZipPath = CrashFileManager.getInstance().getUploadDir() + "/" + caughtZipName;
         try {
            if (fileZipper == null) {
               fileZipper = new ZipFolderAdapter();
            }
           fileZipper.uploadFile(CrashFileManager.getInstance().getCaughtFolderPath(), caughtZipPath, "zip", 4096);
            Foundation.getWPFFile().deleteFile(CrashFileManager.getInstance().getCaughtFolderPath());// 删除CaughtFolder
            uploadZip2(caughtZipName,caughtZipPath);
         } catch (Exception e) {
            HadesCrash.logger.e("HadesCrash", "5. CaughtExpHandler zip exp, delete caught files", e);
            Foundation.getWPFFile().deleteFile(CrashFileManager.getInstance().getCaughtFolderPath());// 删除caughtFolder
            Foundation.getWPFFile().deleteFile(caughtZipPath);// 删除caughtZip
         }
      }
   }

   private synchronized void uploadZip2(String fileName,String zipFileName){
      HadesCrash.logger.d("HadesCrash", "4. uploadZip() ossZipFileName = " + fileName + " ; localZipFileName = " + zipFileName+ "; useAws:"+useAws);
      // The AWS route hands both names to the repository and does no local delete here. The other
      // route uploads synchronously, reports the key only when it is non-empty, and deletes the
      // local zip either way.
      if (useAws) {
         CaughtExpRepository.Companion.uploadZip(fileName,zipFileName);
      }else {
         String ossKey = Foundation.getWPFUploadManager().syncUploadFile(zipFileName, fileName, IUploader.UploadType.SDK, null, "");
         if (!TextUtils.isEmpty(ossKey)) {
            CaughtExpRepository.Companion.uploadOssFileUrl(zipFileName,ossKey, "zip");
         }
         Foundation.getWPFFile().deleteFile(zipFileName);// 删除caughtZip
      }

   }

   /**
    * Retries zips still held in the caught upload location; any file not named with the uploadOss_
    * prefix is deleted rather than uploaded.
    */
   private synchronized void uploadCaughtZips() {
      File[] caughtUploadFiles = CrashFileManager.getInstance().getCaughtFiles();
      HadesCrash.logger.i("HadesCrash", " start UploadCaughtZips size is: " + (caughtUploadFiles != null ? caughtUploadFiles.length:0));
      if (caughtUploadFiles != null && caughtUploadFiles.length > 0) {
         for (File zipFile : caughtUploadFiles) {
            if (zipFile == null) continue;
            if(!TextUtils.isEmpty(zipFile.getName()) && zipFile.getName().startsWith("uploadOss_") ){
               uploadZip2(zipFile.getName(), zipFile.getAbsolutePath());
            }else {//非法文件清理
               Foundation.getWPFFile().deleteFile(zipFile);
            }

         }
      }
   }

   /**
    * Selects the upload route that uploadZip2 uses for later uploads.
    */
   public void setUseAws(boolean useAws) {
      this.useAws = useAws;
   }
   /**
    * @param throwable
    * @param crashType       crash 类型
    * @param customSignature 签名生成器
    * @param customAttributes
    * @Description caughtExp上报上传，入口方法
    *
    */
   public void postCaughtException(Object throwable, String crashType, IExpSignature customSignature, String customAttributes) {
      // A null throwable is ignored before any thread switch.
      if(throwable == null) return;
      //线程控制： 主线程调用时切换到线程池执行
      if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
         // Main-thread callers hand the work to the pool so config loading, disk checks and
         // signature building stay off the UI thread.
         CrashThreadPool.getInstance().execute(() -> {
            postDeferred(throwable, crashType, customSignature, customAttributes);
         });
      } else {
         doPostCaughtException(throwable, crashType, customSignature, customAttributes);
      }
   }
   /**
    *@Description 唤醒上传caught zip文件
    */
   public void triggerUpload( ) {
      // Follows the same main-thread rule as postCaughtException.
      if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
         CrashThreadPool.getInstance().execute(() -> uploadCaughtZips( ));
      } else  uploadCaughtZips();
   }




   /**
    * Keeps insertion order (accessOrder false); removeEldestEntry drops the oldest entry when a
    * put pushes the size past maxCapacity.
    */
   private static class FiFoLinkedHashMap<K,V> extends LinkedHashMap<K,V>{
      private final int maxCapacity;
      private static final float DEFAULT_LOAD_FACTOR = 0.75f;
      public FiFoLinkedHashMap(int maxCapacity){
         super(maxCapacity,DEFAULT_LOAD_FACTOR,false);
         this.maxCapacity = maxCapacity;
      }
      /**
       * Locks on the map itself, while the handler's own methods lock on the handler.
       */
      public synchronized V putElement(K key, V value) {
         return put(key, value);
      }

      @Override
      protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
         return size() > maxCapacity;
      }
   }


   /**
    * Created on first use in zipCaughtFiles, which calls it to pack the caught folder into the zip
    * path.
    */
   private CrashFileUploader fileZipper;

}
