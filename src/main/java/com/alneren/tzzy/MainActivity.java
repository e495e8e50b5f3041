/*
 * Home screen for one exam subject. It picks a layout by the global app mode and takes the
 * category and subject from the launching intent's "title" extra. Taps on the four tiles, the
 * donate button and the type-select overlay are routed to practice, exam, notes or about screens.
 * Before a tile action runs, onClick and gotoExam check the permissions collected in onCreate;
 * while any are missing, a PermissionRequester asks for them and its granted listener replays the
 * click or intent. Question lists reach PracticeActivity through the shared Myapp.practiceBeans
 * list, which each branch clears before filling. Free users get a pooled banner that onResume
 * refreshes after five minutes and drops once the user has paid.
 */
package com.alneren.tzzy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.alneren.mytools.AutoPlayView;
import com.alneren.mytools.Bean;
import com.sackcentury.shinebuttonlib.ShineButton;

import app.ads.AdLoader;
import app.base.BaseActivity;
import app.base.SafetyData;
import app.data.QuizDatabase;
import app.permission.PermissionUtils;
import app.listener.ImageClickOnGranted;
import app.listener.ImagePermissionDialogHandler;
import app.listener.IntentPermissionDialogHandler;
import app.listener.MainAdLoadListener;
import app.listener.StartIntentOnGranted;
import app.permission.PermissionCallbacks;
import app.permission.PermissionRequester;

import app.toast.ToastUtil;

import java.util.ArrayList;

public class MainActivity extends BaseActivity implements View.OnClickListener{

    public ShineButton donateButton;
    public TextView mainTitle1, mainTitle2;
    public ImageView choiceImage, judgeImage, typeSelectImage, examImage;
    public FrameLayout typeSelectLayout;
    public String category, subject;
    public AutoPlayView autoPlayView;
    public ViewGroup bannerContainer;
    /**
     * Set only in mode 6, from the "part" and "chapter" extras, where -1 means the extra was
     * absent; they index SafetyData.specialEquipmentJobs and specialEquipmentUnits.
     */
    public int partIndex, chapterIndex;
    /**
     * Parallel lists: the entry at the same index in each list describes one still-missing
     * permission, so they must always be added to together.
     */
    public ArrayList<String> pendingPermissions, pendingReasons, pendingLabels;
    public static final int defaultValue = 0;
    public TTNativeExpressAd bannerAd;
    /**
     * Milliseconds since the epoch, compared with System.currentTimeMillis in onResume; 0 means no
     * load time is recorded.
     */
    public long adLoadTime = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Mode 6 (special equipment) has its own layout; every other mode shares activity_main.
        if (Myapp.appMode == 6) {
            setContentView(R.layout.activity_main_tzsb);
        } else {
            setContentView(R.layout.activity_main);
        }

        // ==================== 处理未授权权限申请 ====================
        // 初始化待申请权限
        pendingPermissions = new ArrayList<>();
        pendingReasons = new ArrayList<>();
        pendingLabels = new ArrayList<>();

        // Only the first three permission entries are checked, and only the missing ones are
        // queued, so the three lists stay index-aligned; if all are granted, the lists stay empty
        // and clicks go straight through.
        if (!PermissionUtils.hasPermissions(this, SafetyData.androidPermissions[0])){
            pendingPermissions.add(SafetyData.androidPermissions[0]);
            pendingReasons.add(SafetyData.permissionRationales[0]);
            pendingLabels.add(SafetyData.permissionLabels[0]);
        }
        if (!PermissionUtils.hasPermissions(this, SafetyData.androidPermissions[1])){
            pendingPermissions.add(SafetyData.androidPermissions[1]);
            pendingReasons.add(SafetyData.permissionRationales[1]);
            pendingLabels.add(SafetyData.permissionLabels[1]);
        }
        if (!PermissionUtils.hasPermissions(this, SafetyData.androidPermissions[2])){
            pendingPermissions.add(SafetyData.androidPermissions[2]);
            pendingReasons.add(SafetyData.permissionRationales[2]);
            pendingLabels.add(SafetyData.permissionLabels[2]);
        }

