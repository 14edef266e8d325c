/*
 * Shows a number-protection confirmation dialog before dialling, or dials at once, for a given
 * Activity. getPhoneAndShowNumSecurityDialog returns one cached instance per Activity from a
 * static map. showNumSecurityDialog then picks the direct or confirmed path from the
 * SecurityPhoneWrap. The confirmed path formats the number as three dash-separated groups, checks
 * it against a pattern, strips the dashes and dials through PhoneManager. A failed dial shows the
 * no-SIM string resource as a toast.
 */
package com.wellaria.zenverex.im.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.bean.SecurityPhoneWrap;
import com.wellaria.zenverex.im.ui.dialog.TwoButtonDialog;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * im里面拨打电话的dialog封装
 */
public class ImCallPhoneDialogUtil {
    /**
     * Created on first lookup. An entry keeps its Activity referenced until remove is called with
     * that same Activity.
     */
    static Map<Activity, ImCallPhoneDialogUtil> imCallPhoneDialogUtilMap;
    private TwoButtonDialog numSecurityDialog;
    private View rootView;
    private Activity mContext;

    long lastCall;
    private ImCallPhoneDialogUtil(Activity context) {
        mContext = context;
    }

    public static void remove(Activity activity) {
        if (imCallPhoneDialogUtilMap != null) {
            imCallPhoneDialogUtilMap.remove(activity);
        }
    }

    public static ImCallPhoneDialogUtil getPhoneAndShowNumSecurityDialog(Activity activity) {
        if (imCallPhoneDialogUtilMap == null) {
            imCallPhoneDialogUtilMap = new HashMap<>(2);
        }
        ImCallPhoneDialogUtil mine = imCallPhoneDialogUtilMap.get(activity);
        if (mine == null) {
            mine = new ImCallPhoneDialogUtil(activity);
            imCallPhoneDialogUtilMap.put(activity, mine);
        }
        return mine;
    }


    public void showNumSecurityDialog(SecurityPhoneWrap securityPhoneWrap) {
        if (securityPhoneWrap == null) {
            return;
        }
        // A direct call skips both the dialog and the format check, so the number goes to
        // PhoneManager exactly as given.
        if (securityPhoneWrap.isCallDirect()) {
            callPhone(securityPhoneWrap.getToCallPhone());
        } else {
            showNumSecurityDialog(securityPhoneWrap.getToCallPhone(), securityPhoneWrap.getMyPhone());
        }
    }

    /**
     * 号码保护确认dialog
     */
    private void showNumSecurityDialog(String phone, String myPhone) {

        // The dialog object is reused across calls, but its content view is replaced with a
        // freshly inflated layout and its listener re-bound each time, so both reflect the latest
        // phone and myPhone.
        if (numSecurityDialog == null) {
            numSecurityDialog = new TwoButtonDialog(mContext, "", "立即呼叫", "取消");
        }
        numSecurityDialog.removeContentView();
        rootView = LayoutInflater.from(mContext).inflate(R.layout.im_dialog_numsecurity, null);
        numSecurityDialog.addContentView(rootView);

        numSecurityDialog.setDialogItemClickListener(new TwoButtonDialog.DialogItemListener() {
            @Override
            public void ok() {


                String num = separatePhoneNum(phone);
                boolean judgeResult = judgePhone(num);
                // The dialog is dismissed before the result is acted on, so it closes whether the
                // number passes or fails.
                numSecurityDialog.dismiss();
                if (!judgeResult) {
                    HllSafeToast.showToast(mContext, "电话号码格式错误", Toast.LENGTH_SHORT);
                    return;
                }
                // Example: "13812345678" becomes "138-1234-5678", matches the pattern and is
                // dialled as "13812345678" again. A ten-digit number is left unseparated, fails
                // the match and only shows the format-error toast.
                callPhone(cleanSeparateSymbol(num));

            }

            @Override
            public void cancel() {
                numSecurityDialog.dismiss();
            }
        });

        numSecurityDialog.setCanceledOnTouchOutside(false);
        setPhoneText(myPhone, rootView);
        numSecurityDialog.show();
    }

    /**
     * 设置本机号码文本
     */
    private void setPhoneText(String text, View contentView) {
        TextView localPhoneText = contentView.findViewById(R.id.localnumber);
        text = separatePhoneNum(text);
        localPhoneText.setText(text);
    }

    /**
     * 分隔电话号码
     */
    private String separatePhoneNum(String num) {
        // Only input of exactly eleven characters is split 3-4-4; null or any other length comes
        // back unchanged.
        if (num == null || num.length() != 11) {
            return num;
        }
        return num.substring(0, 3) + "-" + num.substring(3, 7) + "-" + num.substring(7);
    }

    /**
     * 清除分隔符
     */
    private String cleanSeparateSymbol(String phoneNum) {
        return phoneNum.replaceAll("-", "");
    }

    //电话号码判断，1开头的三段式号码
    private boolean judgePhone(String num) {
        // Group lengths are ranges (1 to 3, 0 to 4, 0 to 4 characters), so any 3-4-4 split
        // starting with 1 passes, while input lacking both dashes is rejected.
        Pattern pattern = Pattern.compile("^[1][0-9]{0,2}-[0-9]{0,4}-[0-9]{0,4}$");
        Matcher matcher = pattern.matcher(num);
        return matcher.matches();
    }

    /**
     * Does nothing for a dialog that was never created.
     */
    public void dismissDialog() {
        if (numSecurityDialog != null) {
            numSecurityDialog.dismiss();
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }


    public void startCall(String phone) {
        boolean callResult = PhoneManager.getInstance().dial(phone);
        //拨号失败，则提示
        if (!callResult) {
            String toastContent = mContext.getResources().getString(R.string.no_sim);
            CustomToast.makeShow(mContext, toastContent, 1);
        }
    }

    Disposable disposable;

    public void callPhone(String phone) {
        doCallPhone(phone);
    }

    private void doCallPhone(String phone) {
        boolean phoneStatus = PhoneManager.getInstance().dial(phone);
        if (!phoneStatus) {
            String toastContent = mContext.getResources().getString(R.string.no_sim);
            CustomToast.makeShow(mContext, toastContent, 1);
        }
    }



    private void showLoading() {

    }

    private void dismissLoading() {

    }
}
