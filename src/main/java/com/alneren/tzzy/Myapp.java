/*
 * Application holding static state shared across the process: app mode, user type, the practice
 * question list, activity references and ad flags. attachBaseContext installs MultiDex and sets
 * instance before onCreate runs. onCreate runs the signature check, loads SQLCipher's native
 * libraries, creates the shared lists and registers the activity lifecycle callbacks. Memory
 * callbacks clear ads and can drop the question list.
 */
package com.alneren.tzzy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.alneren.mytools.Bean;

import app.ads.AdLoader;
import app.base.SignatureChecker;
import app.listener.AppLifecycleCallbacks;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 全局变量与上下文管理类
 */
public class Myapp extends Application {

    public static Myapp instance;
    public static ArrayList<WeakReference<Activity>> activityRefs;
    /**
     * Stays -1 until a mode is chosen; MainActivity treats values outside 1 to 6 as unset and
     * returns to FirstMainActivity.
     */
    public static int appMode = -1;
    public static AuthHuaweiId huaweiAuthId;
    public static ArrayList<Bean> practiceBeans;
    public static boolean authorized;
    public static int userType; // 1表示付费用户
    /**
     * Volatile so writes from other threads are seen by every reader without locking.
     */
    public static volatile int startedActivities;
    public static volatile boolean inBackground;
    public static volatile long lastForegroundTime;

    /**
     * 判断是否为付费用户
     *
     * @return 付费用户true, 免费用户false
     */
    public static boolean isPaidUser() {
        return userType == 1;
    }

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
        instance = this;
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        // 提前触发签名检测
        SignatureChecker.getSignatureStatus(this);

        // 加载 SQLCipher 库
        SQLiteDatabase.loadLibs(this);

        activityRefs = new ArrayList<>();
        practiceBeans = new ArrayList<>();

        registerActivityLifecycleCallbacks(new AppLifecycleCallbacks(this));
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();

        // 主动清理过期资源
        AdLoader.clearExpiredAds(0L);
    }

    @Override
    public final void onTrimMemory(int level) {
        // 内存较大的对象，内存不够用时，可以清理
        super.onTrimMemory(level);
        if (level >= TRIM_MEMORY_COMPLETE) {
            // From TRIM_MEMORY_COMPLETE up the list is let go for an empty one, which the subject
            // home fills again before practice starts (practice reloads its own on resume).
            practiceBeans = new ArrayList<>();
        }
    }
}
