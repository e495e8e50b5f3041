/*
 * Runs the home screen where the user picks an exam family, swipes through a pile of category
 * images and sees the sub-categories of the chosen card in a list. exam_select sets the global
 * Myapp.appMode, refills the shared items list through loadCategories and shows one of three
 * PileLayouts, all bound to the single PileAdapter. The adapter's displaying callback and showCategory then
 * fill subjectList, which backs listAdapter, and animate the headings. PileAdapter.displaying must make its
 * first call before showCategory runs, because that call creates subjectList and listAdapter.
 * Banner and exit-dialog ads come from AdLoader; expressAd is released for paid users or after
 * five minutes, and both express ads are released on destroy.
 */
package com.alneren.tzzy;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.huawei.agconnect.remoteconfig.AGConnectConfig;
import com.alneren.mytools.AutoPlayView;
import com.sackcentury.shinebuttonlib.ShineButton;
import com.stone.pile.PileLayout;
import com.stone.widget.FadeTransitionImageView;
import com.stone.widget.HorizontalTransitionLayout;
import com.stone.widget.VerticalTransitionLayout;

import app.ads.AdLoader;

import app.base.BaseActivity;
import app.base.SafetyData;

import app.config.SuccessListener;

import app.listener.DefaultFailureListener;
import app.listener.FirstMainAdListener;
import app.listener.FirstMainAdLoadCallback;
import app.listener.FirstMainDismissClearListener;
import app.listener.FirstMainItemClickListener;
import app.listener.ResetClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.model.CategoryItem;

import app.toast.ToastUtil;

public class FirstMainActivity extends BaseActivity {
    public ShineButton donateButton;
    public View positionView;
    /**
     * One PileAdapter instance is created in onCreate and set on whichever pile is shown, so all
     * three piles read the same items list.
     */
    public PileLayout.Adapter adapter;

    /**
     * Holds the category cards for the current appMode. loadCategories clears and refills this
     * same list instance, so the adapter keeps seeing it without being rebuilt.
     */
    public List<CategoryItem> items ;

    /**
     * Each pile serves one mode family: pileLayout for the default job categories, pileLayout2 for
     * modes 3 and 4, and pileLayout3 for mode 6. exam_select makes exactly one of them visible.
     */
    public PileLayout pileLayout, pileLayout2, pileLayout3;

    public HorizontalTransitionLayout subjectLayout, indexLayout;

    public VerticalTransitionLayout descriptionLayout;

    public FadeTransitionImageView bottomImage;

    public ObjectAnimator transitionAnimator;

    public Animator.AnimatorListener transitionListener;

    public AutoPlayView autoPlayView;

    public View colorMaskView, typeSelectView, certificateView;

    /**
     * A value of -1 means PileAdapter.displaying has not yet run its first-time setup. After that it holds
     * the last pile index shown, starting at 0.
     */
    public int selectedIndex = -1;
    public ViewGroup bannerContainer;
    public AlertDialog exitDialog;
    public ViewGroup exitAdContainer;
    public View serverView;

    // 当前科目的考试子类别
    public ArrayList subjectList;
    public ListView listView;
    /**
     * Built once over subjectList. showCategory edits that list in place and calls
     * notifyDataSetChanged, so assigning a new list to subjectList later would leave this adapter
     * showing the old one.
     */
    public ArrayAdapter listAdapter;
    public TTNativeExpressAd expressAd;
    public TTNativeExpressAd bottomExpressAd;
    /**
     * Wall-clock milliseconds recorded for the expressAd load. A value of 0 means no time is
     * recorded, and onResume then skips the age check.
     */
    public long adLoadTime = 0L;

