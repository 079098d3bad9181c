/*
 * Runs su -c id through ProcessBuilder and treats exit code 0 as root. Stdin and stderr are
 * closed, stdout is read to the end, and then the exit code is awaited.
 */
package tweaks.root.check;

import java.io.InputStream;

/**
 * Root check: root is available when `su` (found on PATH) runs `id` and exits 0.
 */
public class RootChecker
{
  public static boolean isRooted()
  {
    try {
      Process su = new ProcessBuilder("su", "-c", "id").start();
      su.getOutputStream().close();
      try (InputStream out = su.getInputStream()) {
        while (out.read() != -1) {
          // Drain the output so su never blocks on a full pipe.
        }
      }
      su.getErrorStream().close();
      return su.waitFor() == 0;
    } catch (Exception e) {
      // Any failure, such as start() throwing when no su is on PATH, reports false.
      return false;
    }
  }
}
