/*
 * Keeps a bounded, timestamped log of lifecycle events for activities and, for FragmentActivity
 * hosts, their fragments, and tracks which page resumed last. The app's foreground state comes
 * from ProcessLifecycleOwner, and each start or stop of the process is passed to registered
 * WPFLifecycleCallback listeners as onState(true) or onState(false). Foundation.realInit creates
 * one instance and registers it on the Application. Every event, including custom ones from
 * addPageNameAndStatus, flows through saveActivityStatus into the activityStatus deque, which
 * formatActivityStatusToString joins for output.
 */
package com.ellenia.wp.foundation.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.ellenia.wp.foundation.Foundation;
import com.ellenia.wp.foundation.application.callback.WPFLifecycleCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Description: 监听Activity创建和销毁的状态
 */
public class WPFActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {
  /**
   * Created on the first registerLifecycleCallback; the copy-on-write list lets notification loops
   * run while listeners are added or removed. Adding the same callback twice makes it notified
   * twice, and unRegister removes only the first occurrence.
   */
  private CopyOnWriteArrayList<WPFLifecycleCallback> callbackList = null;
  private boolean isAppForeground;
  /**
   * Set to the full class name of a resumed activity, but onFragmentResumed overwrites it with the
   * fragment's simple class name, so it holds whichever page resumed last in either form.
   */
  private String currentActivityName = "";
  private String currentActivitySimpleName = "";
  
  public String getCurrentActivityName() {
    return currentActivityName;
  }
  
  public String getCurrentActivitySimpleName() {
    return currentActivitySimpleName;
  }
  
  public boolean isAppForeground() {
    return isAppForeground;
  }
  
  private MyFragmentLifecycleCallback fragmentLifecycleCallback;
  /**
   * The formatter and the shared Date are reused for every entry; the Date is reset to the current
   * time before each format, so its construction time is never used.
   */
  private final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
  private final Date date = new Date(System.currentTimeMillis());
  /**
   * Cap on stored entries: when an add makes the size 61, the oldest entry is removed, keeping the
   * 60 newest.
   */
  private final int MAX_LRU_ACTIVITY_STATUS_NUM = 60;
  private final ConcurrentLinkedDeque<String> activityStatus = new ConcurrentLinkedDeque<>();
  
  public WPFActivityLifecycleCallback() {
    setAppLifecycleObserver();
  }
  