    /**
     * 加载考试题目类别
     */
    public final void loadCategories() {
        // Reuses the existing list instead of allocating a new one, so the shared adapter stays
        // bound to the list it was given.
        if (null == items) {
            items = new ArrayList<>();
        } else{
            items.clear();
        }

        // Modes 3 and 4 get seven mining and chemical categories, and mode 6 gets nine
        // special-equipment categories. Every other mode gets the nine operation-job categories,
        // including the initial one and modes 1, 2 and 5. In each branch the first argument counts
        // up from 1.
        if (Myapp.appMode==3 || Myapp.appMode==4) {
            items.add(new CategoryItem(1,R.drawable.kg,R.drawable.color_one,"金属非金属矿山"));

            items.add(new CategoryItem(2,R.drawable.hg,R.drawable.color_two, "危险化学品"));

            items.add(new CategoryItem(3,R.drawable.yh,R.drawable.color_three, "烟花爆竹生产经营单位"));

            items.add(new CategoryItem(4,R.drawable.safety,R.drawable.color_four, "其他生产经营单位"));

            items.add(new CategoryItem(5,R.drawable.oil,R.drawable.color_five, "石油与天然气开采"));

            items.add(new CategoryItem(6,R.drawable.road,R.drawable.color_six, "道路交通"));

            items.add(new CategoryItem(7,R.drawable.lj,R.drawable.color_seven,"金属冶炼"));

        } else if(Myapp.appMode!=6){
            items.add(new CategoryItem(1,R.drawable.dg,R.drawable.color_one,"电工作业"));

            items.add(new CategoryItem(2,R.drawable.dh,R.drawable.color_two, "焊接与热切割作业"));

            items.add(new CategoryItem(3,R.drawable.gc,R.drawable.color_three, "高处作业"));

            items.add(new CategoryItem(4,R.drawable.kt,R.drawable.color_four, "制冷与空调作业"));

            items.add(new CategoryItem(5,R.drawable.kg,R.drawable.color_five, "金属非金属矿山安全作业"));

            items.add(new CategoryItem(6,R.drawable.lj,R.drawable.color_six, "冶金(有色)生产安全作业"));

            items.add(new CategoryItem(7,R.drawable.hg,R.drawable.color_seven,"危险化学品安全作业"));

            items.add(new CategoryItem(8,R.drawable.yh,R.drawable.color_eight, "烟花爆竹安全作业"));

            items.add(new CategoryItem(9,R.drawable.oil,R.drawable.color_two, "石油天然气安全作业"));

        }else{
            items.add(new CategoryItem(1,R.drawable.tzsb,R.drawable.color_one,"A特种设备安全管理"));
            items.add(new CategoryItem(2,R.drawable.g,R.drawable.color_two, "G锅炉作业"));
            items.add(new CategoryItem(3,R.drawable.r,R.drawable.color_three, "R压力容器作业"));
            items.add(new CategoryItem(4,R.drawable.p,R.drawable.color_four, "P气瓶作业"));
            items.add(new CategoryItem(5,R.drawable.t,R.drawable.color_five, "T电梯作业"));
            items.add(new CategoryItem(6,R.drawable.q,R.drawable.color_six, "Q起重机械作业"));
            items.add(new CategoryItem(7, R.drawable.y,R.drawable.color_seven, "Y大型游乐设施作业"));
            items.add(new CategoryItem(8,R.drawable.n,R.drawable.color_eight, "N场内专用机动车辆作业"));
            items.add(new CategoryItem(9,R.drawable.dh,R.drawable.color_one, "特种设备焊接作业"));
        }
    }

