/*
 * Runs a timed mock exam. onCreate loads typed question pools from QuizDatabase for the subject
 * named by the intent and draws random sets into firstBeans, secondBeans and, for the
 * special-equipment subject, specialBeans. It joins them into allBeans for ExamAdapter, while a
 * one-second Timer drives the countdown view. Option listeners write picks into the shared answers
 * map, and a background thread waits for the first pick before posting a hint that shows the
 * submit button. showScoreDialog grades allBeans against answers by bean.No, so answer keys must
 * match the beans' No values. onDestroy stops the thread and nulls views and lists, so nothing may
 * use them afterwards.
 */
package com.alneren.tzzy;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.alneren.mytools.Bean;
import com.alneren.mytools.SnapUpCountDownTimerView;

import app.ads.AdLoader;
import app.ads.FullScreenCacheListener;
import app.base.BaseActivity;
import app.base.CountDownTask;
import app.base.QuizUtils;
import app.base.SafetyData;
import app.data.QuizDatabase;
import app.listener.ExamDismissClearListener;
import app.listener.ExamInterstitialListener;
import app.listener.ExamSubmitClickListener;
import app.listener.ExamTimerStopListener;
import app.listener.ExamVideoAdClickListener;
import app.toast.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Timer;
import java.util.WeakHashMap;

import net.sqlcipher.database.SQLiteDatabase;

public class ExamActivity extends BaseActivity {
    /**
     * Rebuilt by each showScoreDialog call from answered beans that fail the check; unanswered
     * questions never land here.
     */
    public ArrayList<Bean> wrongBeans;
    /**
     * Maps a question-number string to the chosen letters: the A/B/C listeners store one letter,
     * and OptionDClickListener joins letters with "、". The hint thread started in onCreate also
     * reads it.
     */
    public HashMap<String, String> answers;
    /**
     * Random draw from partOneBeans (type 1); secondBeans holds the draw from partTwoBeans (type
     * 2).
     */
    public ArrayList<Bean> firstBeans;
    public ArrayList<Bean> secondBeans;
    public AlertDialog exitDialog;
    public ExamAdapter answerAdapter;
    public ListView lvQuestions;
    public ListView lvAnswerCard;
    /**
     * Full type-1 pool loaded in onCreate, with partTwoBeans as the type-2 pool. Each is drawn
     * from twice when the full exam activates.
     */
    public ArrayList<Bean> partOneBeans;
    public ArrayList<Bean> partTwoBeans;
    public String chapter;
    public ViewGroup titleContainer;
    public AlertDialog scoreDialog;
    public TTFeedAd feedAd;
    /**
     * Points into the exit dialog's layout and is set while that dialog is built at the end of
     * onCreate, which onBackPressed relies on.
     */
    public ViewGroup examAdContainer;
    public final HashSet<String> collectedKeys = new HashSet<>();
    public boolean examMode = false;
    public Button submitButton;
    public String part;
    public String subject;
    public String info;
    public SnapUpCountDownTimerView countDownView;
    public Handler hintHandler;
    public long startTime;
    public SQLiteDatabase database;
    public ArrayList<Bean> allBeans;
    public ArrayList<Bean> extraBeans;
    public ArrayList<Bean> specialBeans;

    public int partOneCount;

    /** 获取可复用的题目条目 View，否则 inflate 新的并把布局 id 记到 tag 中。 */
    public static View getCachedItemView(ExamActivity activity, int resId) {
        // Reuse needs itemView's tag under tag_item_layout to equal resId, so a view inflated from
        // another layout is never handed back. A newly inflated view is not stored in itemView
        // here; the caller must assign it for later calls to reuse it.
        View view = null;
        if (activity.itemView != null) {
            Object tag = activity.itemView.getTag(R.id.tag_item_layout);
            if (tag instanceof Integer && (int) tag == resId) {
                view = activity.itemView;
            }
        }
        if (view == null) {
            view = View.inflate(activity, resId, null);
            view.setTag(R.id.tag_item_layout, resId);
        }
        return view;
    }

    /** 记录或移除选中的题目。 */
    public static void setBeanChecked(ExamActivity activity, Bean bean, boolean checked) {
        // Both branches key by QuizDatabase.questionKey(bean), so add and remove hit the same entry;
        // removing a bean never added changes nothing.
        HashSet<String> selected = activity.collectedKeys;
        if (checked) {
            selected.add(QuizDatabase.questionKey(bean));
        } else {
            selected.remove(QuizDatabase.questionKey(bean));
        }
    }

