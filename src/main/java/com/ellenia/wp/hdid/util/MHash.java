/*
 * Computes a 64-bit hash of a string or byte array in the MurmurHash64A pattern. It reads the
 * input as little-endian 8-byte words and mixes each one with a single multiplier and 47-bit
 * shifts. hashString encodes the text and passes it to hashBytes, and null or empty input returns
 * 0.
 */
package com.ellenia.wp.hdid.util;

/**
 * 本地轻量级 64 位哈希（按小端读取 8 字节块，无三方依赖）。
 * 设备指纹见 {@link PhysicsInfo#computeDeviceHash(android.content.Context)}。
 */
public class MHash {
    public static long hashString(String input) {
        if (input == null||input.length()==0) {
            return 0;
        }
        // getBytes() uses the platform default charset, so the same text gives the same hash only
        // where that charset is the same.
        byte[] data = input.getBytes();
        return hashBytes(data, data.length);
    }

    public static long hashBytes(byte[] data, int len) {
        if(data==null || data.length==0){
            return 0;
        }
        if(len==0){
            return 0;
        }

        long seed = 0xe17a1465L;
        long m = 0xc6a4a7935bd1e995L;
        long h = seed ^ (len * m);

        int len_8 = len >> 3;

        for (int i_8 = 0; i_8 < len_8; ++i_8) {
            int i_4 = i_8 << 3;

            // Masking with 0xffL stops sign extension of negative bytes, and += acts like OR
            // because the shifted bytes never overlap.
            long k = (data[i_4 + 7] & 0xffL) << 56;
            k += (data[i_4 + 6] & 0xffL) << 48;
            k += (data[i_4 + 5] & 0xffL) << 40;
            k += (data[i_4 + 4] & 0xffL) << 32;
            k += (data[i_4 + 3] & 0xffL) << 24;
            k += (data[i_4 + 2] & 0xffL) << 16;
            k += (data[i_4 + 1] & 0xffL) << 8;
            k += (data[i_4] & 0xffL);

            k *= m;

            k ^= k >>> 47;

            k *= m;

            h ^= k;
            h *= m;
        }

        // Cases fall through on purpose. For 11 bytes, len_8 is 1 and len & 7 is 3, so bytes 10, 9
        // and 8 are XORed in at shifts 16, 8 and 0, and case 1 multiplies once. A length that is a
        // multiple of 8 skips the tail.
        switch (len & 7) {
            case 7:
                h ^= ((long) (data[(len_8 << 3) + 6] & 0xff)) << 48;
            case 6:
                h ^= ((long) (data[(len_8 << 3) + 5] & 0xff)) << 40;
            case 5:
                h ^= ((long) (data[(len_8 << 3) + 4] & 0xff)) << 32;
            case 4:
                h ^= ((long) (data[(len_8 << 3) + 3] & 0xff)) << 24;
            case 3:
                h ^= ((long) (data[(len_8 << 3) + 2] & 0xff)) << 16;
            case 2:
                h ^= ((long) (data[(len_8 << 3) + 1] & 0xff)) << 8;
            case 1:
                h ^= ((long) (data[(len_8 << 3)] & 0xff));
                h *= m;
        }

        h ^= h >>> 47;
        h *= m;
        h ^= h >>> 47;

        return h;
    }

}
