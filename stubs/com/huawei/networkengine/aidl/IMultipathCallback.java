/* Stand-in for Huawei's system AIDL interface com.huawei.networkengine.aidl.IMultipathCallback (not to be
 * had): the callback type the multipath engine is handed; local objects only. */
package com.huawei.networkengine.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IMultipathCallback extends IInterface {
    abstract class Stub extends Binder implements IMultipathCallback {
        public static final String DESCRIPTOR = "com.huawei.networkengine.aidl.IMultipathCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMultipathCallback asInterface(IBinder obj) {
            IInterface local = obj == null ? null : obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IMultipathCallback ? (IMultipathCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
