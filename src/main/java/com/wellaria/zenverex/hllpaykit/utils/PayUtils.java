/*
 * Groups the payment kit's static helpers: display amounts derived from the order data and balance
 * held by DataServer, classification of channel ids and cashier statuses, launching the IWXAPI and
 * HllCmbActivity payment flows, app version lookup, network event reporting and host selection by
 * environment. Amounts are kept in fen and divided by 100 only for display, where whole results
 * print without a decimal part. The IWXAPI request can run on a background executor, while the
 * other flow returns its result to the calling Activity. The singleton instance only holds an
 * application context.
 */
package com.wellaria.zenverex.hllpaykit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.wellaria.zenverex.cmbpay.HllCmbActivity;
import com.wellaria.zenverex.hllpaykit.HllPayHelper;
import com.wellaria.zenverex.hllpaykit.entity.AndroidPayEnum;
import com.wellaria.zenverex.hllpaykit.entity.CmbResultEntity;
import com.wellaria.zenverex.hllpaykit.entity.PayOptions;
import com.wellaria.zenverex.hllpaykit.entity.WeChatResultEntity;
import com.wellaria.zenverex.hllpaykit.kit.DataServer;
import com.wellaria.zenverex.hllpaykit.observer.CheckCounterObservable;
import com.wellaria.zenverex.hllpaykit.observer.HllPayInfo;
import com.wellaria.zenverex.hllwechatpay.WXPayInfo;
import com.wellaria.zenverex.hllwechatpay.WechatPay;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.HashMap;
import java.util.Map;

public class PayUtils {

    /**
     * Set from outside; when null, channel 424 falls back to the name passed to getThirdPayName.
     */
    public static AndroidPayEnum androidPayEnum;

    private static PayUtils mPayUtils;

    private Context mContext;

    private PayUtils(Context context) {
        mContext = context;
    }

    /**
     * Stores the application context, so the singleton never pins an Activity; only the first
     * call's context is used and later arguments are ignored.
     */
    public static PayUtils getInstance(Context context) {
        if (mPayUtils == null) {
            synchronized (PayUtils.class) {
                if (mPayUtils == null) {
                    mPayUtils = new PayUtils(context.getApplicationContext());
                }
            }
        }
        return mPayUtils;
    }


    /**
     * Reads the order amount in fen as a float; with no order info it returns 0, and an
     * unparseable amount string throws out of here.
     */
    public static float getPayMoney() {
        PayOptions.DataBean.OrderInfoBean infoBean = DataServer.getOrderInfoBean();
        if (infoBean != null) {
            return Float.parseFloat(infoBean.getAmount_fen());
        }
        return 0;
    }

    /**
     * 获取组合支付支付时所需的第三方支付的支付金额
     * @return
     */
    public static String getCombineMoney() {
        float money = getPayMoney();
        // The balance, also in fen, is subtracted before the division: amount 1250 and balance 250
        // give 1000, then 10.0, returned as "10". A balance above the amount gives a negative
        // result, e.g. 500 − 800 returns "-3".
        money -= DataServer.getBalance();
        money = money / 100;
        // Math.round returns an int, so this holds only for whole amounts: 10.0 prints as "10",
        // while 12.34 keeps its decimals.
        if (Math.round(money) == money) {
            return "" + Math.round(money);
        } else {
            return "" + money;
        }
    }


    /**
     * 获取总金额
     * @return
     */
    public static String getFormatMoney() {
        float money = getPayMoney();
        money = money / 100;
        if (Math.round(money) == money) {
            return "" + Math.round(money);
        } else {
            return "" + money;
        }
    }

    public static String getThirdPayName(int payChannel, String name) {
        // 424 渠道的名称取自 androidPayEnum
        if (payChannel == 424) {
            if (androidPayEnum != null) {
                return androidPayEnum.getName();
            }
        }
        return name;
    }


    /**
     * 获取余额
     * @return
     */
    public static String getFormatBalance(float balance) {
        // Same fen-to-display rule as getFormatMoney: 5000 becomes "50" and 5050 becomes "50.5".
        balance = balance / 100;
        if (Math.round(balance) == balance) {
            return "" + Math.round(balance);
        } else {
            return "" + balance;
        }
    }

