/*
 * Reads total RAM from /proc/meminfo and turns it into megabytes and a short size label. On any
 * failure the total is 0.
 */
package com.bellevo.mulapp.dualspace.account.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.bellevo.mulapp.framework.utils.FileUtil;

public class MemoryInfo {
    
    static final String MEMINFO_PATH = "/proc/meminfo";
    
    static final String MEM_TOTAL_KEY = "MemTotal:";
    static final String MEM_FREE_KEY = "MemFree:";
    
    public static int getTotalMemoryMb() {
        String line = null;
        long total = 0;
        try {
            line = FileUtil.grepLine(MEMINFO_PATH, MEM_TOTAL_KEY);
            if (!TextUtils.isEmpty(line)) {

                // Takes the number between the colon and "kB", so "MemTotal: 3874000 kB" gives
                // 3874000 kB and 3783 MB after integer division by 1024.
                int start = line.indexOf(':');
                int end = line.indexOf("kB");
                String mem = line.substring(start + 1, end).trim();
                total = Long.parseLong(mem);
            }
        } catch (Throwable e) {
        }
        return (int)(total / 1024);
    }
    
    @SuppressLint("DefaultLocale")
    public static String getTotalMemoryLabel(){
        String result = "2G";
        int memory = MemoryInfo.getTotalMemoryMb();
        // Below 768 MB the label shows megabytes, such as "512M". From 768 to 1023 MB it shows
        // "1G". Otherwise it shows gigabytes to two decimals, so 3783 MB gives "3.69G".
        if (memory < 768) {
            result = memory + "M";
        } else if(memory < 1024){
            result = "1G";
        }else{
            float m = memory / 1024.0f;
            // Formats with the default locale, so the decimal separator follows it; a zero reading
            // ends up as "0M" in the first branch.
            result = String.format("%.2fG", m);
        }
        return result;
    }
}
