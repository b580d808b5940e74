/*
 * Builds the drink reminder's message text and its alert. The message is a line picked by time of
 * day from string resources. The alert wakes the screen, vibrates and plays a sound, each step
 * gated by the ringer mode and the saved reminder settings. One MediaPlayer is shared in the
 * object: each alert stops a playing one before building a new one, and the player clears itself
 * when playback completes. If the saved custom sound cannot be read, the settings are rewritten to
 * the bundled sound.
 */
package com.prinotec.waterpal.module.remind

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.os.Vibrator
import androidx.core.content.ContextCompat
import com.prinotec.cnframework.HBApplication
import com.prinotec.cnframework.analytics.reportException
import com.prinotec.cnframework.utils.HBDateUtil
import com.prinotec.cnframework.utils.HBDeviceUtil
import com.prinotec.cnframework.utils.HBKeyguardUtil
import com.prinotec.waterpal.R
import app.log.Logger
import com.prinotec.waterpal.data.RemindSettingData
import java.io.File
import java.io.IOException
import java.util.Random

object RemindUtils {

    /**
     * Time windows are checked in order with inclusive ends, in milliseconds from the day start.
     * For example, 705 * 60 * 1000 = 42,300,000 ms is 11:45, and at exactly 10:00 the morning list
     * still wins.
     */
    fun getRemindDesc(context: Context): String {
        if (System.currentTimeMillis() >= HBDateUtil.getCurrentDayStart() + 6 * 3600 * 1000
                && System.currentTimeMillis() <= HBDateUtil.getCurrentDayStart() + 10 * 3600 * 1000) {
            // 早上6点-10点
            val texts = context.resources.getStringArray(R.array.good_status_morning_fullscreen_alert_text)
            // Random.nextInt throws on a bound of zero, so each string array must hold at least
            // one entry.
            return texts[Random().nextInt(texts.size)]
        } else if (System.currentTimeMillis() >= HBDateUtil.getCurrentDayStart() + 705 * 60 * 1000
                && System.currentTimeMillis() <= HBDateUtil.getCurrentDayStart() + 735 * 60 * 1000) {
            // 11:45 - 12:15
            return context.getString(R.string.good_status_lunch_fullscreen_alert_text)
        } else if (System.currentTimeMillis() >= HBDateUtil.getCurrentDayStart() + 14 * 3600 * 1000
                && System.currentTimeMillis() <= HBDateUtil.getCurrentDayStart() + 18 * 3600 * 1000) {
            // 下午2点-6点
            val texts = context.resources.getStringArray(R.array.good_status_afternoon_fullscreen_alert_text)
            return texts[Random().nextInt(texts.size)]
        } else {
            // Any time outside the three windows, such as 10:01 to 11:44, falls through to the
            // all-day list.
            val texts = context.resources.getStringArray(R.array.good_status_all_day_fullscreen_alert_text)
            return texts[Random().nextInt(texts.size)]
        }
    }

    private var mediaPlayer: MediaPlayer? = null
    /**
     * Only a player that is currently playing is stopped, released and cleared; a player in any
     * other state stays in the field.
     */
    fun stopMediaPlayer() {
        mediaPlayer?.also {
            if (it.isPlaying) {
                mediaPlayer?.stop()
                mediaPlayer?.release()
                mediaPlayer = null
            }
        }
    }

    /**
     * Steps run in a fixed order: stop the previous sound, wake the screen, return on silent mode,
     * vibrate, return on vibrate mode, then pick a sound and play it on the alarm stream.
     */
    fun tryToMakeSoundAndVibration() {
        stopMediaPlayer()
        val context = HBApplication.context
        if (HBKeyguardUtil.hasKeyguardSecure(context)) {
            // 唤醒屏幕
            (context.getSystemService(Context.POWER_SERVICE) as? PowerManager)?.also { powerManager ->
                powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP or PowerManager.SCREEN_BRIGHT_WAKE_LOCK, ":RemindReceiver").let {
                    // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired;
                    // releasing it at once means the lock does not keep the screen lit.
                    it.acquire()
                    it.release()
                }
            }
        }
        if (HBDeviceUtil.isSilentMode()) {
            // 静音模式无声响也不震动
            return
        }
        (context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.also {
            if (RemindSettingData.isReminderVibrationEnable && it.hasVibrator()) {
                // The pattern is a 100 ms delay, 200 ms on, 100 ms off and 200 ms on; -1 plays it
                // once without repeating.
                it.vibrate(
                    longArrayOf(
                    100, 200, 100, 200
                ),
                    -1
                )
            }
        }

        if (HBDeviceUtil.isVibrateMode()) {
            // 震动模式无声响
            return
        }

        // 播放提示音
        val defaultItInfo =
            "android.resource://" + context.packageName + "/" + R.raw.pouring_water_1

        var soundMediaUri: Uri? = Uri.parse(RemindSettingData.remindSoundUriString)
        Logger.debug("GBQ", "soundMediaUri = ${soundMediaUri?.path}")
        if (RemindSettingData.remindSoundUseCustomAudio) {
            // A custom sound is treated as a file path. If the file is gone, or from API 23
            // storage read permission is denied, the bundled sound is used and saved, so the file
            // is not retried next time.
            if (!File(RemindSettingData.remindSoundUriString).exists() ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED )) {
                soundMediaUri = Uri.parse(defaultItInfo)
                RemindSettingData.remindSoundUriString = defaultItInfo
                RemindSettingData.remindSoundUseCustomAudio = false
            }
        }

        // With no URI, the system notification sound is tried first, then the bundled raw
        // resource.
        if (soundMediaUri == null) {
            try {
                soundMediaUri = RingtoneManager.getActualDefaultRingtoneUri(
                    context,
                    RingtoneManager.TYPE_NOTIFICATION
                )
            } catch (e: SecurityException) {
                e.reportException()
            }

            if (soundMediaUri == null) {
                soundMediaUri = Uri.parse(defaultItInfo)
            }
        }

        mediaPlayer = MediaPlayer()
        mediaPlayer?.setAudioStreamType(AudioManager.STREAM_ALARM)

        try {
            mediaPlayer?.setDataSource(context, soundMediaUri!!)
            mediaPlayer?.prepare()
        } catch (e: IOException) {
            if ((e as Any) is SecurityException) {
                RemindSettingData.remindSoundUriString = defaultItInfo
                RemindSettingData.remindSoundUseCustomAudio = false
            }
            e.reportException()
            mediaPlayer = null
            return
        } catch (e: SecurityException) {
            RemindSettingData.remindSoundUriString = defaultItInfo
            RemindSettingData.remindSoundUseCustomAudio = false
            e.reportException()
            mediaPlayer = null
            return
        }

        // Clearing the field on completion lets the next stopMediaPlayer call find nothing to
        // stop.
        mediaPlayer?.setOnCompletionListener {
            mediaPlayer?.release()
            mediaPlayer = null
        }

        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val max = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM)
        val question1 = audioManager.getStreamVolume(AudioManager.STREAM_ALARM)
        val question2 = question1.to(max)

        // Volume follows the alarm stream level as a fraction of its maximum. For example, level 3
        // of max 7 gives about 0.43 on both channels.
        val float = question2.first.toFloat() / question2.second
        mediaPlayer?.setVolume(float, float)
        mediaPlayer?.start()
    }

}
