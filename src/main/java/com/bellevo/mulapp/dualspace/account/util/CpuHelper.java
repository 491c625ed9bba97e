/*
 * Reports CPU details for an Android device by reading /proc/cpuinfo, the per-core folders under
 * /sys/devices/system/cpu and /system/build.prop. The core count is the larger of two sources: the
 * "processor" lines in cpuinfo and the cpuN folders. That count is combined with cpuinfo fields to
 * build a signature, a model summary and a hardware name. The maximum frequency comes from the
 * cpufreq files, with BogoMIPS as the fallback. Only the signature is cached, in a static field,
 * and it is recomputed while that field is empty.
 */
package com.bellevo.mulapp.dualspace.account.util;

import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.bellevo.mulapp.framework.utils.FileUtil;
import com.bellevo.mulapp.framework.utils.SystemUtil;

import ad.mediation.CollectionUtil;
import tools.Accumulator;
import ad.mediation.Logger;
import ad.mediation.ResultCallback;

public class CpuHelper {
    private static final String TAG = "CPUHelper";
    /**
     * These three paths are suffixes appended to a core folder's absolute path, for example
     * /sys/devices/system/cpu/cpu0 plus /cpufreq/cpuinfo_max_freq.
     */
    static String maxFreqPath = "/cpufreq/cpuinfo_max_freq";
    static String minFreqPath = "/cpufreq/cpuinfo_min_freq";
    static String curFreqPath = "/cpufreq/scaling_cur_freq";

    private static String cpuInfoPath = "/proc/cpuinfo";
    private static int cachedCpuCount;

    /**
     * Holds the result of getCpuSignature; an empty or null value means it has not been computed
     * yet.
     */
    private static String cachedCpuDescription;


    /**
     * Accepts only names made of "cpu" and exactly one digit, so cpu0 through cpu9 match while
     * folders such as cpufreq, cpuidle or cpu10 do not.
     */
    static class CpuDirFilter implements FileFilter {
        @Override
        public boolean accept(File file) {
            return Pattern.matches("cpu[0-9]", file.getName());
        }
    }


