/*
 * Finds the APK Signing Block by locating the End of Central Directory record, reading the central
 * directory offset from it, and checking the 24-byte footer just before that offset for the block
 * magic and size. findApkSigningBlock returns the whole block and its file offset, and
 * findIdValues then walks that buffer's id-value pairs. Every read goes through read, which fills
 * a little-endian buffer at an absolute position without moving the channel's own position; any
 * malformed layout raises SignatureNotFoundException.
 */
package com.plugin.gnpub.mtwalle;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * APK Signing Block 读取。布局(全部小端):
 * [ZIP 条目][Signing Block][中央目录][EOCD]
 * Signing Block: uint64 size, 若干 (uint64 len, uint32 id, value[len-4]), uint64 size, "APK Sig Block 42"
 * 两个 size 相等，都不含开头的那个 size 字段本身。
 */
public final class ApkUtil {
    /**
     * Size of the record with an empty comment: the 4-byte signature plus fixed fields through the
     * 2-byte comment length.
     */
    private static final int EOCD_MIN_SIZE = 22;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    /**
     * The comment length is a 16-bit field, so the record starts at most 65535 + 22 bytes from the
     * end.
     */
    private static final int MAX_COMMENT_SIZE = 0xffff;
    private static final long MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"
    /**
     * An 8-byte size followed by the 16-byte magic.
     */
    private static final int FOOTER_SIZE = 24;

    private ApkUtil() {
    }

    /**
     * Returns the whole block (first size field to magic) and its offset in the file.
     */
    public static Pair<ByteBuffer, Long> findApkSigningBlock(FileChannel channel)
            throws IOException, SignatureNotFoundException {
        long cdOffset = findCentralDirectoryOffset(channel);
        // Needs room for the footer plus the leading 8-byte size; for example cdOffset 31 is
        // rejected and 32 is the smallest accepted.
        if (cdOffset < FOOTER_SIZE + 8) {
            throw new SignatureNotFoundException("too small for an APK Signing Block");
        }
        ByteBuffer footer = read(channel, cdOffset - FOOTER_SIZE, FOOTER_SIZE);
        // The size counts everything after the leading size field, that is the pairs plus the
        // footer, so it cannot be below 24.
        long sizeInFooter = footer.getLong(0);
        if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI) {
            throw new SignatureNotFoundException("no APK Signing Block before the central directory");
        }
        // The upper bound keeps sizeInFooter + 8 within an int for the buffer read below.
        if (sizeInFooter < FOOTER_SIZE || sizeInFooter > Integer.MAX_VALUE - 8) {
            throw new SignatureNotFoundException("bad APK Signing Block size " + sizeInFooter);
        }
        // Worked: a central directory at 4096 with size 1000 puts the block at 4096 - 1000 - 8 =
        // 3088, and 1008 bytes are read.
        long blockOffset = cdOffset - sizeInFooter - 8;
        if (blockOffset < 0) {
            throw new SignatureNotFoundException("APK Signing Block offset out of range");
        }
        ByteBuffer block = read(channel, blockOffset, (int) (sizeInFooter + 8));
        // The leading size must equal the footer's copy, or the magic was found but the block is
        // inconsistent.
        if (block.getLong(0) != sizeInFooter) {
            throw new SignatureNotFoundException("APK Signing Block sizes differ");
        }
        return new Pair<>(block, blockOffset);
    }

    /**
     * Id-value pairs of a block from findApkSigningBlock; each value is a slice of the block.
     */
    public static Map<Integer, ByteBuffer> findIdValues(ByteBuffer block) throws SignatureNotFoundException {
        Map<Integer, ByteBuffer> values = new LinkedHashMap<>();
        // Pairs lie between the leading size field, bytes 0 to 7, and the footer.
        int end = block.capacity() - FOOTER_SIZE;
        int pos = 8;
        while (pos < end) {
            // Each pair needs at least its 8-byte length and 4-byte id.
            if (end - pos < 12) {
                throw new SignatureNotFoundException("truncated id-value pair at " + pos);
            }
            long len = block.getLong(pos);
            // len counts the id and the value, so it must be at least 4 and fit after its own
            // length field; with end - pos = 20, len may be at most 12.
            if (len < 4 || len > end - pos - 8) {
                throw new SignatureNotFoundException("bad id-value length " + len + " at " + pos);
            }
            int id = block.getInt(pos + 8);
            // Working on a duplicate leaves the caller's position and limit untouched; the slice
            // shares the block's bytes but, like any slice, starts in big-endian order, so callers
            // reading numbers from a value must set little-endian again.
            ByteBuffer dup = block.duplicate();
            dup.position(pos + 12);
            dup.limit(pos + 8 + (int) len);
            // A repeated id overwrites the earlier value but keeps the first one's place in
            // iteration order.
            values.put(id, dup.slice());
            pos += 8 + (int) len;
        }
        return values;
    }

    /**
     * Looks for the End of Central Directory record from the end of the file, allowing for a
     * trailing archive comment, and returns the central directory offset it holds.
     */
    private static long findCentralDirectoryOffset(FileChannel channel)
            throws IOException, SignatureNotFoundException {
        long fileSize = channel.size();
        if (fileSize < EOCD_MIN_SIZE) {
            throw new SignatureNotFoundException("not a zip file");
        }
        // The tail is the last 65557 bytes, or the whole file when it is smaller.
        int tailSize = (int) Math.min(fileSize, EOCD_MIN_SIZE + MAX_COMMENT_SIZE);
        ByteBuffer tail = read(channel, fileSize - tailSize, tailSize);
        // Scans backwards from the last place a record could start, so a record with an empty
        // comment is found first.
        for (int i = tailSize - EOCD_MIN_SIZE; i >= 0; i--) {
            if (tail.getInt(i) == EOCD_SIGNATURE
                    && (tail.getShort(i + 20) & 0xffff) == tailSize - EOCD_MIN_SIZE - i) {
                // The offset is an unsigned 32-bit field, masked so a high bit does not make the
                // long negative.
                long cdOffset = tail.getInt(i + 16) & 0xffffffffL;
                // The central directory cannot start after the record itself, whose file offset is
                // fileSize - tailSize + i.
                if (cdOffset > fileSize - tailSize + i) {
                    throw new SignatureNotFoundException("central directory offset out of range");
                }
                return cdOffset;
            }
        }
        throw new SignatureNotFoundException("no End of Central Directory record");
    }

    private static ByteBuffer read(FileChannel channel, long offset, int size) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.hasRemaining()) {
            // Positional reads at offset + position may fill the buffer in pieces; -1 before it is
            // full means the file is shorter than requested.
            if (channel.read(buffer, offset + buffer.position()) < 0) {
                throw new IOException("unexpected end of file");
            }
        }
        // clear resets position to 0 and limit to capacity, so callers read from the start with
        // absolute gets.
        buffer.clear();
        return buffer;
    }
}
