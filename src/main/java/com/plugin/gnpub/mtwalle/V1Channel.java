/*
 * Reads a channel name from the installed APK. A lazily created shared instance opens the package
 * archive, whose path comes from the SDK activity's application info, and scans its entries for
 * the first one whose name starts with META-INF/iwchannel. It returns the part of that entry name
 * after the first underscore. An IOException, a missing entry or a name without such a suffix all
 * give an empty string.
 */
package com.plugin.gnpub.mtwalle;

import com.plugin.gnpub.IWSDK;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * @Description:V1渠道名
 */
public class V1Channel {

    /**
     * 单例
     */
    private static V1Channel instance;

    /**
     * 获取单例
     * @return 单例
     */
    public static V1Channel getInstance() {
        // The second null check inside the lock stops two threads that both saw null from each
        // creating an instance.
        if (null == instance) {
            synchronized (V1Channel.class) {
                if (null == instance) {
                    instance = new V1Channel();
                }
            }
        }
        return instance;
    }

    /**
     * 获取v1包渠道名称
     * @return 渠道名
     */
    public String getPromote() {
        String result = "";
        String promote = "";
        String apkPath = IWSDK.getInstance().getActivity().getApplicationInfo().sourceDir;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(apkPath);
            Enumeration<?> enumeration=zipFile.entries();
            while(enumeration.hasMoreElements()){
            	ZipEntry item=(ZipEntry)enumeration.nextElement();
                String name=item.getName();
                // Entries are checked in the archive's enumeration order and the loop stops at the
                // first match, so any later matching entries are ignored.
                if (name.startsWith("META-INF/iwchannel")) {
                	promote=name;
                	break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // 渠道名为条目名中第一个"_"之后的部分
        String[] promotes = promote.split("_");
        // "META-INF/iwchannel_abc_1" gives "abc_1". A name without an underscore, or one ending in
        // a bare "_", splits into one part because split drops trailing empty strings, so the
        // result stays "".
        if (promotes != null && promotes.length >= 2) {
            result = promote.substring(promotes[0].length() + 1);
        }
        return result;
    }
}