    /**
     * Click handler for the exam-type buttons. It either changes the global appMode and swaps
     * which pile is visible, or opens another screen. The pile cases also hide typeSelectView.
     */
    public void exam_select(View v) {
        AGConnectConfig config = AGConnectConfig.getInstance();
        // The remote-config fetch runs asynchronously with its own listeners, and the switch below
        // does not wait for its result.
        config.fetch(10L)
                .addOnSuccessListener(new SuccessListener())
                .addOnFailureListener(new DefaultFailureListener());
        switch (v.getId()) {
            // Like the other pile cases, this reloads the categories for its mode and rebinds
            // pileLayout, which onCreate bound over the list of the mode current at that time.
            case R.id.junior:
                Myapp.appMode=1;
                loadCategories();
                pileLayout3.setVisibility(View.GONE);
                pileLayout2.setVisibility(View.GONE);
                pileLayout.setAdapter(adapter);
                pileLayout.setVisibility(View.VISIBLE);
                showCategory(0);
                typeSelectView.setVisibility(View.GONE);
                ToastUtil.info(this,"左右滑动顶部图片可切换考试科目",Toast.LENGTH_LONG).show();

                break;
            case R.id.high:
            case R.id.advance:
                // The high and advance cases share the pile path and differ only in mode; either
                // mode sends loadCategories into its seven-item branch.
                if(v.getId()==R.id.high) {
                    Myapp.appMode = 3;
                }else {
                    Myapp.appMode = 4;
                }
                loadCategories();
                pileLayout3.setVisibility(View.GONE);
                pileLayout.setVisibility(View.GONE);
                // The same adapter object is attached to this pile. showCategory(0) then redraws
                // the headings and list for the first card, which requires that PileAdapter.displaying has
                // already created subjectList and listAdapter.
                pileLayout2.setAdapter(adapter);
                pileLayout2.setVisibility(View.VISIBLE);
                showCategory(0);
                typeSelectView.setVisibility(View.GONE);
                ToastUtil.info(this,"左右滑动顶部图片可切换考试科目",Toast.LENGTH_LONG).show();
                break;

            case R.id.tzsb:
                Myapp.appMode=6;
                loadCategories();
                pileLayout.setVisibility(View.GONE);
                pileLayout2.setVisibility(View.GONE);
                // Mode 6 uses the third pile. In this mode, showCategory picks sub-categories by
                // pile position rather than by the item's index field.
                pileLayout3.setAdapter(adapter);
                pileLayout3.setVisibility(View.VISIBLE);
                showCategory(0);
                typeSelectView.setVisibility(View.GONE);
                ToastUtil.info(this,"左右滑动顶部的图片可切换考试科目",Toast.LENGTH_LONG).show();
                break;

            case R.id.aqjgz:
                // Modes 5 and 2 skip the pile and go straight to MainActivity, with a title made
                // of a short name, a colon and a full name.
                Myapp.appMode=5;
                openExamPage("安全生产监管证:安全生产监管证");
                break;
            case R.id.middle:
                Myapp.appMode=2;
                openExamPage("安全生产行政执法人员:安全生产行政执法(监察)人员");
                break;

            case R.id.police:
                // Opens RuleActivity with the privacy flag and the bundled asset page, the same
                // launch that show_private performs.
                Intent intent =new Intent(this, RuleActivity.class);
                intent.putExtra("privateRule",true);
                intent.putExtra("url","file:////android_asset/privateRule.html");
                startActivity(intent);
                break;
            case R.id.certificate:
                startActivity(new Intent(this, CertificateActivity.class));
                break;
        }
        // This check runs after every case, including the ones that only start another activity.
        if (Myapp.authorized) {
            donateButton.showAnim();
        }
    }

    public void gotoServer(View v) {
        startActivity(new Intent(this, AboutActivity.class));
    }

    /**
     * The toast shows only the text after the first colon, while MainActivity receives the whole
     * string. For example, "安全生产行政执法人员:安全生产行政执法(监察)人员" toasts "安全生产行政执法(监察)人员". A title with no
     * colon makes split return one element, and index 1 then throws
     * ArrayIndexOutOfBoundsException.
     */
    public final void openExamPage(String title) {
        ToastUtil.info(this, title.split(":")[1], Toast.LENGTH_SHORT).show();
        Intent it = new Intent(FirstMainActivity.this, MainActivity.class);
        it.putExtra("title", title);
        startActivity(it);
    }

    /**
     * This method never calls super, so back never finishes the activity here; it only opens the
     * non-cancelable exit dialog, whose buttons get their listeners in onCreate. The isShowing
     * check stops a second press from reloading the ad into a visible dialog. exitDialog must be
     * non-null, which holds between onCreate and onDestroy.
     */
    @Override
    public final void onBackPressed() {
        if (!exitDialog.isShowing()) {
            // 释放之前的广告容器
            exitAdContainer.removeAllViews();
            // The container has just been emptied, so an ad from an earlier press does not stack
            // with the new one.
            AdLoader.showPooledExpress(this, exitAdContainer, new FirstMainAdListener(this));
            exitDialog.show();
        }
    }

    /**
     * Keeps no list of its own and reads items and the activity's fields directly, so refills made
     * by loadCategories show through at once.
     */
    private class PileAdapter extends PileLayout.Adapter {
        @Override
        public int getLayoutId() {
            return R.layout.item_pile;
        }

        @Override
        public int getItemCount() {
            // The count comes straight from items, so it changes as soon as loadCategories refills
            // the list.
            return items.size();
        }

