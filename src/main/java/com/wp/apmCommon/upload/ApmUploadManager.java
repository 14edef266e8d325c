/*
 * Buffers monitoring records per data type, uploads their attachments to file storage first, and
 * later packs the buffered records into JSON batches that fit the sender's payload limit. upload3
 * hands work to the shared executor, which filters records, appends them to pendingData and then
 * asks the Worker to flush now (RealTime), after a count check (other strategies) or not at all
 * (Timing). The Worker's HandlerThread reacts to message codes 1, 2 and 3; a flush drains
 * pendingData, builds batches in type-priority order and sends them one second apart. Every flush
 * ends by queuing code 2 after uploadIntervalMs, continuing a timed chain that the Worker
 * constructor starts.
 */
package com.wp.apmCommon.upload;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.wp.apmCommon.ApmCommonManager;
import com.wp.apmCommon.config.ApmCommonConfig;
import com.wp.apmCommon.data.beans.UploadData;
import com.wp.apmCommon.data.beans.Uploadable;
import com.wp.apmCommon.data.strategy.UploadStrategy;
import com.wp.apmCommon.log.ALog;
import com.wp.apmCommon.upload.oss.AwsFileUploader;
import com.wp.apmCommon.upload.oss.EmptyFileUploader;
import com.wp.apmCommon.upload.oss.IFileUploader;
import com.wp.apmCommon.utils.ApmPluginUtil;
import com.wp.apmCommon.utils.AppUtil;
import com.wp.apmCommon.utils.DeviceInfoUtil;
import com.wp.apmCommon.utils.GsonUtil;
import com.wp.apmCommon.utils.ListUtil;
import com.wp.apmCommon.utils.NetUtil;
import com.wp.apmCommon.utils.PowerUtil;
import com.wp.apmCommon.utils.ReflectUtils;
import com.wp.apmCommon.utils.RomUtil;
import com.wp.apmCommon.utils.RootUtil;
import com.wp.apmCommon.utils.TimeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Apm upload manager.
 * <br><br>
 * 上报管理者，聚合上报数据，然后定时（timing）上报，或者实时（realtime）上报
 * <br>
 *
 */
public class ApmUploadManager {
    /**
     * Owns the HandlerThread that turns message codes into flushes; it is created after
     * uploadIntervalMs is set because its constructor queues the first timed flush with that
     * delay.
     */
    private Worker worker;
    /**
     * Sender for each JSON batch; its getMaxPayloadSize bounds how large one batch may grow.
     */
    private IUpload upload;
    /**
     * Receives attachment content and files before records are queued; each URL it returns is
     * handed back to the owning record.
     */
    private IFileUploader fileUploader;
    /**
     * 上报间隔时间，单位毫秒
     */
    private int uploadIntervalMs;
    /**
     * 当暂存数据总量达到该数量时进行上报
     */
    private int maxCumulativeSize;
    /**
     * 上报数据暂存器，按数据类型缓存，之后打包上报。
     */
    private final ConcurrentHashMap<String, List<? extends Uploadable>> pendingData;

    /**
     * Data categories, each with the JSON key string used in pendingData and a Priority that
     * orders batch packing.
     */
    public enum UploadDataType {
        LAUNCH("launch", Priority.High),
        FPS("fps", Priority.High),
        SLOWMETHOD("slowMethod", Priority.Normal),
        MEMORY("memory", Priority.Normal),
        CPU("cpu", Priority.Normal),
        THREAD("thread", Priority.High),
        TRAFFIC("traffic", Priority.High),
        MEMORY_DUMP("memoryDump", Priority.High);

        private String dataType;
        private Priority priority;

        UploadDataType(String type, Priority priority) {
            this.dataType = type;
            this.priority = priority;
        }

        /**
         * Matches against the dataType string returned by toString, not the constant name, so
         * "slowMethod" resolves while "SLOWMETHOD" throws.
         */
        public static UploadDataType fromString(String value) {
            for (UploadDataType type : UploadDataType.values()) {
                if (type.toString().equals(value)) {
                    return type;
                }
            }
            throw new UnsupportedOperationException(value + " is not support, see : UploadDataType");
        }

