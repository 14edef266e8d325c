/*
 * Holds anti-debug switches parsed from JSON: a master is_open flag, an Info entry for each of
 * frida, xposed, root and sandbox carrying is_open and is_crash, and a list of class names.
 * parseConfig builds the object and calls getInfo for each entry. AntiDetector reads the result
 * through the boolean getters, which treat only the value 1 as on.
 */
package com.wellaria.zenverex.client.antidebug;

import android.text.TextUtils;

import com.wellaria.zenverex.client.antidebug.utils.AntiConstant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反调试配置
 */
public class AntiConfig implements Serializable {

    /**
     * int is_open  是否开启反调试检测
     * Info frida  是否检测Frida内联hook
     * Info xposed 是否检测Xposed hook
     * Info root  是否检测Root环境
     * Info sandbox 是否检测sandbox
     * List<String> inline_hook_class 需要插桩的类名
     */
    private int is_open;
    private Info frida;
    private Info xposed;
    private Info root;
    private Info sandbox;
    private List<String> inline_hook_class;

    public AntiConfig() {
    }

    /**
     * A missing check object still yields an Info with both flags 0, and a missing class array
     * yields an empty list. On a JSONException the object comes back with is_open 0 and every Info
     * and the list null. getIsOpen is then false, and AntiDetector stops before reading those
     * fields.
     */
    public static AntiConfig parseConfig(String str) {
        AntiConfig anti = new AntiConfig();
        try {
            JSONObject jAnti = new JSONObject(str);
            anti.setIs_open(jAnti.optInt("is_open", 0));
            anti.setFrida(getInfo(jAnti.optJSONObject(AntiConstant.FRIDA)));
            anti.setXposed(getInfo(jAnti.optJSONObject(AntiConstant.XPOSED)));
            anti.setRoot(getInfo(jAnti.optJSONObject(AntiConstant.ROOT)));
            anti.setSandbox(getInfo(jAnti.optJSONObject(AntiConstant.SANDBOX)));

            List<String> classString = new ArrayList<>();
            JSONArray inlineHookClass = jAnti.optJSONArray(AntiConstant.INLINE_HOOK_CLASS);
            if(inlineHookClass != null){
                for (int i = 0; i < inlineHookClass.length(); i++) {
                    String in = inlineHookClass.optString(i);
                    // Empty strings are dropped rather than kept as class names.
                    if(!TextUtils.isEmpty(in)){
                        classString.add(in);
                    }
                }
            }
            anti.setInline_hook_class(classString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return anti;
    }

    /**
     * A null argument, from an absent key, leaves both flags at their default 0.
     */
    private static Info getInfo(JSONObject jInfo) {
        Info info = new Info();
        if (jInfo != null) {
            info.setIs_open(jInfo.optInt("is_open", 0));
            info.setIs_crash(jInfo.optInt("is_crash", 0));
        }
        return info;
    }


    /**
     * 是否开启
     */
    public boolean getIsOpen() {
        // Any value other than exactly 1, such as 2 or -1, reads as off.
        return is_open == 1;
    }



    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public Info getFrida() {
        return frida;
    }

    public void setFrida(Info frida) {
        this.frida = frida;
    }

    public Info getXposed() {
        return xposed;
    }

    public void setXposed(Info xposed) {
        this.xposed = xposed;
    }

    public Info getRoot() {
        return root;
    }

    public void setRoot(Info root) {
        this.root = root;
    }

    public Info getSandbox() {
        return sandbox;
    }

    public void setSandbox(Info sandbox) {
        this.sandbox = sandbox;
    }

    public List<String> getInline_hook_class() {
        return inline_hook_class;
    }

    public void setInline_hook_class(List<String> inline_hook_class) {
        this.inline_hook_class = inline_hook_class;
    }

    public static class Info implements Serializable {
        public Info() {
        }

        private int is_open;
        private int is_crash;

        public boolean getIsOpen() {
            return is_open == 1;
        }

        public void setIs_open(int is_open) {
            this.is_open = is_open;
        }

        public boolean getIsCrash() {
            return is_crash == 1;
        }

        public void setIs_crash(int is_crash) {
            this.is_crash = is_crash;
        }
    }
}
