/*
 * Gathers device figures: total RAM as a formatted size, the CPU hardware name from /proc/cpuinfo
 * with Build.HARDWARE as the fallback, and cpu0's maximum frequency.
 */
package com.xy.sdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.format.Formatter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 设备信息，随进入游戏上报
 */
public class AppUtils {
    public static String getTotalMemory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // formatFileSize returns readable text such as "3.72 GB", not a byte count.
        return Formatter.formatFileSize(context, info.totalMem);
    }

    public static String getCpuHardware() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // The first line starting with Hardware wins; for example, "Hardware\t: abc"
                // yields "abc".
                if (line.startsWith("Hardware") && line.contains(":")) {
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (IOException e) {
            LogUtils.debug("cpuinfo: " + e);
        }
        // Reached when the file has no Hardware line or cannot be read.
        return Build.HARDWARE;
    }

    // 单位 kHz，读取不到时为 0
    public static long getCpuMaxFreq() {
        try (BufferedReader reader = new BufferedReader(
                new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
            return Long.parseLong(reader.readLine().trim());
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }
}