        /**
         * Returns a fresh list each call; Collections.sort is stable, so types of equal priority
         * keep their declaration order.
         */
        public static List<UploadDataType> orderTypesByPriority() {
            List<UploadDataType> types = new ArrayList<>();
            types.addAll(Arrays.asList(UploadDataType.values()));

            Collections.sort(types, new Comparator<UploadDataType>() {
                @Override
                public int compare(UploadDataType o1, UploadDataType o2) {
                    // Lower getValue() sorts first, so those types are packed into batches first.
                    return o1.priority.getValue() - o2.priority.getValue();
                }
            });
            return types;
        }

        @Override
        public String toString() {
            return this.dataType;
        }
    }

    public ApmUploadManager(ApmCommonConfig config, IUpload upload, IFileUploader fileUploader) {
        // Non-positive config values fall back to defaults, e.g. an uploadInterval of 0 gives
        // 30000 ms and a maxCumulativeSize of 0 gives 200 records.
        this.uploadIntervalMs = config.uploadInterval > 0 ? config.uploadInterval : 30 * 1000;
        this.maxCumulativeSize = config.maxCumulativeSize > 0 ? config.maxCumulativeSize : 200;
        // Without an explicit sender, the MQTT sender is used.
        this.upload = upload != null ? upload : new ApmMqttUpload();

        if (fileUploader != null) {
            this.fileUploader = fileUploader;
        } else {
            //优先判断 Amazon oss，否则再判断反射 apmOss 模块
            if (config.useAws) {
                this.fileUploader = new AwsFileUploader(AppUtil.getAppId(), config.envType == 1, config.ossConfig);
            } else {
                // The storage module is loaded by reflection; any failure, including the class
                // being absent, is logged and leaves fileUploader null so EmptyFileUploader takes
                // over below.
                try {
                    this.fileUploader = (IFileUploader) ReflectUtils.reflect("com.wp.apmOss.OssFileUploader")
                            .newInstance(AppUtil.getAppId(), (config.envType == 1), config.ossConfig)
                            .get();
                } catch (Throwable throwable) {
                    ALog.e("HadesApm.uploadManager", "no OssFileUploader exist!,use EmptyFileUploader");
                }

                if (this.fileUploader == null) {
                    this.fileUploader = new EmptyFileUploader();
                }
            }
        }
        // Whichever uploader was chosen is initialised here with the application context, so
        // ApmCommonManager must already hold the application when this manager is built.
        this.fileUploader.init(ApmCommonManager.getInstance().getApplication().getApplicationContext(), null);

        this.pendingData = new ConcurrentHashMap<>();
        // Created last; its constructor starts the worker thread and queues the first timed flush.
        this.worker = new Worker();
    }

    /**
     * 上报数据
     *
     * @param type     上报策略，见 {@link UploadStrategy}
     * @param dataType Json 数据类型 (仅做存储容器使用)
     * @param data     实现 {@link Uploadable} 的对象
     */
    public void upload2(final UploadStrategy type, UploadDataType dataType, Uploadable data) {
        // A null record is ignored without logging; otherwise it is wrapped in a one-element list.
        if (data != null) {
            List<Uploadable> list = new ArrayList<>();
            list.add(data);
            upload3(type, dataType, list);
        }
    }

