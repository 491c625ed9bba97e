/*
 * Wraps a Binder so that incoming transactions reach it under this process's own uid and pid
 * instead of the caller's. Interface attachment, descriptor and local-interface queries pass
 * straight to the target, so the wrapper presents as the target. onTransact swaps in the process
 * identity, forwards the call, and restores the caller's identity afterwards. Subclasses may
 * override the uid or pid used.
 */
package ad.mediation;

import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class CallingIdentityBinder extends Binder {

    private Binder target;

    public CallingIdentityBinder(Binder target) {
        this.target = target;
    }

    @Override
    public final void attachInterface(IInterface owner, String descriptor) {
        target.attachInterface(owner, descriptor);
    }

    @Override
    public final String getInterfaceDescriptor() {
        return target.getInterfaceDescriptor();
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // The caller's identity token is saved so that finally can restore it even when the
        // forwarded transact throws.
        long ident = Binder.clearCallingIdentity();
        try {
            // forward the call under this process's own uid and pid
            Binder.restoreCallingIdentity(getCallingIdentity());
            return target.transact(code, data, reply, flags);
        } finally {
            Binder.restoreCallingIdentity(ident);
        }
    }

    protected long getCallingIdentity() {
        // Packs uid into the high 32 bits and pid into the low 32, the token layout
        // restoreCallingIdentity expects; uid 10057 and pid 4321 give (10057 << 32) | 4321.
        return ((long) getIdentityUid()) << 32 | getIdentityPid();
    }

    protected int getIdentityUid() {
        return android.os.Process.myUid();
    }

    protected int getIdentityPid() {
        return android.os.Process.myPid();
    }

    @Override
    public final IInterface queryLocalInterface(String descriptor) {
        return target.queryLocalInterface(descriptor);
    }

}
