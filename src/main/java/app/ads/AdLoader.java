/*
 * Starts the ad SDK, shows a splash ad before opening the main screen, and fills banner and
 * express containers either from a fresh request or from small pools of preloaded ads that expire
 * after a set time. All state is static and shared: readiness flags, pools guarded by bannerLock,
 * poolLock and feedLock, maps of when each pooled ad was added, debounce timestamps, and retry
 * counters per tag. Banner and express loads run in the same order: user-type and enable checks,
 * then SDK start if needed, then an Activity liveness check, then the request, then binding the
 * returned view into the container. Follow-up work goes to the main-thread Handler or runs when
 * the main queue is idle.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;
import android.view.ViewGroup;

import app.config.ConfigStrings;

import app.base.QuizUtils;
import app.base.SafetyData;
import app.base.ViewUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationSplashRequestInfo;
import com.alneren.tzzy.FirstMainActivity;
import com.alneren.tzzy.Myapp;

import app.toast.ToastUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 穿山甲广告加载与预加载管理器
 *
 * 1. 开屏：3.5 秒加载超时，加载或渲染失败时跳转到 FirstMainActivity
 * 2. 可配置：BANNER_ENABLED / EXPRESS_ENABLED 分别控制 Banner 与 Express
 * 3. 预加载：Banner/Express 广告预先放入池中，取用时检查是否过期
 * 4. 重试控制：按递增延迟重试，超过次数后按分钟间隔再试，仍失败则进入冷却
 */
public final class AdLoader {

    // ==================== 配置字段 ====================
    public static final String TAG = ConfigStrings.decode("");
    /**
     * These identifiers are final, so each gets its value exactly once in the static block below
     * and is readable only after class initialisation finishes.
     */
    public static final String AD_APP_ID;
    public static final String SPLASH_SLOT_ID;
    public static final String FEED_SLOT_ID;
    public static final String BANNER_SLOT_ID;
    public static final String EXPRESS_SLOT_ID;
    public static final String SPLASH_ALT_SLOT;

    static {
        ConfigStrings.decode("");
        AD_APP_ID = ConfigStrings.decode("");
        SPLASH_SLOT_ID = ConfigStrings.decode("");
        ConfigStrings.decode("");
        FEED_SLOT_ID = ConfigStrings.decode("");
        ConfigStrings.decode("");
        BANNER_SLOT_ID = ConfigStrings.decode("");
        ConfigStrings.decode("");
        EXPRESS_SLOT_ID = ConfigStrings.decode("");
        ConfigStrings.decode("");
        SPLASH_ALT_SLOT = ConfigStrings.decode("");
        ConfigStrings.decode("");
        ConfigStrings.decode("");
        ConfigStrings.decode("");
        ConfigStrings.decode("");
    }

    /**
     * Read at the start of loadBanner, showPooledBanner and prefetchBanners; when false, the first
     * two fail through the listener at once and prefetching returns silently.
     */
    public static boolean BANNER_ENABLED = true;
    public static final boolean FEED_ENABLED = true;
    /**
     * Read by loadExpress, showPooledExpress and prefetchExpress, with the same effect for express
     * ads as BANNER_ENABLED has for banners.
     */
    public static boolean EXPRESS_ENABLED = true;

    // ==================== 全局状态 ====================
    public static volatile boolean sdkReady = false;
    /**
     * True while a TTAdSdk.start call has not yet reported back; initSdk then chains new listeners
     * onto pendingInitListener instead of starting a second run.
     */
    public static volatile boolean sdkInitInProgress = false;
    /**
     * Makes TTAdSdk.init run at most once per process; if start fails, a later initSdk call
     * repeats only start.
     */
    public static boolean sdkConfigured;

    /**
     * Head of the listener chain that is told when the current start attempt ends; it is cleared
     * after being notified, so the next attempt begins a new chain.
     */
    public static SdkInitListener pendingInitListener;
    /**
     * Filled lazily by getAdNative; volatile so the double-checked read there sees a fully built
     * instance.
     */
    public static volatile TTAdNative adNative;

    // 限流保护（失败重试的延迟与次数）
    private static final int MAX_RETRY_PER_SLOT = 3;
    /**
     * After the stepped retries are used up, a tag gets this many more retries one minute apart
     * before scheduleRetry stops scheduling.
     */
    private static final int MAX_RETRY_OVERFLOW = 3;
    /**
     * warmUpExpressIfNeeded skips warm-up while now minus cooldownStartTime is below this value.
     */
    private static final long RETRY_COOLDOWN_MS = 1800_000;  // 30 分钟
    /**
     * Indexed by the tag's retry count, so the first retry waits 1 s, the second 4 s and the third
     * 15 s.
     */
    public static final long[] RETRY_DELAYS_MS = {1000, 4000, 15000};
    /**
     * A prefetch still flagged as running blocks a new one only inside this window; after 15 s a
     * new request goes out even if the flag was never cleared.
     */
    private static final long MIN_INTERVAL_MS = 15 * 1000L; // 15 秒预热防抖间隔

    public static volatile long lastRetryTime = 0L;