        autoPlayView = findViewById(R.id.auto);
        // Auto play runs only while visible: onPause stops it and onResume starts it again.
        autoPlayView.startAutoPlay();
        mainTitle1 = findViewById(R.id.main_title1);
        mainTitle2 = findViewById(R.id.main_title2);
        choiceImage = findViewById(R.id.img1);
        judgeImage = findViewById(R.id.img2);
        typeSelectImage = findViewById(R.id.img3);
        examImage = findViewById(R.id.img4);
        donateButton = findViewById(R.id.donate);
        typeSelectLayout = findViewById(R.id.type_select);
        donateButton.init(this);
        bannerContainer = findViewById(R.id.banner_main);

        // 仅免费用户加载广告
        if (!Myapp.isPaidUser()) {
            if (bannerContainer != null) {
                // 关键：只有容器空时才初始化广告（防重复初始化）
                if (bannerContainer.getChildCount() == 0) {
                    // The empty-container check keeps a second banner from being added when
                    // onResume runs right after onCreate.
                    AdLoader.showPooledBanner(this, bannerContainer, new MainAdLoadListener(this));
                }
            }
        }

        // ==================== 优先恢复 appMode 状态 ====================
        if (savedInstanceState != null) {
            // A restored value replaces Myapp.appMode only if it is positive, so a saved -1 never
            // clears a mode already set.
            int restoreAppMode = savedInstanceState.getInt(STATE_MAIN_ACTIVITY_APP_MODE, Myapp.appMode);
            if (restoreAppMode > 0) {
                Myapp.appMode = restoreAppMode; // 更新 Application 中的 appMode
            }
        }

        String[] info;
        // 安全获取 Title
        String title = getIntent() != null ? getIntent().getStringExtra("title") : null;
        if (title != null && title.contains(":")) {
            // 假设格式：一级分类:这是二级的分类名
            info = title.split(":", 2); // 确保最多分割成两部分
            if (info.length != 2) {
                info = null; // 如果分割结果不是两部分，视为无效
            }
        } else {
            info = null;
        }

        switch (Myapp.appMode) {
            case 1:
                // 正常项目使用
                if (info != null) {
                    category = info[0];
                    subject = info[1];
                } else {
                    // 容错：如果title格式不对或为空，使用一个默认值
                    category = "unknown";
                    subject = "未知";
                }
                // Subjects gain the suffix "作业" unless they contain "司钻作业", e.g. "电工" becomes
                // "电工作业".
                if (!subject.contains("司钻作业")) subject +="作业";
                if("冶金(有色)生产安全作业".equals(category.trim())) category = "冶金生产安全作业";
                break;
            case 2:
                category = "安全生产行政执法人员";
                subject = "安全生产行政执法（监察）人员";
                break;
            case 3:
                category = "生产经营单位主要负责人";
                // Modes 3, 4 and 6 fix the category and take only the subject half of the title,
                // falling back to "未知".
                subject = info != null ? info[1] : "未知";
                break;
            case 4:
                category = "生产经营单位安全管理人员";
                subject = info != null ? info[1] : "未知";
                break;
            case 5:
                category = "安全生产监管证";
                subject = "安全生产监管证";
                break;
            case 6:
                category = "特种设备作业人员";
                subject = info != null ? info[1] : "未知";
                // Without these extras the indices stay -1 and the mode-6 branches of clickImage
                // show a toast instead of starting practice.
                partIndex = getIntent().getIntExtra("part", -1);
                chapterIndex = getIntent().getIntExtra("chapter", -1);
                break;
            default:
                // 模式未初始化时，跳转回FirstMainActivity
                // 使用 NEW_TASK | CLEAR_TOP 标志
                Intent intent = new Intent(this, FirstMainActivity.class);
                // Any mode outside 1 to 6, including Myapp's initial -1, ends here; the early
                // return skips the title and listener setup below.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish(); // 结束当前 Activity
                return; // 提前返回，避免后续代码执行
        }