    // 可复用的题目 View，getCachedItemView 根据 tag 中的布局 id 判定能否复用
    public View itemView;
    public int partTwoCount;
    public TTNativeExpressAd expressAd;
    public AlertDialog cancelDialog;
    // 错题收藏键已载入 collectedKeys
    public boolean collectedKeysLoaded;

    /**
     * 异步刷新标志：Activity 销毁前置 false 退出轮询。
     */
    public volatile boolean running = true;

    // 浏览错题状态下不能激活考试功能
    public boolean reviewingWrong = false;

    @Override
    public final void onBackPressed() {
        // Guarded by isShowing so repeated back presses don't reload the ad; the container is
        // emptied first so the new pooled express ad doesn't sit beside an old one.
        if (!this.exitDialog.isShowing()) {
            examAdContainer.removeAllViews();
            AdLoader.showPooledExpress(this, this.examAdContainer, new ExamInterstitialListener(this));
            this.exitDialog.show();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_exam);

        // Preloads only when the SDK is ready, userType isn't 1, FEED_ENABLED is set, no load is in
        // flight, and there is either no cached ad or the last is at least 30 × 60,000 = 1,800,000
        // ms old. The flag is set before the request so a later onCreate sees a load in progress.
        if (AdLoader.isSdkReady() && Myapp.userType != 1 && AdLoader.FEED_ENABLED && (AdLoader.fullScreenVideoAd == null || System.currentTimeMillis() - AdLoader.fullScreenCachedTime >= 30 * 60_000L) && !AdLoader.fullScreenLoadingInProgress) {
            AdLoader.fullScreenLoadingInProgress = true;
            AdSlot adSlot = new AdSlot.Builder().setCodeId(AdLoader.FEED_SLOT_ID).setOrientation(1).setMediationAdSlot(new MediationAdSlot.Builder().setMuted(true).setBidNotify(true).build()).build();
            AdLoader.getAdNative(this).loadFullScreenVideoAd(adSlot, new FullScreenCacheListener());
        }

        lvQuestions = findViewById(R.id.lv);
        lvAnswerCard = findViewById(R.id.lv2);

        // These 5 + 5 counts make a small first draw; the activation block below discards it and
        // redraws to a total of 100.
        partOneCount = 5;
        partTwoCount = 5;
        titleContainer = findViewById(R.id.title);
        countDownView = findViewById(R.id.countDown);
        countDownView.setTime(1, 30, 0);
        submitButton = findViewById(R.id.get);

        this.allBeans = new ArrayList<>();
        this.answers = new HashMap<>();
        this.firstBeans = new ArrayList<>();
        this.secondBeans = new ArrayList<>();

        if (Myapp.appMode == 6) {
            subject = "特种设备作业人员";
            part = getIntent().getStringExtra("part");
            chapter = getIntent().getStringExtra("chapter");
            this.partOneBeans = QuizDatabase.loadQuestionsByChapterType(this, subject, part, chapter, 1);
            this.partTwoBeans = QuizDatabase.loadQuestionsByChapterType(this, subject, part, chapter, 2);
        } else {
            // Outside appMode 6 the "info" extra must hold "subject:info": "A:B" gives subject "A"
            // and info "B", and without a ':' the [1] index throws.
            subject = getIntent().getStringExtra("info").split(":")[0];
            info = getIntent().getStringExtra("info").split(":")[1];
            this.partOneBeans = QuizDatabase.loadQuestionsByType(this, subject, info, 1);
            this.partTwoBeans = QuizDatabase.loadQuestionsByType(this, subject, info, 2);
        }
        this.database = QuizDatabase.openWrongTable(this, subject);

        // In every draw in this method the fourth argument equals how many questions precede that
        // group in allBeans: 0 and partOneCount here, matching the addAll order below.
        QuizUtils.pickRandomQuestions(this.partOneBeans, this.firstBeans, partOneCount, 0);
        QuizUtils.pickRandomQuestions(this.partTwoBeans, this.secondBeans, partTwoCount, partOneCount);

        this.allBeans.addAll(this.firstBeans);
        this.allBeans.addAll(this.secondBeans);

        // Created on the main thread, so handleMessage runs there and may touch submitButton; only
        // what == 0, the message the hint thread sends, is acted on.
        hintHandler = new Handler() {
            public void handleMessage(Message m) {
                super.handleMessage(m);
                if (m.what != 0) return;
                submitButton.setVisibility(View.VISIBLE);
                ToastUtil.info(ExamActivity.this, "点击右上角的考卷按钮交卷！", 5000).show();
            }
        };
        answerAdapter = new ExamAdapter(this);

        // reviewAdapter is never set on a list here; it only reaches SubmitClickListener.
        ExamQuestionAdapter reviewAdapter = new ExamQuestionAdapter(this);

        lvQuestions.setAdapter(answerAdapter);

        startTime = System.currentTimeMillis();

        // 启动倒计时
        if (countDownView.timer == null) {
            // The null check keeps the activation block below from scheduling a second
            // CountDownTask; ticks start at once and repeat every 1000 ms.
            countDownView.timer = new Timer();
            countDownView.timer.schedule(new CountDownTask(countDownView), 0L, 1000L);
        }

// 提交按钮
        submitButton = findViewById(R.id.get);
        // Polls answers every 200 ms and leaves once an answer exists, running turns false, or the
        // thread is interrupted. It re-reads the field each pass, so answers.clear() during
        // activation just keeps it waiting.
        new Thread() {
            public void run() {
                while (true) {
                    HashMap current = answers;
                    if (!(running && (current == null || current.isEmpty()))) {
                        break;
                    }
                    try {
                        Thread.sleep(200L);
                    } catch (InterruptedException ie) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
                // 仅在页面未销毁且 handler 存在时发送提示
                Handler h = hintHandler;
                // The local h stops onDestroy's nulling of hintHandler from landing between the
                // check and the send. The hint goes out at most once, and also after an interrupt,
                // as long as running is still true.
                if (running && h != null) h.sendEmptyMessage(0);
            }
        }.start();
        submitButton.setOnClickListener(new SubmitClickListener(this, reviewAdapter));

// 是否能激活完整考试
        if (!SafetyData.isBeforeCutoffDate() && !QuizUtils.isNetworkAvailable(this)) {
            // The full exam is refused only when the cutoff has passed and there is no network;
            // reviewingWrong can still block it, and only the last branch redraws.
            ToastUtil.info(this, "当前网络不可用,无法下载模拟考试数据!", 30000).show();
        } else if (reviewingWrong) {
            ToastUtil.warning(this, "浏览错题状态，无法激活考试功能，请先返回考试页面！", 3000).show();
        } else {
// 关闭全屏 FLAG_FULLSCREEN
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
// 清除可能残留的全屏标志
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
// 清空数据，重新抽题

            this.allBeans.clear();
            this.answers.clear();
            this.firstBeans.clear();
            this.secondBeans.clear();

// 根据科目不同分配题目数
            if ("特种设备作业人员".equals(subject)) {
                partOneCount = 40;
                partTwoCount = 50;
                if (this.specialBeans == null) this.specialBeans = new ArrayList<>();
                else this.specialBeans.clear();
                this.extraBeans = QuizDatabase.loadQuestionsByChapterType(this, subject, this.part, this.chapter, 3);
                // The total stays 100. With 25 type-3 questions, 10 are drawn: 40 + 50 + 10. With
                // 6, partOneCount becomes 44: 44 + 50 + 6. With exactly 10, the else branch gives
                // 40 + 50 + 10, and with none, 50 + 50.
                if (this.extraBeans.size() > 0) {
                    if (this.extraBeans.size() > 10) {
                        QuizUtils.pickRandomQuestions(this.extraBeans, this.specialBeans, 10, partOneCount + partTwoCount);
                    } else {
                        partOneCount = 50 - this.extraBeans.size();
                        QuizUtils.pickRandomQuestions(this.extraBeans, this.specialBeans, this.extraBeans.size(), partOneCount + partTwoCount);
                    }
                } else {
                    partOneCount = 50;
                }

                QuizUtils.pickRandomQuestions(this.partOneBeans, this.firstBeans, partOneCount, partTwoCount);
                QuizUtils.pickRandomQuestions(this.partTwoBeans, this.secondBeans, partTwoCount, 0);
                // Here part two comes first in allBeans, then part one, then the type-3 draw,
                // which is why the offsets above are 0, partTwoCount and partOneCount +
                // partTwoCount.
                this.allBeans.addAll(this.secondBeans);
                this.allBeans.addAll(this.firstBeans);
                this.allBeans.addAll(this.specialBeans);
            } else {
                partOneCount = 30;
                partTwoCount = 70;
                QuizUtils.pickRandomQuestions(this.partOneBeans, this.firstBeans, partOneCount, 0);
                QuizUtils.pickRandomQuestions(this.partTwoBeans, this.secondBeans, partTwoCount, partOneCount);
                this.allBeans.addAll(this.firstBeans);
                this.allBeans.addAll(this.secondBeans);
            }

            // The draw changed the lists in place, so the existing adapter only needs a rebind.
            answerAdapter.notifyDataSetChanged();
            countDownView.setTime(1, 30, 0);
            // Normally the timer already exists from above, so this guard skips scheduling and
            // only setTime resets the countdown.
            if (countDownView.timer == null) {
                countDownView.timer = new Timer();
                countDownView.timer.schedule(new CountDownTask(countDownView), 0L, 1000L);
            }
            ToastUtil.success(this, "已激活完整考试功能，试题已刷新！", 3000).show();
        }
        // Built once; setCancelable(false) means the back key won't close it, leaving the exit and
        // cancel buttons to dismiss it.
        if (exitDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            View dialog = View.inflate(this, R.layout.dialog_exit, null);
            this.examAdContainer = dialog.findViewById(R.id.ad);
            View confirm = dialog.findViewById(R.id.exit);
            View cancel = dialog.findViewById(R.id.cancel);
            TextView title = dialog.findViewById(R.id.title);
            title.setText("要退出考试吗？");
            confirm.setOnClickListener(new ExamTimerStopListener(this));
            cancel.setOnClickListener(new ExamDismissClearListener(this));
            builder.setView(dialog);
            this.exitDialog = builder.create();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (feedAd != null) {
            try {
                // Each ad is destroyed in its own try so an exception from one doesn't skip the
                // rest of the cleanup.
                feedAd.destroy();
            } catch (Exception e) {
            }
            feedAd = null;
        }
        if (expressAd != null) {
            try {
                expressAd.destroy();
            } catch (Exception e) {
            }
            expressAd = null;
        }
        Dialog ex = this.exitDialog;
        // Dialogs still showing are dismissed before the window goes away, which avoids a leaked
        // window.
        if (ex != null && ex.isShowing()) exitDialog.dismiss();
        this.exitDialog = null;
        Dialog sc = this.scoreDialog;
        if (sc != null && sc.isShowing()) scoreDialog.dismiss();
        // 释放字段引用
        database = null;
        lvQuestions = null;
        lvAnswerCard = null;
        if (countDownView.timer != null) countDownView.timer.cancel();
        countDownView = null;
        submitButton = null;
        allBeans = null;
        answers = null;
        wrongBeans = null;
        scoreDialog = null;
        titleContainer = null;
        firstBeans = null;
        secondBeans = null;
        partOneBeans = null;
        partTwoBeans = null;
        answerAdapter = null;
        // 停止等待线程并清除 Handler 中的消息
        running = false;
        if (hintHandler != null) hintHandler.removeCallbacksAndMessages(null);
        hintHandler = null;
    }

    /**
     * 遍历 ListView 子 View，若有广告容器可刷新就触发 notifyDataSetChanged。
     */
    public static void refreshAds(ListView listView) {
        // Returns unless the list is VISIBLE (0). A feed_ad group counts as having content if it
        // has children or is still a key of AdLoader.containerAds, read under the map's lock. Every
        // group goes to releaseGroup either way, and one notifyDataSetChanged follows if any
        // counted; exceptions are swallowed.
        if (listView == null || listView.getVisibility() != View.VISIBLE) return;
        try {
            int n = 0;
            for (int i = 0; i < listView.getChildCount(); i++) {
                View child = listView.getChildAt(i);
                if (child == null) continue;
                View adView = child.findViewById(R.id.feed_ad);
                if (!(adView instanceof ViewGroup)) continue;
                ViewGroup group = (ViewGroup) adView;
                boolean hasContent;
                if (group.getChildCount() > 0) {
                    hasContent = true;
                } else {
                    WeakHashMap map = AdLoader.containerAds;
                    synchronized (map) {
                        hasContent = map.containsKey(group);
                    }
                }
                AdLoader.releaseGroup(group);
                if (hasContent) n++;
            }
            if (n > 0 && listView.getAdapter() instanceof BaseAdapter)
                ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Ad rows are refreshed only when Myapp.lastForegroundTime is set and under 1500 ms old; the feed
        // prefetch check runs on every resume.
        if (Myapp.lastForegroundTime > 0L && System.currentTimeMillis() - Myapp.lastForegroundTime < 1500L) {
            refreshAds(lvQuestions);
            refreshAds(lvAnswerCard);
        }
        AdLoader.checkFeedWarmUp(this);
    }

    public static void showScoreDialog(final ExamActivity activity, BaseAdapter adapter) {// 计算答题时间
        // Type-3 questions pass when QuizUtils.containsAll(corAns, answer) holds; other types need
        // the exact string. Beans with no entry in answers count neither way, so ans_count can be
        // below allBeans.size(). For example, 90 answered with 75 right gives right 75, ans_count
        // 90 and 15 wrongBeans; the special subject passes at 70, others need 80.
        long consume = System.currentTimeMillis() - activity.startTime;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyDialog);
        activity.wrongBeans = new ArrayList<>();
        int right = 0;

        for (Bean bean : activity.allBeans) {
            if (activity.answers.containsKey(bean.No)) {
                if (bean.type != 3) {
                    if (activity.answers.get(bean.No).equals(bean.corAns)) {
                        right++;
                    } else {
                        activity.wrongBeans.add(bean);
                    }
                } else if (QuizUtils.containsAll(bean.corAns, activity.answers.get(bean.No))) {
                    right++;
                } else {
                    activity.wrongBeans.add(bean);
                }
            }
        }
        View dialog = View.inflate(activity, R.layout.dialog_score, null);
        ViewGroup ad = dialog.findViewById(R.id.score_ad);
        ad.removeAllViews();
        AdLoader.showPooledExpress(activity, ad, new ExamInterstitialListener(activity));
        TextView rightCount = dialog.findViewById(R.id.right_count);
        TextView answerCount = dialog.findViewById(R.id.ans_count);
        TextView timeTv = dialog.findViewById(R.id.time);
        TextView scoreTv = dialog.findViewById(R.id.score);
        TextView confirm = dialog.findViewById(R.id.tv_dialog_confirm);
        TextView cancel = dialog.findViewById(R.id.tv_dialog_cancel);
        ImageView rightIcon = dialog.findViewById(R.id.right);
        ImageView vsIcon = dialog.findViewById(R.id.vs);
        Glide.with(activity).load(R.drawable.right).into(rightIcon);
        Glide.with(activity).load(R.drawable.vs).into(vsIcon);

        rightCount.setText("" + right);
        rightCount.setTextColor(activity.getResources().getColor(R.color.green));
        answerCount.setTextColor(activity.getResources().getColor(R.color.colorAccent));
        answerCount.setText("" + activity.answers.size());
        if ("特种设备作业人员".equals(activity.subject)) {
            if (right >= 70) {
                scoreTv.setText(right + "（合格）");
                scoreTv.setTextColor(activity.getResources().getColor(R.color.green));
            } else {
                scoreTv.setTextColor(activity.getResources().getColor(R.color.colorAccent));
                scoreTv.setText(right + "（不合格）");
            }
        } else {
            if (right >= 80) {
                scoreTv.setText(right + "（合格）");
                scoreTv.setTextColor(activity.getResources().getColor(R.color.green));
            } else {
                scoreTv.setTextColor(activity.getResources().getColor(R.color.colorAccent));
                scoreTv.setText(right + "（不合格）");
            }
        }
// 耗时为负时按 0 处理
        if (consume < 0) consume = 0;
        // Example: 3,725,000 ms gives sec 3725, h 1, m 2, s 5 and shows "1:02:05"; 125,000 ms has
        // h 0 and shows "2:05".
        long sec = consume / 1000L;
        long h = sec / 3600L;
        long m = (sec % 3600L) / 60L;
        long s = sec % 60L;
        if (h > 0L) {
            timeTv.setText(h + ":" + String.format(Locale.CHINA, "%02d:%02d", m, s));
        } else {
            timeTv.setText(m + ":" + String.format(Locale.CHINA, "%02d", s));
        }
        confirm.setOnClickListener(new ExamVideoAdClickListener(activity));
        cancel.setOnClickListener(new ExamSubmitClickListener(activity, adapter));
        builder.setView(dialog);
        activity.scoreDialog = builder.create();
        activity.scoreDialog.show();
    }
}
