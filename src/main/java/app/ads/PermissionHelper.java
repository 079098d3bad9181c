package app.ads;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

/**
 * Checks permissions and grants them through shell commands.
 */
public class PermissionHelper
{
  public final DeviceUtils shell = new DeviceUtils();
  
  public void grantPermissions(boolean asRoot, String... permissions)
  {
    for (String str : permissions) {
      // Runs one pm grant command per permission, and asRoot is passed straight to exec.
      shell.exec("pm grant com.ralrario.lsandroid " + str, false, asRoot);
    }
  }
  
  public boolean hasPermissions(Context paramContext, String... permissions)
  {
    // Below API 23 permissions are granted at install, so this returns true.
    if (Build.VERSION.SDK_INT >= 23)
    {
      for (String str : permissions)
      {
        // Returns false at the first nonzero result. An empty list returns true.
        if (ContextCompat.checkSelfPermission(paramContext, str) != 0) {
          return false;
        }
      }
    }
    return true;
  }
  
  public boolean canWriteSettings(Context paramContext)
  {
    return (Build.VERSION.SDK_INT < 23) || (Settings.System.canWrite(paramContext));
  }
  
  public boolean hasWriteSecureSettings(Context paramContext)
  {
    // 0 is PackageManager.PERMISSION_GRANTED.
    return paramContext.checkCallingOrSelfPermission("android.permission.WRITE_SECURE_SETTINGS") == 0;
  }
}