    /**
     * count the cpu core number
     */
    public static int countCpus() {
        // Starts at 1 so that any exception, including a null array from listFiles on an
        // unreadable folder, still reports one core.
        int cpuCount = 1;
        try {
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new CpuDirFilter());
            cpuCount = files.length;
        } catch (Exception e) {
            return cpuCount;
        }
        return cpuCount;
    }


    /**
     * Counts cpuinfo lines that contain "processor" and end in a digit, such as "processor : 3";
     * MULTILINE makes ^ and $ apply to each line, and an empty or unreadable file gives 0.
     */
    private static int countProcessors() {

        String totalProcessors = FileUtil.readText(cpuInfoPath);
        if (!TextUtils.isEmpty(totalProcessors)) {

            Pattern pro = Pattern.compile("^.*processor.*\\d$", Pattern.MULTILINE);
            Matcher ma = pro.matcher(totalProcessors);
            int count = 0;
            while (ma.find()) {
                count++;
            }

            return count;
        }
        return 0;
    }

    /**
     * Trims and lowercases the value and drops a leading 0x, so " 0x41" becomes "41"; null or
     * empty input is returned unchanged.
     */
    private static String normalizeHex(String value) {
        if (!TextUtils.isEmpty(value)) {
            value = value.trim().toLowerCase();
            if (value.startsWith("0x")) {
                return value.substring(2);
            }
        }
        return value;
    }

    /**
     * Builds a signature from the core count and the CPU implementer, part, variant,
     * revision and architecture values of /proc/cpuinfo; the result is cached.
     */
    public static String getCpuSignature() {
        // An empty cache means the work below runs again, including after a run that found no
        // usable CPU part values.
        if (TextUtils.isEmpty(cachedCpuDescription)) {
            // Both sources are used because either can undercount, for example when offline cores
            // are left out of cpuinfo.
            int cpuProc = Math.max(countProcessors(), countCpus());

            // On x86 the signature is just the core count, for example "8".
            if (DeviceUtil.isX86()) {
                cachedCpuDescription = cpuProc + "";
                return cachedCpuDescription;
            }

            try {
                // The five column order matters, because transfer.get(0) through get(4) below read
                // them back as implementer, architecture, variant, part and revision.
                List<List<String>> lists = Arrays.asList(
                        FileUtil.grepLines(cpuInfoPath, "CPU implementer"),
                        FileUtil.grepLines(cpuInfoPath, "CPU architecture"),
                        FileUtil.grepLines(cpuInfoPath, "CPU variant"),
                        FileUtil.grepLines(cpuInfoPath, "CPU part"),
                        FileUtil.grepLines(cpuInfoPath, "CPU revision"));

                List<List<String>> transfer = new ArrayList<>();
                for (List<String> column : lists) {
                    List<String> transferColumn = new ArrayList<>();
                    for (String item : column) {
                        if (!TextUtils.isEmpty(item)) {
                            // Keeps the text after the first colon, so "CPU part : 0xd03" becomes
                            // "d03"; a line without a value adds "" so each column stays aligned
                            // with its source lines.
                            String s[] = item.split(":");
                            if (s.length > 1) {
                                transferColumn.add(normalizeHex(s[1]));
                                continue;
                            }
                        }
                        transferColumn.add("");
                    }
                    transfer.add(transferColumn);
                }

                // Checks that all five columns have the same number of entries; only then can
                // index i refer to the same core in every column.
                boolean checkArray = true;
                for (int i = 1; i < transfer.size(); i++) {
                    checkArray = transfer.get(i).size() == transfer.get(i - 1).size();
                    if (!checkArray) {
                        break;
                    }
                }

                List<String> CPUImplementer = transfer.get(0);
                List<String> CPUArchitecture = transfer.get(1);
                List<String> CPUVariant = transfer.get(2);
                List<String> CPUPart = transfer.get(3);
                List<String> CPURevision = transfer.get(4);

                // Mismatched columns, or a single entry per field, fall back to the first value of
                // each field; an empty column here throws and is caught below.
                if (!checkArray || CPUImplementer.size() == 1) {

                    String CPUImplementer0 = CPUImplementer.get(0);
                    String CPUArchitecture0 = CPUArchitecture.get(0);

                    // A part value containing "&" holds two parts for two cluster types. Each pair
                    // is ordered so the lexically larger part comes first, and variant and
                    // revision are swapped with it; a variant or revision without "&" is repeated
                    // on both sides.
                    if (CPUPart.get(0).contains("&")) {
                        String[] s = CPUPart.get(0).split("&");
                        String CPUParts0 = s[0].trim();
                        String CPUParts1 = normalizeHex(s[1]);

                        s = CPUVariant.get(0).split("&");
                        String CPUVariants0 = "";
                        String CPUVariants1 = "";
                        if (s.length > 1) {
                            CPUVariants0 = s[0].trim();
                            CPUVariants1 = normalizeHex(s[1]);
                        } else {
                            CPUVariants0 = s[0].trim();
                            CPUVariants1 = CPUVariants0;
                        }

                        s = CPURevision.get(0).split("&");
                        String CPURevisions0 = "";
                        String CPURevisions1 = "";
                        if (s.length > 1) {
                            CPURevisions0 = s[0].trim();
                            CPURevisions1 = normalizeHex(s[1]);
                        } else {
                            CPURevisions0 = s[0].trim();
                            CPURevisions1 = CPURevisions0;
                        }

                        // Example: parts "d09&d03" keep their order and give
                        // "8.41.d09&d03.1&0.1&4.8", with variants and revisions ordered to follow
                        // the parts.
                        if (CPUParts0.compareTo(CPUParts1) > 0) {
                            cachedCpuDescription = String.format("%d.%s.%s&%s.%s&%s.%s&%s.%s", cpuProc, CPUImplementer0, CPUParts0, CPUParts1, CPUVariants0, CPUVariants1, CPURevisions0, CPURevisions1, CPUArchitecture0);
                        } else {
                            cachedCpuDescription = String.format("%d.%s.%s&%s.%s&%s.%s&%s.%s", cpuProc, CPUImplementer0, CPUParts1, CPUParts0, CPUVariants1, CPUVariants0, CPURevisions1, CPURevisions0, CPUArchitecture0);
                        }
                    } else {
                        String CPUPart0 = CPUPart.get(0).trim();
                        String CPUVariant0 = CPUVariant.get(0).trim();
                        String CPURevision0 = CPURevision.get(0).trim();

                        cachedCpuDescription = String.format("%d.%s.%s.%s.%s.%s", cpuProc, CPUImplementer0, CPUPart0, CPUVariant0, CPURevision0, CPUArchitecture0);
                    }
                } else {
                    // Groups one core's five values so that duplicate cores collapse in a HashSet.
                    // hashCode concatenates the same fields that equals compares, so equal keys
                    // always hash alike.
                    class CoreKey {
                        String implementer;
                        String architecture;
                        String variant;
                        String part;
                        String revision;

                        @Override
                        public boolean equals(Object obj) {
                            CoreKey other = (CoreKey) obj;
                            return TextUtils.equals(implementer, other.implementer) &&
                                    TextUtils.equals(architecture, other.architecture) &&
                                    TextUtils.equals(variant, other.variant) &&
                                    TextUtils.equals(part, other.part) &&
                                    TextUtils.equals(revision, other.revision);
                        }

                        @Override
                        public int hashCode() {
                            return (implementer +
                                    architecture +
                                    variant +
                                    part +
                                    revision).hashCode();
                        }
                    }

                    String CPUImplementer0 = "";
                    String CPUArchitecture0 = "";
                    String CPUPart0 = "";
                    String CPUVariant0 = "";
                    String CPURevision0 = "";


                    List<CoreKey> listCoreKeys = new ArrayList<>();
                    // Builds one key per core index. The column lengths were checked as equal
                    // above, so every get(i) is in range.
                    for (int i = 0; i < CPUPart.size(); i++) {
                        CoreKey key = new CoreKey();
                        key.architecture = CPUArchitecture.get(i);
                        key.implementer = CPUImplementer.get(i);
                        key.part = CPUPart.get(i);
                        key.variant = CPUVariant.get(i);
                        key.revision = CPURevision.get(i);
                        listCoreKeys.add(key);
                    }

                    // The set removes repeated cores but loses their order, which the sort below
                    // restores by part.
                    HashSet<CoreKey> coreSet = new HashSet<>(listCoreKeys);
                    listCoreKeys = new ArrayList<>(coreSet);

                    // Sorts by part in descending string order, so "d09" comes before "d03".
                    Collections.sort(listCoreKeys, new Comparator<CoreKey>() {
                        @Override
                        public int compare(CoreKey coreKey, CoreKey t1) {
                            return t1.part.compareTo(coreKey.part);
                        }
                    });

                    // Joins each field across the distinct cores with "&". Four d03 and four d09
                    // cores with variants 0 and 1 give part "d09&d03" and variant "1&0", so the
                    // result is "8.41.d09&d03.1&0.4&1.8" for revisions 4 and 1 and architecture 8.
                    for (int i = 0; i < listCoreKeys.size(); i++) {
                        if (i == 0) {
                            CPUVariant0 = listCoreKeys.get(i).variant;
                            CPUPart0 = listCoreKeys.get(i).part;
                            CPURevision0 = listCoreKeys.get(i).revision;
                        } else {
                            CPUVariant0 = CPUVariant0 + "&" + listCoreKeys.get(i).variant;
                            CPUPart0 = CPUPart0 + "&" + listCoreKeys.get(i).part;
                            CPURevision0 = CPURevision0 + "&" + listCoreKeys.get(i).revision;
                        }
                    }

                    // Implementer and architecture come from the first sorted key only. With no
                    // keys the cache is left unset and the method returns it as found.
                    if (listCoreKeys.size() > 0) {
                        CPUArchitecture0 = listCoreKeys.get(0).architecture;
                        CPUImplementer0 = listCoreKeys.get(0).implementer;
                        cachedCpuDescription = String.format("%d.%s.%s.%s.%s.%s", cpuProc, CPUImplementer0, CPUPart0, CPUVariant0, CPURevision0, CPUArchitecture0);
                    }
                }

            } catch (Throwable e) {
                // Any parsing failure, such as a missing column entry, reduces the signature to
                // the core count alone.
                cachedCpuDescription = "" + cpuProc;
                Logger.e(TAG, e);
            }
        }
        return cachedCpuDescription;

    }


    /**
     * Core count followed by the ARM model name.
     */
    public static String getCpuSummary() {

        // Forces a minimum of 1 so the summary never shows "(0)".
        int count = Math.max(countProcessors(), countCpus());
        if (count == 0) {
            count = 1;
        }

        String CPUName = readCpuModelName();
        // Example: "ARMv7 Processor rev 1 (v7l)" with four cores gives "(4)ARMv7".
        String modelName = extractArmModel(CPUName);
        return String.format("(%d)%s", count, modelName);
    }

    public static String getCpuModel() {
        if (DeviceUtil.isX86()) {
            return "Intel x86";
        }
        String CPUName = readCpuModelName();
        CPUName = extractArmModel(CPUName);
        return CPUName;
    }

    private static String readCpuModelName() {
        String CPUName;

        // Devices whose model starts with SM-N910 are read from "model name" only. Other devices
        // try "Processor" first and fall back to "model name" when that field is empty or names
        // neither ARM nor aarch64.
        if (Build.MODEL.startsWith("SM-N910")) {
            CPUName = readCpuInfoField("model name");
        } else {
            CPUName = readCpuInfoField("Processor");
            if (TextUtils.isEmpty(CPUName) || (!CPUName.contains("ARM") && !CPUName.contains("aarch64"))) {
                CPUName = readCpuInfoField("model name");
            }
        }
        return CPUName;
    }

    private static String extractArmModel(String model) {

        if (!TextUtils.isEmpty(model)) {
            String modelName = model;
            // "ARM", any one character and then digits, matched in any case; "ARMv8 Processor"
            // yields "ARMv8". Without a match the whole input is returned.
            Pattern pattern = Pattern.compile("(ARM.\\d+)", Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(model);
            if (matcher.find()) {
                modelName = matcher.group(1);
            }

            return modelName;
        }
        return "";
    }

    /**
     * Reads cpuinfo_max_freq for each cpuN folder and passes the (folder path, value) pairs to the
     * callback. The callback returns the final result and gets null when the folder is missing or
     * has no core folders.
     */
    private static <T> T queryCpuFreqs(final ResultCallback<List<Pair<String, Integer>>, T> queryCallback) {

        File dir = new File("/sys/devices/system/cpu");
        if (!dir.exists()) {
            return queryCallback.onResult(null);
        } else {

            File[] files = dir.listFiles(new CpuDirFilter());
            if (files == null || files.length < 1) {
                return queryCallback.onResult(null);
            } else {
                List<Pair<String, Integer>> freqs = new ArrayList<>();

                for (File file : files) {
                    String cpuPath = file.getAbsolutePath();
                    try {
                        // A core whose file is missing or not numeric is skipped. The list can
                        // therefore be empty rather than null, which the fold below turns into 0.
                        int freq = Integer.parseInt(FileUtil.readLine(cpuPath + maxFreqPath));

                        freqs.add(new Pair<String, Integer>(cpuPath, freq));

                    } catch (Throwable e) {
                        continue;
                    }
                }

                return queryCallback.onResult(freqs);
            }


        }


    }

    private static int getMaxCpuFreq() {
        return queryCpuFreqs(new ResultCallback<List<Pair<String, Integer>>, Integer>() {
            @Override
            public Integer onResult(List<Pair<String, Integer>> arg) {
                if (arg == null) {
                    return 0;
                }

                // Folds with a start value of 0 to keep the largest per-core maximum.
                return CollectionUtil.fold(arg, 0, new Accumulator<Pair<String, Integer>, Integer, Integer>() {
                    @Override
                    public Integer accumulate(Pair<String, Integer> item1, Integer item2) {
                        return Math.max(item1.second, item2);
                    }
                });
            }
        });
    }

    public static long getMaxFreqMhz() {
        long freq = getMaxCpuFreq();
        // cpufreq values are in kHz, so 2841600 becomes 2841 MHz. When no frequency can be read,
        // BogoMIPS is used instead.
        if (freq == 0) {
            freq = getBogoMips();
        } else {
            freq = freq / 1000;
        }
        return freq;
    }


    private static int getBogoMips() {
        int BogoMips = 0;

        String BogoMipsString = FileUtil.grepLine(cpuInfoPath, "BogoMIPS");
        if (!TextUtils.isEmpty(BogoMipsString)) {
            int pos = BogoMipsString.indexOf(':');
            if (pos >= 0) {
                String BogoMipsValue = BogoMipsString.substring(pos + 1).trim();
                // Keeps the integer part of the first BogoMIPS value, so "BogoMIPS : 38.40" gives
                // 38. A value that is not numeric throws NumberFormatException to the caller.
                BogoMips = (int) Float.parseFloat(BogoMipsValue);
            }

        }
        return BogoMips;
    }


    public static String getHardwareName() {
        if (DeviceUtil.isX86()) {
            return CpuInfo.getCpuName();
        }
        StringBuilder builder = new StringBuilder();
        // A Hardware value that contains the device model string is dropped, because it would only
        // repeat the model.
        String hardWareName = readCpuInfoField("Hardware");
        if (Build.MODEL != null) {
            if (hardWareName.contains(Build.MODEL)) {
                hardWareName = null;
            }
        }

        if (hardWareName != null) {
            builder.append(hardWareName);
        }
        String boardPlatform = getBoardPlatform();
        if (Build.MODEL != null) {
            if (boardPlatform.contains(Build.MODEL)) {
                boardPlatform = null;
            }
        }

        if (!TextUtils.isEmpty(boardPlatform)) {
            // The platform is shown alone when there is no hardware name and in parentheses after
            // it otherwise, for example "Qualcomm Technologies, Inc SDM845(sdm845)".
            if (TextUtils.isEmpty(builder)) {
                builder.append(boardPlatform);
            } else {
                builder.append("(");
                builder.append(boardPlatform);
                builder.append(")");
            }
        }
        return builder.toString();
    }

    /**
     * Returns the trimmed text between the first and second colon of the first matching line, or
     * "" when no line matches.
     */
    private static String readCpuInfoField(String field) {
        String hardwareString = FileUtil.grepLine(cpuInfoPath, field);
        if (!TextUtils.isEmpty(hardwareString)) {
            return hardwareString.split(":")[1].trim();
        }
        return "";
    }


    private static String getBoardPlatform() {

        String boardPlatform = null;
        // Samsung devices without a Hardware field try ro.chipname before ro.board.platform. Other
        // devices read ro.board.platform directly.
        if ("samsung".equalsIgnoreCase(Build.BRAND)
                && TextUtils.isEmpty(readCpuInfoField("Hardware"))) {

            boardPlatform = FileUtil.grepLine("/system/build.prop", "ro.chipname");
            if (TextUtils.isEmpty(boardPlatform)) {
                boardPlatform = FileUtil.grepLine("/system/build.prop", "ro.board.platform");
            }

        } else {
            boardPlatform = FileUtil.grepLine("/system/build.prop", "ro.board.platform");
        }

        if (!TextUtils.isEmpty(boardPlatform)) {
            // build.prop lines have the form key=value. A line without a value becomes null, so
            // the system property fallback below applies.
            String[] platform = boardPlatform.split("=");
            if (platform.length > 1) {
                boardPlatform = platform[1].trim();
            } else {
                boardPlatform = null;
            }
        }

        // Never returns null, which getHardwareName relies on when it calls contains.
        if (TextUtils.isEmpty(boardPlatform)) {
            String property = SystemUtil.getSystemProperty("ro.board.platform");
            boardPlatform = property == null ? "" : property;
        }
        return boardPlatform;
    }


}
