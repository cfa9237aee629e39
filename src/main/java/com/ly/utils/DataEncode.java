package com.ly.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class DataEncode {

    /**
     * Base64 of the UTF-8 bytes, as the server decodes it.
     */
    public static String encode(String data) {
        // NO_WRAP leaves out line breaks, so long input stays on one line.
        return Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
