/*
 * Applies a CPU governor tuning profile each time the receiver runs, by writing values from a
 * bundled JSON asset into the parameter files of each CPU cluster's current governor. onReceive
 * first reads every CPU's available frequency list into min/max pairs in cpuFrequencies and
 * cpuNumbers. It then builds a key from the profile name and the current governors and compares it
 * with the key stored in shared preferences. Only when the key changed does it call applyProfile,
 * which groups CPUs into clusters by maximum frequency through getMaxFreqs and getLogicalCores. It
 * then gives the clusters roles (BIG, MIDDLE, LITTLE or REGULAR) and writes each matching JSON
 * value.
 */
package com.ralrario.lsandroid.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import app.ads.DeviceUtils;
import app.ads.Paths;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lists below are filled by onReceive and read by getMaxFreqs, getLogicalCores and
 * applyProfile, so applyProfile gives meaningful results only after onReceive has added at least
 * one pair.
 */
public class GovernorTunerReceiver extends BroadcastReceiver {

    /**
     * Flat list of min,max pairs: pair k sits at positions 2k and 2k+1, with the smaller frequency
     * first. There is one pair for each CPU whose available-frequency list had two different end
     * values, added in ascending CPU order.
     */
    public final ArrayList<Integer> cpuFrequencies = new ArrayList<>();
    /**
     * The CPU number of each pair in cpuFrequencies, so a list position maps back to its CPU when
     * a CPU in between added no pair.
     */
    public final ArrayList<Integer> cpuNumbers = new ArrayList<>();
    /**
     * Holds the key of the last profile and governor state that was handled, under the name
     * "current_governor".
     */
    public SharedPreferences governorPrefs;

    /**
     * dateFormat must stay declared before timestamp, because field initializers run in order and
     * timestamp uses it.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("[HH:mm:ss dd-MM-yyyy]", Locale.getDefault());
    /**
     * Formatted once when the receiver object is built, so every log line written by one instance
     * carries the same time.
     */
    public final String timestamp = dateFormat.format(new Date());

    /**
     * All reads, writes, permission changes and directory listings go through this helper, and
     * onReceive closes its session when it finishes.
     */
    public final DeviceUtils shell = new DeviceUtils();

    /**
     * Profile name read in onReceive from the "act_scripts" preferences; "disabled" is the
     * fallback when nothing is stored.
     */
    public String profile;

    /**
     * True when onReceive collected at least one min/max pair; it gates every governor change.
     */
    public boolean hasFrequencyData = false;

