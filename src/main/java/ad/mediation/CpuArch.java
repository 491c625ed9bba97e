/*
 * On API 23 and up, Process.is64Bit answers for this process; before that, the answer falls back
 * to whether the device lists any 64-bit ABI.
 */
package ad.mediation;

import android.os.Build;
import android.os.Process;

public class CpuArch {

    /**
     * Whether this process runs as 64-bit.
     */
    public static boolean is64Bit() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Process.is64Bit();
        }
        return Build.SUPPORTED_64_BIT_ABIS.length > 0;
    }
}
