/*
 * Reads a raw resource into a byte array, returning null when the resource cannot be opened.
 */
package com.wellaria.zenverex.xlmap.pick.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CustomStyleUtils {

    public static byte[] getRawStyleBytes(Context context, int resId) {
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            inputStream = context.getResources().openRawResource(resId);
            if (inputStream == null) {
                return null;
            }
            outputStream = new ByteArrayOutputStream(inputStream.available());
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            outputStream.write(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed on every path. Closing a ByteArrayOutputStream has no
            // effect, so toByteArray below still works after this block.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return outputStream != null ? outputStream.toByteArray() : null;
    }
}
