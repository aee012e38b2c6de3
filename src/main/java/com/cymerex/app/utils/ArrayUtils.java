package com.cymerex.app.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ArrayUtils {

    /**
     * Loudness of a buffer of 16-bit little-endian PCM, in dB of its mean square: 0 for silence,
     * about 90 for full scale.
     */
    public static float calculateVolume(byte[] buffer) {
        if (buffer == null || buffer.length < 2) return 0;
        int count = buffer.length / 2;
        double sum = 0;
        for (int i = 0; i < count; i++) {
            short sample = (short) ((buffer[2 * i] & 0xff) | (buffer[2 * i + 1] << 8));
            sum += (double) sample * sample;
        }
        double mean = sum / count;
        if (mean < 1) return 0;
        return (float) (10 * Math.log10(mean));
    }

    /**
     * A new ArrayList holding copies of the items (not the same objects), so changes to the
     * copies leave the source alone. A null or empty source gives an empty list.
     */
    public static <T> List<T> deepCopy(List<T> src) {
        if (src == null || src.isEmpty()) return new ArrayList<>();
        Gson gson = new Gson();
        String json = gson.toJson(src);
        List<T> copy = gson.fromJson(json, TypeToken.getParameterized(ArrayList.class, src.get(0).getClass()).getType());
        return copy;
    }

}
