/*
 * Holds a connected service's component and binder, wrapping the binder first when its interface
 * descriptor has a registered factory. Only the account authenticator descriptor is registered, so
 * those local binders are served through CallingIdentityBinder, which runs their transactions
 * under this process's identity. Any other binder is returned exactly as it was given.
 */
package ad.mediation;

import android.content.ComponentName;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

public class ServiceConnectionProxy extends com.elrozo.virtual.server.a_2.a_3 {

    /**
     * Filled once in the static block and only read after that.
     */
    private static final Map<String, BinderWrapperFactory> wrapperFactories = new HashMap<>();

    static {
        wrapperFactories.put("android.accounts.IAccountAuthenticator", new BinderWrapperFactory() {
            @Override
            public IBinder wrap(Binder binder) {
                return new CallingIdentityBinder(binder);
            }
        });
    }

    private ComponentName component;
    private IBinder binder;

    public ServiceConnectionProxy(ComponentName component, IBinder binder) {
        this.component = component;
        // Only in-process Binder objects can be wrapped; any other IBinder passes through
        // unchanged.
        if (binder instanceof Binder) {
            Binder localBinder = (Binder) binder;
            BinderWrapperFactory factory = wrapperFactories.get(localBinder.getInterfaceDescriptor());
            if (factory != null) {
                binder = factory.wrap(localBinder);
            }
        }
        this.binder = binder;
    }

    @Override
    public ComponentName getComponent() {
        return component;
    }

    @Override
    public IBinder getService() throws RemoteException {
        return binder;
    }

    private interface BinderWrapperFactory {

        IBinder wrap(Binder binder);
    }

}
