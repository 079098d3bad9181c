/*
 * Holds, as static strings and Files, the file-system locations the app reads and writes. Fixed
 * kernel and sysfs paths are set once when the class initializes. App-specific directories are set
 * by initPaths from the files directory and a Context, and they stay null until it runs. Every
 * field is public and non-final, so any code may reassign it. Values holding %d are patterns for
 * String.format with a number.
 */
package app.ads;

import android.content.Context;
import android.os.Environment;

import common.util.StringUtils;

import java.io.File;
import java.io.InputStream;

public class Paths
{
  /**
   * Both File fields come from getExternalFilesDir, so they are null when shared storage is
   * unavailable.
   */
  public static File backupDir;
  public static File logsDir;
  public static String kmsgPath;
  public static String lastKmsgPath = "/proc/last_kmsg";
  public static String dataPath = "/data";
  public static String externalStoragePath;
  public static String logDir;
  public static String binaryDir;
  public static String setupDir;
  public static String mainLogFile;
  public static String trimLogFile;
  public static InputStream x86BusyboxStream;
  public static InputStream armBusyboxStream;
  public static InputStream mainFunctionStream;
  public static String mainFunctionPath;
  public static String busyboxPath;
  public static String cpuDetectBinary;
  /**
   * Set by field initializers, which run in textual order before the static block below, so the
   * block can build on sysBlockDir, sysModuleDir and procSysDir.
   */
  public static String sysBlockDir = "/sys/block";
  public static String sysModuleDir = "/sys/module";
  public static String procSysDir = "/proc/sys";
  public static String mmcblk0Dir;
  public static String mmcblk1Dir;
  public static String sdaDir;
  /**
   * Built from two literals only, not from dataPath.
   */
  public static String actScriptsPath = StringUtils.concat("/data", "/data/com.ralrario.lsandroid/shared_prefs/act_scripts.xml");
  public static String versionPath;
  public static String meminfoPath;
  public static String entropyPath;
  public static String cpuinfoPath;
  public static String lmkFastRunPath;
  public static String minfreePath;
  public static String lowmemKillerDir;
  public static String policyDirFormat;
  public static String cpufreqDir;
  public static String cpuSysDir;
  public static String cpuFreqDirFormat;
  public static String availFreqFormat;
  public static String governorFormat;
  public static String schedtuneBoostPath;
  public static String foregroundSchedtunePath;
  public static String schedMcPowerPath;
  public static String fsyncControlPath;
  public static String fsyncParamPath;
  public static String dynFsyncPath;
  public static String zramDir;
  public static String panicOnOopsPath;
  public static String minFreeKbytesPath;
  public static String oomKillTaskPath;
  public static String panicOnOomPath;
  
  static
  {
    // Each derived path passes its base and a suffix to StringUtils.append with a fresh
    // StringBuilder.
    kmsgPath = "/proc/kmsg";
    mmcblk0Dir = StringUtils.append(new StringBuilder(), sysBlockDir, "/mmcblk0");
    mmcblk1Dir = StringUtils.append(new StringBuilder(), sysBlockDir, "/mmcblk1");
    sdaDir = StringUtils.append(new StringBuilder(), sysBlockDir, "/sda");
    versionPath = "/proc/version";
    meminfoPath = "/proc/meminfo";
    entropyPath = StringUtils.append(new StringBuilder(), procSysDir, "/kernel/random/entropy_avail");
    cpuinfoPath = "/proc/cpuinfo";
    // lowmemKillerDir is set before the two parameter paths that are built from it.
    lowmemKillerDir = StringUtils.append(new StringBuilder(), sysModuleDir, "/lowmemorykiller");
    lmkFastRunPath = StringUtils.append(new StringBuilder(), lowmemKillerDir, "/parameters/lmk_fast_run");
    minfreePath = StringUtils.append(new StringBuilder(), lowmemKillerDir, "/parameters/minfree");
    // cpuSysDir, then cpufreqDir, then policyDirFormat: each line reads the value set by the line
    // before it.
    cpuSysDir = "/sys/devices/system/cpu";
    cpufreqDir = StringUtils.append(new StringBuilder(), cpuSysDir, "/cpufreq");
    policyDirFormat = StringUtils.append(new StringBuilder(), cpufreqDir, "/policy%d");
    // The %d stays in the text; a caller fills it, for example String.format(cpuFreqDirFormat, 0)
    // for the first core.
    cpuFreqDirFormat = StringUtils.append(new StringBuilder(), cpuSysDir, "/cpu%d/cpufreq");
    availFreqFormat = StringUtils.append(new StringBuilder(), cpuSysDir, "/cpu%d/cpufreq/scaling_available_frequencies");
    governorFormat = StringUtils.append(new StringBuilder(), cpuSysDir, "/cpu%d/cpufreq/scaling_governor");
    schedtuneBoostPath = "/dev/stune/schedtune.boost";
    foregroundSchedtunePath = "/dev/stune/foreground/schedtune.boost";
    schedMcPowerPath = "/sys/devices/system/cpu/sched_mc_power_savings";
    fsyncControlPath = StringUtils.concat("/sys", "/devices/virtual/misc/fsynccontrol/fsync_enabled");
    fsyncParamPath = StringUtils.append(new StringBuilder(), sysModuleDir, "/sync/parameters/fsync_enabled");
    dynFsyncPath = "/sys/kernel/dyn_fsync/Dyn_fsync_active";
    zramDir = StringUtils.append(new StringBuilder(), sysBlockDir, "/zram0");
    panicOnOopsPath = StringUtils.append(new StringBuilder(), procSysDir, "/kernel/panic_on_oops");
    minFreeKbytesPath = StringUtils.append(new StringBuilder(), procSysDir, "/vm/min_free_kbytes");
    oomKillTaskPath = StringUtils.append(new StringBuilder(), procSysDir, "/vm/oom_kill_allocating_task");
    panicOnOomPath = StringUtils.append(new StringBuilder(), procSysDir, "/vm/panic_on_oom");
  }
  
  /**
   * Must run before anything reads logDir, binaryDir, setupDir or the paths under them; calling it
   * again overwrites every one of them.
   */
  public static void initPaths(File filesDir, Context context)
  {
    // filesDir is joined as text, so a base of /base gives /base/log.
    logDir = (filesDir + "/log");
    binaryDir = (filesDir + "/binary");
    setupDir = (filesDir + "/setup");
    // getExternalFilesDir returns null when external storage is not mounted.
    backupDir = context.getExternalFilesDir("LSpeedBackup");
    // Built after logDir, which it reads. A null filesDir would already have made logDir the text
    // "null/log".
    mainLogFile = StringUtils.append(new StringBuilder(), logDir, "/mainLog");
    trimLogFile = StringUtils.append(new StringBuilder(), logDir, "/trimLog");
    logsDir = context.getExternalFilesDir("LSpeedLogs");
    externalStoragePath = Environment.getExternalStorageDirectory().getPath();
    // binaryDir and setupDir, set above, are the bases for the executable paths.
    busyboxPath = StringUtils.append(new StringBuilder(), binaryDir, "/busybox");
    mainFunctionPath = StringUtils.append(new StringBuilder(), binaryDir, "/main_function");
    cpuDetectBinary = StringUtils.append(new StringBuilder(), setupDir, "/cpu_detect");
  }
}