    /**
     * 请求微信支付
     *
     * @param wechatDataBean
     */
    public static void requestWxPay(final IWXAPI api, final Context context, final WeChatResultEntity.DataBean wechatDataBean) {

        if (wechatDataBean == null) {
            return;
        }

        // With the optimize flag on, the send runs on the host's executor or, if none is set, on
        // the kit's CPU pool, so this method returns before the request is sent; otherwise it runs
        // on the calling thread.
        if (HllPayHelper.sIsEnablePayOptimize) {
            if (HllPayHelper.sExecutor != null) {
                HllPayHelper.sExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        handleWxPay(api, wechatDataBean);
                    }
                });
            } else {
                PayCpuThreadPool.getInstance().getThreadPoolExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        handleWxPay(api, wechatDataBean);
                    }
                });
            }
        } else {
            LogUtil.d(HllPayHelper.wxchatMainThread);
            handleWxPay(api, wechatDataBean);
        }
    }

    private static void handleWxPay(final IWXAPI api, final WeChatResultEntity.DataBean wechatDataBean) {
        // Registers the app id from the server response before sending, then copies the prepay
        // fields into WXPayInfo; app id and partner id travel as separate arguments to
        // sendPayRequest.
        api.registerApp(wechatDataBean.getApp_id());

        WXPayInfo wxPayInfo = new WXPayInfo();
        wxPayInfo.setPrepayId(wechatDataBean.getPrepay_id());
        wxPayInfo.setNonceStr(wechatDataBean.getNonce_str());
        wxPayInfo.setTimeStamp(wechatDataBean.getTime_stamp());
        wxPayInfo.setPackageValue(wechatDataBean.getPackageX());
        wxPayInfo.setSign(wechatDataBean.getSign());

        LogUtil.d("start wxPay");

        WechatPay.sendPayRequest(api, wxPayInfo, wechatDataBean.getApp_id(), wechatDataBean.getPartner_id());
    }

    /**
     * 请求招行支付
     *
     * @param activity
     * @param cmbDataBean
     */
    public static void requestCMBPay(Activity activity, CmbResultEntity.DataBean cmbDataBean) {
        if (cmbDataBean == null) {
            return;
        }

        // 启动HllCmbActivity
        Intent requestIntent = new Intent(activity, HllCmbActivity.class);
        // Each response field goes under its own string extra key for the launched activity.
        requestIntent.putExtra("cmbappid", cmbDataBean.getApp_id());
        requestIntent.putExtra("requestdata", cmbDataBean.getRequestData());
        requestIntent.putExtra("cmbjumpappurl", cmbDataBean.getMCMBJumpUrl());
        requestIntent.putExtra("cmbh5url", cmbDataBean.getMH5Url());
        requestIntent.putExtra("cmethood", cmbDataBean.getMethod());
        LogUtil.d("start CMBPay");
        // The outcome comes back to this activity's onActivityResult with request code 300, so the
        // handler there must match that code.
        activity.startActivityForResult(requestIntent, 300);
    }

    /**
     * 判断当前支付渠道是否是余额支付
     *
     * @return
     */
    public static boolean isBalancePayType(PayOptions.DataBean.PayCashierBean currentPayCashierBean) {
        if (currentPayCashierBean == null) {
            return false;
        }
        int payChannelId = currentPayCashierBean.getPay_channel_id();
        return isBalancePayType(payChannelId);
    }

    /**
     * Fixed list of channel ids counted as balance; isBalanceExclude1401 is the same list without
     * 1401, so keep the two in step when ids change.
     */
    public static boolean isBalancePayType(int payChannelId) {
        return payChannelId == 301 || payChannelId == 302
                || payChannelId == 304 || payChannelId == 303
                || payChannelId == 305 || payChannelId == 501 ||
                payChannelId == 502 || payChannelId == 1401 ||
                payChannelId == 701;
    }

    public static boolean isBalanceExclude1401(int payChannelId){
        return payChannelId == 301 || payChannelId == 302
                || payChannelId == 304 || payChannelId == 303
                || payChannelId == 305 || payChannelId == 501 ||
                payChannelId == 502 || payChannelId == 701;
    }

    /**
     * 判断当前支付渠道是否是可展开
     *
     * @return
     */
    public static boolean isUnFoldPayType(PayOptions.DataBean.PayCashierBean currentPayCashierBean) {
        if (currentPayCashierBean == null) {
            return false;
        }
        // The status sets overlap: 1 passes all three checks, 11 passes this one and
        // isUsablePayType but fails isShowBalanceAndAccountPeriod, and 4 passes only that last
        // one. A null bean is false in every check.
        return currentPayCashierBean.getStatus() == 1 ||
                currentPayCashierBean.getStatus() == 3 ||
                currentPayCashierBean.getStatus() == 11 ||
                currentPayCashierBean.getStatus() == 13;
    }

    /**
     * 支付方式是否可用
     *
     * @return
     */
    public static boolean isUsablePayType(PayOptions.DataBean.PayCashierBean currentPayCashierBean) {
        if (currentPayCashierBean == null) {
            return false;
        }
        return currentPayCashierBean.getStatus() == 1 ||
                currentPayCashierBean.getStatus() == 2 ||
                currentPayCashierBean.getStatus() == 11 ||
                currentPayCashierBean.getStatus() == 12;
    }

    /**
     * 判断弹框中是否显示余额和账期
     *
     * @return
     */
    public static boolean isShowBalanceAndAccountPeriod(PayOptions.DataBean.PayCashierBean currentPayCashierBean) {
        if (currentPayCashierBean == null) {
            return false;
        }
        return currentPayCashierBean.getStatus() == 1 ||
                currentPayCashierBean.getStatus() == 2 ||
                currentPayCashierBean.getStatus() == 3 ||
                currentPayCashierBean.getStatus() == 4;
    }

    /**
     * 获取版本号
     *
     * @param context
     * @return 当前应用的版本号
     */
    public static int getPackageCode(Context context) {
        PackageManager manager = context.getPackageManager();
        int code = 0;
        try {
            // On NameNotFoundException the code stays 0 and the stack trace is printed.
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }


    /**
     * 获取版本名
     *
     * @param context
     * @return 当前应用的版本名
     */
    public static String getPackageName(Context context) {
        // Returns the version name, not the package name, or an empty string if the lookup fails.
        PackageManager manager = context.getPackageManager();
        String name = "";
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            name = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * 获取公共参数
     *
     * @param context
     * @return 公共参数数据
     */
    public static Map<String, String> getCommonParams(Context context) {
        Map<String, String> map = new HashMap<>();
        // The only common parameter is the version name under appVersion.
        map.put("appVersion", getPackageName(context));
        return map;
    }

    public static void reportNetworkSuccess(String url, String tag) {
        reportNetwork(url, 0, "success", tag);
    }

    public static void reportNetwork(String url, int code, String msg, String tag) {
        HashMap<String, Object> map = new HashMap<>(4);
        map.put("url", url);
        // The code is stored as a string and the tag under the token key. Success reports from
        // reportNetworkSuccess carry code 0 and msg "success", and they go out under the same
        // pay_sdk_net_error event as failures.
        map.put("code", String.valueOf(code));
        map.put("msg", msg);
        map.put("token", tag);

        CheckCounterObservable.getInstance().setData(HllPayInfo.createType7("pay_sdk_net_error", map));
    }


    public static String obtainPayName(PayOptions.DataBean.PayCashierBean bean1, PayOptions.DataBean.PayCashierBean bean2) {
        String payName = "未知";
        // Both beans give "name1+name2", one bean gives its own name, and none leaves the "未知"
        // placeholder; channel 424 names pass through getThirdPayName like any other.
        if (bean1 != null && bean2 != null) {
            payName = getThirdPayName(bean1.getPay_channel_id(), bean1.getPay_name()) + "+" + getThirdPayName(bean2.getPay_channel_id(), bean2.getPay_name());
        } else if (bean1 == null && bean2 == null) {
            payName = "未知";
        } else if (bean1 == null) {
            payName = getThirdPayName(bean2.getPay_channel_id(), bean2.getPay_name());
        } else {
            payName = getThirdPayName(bean1.getPay_channel_id(), bean1.getPay_name());
        }
        return payName;
    }

    /**
     * 根据环境获取对应的host
     *
     * @param env 环境：1 pre，2 stg，3 dev，5 gra，其余返回线上
     * @return
     */
    public static String getHostUrl(int env) {
        String hostUrl;
        // Env 4 and any unlisted value, including 0 and negatives, fall to the default host.
        switch (env) {
            case 1:
                hostUrl = "https://cashier-core-pre.pay.example";
                break;
            case 2:
                hostUrl = "https://cashier-core-stg.pay.example";
                break;
            case 3:
                hostUrl = "https://cashier-core-dev.pay.example";
                break;
            case 5:
                hostUrl = "https://cashier-core-gra.pay.example";
                break;
            default:
                hostUrl = "https://cashier-core.pay.example";
                break;
        }
        return hostUrl;
    }
}