        // Short subjects go to mainTitle1 and long ones to mainTitle2, e.g. "电工作业" (4 chars) uses
        // mainTitle1, while anything of 11 chars or more uses mainTitle2.
        if (subject.length() < 11) {
            mainTitle1.setText(subject);
            mainTitle1.setVisibility(View.VISIBLE);
            mainTitle2.setVisibility(View.GONE);
        } else {
            mainTitle2.setText(subject);
            mainTitle2.setVisibility(View.VISIBLE);
            mainTitle1.setVisibility(View.GONE);
        }
        choiceImage.setOnClickListener(this);
        judgeImage.setOnClickListener(this);
        typeSelectImage.setOnClickListener(this);
        examImage.setOnClickListener(this);
        donateButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view){
        // The pending lists are filled only in onCreate and never shrink here, so after a grant
        // the request path is still taken on later clicks.
        if (pendingPermissions.isEmpty()) {
            clickImage(view);
        }else {
            PermissionRequester requester = new PermissionRequester();
            requester.activity = this;
            // The granted listener and dialog handler both receive the tapped view so the original
            // click can be replayed.
            PermissionCallbacks callbacks = requester.callbacks;
            callbacks.grantedListener = new ImageClickOnGranted(this, view);
            callbacks.dialogHandler = new ImagePermissionDialogHandler(this, view);
            // The three arrays are passed in the same order they were queued, keeping permission,
            // label and rationale aligned.
            requester.request(pendingPermissions.toArray(new String[0]),
                    pendingLabels.toArray(new String[0]),
                    pendingReasons.toArray(new String[0]));
        }
    }

    /**
     * Performs the real tile action once permissions are settled; onClick calls it directly or
     * through the granted listener.
     */
    public void clickImage(View view){

        switch (view.getId()){
            case R.id.img1:
                Myapp.practiceBeans.clear();
                ArrayList<Bean> choice;
                // The last loader argument selects the question type matching the screen title: 1
                // for choice, 2 for judge, 3 for multi-choice.
                String[][] units = SafetyData.specialEquipmentUnits;
                String[] parts = SafetyData.specialEquipmentJobs;

                Intent intent01 = new Intent(this, PracticeActivity.class);
                intent01.putExtra("title", "选择题训练");
                intent01.putExtra("table", category);
                // Mode 6 needs both indices; if either is -1 a toast is shown and nothing starts,
                // leaving practiceBeans empty after the clear above.
                if (Myapp.appMode == 6) {
                    if (partIndex != -1) {
                        if (chapterIndex != -1) {
                            choice = QuizDatabase.loadQuestionsByChapterType(
                                    this, category, parts[partIndex], units[partIndex][chapterIndex],
                                    1);
                            intent01.putExtra("part", parts[partIndex]);
                            intent01.putExtra("chapter", units[partIndex][chapterIndex]);
                        } else {
                            ToastUtil.normal(this, "获取考试分类失败，请重启程序！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        ToastUtil.normal(this, "获取考试分类失败，请重启程序！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    choice = QuizDatabase.loadQuestionsByType(this, category, subject, 1);
                    intent01.putExtra("part", subject);
                }
                // The list is filled before startActivity so PracticeActivity finds it in
                // Myapp.practiceBeans.
                Myapp.practiceBeans.addAll(choice);
                startActivity(intent01);
                break;
            case R.id.img2:
                Myapp.practiceBeans.clear();
                ArrayList<Bean> judge;
                String[][] units2 = SafetyData.specialEquipmentUnits;
                String[] parts2 = SafetyData.specialEquipmentJobs;

                Intent intent02 = new Intent(this, PracticeActivity.class);
                intent02.putExtra("title", "判断题训练");
                intent02.putExtra("table", category);
                if (Myapp.appMode == 6) {
                    if (partIndex != -1) {
                        if (chapterIndex != -1) {
                            judge = QuizDatabase.loadQuestionsByChapterType(
                                    this, category, parts2[partIndex], units2[partIndex][chapterIndex],
                                    2);
                            intent02.putExtra("part", parts2[partIndex]);
                            intent02.putExtra("chapter", units2[partIndex][chapterIndex]);
                        } else {
                            ToastUtil.normal(this, "获取考试分类失败，请重启程序！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        ToastUtil.normal(this, "获取考试分类失败，请重启程序！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    judge = QuizDatabase.loadQuestionsByType(this, category, subject, 2);
                    intent02.putExtra("part", subject);
                }
                Myapp.practiceBeans.addAll(judge);
                startActivity(intent02);
                break;
            case R.id.img3:
                // Opens the overlay; select hides it again when R.id.type_select is tapped.
                typeSelectLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.img4:

                // In mode 6 this tile starts multi-choice practice (type 3); other modes open
                // ExamActivity with "category:subject", the same format as the incoming title.
                if (Myapp.appMode == 6) {
                    Myapp.practiceBeans.clear();
                    String[][] units1 = SafetyData.specialEquipmentUnits;
                    String[] parts1 = SafetyData.specialEquipmentJobs;

                    if (partIndex != -1) {
                        if (chapterIndex != -1) {
                            ArrayList<Bean> multi = QuizDatabase.loadQuestionsByChapterType(
                                    this, category, parts1[partIndex], units1[partIndex][chapterIndex],
                                    3);
                            Myapp.practiceBeans.addAll(multi);
                            Intent intent03 = new Intent(this, PracticeActivity.class);
                            intent03.putExtra("title", "多选题训练");
                            intent03.putExtra("table", category);
                            intent03.putExtra("part", parts1[partIndex]);
                            intent03.putExtra("chapter", units1[partIndex][chapterIndex]);
                            startActivity(intent03);
                            return;
                        }
                    }
                    ToastUtil.normal(this, "获取考试分类失败，请重启程序！", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent04 = new Intent(this, ExamActivity.class);
                    intent04.putExtra("info", category + ":" + subject);
                    startActivity(intent04);
                }
                break;
            case R.id.donate:

                donateButton.showAnim();
                startActivity(new Intent(this, AboutActivity.class));
                break;
            default: break;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        autoPlayView.startAutoPlay();

        // 更新广告区域布局
        if(Myapp.isPaidUser()){
            // A paid user loses any loaded ad; clearing the container and zeroing adLoadTime
            // ensures no banner remains visible.
            donateButton.setBtnColor(getResources().getColor(R.color.shineBtn));
            // 如果之前加载过广告，立即销毁
            if (bannerAd != null) {
                bannerAd.destroy();
                bannerAd = null;
                adLoadTime = 0;
            }
            bannerContainer.removeAllViews();
        }else {
            donateButton.setBtnColor(getResources().getColor(R.color.text_gray));

            // 判断广告是否需要刷新（每五分钟刷新一次）
            if (bannerAd != null && adLoadTime > 0) {
                long currentTime = System.currentTimeMillis();
                // 如果距离上次加载超过5分钟，销毁并重新加载
                if (currentTime - adLoadTime >= 300000) {
                    bannerAd.destroy();
                    bannerAd = null;
                    adLoadTime = 0;
                    // Emptying the container is what lets the empty-check below load a fresh
                    // banner.
                    bannerContainer.removeAllViews();
                }
            }

            // 仅免费用户加载广告
            if (!Myapp.isPaidUser()) {
                if (bannerContainer != null) {
                    // 关键：只有容器空时才初始化广告（防重复初始化）
                    if (bannerContainer.getChildCount() == 0) {
                        AdLoader.showPooledBanner(this, bannerContainer, new MainAdLoadListener(this));
                    }
                }
            }
        }
    }

    // 恢复 appMode 时使用的 key
    private static final String STATE_MAIN_ACTIVITY_APP_MODE = "main_activity_myapp_mode";

    @Override
    public final void onPause() {
        super.onPause();
        autoPlayView.stopAutoPlay();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Clears subject before finishing the activity.
        subject = null;
        finish();
    }

    /**
     * Click handler for the type-select overlay: item1 opens the saved wrong-question set, item2
     * opens ZlActivity, and tapping the overlay background hides it.
     */
    public void select(View view){

        String[][] units = SafetyData.specialEquipmentUnits;
        String[] parts = SafetyData.specialEquipmentJobs;

        switch (view.getId()){
            case R.id.item1:

                Myapp.practiceBeans.clear();
                ArrayList<Bean> datas;

                if (Myapp.appMode == 6) {
                    // Mode 6 loads by part and chapter, which both need their extra, as in
                    // clickImage; other modes load by category and subject.
                    if (partIndex == -1 || chapterIndex == -1) {
                        ToastUtil.normal(this, "获取考试分类失败，请重启程序！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    datas = QuizDatabase.loadQuestionsByChapter(
                            this, category, parts[partIndex], units[partIndex][chapterIndex]);
                } else {
                    datas = QuizDatabase.loadQuestionsByPart(this, category, subject);
                }

                // An empty set leaves practiceBeans cleared and shows a hint about starring wrong
                // answers after a mock exam.
                if (!datas.isEmpty()) {
                    Myapp.practiceBeans.addAll(datas);
                    Intent intent = new Intent(this, PracticeActivity.class);
                    if (Myapp.appMode == 6) {
                        intent.putExtra("part", parts[partIndex]);
                        intent.putExtra("chapter", units[partIndex][chapterIndex]);
                    } else {
                        intent.putExtra("part", subject);
                    }
                    // The title is the subject plus "错题集" in every mode.
                    intent.putExtra("title", subject + "错题集");
                    intent.putExtra("table", category);
                    startActivity(intent);
                } else {
                    ToastUtil.normal(this, "模拟考试后选择浏览错题，点亮错题右上角星标进行收藏！",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.item2:

                Intent intent2 = new Intent(this, ZlActivity.class);
                // Mode 6 sends part and chapter names; other modes send "category:subject" under
                // "info".
                if (Myapp.appMode == 6) {
                    if (partIndex == -1 || chapterIndex == -1) {
                        ToastUtil.normal(this, "获取考试分类失败，请重启程序！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    intent2.putExtra("part", parts[partIndex]);
                    intent2.putExtra("chapter", units[partIndex][chapterIndex]);
                } else {
                    intent2.putExtra("info", category + ":" + subject);
                }
                startActivity(intent2);
                break;
            case R.id.type_select:
                typeSelectLayout.setVisibility(View.GONE);
                break;
            default: break;
        }
    }

    /**
     * Starts ExamActivity for the current part and chapter, first requesting any missing
     * permissions; the intent is built up front so the granted listener can start it unchanged.
     */
    public void gotoExam(View view) {
        if (partIndex == -1 || chapterIndex == -1) {
            ToastUtil.normal(this, "获取考试分类失败，请重启程序！", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, ExamActivity.class);
        intent.putExtra("part", SafetyData.specialEquipmentJobs[partIndex]);
        intent.putExtra("chapter", SafetyData.specialEquipmentUnits[partIndex][chapterIndex]);
        if (pendingPermissions.isEmpty()) {
            startActivity(intent);
        } else {
            PermissionRequester requester = new PermissionRequester();
            requester.activity = this;
            PermissionCallbacks callbacks = requester.callbacks;
            callbacks.grantedListener = new StartIntentOnGranted(this, intent);
            callbacks.dialogHandler = new IntentPermissionDialogHandler(this, intent);
            requester.request(pendingPermissions.toArray(new String[0]),
                    pendingLabels.toArray(new String[0]),
                    pendingReasons.toArray(new String[0]));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Releases the ad when the activity goes away, mirroring the teardown in onResume.
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
            adLoadTime = 0;
        }
    }
}
