/* Stand-in for Huawei's system com.huawei.android.os.ServiceManagerEx (not to be had off a Huawei device):
 * a name-to-binder registry; nothing is registered unless a caller adds it, so getService gives null. */
package com.huawei.android.os;

import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class ServiceManagerEx {
    private static final Map<String, IBinder> SERVICES = new HashMap<>();

    public static synchronized void addService(String name, IBinder service) {
        SERVICES.put(name, service);
    }

    public static synchronized IBinder getService(String name) {
        return SERVICES.get(name);
    }
}
