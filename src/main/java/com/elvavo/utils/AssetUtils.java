package com.elvavo.utils;

import android.content.Context;

import com.elvavo.ElvavoLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the assets bundled with the app.
 */
public class AssetUtils {

    /**
     * The asset's text as UTF-8, or null when there is no context or it cannot be read.
     */
    public static String readAsset(Context context, String fileName) {
        if (context == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            ElvavoLogger.warn("AssetUtils", "Cannot read asset " + fileName, e);
            return null;
        }
    }
}
