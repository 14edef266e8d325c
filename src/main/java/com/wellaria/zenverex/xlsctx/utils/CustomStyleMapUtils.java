/*
 * Applies custom map styles to map views in two ways: by file paths, or by style bytes read from
 * raw resources through getRawStyleBytes. The path-based setter gets its paths from
 * LogisticsUtil.getMapCustomFile, which first copies the asset files into app storage. The
 * user-style setters load the user_style pair only when the BaseDelegateManager caller type is 21
 * or 22. For any other caller type they still apply an options object with no style data. The
 * driver setter always uses the driver_style pair. Each setter builds a new options object and
 * hands it to the map in one call.
 */
package com.wellaria.zenverex.xlsctx.utils;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.wellaria.zenverex.map.HLLMap;
import com.wellaria.zenverex.map.common.LogManager;
import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;
import com.wellaria.zenverex.xlmapbusiness.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CustomStyleMapUtils {

    /**
     * Does nothing when either argument is null. On its first use for each name, getMapCustomFile
     * copies the asset into the files directory, so this call can do disk I/O.
     */
    public static void setMapCustomStyleByPath(Context ctx, AMap mapView) {
        if (ctx != null && mapView != null) {
            mapView.setCustomMapStyle(new CustomMapStyleOptions().setEnable(true).setStyleDataPath(LogisticsUtil.getMapCustomFile(ctx, "style.data")).setStyleExtraPath(LogisticsUtil.getMapCustomFile(ctx, "style_extra.data")));
        }
    }

    /**
     * Sizes both the output stream and the buffer from available() and does one read. If
     * openRawResource throws, the output stream is never created and the method returns null.
     */
    public static byte[] getRawStyleBytes(Context ctx, int id) {
        byte[] styleBytes = null;
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;

        try {
            inputStream = ctx.getResources().openRawResource(id);
            if(inputStream == null) {
                return null;
            }
            byteArrayOutputStream = new ByteArrayOutputStream(inputStream.available());
            byte[] buffers = new byte[inputStream.available()];
            inputStream.read(buffers);
            byteArrayOutputStream.write(buffers);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if(inputStream!=null) {
                    inputStream.close();
                }
                if(byteArrayOutputStream!=null) {
                    byteArrayOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The output stream exists only once the resource has opened. Closing a
        // ByteArrayOutputStream keeps its contents, so toByteArray still works after the finally
        // block has closed it.
        if(null != byteArrayOutputStream) {
            styleBytes = byteArrayOutputStream.toByteArray();
        }
        return styleBytes;
    }
    /**
     * Reads the resources through the application from Utils.getApplication rather than a passed
     * context. This options type gets no setEnable call here.
     */
    public static void setMapCustomStyleByBytes(HLLMap mapView) {
        if (mapView == null) {
            return;
        }
        com.wellaria.zenverex.map.model.CustomMapStyleOptions customMapStyleOptions = new com.wellaria.zenverex.map.model.CustomMapStyleOptions();
        // Caller types 21 and 22 load the same resource pair. Any other value leaves the options
        // without style data, but it is still logged and applied below.
        if(BaseDelegateManager.getInstance().getMapCallerType() == 21){
            customMapStyleOptions.setStyleData(getRawStyleBytes(com.wellaria.zenverex.map.common.util.Utils.getApplication(), R.raw.user_style)).
                    setStyleExtraData(getRawStyleBytes(com.wellaria.zenverex.map.common.util.Utils.getApplication(), R.raw.user_style_extra));
        }
        if(BaseDelegateManager.getInstance().getMapCallerType() == 22){
            customMapStyleOptions.setStyleData(getRawStyleBytes(com.wellaria.zenverex.map.common.util.Utils.getApplication(), R.raw.user_style)).
                    setStyleExtraData(getRawStyleBytes(com.wellaria.zenverex.map.common.util.Utils.getApplication(), R.raw.user_style_extra));
        }
        LogManager.getInstance().log("CustomStyleMapUtils","setCustomMapStyle...");
        mapView.setCustomMapStyle(customMapStyleOptions);
    }
    /**
     * Same selection as the HLLMap overload, but for an AMap. The options are enabled before the
     * style data is set.
     */
    public static void setMapCustomStyleByBytes(Context ctx, AMap mapView) {
        if (ctx != null && mapView != null) {
            CustomMapStyleOptions customMapStyleOptions = new CustomMapStyleOptions().setEnable(true);
            if(BaseDelegateManager.getInstance().getMapCallerType() == 21){
                customMapStyleOptions.setStyleData(getRawStyleBytes(ctx,R.raw.user_style)).
                        setStyleExtraData(getRawStyleBytes(ctx,R.raw.user_style_extra));
            }
            if(BaseDelegateManager.getInstance().getMapCallerType() == 22){
                customMapStyleOptions.setStyleData(getRawStyleBytes(ctx,R.raw.user_style)).
                        setStyleExtraData(getRawStyleBytes(ctx,R.raw.user_style_extra));
            }
            LogManager.getInstance().log("CustomStyleMapUtils","setCustomMapStyle...");
            mapView.setCustomMapStyle(customMapStyleOptions);
        }
    }
    /**
     * Always loads the driver_style pair, with no caller-type check and no log line.
     */
    public static void setDriverMapCustomStyleByBytes(Context ctx, AMap mapView) {
        if (ctx != null && mapView != null) {
            CustomMapStyleOptions customMapStyleOptions = new CustomMapStyleOptions().setEnable(true);
            customMapStyleOptions.setStyleData(getRawStyleBytes(ctx,R.raw.driver_style)).
                    setStyleExtraData(getRawStyleBytes(ctx,R.raw.driver_style_extra));
            mapView.setCustomMapStyle(customMapStyleOptions);
        }
    }
    /**
     * Matches setMapCustomStyleByBytes(HLLMap), except that it reads resources through the given
     * context and ignores a null context.
     */
    public static void setHllMapCustomStyleByBytes(Context ctx, HLLMap mapView) {
        if (ctx != null && mapView != null) {
            com.wellaria.zenverex.map.model.CustomMapStyleOptions customMapStyleOptions = new com.wellaria.zenverex.map.model.CustomMapStyleOptions();
            if(BaseDelegateManager.getInstance().getMapCallerType() == 21){
                customMapStyleOptions.setStyleData(getRawStyleBytes(ctx,R.raw.user_style)).
                        setStyleExtraData(getRawStyleBytes(ctx,R.raw.user_style_extra));
            }
            if(BaseDelegateManager.getInstance().getMapCallerType() == 22){
                customMapStyleOptions.setStyleData(getRawStyleBytes(ctx,R.raw.user_style)).
                        setStyleExtraData(getRawStyleBytes(ctx,R.raw.user_style_extra));
            }
            LogManager.getInstance().log("CustomStyleMapUtils","setCustomMapStyle...");
            mapView.setCustomMapStyle(customMapStyleOptions);
        }
    }

}
