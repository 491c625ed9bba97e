/*
 * Ad-event callbacks plus the Binder plumbing that carries them between processes, in the form
 * AIDL generates. Stub is the receiving side: a Binder whose onTransact checks the interface
 * token, reads the arguments from the Parcel and dispatches to the abstract method that matches
 * the transaction code. Proxy is the sending side: each method writes the token and arguments in
 * the same order, calls transact synchronously and rethrows any exception the remote side
 * reported. asInterface chooses between the two, returning the local object when the binder lives
 * in this process.
 */
package com.elrozo.virtual.client.ad;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAdProxyListener  extends IInterface {

    void onAdImpression(String appId,String placeId) throws RemoteException;
    void onAdClosed(String appId,String placeId) throws RemoteException;
    /**
     * errorCode travels as an int after the two id strings.
     */
    void onAdFailedToLoad(String appId,String placeId,int errorCode) throws RemoteException;
    void onAdLoaded(String appId,String placeId) throws RemoteException;
    void onAdClicked(String appId,String placeId) throws RemoteException;
    void onAdLeftApplication(String appId,String placeId) throws RemoteException;
    void onAdOpened(String appId,String placeId) throws RemoteException;
    void onStartLoad(String appId,String placeId) throws RemoteException;
    void onShowFailed(String appId,String placeId) throws RemoteException;

    abstract class Stub extends Binder implements IAdProxyListener{
        /**
         * Codes start at 1 (IBinder.FIRST_CALL_TRANSACTION) and must agree on both sides; for
         * example, onAdFailedToLoad travels as code 3 with a parcel holding the token, appId,
         * placeId and errorCode. Renumbering breaks any peer built against the old values.
         */
        static final int TRANSACTION_onAdImpression = 1;
        static final int TRANSACTION_onAdClosed = 2;
        static final int TRANSACTION_onAdFailedToLoad = 3;
        static final int TRANSACTION_onAdLoaded = 4;
        static final int TRANSACTION_onAdClicked = 5;
        static final int TRANSACTION_onAdLeftApplication = 6;
        static final int TRANSACTION_onAdOpened = 7;
        static final int TRANSACTION_onStartLoad = 8;
        static final int TRANSACTION_onShowFailed = 9;

        /**
         * attachInterface registers this object under DESCRIPTOR so that queryLocalInterface in
         * asInterface can hand it back directly to callers in the same process.
         */
        public Stub(){
            this.attachInterface(this,DESCRIPTOR);
        }

        /**
         * Token that Proxy writes first into every request and that enforceInterface checks in
         * onTransact; it equals the interface's fully qualified name, so moving or renaming the
         * interface changes it on the wire.
         */
        private static final String DESCRIPTOR="com.elrozo.virtual.client.ad.IAdProxyListener";


        /**
         * Returns null for a null binder, the local Stub when the binder was created in this
         * process, and otherwise a new Proxy that marshals each call over the binder.
         */
        public static IAdProxyListener asInterface(IBinder b){
            if (b == null){
                return null;
            }
            IInterface localInterface = b.queryLocalInterface(DESCRIPTOR);
            if (localInterface != null && localInterface instanceof IAdProxyListener){
                return (IAdProxyListener) localInterface;
            }else {
                return new Proxy(b);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Returns true for each callback code it handles; any other code falls through to
         * Binder.onTransact.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Lets a remote caller ask which interface this binder implements; it is answered
                // without checking a token, because the request carries none.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onAdImpression:{
                    // enforceInterface throws SecurityException when the token differs, which
                    // rejects parcels meant for another interface before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the first readString yields appId
                    // and the second placeId, matching the order Proxy writes them.
                    this.onAdImpression(data.readString(),data.readString());
                    // Marks the reply as successful; the sending Proxy's readException reads this
                    // header.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onAdClosed:{
                    data.enforceInterface(DESCRIPTOR);
                    this.onAdClosed(data.readString(),data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onAdFailedToLoad:{
                    data.enforceInterface(DESCRIPTOR);
                    // readInt comes last because Proxy writes errorCode after both strings.
                    this.onAdFailedToLoad(data.readString(),data.readString(),data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onAdLoaded:{
                    data.enforceInterface(DESCRIPTOR);
                    this.onAdLoaded(data.readString(),data.readString());
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_onAdClicked:{
                    data.enforceInterface(DESCRIPTOR);
                    this.onAdClicked(data.readString(),data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onAdLeftApplication:{
                    data.enforceInterface(DESCRIPTOR);
                    this.onAdLeftApplication(data.readString(),data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onAdOpened:{
                    data.enforceInterface(DESCRIPTOR);
                    this.onAdOpened(data.readString(),data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onStartLoad:{
                    data.enforceInterface(DESCRIPTOR);
                    this.onStartLoad(data.readString(),data.readString());
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_onShowFailed:{
                    data.enforceInterface(DESCRIPTOR);
                    this.onShowFailed(data.readString(),data.readString());
                    reply.writeNoException();
                    return true;
                }


                default:{
                    // Unknown codes are left to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Sending side used when asInterface receives a binder from another process; it holds only
         * the remote binder.
         */
        private static class Proxy implements IAdProxyListener {
            private IBinder mRemote;

            Proxy(IBinder _remote) {
                mRemote = _remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder rather than this wrapper, so passing it on
                // shares the original binder.
                return mRemote;
            }

            /**
             * Reports the same token that each method writes at the start of its request parcel.
             */
            public String getInterfaceDescriptor(){
                return DESCRIPTOR;
            }

            @Override
            public void onAdImpression(String appId, String placeId) throws RemoteException {
                // Both parcels come from Parcel's pool and are recycled in finally, so they go
                // back even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token has to come first because the receiving onTransact checks it
                    // before reading any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appId);
                    _data.writeString(placeId);
                    // Flags 0 make the call synchronous: the calling thread blocks until the
                    // remote onTransact returns and the reply is filled.
                    this.mRemote.transact(TRANSACTION_onAdImpression, _data, _reply, 0);
                    // Rethrows an exception that the remote side wrote into the reply; a reply
                    // produced by writeNoException passes without effect.
                    _reply.readException();
                    return;
                } finally {
                    _reply.recycle();
                    _data.recycle();

                }
            }

            @Override
            public void onAdClosed(String appId, String placeId) throws RemoteException {

                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appId);
                    _data.writeString(placeId);
                    // Same sequence as onAdImpression; only the transaction code differs.
                    this.mRemote.transact(TRANSACTION_onAdClosed, _data, _reply, 0);
                    _reply.readException();
                    return;
                } finally {
                    _reply.recycle();
                    _data.recycle();

                }
            }

            @Override
            public void onAdFailedToLoad(String appId, String placeId, int errorCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appId);
                    _data.writeString(placeId);
                    // errorCode is written after the ids, where onTransact's readInt expects it.
                    _data.writeInt(errorCode);
                    this.mRemote.transact(TRANSACTION_onAdFailedToLoad, _data, _reply, 0);
                    _reply.readException();
                    return;
                } finally {
                    _reply.recycle();
                    _data.recycle();

                }
            }


            @Override
            public void onAdLoaded(String appId, String placeId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appId);
                    _data.writeString(placeId);
                    // Each Proxy method must send the code whose Stub case reads the same
                    // arguments; a mismatched code would run the wrong callback.
                    this.mRemote.transact(TRANSACTION_onAdLoaded, _data, _reply, 0);
                    _reply.readException();
                    return;
                } finally {
                    _reply.recycle();
                    _data.recycle();

                }
            }


            @Override
            public void onAdClicked(String appId, String placeId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appId);
                    _data.writeString(placeId);
                    this.mRemote.transact(TRANSACTION_onAdClicked, _data, _reply, 0);
                    _reply.readException();
                    return;
                } finally {
                    _reply.recycle();
                    _data.recycle();

                }
            }

            @Override
            public void onAdLeftApplication(String appId, String placeId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appId);
                    _data.writeString(placeId);
                    this.mRemote.transact(TRANSACTION_onAdLeftApplication, _data, _reply, 0);
                    _reply.readException();
                    return;
                } finally {
                    _reply.recycle();
                    _data.recycle();

                }
            }

            @Override
            public void onAdOpened(String appId, String placeId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appId);
                    _data.writeString(placeId);
                    this.mRemote.transact(TRANSACTION_onAdOpened, _data, _reply, 0);
                    _reply.readException();
                    return;
                } finally {
                    _reply.recycle();
                    _data.recycle();

                }
            }

            @Override
            public void onStartLoad(String appId, String placeId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appId);
                    _data.writeString(placeId);
                    this.mRemote.transact(TRANSACTION_onStartLoad, _data, _reply, 0);
                    _reply.readException();
                    return;
                } finally {
                    _reply.recycle();
                    _data.recycle();

                }
            }

            @Override
            public void onShowFailed(String appId, String placeId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appId);
                    _data.writeString(placeId);
                    // Uses the highest code, 9; a new callback needs a new code, a matching case
                    // in onTransact and a Proxy method that writes in the same order.
                    this.mRemote.transact(TRANSACTION_onShowFailed, _data, _reply, 0);
                    _reply.readException();
                    return;
                } finally {
                    _reply.recycle();
                    _data.recycle();

                }
            }
        }
    }

}
