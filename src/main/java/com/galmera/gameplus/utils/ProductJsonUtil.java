package com.galmera.gameplus.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The product list shipped with the game, used when the server cannot be reached.
 */
public class ProductJsonUtil {

    private static final String PRODUCT_JSON = "ghome/product.json";

    /**
     * The text of assets/ghome/product.json, or null when there is none.
     */
    public static String readAssetsProductJson(Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open(PRODUCT_JSON);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            return new String(bos.toByteArray(), "UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
