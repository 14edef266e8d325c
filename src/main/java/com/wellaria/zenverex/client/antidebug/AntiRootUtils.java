/*
 * Detects root in Java. checkRoot first looks for three binaries across the search paths, then
 * reads two system properties from getprop output, then runs a which su lookup. It stops at the
 * first hit and writes the check that fired into the info. If nothing fires, the DetectResult is
 * returned without a result set.
 */
package com.wellaria.zenverex.client.antidebug;

import com.wellaria.zenverex.client.antidebug.log.AntiLog;
import com.wellaria.zenverex.client.antidebug.utils.AntiConstant;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Scanner;

public class AntiRootUtils {
    static DetectResult checkRoot() {
        DetectResult result = new DetectResult(AntiConstant.ROOT);
        if (checkBinary(AntiConstant.SU_BINARY)) {
            result.setResult(true);
            result.setInfo("check by " + AntiConstant.SU_BINARY);
            return result;
        }

        if (checkBinary(AntiConstant.ALT_SU_BINARY)) {
            result.setResult(true);
            result.setInfo("check by " + AntiConstant.ALT_SU_BINARY);
            return result;
        }

        if (checkBinary(AntiConstant.ROOT_TOOL_BINARY)) {
            result.setResult(true);
            result.setInfo("check by " + AntiConstant.ROOT_TOOL_BINARY);
            return result;
        }

        if (checkDangerousProps()) {
            result.setResult(true);
            result.setInfo("check by dangerous props");
            return result;
        }

        if (checkSuExists()) {
            result.setResult(true);
            result.setInfo("check by su exists");
        }
        return result;

    }

    /**
     * Combines the fixed BINARY_SEARCH_PATHS with each PATH entry, adding a trailing slash and
     * skipping exact duplicates. For example, PATH /system/bin:/sbin/ adds /system/bin/ and /sbin/
     * unless they are already listed. An unset or empty PATH leaves only the fixed list.
     */
    private static String[] getSearchPaths() {
        List<String> pathList = new ArrayList<>(Arrays.asList(AntiConstant.BINARY_SEARCH_PATHS));
        String rawPaths = System.getenv("PATH");
        if (rawPaths == null || "".equals(rawPaths)) {
            return pathList.toArray(new String[0]);
        }

        for (String path : rawPaths.split(":")) {
            if (!path.endsWith("/")) {
                path = path + "/";
            }
            if (!pathList.contains(path)) {
                pathList.add(path);
            }
        }
        return pathList.toArray(new String[0]);
    }

    /**
     * Checks every path without stopping early, so each copy found is logged. The path list is
     * rebuilt on every call.
     */
    private static boolean checkBinary(String filename) {
        String[] searchPaths = getSearchPaths();
        boolean result = false;
        for (String path : searchPaths) {
            String str = path + filename;
            File f = new File(path, filename);
            boolean fileExists = f.exists();
            if (fileExists) {
                result = true;
                AntiLog.logDebug(AntiConstant.ROOT, str + " binary detected!");
            }
        }
        return result;
    }

    /**
     * Reads all of getprop's output as one token, using the start-of-input delimiter, then splits
     * it into lines. Returns null when the stream is null, the output is empty or the command
     * fails. The process is destroyed in every case.
     */
    private static String[] getPropLines() {
        String line = null;
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("getprop");
            InputStream is = p.getInputStream();
            if (is == null) return null;
            Scanner scanner = new Scanner(is);
            try {
                line = scanner.useDelimiter("\\A").next();
            } finally {
                scanner.close();
            }
        } catch (IOException | NoSuchElementException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (p != null) {
                p.destroy();
            }
        }
        return line.split("\n");
    }

    private static boolean checkDangerousProps() {
        final Map<String, String> DANGEROUS_PROPS = new HashMap<>();
        DANGEROUS_PROPS.put("ro.debuggable", "1");
        DANGEROUS_PROPS.put("ro.secure", "0");
        String[] lines = getPropLines();
        if (lines == null) return false;
        boolean result = false;
        for (String line : lines) {
            for (String key : DANGEROUS_PROPS.keySet()) {
                // Matching is by substring, so a line such as [ro.secure]: [0] contains both the
                // key and the bracketed bad value. Scanning continues after a hit, so every match
                // is logged.
                if (line.contains(key)) {
                    String badValue = DANGEROUS_PROPS.get(key);
                    badValue = "[" + badValue + "]";
                    if (line.contains(badValue)) {
                        AntiLog.logDebug(AntiConstant.ROOT, key + " = " + badValue + " detected!");
                        result = true;
                    }
                }
            }
        }
        return result;
    }


    /**
     * Any line printed by which counts as found. Any Throwable, including a missing which command,
     * gives false.
     */
    private static boolean checkSuExists() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[] { "which", AntiConstant.SU_BINARY });
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            return in.readLine() != null;
        } catch (Throwable t) {
            return false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