        @Override
        public void bindView(View inflatedView, int pileIndex) {
            // The ViewHolder stored in the view tag means findViewById runs only once per inflated
            // view; later binds of the same view reuse the cached ImageView.
            ViewHolder viewHolder = (ViewHolder) inflatedView.getTag();
            if (null == viewHolder) {
                viewHolder = new ViewHolder();
                viewHolder.imageView = inflatedView.findViewById(R.id.imageView);
                inflatedView.setTag(viewHolder);
            }

            // Glide loads the item's drawable resource into the cached ImageView, with the request
            // tied to this activity's lifecycle.
            Glide.with(FirstMainActivity.this).load(items.get(pileIndex).imageRes).into(viewHolder.imageView);
        }

        @Override
        public void displaying(int pileIndex) {
            // 首次回调：初始化标题、子类别列表和适配器
            if (selectedIndex < 0) {
                subjectLayout.currentTextView.setText(items.get(pileIndex).title);
                subjectLayout.currentTextView.getPaint().setFakeBoldText(true);
                indexLayout.currentTextView.setText(items.get(pileIndex).index + "/" + items.size());
                indexLayout.currentTextView.getPaint().setFakeBoldText(true);
                // 根据当前应用模式初始化 subjectList
                if (Myapp.appMode == 3 || Myapp.appMode==4) {
                    // The initial contents depend on mode: miningTypes, electricalJobTypes, or row
                    // 0 of specialEquipmentTypes. The copy into a new ArrayList matters because
                    // Arrays.asList is fixed-size, and the clear and addAll calls in showCategory
                    // would throw UnsupportedOperationException on it.
                    subjectList = new ArrayList<>(Arrays.asList(SafetyData.miningTypes));
                } else if (Myapp.appMode != 6) {
                    subjectList = new ArrayList<>(Arrays.asList(SafetyData.electricalJobTypes));
                } else {
                    subjectList = new ArrayList<>(Arrays.asList(SafetyData.specialEquipmentTypes[0]));
                }

                // 更新底部描述文本
                descriptionLayout.currentTextView.setText(items.get(pileIndex).title + "\r\n" + "总考试子类别：" + subjectList.size());

                // 初始化 ListView 适配器
                listAdapter = new ArrayAdapter(FirstMainActivity.this, R.layout.simple_list_item, subjectList);
                listView.setAdapter(listAdapter);
                listView.setOnItemClickListener(new FirstMainItemClickListener(FirstMainActivity.this));
                selectedIndex = 0;
            } else {

                if (selectedIndex != pileIndex) {
                    // 只有当与上次选中不同时才触发动画
                    showCategory(pileIndex);
                    selectedIndex = pileIndex;
                }

            }
        }
    }

    /**
     * Puts the card at position into the headings, colour mask and sub-category list, then
     * animates the change. Both subjectList and listAdapter must already exist.
     */
    public final void showCategory(int position) {
        if (null != transitionAnimator) {
            // Cancelling also delivers onAnimationEnd to transitionListener, so during a fast
            // swipe the layouts finish the previous transition before their text is overwritten.
            transitionAnimator.cancel();
        }

        // 更改标题和下标数字并加粗
        subjectLayout.nextTextView.setText(items.get(position).title);
        subjectLayout.nextTextView.getPaint().setFakeBoldText(true);
        // The new text starts at alpha 0 and is left for the transition below.
        subjectLayout.nextTextView.setAlpha(0.0F);
        indexLayout.nextTextView.setText(items.get(position).index + "/" + items.size());
        indexLayout.nextTextView.getPaint().setFakeBoldText(true);
        indexLayout.nextTextView.setAlpha(0.0F);

        // 更改底部渐变颜色
        colorMaskView.setBackgroundResource(items.get(position).backgroundRes);

        // The list is cleared and refilled in place because listAdapter wraps it. Modes 3, 4 and
        // the default pick the row by the item's index field minus 1, so an item with index 1
        // reads row 0, and an index of 0 would throw. Mode 6 picks the row by pile position, so
        // position 2 reads specialEquipmentTypes[2].
        subjectList.clear();
        if(Myapp.appMode == 3 || Myapp.appMode==4) {
            subjectList.addAll(new ArrayList<>(Arrays.asList(SafetyData.productionUnitTypes[items.get(position).index-1])));
        }else if(Myapp.appMode!=6){
            subjectList.addAll(new ArrayList<>(Arrays.asList(SafetyData.hazardousJobTypes[items.get(position).index-1])));
        }else{
            subjectList.addAll(new ArrayList<>(Arrays.asList(SafetyData.specialEquipmentTypes[position])));
        }

        descriptionLayout.nextTextView.setText(items.get(position).title + "\r\n" + "总考试子类别：" + subjectList.size());
        descriptionLayout.nextTextView.setAlpha(0.0F);
        // notifyDataSetChanged redraws the list from the refilled subjectList, and
        // startLayoutAnimation replays the list's layout animation for the new rows.
        listAdapter.notifyDataSetChanged();

        listView.startLayoutAnimation();

        // 左边序号、标题和右边图片的动画
        transitionAnimator = ObjectAnimator.ofFloat(this, "transitionValue", 0, 1);
        // ObjectAnimator drives the transitionValue property on this activity from 0 to 1 over 300
        // ms. When it ends, the listener calls onAnimationEnd on the four transition views.
        transitionAnimator.setDuration(300);
        transitionAnimator.start();
        transitionAnimator.addListener(transitionListener);
    }

