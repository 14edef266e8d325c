/*
 * Builds business modules by reflection: a business interface declares a static IMPLEMENT_CLASS
 * naming its implementation and a static LAYOUT_ID, which the factory reads. Any reflection
 * failure is printed and yields null or 0 instead of throwing.
 */
package com.wellaria.zenverex.xlmap.common.base;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.Constructor;

public class MapBusinessFactory {

    /**
     * Tries an (Activity, int) constructor first, then (AppCompatActivity, int); returns null if
     * the field is missing, neither constructor exists, or construction throws.
     */
    public static <T extends IBusinessLifecycle> T createApi(AppCompatActivity context, int layoutId, Class<T> businessInterface) {
        try {
            Class<T> clazz = (Class<T>) businessInterface.getDeclaredField("IMPLEMENT_CLASS").get(businessInterface);
            Constructor<T> constructor;
            try {
                constructor = clazz.getConstructor(Activity.class, int.class);
            } catch (NoSuchMethodException e) {
                constructor = clazz.getConstructor(AppCompatActivity.class, int.class);
            }
            return constructor.newInstance(context, layoutId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns 0 when LAYOUT_ID is missing, null or not an Integer, since the cast or unboxing
     * exception is caught.
     */
    public static <T extends IBusinessLifecycle> int getLayoutId(Class<T> businessInterface) {
        try {
            return (Integer) businessInterface.getDeclaredField("LAYOUT_ID").get(businessInterface);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