    // ==================== 启动/预热状态 ====================
    public static volatile boolean mainLaunched = false;
    /**
     * One-shot guard for scheduleWarmUp; nothing in this class resets it.
     */
    public static volatile boolean warmUpScheduled = false;
    public static volatile long lastExamVideoTime = 0L;
    public static volatile boolean exitAdShown = false;

    // ==================== 主线程 Handler ====================
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // ==================== SDK 初始化回调 ====================
    public interface SdkInitListener {
        void onFailed(int code, String msg);

        void onSuccess();
    }

    // ==================== SDK 初始化 ====================

    public static void initSdk(Context context, SdkInitListener listener) {
        // Once started, the listener is answered synchronously on the caller's thread.
        if (sdkReady) {
            listener.onSuccess();
            return;
        }
        if (sdkInitInProgress) {
            // A load that arrives while the SDK starts is told after the ones already waiting
            final SdkInitListener waiting = pendingInitListener;
            // Wrapping the previous head keeps arrival order: with A waiting and B arriving, the
            // new head calls A then B; a later C wraps that head and the order becomes A, B, C.
            pendingInitListener = waiting == null ? listener : new SdkInitListener() {
                @Override
                public void onFailed(int code, String msg) {
                    waiting.onFailed(code, msg);
                    listener.onFailed(code, msg);
                }

                @Override
                public void onSuccess() {
                    waiting.onSuccess();
                    listener.onSuccess();
                }
            };
            return;
        }
        // The flag and chain head are set before init, so a call that arrives before start reports
        // back is chained rather than starting a second run.
        sdkInitInProgress = true;
        pendingInitListener = listener;
        try {
            if (!sdkConfigured) {
                // Init gets the decoded app id and AdCustomController, with mediation and
                // multi-process support turned on.
                TTAdSdk.init(context, new TTAdConfig.Builder()
                        .appId(AD_APP_ID)
                        .appName("")
                        .useMediation(true)
                        .debug(false)
                        .themeStatus(0)
                        .supportMultiProcess(true)
                        .customController(new AdCustomController())
                        .build());
                // Set only after init returns without throwing, so an init that throws is tried
                // again on the next call.
                sdkConfigured = true;
            }
            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override
                public void fail(int code, String msg) {
                    // Clearing the in-progress flag lets the next initSdk call run start again;
                    // init is not repeated because sdkConfigured stays true.
                    sdkReady = false;
                    sdkInitInProgress = false;
                    // The chain is read into a local, so the listeners notified are those
                    // registered up to the moment start reports.
                    SdkInitListener pending = pendingInitListener;
                    if (pending != null) {
                        pending.onFailed(code, msg);
                        pendingInitListener = null;
                    }
                }

                @Override
                public void success() {
                    // sdkReady is set before listeners run, so a listener that loads an ad passes
                    // the local half of isSdkReady.
                    sdkReady = true;
                    sdkInitInProgress = false;
                    SdkInitListener pending = pendingInitListener;
                    if (pending != null) {
                        pending.onSuccess();
                        pendingInitListener = null;
                    }
                }
            });
        } catch (Exception e) {
            // The flag is cleared so a later call can try again; only this caller's listener hears
            // about the exception, with code -1.
            sdkInitInProgress = false;
            listener.onFailed(-1, "" + e.getMessage());
        }
    }

    /**
     * Both must be true; if only the local flag is set, the load paths call initSdk, which answers
     * at once because sdkReady is true, and the load goes ahead anyway.
     */
    public static boolean isSdkReady() {
        return sdkReady && TTAdSdk.isSdkReady();
    }

    // ==================== 1. 开屏加载 ====================

    /**
     * 开屏广告加载（3.5 秒加载超时）
     */
    public static void loadSplash(Context context, final ViewGroup container) {
        // A finished or destroyed Activity skips the ad and goes straight to the main screen.
        if (isActivityGone(context)) {
            launchMain(context);
            return;
        }

        int width = ViewUtils.getScreenWidth(context);
        // Height comes from the application's display metrics and width from ViewUtils, both in
        // pixels; both are then converted to dp for the express size.
        int height = context.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
        float expressWidth = ViewUtils.pxToDp(context, width);
        float expressHeight = ViewUtils.pxToDp(context, height);

        // Requests a muted splash sized to the whole screen, with preloading and the shake button
        // enabled; SPLASH_ALT_SLOT and TAG are passed in the mediation request info.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(SPLASH_SLOT_ID)
                .setImageAcceptedSize(width, height)
                .setExpressViewAcceptedSize(expressWidth, expressHeight)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMuted(true)
                        .setSplashPreLoad(true)
                        .setSplashShakeButton(true)
                        .setScenarioId("")
                        .setMediationSplashRequestInfo(new MediationSplashRequestInfo(
                                "",
                                SPLASH_ALT_SLOT,
                                TAG,
                                ""
                        ) {})
                        .build())
                .build();

        // The trailing 3500 is the load timeout in milliseconds given to the SDK.
        getAdNative(context).loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            // Nothing happens on load; the view is attached only once rendering succeeds.
            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                if (csjSplashAd != null) {
                    csjSplashAd.setSplashAdListener(new SplashListener(context));
                    View splashView = csjSplashAd.getSplashView();
                    // The view is detached from any earlier parent first, because Android throws
                    // IllegalStateException when a View that already has a parent is added again.
                    ViewUtils.removeFromParent(splashView);
                    container.removeAllViews();
                    container.addView(splashView);
                } else {
                    // A render callback with no ad still moves the user on to the main screen.
                    launchMain(context);
                }

                // Warm-up is requested on every outcome; scheduleWarmUp itself makes sure it runs
                // once per process.
                scheduleWarmUp(context);
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError error) {
                // The toast is shown only when SafetyData says the cutoff has passed and there is
                // no network; in every case the app then moves to the main screen.
                boolean tooEarly = SafetyData.isBeforeCutoffDate();
                if (!tooEarly && !QuizUtils.isNetworkAvailable(context)) {
                    ToastUtil.normal(context, "", 1).show();
                }

                launchMain(context);
                scheduleWarmUp(context);
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                boolean tooEarly = SafetyData.isBeforeCutoffDate();
                if (!tooEarly && !QuizUtils.isNetworkAvailable(context)) {
                    ToastUtil.normal(context, "", 1).show();
                }

                launchMain(context);
                scheduleWarmUp(context);
            }
        }, 3500);

        // Posted whatever the outcome, 6 s after the request; the task holds the Context that was
        // passed in.
        mainHandler.postDelayed(new ContextUpdateTask(context, 1), 6000);
    }

    /** 启动主页面（防重复） */
    public static void launchMain(Context context) {
        // mainLaunched makes the start happen once per process; later callers only finish their
        // own Activity, so every splash path can call this without opening the main screen twice.
        if (mainLaunched) {
            if (context instanceof Activity) ((Activity) context).finish();
            return;
        }
        mainLaunched = true;
        Intent intent = new Intent(context, FirstMainActivity.class);
        // NEW_TASK lets a non-Activity context start the Activity; with CLEAR_TASK the existing
        // task is cleared, so the splash is not left underneath.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        if (context instanceof Activity) ((Activity) context).finish();
    }

    /** 预热调度（只执行一次） */
    public static void scheduleWarmUp(Context context) {
        // One-shot: every later call returns here, whichever splash outcome triggered it.
        if (warmUpScheduled) return;
        warmUpScheduled = true;
        try {
            // The delayed tasks keep only the application context, not the splash Activity.
            Context appCtx = context != null ? context.getApplicationContext() : null;
            // Three tasks run in sequence: at once, after 800 ms and after 1500 ms, each built
            // with 1.
            mainHandler.post(new ContextActionTask(appCtx, 1));
            mainHandler.postDelayed(new ContextDefaultTask(appCtx, 1), 800);
            mainHandler.postDelayed(new ContextStartTask(appCtx, 1), 1500);
        } catch (Exception e) {
            // Exception handled silently
        }
    }

    // ==================== 2. Banner 加载 ====================

    public interface BannerLoadListener {
        void onLoaded(TTNativeExpressAd ad);

        void onFailed();
    }

    /**
     * Counts stepped retries per caller-chosen tag; scheduleRetry raises it and resetRetryCount
     * sets it to zero. Its monitor also guards retryOverflowCount and cooldownStartTime updates.
     */
    public static final HashMap<String, Integer> retryCount = new HashMap<>();
    /**
     * Counts the one-minute retries a tag has used after its stepped retries ran out;
     * resetRetryCount removes the entry.
     */
    public static final HashMap<String, Integer> retryOverflowCount = new HashMap<>();

    /**
     * Banner 直接加载（带 SDK 就绪检查）
     */
    public static void loadBanner(Context context, ViewGroup container, BannerLoadListener listener) {
        // Users of type 1 never get banners; the listener is told at once.
        if (Myapp.userType == 1) {
            listener.onFailed();
            return;
        }
        if (!BANNER_ENABLED) {
            listener.onFailed();
            return;
        }

        // When the SDK is not ready, the load waits for initSdk, so a request made during start-up
        // is served once start succeeds, or fails through the listener.
        if (!isSdkReady()) {
            initSdk(context, new SdkInitListener() {
                @Override
                public void onSuccess() {
                    loadBannerNow(context, container, listener);
                }

                @Override
                public void onFailed(int code, String msg) {
                    if (listener != null) listener.onFailed();
                }
            });
            return;
        }

        loadBannerNow(context, container, listener);
    }

    public static void loadBannerNow(Context context, final ViewGroup container, final BannerLoadListener listener) {
        // Checked again here because this can run later, from the initSdk callback, after the
        // Activity has gone.
        if (isActivityGone(context)) {
            if (listener != null) listener.onFailed();
            return;
        }

        int width = ViewUtils.getScreenWidth(context);
        float expressWidth = ViewUtils.pxToDp(context, width);
        // Banner height is width divided by 6.4; on a 360 dp wide screen the slot asks for 360 x
        // 56.25 dp.
        float expressHeight = expressWidth / 6.4f;

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(BANNER_SLOT_ID)
                .setImageAcceptedSize(width, 240)
                .setExpressViewAcceptedSize(expressWidth, expressHeight)
                .setAdCount(1)
                .build();

        getAdNative(context).loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (listener != null) listener.onFailed();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    if (listener != null) listener.onFailed();
                    return;
                }

                // If the Activity went away during the load, no listener method is called and the
                // ad is neither registered nor attached.
                if (isActivityGone(context) || container == null) {
                    return;
                }

                TTNativeExpressAd ad = ads.get(0);
                if (context instanceof Activity) AdRegistry.getInstance().registerAd((Activity) context, ad);
                if (ad != null) {
                    ad.setExpressInteractionListener(new ExpressAdLogger());
                    if (context instanceof Activity) {
                        ad.setDislikeCallback((Activity) context, new DislikeCallback(container));
                    }
                    View expressView = ad.getExpressAdView();
                    if (expressView != null) {
                        ViewUtils.removeFromParent(expressView);
                        container.removeAllViews();
                        container.addView(expressView);
                    }
                }
                // onLoaded is called even when the ad is null or has no view; in that case the
                // container keeps its old contents.
                if (listener != null) listener.onLoaded(ad);
            }
        });
    }

    /**
     * Banner 预加载池（优先从池中获取，池中广告 1 分钟内有效）
     */
    public static final LinkedList<TTNativeExpressAd> bannerPool = new LinkedList<>();
    /**
     * Maps each pooled banner to the time it was added; showPooledBanner and clearExpiredAds treat
     * a pooled ad with no entry here as expired.
     */
    public static final HashMap<TTNativeExpressAd, Long> bannerCreateTime = new HashMap<>();
    /**
     * Guards bannerPool, bannerCreateTime and the banner prefetch flag and timestamp together.
     */
    public static final Object bannerLock = new Object();
    /**
     * Set by prefetchBanners when a request goes out; while set, further prefetches inside
     * MIN_INTERVAL_MS are dropped.
     */
    public static volatile boolean bannerPrefetchRunning = false;
    public static volatile long lastBannerPrefetch = 0L;
    /**
     * Set by scheduleRetry when one particular tag has used all its retries, and reset to zero by
     * resetRetryCount for that tag; zero means no cooldown.
     */
    public static volatile long cooldownStartTime = 0L;

    public static void showPooledBanner(Context context, ViewGroup container, BannerLoadListener listener) {
        if (Myapp.userType == 1) {
            listener.onFailed();
            return;
        }
        if (!BANNER_ENABLED) {
            listener.onFailed();
            return;
        }

        if (isActivityGone(context) || container == null) {
            listener.onFailed();
            return;
        }

        TTNativeExpressAd ad = null;
        // Takes ads from the head, destroying each one that is 60 s old or more or has no time,
        // until a fresh one turns up; with ads aged 70 s and 20 s, the first is destroyed and the
        // second is used.
        synchronized (bannerLock) {
            while (!bannerPool.isEmpty()) {
                TTNativeExpressAd candidate = bannerPool.poll();
                Long createTime = bannerCreateTime.get(candidate);
                if (createTime != null && (System.currentTimeMillis() - createTime) < 60_000) {
                    ad = candidate;
                    bannerCreateTime.remove(candidate);
                    break;
                }
                if (candidate != null) candidate.destroy();
                bannerCreateTime.remove(candidate);
            }
        }

        // With nothing fresh, a direct load serves this request and prefetchBanners refills the
        // pool for the next one.
        if (ad == null) {
            loadBanner(context, container, listener);
            prefetchBanners(context);
            return;
        }

        View expressView = null;
        try {
            expressView = ad.getExpressAdView();
        } catch (Exception e) {
        }
        // An ad whose view can't be obtained is destroyed and handled like an empty pool.
        if (expressView == null) {
            try {
                ad.destroy();
            } catch (Exception ignored) {}
            loadBanner(context, container, listener);
            prefetchBanners(context);
            return;
        }

        if (context instanceof Activity) AdRegistry.getInstance().registerAd((Activity) context, ad);
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }
            @Override
            public void onAdShow(View view, int type) {
            }
            @Override public void onRenderSuccess(View view, float w, float h) {}
            @Override public void onRenderFail(View view, String msg, int code) {}
        });
        if (context instanceof Activity) {
            ad.setDislikeCallback((Activity) context, new DislikeCallback(container));
        }
        ViewUtils.removeFromParent(expressView);
        container.removeAllViews();
        container.addView(expressView);
        listener.onLoaded(ad);

        // Once a pooled ad is shown, a ContextStartTask built with 0 runs when the main queue goes
        // idle.
        runWhenIdle(new ContextStartTask(context, 0));
    }

    /** Banner 预热（池中保持 2 个） */
    public static void prefetchBanners(Context context) {
        // Prefetching needs the SDK to be ready already; unlike loadBanner it never starts the
        // SDK.
        if (!BANNER_ENABLED || !isSdkReady()) return;

        long now = System.currentTimeMillis();
        int currentSize;
        synchronized (bannerLock) {
            // Entries judged expired by ExpiredAdFilter at this time are dropped first, so they
            // don't count toward the target size.
            bannerPool.removeIf(new ExpiredAdFilter(now));
            currentSize = bannerPool.size();
        }
        // The target is two pooled banners: with one left, toLoad is 1; with two or more, nothing
        // is requested.
        int toLoad = 2 - currentSize;
        if (toLoad <= 0) return;

        synchronized (bannerLock) {
            long requestTime = System.currentTimeMillis();
            // The check and the update share the lock, so of two callers arriving together only
            // one sends a request.
            if (bannerPrefetchRunning && requestTime - lastBannerPrefetch < MIN_INTERVAL_MS) return;
            bannerPrefetchRunning = true;
            lastBannerPrefetch = requestTime;
        }

        int width = ViewUtils.getScreenWidth(context);
        float expressWidth = ViewUtils.pxToDp(context, width);

        // Sized the same way as loadBannerNow; the ad count is whatever the pool lacks, and at
        // least one.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(BANNER_SLOT_ID)
                .setImageAcceptedSize(width, 240)
                .setExpressViewAcceptedSize(expressWidth, expressWidth / 6.4f)
                .setAdCount(Math.max(1, toLoad))
                .build();

        // Results go to BannerAdListener built with this context rather than into any container.
        getAdNative(context).loadBannerExpressAd(adSlot, new BannerAdListener(context));
    }

    // 是否正在拉取信息流广告
    public static volatile boolean prefetchingFeed = false;

    // ==================== 3. Express 加载 ====================

    public interface ExpressLoadListener {
        void onFailed();

        void onLoaded(TTNativeExpressAd ad);
    }

    public static void loadExpress(Context context, ViewGroup container, ExpressLoadListener listener) {
        if (Myapp.userType == 1) {
            listener.onFailed();
            return;
        }
        if (!EXPRESS_ENABLED) {
            listener.onFailed();
            return;
        }

        // As with banners, a request made before the SDK is ready waits for initSdk to finish.
        if (!isSdkReady()) {
            initSdk(context, new SdkInitListener() {
                @Override
                public void onSuccess() {
                    loadExpressNow(context, container, listener);
                }

                @Override
                public void onFailed(int code, String msg) {
                    if (listener != null) listener.onFailed();
                }
            });
            return;
        }

        loadExpressNow(context, container, listener);
    }

    public static void loadExpressNow(Context context, final ViewGroup container, final ExpressLoadListener listener) {
        if (isActivityGone(context)) {
            if (listener != null) listener.onFailed();
            return;
        }

        // Width falls back to 300 dp if measuring throws; otherwise it is screen width minus 80
        // dp, and at least 280. A 360 dp screen gives 280 x 140 dp; a 411 dp screen gives 331 x
        // 165.5 dp.
        float expressWidth = 300;
        try {
            expressWidth = Math.max(ViewUtils.pxToDp(context, ViewUtils.getScreenWidth(context)) - 80, 280);
        } catch (Exception ignored) {}
        float expressHeight = expressWidth / 2f;

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(EXPRESS_SLOT_ID)
                .setExpressViewAcceptedSize(expressWidth, expressHeight)
                .setAdCount(1)
                .build();

        // Express ads are also requested through loadBannerExpressAd, with EXPRESS_SLOT_ID and no
        // image size.
        getAdNative(context).loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (listener != null) listener.onFailed();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    if (listener != null) listener.onFailed();
                    return;
                }

                if (isActivityGone(context) || container == null) {
                    return;
                }

                TTNativeExpressAd ad = ads.get(0);
                if (context instanceof Activity) AdRegistry.getInstance().registerAd((Activity) context, ad);
                // bindExpressAd's result isn't checked here, so onLoaded still follows when the ad
                // has no view.
                bindExpressAd(context, container, ad);
                if (listener != null) listener.onLoaded(ad);
            }
        });
    }

    // ==================== 4. Express 预加载池 ====================

    public static final LinkedList<TTNativeExpressAd> expressPool = new LinkedList<>();
    /**
     * Maps each pooled express ad to the time it was added; missing entries are handled the same
     * way as for banners.
     */
    public static final HashMap<TTNativeExpressAd, Long> expressCreateTime = new HashMap<>();
    /**
     * Guards expressPool, expressCreateTime, isWarmingUp and lastExpressPrefetch.
     */
    public static final Object poolLock = new Object();
    public static volatile boolean isWarmingUp = false;
    /**
     * Gives the one-minute debounce in warmUpExpressIfNeeded, separate from the 15 s debounce
     * inside prefetchExpress.
     */
    public static volatile long lastWarmupExpress = 0L;
    public static volatile long lastExpressPrefetch = 0L;

    /** 从池中取 Express 广告（10 分钟内有效），没有则直接加载 */
    public static void showPooledExpress(Context context, ViewGroup container, ExpressLoadListener listener) {
        if (Myapp.userType == 1) {
            listener.onFailed();
            return;
        }
        if (!EXPRESS_ENABLED) {
            listener.onFailed();
            return;
        }

        if (isActivityGone(context) || container == null) {
            listener.onFailed();
            return;
        }

        TTNativeExpressAd ad = null;
        // Same scan as the banner pool, but an ad stays usable for 600 000 ms (10 minutes).
        synchronized (poolLock) {
            while (!expressPool.isEmpty()) {
                TTNativeExpressAd candidate = expressPool.poll();
                Long createTime = expressCreateTime.get(candidate);
                if (createTime != null && (System.currentTimeMillis() - createTime) < 600_000) {
                    ad = candidate;
                    expressCreateTime.remove(candidate);
                    break;
                }
                if (candidate != null) candidate.destroy();
                expressCreateTime.remove(candidate);
            }
        }

        // A direct load serves this request; 3.5 s later a ContextUpdateTask built with 0 runs,
        // holding only the application context.
        if (ad == null) {
            loadExpress(context, container, listener);
            Context appContext = context != null ? context.getApplicationContext() : null;
            mainHandler.postDelayed(new ContextUpdateTask(appContext, 0), 3500);
            return;
        }

        // bindExpressAd returns false when the ad has no view; that ad is destroyed, a direct load
        // takes over, and a ContextActionTask follows after 3.5 s.
        if (!bindExpressAd(context, container, ad)) {
            try {
                ad.destroy();
            } catch (Exception ignored) {}
            loadExpress(context, container, listener);
            Context appContext = context != null ? context.getApplicationContext() : null;
            mainHandler.postDelayed(new ContextActionTask(appContext, 0), 3500);
            return;
        }

        // Here the ad is registered only after binding succeeds, while loadExpressNow registers
        // before binding.
        if (context instanceof Activity) AdRegistry.getInstance().registerAd((Activity) context, ad);
        listener.onLoaded(ad);
        runWhenIdle(new ContextDefaultTask(context, 0));
    }

    /** 池为空或有过期广告时预热 Express（1 分钟防抖，冷却期内跳过） */
    public static void warmUpExpressIfNeeded(Context context) {
        boolean needWarmUp;
        // An empty pool always needs warm-up; a non-empty one needs it only if some ad is 600 s
        // old or more. Ads with no recorded time don't count as expired here.
        synchronized (poolLock) {
            needWarmUp = true;
            if (!expressPool.isEmpty()) {
                long now = System.currentTimeMillis();
                boolean hasExpired = false;
                for (TTNativeExpressAd ad : expressPool) {
                    Long createTime = expressCreateTime.get(ad);
                    if (createTime != null && now - createTime >= 600_000) {
                        hasExpired = true;
                        break;
                    }
                }
                needWarmUp = hasExpired;
            }
        }
        if (needWarmUp) {
            long now = System.currentTimeMillis();
            // At most one prefetch a minute comes from this path, and none during the cooldown; a
            // cooldown that starts at t = 0 blocks until t = 1 800 000 ms.
            if (now - lastWarmupExpress < 60_000) return;
            if (cooldownStartTime != 0 && now - cooldownStartTime < RETRY_COOLDOWN_MS) return;
            // The time is recorded before prefetchExpress runs, so a call that prefetchExpress
            // rejects still counts toward the one-minute limit.
            lastWarmupExpress = now;
            prefetchExpress(context);
        }
    }

    /** 预热 Express 广告（填充池） */
    public static void prefetchExpress(Context context) {
        if (Myapp.userType == 1) return;
        if (!EXPRESS_ENABLED) return;
        if (!isSdkReady()) return;

        // The pool holds at most one express ad, so a request goes out only when the pool is
        // empty.
        final int MAX_POOL = 1;
        int currentSize;
        synchronized (poolLock) {
            currentSize = expressPool.size();
        }
        int toLoad = MAX_POOL - currentSize;
        if (toLoad <= 0) return;

        // Same 15 s debounce as prefetchBanners, done under poolLock.
        synchronized (poolLock) {
            long now = System.currentTimeMillis();
            if (isWarmingUp && now - lastExpressPrefetch < MIN_INTERVAL_MS) return;
            isWarmingUp = true;
            lastExpressPrefetch = now;
        }

        // Same width rule as loadExpressNow: screen dp minus 80, at least 280, or 300 if measuring
        // throws.
        float targetWidth = 300;
        try {
            targetWidth = ViewUtils.pxToDp(context, ViewUtils.getScreenWidth(context)) - 80;
            if (targetWidth < 280) targetWidth = 280;
        } catch (Exception ignored) {}
        float expressHeight = targetWidth / 2f;

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(EXPRESS_SLOT_ID)
                .setExpressViewAcceptedSize(targetWidth, expressHeight)
                .setAdCount(Math.max(1, toLoad))
                .build();

        // Loaded ads are handed to ExitAdListener built with this context.
        getAdNative(context).loadBannerExpressAd(adSlot, new ExitAdListener(context));
    }

    // ==================== 5. 容器登记 ====================

    public static final Set<ViewGroup> activeContainers = Collections.newSetFromMap(new WeakHashMap<>());
    /**
     * Weak keys let a container that is no longer referenced elsewhere drop out even if
     * releaseGroup is never called.
     */
    public static final WeakHashMap<ViewGroup, Object> containerAds = new WeakHashMap<>();

    public static void unregisterContainer(ViewGroup container) {
        if (container == null) return;
        synchronized (activeContainers) {
            activeContainers.remove(container);
        }
    }

    /**
     * Removes the container from both registries, then clears its child views; a null container is
     * ignored.
     */
    public static void releaseGroup(ViewGroup container) {
        if (container == null) return;
        synchronized (containerAds) {
            containerAds.remove(container);
        }
        unregisterContainer(container);
        container.removeAllViews();
    }

    // ==================== 6. 信息流广告池 ====================

    public static final LinkedList<TTFeedAd> feedPool = new LinkedList<>();
    public static final HashMap<TTFeedAd, Long> feedCreateTime = new HashMap<>();
    public static final HashMap<TTFeedAd, Object> feedAdInfo = new HashMap<>();
    public static final HashSet<TTFeedAd> usedFeedAds = new HashSet<>();
    /**
     * Guards feedPool and its three companion collections; clearExpiredAds removes an ad from all
     * four together.
     */
    public static final Object feedLock = new Object();
    public static volatile long lastWarmupFeed = 0L;
    public static volatile long lastFeedShowTime = 0L;

    /** 池为空或有过期信息流广告时记录预热时间（1 分钟防抖） */
    public static void checkFeedWarmUp(Context context) {
        boolean needWarmUp;
        synchronized (feedLock) {
            // Nothing to do while a feed prefetch is flagged as running; resetFeedState clears
            // that flag.
            if (prefetchingFeed) return;
            needWarmUp = true;
            if (!feedPool.isEmpty()) {
                long now = System.currentTimeMillis();
                boolean hasExpired = false;
                for (TTFeedAd ad : feedPool) {
                    Long createTime = feedCreateTime.get(ad);
                    // Feed ads count as expired at 300 000 ms (5 minutes).
                    if (createTime != null && now - createTime >= 300_000) {
                        hasExpired = true;
                        break;
                    }
                }
                needWarmUp = hasExpired;
            }
        }
        // This method only updates lastWarmupFeed, at most once a minute; it sends no request.
        if (needWarmUp) {
            long now = System.currentTimeMillis();
            if (now - lastWarmupFeed < 60_000) return;
            lastWarmupFeed = now;
        }
    }

    /** 销毁各池中超过 maxAgeMs 的广告，返回移除数量 */
    public static int clearExpiredAds(long maxAgeMs) {
        // Each pool is trimmed from its head only, and the loop stops at the first ad younger than
        // maxAgeMs. With maxAgeMs 60 000, a banner pool aged 90 s then 30 s loses one ad, and a
        // feed pool holding one 400 s ad loses that one too, so 2 is returned.
        long now = System.currentTimeMillis();
        int removed = 0;
        synchronized (bannerLock) {
            while (!bannerPool.isEmpty()) {
                TTNativeExpressAd ad = bannerPool.peek();
                Long createTime = ad == null ? null : bannerCreateTime.get(ad);
                // Null entries and ads with no recorded time are also removed and counted.
                if (ad != null && createTime != null && now - createTime < maxAgeMs) break;
                bannerPool.poll();
                if (ad != null) {
                    bannerCreateTime.remove(ad);
                    try {
                        ad.destroy();
                    } catch (Exception ignored) {}
                }
                removed++;
            }
        }
        // The three locks are taken one after another, never nested, in banner, express, feed
        // order.
        synchronized (poolLock) {
            while (!expressPool.isEmpty()) {
                TTNativeExpressAd ad = expressPool.peek();
                Long createTime = ad == null ? null : expressCreateTime.get(ad);
                if (ad != null && createTime != null && now - createTime < maxAgeMs) break;
                expressPool.poll();
                if (ad != null) {
                    expressCreateTime.remove(ad);
                    try {
                        ad.destroy();
                    } catch (Exception ignored) {}
                }
                removed++;
            }
        }
        synchronized (feedLock) {
            while (!feedPool.isEmpty()) {
                TTFeedAd ad = feedPool.peek();
                Long createTime = ad == null ? null : feedCreateTime.get(ad);
                if (ad != null && createTime != null && now - createTime < maxAgeMs) break;
                feedPool.poll();
                if (ad != null) {
                    feedCreateTime.remove(ad);
                    // Feed ads also leave the info map and the used set, so none of the four
                    // collections keeps a destroyed ad.
                    feedAdInfo.remove(ad);
                    usedFeedAds.remove(ad);
                    try {
                        ad.destroy();
                    } catch (Exception ignored) {}
                }
                removed++;
            }
            return removed;
        }
    }

    // ==================== 7. 冷却管理（内部调用） ====================

    /** 按递增延迟重试；次数用尽后每分钟再试，仍失败则记录冷却开始时间 */
    public static void scheduleRetry(String tag, Runnable retryRunnable) {
        // All retry bookkeeping runs under retryCount's monitor, so concurrent failures for one
        // tag get distinct counts.
        synchronized (retryCount) {
            int count = retryCount.containsKey(tag) ? retryCount.get(tag) : 0;
            // For a tag that keeps failing: calls 1 to 3 wait 1 s, 4 s and 15 s; calls 4 to 6 each
            // wait 60 s; call 7 and later schedule nothing.
            if (count >= MAX_RETRY_PER_SLOT) {
                int overflow = retryOverflowCount.containsKey(tag) ? retryOverflowCount.get(tag) : 0;
                if (overflow >= MAX_RETRY_OVERFLOW) {
                    // Only one particular tag starts the cooldown that warmUpExpressIfNeeded
                    // honours; each call past the limit for that tag moves the start time forward.
                    if ("".equals(tag)) {
                        cooldownStartTime = System.currentTimeMillis();
                    }
                    return;
                }
                retryOverflowCount.put(tag, overflow + 1);
                mainHandler.postDelayed(retryRunnable, 60_000);
                return;
            }

            // The clamp keeps the index inside the array if it ever holds fewer entries than
            // MAX_RETRY_PER_SLOT.
            long delay = RETRY_DELAYS_MS[Math.min(count, RETRY_DELAYS_MS.length - 1)];
            retryCount.put(tag, count + 1);
            mainHandler.postDelayed(retryRunnable, delay);
        }
    }

    /**
     * Gives the tag back its full stepped sequence and overflow allowance; for the same tag that
     * starts the cooldown, it also ends the cooldown.
     */
    public static void resetRetryCount(String tag) {
        synchronized (retryCount) {
            retryCount.put(tag, 0);
            retryOverflowCount.remove(tag);
            if ("".equals(tag)) {
                cooldownStartTime = 0;
            }
        }
    }

    /**
     * Clears the in-progress flag that otherwise makes checkFeedWarmUp return early, and zeroes
     * the last show time.
     */
    public static void resetFeedState() {
        synchronized (feedLock) {
            prefetchingFeed = false;
            lastFeedShowTime = 0;
        }
    }

    // ==================== 8. 模板广告绑定 ====================

    /** 绑定模板广告的监听与不喜欢回调，并把广告视图加入容器 */
    public static boolean bindExpressAd(Context context, ViewGroup container, TTNativeExpressAd ad) {
        // Returns false without touching the container when the ad or container is null or the ad
        // has no view; showPooledExpress uses false to fall back to a fresh load.
        if (ad == null || container == null) return false;

        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }
            @Override
            public void onAdShow(View view, int type) {
            }
            @Override public void onRenderSuccess(View view, float w, float h) {}
            @Override public void onRenderFail(View view, String msg, int code) {}
        });

        if (context instanceof Activity) {
            ad.setDislikeCallback((Activity) context, new DislikeCallback(container));
        }
        View expressView = ad.getExpressAdView();
        if (expressView == null) return false;

        ViewUtils.removeFromParent(expressView);
        container.removeAllViews();

        // Existing layout params are reused but forced to full width. A height of zero or less
        // becomes WRAP_CONTENT, and that includes MATCH_PARENT, because Android defines it as a
        // negative constant.
        ViewGroup.LayoutParams layoutParams = expressView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            if (layoutParams.height <= 0) layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        container.addView(expressView, layoutParams);
        return true;
    }

    // ==================== 9. 全屏视频广告状态 ====================

    public static TTFullScreenVideoAd fullScreenVideoAd = null;
    public static long fullScreenCachedTime = 0;
    public static volatile boolean fullScreenLoadingInProgress = false;

    // ==================== 内部辅助方法 ====================

    /** 主线程上等消息队列空闲时执行，其他线程直接 post 到主线程 */
    public static void runWhenIdle(Runnable task) {
        // On the main thread the task waits for an idle moment; returning false removes the
        // IdleHandler, so the task runs once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    task.run();
                    return false;
                }
            });
        } else {
            // From other threads it is posted normally and runs when the main loop reaches it, not
            // at idle.
            mainHandler.post(task);
        }
    }

    /** 只执行一次（once 为空时直接执行），异常被忽略 */
    public static void runOnce(Runnable runnable, AtomicBoolean once) {
        if (runnable == null) return;
        // compareAndSet lets only the first caller that shares an AtomicBoolean through; the flag
        // stays set even if the runnable throws, so a failed run isn't repeated.
        if (once != null && !once.compareAndSet(false, true)) return;
        try {
            runnable.run();
        } catch (Exception ignored) {}
    }

    /** 检查 index 之后的 6 个位置 */
    public static boolean hasAvailableSlot(int index, int offset, int count) {
        // Checks positions index + 1 through index + 6 with isSlot; a count of zero or less
        // returns false without checking.
        if (count > 0) {
            for (int step = 1; step <= 6; step++) {
                if (isSlot(index + step, offset, count)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isSlot(int index, int offset, int count) {
        return false;
    }

    /** 判断 Activity 是否已销毁或 finishing */
    public static boolean isActivityGone(Context context) {
        // Any non-Activity context, such as the application context, counts as still alive, so
        // callers go ahead.
        if (!(context instanceof Activity)) return false;
        Activity activity = (Activity) context;
        if (activity.isFinishing()) return true;
        return activity.isDestroyed();
    }

    /** 获取 TTAdNative（缓存） */
    public static TTAdNative getAdNative(Context context) {
        // Double-checked locking on the class; the application context is preferred, so the cached
        // instance doesn't keep an Activity alive. A null context leaves the field null, and null
        // is returned.
        if (adNative == null) {
            synchronized (AdLoader.class) {
                if (adNative == null && context != null) {
                    Context appContext = context.getApplicationContext();
                    adNative = TTAdSdk.getAdManager().createAdNative(appContext != null ? appContext : context);
                }
            }
        }
        return adNative;
    }

}
