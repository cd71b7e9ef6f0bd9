/*
 * Takes lasting audio focus on the music stream so players that honour focus pause; with a null
 * listener this app is never told when it loses focus again.
 */
package com.helper.sound;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

public class MusicHelper {
    /**
     * 屏蔽其他应用的音乐：申请音频焦点，正在播放的音乐会暂停。
     */
    public static void stopMusic(Activity activity) {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }
}
