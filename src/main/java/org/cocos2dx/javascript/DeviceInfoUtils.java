/*
 * Collects hardware figures from /proc and /sys files, ActivityManager and StatFs, and falls back
 * to Build or Runtime values when the files give nothing. It combines core count, top clock and
 * total memory into a device level from 0 to 2. File reads go through readLine, which returns null
 * on any read failure instead of throwing.
 */
package org.cocos2dx.javascript;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Reads the device's CPU, memory and storage figures (/proc, /sys, ActivityManager, StatFs).
 */
public class DeviceInfoUtils {
    private static final String CPU_DIR = "/sys/devices/system/cpu/";
    private static final Pattern CPU_NAME = Pattern.compile("cpu[0-9]+");
    private static final long GIB = 1024L * 1024L * 1024L;

    /** CPU name from /proc/cpuinfo ("Hardware", else "model name", else "Processor"), else Build.HARDWARE. */
    public static String getCpuName() {
        for (String key : new String[]{"Hardware", "model name", "Processor"}) {
            String line = readLine("/proc/cpuinfo", key);
            // A line such as "Hardware : X" gives "X". A key whose line is missing or empty after
            // the colon falls through to the next key.
            int colon = line == null ? -1 : line.indexOf(':');
            if (colon >= 0 && !line.substring(colon + 1).trim().isEmpty()) {
                return line.substring(colon + 1).trim();
            }
        }
        return Build.HARDWARE;
    }

    /** Number of cpuN folders under /sys/devices/system/cpu, else the processors the VM sees. */
    public static int getNumberOfCPUCores() {
        File[] files = new File(CPU_DIR).listFiles();
        int count = 0;
        if (files != null) {
            for (File file : files) {
                // The pattern keeps cpu0, cpu1 and so on. It skips folders such as cpufreq and
                // cpuidle, which also start with "cpu".
                if (file.isDirectory() && CPU_NAME.matcher(file.getName()).matches()) {
                    count++;
                }
            }
        }
        return count > 0 ? count : Runtime.getRuntime().availableProcessors();
    }

    /** Highest cpuinfo_max_freq over all cores in kHz, -1 when none can be read. */
    public static int getCPUMaxFreqKHz() {
        int max = -1;
        for (int i = 0; i < getNumberOfCPUCores(); i++) {
            // Assumes cores are numbered cpu0 to cpuN-1. The "" prefix makes readLine return the
            // file's first line, which holds the clock in kHz, e.g. "2400000".
            String line = readLine(CPU_DIR + "cpu" + i + "/cpufreq/cpuinfo_max_freq", "");
            try {
                // A missing file keeps the current max, and a non-numeric line is skipped by the
                // catch. So one unreadable core does not hide the others.
                max = line == null ? max : Math.max(max, Integer.parseInt(line.trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        return max;
    }

    /** Total memory in bytes (ActivityManager.MemoryInfo.totalMem). */
    public static long getTotalMemory(Context context) {
        return memoryInfo(context).totalMem;
    }

    /** Available memory in bytes (ActivityManager.MemoryInfo.availMem). */
    public static long getAvailableRam(Context context) {
        return memoryInfo(context).availMem;
    }

    /** Size of the data partition, e.g. "57.34 GB" (see {@link #formatSize}). */
    public static String showRomAllSize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // For example, 15,000,000 blocks of 4096 bytes give 61,440,000,000 bytes, shown as "57.22
        // GB".
        return formatSize(stat.getBlockCountLong() * stat.getBlockSizeLong());
    }

    /** Free space on the data partition for the app, e.g. "12.05 GB" (see {@link #formatSize}). */
    public static String showRomAvailableSize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Counts available blocks, the space open to the app, rather than all free blocks.
        return formatSize(stat.getAvailableBlocksLong() * stat.getBlockSizeLong());
    }

    /**
     * Device level: 2 (high) with >= 8 cores, >= 5 GiB total memory (what a device sold with 6 GB
     * reports, the kernel keeps part of it) and a known max clock >= 2.0 GHz; 0 (low) with <= 4
     * cores, or < 2.5 GiB total memory (sold with 2 GB or less), or a known max clock < 1.5 GHz;
     * else 1 (mid).
     */
    public static int showDeviceLevel(Context context) {
        int cores = getNumberOfCPUCores();
        int freqKHz = getCPUMaxFreqKHz();
        long mem = getTotalMemory(context);
        // Any one weak figure makes the device low. GIB * 5 / 2 is 2,684,354,560 bytes. An unknown
        // clock (-1) skips the clock test here.
        if (cores <= 4 || mem < GIB * 5 / 2 || (freqKHz > 0 && freqKHz < 1500000)) {
            return 0;
        }
        // An unknown clock (-1) fails the 2000000 test, so a device without a readable clock is at
        // most mid. For example, 8 cores and 6 GiB with a clock of -1 give 1.
        if (cores >= 8 && mem >= GIB * 5 && freqKHz >= 2000000) {
            return 2;
        }
        return 1;
    }

    /** Bytes as plain text in 1024-based units with two decimals: "512.00 B", "1.50 KB", "12.34 GB". */
    static String formatSize(long bytes) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double size = bytes;
        int unit = 0;
        // Divides until the size is under 1024 or the unit is TB. For example, 1536 bytes becomes
        // 1.5 after one step, giving "1.50 KB", and 2048 TB stays "2048.00 TB".
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal point a dot whatever the device language.
        return String.format(Locale.US, "%.2f %s", size, units[unit]);
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    /** The file's first line starting with prefix ("" for the first line), null when none or unreadable. */
    private static String readLine(String path, String prefix) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith(prefix)) {
                    return line;
                }
            }
        } catch (IOException ignored) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }
}
