package com.wellaria.zenverex.im.tuikit.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.wellaria.zenverex.im.HllChatHelper;
import com.wellaria.zenverex.im.bean.remotebean.response.AccountInfo;
import com.wellaria.zenverex.im.ui.dialog.HorizonPositiveAndNeagtiveDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Checks a text before it is sent: when the config turns the phone check on, a mobile number in it
 * (other than the other side's own) is sent only after the user confirms. The callback gets true
 * when the text must not be sent.
 */
public class MsgContentChecker {
    private static final Pattern MOBILE = Pattern.compile("(?<!\\d)1[3-9]\\d{9}(?!\\d)");
    private static final MsgContentChecker INSTANCE = new MsgContentChecker();

    private AccountInfo toChatAccountInfo;

    public static MsgContentChecker getInstance() {
        return INSTANCE;
    }

    public void setToChatAccountInfo(AccountInfo accountInfo) {
        toChatAccountInfo = accountInfo;
    }

    public void checkPhone(Activity activity, String text, Callback callback) {
        boolean check = HllChatHelper.get().getConfig() != null && HllChatHelper.get().getConfig().enablePhoneCheck();
        if (!check || !hasOtherPhone(text) || activity == null || activity.isFinishing()) {
            callback.onChecked(false);
            return;
        }
        HorizonPositiveAndNeagtiveDialog dialog = new HorizonPositiveAndNeagtiveDialog(activity, "消息中含有手机号，确定发送吗?", "取消", "发送");
        dialog.setDialogItemClickListener(new HorizonPositiveAndNeagtiveDialog.DialogItemListener() {
            @Override
            public void onLeftClick() {
                dialog.dismiss();
                callback.onChecked(true);
            }

            @Override
            public void onRightClick() {
                dialog.dismiss();
                callback.onChecked(false);
            }
        });
        dialog.show();
    }

    private boolean hasOtherPhone(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        String otherPhone = toChatAccountInfo == null ? null : toChatAccountInfo.getPhone();
        Matcher matcher = MOBILE.matcher(text);
        while (matcher.find()) {
            if (!matcher.group().equals(otherPhone)) {
                return true;
            }
        }
        return false;
    }

    public interface Callback {
        /**
         * stop is true when the text must not be sent.
         */
        void onChecked(boolean stop);
    }
}
