/*
 * Copies values supplied through TheRouter's parsers into the fields of a TeslaDialogActivity.
 * autowiredInject walks every registered AutowiredParser in list order and asks each one to
 * resolve ten fields in turn: the previous activity, two ints and seven strings. A non-null result
 * overwrites the field, so a later parser can replace what an earlier one set. A null result
 * leaves the field's current value. Failures are caught per field, so one bad value does not stop
 * the others.
 */
package com.melvavex.lib.tesla;

import android.app.Activity;

import com.therouter.TheRouter;
import com.therouter.router.AutowiredItem;
import com.therouter.router.interceptor.AutowiredParser;

public class TeslaDialogActivity__TheRouter__Autowired {
    public static final String THEROUTER_APT_VERSION = "1.2.1";
    public static final String TAG = "Created by devuser, and APT Version is 1.2.1.";

    public static void autowiredInject(Object target) {
        // Any target that is not a TeslaDialogActivity, including null, is ignored without error.
        final TeslaDialogActivity obj = (target instanceof TeslaDialogActivity) ? (TeslaDialogActivity) target : null;
        if (obj == null) {
            return;
        }
        // Parser order matters: a field is reassigned by every parser that returns non-null, so
        // the last such parser decides the final value.
        for (final AutowiredParser parser: TheRouter.getParserList()) {
            try {
                // Requests an Activity under a lookup name that differs from the field name. Each
                // AutowiredItem gives the requested type, the lookup name, the declaring class and
                // the field to fill.
                Activity value = (Activity) parser.parse("android.app.Activity", obj, new AutowiredItem("android.app.Activity", "therouter_object_current_activity", 0, "", "com.melvavex.lib.tesla.TeslaDialogActivity", "preActivity", false, "No desc."));
                // Skipping null keeps whatever the field held before, whether its initial value or
                // an earlier parser's result.
                if (value != null) {
                    obj.preActivity = value;
                }
            } catch (Exception ignored) {
                if (TheRouter.isDebug()) {
                    ignored.printStackTrace();
                }
            }
            try {
                // The result is cast to Integer and unboxed into an int field, and the null check
                // below prevents a NullPointerException on unboxing.
                Integer value = (Integer) parser.parse("int", obj, new AutowiredItem("int", "force", 0, "", "com.melvavex.lib.tesla.TeslaDialogActivity", "force", false, "No desc."));
                if (value != null) {
                    obj.force = value;
                }
            } catch (Exception ignored) {
                if (TheRouter.isDebug()) {
                    ignored.printStackTrace();
                }
            }
            try {
                Integer value = (Integer) parser.parse("int", obj, new AutowiredItem("int", "type", 0, "", "com.melvavex.lib.tesla.TeslaDialogActivity", "type", false, "No desc."));
                if (value != null) {
                    obj.type = value;
                }
            } catch (Exception ignored) {
                if (TheRouter.isDebug()) {
                    ignored.printStackTrace();
                }
            }
            try {
                // The string fields follow the same pattern, each read under a lookup name equal
                // to its field name.
                java.lang.String value = (java.lang.String) parser.parse("java.lang.String", obj, new AutowiredItem("java.lang.String", "content", 0, "", "com.melvavex.lib.tesla.TeslaDialogActivity", "content", false, "No desc."));
                if (value != null) {
                    obj.content = value;
                }
            } catch (Exception ignored) {
                if (TheRouter.isDebug()) {
                    ignored.printStackTrace();
                }
            }
            try {
                java.lang.String value = (java.lang.String) parser.parse("java.lang.String", obj, new AutowiredItem("java.lang.String", "leftButtonPath", 0, "", "com.melvavex.lib.tesla.TeslaDialogActivity", "leftButtonPath", false, "No desc."));
                if (value != null) {
                    obj.leftButtonPath = value;
                }
            } catch (Exception ignored) {
                if (TheRouter.isDebug()) {
                    ignored.printStackTrace();
                }
            }
            try {
                java.lang.String value = (java.lang.String) parser.parse("java.lang.String", obj, new AutowiredItem("java.lang.String", "leftButtonText", 0, "", "com.melvavex.lib.tesla.TeslaDialogActivity", "leftButtonText", false, "No desc."));
                if (value != null) {
                    obj.leftButtonText = value;
                }
            } catch (Exception ignored) {
                if (TheRouter.isDebug()) {
                    ignored.printStackTrace();
                }
            }
            try {
                // permissionJson is stored as the raw string the parser returns, and no parsing
                // happens here.
                java.lang.String value = (java.lang.String) parser.parse("java.lang.String", obj, new AutowiredItem("java.lang.String", "permissionJson", 0, "", "com.melvavex.lib.tesla.TeslaDialogActivity", "permissionJson", false, "No desc."));
                if (value != null) {
                    obj.permissionJson = value;
                }
            } catch (Exception ignored) {
                if (TheRouter.isDebug()) {
                    ignored.printStackTrace();
                }
            }
            try {
                java.lang.String value = (java.lang.String) parser.parse("java.lang.String", obj, new AutowiredItem("java.lang.String", "rightButtonPath", 0, "", "com.melvavex.lib.tesla.TeslaDialogActivity", "rightButtonPath", false, "No desc."));
                if (value != null) {
                    obj.rightButtonPath = value;
                }
            } catch (Exception ignored) {
                if (TheRouter.isDebug()) {
                    ignored.printStackTrace();
                }
            }
            try {
                java.lang.String value = (java.lang.String) parser.parse("java.lang.String", obj, new AutowiredItem("java.lang.String", "rightButtonText", 0, "", "com.melvavex.lib.tesla.TeslaDialogActivity", "rightButtonText", false, "No desc."));
                if (value != null) {
                    obj.rightButtonText = value;
                }
            } catch (Exception ignored) {
                if (TheRouter.isDebug()) {
                    ignored.printStackTrace();
                }
            }
            try {
                // title is the last field tried for each parser, after which the loop moves on to
                // the next parser.
                java.lang.String value = (java.lang.String) parser.parse("java.lang.String", obj, new AutowiredItem("java.lang.String", "title", 0, "", "com.melvavex.lib.tesla.TeslaDialogActivity", "title", false, "No desc."));
                if (value != null) {
                    obj.title = value;
                }
            } catch (Exception ignored) {
                if (TheRouter.isDebug()) {
                    ignored.printStackTrace();
                }
            }
        }
    }
}
