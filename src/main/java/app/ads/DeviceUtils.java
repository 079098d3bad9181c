/*
 * Wraps shell, file and Android settings access in calls that return plain values instead of
 * throwing. Every shell command goes through run, which wraps it in a subshell, records the exit
 * code in the status field and returns trimmed output. Methods that read status after a command
 * are synchronized, like run, so no other command on the same object can replace status in
 * between. Root commands share one long-lived su process whose output is read up to a marker line,
 * so they run strictly one after another. Each command runs in its own subshell, so variables or a
 * cd do not carry over to the next one. The settings, alarm and service helpers call system
 * services directly through the given Context.
 */
package app.ads;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The phone's shell and settings helper. Root commands go to one `su` session (found on PATH) that
 * stays open until closeSession(); plain commands run in a fresh `sh`. Every result is trimmed text,
 * never null; a failed command gives "", false or 0, and no exception leaves this class.
 */
public class DeviceUtils
{
  /**
   * Printed with the exit code after each root command; run treats any output line that begins
   * with it and a space as the end, so command output must not contain such a line.
   */
  private static final String END = "--device-utils-end--";

  /** "[HH:mm:ss dd-MM-yyyy]" when this object was made; log lines start with it. */
  public final String startTime = new SimpleDateFormat("[HH:mm:ss dd-MM-yyyy]", Locale.getDefault()).format(new Date());
  /** Appended after startTime to close a log entry. */
  public final String divider = " ----------------------------------------";

  /**
   * The open su process and its two stream wrappers; run creates all three together when session
   * is null, and closeSession closes the streams and clears session.
   */
  private Process session;
  private Writer sessionIn;
  private BufferedReader sessionOut;
  /**
   * Exit code of the last command; run sets it to 1 first, so any path that returns before a code
   * is read reports failure.
   */
  private int status;

  /**
   * Runs a command, as root when asRoot, after Paths.busyboxPath when useBusybox. Multi-line
   * scripts are fine. Returns its output.
   */
  public String exec(String cmd, boolean useBusybox, boolean asRoot)
  {
    // The busybox path and one space go before the whole string, so in a multi-line script only
    // the first line runs through it.
    return run(useBusybox ? Paths.busyboxPath + " " + cmd : cmd, asRoot);
  }

  /** Runs each line in turn (as root: in the one session). */
  public void execLines(String[] cmds, boolean asRoot)
  {
    for (String cmd : cmds) {
      // Each line is its own run call, so a failing line does not stop the rest and only the last
      // line's code remains in status.
      run(cmd, asRoot);
    }
  }

  /** Ends the root session; the next root command opens a new one. Safe to call again. */
  public synchronized void closeSession()
  {
    if (session != null) {
      try {
        // The shell exits at the end of its input, after any command it is running.
        sessionIn.close();
        sessionOut.close();
        session.getErrorStream().close();
      } catch (Exception ignored) {
      }
      // With session cleared, the next root run starts a fresh su; the old process is neither
      // destroyed nor waited for here.
      session = null;
    }
  }

  public void sleepMillis(long millis)
  {
    try {
      // An interrupt ends the sleep early and is swallowed; the thread's interrupt flag is
      // cleared, so callers cannot see it.
      Thread.sleep(millis);
    } catch (InterruptedException ignored) {
    }
  }

  /**
   * Appends (or overwrites) text to path, through root or plain file I/O. A newline follows the
   * text unless raw.
   */
  public void writeToFile(String path, String text, boolean append, boolean asRoot, boolean raw)
  {
    if (asRoot) {
      // The text is passed to printf as a %s argument, so percent signs and backslashes in it are
      // written as they are; e.g. a'b to /x becomes printf '%s\n' 'a'\''b' >> '/x'.
      run("printf '" + (raw ? "%s" : "%s\\n") + "' " + quote(text) + (append ? " >> " : " > ") + quote(path), true);
      return;
    }
    // With append false the file is truncated first; any I/O failure is dropped.
    try (Writer writer = new FileWriter(path, append)) {
      writer.write(raw ? text : text + "\n");
    } catch (Exception ignored) {
    }
  }

  /** The whole asset text, or "". */
  public String readAssetFile(String asset, Context context)
  {
    try (InputStream in = context.getAssets().open(asset)) {
      // Decodes with the platform default charset; readAll trims, so leading and trailing blank
      // lines and spaces are lost.
      return readAll(new BufferedReader(new InputStreamReader(in)));
    } catch (Exception e) {
      return "";
    }
  }

