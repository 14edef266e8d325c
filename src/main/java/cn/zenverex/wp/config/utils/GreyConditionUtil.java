/*
 * Decides whether a grey-release rule text applies to the current device and user, reading values
 * from MarsConfigEnv, NetUtil, DeviceUtil and a caller-supplied map. multiCondition splits the
 * text on "&" into terms that must all pass. singleCondition picks one rule per term by the first
 * keyword the term contains, in a fixed order: network, percentage bucket, version comparison,
 * device brand, app code, then named values. Unrecognized terms fail, and exceptions while
 * checking named values give false.
 */
package cn.zenverex.wp.config.utils;

import android.text.TextUtils;

import cn.zenverex.wp.config.core.MarsConfigEnv;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GreyConditionUtil {
    private static final String EQUAL = "==";
    private static final String UNEQUAL = "!=";
    private static final String AND_SYMBOL = "&";
    private static final String NETWORK = "NETWORK";
    private static final String Celluar = "Celluar";
    private static final String PERCENTAGE = "PERCENTAGE";
    private static final String OS_VERSION = "OS_VERSION";
    private static final String APP_VERSION = "APP_VERSION";
    private static final String SDK_VERSION = "SDK_VERSION";
    private static final String APP_CODE = "APP_CODE";
    private static final String OTHER_DEVICE = "other";
    private static final String DEVICE_BRAND = "DEVICE_BRAND";
    private static final String BIZ_CITY = "IN_BIZ_CITY";
    private static final String LOC_CITY = "IN_LOC_CITY";
    private static final String USER_ID = "IN_USER_ID";
    private static final String PUSH_ID = "IN_PUSH_ID";

    public static boolean multiCondition(MarsConfigEnv env, String conditions, HashMap<String, String> conditionsMap) {
        // The first failing part returns false without testing the rest. An empty part, as from
        // "a&&b", fails because no rule accepts it.
        if (conditions.contains(AND_SYMBOL)) {
            String[] strList = conditions.split(AND_SYMBOL);
            for (String str : strList) {
                if (!singleCondition(env, str, conditionsMap)) {
                    return false;
                }
            }
            return true;
        } else {
            return singleCondition(env, conditions, conditionsMap);
        }
    }

    private static boolean singleCondition(MarsConfigEnv env, String conditions, HashMap<String, String> conditionsMap) {
        // A null env or term fails at once. Otherwise the first keyword block that matches decides
        // the result, even when that block returns false.
        if (env == null || conditions == null) {
            return false;
        }

        // A term naming "Celluar" passes, given a context, on any type other than "WIFI",
        // including a null type. Any other network term passes when its text contains the current
        // type string.
        if (conditions.contains(NETWORK)) {
            if (env.getContext() != null && conditions.contains(Celluar) && !"WIFI".equals(NetUtil.getNetType())) {
                return true;
            }
            if (NetUtil.getNetType() != null && conditions.contains(NetUtil.getNetType())) {
                return true;
            }
            return false;
        }

        // Percentage terms place the device in one of 1000 stable buckets and pass when the bucket
        // is at or below the threshold.
        if (conditions.contains(PERCENTAGE)) {
            // This fails only when device id, app version and SDK version are all empty, though
            // only the first two feed the bucket key.
            if (TextUtils.isEmpty(env.getDeviceId()) && TextUtils.isEmpty(env.getAppVersion()) && TextUtils.isEmpty(env.getSdkVersion())) {
                return false;
            }
            // This skips the 10-character keyword plus one separator, so "PERCENTAGE:0.25" yields
            // "0.25". Unparsable text leaves 0, and values above 1 are capped so that every bucket
            // passes.
            String percentString = conditions.substring(11).trim();
            double percentage = 0;
            try {
                percentage = Double.parseDouble(percentString);
            } catch (Exception ignore) {

            }
            if (percentage > 1) {
                percentage = 1;
            }

            // Keying on app version plus device id keeps a device in the same bucket until its app
            // version changes.
            String idKey = env.getAppVersion() + env.getDeviceId();
            int hashCode = idKey.hashCode();
            //为了得到一个在 0~1000 之间的数，先 % 1000，再根据这个数和 percentage * 1000 进行对比
            hashCode = ((hashCode < 0) ? Math.abs(hashCode) : hashCode) % 1000;
            // Example: 0.25 gives 250, so buckets 0 to 250 pass, which is 251 of 1000. A
            // percentage of 0 still admits bucket 0.
            int inPercentage = (int) (percentage * 1000);
            return hashCode <= inPercentage;
        }

        // Version terms take the form key, one separator character, operator, version, as in
        // "APP_VERSION:>=2.3.0". When several keys appear, OS_VERSION is chosen before
        // APP_VERSION, and APP_VERSION before SDK_VERSION.
        if (conditions.contains(OS_VERSION) || conditions.contains(APP_VERSION) || conditions.contains(SDK_VERSION)) {
            String conditionKey = "";
            String compareVersion = "";
            if (conditions.contains(OS_VERSION)) {
                compareVersion = DeviceUtil.getOSVersion();
                conditionKey = OS_VERSION;
            } else if (conditions.contains(APP_VERSION)) {
                compareVersion = letterVFilter(env.getAppVersion());
                conditionKey = APP_VERSION;
            } else if (conditions.contains(SDK_VERSION)) {
                compareVersion = letterVFilter(env.getSdkVersion());
                conditionKey = SDK_VERSION;
            }

            Pattern pattern = Pattern.compile("\\d+");
            Matcher matcher = pattern.matcher(conditions);
            // The term needs at least one digit, or matcher.group throws. The first digit run
            // marks where the version begins, and the key names contain no digits.
            matcher.find();

            String versionStr = conditions.substring(conditions.indexOf(matcher.group(0)));
            // Trace for "APP_VERSION:>=2.3.0": versionStr is "2.3.0" and versionStart is 11 + 1 =
            // 12. match is 19 - 11 - 1 - 5 = 2, so the operator is substring(12, 14) = ">=".
            int versionStart = conditionKey.length() + 1;
            int match = conditions.length() - conditionKey.length() - 1 - versionStr.length();
            // 条件 key 与版本号之间的比较符
            String expectedVersion = conditions.substring(versionStart, versionStart + match).trim();

            return meetCondition(compareVersion, versionStr, expectedVersion);
        }

        if (conditions.contains(DEVICE_BRAND)) {
            // The lowercased term passes when it contains the device brand and holds "==", or
            // lacks the brand and has no "==". For example, "DEVICE_BRAND==branda,brandb" passes
            // on either brand, and "DEVICE_BRAND!=branda" passes on all others. An empty brand is
            // contained in every term, so it passes "==" terms and fails all others.
            String configPhoneToString = conditions.toLowerCase();
            if (TextUtils.isEmpty(configPhoneToString)) return false;
            // brand 直接 contains 就行
            return configPhoneToString.contains(DeviceUtil.getDeviceBrand()) == configPhoneToString.contains(EQUAL);
        }

        if (conditions.contains(APP_CODE)) {
            // Passes when the app id appears anywhere in the term text, so one term can list
            // several ids.
            if (!TextUtils.isEmpty(env.getAppId()) && conditions.contains(env.getAppId())) {
                return true;
            }
            return false;
        }

        // Terms with none of the keywords above are read as named values, such as
        // "IN_USER_ID:==42".
        if (filterSelfDefinedConditionConfig(conditions, env, conditionsMap)) {
            return true;
        }

        return false;
    }

    /*
    过滤自定义条件白名单活黑名单
     */
    private static boolean filterSelfDefinedConditionConfig(String conditions, MarsConfigEnv env, HashMap<String, String> conditionsMap) {
        if (TextUtils.isEmpty(conditions)) return false;
        try {
            conditions = conditions.trim();
            // Splits around the operator into key and value; "IN_LOC_CITY:==cityA" gives
            // "IN_LOC_CITY:" and "cityA". A term without an operator, or with a second one, does
            // not give two parts and fails.
            String[] conditionModelArray = conditions.split("!=|" + EQUAL + "|\\(\\)|!\\(\\)|\\[\\]|!\\[\\]");
            if (conditionModelArray.length == 2 && !TextUtils.isEmpty(conditionModelArray[0])) {
                // The colon separator is dropped from the key before matching.
                conditionModelArray[0] = conditionModelArray[0].replace(":", "");
                if (TextUtils.isEmpty(conditionModelArray[0])) return false;
                if (env != null) {
                    // When env is present, the four built-in keys are matched case-insensitively
                    // and answered from env alone, never from conditionsMap. Any other key must
                    // match a map key exactly.
                    if (LOC_CITY.equalsIgnoreCase(conditionModelArray[0])) {
                        return meetConfigCondition(env.getLocCityName(), conditionModelArray[1], conditions);
                    } else if (BIZ_CITY.equalsIgnoreCase(conditionModelArray[0])) {
                        return meetConfigCondition(env.getBizCityName(), conditionModelArray[1], conditions);
                    } else if (USER_ID.equalsIgnoreCase(conditionModelArray[0])) {
                        return meetConfigCondition(env.getUserId(), conditionModelArray[1], conditions);
                    } else if (PUSH_ID.equalsIgnoreCase(conditionModelArray[0])) {
                        return meetConfigCondition(env.getPushId(), conditionModelArray[1], conditions);
                    }
                }
                // 认为自定义的条件或者 env 中没有对应的参数
                if (conditionsMap != null && conditionsMap.containsKey(conditionModelArray[0])) {
                    return meetConfigCondition(conditionsMap.get(conditionModelArray[0]), conditionModelArray[1], conditions);
                }
            }
        } catch (Exception ignored) {

        }
        return false;
    }

    /*
    处理配置的条件
     */
    private static boolean meetConfigCondition(
            String envValue,
            String compareValue,
            String relation) {
        // The whole term is passed as relation, so the operator is found by searching it. An empty
        // value on either side fails.
        if (TextUtils.isEmpty(envValue) || TextUtils.isEmpty(compareValue) || TextUtils.isEmpty(relation)) {
            return false;
        }
        // Negated forms are tested before their plain forms, because "!()" contains "()" and "![]"
        // contains "[]".
        if (relation.contains("!=")) {
            return !envValue.equals(compareValue);
        }
        if (relation.contains(EQUAL)) {
            return envValue.equals(compareValue);
        }

        if (relation.contains("!()")) {
            return !envValue.contains(compareValue);
        }
        if (relation.contains("()")) {
            return envValue.contains(compareValue);
        }
        // Range terms hold "min,max" and compare as floats with inclusive bounds. With value "15",
        // "10,20" passes "[]" and fails "![]". A range without a comma fails, and a non-numeric
        // value throws NumberFormatException, which the caller turns into false.
        if (relation.contains("[]") || relation.contains("![]")) {
            String[] valueArray = compareValue.split(",");
            if (valueArray.length > 1) {
                float invokeValue = Float.parseFloat(envValue);
                float configMinValue = Float.parseFloat(valueArray[0]);
                float configMaxValue = Float.parseFloat(valueArray[1]);
                if (!relation.contains("![]")) {
                    return invokeValue >= configMinValue && invokeValue <= configMaxValue;
                } else {
                    return invokeValue < configMinValue || invokeValue > configMaxValue;
                }
            }
        }
        return false;
    }

    private static boolean meetCondition(
            String arg0,
            String arg1,
            String compareModel) {
        // "!=" is a plain text comparison and fails when the device value is empty. Other
        // operators go through compareVersion, which yields only 0, 1 or -1.
        if (UNEQUAL.equals(compareModel)) {
            return !TextUtils.isEmpty(arg0) && !arg0.equals(arg1);
        }
        int result = compareVersion(arg0, arg1);
        if (result == 0) {
            return compareModel.equals(EQUAL) || compareModel.equals(">=") || compareModel.equals("<=");
        } else if (result == 1) {
            return compareModel.equals(">") || compareModel.equals(">=");
        } else {
            return compareModel.equals("<") || compareModel.equals("<=");
        }
    }

    /**
     * 比较版本号的大小，前者大则返回一个正数，后者大返回一个负数，相等则返回0
     *
     * @param arg0 版本
     * @param arg1 版本
     * @return 0 表示相等
     * 正数 表示 arg0 > arg1
     * 负数 表示 arg0 < arg1
     */
    private static int compareVersion(String arg0, String arg1) {
        if (arg0.equals(arg1)) {
            return 0;
        }

        // Hyphens count as dot separators, so "2.3-1" compares like "2.3.1".
        if (arg0.contains("-")) {
            arg0 = arg0.replaceAll("\\-", ".");
        }
        if (arg1.contains("-")) {
            arg1 = arg1.replaceAll("\\-", ".");
        }
        String[] version1Array = arg0.split("\\.");
        String[] version2Array = arg1.split("\\.");
        int index = 0;
        int length = Math.min(version1Array.length, version2Array.length);
        int diff = 0;
        try {
            // Parts compare as numbers, so "2.10" is greater than "2.9". A non-numeric part in the
            // shared range lands in the outer catch, which reports the versions as equal.
            while (index < length
                    && (diff = Integer.parseInt(version1Array[index]) - Integer.parseInt(version2Array[index])) == 0) {
                index++;
            }
            if (diff == 0) {
                for (int i = index; i < version1Array.length; i++) {
                    try {
                        if (Integer.parseInt(version1Array[i]) > 0) {
                            return 1;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return 1;
                    }
                }
                for (int i = index; i < version2Array.length; i++) {
                    try {
                        if (Integer.parseInt(version2Array[i]) > 0) {
                            return -1;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return -1;
                    }
                }
                return 0;
            } else {
                return diff > 0 ? 1 : -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Drops every "v" and "V", so "v2.3.0" becomes "2.3.0"; null or empty input gives "".
     */
    private static String letterVFilter(String versionName) {
        if (TextUtils.isEmpty(versionName)) {
            return "";
        }

        if (versionName.contains("v")) {
            versionName = versionName.replace("v", "");
        }
        if (versionName.contains("V")) {
            versionName = versionName.replace("V", "");
        }
        return versionName;
    }
}
