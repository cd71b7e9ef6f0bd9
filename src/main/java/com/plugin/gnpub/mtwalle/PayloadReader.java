/*
 * Reads id-keyed values stored in the signing block of an APK file. getAll opens the file
 * read-only, finds the signing block through ApkUtil and maps each id to a ByteBuffer. get copies
 * the bytes for one id, and getString decodes them as UTF-8. An I/O error or a missing signing
 * block gives null, and each call reads the file again.
 */
package com.plugin.gnpub.mtwalle;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Map;

public final class PayloadReader {
    /**
     * A private constructor means no instances; every method is static.
     */
    private PayloadReader() {}

    public static String getString(File apk, int id) {
        byte[] value=get(apk, id);
        if(value==null){
            return null;
        }
        try {
            // Java always supports UTF-8, so the catch below is not expected to run.
            return new String(value,"UTF-8");
        }catch(UnsupportedEncodingException e){
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] get(File apk, int id) {
        Map<Integer, ByteBuffer> values = getAll(apk);
        if (values == null) {
            return null;
        }
        ByteBuffer byteBuffer = values.get(id);
        if (byteBuffer != null) {
            return getBytes(byteBuffer);
        }
        return null;
    }

    /**
     * Copies only the bytes between position and limit, shifted by arrayOffset. E.g. offset 8,
     * position 2 and limit 10 copy array indices 10 up to 18. The buffer must be array-backed.
     */
    private static byte[] getBytes(ByteBuffer buffer) {
        byte[] array = buffer.array();
        int arrayOffset = buffer.arrayOffset();
        return Arrays.copyOfRange(array, buffer.position() + arrayOffset, arrayOffset + buffer.limit());
    }

    private static Map<Integer, ByteBuffer> getAll(File apk) {
        RandomAccessFile f = null;
        try {
            f = new RandomAccessFile(apk, "r");
            FileChannel channel = null;
            try {
                channel = f.getChannel();
                // Only the buffer half of the pair is used here.
                Pair<ByteBuffer, Long> sigInfo = ApkUtil.findApkSigningBlock(channel);
                return ApkUtil.findIdValues(sigInfo.getFirst());
            } catch (IOException | SignatureNotFoundException ignored) {
            } finally {
                // The channel is closed before the file, and close errors are ignored so that
                // cleanup still finishes.
                if (channel != null) {
                    try {
                        channel.close();
                    } catch (IOException ignored) {}
                }
            }
        } catch (IOException ignored) {
        } finally {
            if (f != null) {
                try {
                    f.close();
                } catch (IOException ignored) {}
            }
        }
        return null;
    }
}
