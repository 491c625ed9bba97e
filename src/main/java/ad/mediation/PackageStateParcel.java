/*
 * Reads one package's saved state from a Parcel in a fixed order: the name, two discarded strings,
 * the hidden flag, flags, the per-user states, a discarded byte, and then a version only when
 * apiLevel is above 3. Any change must keep this exact read order.
 */
package ad.mediation;

import android.os.Parcel;
import android.util.SparseArray;

import com.elrozo.virtual.server.pm.PackageUserState;

public class PackageStateParcel {

    public String packageName;
    public boolean hidden;
    public int flags;
    public SparseArray<PackageUserState> userStates;
    public int version;

    public void readFromParcel(Parcel in, int apiLevel) {
        packageName = in.readString();
        // two strings that are not kept
        in.readString();
        in.readString();
        hidden = in.readByte() != 0;
        flags = in.readInt();
        userStates = in.readSparseArray(PackageUserState.class.getClassLoader());
        // a flag byte that is not kept
        in.readByte();
        // At apiLevel 3 or below the parcel carries no version, so the field is left unchanged.
        if (apiLevel > 3) {
            version = in.readInt();
        }
    }

}
