/*
 * Robolectric tests for PermissionHelper and Paths. Grants are checked through the root-shell log
 * kept by TestSupport. Permission checks are checked against Robolectric's shadowed permission and
 * app-op state. Paths.initPaths is checked through the exact values it stores in its static
 * fields.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.os.Process;

import com.ralrario.lsandroid.TestSupport;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppOpsManager;

/** The shared layer every job rests on: permission grants through the root shell, and the app's paths. */
@RunWith(RobolectricTestRunner.class)
public class HelperLayerTest {

    @Test
    public void grantSendsPmGrantForTheAppsOwnPackage() {
        // The su log is shared between tests; clearing it first means the contains checks only see
        // this call's commands.
        TestSupport.clearSuLog();
        // Both permissions in one call must each produce their own pm grant line for the app's own
        // package.
        new PermissionHelper().grantPermissions(true, "android.permission.WRITE_SECURE_SETTINGS", "android.permission.DUMP");
        String log = TestSupport.suLog();
        assertTrue(log, log.contains("pm grant com.ralrario.lsandroid android.permission.WRITE_SECURE_SETTINGS"));
        assertTrue(log, log.contains("pm grant com.ralrario.lsandroid android.permission.DUMP"));
    }

    @Test
    public void permissionChecksAnswerFromThePermissionState() {
        Application app = RuntimeEnvironment.getApplication();
        PermissionHelper helper = new PermissionHelper();
        // A fresh Robolectric application holds no granted permissions, so this check starts out
        // false.
        assertFalse(helper.hasWriteSecureSettings(app));
        shadowOf(app).grantPermissions("android.permission.WRITE_SECURE_SETTINGS");
        assertTrue(helper.hasWriteSecureSettings(app));

        ShadowAppOpsManager appOps = shadowOf(app.getSystemService(AppOpsManager.class));
        // canWriteSettings follows the WRITE_SETTINGS app op for this uid and package: ERRORED
        // gives false and ALLOWED gives true.
        appOps.setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        assertFalse(helper.canWriteSettings(app));
        appOps.setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        assertTrue(helper.canWriteSettings(app));
    }

    @Test
    public void initPathsLaysOutTheAppsFilesUnderTheGivenDir() {
        Application app = RuntimeEnvironment.getApplication();
        File base = app.getFilesDir();
        Paths.initPaths(base, app);
        // Each path is the base directory plus a fixed suffix, compared as a string.
        assertEquals(base + "/log", Paths.logDir);
        assertEquals(base + "/log/mainLog", Paths.mainLogFile);
        assertEquals(base + "/log/trimLog", Paths.trimLogFile);
        assertEquals(base + "/binary/busybox", Paths.busyboxPath);
        assertEquals(base + "/binary/main_function", Paths.mainFunctionPath);
        assertEquals(base + "/setup/cpu_detect", Paths.cpuDetectBinary);
        // logsDir is a File under external storage and is not built from base.
        assertEquals(app.getExternalFilesDir("LSpeedLogs"), Paths.logsDir);
        // actScriptsPath is a fixed absolute path into the app's shared_prefs and ignores base.
        assertEquals("/data/data/com.ralrario.lsandroid/shared_prefs/act_scripts.xml", Paths.actScriptsPath);
    }
}
