// Stand-in for the cloning engine's service-connection binder base.
package com.elrozo.virtual.server.a_2;

import android.content.ComponentName;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

public abstract class a_3 extends Binder {

    public abstract ComponentName getComponent();

    public abstract IBinder getService() throws RemoteException;
}
