/*
 * Checks how the SDK finds its ad id inside the installed APK. apk() writes a small zip into a
 * temporary folder and can splice an APK Signing Block in front of its central directory, and
 * block() encodes that block from id-value pairs. adIdOf() clears two fields of the IWSDK
 * singleton, points the activity's sourceDir at the generated file and asks for the ad id. The
 * first test shows the order of sources: the signing block's channel value, then a
 * META-INF/iwchannel_ entry name, then the "adId" config value. The second test calls ApkUtil and
 * ChannelReader directly and covers files with a missing block, a value that is not JSON, and
 * bytes that are not a zip.
 */
package com.plugin.gnpub;

import static org.junit.Assert.*;

import android.app.Activity;

import com.iwgame.cpsdk.base.SDKDevelopParams;
import com.iwgame.pubsdk.manager.PUBSDKPlatform;
import com.plugin.gnpub.mtwalle.ApkUtil;
import com.plugin.gnpub.mtwalle.ChannelReader;
import com.plugin.gnpub.mtwalle.SignatureNotFoundException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class IwAdIdTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** A zip with one entry (plus the optional V1 channel entry) and, if given, a signing block before its central directory. */
    private File apk(String v1Entry, byte[] block) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(bos)) {
            zos.putNextEntry(new ZipEntry("classes.dex"));
            zos.write(new byte[]{1, 2, 3});
            if (v1Entry != null) zos.putNextEntry(new ZipEntry(v1Entry));
        }
        byte[] zip = bos.toByteArray();
        if (block != null) {
            // ZipOutputStream writes an end-of-central-directory record with no comment, so that
            // record is the last 22 bytes. Its 4-byte central directory offset sits at byte 16 of
            // the record, which is 6 bytes from the end of the file.
            int cd = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN).getInt(zip.length - 6);
            ByteBuffer out = ByteBuffer.allocate(zip.length + block.length).order(ByteOrder.LITTLE_ENDIAN);
            // Entries come first, then the block, then the central directory and end record, so
            // the block ends exactly where the central directory begins.
            out.put(zip, 0, cd).put(block).put(zip, cd, zip.length - cd);
            // The stored offset has to move by the block's length, or readers would look for the
            // central directory inside the block.
            out.putInt(out.capacity() - 6, cd + block.length);
            zip = out.array();
        }
        File f = tmp.newFile();
        Files.write(f.toPath(), zip);
        return f;
    }

    /** An APK Signing Block holding the given id-value pairs (id, UTF-8 value, ...). */
    private static byte[] block(Object... pairs) {
        // Each pair is written as an 8-byte length that counts the 4-byte id plus the value, then
        // the id, then the UTF-8 value. For example, the pair (1, "one") takes 8 + 4 + 3 = 15
        // bytes.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int i = 0; i < pairs.length; i += 2) {
            byte[] v = ((String) pairs[i + 1]).getBytes(StandardCharsets.UTF_8);
            body.write(ByteBuffer.allocate(12 + v.length).order(ByteOrder.LITTLE_ENDIAN)
                    .putLong(4 + v.length).putInt((Integer) pairs[i]).put(v).array(), 0, 12 + v.length);
        }
        // The size counts the pairs, the trailing 8-byte size and the 16-byte magic, but not the
        // leading size field. That is why the buffer is size + 8. With only the 15-byte pair
        // above, size is 39 and the block is 47 bytes.
        long size = body.size() + 24;
        return ByteBuffer.allocate((int) size + 8).order(ByteOrder.LITTLE_ENDIAN).putLong(size)
                .put(body.toByteArray()).putLong(size)
                .put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII)).array();
    }

    private String adIdOf(Activity activity, File apk) throws Exception {
        // The singleton keeps channelId and context between calls, so both are reset here before
        // every lookup in this test.
        Field cache = IWSDK.class.getDeclaredField("channelId");
        cache.setAccessible(true);
        cache.set(IWSDK.getInstance(), "");
        Field held = IWSDK.class.getDeclaredField("context"); // an activity of an earlier test
        held.setAccessible(true);
        held.set(IWSDK.getInstance(), null);
        // getIwAdId reads the file that sourceDir names, so this makes it read the zip built for
        // this case.
        activity.getApplicationInfo().sourceDir = apk.getPath();
        return IWSDK.getInstance().getIwAdId();
    }

    @Test
    public void adIdComesFromSigningBlockThenV1EntryThenConfig() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        PUBSDKPlatform.getInstance().init(game, null);
        // The real sourceDir is saved so the finally block can put it back whatever the assertions
        // do.
        String source = game.getApplicationInfo().sourceDir;
        try {
            // This APK has both a channel block and a V1 entry, and the block must win. The block
            // also holds another id before the channel id, so the reader has to find the right
            // pair.
            assertEquals("blk01", adIdOf(game, apk("META-INF/iwchannel_v1",
                    block(0x7109871a, "sig", ChannelReader.CHANNEL_BLOCK_ID, "{\"channel\":\"blk01\"}"))));
            // With no block, the ad id is the entry name after "META-INF/iwchannel_", which here
            // is "v1_a".
            assertEquals("v1_a", adIdOf(game, apk("META-INF/iwchannel_v1_a", null)));
            // A block with no channel id and no V1 entry falls back to the "adId" config value,
            // whose default is "iwgame".
            assertEquals(SDKDevelopParams.getInstance().getStringTargetInfo("adId", "iwgame"),
                    adIdOf(game, apk(null, block(0x7109871a, "sig"))));
        } finally {
            game.getApplicationInfo().sourceDir = source;
        }
    }

    @Test
    public void readerFindsIdValuesAndReportsMissingBlock() throws Exception {
        File signed = apk(null, block(1, "one", ChannelReader.CHANNEL_BLOCK_ID, "{\"channel\":\"c9\",\"agent\":7}"));
        try (RandomAccessFile f = new RandomAccessFile(signed, "r")) {
            // findApkSigningBlock returns a pair whose first element is the block. findIdValues
            // maps each id in it to its value bytes, so this block gives 2 entries, and the value
            // for id 1 ("one") has 3 bytes.
            Map<Integer, ByteBuffer> values = ApkUtil.findIdValues(ApkUtil.findApkSigningBlock(f.getChannel()).getFirst());
            assertEquals(2, values.size());
            assertEquals(3, values.get(1).remaining());
        }
        Map<String, String> map = ChannelReader.getMap(signed);
        assertEquals("c9", map.get("channel"));
        // The number 7 in the JSON comes back from getMap as the string "7".
        assertEquals("7", map.get("agent"));

        File unsigned = apk("META-INF/iwchannel_x", null);
        try (RandomAccessFile f = new RandomAccessFile(unsigned, "r")) {
            // The zip has no signing block, so this call must throw SignatureNotFoundException.
            ApkUtil.findApkSigningBlock(f.getChannel());
            fail("no signing block expected");
        } catch (SignatureNotFoundException expected) {
        }
        // ChannelReader.get returns null here even though the zip holds an iwchannel_ entry,
        // because that reader only looks at the signing block.
        assertNull(ChannelReader.get(unsigned));
        // A channel value that is not JSON gives null rather than an exception.
        assertNull(ChannelReader.get(apk(null, block(ChannelReader.CHANNEL_BLOCK_ID, "not json"))));
        File junk = tmp.newFile();
        Files.write(junk.toPath(), new byte[]{1, 2, 3});
        // A 3-byte file that is not a zip also gives null from getMap.
        assertNull(ChannelReader.getMap(junk));
    }
}