    /**
     * Precondition: cpuFrequencies must be non-empty, otherwise maxFreqs.get(0) throws; onReceive
     * only calls this when hasFrequencyData is true. JSONException from a missing profile, role or
     * governor entry propagates to the caller.
     */
    public final void applyProfile(String profile, Context context) throws JSONException {
        // sortedCoreFreqs keeps the first pair's maximum plus each maximum that differs from the
        // pair before it, then sorts them from high to low. With eight CPUs whose maximums are
        // 1800000 on CPUs 0-3, 2400000 on 4-6 and 2800000 on 7, it collects [1800000, 2400000,
        // 2800000] and sorts to [2800000, 2400000, 1800000]. Only changes between neighbours
        // count, which is the same test getLogicalCores uses, so both lists have the same length
        // and index 1 or 2 exists whenever logicalCores has that size.
        ArrayList<Integer> sortedCoreFreqs = new ArrayList<>();
        ArrayList<Integer> maxFreqs = getMaxFreqs();
        sortedCoreFreqs.add(maxFreqs.get(0));
        for (int i = 0; i < maxFreqs.size() - 1; i++)
            if (!maxFreqs.get(i).equals(maxFreqs.get(i + 1)))
                sortedCoreFreqs.add(maxFreqs.get(i + 1));
        Collections.sort(sortedCoreFreqs, Collections.reverseOrder());
        ArrayList<Integer> logicalCores = getLogicalCores();
        // Same content as maxFreqs. It is indexed by pair position (the values in logicalCores),
        // not by CPU number.
        ArrayList<Integer> coreMaxFrequencies = getMaxFreqs();
        ArrayList<Integer> roleCpus = new ArrayList<>();

        // Each role takes the logical core whose maximum matches its sorted value, as a CPU number
        // through cpuNumbers. For the example above the logical cores are 0,4,7, so big=7,
        // middle=4 and little=0. A role with no match stays 0. roleCpus holds these CPU numbers
        // in BIG, MIDDLE, LITTLE order.
        int bigCore = 0;
        int middleCore = 0;
        int littleCore = 0;

        // If device has 3 core clusters
        if (logicalCores.size() == 3) {
            // Get the BIG core from logical cores
            for (int i = 0; i < logicalCores.size(); i++)
                if (sortedCoreFreqs.get(0).equals(coreMaxFrequencies.get(logicalCores.get(i))))
                    bigCore = cpuNumbers.get(logicalCores.get(i));
            // None of the lookup loops breaks, so if two logical cores carry the same maximum, the
            // later one is kept.
            roleCpus.add(bigCore);

            // Get the MIDDLE core from sorted logical cores
            for (int i = 0; i < logicalCores.size(); i++)
                if (sortedCoreFreqs.get(1).equals(coreMaxFrequencies.get(logicalCores.get(i))))
                    middleCore = cpuNumbers.get(logicalCores.get(i));
            roleCpus.add(middleCore);

            // Get the LITTLE core from last element of sorted logical cores
            for (int i = 0; i < logicalCores.size(); i++)
                if (sortedCoreFreqs.get(2).equals(coreMaxFrequencies.get(logicalCores.get(i))))
                    littleCore = cpuNumbers.get(logicalCores.get(i));
            roleCpus.add(littleCore);
        }
        // If device has 2 core clusters
        else if (logicalCores.size() == 2) {
            // Get the BIG core from logical cores
            for (int i = 0; i < logicalCores.size(); i++)
                if (sortedCoreFreqs.get(0).equals(coreMaxFrequencies.get(logicalCores.get(i))))
                    bigCore = cpuNumbers.get(logicalCores.get(i));
            roleCpus.add(bigCore);

            // Get the LITTLE core from sorted logical cores
            for (int i = 0; i < logicalCores.size(); i++)
                if (sortedCoreFreqs.get(1).equals(coreMaxFrequencies.get(logicalCores.get(i))))
                    littleCore = cpuNumbers.get(logicalCores.get(i));
            roleCpus.add(littleCore);
        }
        // Single cluster, use the first core
        else
            roleCpus.add(0);

        // Any cluster count other than 2 or 3, including four or more, leaves roleCpus as [0]. The
        // size test below then treats the device as one REGULAR cluster on CPU 0.
        Log.d("governor_tuner", "Core getter " + roleCpus);

        // The asset is read as JSON nested as profile, then role (BIG, MIDDLE, LITTLE or REGULAR),
        // then governor name, then parameter name mapped to the value to write. getJSONObject
        // throws if the profile key is absent.
        String governorTunerJSON = shell.readAssetFile("tweaks/cpu_tuner_fragment/governor_tuner", context);
        JSONObject tuner = new JSONObject(governorTunerJSON).getJSONObject(profile);
        JSONObject parametersJSON;

        String governor;
        String cpu_policy;
        String parameter;
        String parameterJSON;
        String scaling_governor;

        // For each role: read the governor of that role's CPU, then look for tunables in two
        // directories, the per-CPU frequency directory and the policy directory, each with the
        // governor name appended.
        if (roleCpus.size() == 3) {
            // The text read here is used both as a directory name and as a JSON key, so it has to
            // match the asset's governor key exactly for the lookup below to succeed.
            governor = shell.readFile(Paths.governorFormat.replace("%d", String.valueOf(roleCpus.get(0))));
            scaling_governor = Paths.cpuFreqDirFormat.replace("%d", String.valueOf(roleCpus.get(0))) + "/" + governor;
            cpu_policy = Paths.policyDirFormat.replace("%d", String.valueOf(roleCpus.get(0))) + "/" + governor;

            Log.d("governor_tuner", "BIG is:" + roleCpus.get(0));
            Log.d("governor_tuner", "scaling_governor:" + scaling_governor);
            Log.d("governor_tuner", "cpu_policy:" + cpu_policy);

            // If this role has no entry for the running governor, getJSONObject throws and
            // applyProfile stops here. Roles already written keep their new values, and later
            // roles are left untouched.
            parametersJSON = tuner.getJSONObject("BIG").getJSONObject(governor);

            // A listing whose first entry is an empty string counts as no files and skips the
            // loop. Otherwise each listed file name is tried as a parameter.
            String[] BIGparameters = shell.listFiles(scaling_governor, true);
            if (!BIGparameters[0].isEmpty()) {
                for (String f : BIGparameters) {
                    parameter = f;
                    // optString returns an empty string for a missing key, so the empty check
                    // below writes only names that exist both as a file and as a JSON key. For
                    // example, a file "rate_limit_us" with JSON value "2000" gets "2000", while a
                    // file with no JSON key is left alone.
                    parameterJSON = parametersJSON.optString(f);
                    String path = scaling_governor + "/" + parameter;
                    // Each listed path is checked again before its permissions are changed or its
                    // value is written.
                    if (shell.pathExists(path, false, true)) {
                        if (!parameterJSON.equals("")) {
                            Log.d("governor_tuner", "parameterBIG:" + parameter);
                            Log.d("governor_tuner", "parameterBIGJSON:" + parameterJSON);

                            // Permissions are opened to 0666 before the write so the value can be
                            // stored. Each applied value is then appended to Paths.mainLogFile.
                            shell.setPermissions(path, false, "0666", true);
                            shell.writeToFile(path, parameterJSON, false, true, true);
                            // Log lines have the form "<timestamp> name=value", with the timestamp
                            // fixed when the receiver was built.
                            shell.writeToFile(Paths.mainLogFile, timestamp + " " + parameter + "=" + parameterJSON, true, true, false);
                        }
                    }
                }
            }

            // The same parametersJSON is reused for the policy directory, so a name that appears
            // in both directories is written in both places.
            BIGparameters = shell.listFiles(cpu_policy, true);
            if (!BIGparameters[0].isEmpty()) {
                for (String f : BIGparameters) {
                    parameter = f;
                    parameterJSON = parametersJSON.optString(f);
                    String path = cpu_policy + "/" + parameter;
                    if (shell.pathExists(path, false, true)) {
                        if (!parameterJSON.equals("")) {
                            Log.d("governor_tuner", "parameterBIG:" + parameter);
                            Log.d("governor_tuner", "parameterBIGJSON:" + parameterJSON);

                            shell.setPermissions(path, false, "0666", true);
                            shell.writeToFile(path, parameterJSON, false, true, true);
                            shell.writeToFile(Paths.mainLogFile, timestamp + " " + parameter + "=" + parameterJSON, true, true, false);
                        }
                    }
                }
            }

            // MIDDLE repeats the same two-directory sequence for roleCpus index 1 with the
            // "MIDDLE" JSON section.
            governor = shell.readFile(Paths.governorFormat.replace("%d", String.valueOf(roleCpus.get(1))));
            scaling_governor = Paths.cpuFreqDirFormat.replace("%d", String.valueOf(roleCpus.get(1))) + "/" + governor;
            cpu_policy = Paths.policyDirFormat.replace("%d", String.valueOf(roleCpus.get(1))) + "/" + governor;

            Log.d("governor_tuner", "MIDDLE is:" + roleCpus.get(1));
            Log.d("governor_tuner", "scaling_governor:" + scaling_governor);
            Log.d("governor_tuner", "cpu_policy:" + cpu_policy);

            parametersJSON = tuner.getJSONObject("MIDDLE").getJSONObject(governor);

            String[] MIDDLEparameters = shell.listFiles(scaling_governor, true);
            if (!MIDDLEparameters[0].isEmpty()) {
                for (String f : MIDDLEparameters) {
                    parameter = f;
                    parameterJSON = parametersJSON.optString(f);
                    String path = scaling_governor + "/" + parameter;
                    if (shell.pathExists(path, false, true)) {
                        if (!parameterJSON.equals("")) {
                            Log.d("governor_tuner", "parameterMIDDLE:" + parameter);
                            Log.d("governor_tuner", "parameterMIDDLEJSON:" + parameterJSON);

                            shell.setPermissions(path, false, "0666", true);
                            shell.writeToFile(path, parameterJSON, false, true, true);
                            shell.writeToFile(Paths.mainLogFile, timestamp + " " + parameter + "=" + parameterJSON, true, true, false);
                        }
                    }
                }
            }

            MIDDLEparameters = shell.listFiles(cpu_policy, true);
            if (!MIDDLEparameters[0].isEmpty()) {
                for (String f : MIDDLEparameters) {
                    parameter = f;
                    parameterJSON = parametersJSON.optString(f);
                    String path = cpu_policy + "/" + parameter;
                    if (shell.pathExists(path, false, true)) {
                        if (!parameterJSON.equals("")) {
                            Log.d("governor_tuner", "parameterMIDDLE:" + parameter);
                            Log.d("governor_tuner", "parameterMIDDLEJSON:" + parameterJSON);

                            shell.setPermissions(path, false, "0666", true);
                            shell.writeToFile(path, parameterJSON, false, true, true);
                            shell.writeToFile(Paths.mainLogFile, timestamp + " " + parameter + "=" + parameterJSON, true, true, false);
                        }
                    }
                }
            }

            // LITTLE repeats the sequence for roleCpus index 2, the cluster with the lowest
            // maximum frequency.
            governor = shell.readFile(Paths.governorFormat.replace("%d", String.valueOf(roleCpus.get(2))));
            scaling_governor = Paths.cpuFreqDirFormat.replace("%d", String.valueOf(roleCpus.get(2))) + "/" + governor;
            cpu_policy = Paths.policyDirFormat.replace("%d", String.valueOf(roleCpus.get(2))) + "/" + governor;

            Log.d("governor_tuner", "LITTLE is:" + roleCpus.get(2));
            Log.d("governor_tuner", "scaling_governor:" + scaling_governor);
            Log.d("governor_tuner", "cpu_policy:" + cpu_policy);

            parametersJSON = tuner.getJSONObject("LITTLE").getJSONObject(governor);

            String[] LITTLEparameters = shell.listFiles(scaling_governor, true);
            if (!LITTLEparameters[0].isEmpty()) {
                for (String f : LITTLEparameters) {
                    parameter = f;
                    parameterJSON = parametersJSON.optString(f);
                    String path = scaling_governor + "/" + parameter;
                    if (shell.pathExists(path, false, true)) {
                        if (!parameterJSON.equals("")) {
                            Log.d("governor_tuner", "parameterLITTLE:" + parameter);
                            Log.d("governor_tuner", "parameterLITTLEJSON:" + parameterJSON);

                            shell.setPermissions(path, false, "0666", true);
                            shell.writeToFile(path, parameterJSON, false, true, true);
                            shell.writeToFile(Paths.mainLogFile, timestamp + " " + parameter + "=" + parameterJSON, true, true, false);
                        }
                    }
                }
            }

            LITTLEparameters = shell.listFiles(cpu_policy, true);
            if (!LITTLEparameters[0].isEmpty()) {
                for (String f : LITTLEparameters) {
                    parameter = f;
                    parameterJSON = parametersJSON.optString(f);
                    String path = cpu_policy + "/" + parameter;
                    if (shell.pathExists(path, false, true)) {
                        if (!parameterJSON.equals("")) {
                            Log.d("governor_tuner", "parameterLITTLE:" + parameter);
                            Log.d("governor_tuner", "parameterLITTLEJSON:" + parameterJSON);

                            shell.setPermissions(path, false, "0666", true);
                            shell.writeToFile(path, parameterJSON, false, true, true);
                            shell.writeToFile(Paths.mainLogFile, timestamp + " " + parameter + "=" + parameterJSON, true, true, false);
                        }
                    }
                }
            }
        } else if (roleCpus.size() == 2) {
            // Two clusters: index 0 is BIG and index 1 is LITTLE. The "MIDDLE" section of the
            // asset is not read here.
            governor = shell.readFile(Paths.governorFormat.replace("%d", String.valueOf(roleCpus.get(0))));
            scaling_governor = Paths.cpuFreqDirFormat.replace("%d", String.valueOf(roleCpus.get(0))) + "/" + governor;
            cpu_policy = Paths.policyDirFormat.replace("%d", String.valueOf(roleCpus.get(0))) + "/" + governor;

            Log.d("governor_tuner", "BIG is:" + roleCpus.get(0));
            Log.d("governor_tuner", "scaling_governor:" + scaling_governor);

            parametersJSON = tuner.getJSONObject("BIG").getJSONObject(governor);

            String[] BIGparameters = shell.listFiles(scaling_governor, true);
            if (!BIGparameters[0].isEmpty()) {
                for (String f : BIGparameters) {
                    parameter = f;
                    parameterJSON = parametersJSON.optString(f);
                    String path = scaling_governor + "/" + parameter;
                    if (shell.pathExists(path, false, true)) {
                        if (!parameterJSON.equals("")) {
                            Log.d("governor_tuner", "parameterBIG:" + parameter);
                            Log.d("governor_tuner", "parameterBIGJSON:" + parameterJSON);

                            shell.setPermissions(path, false, "0666", true);
                            shell.writeToFile(path, parameterJSON, false, true, true);
                            shell.writeToFile(Paths.mainLogFile, timestamp + " " + parameter + "=" + parameterJSON, true, true, false);
                        }
                    }
                }
            }

            // Policy-directory pass for BIG, using the same governor and JSON section as the pass
            // above.
            BIGparameters = shell.listFiles(cpu_policy, true);
            if (!BIGparameters[0].isEmpty()) {
                for (String f : BIGparameters) {
                    parameter = f;
                    parameterJSON = parametersJSON.optString(f);
                    String path = cpu_policy + "/" + parameter;
                    if (shell.pathExists(path, false, true)) {
                        if (!parameterJSON.equals("")) {
                            Log.d("governor_tuner", "parameterBIG:" + parameter);
                            Log.d("governor_tuner", "parameterBIGJSON:" + parameterJSON);
                            Log.d("governor_tuner", "cpu_policy:" + cpu_policy);

                            shell.setPermissions(path, false, "0666", true);
                            shell.writeToFile(path, parameterJSON, false, true, true);
                            shell.writeToFile(Paths.mainLogFile, timestamp + " " + parameter + "=" + parameterJSON, true, true, false);
                        }
                    }
                }
            }

            // The LITTLE role here is roleCpus index 1, because the two-cluster list has no MIDDLE
            // entry.
            governor = shell.readFile(Paths.governorFormat.replace("%d", String.valueOf(roleCpus.get(1))));
            scaling_governor = Paths.cpuFreqDirFormat.replace("%d", String.valueOf(roleCpus.get(1))) + "/" + governor;
            cpu_policy = Paths.policyDirFormat.replace("%d", String.valueOf(roleCpus.get(1))) + "/" + governor;

            Log.d("governor_tuner", "LITTLE is:" + roleCpus.get(1));
            Log.d("governor_tuner", "scaling_governor:" + scaling_governor);
            Log.d("governor_tuner", "cpu_policy:" + cpu_policy);

            parametersJSON = tuner.getJSONObject("LITTLE").getJSONObject(governor);

            String[] LITTLEparameters = shell.listFiles(scaling_governor, true);
            if (!LITTLEparameters[0].isEmpty()) {
                for (String f : LITTLEparameters) {
                    parameter = f;
                    parameterJSON = parametersJSON.optString(f);
                    String path = scaling_governor + "/" + parameter;
                    if (shell.pathExists(path, false, true)) {
                        if (!parameterJSON.equals("")) {
                            Log.d("governor_tuner", "parameterLITTLE:" + parameter);
                            Log.d("governor_tuner", "parameterLITTLEJSON:" + parameterJSON);

                            shell.setPermissions(path, false, "0666", true);
                            shell.writeToFile(path, parameterJSON, false, true, true);
                            shell.writeToFile(Paths.mainLogFile, timestamp + " " + parameter + "=" + parameterJSON, true, true, false);
                        }
                    }
                }
            }

            LITTLEparameters = shell.listFiles(cpu_policy, true);
            if (!LITTLEparameters[0].isEmpty()) {
                for (String f : LITTLEparameters) {
                    parameter = f;
                    parameterJSON = parametersJSON.optString(f);
                    String path = cpu_policy + "/" + parameter;
                    if (shell.pathExists(path, false, true)) {
                        if (!parameterJSON.equals("")) {
                            Log.d("governor_tuner", "parameterLITTLE:" + parameter);
                            Log.d("governor_tuner", "parameterLITTLEJSON:" + parameterJSON);
                            Log.d("governor_tuner", "cpu_policy:" + cpu_policy);

                            shell.setPermissions(path, false, "0666", true);
                            shell.writeToFile(path, parameterJSON, false, true, true);
                            shell.writeToFile(Paths.mainLogFile, timestamp + " " + parameter + "=" + parameterJSON, true, true, false);
                        }
                    }
                }
            }
        } else {
            // In the single-cluster path, the governor is read for CPU 0. Tunables are looked up
            // only under Paths.cpufreqDir plus the governor name; no per-CPU or policy directory
            // is used.
            Log.d("governor_tuner", "REGULAR CPU is:" + roleCpus.get(0));
            governor = shell.readFile(Paths.governorFormat.replace("%d", String.valueOf(roleCpus.get(0))));
            scaling_governor = Paths.cpufreqDir + "/" + governor;
            Log.d("governor_tuner", "scaling_governor:" + scaling_governor);

            // Uses the "REGULAR" section, so any profile in the asset needs that role for
            // single-cluster devices.
            parametersJSON = tuner.getJSONObject("REGULAR").getJSONObject(governor);

            String[] REGULARparameters = shell.listFiles(scaling_governor, true);
            if (!REGULARparameters[0].isEmpty()) {
                for (String f : REGULARparameters) {
                    parameter = f;
                    parameterJSON = parametersJSON.optString(f);
                    String path = scaling_governor + "/" + parameter;
                    if (shell.pathExists(path, false, true)) {
                        if (!parameterJSON.equals("")) {
                            Log.d("governor_tuner", "parameterREGULAR:" + parameter);
                            Log.d("governor_tuner", "parameterREGULARJSON:" + parameterJSON);

                            shell.setPermissions(path, false, "0666", true);
                            shell.writeToFile(path, parameterJSON, false, true, true);
                            shell.writeToFile(Paths.mainLogFile, timestamp + " " + parameter + "=" + parameterJSON, true, true, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes the second element of each pair, which is the maximum because onReceive stores the
     * smaller value first. For example, [300000, 1800000, 300000, 1800000, 500000, 2400000] gives
     * [1800000, 1800000, 2400000]. Empty input gives an empty list.
     */
    public final ArrayList<Integer> getMaxFreqs() {
        ArrayList<Integer> maxFreqs = new ArrayList<>();
        if (cpuFrequencies.size() != 0)
            for (int i = 1; i < cpuFrequencies.size(); i += 2)
                maxFreqs.add(cpuFrequencies.get(i));
        return maxFreqs;
    }

    /**
     * Returns the pair positions where a new cluster starts: position 0, then each position whose
     * maximum differs from the one before it. The example above gives [0, 2]. Callers map these
     * positions to CPU numbers through cpuNumbers.
     */
    public final ArrayList<Integer> getLogicalCores() {
        ArrayList<Integer> logical_cores = new ArrayList<>();
        // Position 0 is always present, even with no frequency data, so the result is never empty.
        logical_cores.add(0);
        ArrayList<Integer> coreMaxFreqs = getMaxFreqs();
        if (coreMaxFreqs.size() != 0)
            for (int i = 0; i < coreMaxFreqs.size() - 1; i++)
                if (!coreMaxFreqs.get(i).equals(coreMaxFreqs.get(i + 1)))
                    logical_cores.add(i + 1);
        for (int i = 0; i < logical_cores.size(); i++)
            Log.d("governor_tuner", "logical_core:" + logical_cores.get(i));
        return logical_cores;
    }

    /**
     * Runs the whole cycle each time the broadcast arrives: collect frequencies, compare the
     * stored state, apply the profile if needed, then close the shell session.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Must run before any Paths format or file field is used below.
        Paths.initPaths(context.getFilesDir(), context);
        boolean governorChanged = false;

        governorPrefs = context.getSharedPreferences("current_governor", Context.MODE_PRIVATE);
        profile = context.getSharedPreferences("act_scripts", Context.MODE_PRIVATE).getString("governor_tuner", "disabled");

        Log.d("governor_tuner", "Started alarm");

        // getCpuCount minus one is the highest CPU number, and the loop runs inclusively from 0 to
        // it, so every CPU is visited once.
        int cpu_cores = shell.getCpuCount() - 1;
        Log.d("governor_tuner", "cpu_cores:" + cpu_cores);
        for (int i = 0; i <= cpu_cores; i++) {
            // A CPU is skipped if its file is missing or reads as empty. It then adds no pair and
            // no cpuNumbers entry, which is why cpuNumbers is needed to map positions back to CPU
            // numbers.
            if (shell.fileExists(Paths.availFreqFormat.replace("%d", String.valueOf(i)))) {
                String availableFrequencies = shell.readFile(Paths.availFreqFormat.replace("%d", String.valueOf(i)));
                if (!"".equals(availableFrequencies)) {
                    // The list is split on single spaces, and only the first and last entries are
                    // used. Lists in either order are accepted and stored smaller first. For
                    // example, "1800000 1200000 300000" adds the pair 300000, 1800000. Equal ends,
                    // as with a single frequency, add nothing.
                    String[] availableFrequenciesArr = availableFrequencies.split("[ ]");
                    Log.d("governor_tuner", "Frequencies in CPU" + i + ":" + Arrays.toString(availableFrequenciesArr));
                    if (Integer.parseInt(availableFrequenciesArr[0]) < Integer.parseInt(availableFrequenciesArr[availableFrequenciesArr.length - 1])) {
                        cpuFrequencies.add(Integer.parseInt(availableFrequenciesArr[0]));
                        Log.d("governor_tuner", "min_freq in cpu" + i + ":" + availableFrequenciesArr[0]);
                        cpuFrequencies.add(Integer.parseInt(availableFrequenciesArr[availableFrequenciesArr.length - 1]));
                        Log.d("governor_tuner", "max_freq in cpu" + i + ":" + availableFrequenciesArr[availableFrequenciesArr.length - 1]);
                        cpuNumbers.add(i);
                    } else if (Integer.parseInt(availableFrequenciesArr[0]) > Integer.parseInt(availableFrequenciesArr[availableFrequenciesArr.length - 1])) {
                        cpuFrequencies.add(Integer.parseInt(availableFrequenciesArr[availableFrequenciesArr.length - 1]));
                        Log.d("governor_tuner", "min_freq in cpu" + i + ":" + availableFrequenciesArr[availableFrequenciesArr.length - 1]);
                        cpuFrequencies.add(Integer.parseInt(availableFrequenciesArr[0]));
                        Log.d("governor_tuner", "max_freq in cpu" + i + ":" + availableFrequenciesArr[0]);
                        cpuNumbers.add(i);
                    }
                }
            }
        }

        // Without at least one pair, clusters can't be found and applyProfile would fail on an
        // empty list, so this flag guards all tuning.
        hasFrequencyData = cpuFrequencies.size() != 0;

        if (hasFrequencyData) {
            String last_governor = governorPrefs.getString("current_governor", "default");
            // The state key is the profile plus one governor per cluster, read from the first CPU
            // of each cluster. With three clusters on the same governor, it looks like
            // "balanced:schedutil,schedutil,schedutil".
            StringBuilder current_governor = new StringBuilder().append(profile).append(":");
            for (int i = 0; i < getLogicalCores().size(); i++) {
                current_governor.append(shell.readRootFile(Paths.governorFormat.replace("%d", String.valueOf(cpuNumbers.get(getLogicalCores().get(i)))), false, false, false)).append(",");
            }
            // Drops the trailing comma. There is always at least one cluster, so at least one
            // comma was appended.
            current_governor = new StringBuilder(current_governor.substring(0, current_governor.length() - 1));
            // Only apply when the profile or the governors changed since the stored state
            if (!last_governor.equals("default")) {
                // Containment rather than equality is tested. When the stored key does not contain
                // the current one, it is replaced and the profile is applied.
                if (!last_governor.contains(current_governor.toString())) {
                    governorPrefs.edit().putString("current_governor", current_governor.toString()).apply();
                    governorChanged = true;
                }
            } else {
                // Nothing stored yet, so the current key is saved and the profile is applied on
                // this first run.
                governorPrefs.edit().putString("current_governor", current_governor.toString()).apply();
                governorChanged = true;
            }
            // When nothing is stored ("default") the profile is applied and its key stored, so
            // later runs skip it until the state changes.
            if (governorChanged) {
                // The new key is already saved at this point, so a "disabled" profile, or a
                // profile that throws while applying, still counts as handled. A later run with
                // the same state skips it.
                try {
                    // Only the three known profile names reach applyProfile; any other stored name
                    // is just logged.
                    switch (profile) {
                        case "disabled":
                            Log.d("governor_tuner", "Governor tuner disabled");
                            break;
                        case "battery":
                            applyProfile("battery", context);
                            Log.d("governor_tuner", "Battery profile executed");
                            break;
                        case "balanced":
                            applyProfile("balanced", context);
                            Log.d("governor_tuner", "Balanced profile executed");
                            break;
                        case "performance":
                            applyProfile("performance", context);
                            Log.d("governor_tuner", "Performance profile executed");
                            break;
                        default:
                            Log.d("governor_tuner", "Error executing governor tuner");
                            break;
                    }
                } catch (Exception e) {
                    // Exceptions are logged and not rethrown, so closeSession below is still
                    // reached after a failed apply.
                    Log.e("governor_tuner", Objects.requireNonNull(e.getMessage()));
                }
            }
        } else {
            // With no usable frequency data, a failure line is appended to the main log and
            // nothing is changed.
            shell.writeToFile(Paths.mainLogFile, timestamp + " " + "Failed to get min and max freq, can't perform governor changes", true, true, false);
            Log.d("governor_tuner", "Failed to get min and max freq, can't perform governor changes");
        }

        // Reached after both the tuning and the no-data branch, so the shell session is closed on
        // either path.
        shell.closeSession();
    }
}