    /**
     * Returns at once; attachment upload, filtering, queuing and flush scheduling all run on the
     * shared executor.
     */
    public void upload3(final UploadStrategy strategy, final UploadDataType dataType, final List<? extends Uploadable> uploadables) {
        if (dataType != null && uploadables != null && uploadables.size() > 0) {
            ApmCommonManager.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Blocking attachment uploads happen here, before any record enters
                        // pendingData.
                        List<? extends Uploadable> uploadListAfterCheck = uploadOssAndFilter(dataType, uploadables);

                        if (uploadListAfterCheck != null && uploadListAfterCheck.size() > 0) {
                            ALog.i("HadesApm.uploadManager",
                                    "accpetd data,uploadStrategy=" + strategy.name() + ",uploadDataType=" + dataType.name() + ",uploadDataList'size="
                                            + uploadables.size() + ",uploadListAfterCheck'size=" + uploadListAfterCheck.size());

                            List aggregationList = pendingData.get(dataType.dataType);
                            // The per-type list is created lazily as a synchronized list, since
                            // the executor threads and collectPendingData both use it.
                            if (aggregationList == null) {
                                aggregationList = Collections.synchronizedList(new ArrayList<Uploadable>());
                                pendingData.put(dataType.dataType, aggregationList);
                            }
                            aggregationList.addAll(uploadListAfterCheck);

                            // The whole type list is re-sorted after each addition, ascending by
                            // record priority value; the sort is stable, so equal priorities keep
                            // arrival order.
                            Collections.sort(aggregationList, new Comparator() {
                                @Override
                                public int compare(Object o1, Object o2) {
                                    return comparePriority((Uploadable)o1,(Uploadable)o2);
                                }

                                public int comparePriority(Uploadable o1, Uploadable o2) {
                                    return o1.priority.value - o2.priority.value;
                                }
                            });

                            // Codes: 1 flushes now, 2 is a timed flush, 3 flushes only if the
                            // total record count has reached the threshold; for Timing the
                            // obtained message is never sent.
                            Message message = Message.obtain();
                            switch (strategy) {
                                case Timing:
                                    //不需要做什么操作
                                    break;
                                case RealTime:
                                    message.what = 1;
                                    // scheduleMessage drops the message when one with the same
                                    // code is already queued, so bursts of RealTime records
                                    // collapse into one flush.
                                    worker.scheduleMessage(message, 0);
                                    break;
                                default:
                                    message.what = 3;
                                    worker.scheduleMessage(message, 0);
                                    break;
                            }

                        }
                    } catch (Throwable e) {
                        ALog.eFormat(true, "HadesApm.uploadManager", "upload() execute error,msg=" + e.getMessage());
                    }
                }
            });

        } else {
            ALog.e("HadesApm.uploadManager", "invoke upload() ,but params: moduleKey or jsonData is empty");
        }
    }

    private List<? extends Uploadable> uploadOssAndFilter(UploadDataType dataType, List<? extends Uploadable> uploadDataList) {
        // Null or empty input is returned as is, and the caller then queues nothing.
        if (uploadDataList == null || uploadDataList.isEmpty()) {
            return uploadDataList;
        }

        List<Uploadable> checkedUploadDataList = new ArrayList<Uploadable>();

        // The literal "null" stands in for the type in storage object names when the type is
        // missing.
        String dataTypeStr = (dataType == null || TextUtils.isEmpty(dataType.dataType)) ? "null" : dataType.dataType;

        for (ListIterator iterator = uploadDataList.listIterator(); iterator.hasNext();) {
            Uploadable uploadable = (Uploadable) iterator.next();
            if (uploadable == null) {
                continue;
            }

            // Each non-empty content entry is uploaded synchronously as a .txt object named
            // userId_type_key_time, and the returned URL goes back through onOssDone.
            Map<String, String> ossContentMap = uploadable.assembleOssContentMap();
            if (ossContentMap != null && !ossContentMap.isEmpty()) {
                for (Map.Entry<String, String> contentEntry : ossContentMap.entrySet()) {
                    if (contentEntry == null) {
                        continue;
                    }
                    String key = contentEntry.getKey();
                    String content = contentEntry.getValue();

                    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(content)) {
                        continue;
                    }

                    // getBytes() without arguments encodes with the platform default charset.
                    byte[] contentBytes = content.getBytes();
                    String ossUrl = fileUploader.syncUploadContent(contentBytes, AppUtil.getUserId() + "_" + dataTypeStr + "_" + key + "_" + TimeUtil.getCurrentTime() + ".txt");

                    ALog.i("HadesApm.uploadManager",
                            "return oss content,dataType=" + dataTypeStr + ",key=" + key + ",bytes'length=" + contentBytes.length + ",ossURL=" + ossUrl);
                    uploadable.onOssDone(key, ossUrl);

                }
            }

            Map<String, File> ossFileMap = uploadable.assembleOssFileMap();
            if (ossFileMap != null && !ossFileMap.isEmpty()) {
                for (Map.Entry<String, File> fileEntry : ossFileMap.entrySet()) {
                    if (fileEntry == null) {
                        continue;
                    }
                    String key = fileEntry.getKey();
                    File file = fileEntry.getValue();

                    // Entries whose file is missing or not a regular file are skipped without
                    // calling onOssDone.
                    if (TextUtils.isEmpty(key) || file == null || !file.isFile() || !file.exists()) {
                        continue;
                    }

                    // The object name is userId_type_key_ followed directly by the time and the
                    // file's own name.
                    String ossUrl =
                            fileUploader.syncUploadFile(file.getAbsolutePath(), AppUtil.getUserId() + "_" + dataTypeStr + "_" + key + "_" + TimeUtil.getCurrentTime() + file.getName());

                    ALog.i("HadesApm.uploadManager", "return oss file,dataType=" + dataTypeStr + ",key=" + key + ",ossURL=" + ossUrl);
                    uploadable.onOssDone(key, ossUrl);

                }
            }

            // Validity is checked only after all attachment callbacks, so a record's validity can
            // depend on the URLs it received.
            if (uploadable.isValid()) {
                checkedUploadDataList.add(uploadable);
            }
        }

        return checkedUploadDataList;
    }

    /**
     * Runs one flush on the executor; triggerFrom is used only in the log.
     */
    private void readAndUpload2(final int triggerFrom) {

        ApmCommonManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Drops any queued timed flush; the finally block queues a new one, so the
                    // timer restarts from the end of every flush, whatever triggered it.
                    worker.cancelMessages(2);

                    List<UploadData> uploadData = collectPendingData();

                    boolean pendingDataEmpty = uploadData == null || uploadData.isEmpty();
                    ALog.i("HadesApm.uploadManager",
                            "readAndUpload()，triggerFrom=" + triggerFrom + ",message data is empty? = " + pendingDataEmpty + ",size = "
                                    + (pendingDataEmpty ? "0" : uploadData.size()));
                    if (!pendingDataEmpty) {
                        for (ListIterator iterator = uploadData.listIterator(); iterator.hasNext();) {
                            UploadData oneBox = (UploadData) iterator.next();
                            if (oneBox != null) {
                                String jsonData = GsonUtil.toJson(oneBox);
                                // Batches are sent one at a time with a one-second pause after
                                // each, holding an executor thread for that long.
                                upload.upload(jsonData);

                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    ALog.e("HadesApm.uploadManager", "readAndUpload sleep() error");
                                }
                            }
                        }
                    }

                } catch (Throwable e) {
                    ALog.eFormat(true, "HadesApm.uploadManager", "readAndUpload() execute error,msg=" + e.getMessage());
                } finally {
                    // Runs even when collecting or sending throws, so the periodic chain of code 2
                    // messages keeps going.
                    Message message = Message.obtain();
                    message.what = 2;
                    worker.scheduleMessage(message, uploadIntervalMs);
                }
            }
        });
    }


    private List<UploadData> collectPendingData() {
        List<UploadData> result = new ArrayList<>();
        if (!pendingData.isEmpty()) {
            // Works on a copy so new records can keep arriving; the shared map is then cleared for
            // the next cycle.
            Map<String, List<? extends Uploadable>> outPut = new HashMap<>(pendingData);
            pendingData.clear();

            int maxPayLoadSize = upload.getMaxPayloadSize();
            UploadData compoundUploadData = createBaseUploadData();
            // Types are visited in priority order, so higher-priority types claim space in the
            // open batch first.
            List<UploadDataType> typeList = UploadDataType.orderTypesByPriority();
            for (UploadDataType type : typeList) {
                if (type == null) {
                    continue;
                }
                List<? extends Uploadable> tempPendingData = outPut.get(type.dataType);
                if (tempPendingData == null || tempPendingData.size() <= 0) {
                    continue;
                }

                // Returns the batch still open for the next type; full batches are already
                // appended to result.
                compoundUploadData = packIntoBatches(result, compoundUploadData, type.dataType, tempPendingData, maxPayLoadSize);
            }

            // The last open batch is kept only if it holds valid data and is not already listed.
            if (compoundUploadData != null && compoundUploadData.hasValidData() && !result.contains(compoundUploadData)) {
                result.add(compoundUploadData);
            }

        }

        return result;
    }

    /**
     * Sums record counts across all type lists, e.g. 120 memory plus 80 fps records equal the
     * default 200 and trigger a flush.
     */
    private boolean isCumulativeSizeReached() {
        Collection<List<? extends Uploadable>> list = pendingData.values();
        if (list.isEmpty()) {
            return false;
        }
        int cumulativeSize = 0;
        for (List<? extends Uploadable> subList : list) {
            if (subList == null) {
                continue;
            }
            int size = subList.size();
            cumulativeSize += size;
        }

        if (cumulativeSize >= maxCumulativeSize) {
            return true;
        }

        return false;
    }

    /**
     * Header fields are read fresh for each new batch, and each batch repeats them, which counts
     * toward its JSON size.
     */
    private UploadData createBaseUploadData() {
        UploadData uploadData = new UploadData();
        uploadData.appId = AppUtil.getAppId();
        uploadData.appType = AppUtil.getAppType();
        uploadData.appChannel = AppUtil.getAppChannel();
        uploadData.appVersion = AppUtil.getAppVersion();
        uploadData.sdkVersion = AppUtil.getSdkVersion();
        uploadData.userId = AppUtil.getUserId();

        uploadData.run = new UploadData.Run();
        uploadData.run.network = NetUtil.getNetworkType();
        uploadData.run.launchTime = TimeUtil.getLaunchTime();
        uploadData.run.power = "" + PowerUtil.getPower();
        uploadData.run.powerTemperature = "" + PowerUtil.getTemperature();
        uploadData.run.slownessSymbolUuid = "" + ApmPluginUtil.getSlownessSymbolUuid();

        uploadData.device = new UploadData.Device();
        uploadData.device.deviceId = DeviceInfoUtil.getDeviceId();
        uploadData.device.model = DeviceInfoUtil.getModel();
        uploadData.device.systemVersion = DeviceInfoUtil.getSystemVersion();
        uploadData.device.systemCode = DeviceInfoUtil.getSystemCode();
        uploadData.device.brand = DeviceInfoUtil.getBrand();
        uploadData.device.rom = RomUtil.getRom();
        uploadData.device.rootStatus = RootUtil.isRooted() ? 1 : 0;

        uploadData.device.cpu = DeviceInfoUtil.getCpu();
        uploadData.device.cpuCores = DeviceInfoUtil.getCpuCores();
        uploadData.device.cpuFreq = DeviceInfoUtil.getCpuFreq();

        uploadData.device.ram = DeviceInfoUtil.getRam();

        return uploadData;
    }

    private double computeSizeRatio(String jsonData, int maxPayLoadSize) {
        if (TextUtils.isEmpty(jsonData)) {
            // Empty JSON gives exactly 1, which counts as fitting because callers only split when
            // the ratio is above 1.
            return 1;
        }
        int jsonDataSize = jsonData.getBytes().length;

        // Byte size over the limit, e.g. 92160 bytes against 61440 gives 1.5.
        return jsonDataSize / (double)maxPayLoadSize;
    }

    /**
     * Returns the batch's own list for the type, so adding to the result changes the batch; an
     * unknown type gets a detached new list whose additions are lost.
     */
    private List getDataList(UploadData compoundUploadData, String dataType) {
        if (UploadDataType.LAUNCH.dataType.equals(dataType)) {
            return compoundUploadData.launch;
        } else if (UploadDataType.FPS.dataType.equals(dataType)) {
            return compoundUploadData.fps;
        } else if (UploadDataType.SLOWMETHOD.dataType.equals(dataType)) {
            return compoundUploadData.slowMethod;
        } else if (UploadDataType.MEMORY.dataType.equals(dataType)) {
            return compoundUploadData.memory;
        } else if (UploadDataType.CPU.dataType.equals(dataType)) {
            return compoundUploadData.cpu;
        } else if (UploadDataType.THREAD.dataType.equals(dataType)) {
            return compoundUploadData.thread;
        } else if (UploadDataType.TRAFFIC.dataType.equals(dataType)) {
            return compoundUploadData.traffic;
        } else if (UploadDataType.MEMORY_DUMP.dataType.equals(dataType)) {
            return compoundUploadData.memoryDump;
        } else {
            return new ArrayList();
        }
    }

    /**
     * Tries three steps: append all of this type's records to the open batch; if the JSON then
     * exceeds the limit, remove them, close the open batch and retry in a fresh one; if that still
     * exceeds, split the records into slices with one batch each. For example, an open batch at
     * 20000 bytes that grows to 70000 with 50 records is closed, and the 50 records move to a
     * fresh batch that stays open if it fits.
     */
    private UploadData packIntoBatches(List<UploadData> batchList, UploadData compoundUploadData, String dataType,
                                       List<? extends Uploadable> pendingData, int maxPayLoadSize) {

        if (pendingData == null || pendingData.isEmpty()) {
            return compoundUploadData;
        }

        List uploadList = getDataList(compoundUploadData, dataType);
        uploadList.addAll(pendingData);

        UploadData currentUploadData = compoundUploadData;
        String jsonData = GsonUtil.toJson(currentUploadData);
        double ratio = computeSizeRatio(jsonData, maxPayLoadSize);
        if (ratio > 1) {
            // Clearing is enough to remove this type's records because each type is packed only
            // once per collection.
            uploadList.clear();
            //将之前的添加到结果集中，重新置位一个空对象
            if (currentUploadData.hasValidData()) {
                batchList.add(currentUploadData);
                currentUploadData = createBaseUploadData();
            }

            uploadList = getDataList(currentUploadData, dataType);
            uploadList.addAll(pendingData);

            jsonData = GsonUtil.toJson(currentUploadData);
            ratio = computeSizeRatio(jsonData, maxPayLoadSize);
            if (ratio > 1) {
                uploadList.clear();
                // For example, ratio 2.3 gives 3 batches, and 10 items give slices of 10 / 3 = 3.
                // Fewer items than batches gives slices of 1. Slices are not measured again.
                int maxBatch = (int)Math.ceil(ratio);
                int avgSliceSize = Math.max(1, pendingData.size() / maxBatch);

                List listSlice = ListUtil.partition(pendingData, avgSliceSize);
                if (listSlice == null || listSlice.size() <= 0) {
                    // With no slices, the current batch is returned open and this type's records
                    // are left out.
                    return currentUploadData;
                }

                // Each slice fills the current batch, which is closed at once, and a fresh empty
                // batch is opened; the batch returned after the loop starts empty for the next
                // type.
                for (int index = 0; index < listSlice.size(); index++) {
                    uploadList.addAll((Collection) listSlice.get(index));
                    batchList.add(currentUploadData);
                    currentUploadData = createBaseUploadData();
                    uploadList = getDataList(currentUploadData, dataType);
                }
            }
        }
        return currentUploadData;
    }

    /**
     * Serialises flush triggers on a minimum-priority HandlerThread; lock guards handler use from
     * the executor and caller threads.
     */
    private class Worker {

        private final Object lock;

        private Handler handler;

        Worker() {

            lock = new Object();

            final HandlerThread thread = new HandlerThread("HadesApm_upload_worker_action", Thread.MIN_PRIORITY);
            thread.start();
            handler = new AnalyticsMessageHandler(thread.getLooper());
            // The first timed flush is queued here; later ones come from the finally block in
            // readAndUpload2.
            handler.sendEmptyMessageDelayed(2, uploadIntervalMs);
        }


        void scheduleMessage(Message msg, long delay) {
            synchronized (lock) {
                if (null == handler) {
                    ALog.e("HadesApm.uploadManager", "Dead worker dropping a message: " + msg.what);
                    return;
                }

                // If a message with the same code is already pending, the new one and its delay
                // are ignored, so repeated triggers coalesce.
                if (!handler.hasMessages(msg.what)) {
                    handler.sendMessageDelayed(msg, delay);
                }
            }
        }

        void cancelMessages(int msg) {
            synchronized (lock) {
                // Removes every pending message with this code.
                handler.removeMessages(msg);
            }
        }

        private class AnalyticsMessageHandler extends Handler {
            AnalyticsMessageHandler(Looper looper) {
                super(looper);
            }

            /**
             * Runs on the worker thread but only dispatches; readAndUpload2 moves the network work
             * and the pauses to the executor. Exceptions are logged and swallowed so the looper
             * keeps running.
             */
            @Override
            public void handleMessage(final Message msg) {
                try {
                    if (msg.what == 1) {
                        //instantaneous upload
                        readAndUpload2(msg.what);
                    } else if (msg.what == 2) {
                        //Timing upload
                        readAndUpload2(msg.what);
                    } else if (msg.what == 3) {
                        //Aggregate: upload only once the cumulative size is reached
                        boolean cumulativeSizeReached = isCumulativeSizeReached();
                        ALog.i("HadesApm.uploadManager", "check has reach maxCumulativeSize?=" + cumulativeSizeReached);
                        // Below the threshold, code 3 does nothing and those records wait for the
                        // next timed flush.
                        if(cumulativeSizeReached){
                            readAndUpload2(msg.what);
                        }
                    } else {
                        ALog.i("HadesApm.uploadManager", "Unexpected message received by  worker: " + msg);
                    }
                } catch (Throwable throwable) {
                    ALog.e("HadesApm.uploadManager", "Worker threw an unhandled exception");
                }
            }
        }
    }

}