    /**
     * Property "transitionValue" of transitionAnimator: moves the four transition views along.
     */
    public void setTransitionValue(float value) {
        subjectLayout.duringAnimation(value);
        indexLayout.duringAnimation(value);
        bottomImage.duringAnimation(value);
        descriptionLayout.duringAnimation(value);
    }

    /**
     * Resets the static AdLoader flags, builds the exit dialog once, finds the views and starts
     * auto-play and the banner. It then binds the adapter to the first pile with the categories
     * for the current appMode, while the other two piles stay INVISIBLE until exam_select picks
     * one.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 重置广告标志
        AdLoader.mainLaunched = false;
        AdLoader.exitAdShown = false;
        setContentView(R.layout.activity_first);
        //view banner
        bannerContainer = this.findViewById(R.id.banner);
        // prepare the Exit dialog
        if (null == exitDialog) {
            // setCancelable(false) means back or an outside touch cannot close the dialog, only
            // its exit and cancel buttons can. exitAdContainer lives inside this layout and is
            // where onBackPressed loads the exit ad.
            AlertDialog.Builder pbuilder = new AlertDialog.Builder(this);
            pbuilder.setCancelable(false);
            View layout = View.inflate(this, R.layout.dialog_exit, null);
            exitAdContainer = layout.findViewById(R.id.ad);

            TextView exitBtn = layout.findViewById(R.id.exit);
            TextView cancelBtn = layout.findViewById(R.id.cancel);
            exitBtn.setOnClickListener(new ResetClickListener(this));
            cancelBtn.setOnClickListener(new FirstMainDismissClearListener(this));

            pbuilder.setView(layout);
            exitDialog = pbuilder.create();
        }
        AdLoader.prefetchExpress(this);

        positionView = findViewById(R.id.positionView);
        subjectLayout = findViewById(R.id.subjectView);
        donateButton=findViewById(R.id.donate);
        donateButton.init(this);
        serverView=findViewById(R.id.server);
        indexLayout = findViewById(R.id.indexView);
        pileLayout = findViewById(R.id.pileLayout);
        pileLayout2 = findViewById(R.id.pileLayout2);
        pileLayout3 = findViewById(R.id.pileLayout3);
        descriptionLayout = findViewById(R.id.descripView);
        bottomImage = findViewById(R.id.bottomImageView);
        autoPlayView=findViewById(R.id.main_auto);
        autoPlayView.startAutoPlay();
        listView = findViewById(R.id.lv);
        colorMaskView = findViewById(R.id.color_mask);
        typeSelectView=findViewById(R.id.type_select);
        certificateView=findViewById(R.id.certificate);
        // The certificate entry is hidden whenever SafetyData.isBeforeCutoffDate returns true.
        if(SafetyData.isBeforeCutoffDate()) {
            certificateView.setVisibility(View.GONE);
        }
        // The donate button is hidden and the server entry shown on every create, regardless of
        // paid status.
        donateButton.setVisibility(android.view.View.GONE);
        serverView.setVisibility(android.view.View.VISIBLE);
        // 只有在确实没有广告时才加载，避免重复加载
        if (!Myapp.isPaidUser() && bannerContainer != null && bannerContainer.getChildCount() == 0) {
            // onResume repeats the same paid-user and empty-container guard, so whichever runs
            // first fills the banner and the other skips it.
            AdLoader.showPooledBanner(this, bannerContainer, new FirstMainAdLoadCallback(this));
        }

        // Created before any showCategory call, because showCategory attaches this listener to
        // each new animator. Only onAnimationEnd does any work.
        transitionListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                subjectLayout.onAnimationEnd();
                indexLayout.onAnimationEnd();
                bottomImage.onAnimationEnd();
                descriptionLayout.onAnimationEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };

        // Categories load before the adapter is set, so its count and bindings see the filled
        // list.
        loadCategories();
        adapter = new PileAdapter();
        pileLayout.setAdapter(adapter);
        pileLayout.setVisibility(android.view.View.VISIBLE);
        // INVISIBLE keeps these two piles taking layout space, unlike the GONE used in
        // exam_select.
        pileLayout2.setVisibility(android.view.View.INVISIBLE);
        pileLayout3.setVisibility(android.view.View.INVISIBLE);
        donateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                donateButton.showAnim();
                startActivity(new Intent(FirstMainActivity.this, AboutActivity.class));
            }
        });
    }

    /**
     * Per-view cache for the pile card's ImageView, stored in the view tag by PileAdapter.bindView.
     */
    public final class ViewHolder {
        public ImageView imageView;
    }