  /** A plain read of path, lines joined by "\n"; "" if it cannot be read. */
  public String readFile(String path)
  {
    try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
      return readAll(reader);
    } catch (Exception e) {
      return "";
    }
  }

  /** `cat` of path (as root when asRoot); "" when it fails. The last flag changes nothing. */
  public synchronized String readRootFile(String path, boolean useBusybox, boolean asRoot, boolean unused)
  {
    // status is read inside this synchronized method, so a concurrent command cannot replace it; a
    // failed cat gives "" even if it printed partial output.
    String out = exec("cat " + quote(path), useBusybox, asRoot);
    return status == 0 ? out : "";
  }

  /** `[ -e path ]`. */
  public synchronized boolean pathExists(String path, boolean useBusybox, boolean asRoot)
  {
    // A refused su or a broken session also leaves status nonzero, so it reads as a missing path.
    exec("[ -e " + quote(path) + " ]", useBusybox, asRoot);
    return status == 0;
  }

  public boolean fileExists(String path)
  {
    // Plain Java check with the app's own permissions, whereas pathExists can go through root.
    return new File(path).exists();
  }

  /** The names `ls` gives for dir; never empty: {""} when there are none. */
  public synchronized String[] listFiles(String dir, boolean asRoot)
  {
    String out = run("ls " + quote(dir), asRoot);
    // Splitting "" gives a one-element array holding "", which is why the result is never empty.
    return (status == 0 ? out : "").split("\n");
  }

  public void setPermissions(String path, boolean useBusybox, String mode, boolean asRoot)
  {
    // mode is inserted unquoted, so it must be one word such as 755 or u+x.
    exec("chmod " + mode + " " + quote(path), useBusybox, asRoot);
  }

  public void deleteRecursive(String path, boolean asRoot)
  {
    run("rm -rf " + quote(path), asRoot);
  }

  public void createFile(String path, String mode, String content, boolean asRoot)
  {
    // The chmod runs only when the write succeeded, because of &&; no newline is added after
    // content.
    run("printf '%s' " + quote(content) + " > " + quote(path) + " && chmod " + mode + " " + quote(path), asRoot);
  }

  /** True unless path exists and has content. */
  public synchronized boolean isFileEmptyOrMissing(String path, boolean asRoot)
  {
    run("[ -s " + quote(path) + " ]", asRoot);
    // [ -s ] succeeds only for an existing file of nonzero size, so any nonzero code, including a
    // failed root shell, gives true.
    return status != 0;
  }

  public void makeDirs(File dir)
  {
    // The result of mkdirs is ignored, so an existing directory and a failure both pass silently.
    dir.mkdirs();
  }

  /** Copies the stream into file and makes it executable; true on success. */
  public boolean writeStreamToFile(InputStream in, File file)
  {
    // Listing in as a resource closes the caller's stream too, on success and on failure.
    try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
      byte[] buffer = new byte[8192];
      for (int n; (n = input.read(buffer)) != -1; ) {
        out.write(buffer, 0, n);
      }
      // Success means the execute bit could be set for all users (ownerOnly false); a copy that
      // worked but could not be marked executable returns false.
      return file.setExecutable(true, false);
    } catch (Exception e) {
      return false;
    }
  }

  /** Paths.minfreePath (4 KB pages) as MB values, or null when it cannot be read. */
  public int[] readMinfreeMb()
  {
    try {
      String[] pages = readFile(Paths.minfreePath).split(",");
      int[] values = new int[pages.length];
      for (int i = 0; i < pages.length; i++) {
        // Each entry is a page count: times 4 gives kB, divided by 1024 gives MB, e.g. 18432 pages
        // is 73728 kB, 72 MB. Division truncates, and one unparsable entry makes the whole result
        // null.
        values[i] = Integer.parseInt(pages[i].trim()) * 4 / 1024;
      }
      return values;
    } catch (Exception e) {
      return null;
    }
  }

  /** Root `setprop`; the key is trimmed. */
  public void setProp(String key, String value)
  {
    // The key is trimmed but not quoted, so it must be one word with no shell characters; this
    // always runs as root.
    run("setprop " + key.trim() + " " + quote(value.trim()), true);
  }

  /** MemTotal in kB, 0 when unknown. The flag changes nothing. */
  public long getTotalMemory(boolean unused)
  {
    // Reads the file with plain I/O on every call; a missing line gives 0.
    return meminfo(readFile(Paths.meminfoPath), "MemTotal:");
  }

  /** MemTotal - MemAvailable in kB, 0 when unknown. The flag changes nothing. */
  public long getUsedMemory(boolean unused)
  {
    String meminfo = readFile(Paths.meminfoPath);
    long total = meminfo(meminfo, "MemTotal:");
    long available = meminfo(meminfo, "MemAvailable:");
    // If either figure is missing the result is 0; e.g. MemTotal 3800000 and MemAvailable 1200000
    // give 2600000 kB.
    return total == 0 || available == 0 ? 0 : total - available;
  }

  /** The number of cpuN directories under Paths.cpuSysDir. */
  public int getCpuCount()
  {
    // matches needs the whole name to fit, so names such as cpufreq or cpuidle are not counted;
    // listFiles gives null for an unreadable directory, hence the 0.
    File[] cpus = new File(Paths.cpuSysDir).listFiles((dir, name) -> name.matches("cpu[0-9]+"));
    return cpus == null ? 0 : cpus.length;
  }

  public String getWindowAnimationScale(Context context)
  {
    // An unset setting reads as "1.0" through getGlobal.
    return getGlobal(context, Settings.Global.WINDOW_ANIMATION_SCALE);
  }

  public void setWindowAnimationScale(Context context, String value)
  {
    putGlobal(context, Settings.Global.WINDOW_ANIMATION_SCALE, value);
  }

  public String getTransitionAnimationScale(Context context)
  {
    return getGlobal(context, Settings.Global.TRANSITION_ANIMATION_SCALE);
  }

  public void setTransitionAnimationScale(Context context, String value)
  {
    putGlobal(context, Settings.Global.TRANSITION_ANIMATION_SCALE, value);
  }

  public String getAnimatorDurationScale(Context context)
  {
    return getGlobal(context, Settings.Global.ANIMATOR_DURATION_SCALE);
  }

  public void setAnimatorDurationScale(Context context, String value)
  {
    putGlobal(context, Settings.Global.ANIMATOR_DURATION_SCALE, value);
  }

  public int getDaltonizerState(Context context)
  {
    // Reads 0 when the setting is absent.
    return Settings.Secure.getInt(context.getContentResolver(), "accessibility_display_daltonizer_enabled", 0);
  }

  public void setDaltonizerEnabled(Context context, int enabled)
  {
    try {
      // Writing Secure settings needs WRITE_SECURE_SETTINGS; without it the SecurityException is
      // swallowed and nothing changes.
      Settings.Secure.putInt(context.getContentResolver(), "accessibility_display_daltonizer_enabled", enabled);
      if (enabled == 1) {
        // Mode 0 is monochromacy; unset, Android corrects colours (12) instead of greying.
        Settings.Secure.putInt(context.getContentResolver(), "accessibility_display_daltonizer", 0);
      }
    } catch (Exception ignored) {
    }
  }

  public void setWifiScanAlwaysEnabled(Context context, int enabled)
  {
    try {
      // Global settings also need WRITE_SECURE_SETTINGS; a refusal is dropped.
      Settings.Global.putInt(context.getContentResolver(), "wifi_scan_always_enabled", enabled);
    } catch (Exception ignored) {
    }
  }

  public void setAutoRotate(Context context, boolean enabled)
  {
    try {
      // System settings need the write-settings permission; a refusal is dropped.
      Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, enabled ? 1 : 0);
    } catch (Exception ignored) {
    }
  }

  public int getBrightnessMode(Context context)
  {
    // 0, the default when unset, is SCREEN_BRIGHTNESS_MODE_MANUAL.
    return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
  }

  public void setScreenBrightnessMode(int mode, Context context)
  {
    try {
      Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
    } catch (Exception ignored) {
    }
  }

  public boolean isScreenOn(Context context)
  {
    return ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isInteractive();
  }

  /** The audio is routed for a call (phone or VoIP). */
  public boolean isInCommunication(Context context)
  {
    int mode = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getMode();
    return mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION;
  }

  /** A phone call rings or is off hook. */
  public boolean isPhoneCallActive(Context context)
  {
    try {
      // Any exception, such as a missing phone-state permission or no telephony service, counts as
      // no call.
      return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getCallState() != TelephonyManager.CALL_STATE_IDLE;
    } catch (Exception e) {
      return false;
    }
  }

  /** A repeating broadcast to receiver every `minutes` minutes, first after one interval. */
  public void scheduleAlarm(Class<?> receiver, Context context, int minutes)
  {
    // The long literal keeps the product from overflowing int; e.g. 15 minutes gives 900000 ms.
    long interval = minutes * 60000L;
    // Request code 0 plus an Intent naming only the receiver class identify the alarm, so
    // scheduling again for the same receiver replaces it, and cancelAlarm and isAlarmScheduled
    // find it.
    PendingIntent intent = PendingIntent.getBroadcast(context, 0, new Intent(context, receiver), PendingIntent.FLAG_UPDATE_CURRENT);
    ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, interval, intent);
  }

  public void cancelAlarm(Class<?> receiver, Context context)
  {
    // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so cancelling an alarm
    // that was never set does nothing.
    PendingIntent intent = PendingIntent.getBroadcast(context, 0, new Intent(context, receiver), PendingIntent.FLAG_NO_CREATE);
    if (intent != null) {
      ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(intent);
      // Without this the PendingIntent lives on and isAlarmScheduled keeps answering true.
      intent.cancel();
    }
  }

  public boolean isAlarmScheduled(Class<?> receiver, Context context)
  {
    // Answers whether the matching PendingIntent still exists, which stays true until cancelAlarm
    // cancels it.
    return PendingIntent.getBroadcast(context, 0, new Intent(context, receiver), PendingIntent.FLAG_NO_CREATE) != null;
  }

  /** Starts the service (in the foreground form on API 26+, as it calls startForeground). */
  public void startServiceIfNotRunning(Context context, Class<?> service)
  {
    if (!isServiceRunning(context, service)) {
      Intent intent = new Intent(context, service);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        context.startForegroundService(intent);
      } else {
        context.startService(intent);
      }
    }
  }

  @SuppressWarnings("deprecation")
  public boolean isServiceRunning(Context context, Class<?> service)
  {
    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    // From API 26 getRunningServices lists only the caller's own services; matching uses the fully
    // qualified class name.
    for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
      if (service.getName().equals(info.service.getClassName())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Runs cmd in a subshell with no input and no error output: as root in the session (read up to
   * the END line, which carries the exit status), else in a new `sh`. Sets status; returns the
   * trimmed output.
   */
  private synchronized String run(String cmd, boolean asRoot)
  {
    // ":" first keeps an empty cmd a valid no-op; an empty "( )" is a syntax error that ends the shell.
    String script = "(:\n" + cmd + "\n) </dev/null 2>/dev/null\n";
    StringBuilder out = new StringBuilder();
    // Reset before every command, so an exception or a lost session leaves it at 1.
    status = 1;
    try {
      if (!asRoot) {
        // A new sh per plain command: the script is written, the input closed so the shell exits
        // at its end, then all output is read before waitFor.
        Process sh = new ProcessBuilder("sh").start();
        try (Writer in = new OutputStreamWriter(sh.getOutputStream())) {
          in.write(script);
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(sh.getInputStream()))) {
          out.append(readAll(reader));
        }
        // sh exits with the subshell's code, which is that of the last command in cmd.
        status = sh.waitFor();
        sh.getErrorStream().close();
        return out.toString().trim();
      }
      // Started on the first root call, or the first after closeSession; if su cannot start, the
      // catch returns "" with status 1.
      if (session == null) {
        session = new ProcessBuilder("su").start();
        sessionIn = new OutputStreamWriter(session.getOutputStream());
        sessionOut = new BufferedReader(new InputStreamReader(session.getInputStream()));
      }
      // The leading \n puts the marker on its own line even when the output had no final newline,
      // e.g. output ok gives the lines ok and --device-utils-end-- 0; $? is the subshell's code.
      sessionIn.write(script + "printf '\\n%s %s\\n' " + END + " \"$?\"\n");
      sessionIn.flush();
      // readLine blocks until the marker arrives; stopping there leaves the session open for the
      // next command.
      for (String line; (line = sessionOut.readLine()) != null; ) {
        if (line.startsWith(END + " ")) {
          status = Integer.parseInt(line.substring(END.length() + 1).trim());
          return out.toString().trim();
        }
        // The empty line from the marker's leading newline is appended too; the final trim removes
        // it.
        out.append(line).append('\n');
      }
      // The session ended (root refused or the shell exited).
      closeSession();
    } catch (Exception e) {
      if (asRoot) {
        // Any I/O failure drops the root session so the next root call starts fresh; partial
        // output is still returned, with status 1.
        closeSession();
      }
    }
    return out.toString().trim();
  }

  private static String readAll(BufferedReader reader) throws IOException
  {
    StringBuilder text = new StringBuilder();
    for (String line; (line = reader.readLine()) != null; ) {
      text.append(line).append('\n');
    }
    return text.toString().trim();
  }

  /** Single-quotes text for sh. */
  private static String quote(String text)
  {
    // Each embedded quote is closed, escaped and reopened, e.g. it's becomes 'it'\''s'; a null
    // text becomes the word null.
    return "'" + String.valueOf(text).replace("'", "'\\''") + "'";
  }

  /** The kB value of key in /proc/meminfo's text, 0 when missing. */
  private static long meminfo(String text, String key)
  {
    for (String line : text.split("\n")) {
      if (line.startsWith(key)) {
        try {
          // e.g. MemTotal:     3800000 kB gives 3800000; only the first line that starts with key
          // counts.
          return Long.parseLong(line.substring(key.length()).replace("kB", "").trim());
        } catch (NumberFormatException e) {
          return 0;
        }
      }
    }
    return 0;
  }

  private static String getGlobal(Context context, String name)
  {
    String value = Settings.Global.getString(context.getContentResolver(), name);
    return value == null ? "1.0" : value;
  }

  private static void putGlobal(Context context, String name, String value)
  {
    try {
      Settings.Global.putString(context.getContentResolver(), name, value);
    } catch (Exception ignored) {
    }
  }
}
