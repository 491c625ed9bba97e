/*
 * Reads the processor name once through a native method from an x86 library, caches the trimmed
 * raw text, and derives a shorter display name from it.
 */
package com.bellevo.mulapp.dualspace.account.util;

import android.text.TextUtils;

import ad.mediation.Logger;

public class CpuInfo {

    private static final String TAG = "cpuinfo";

    private static String rawCpuName;
    private static String cpuName;

    public static String getCpuName(){
        if(TextUtils.isEmpty(cpuName)){
            cpuName = getRawCpuName();
            // Example: "Foo(R) Bar(TM) CPU 123 @ 2.50GHz" becomes "Foo Bar(TM) CPU 123 @ 2.50GHz",
            // then "Foo Bar 123 @ 2.50GHz", then "Foo Bar 123".
            if(!TextUtils.isEmpty(cpuName)){
                // delete the possible "(R)"
                cpuName = cpuName.replaceFirst("\\s*\\(R\\)\\s*"," ");
                // delete the possible "(TM)"
                cpuName = cpuName.replaceFirst("\\s*\\(TM\\)\\s*CPU\\s*"," ");
                // delete frequency, eg " @ 2.50GHz"
                cpuName = cpuName.replaceFirst("\\s*@.*$","");
            }
        }
        return cpuName;
    }

    public static String getRawCpuName(){
        if(TextUtils.isEmpty(rawCpuName)) {
            try {
                // The library must load before the native call; any failure, such as a missing
                // library, is logged and leaves the name empty.
                System.loadLibrary("cpuinfo_x86");
                rawCpuName = getIntelCpuName();
            } catch (Throwable e) {
                Logger.log(TAG, e);
            }
            if(!TextUtils.isEmpty(rawCpuName)){
                rawCpuName = rawCpuName.trim();
            }else{
                // An empty result does not count as cached, so the next call tries the library
                // again.
                rawCpuName = "";
            }
        }
        return rawCpuName;
    }

    private static native String getIntelCpuName();

}