    /**
     * Releases both express ads, dismisses a showing exit dialog so its window does not outlive
     * the activity, and cancels the transition animator. exitDialog is then null, so onBackPressed
     * must not run after this.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
            adLoadTime = 0;
        }
        if (bottomExpressAd != null) {
            bottomExpressAd.destroy();
            bottomExpressAd = null;
        }
        // 清理退出对话框
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        exitDialog = null;
        // 清理动画
        if (transitionAnimator != null) {
            transitionAnimator.cancel();
            transitionAnimator = null;
        }
    }

    /**
     * Stops auto-play while the screen is hidden. onResume restarts it, so the two calls must stay
     * paired.
     */
    @Override
    public final void onPause() {
        super.onPause();
        autoPlayView.stopAutoPlay();
    }

    @Override
    public final void onResume() {
        super.onResume();
        autoPlayView.startAutoPlay();
        // For paid users, expressAd is released and the banner emptied on every resume. Otherwise
        // expressAd is released once it is at least 300000 ms old (5 × 60 × 1000). For a load at
        // time t, a resume at t + 299999 keeps it, while one at t + 300000 drops it and empties
        // the banner, so the guard below loads a fresh banner.
        if (Myapp.isPaidUser()) {
            donateButton.setBtnColor(getResources().getColor(R.color.shineBtn));
            // 销毁广告
            if (expressAd != null) {
                expressAd.destroy();
                expressAd = null;
                adLoadTime = 0;
            }
            // 清除banner容器内容
            bannerContainer.removeAllViews();

        } else {
            donateButton.setBtnColor(getResources().getColor(R.color.text_gray));
            // 广告加载超过5分钟则销毁
            if (expressAd != null && adLoadTime > 0) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - adLoadTime >= 5 * 60 * 1000) { // 5分钟
                    expressAd.destroy();
                    expressAd = null;
                    adLoadTime = 0;
                    // 清除banner容器内容
                    bannerContainer.removeAllViews();
                }
            }

            // 只有在确实没有广告时才加载，避免重复加载
            if (!Myapp.isPaidUser() && bannerContainer != null && bannerContainer.getChildCount() == 0) {
                AdLoader.showPooledBanner(this, bannerContainer, new FirstMainAdLoadCallback(this));
            }
        }
        // Runs for paid and unpaid users alike.
        AdLoader.prefetchBanners(this);
    }

    /**
     * Performs the same RuleActivity launch as the police case in exam_select, wired directly as a
     * click handler.
     */
    public void show_private(View view) {
        Intent intent =new Intent(this, RuleActivity.class);
        intent.putExtra("privateRule",true);
        intent.putExtra("url","file:////android_asset/privateRule.html");
        startActivity(intent);
    }
}
