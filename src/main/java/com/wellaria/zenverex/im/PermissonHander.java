/*
 * Forwards permission requests and permission checks to a callback that the host installs in a
 * static field. It also supplies the explanation strings passed along with requests. Each explain
 * method reads appType from the HllChatHelper config. The values "la_u" and "la_d" get wording
 * that names the chat peer, and any other value, including null, gets generic wording. The save,
 * send-image and photo-with-audio methods return two entries, and the audio and photo-only methods
 * return one.
 */
package com.wellaria.zenverex.im;

import android.app.Activity;

import java.util.Objects;

public class PermissonHander {

    /**
     * Stays null until the host assigns it; while null, requestPermission does nothing and
     * getPermissionResult returns false.
     */
    public static IPermissionCallback iPermissionCallback = null;

    public static void requestPermission(Activity activity, String[] permiss, String[] explain,
                                         Runnable runnable) {
        // Each guard returns silently without running the runnable; permiss itself is not checked
        // and is passed through as given.
        if (iPermissionCallback == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (explain == null) {
            return;
        }
        iPermissionCallback.requestPermission(activity, permiss, explain, runnable);
    }

    /**
     * Without a callback the answer is false even for an empty array; with a callback, a null or
     * empty array counts as granted and returns true.
     */
    public static boolean getPermissionResult(String[] permiss) {
        if (iPermissionCallback == null) {
            return false;
        }
        if (permiss != null && permiss.length != 0) {
            return iPermissionCallback.getPermissionResult(permiss);
        }
        return true;
    }

    public static String[] saveImageExplain(){
        String appType = HllChatHelper.get().getConfig().appType;
        // Objects.equals lets a null appType fall through to the generic branch instead of
        // throwing.
        if (Objects.equals(appType, "la_u")){
            return new String[]{"与司机聊天时保存图片或视频","与司机聊天时保存图片或视频"};
        }else if (Objects.equals(appType, "la_d")){
            return new String[]{"与乘客聊天时保存图片或视频","与乘客聊天时保存图片或视频"};
        }else {
            return new String[]{"IM聊天时保存图片或视频","IM聊天时保存图片或视频"};
        }
    }

    public static String[] sendImageExplain(){
        String appType = HllChatHelper.get().getConfig().appType;
        if (Objects.equals(appType, "la_u")){
            return new String[]{"与司机聊天时发送图片或视频","与司机聊天时发送图片或视频"};
        }else if (Objects.equals(appType, "la_d")){
            return new String[]{"与乘客聊天时发送图片或视频","与乘客聊天时发送图片或视频"};
        }else {
            return new String[]{"IM聊天时发送图片或视频","IM聊天时发送图片或视频"};
        }
    }

    /**
     * Returns a single entry, unlike the two-entry image methods.
     */
    public static String[] sendAudioExplain(){
        String appType = HllChatHelper.get().getConfig().appType;
        if (Objects.equals(appType, "la_u")){
            return new String[]{"与司机聊天时发送语音"};
        }else if (Objects.equals(appType, "la_d")){
            return new String[]{"与乘客聊天时发送语音"};
        }else {
            return new String[]{"IM聊天时发送语音"};
        }
    }

    /**
     * The two entries differ: the first covers shooting photos or video, the second recording the
     * video's sound.
     */
    public static String[] takePhotoAndAudioExplain(){
        String appType = HllChatHelper.get().getConfig().appType;
        if (Objects.equals(appType, "la_u")){
            return new String[]{"用于与司机沟通时拍摄照片或录制视频","用于与司机沟通时录制视频声音"};
        }else if (Objects.equals(appType, "la_d")){
            return new String[]{"用于与用户沟通时拍摄照片或录制视频","用于与用户沟通时录制视频声音"};
        }else {
            return new String[]{"IM聊天时拍摄照片或录制视频","IM聊天时录制视频声音"};
        }
    }

    public static String[] takePhotoExplain(){
        String appType = HllChatHelper.get().getConfig().appType;
        if (Objects.equals(appType, "la_u")){
            return new String[]{"用于与司机沟通时拍摄照片或录制视频"};
        }else if (Objects.equals(appType, "la_d")){
            return new String[]{"用于与用户沟通时拍摄照片或录制视频"};
        }else {
            return new String[]{"IM聊天时拍摄照片或录制视频"};
        }
    }



}
