/*
 * Checks and grants runtime permissions. grantPermissions runs one package-manager shell command
 * per name through DeviceUtils, optionally as root. The check methods ask the platform APIs and
 * treat every permission as granted before Android M.
 */
package app.ads;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

public class PermissionHelper
{
  public final DeviceUtils shell = new DeviceUtils();
  
  public void grantPermissions(boolean asRoot, String... permissions)
  {
    for (String permission : permissions) {
      // One exec runs per permission; the package name is fixed in the command, and asRoot is
      // passed as the third argument.
      shell.exec("pm grant com.ralrario.lsandroid " + permission, false, asRoot);
    }
  }
  
  public boolean hasPermissions(Context context, String... permissions)
  {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
    {
      for (String permission : permissions)
      {
        // Returns false at the first permission not granted. An empty list returns true.
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
          return false;
        }
      }
    }
    return true;
  }
  
  public boolean canWriteSettings(Context context)
  {
    // Before M there is no runtime write-settings grant, so the method returns true.
    return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || (Settings.System.canWrite(context));
  }
  
  public boolean hasWriteSecureSettings(Context context)
  {
    // Counts as granted whether the caller or this process holds the permission.
    return context.checkCallingOrSelfPermission("android.permission.WRITE_SECURE_SETTINGS") == PackageManager.PERMISSION_GRANTED;
  }
}
