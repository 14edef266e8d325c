package cn.zenverex.wp.ferrari.workflow;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.zenverex.wp.ferrari.Project;

/** Gives the start-up projects; null means the stage has none. */
public interface IWorkFlow {
    Project onUiTaskRegister(Activity activity);

    Project onKeyTaskRegister(Application application);

    Project onNormalTaskRegister(Context application);

    Project onIdleTaskRegister(Activity application);
}