  //监听app前后台切换
  private void setAppLifecycleObserver() {
    // Listener list is still null while the constructor runs, so events delivered here only update
    // the flag; listeners registered later are not told the current state and must read
    // isAppForeground.
    ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleEventObserver() {
      @Override
      public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        //前台
        if (event == Lifecycle.Event.ON_START) {
          isAppForeground = true;
          onForeground();
        } else if (event == Lifecycle.Event.ON_STOP) {//后台
          isAppForeground = false;
          onBackground();
        }
      }
    });
    
    // Reads the process state once after registering so the flag matches the state at construction
    // time.
    Lifecycle.State state = ProcessLifecycleOwner.get().getLifecycle().getCurrentState();
    // Only STARTED or RESUMED counts as foreground here. CREATED, INITIALIZED or DESTROYED gives
    // false.
    if (state == Lifecycle.State.RESUMED || state == Lifecycle.State.STARTED) {
      isAppForeground = true;
      onForeground();
    } else {
      isAppForeground = false;
    }
  }
  
  @Override public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    saveActivityStatus(activity.getClass().getName() + " onActivityCreated");
    // 注册fragment回调
    if (activity instanceof FragmentActivity) {
      // One fragment callback instance is shared by all activities; it is registered with
      // recursive set to true, so child fragments are logged too.
      if (fragmentLifecycleCallback == null) {
        fragmentLifecycleCallback = new MyFragmentLifecycleCallback();
      }
      ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(fragmentLifecycleCallback, true);
    }
  }
  
  @Override public void onActivityStarted(@NonNull Activity activity) {
    saveActivityStatus(activity.getClass().getName() + " onActivityStarted");
  }
  
  @Override public void onActivityResumed(@NonNull Activity activity) {
    saveActivityStatus(activity.getClass().getName() + " onActivityResumed");
    // Both names are updated only on resume, so during a transition they still name the previous
    // page until the next one resumes.
    this.currentActivityName = activity.getClass().getName();
    this.currentActivitySimpleName = activity.getClass().getSimpleName();
  }
  
  @Override public void onActivityPaused(@NonNull Activity activity) {
    saveActivityStatus(activity.getClass().getName() + " onActivityPaused");
  }
  
  @Override public void onActivityStopped(@NonNull Activity activity) {
    saveActivityStatus(activity.getClass().getName() + " onActivityStopped");
  }
  
  @Override
  public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    saveActivityStatus(activity.getClass().getName() + " onActivitySaveInstanceState");
  }
  
  @Override public void onActivityDestroyed(@NonNull Activity activity) {
    saveActivityStatus(activity.getClass().getName() + " onActivityDestroyed");
    //取消fragment回调
    try {
      // The shared fragment callback is unregistered from this activity's manager but the field is
      // kept for reuse by the next activity; any exception is only logged.
      if (activity instanceof FragmentActivity && fragmentLifecycleCallback != null) {
        ((FragmentActivity) activity).getSupportFragmentManager()
            .unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallback);
      }
    } catch (Exception e) {
      Foundation.getLog().e("Foundation",
          "unregisterFragmentLifecycleCallbacks() exp :" + e);
    }
  }
  
  private void saveActivityStatus(String msg) {
    //LRU
    if (activityStatus != null) {
      // Each entry reads "<yyyy-MM-dd HH:mm:ss> <name> <event>", for example a timestamp followed
      // by "MainActivity onActivityResumed" with the activity's full class name.
      date.setTime(System.currentTimeMillis());
      activityStatus.add(formatter.format(date) + " " + msg);
      // Only one entry is removed per add, which is enough because each call adds exactly one.
      if (activityStatus.size() > MAX_LRU_ACTIVITY_STATUS_NUM) {
        activityStatus.removeFirst();
      }
    }
  }
  
  /**
   * Lets callers log their own page events in the same deque; a null or empty page name or message
   * is ignored, otherwise the entry is "pageName msg" with a timestamp.
   */
  public void addPageNameAndStatus(String pageName, String msg) {
    if (!TextUtils.isEmpty(pageName) && !TextUtils.isEmpty(msg)) {
      saveActivityStatus(pageName + " " + msg);
    }
  }
  
  /**
   * Returns the live deque, not a copy, so callers see new entries and any change they make
   * affects the stored log.
   */
  public ConcurrentLinkedDeque<String> getActivityStatus() {
    return activityStatus;
  }
  
  /**
   * Joins the entries oldest first, each followed by a newline; an empty deque yields an empty
   * string. The deque's iterator is weakly consistent, so entries added during the loop may or may
   * not appear.
   */
  public String formatActivityStatusToString() {
    StringBuilder stringBuilder = new StringBuilder();
    
    synchronized (activityStatus) {
      if (activityStatus != null) {
        for (String aActivityStatus : activityStatus) {
          stringBuilder.append(aActivityStatus).append("\n");
        }
      }
    }
    
    return stringBuilder.toString();
  }
  
  /**
   * Listeners are called in registration order on the thread that delivers the process lifecycle
   * event.
   */
  private void onForeground() {
    if (callbackList == null) {
      return;
    }
    for (WPFLifecycleCallback callback : callbackList) {
      callback.onState(true);
    }
  }
  
  private void onBackground() {
    if (callbackList == null) {
      return;
    }
    for (WPFLifecycleCallback callback : callbackList) {
      callback.onState(false);
    }
  }
  
  /**
   * The list is created lazily here and never set back to null, so unregistering the last listener
   * leaves an empty list.
   */
  public void registerLifecycleCallback(WPFLifecycleCallback callback) {
    if (callbackList == null) {
      callbackList = new CopyOnWriteArrayList<>();
    }
    callbackList.add(callback);
  }
  
  public void unRegisterLifecycleCallback(WPFLifecycleCallback callback) {
    if (callbackList == null) {
      return;
    }
    callbackList.remove(callback);
  }
  
  /**
   * Inner class so it can write the outer instance's currentActivityName and deque; each override
   * calls super and then logs the fragment's full class name with the event.
   */
  private class MyFragmentLifecycleCallback extends FragmentManager.FragmentLifecycleCallbacks {
    
    @Override
    public void onFragmentActivityCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @Nullable Bundle savedInstanceState) {
      super.onFragmentActivityCreated(fm, f, savedInstanceState);
      saveActivityStatus(getFragmentName(f) + " onFragmentActivityCreated");
    }
    
    @Override
    public void onFragmentAttached(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Context context) {
      super.onFragmentAttached(fm, f, context);
      saveActivityStatus(getFragmentName(f) + " onFragmentAttached");
    }
    
    @Override
    public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @Nullable Bundle savedInstanceState) {
      super.onFragmentCreated(fm, f, savedInstanceState);
      saveActivityStatus(getFragmentName(f) + " onFragmentCreated");
    }
    
    @Override
    public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
      super.onFragmentDestroyed(fm, f);
      saveActivityStatus(getFragmentName(f) + " onFragmentDestroyed");
    }
    
    @Override
    public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
      super.onFragmentResumed(fm, f);
      // Uses the simple class name, unlike the full name that onActivityResumed stores in the same
      // field.
      currentActivityName = f.getClass().getSimpleName();
      
      saveActivityStatus(getFragmentName(f) + " onFragmentResumed");
    }
    
    @Override
    public void onFragmentSaveInstanceState(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Bundle outState) {
      super.onFragmentSaveInstanceState(fm, f, outState);
      saveActivityStatus(getFragmentName(f) + " onFragmentSaveInstanceState");
    }
    
    @Override
    public void onFragmentStarted(@NonNull FragmentManager fm, @NonNull Fragment f) {
      super.onFragmentStarted(fm, f);
      saveActivityStatus(getFragmentName(f) + " onFragmentStarted");
    }
    
    @Override
    public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState) {
      super.onFragmentViewCreated(fm, f, v, savedInstanceState);
      saveActivityStatus(getFragmentName(f) + " onFragmentViewCreated");
    }
    
    @Override
    public void onFragmentViewDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
      super.onFragmentViewDestroyed(fm, f);
      saveActivityStatus(getFragmentName(f) + " onFragmentViewDestroyed");
    }
    
    @Override
    public void onFragmentPaused(@NonNull FragmentManager fm, @NonNull Fragment f) {
      super.onFragmentPaused(fm, f);
      saveActivityStatus(getFragmentName(f) + " onFragmentPaused");
    }
    
    @Override
    public void onFragmentStopped(@NonNull FragmentManager fm, @NonNull Fragment f) {
      super.onFragmentStopped(fm, f);
      saveActivityStatus(getFragmentName(f) + " onFragmentStopped");
    }
    
    @Override
    public void onFragmentDetached(@NonNull FragmentManager fm, @NonNull Fragment f) {
      super.onFragmentDetached(fm, f);
      saveActivityStatus(getFragmentName(f) + " onFragmentDetached");
    }
  }
  
  /**
   * A null fragment yields an empty name, so the entry still records the event.
   */
  private String getFragmentName(Fragment fragment) {
    if (fragment == null) {
      return "";
    }
    return fragment.getClass().getName();
  }
}
