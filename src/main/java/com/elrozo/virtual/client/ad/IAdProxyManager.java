/*
 * Carries ad calls between the host and the ad-proxy app over Binder. A caller gets an
 * implementation from Stub.asInterface: the object itself when it lives in this process, or a
 * Proxy otherwise. Proxy writes the interface token and the arguments into a Parcel and makes a
 * synchronous transaction. Stub.onTransact checks the token, reads the arguments in the same order
 * and calls the real method. Transaction codes, descriptor and argument order must stay identical
 * on both sides.
 */
package com.elrozo.virtual.client.ad;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which the host asks the ad-proxy app for ads. Stub receives the calls
 * in-process, and Proxy sends them across processes.
 */
public interface IAdProxyManager extends IInterface {

    /**
     * Asks the ad-proxy side to load the ad for this app id and place id ahead of showing it.
     */
    void preLoad(String appid, String placeid) throws RemoteException;
    /**
     * Shows the placement's ad, with onebyone sent as an int flag.
     */
    void show(String appid, String placeid, boolean onebyone) throws RemoteException;
    /**
     * Returns the remote answer for this placement, sent back as an int.
     */
    boolean isInsertEnable(String appid, String placeid) throws RemoteException;
    /**
     * Sends the listener's binder so the other side can call back into this process.
     */
    void init(IAdProxyListener listener) throws RemoteException;

    abstract class Stub extends Binder implements IAdProxyManager {
        /**
         * These codes are the wire identifiers; renumbering one breaks any peer built with the old
         * numbers.
         */
        static final int TRANSACTION_preLoad = 1;
        static final int TRANSACTION_show = 2;
        static final int TRANSACTION_isInsertEnable = 3;
        static final int TRANSACTION_init = 4;

        /**
         * Written first in every request and checked by enforceInterface, so both sides must use
         * exactly this string.
         */
        private static final String DESCRIPTOR = "com.elrozo.virtual.client.ad.IAdProxyManager";

        public Stub() {
            // attachInterface lets queryLocalInterface return this object, so callers in the same
            // process skip Parcel marshalling.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IAdProxyManager asInterface(IBinder b) {
            if (b == null) {
                return null;
            }
            // A non-null local interface means the binder lives in this process; otherwise calls
            // go through a Proxy.
            IInterface localInterface = b.queryLocalInterface(DESCRIPTOR);
            if (localInterface != null && localInterface instanceof IAdProxyManager) {
                return (IAdProxyManager) localInterface;
            } else {
                return new Proxy(b);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION is the system's request for the descriptor, answered
                // without a token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_preLoad: {
                    // enforceInterface rejects a Parcel whose leading token is not DESCRIPTOR,
                    // before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // Strings are read in the order Proxy.preLoad writes them: appid, then
                    // placeid.
                    this.preLoad(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_show: {
                    data.enforceInterface(DESCRIPTOR);
                    // The boolean travels as an int, so any nonzero value means true.
                    this.show(data.readString(), data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isInsertEnable: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.isInsertEnable(data.readString(), data.readString());
                    reply.writeNoException();
                    // The result goes after writeNoException, because Proxy calls readException
                    // before readInt.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_init: {
                    data.enforceInterface(DESCRIPTOR);
                    // The incoming binder is wrapped back into an IAdProxyListener, local or
                    // proxied.
                    this.init(IAdProxyListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes are handed to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements IAdProxyManager {
            /**
             * The remote binder that every call is sent through, and that asBinder returns.
             */
            private IBinder mRemote;

            Proxy(IBinder _remote) {
                mRemote = _remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void preLoad(String appid, String placeid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appid);
                    _data.writeString(placeid);
                    // Flags 0 make the call synchronous, so it waits for the reply before
                    // readException.
                    this.mRemote.transact(TRANSACTION_preLoad, _data, _reply, 0);
                    // readException rethrows an exception the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    // Both Parcels come from a pool and go back in finally, even when transact
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void show(String appid, String placeid, boolean onebyone) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appid);
                    _data.writeString(placeid);
                    _data.writeInt(onebyone ? 1 : 0);
                    this.mRemote.transact(TRANSACTION_show, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isInsertEnable(String appid, String placeid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appid);
                    _data.writeString(placeid);
                    this.mRemote.transact(TRANSACTION_isInsertEnable, _data, _reply, 0);
                    _reply.readException();
                    // Nonzero means true, matching the 1 or 0 the Stub writes.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void init(IAdProxyListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is sent as a null binder, which the Stub turns back into
                    // null.
                    _data.writeStrongBinder(listener == null ? null : listener.asBinder());
                    this.mRemote.transact(TRANSACTION_init, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
