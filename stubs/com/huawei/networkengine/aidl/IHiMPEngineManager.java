/* Stand-in for Huawei's system AIDL interface com.huawei.networkengine.aidl.IHiMPEngineManager (the
 * multipath engine service, not to be had). Stub serves local engines only (registered with
 * ServiceManagerEx.addService); asInterface gives null for any other binder. Its onTransact accepts the
 * raw calls MultipathManager sends (13 before queryAppStatus, 14 the support probe) when they carry
 * DESCRIPTOR. */
package com.huawei.networkengine.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IHiMPEngineManager extends IInterface {
    void updateFlowRule(String pkg, int wlanStatus, String userId, String token) throws RemoteException;

    int startMultipath(String pkg, String flowScaleParamJson, String multipathParamJson, IMultipathCallback callback,
            String userId, String token) throws RemoteException;

    void updateAppRule(String pkg, int appStatus, String userId, String token) throws RemoteException;

    int configureMultipath(String pkg, String flowScaleParamJson, String userId, String token) throws RemoteException;

    int applyRule(String pkg, String userId, String token) throws RemoteException;

    void setFlowRule(String pkg, int wlanStatus, String userId, String token) throws RemoteException;

    int queryAppStatus(String pkg) throws RemoteException;

    int applyFlowPolicy(String pkg, String appListParamJson, IMultipathCallback callback, String userId,
            String token) throws RemoteException;

    int applyAppPolicy(String packageName, IMultipathCallback callback, String userId, String token)
            throws RemoteException;

    abstract class Stub extends Binder implements IHiMPEngineManager {
        public static final String DESCRIPTOR = "com.huawei.systemserver.networkengine.IHiMPEngineManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IHiMPEngineManager asInterface(IBinder obj) {
            IInterface local = obj == null ? null : obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IHiMPEngineManager ? (IHiMPEngineManager) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Unlike a generated AIDL Stub, which reads each call's arguments, runs the matching
            // method and writes its result, this one runs no interface method: codes 13 and 14
            // only check the interface token and reply with no exception and no return value. All
            // other codes fall to Binder's default handling.
            if (code != 13 && code != 14) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            reply.writeNoException();
            return true;
        }
    }
}
