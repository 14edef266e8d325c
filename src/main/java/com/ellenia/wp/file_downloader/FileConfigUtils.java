/*
 * Static helpers for the file-config code. They provide a main-thread proxy for listener
 * interfaces, creation and copying of config files under the app's files directory, request
 * headers built on a cached static base, and a lazily created md5 DigestVerifyHandler. The header
 * and handler fields live in static state shared by every caller in the process.
 */
package com.ellenia.wp.file_downloader;

import cn.zenverex.wp.upgrademanager.Platform;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ellenia.wp.foundation.Foundation;
import com.ellenia.wp.library.builtin.DigestVerifyHandler;
import com.bellarix.privacyinterface.replacer.PrivacyInterfaceReplacerHookSeed;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import okhttp3.Headers;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

class FileConfigUtils {

    /**
     * A call made on the main thread runs immediately and returns the target's result. A call from
     * any other thread is posted to the main handler and returns null at once, so methods with a
     * return value only give a result when called from the main thread.
     */
    public static <T> T createMainThreadProxy(final Class<T> clazz, final T target) {
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz},
                new InvocationHandler() {
                    // Handler bound to the main looper, created once per proxy instance.
                    Handler handler = new Handler(Looper.getMainLooper());

                    @Override
                    public Object invoke(Object proxy, final Method method, final Object[] args)
                            throws Throwable {
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            return PrivacyInterfaceReplacerHookSeed.hookInvoke(method, target, args);
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        PrivacyInterfaceReplacerHookSeed.hookInvoke(method, target, args);
                                    } catch (InvocationTargetException e) {
                                        // In the posted case, runtime exceptions from the target
                                        // are rethrown on the main thread. Checked exceptions are
                                        // dropped.
                                        if(e.getTargetException() instanceof RuntimeException){
                                            throw (RuntimeException)e.getTargetException();
                                        }
                                    }catch (Exception e){
                                        // should not happened
                                    }
                                }

                            });
                        }
                        return null;
                    }
                });
    }

    /**
     * 获取存储配置文件本地的路径
     * @param context
     * @param dirName files目录下创建一个存当前文件配置本地的文件夹
     * @param fileName 存当前文件配置文件夹下创建json文件
     * @return
     */
    public static File getConfigFile(Context context, String dirName, String fileName){
        File configFile = null;

        // Returns null if the context is null or any step throws. An existing file is reused as it
        // is, so its current content is kept.
        try {
            File baseDir = context.getFilesDir();
            File dir = new File(baseDir, dirName);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            configFile = ensureFile(dir, fileName);
        }catch (Exception e){
             e.printStackTrace();
        }

        return configFile;
    }

    /**
     * The file is only created when missing. setReadable(true, false) grants read access to all
     * users, not just the owner. The File object is returned even if createNewFile failed.
     */
    private static File ensureFile(File dir, String fileName) {
        if (dir == null || fileName == null) {
            return null;
        }
        File dstFile = null;
        try {
            dstFile = new File(dir, fileName);
            if (!dstFile.exists()) {
                dstFile.createNewFile();
                dstFile.setReadable(true, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dstFile;
    }

    /**
     * 存储配置文件到本地
     * @param src
     * @param dst
     */
    public static void copyFile(File src, File dst){
        // Copies in chunks of up to 8192 bytes, emitting after each chunk so memory stays bounded.
        // Okio.sink truncates dst first. Errors are printed, and the final log line runs either
        // way.
        Source source = null;
        Sink sink = null;
        try {
            source = Okio.source(src);
            BufferedSource bufferedSource = Okio.buffer(source);

            sink = Okio.sink(dst);
            BufferedSink buffer = Okio.buffer(sink);
            // read and write file
            while (!bufferedSource.exhausted()){
                bufferedSource.read(buffer.buffer(), 8192);
                buffer.emit();
            }
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            try {
                // Source and sink are closed in separate try blocks, so a failure closing one
                // still closes the other. Closing the sink also flushes it.
                if (source != null) source.close();
            } catch (Exception ignored) {
            }
            try {
                if (sink != null) sink.close();
            } catch (Exception ignored) {
            }
        }
        FileConfigLogger.logInfo("FileConfigUtils copyFile from" + src.getAbsolutePath()
                + " to " + dst.getAbsolutePath());
    }

    /**
     * header header 的key 大小写是通用的
     */
    private static Headers headers;

    /**
     * The static base is built once from Foundation app and device info on the first call, so
     * values such as networkType are those of that moment. Each later call copies it and sets or
     * removes deviceId, bizCityId and token. For example, a call with token "t" followed by one
     * with an empty token leaves no token header. An empty appKey keeps whatever appKey an earlier
     * call set.
     */
    public static Headers buildHeaders(String userId, String cityId, String token, String appKey) {
        if (headers == null) {
            headers = new Headers.Builder()
                    .add("appId", Foundation.getWPFApplication().getPackageName())
                    .add("appVersion", Foundation.getWPFApplication().getVersionName())
                    .add("brand", Foundation.getWPFDevice().getBrand())
                    .add("model", Foundation.getWPFDevice().getModel())
                    .add("networkType", Foundation.isEmpty(Foundation.getWPFNetWork().getNetType()) ? "unknown" : Foundation.getWPFNetWork().getNetType())
                    .add("osVersion", Foundation.getWPFDevice().getOSVersion())
                    .add("platform", Platform.ANDROID.getPlatform())
                    .build();
        }
        if (!TextUtils.isEmpty(userId)) {
            headers = headers.newBuilder().set("deviceId", userId).build();
        } else {
            headers = headers.newBuilder().removeAll("deviceId").build();
        }
        if (!TextUtils.isEmpty(cityId)) {
            headers = headers.newBuilder().set("bizCityId", cityId).build();
        } else {
            headers = headers.newBuilder().removeAll("bizCityId").build();
        }
        if (!TextUtils.isEmpty(token)) {
            headers = headers.newBuilder().set("token", token).build();
        } else {
            headers = headers.newBuilder().removeAll("token").build();
        }
        if (!TextUtils.isEmpty(appKey)) {
            headers = headers.newBuilder().set("appKey", appKey).build();
        }
        // only header names are logged, values may contain credentials
        FileConfigLogger.logInfo("request headers: " + headers.names());
        return headers;
    }

    private static DigestVerifyHandler digestVerifyHandler;

    /**
     * Created on first use and then reused for every later call.
     */
    public static DigestVerifyHandler getDigestVerifyHandler() {
        if (digestVerifyHandler == null) {
            digestVerifyHandler = new DigestVerifyHandler("md5");
        }
        return digestVerifyHandler;
    }
}
