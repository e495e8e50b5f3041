/*
 * Shows one chapter's questions as tabbed lists: single-choice and judgement, plus multiple-choice
 * for the special-equipment subject. It also has an in-page keyword search and an exit dialog that
 * carries an ad. onCreate loads the lists from QuizDatabase, either by part and chapter when
 * Myapp.appMode is 6 or by the subject and chapter taken from the "info" extra. It numbers each
 * list from 1 into No and hands the lists to QuestionFragment pages in the ViewPager. The search
 * button toggles a text field; closing it clears all highlights, then searches or reuses the last
 * results. Bean.flag, No and type are shared by the search code and the fragments' adapters, which
 * are refreshed after each change.
 */
package com.alneren.tzzy;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.alneren.mytools.Bean;

import app.ads.AdLoader;

import app.base.BaseActivity;
import app.base.QuestionFragment;
import app.base.QuestionPagerAdapter;

import app.data.QuizDatabase;

import app.listener.QuestionAdapter;
import app.listener.ZlAdListener;
import app.listener.ZlDismissClearListener;
import app.listener.ZlDismissFinishListener;

import app.toast.ToastUtil;

import java.util.ArrayList;

public class ZlActivity extends BaseActivity {
	public XTabLayout tabLayout;
	public ViewPager viewPager;
	public AlertDialog exitDialog;
	public EditText searchInput;
	public TTNativeExpressAd nativeAd;
	public LinearLayout searchResultLayout;
	public ListView searchResultList;
	public TextView countView;
	/**
	 * Question lists shared with the fragments; searchResults holds the same Bean objects, which
	 * is why indexOf in the tab lists finds a search hit.
	 */
	public ArrayList<Bean> singleChoiceBeans, judgeBeans, multiChoiceBeans, searchResults;
	public QuestionFragment singleChoiceFragment, judgeFragment, multiChoiceFragment;
	public ImageView searchButton;
	/**
	 * Toggled at the end of every click; while true, the next click closes the field and runs the
	 * search.
	 */
	public boolean searchOpen = false;
	public Interpolator interpolator;
	/**
	 * True while the multi-result panel is visible; onBackPressed hides the panel before anything
	 * else.
	 */
	public boolean resultShowing = false;
	public Handler handler;
	public ViewGroup adContainer;
	public String subject;
	public String chapterName, part, chapter;
	public ArrayList<QuestionFragment> tabFragments;
	/**
	 * Keyword of the last completed search; an equal keyword reuses searchResults instead of
	 * scanning again, and null means searchResults has not been created yet.
	 */
	public String lastKeyword;

	@Override
	@SuppressLint({"ResourceAsColor", "NewApi"})
	public final void onCreate(Bundle savedInstanceState) {
		// The pages are built again below with their questions, so the framework is given no saved
		// state to bring back the old pages, whose empty constructor leaves them without questions.
		super.onCreate(null);
		setContentView(R.layout.activity_zl);
		handler = new Handler();
		tabLayout = findViewById(R.id.tab);
		viewPager = findViewById(R.id.id_viewpager);
		searchInput = findViewById(R.id.content);
		searchResultLayout = findViewById(R.id.search_result);
		countView = findViewById(R.id.count);
		searchResultList = findViewById(R.id.search_lv);
		interpolator = AnimationUtils.loadInterpolator(this, android.R.interpolator.linear_out_slow_in);
		searchButton = findViewById(R.id.search);
		tabFragments = new ArrayList<>();
		// Mode 6 fixes the subject and loads by part and chapter, with type 3 for multiple choice;
		// only this branch builds multiChoiceBeans and its fragment.
		if(Myapp.appMode==6){
			subject = "特种设备作业人员";
			part = getIntent().getStringExtra("part");
			chapter = getIntent().getStringExtra("chapter");
			singleChoiceBeans = QuizDatabase.loadQuestionsByChapterType(this, subject, part, chapter, 1);
			judgeBeans = QuizDatabase.loadQuestionsByChapterType(this, subject, part, chapter, 2);
			multiChoiceBeans = QuizDatabase.loadQuestionsByChapterType(this, subject,part, chapter, 3);
			// No is the 1-based position stored as a string; the search parses it back and scrolls
			// to No - 1, so the fifth question gets "5" and scroll position 4.
			for (int i = 1;i <= multiChoiceBeans.size();i++) {
				multiChoiceBeans.get(i - 1).No = Integer.toString(i);
			}
			multiChoiceFragment = new QuestionFragment("多选题", 2, multiChoiceBeans);
		}else{
			// The "info" extra must hold subject and chapter separated by a colon; without a
			// colon, index 1 of split(":") does not exist.
			subject = getIntent().getStringExtra("info").split(":")[0];
			chapterName = getIntent().getStringExtra("info").split(":")[1];
			singleChoiceBeans = QuizDatabase.loadQuestionsByType(this, subject, chapterName, 1);
			judgeBeans = QuizDatabase.loadQuestionsByType(this, subject, chapterName, 2);
		}
		for (int i = 1;i <= singleChoiceBeans.size();i++) {
			singleChoiceBeans.get(i - 1).No = Integer.toString(i);
		}
		for (int i = 1;i <= judgeBeans.size();i++) {
			judgeBeans.get(i - 1).No = Integer.toString(i);
		}
		singleChoiceFragment = new QuestionFragment("单选题", 0, singleChoiceBeans);
		judgeFragment = new QuestionFragment("判断题", 1, judgeBeans);
		tabFragments.add(singleChoiceFragment);
		tabFragments.add(judgeFragment);
		// The third tab is added only for this subject name, which mode 6 always sets.
		if ("特种设备作业人员".equals(subject)) {
			tabFragments.add(multiChoiceFragment);
		}
		viewPager.setAdapter(new QuestionPagerAdapter(getSupportFragmentManager(), tabFragments));
		tabLayout.setupWithViewPager(viewPager);
		searchButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View v) {
					// Opening moves the button to translationX 0 and fades the field in after a
					// 200 ms delay; closing hides the field at once.
					if (!searchOpen) {
						searchButton.animate().translationX(0).setDuration(500).setInterpolator(interpolator);
						searchInput.setVisibility(View.VISIBLE);
						searchInput.animate().alpha(1.0f).setStartDelay(200).setDuration(100).setInterpolator(interpolator);
					} else {
						searchButton.animate().translationXBy(0).setDuration(500).setInterpolator(interpolator);
						searchInput.setAlpha(0.0f);
						searchInput.setVisibility(View.GONE);
					}
					// The search runs on the click that closes the field. Every flag is reset
					// first, so only the new match stays highlighted.
					if (searchOpen) {
						for (Bean one:singleChoiceBeans) {one.flag=false;};
						for (Bean one:judgeBeans) {one.flag=false;};
						if (singleChoiceFragment.adapter != null) {
							singleChoiceFragment.adapter.notifyDataSetChanged();
						}

						if (judgeFragment.adapter != null) {
							judgeFragment.adapter.notifyDataSetChanged();
						}
						if ("特种设备作业人员".equals(subject)) {
							for (Bean one:multiChoiceBeans) {one.flag=false;};
							if (multiChoiceFragment.adapter != null) {
								multiChoiceFragment.adapter.notifyDataSetChanged();
							}
						}
						String keyword=searchInput.getText().toString().trim();
						if (!TextUtils.isEmpty(keyword)) {
							// For a repeated keyword the stored results are reused; with several
							// results, the panel is simply shown again, scrolled to the top.
							if (keyword.equals(lastKeyword)) {
								if (searchResults.isEmpty()) {ToastUtil.normal(ZlActivity.this,"题库中没有找到相关的题目!",Toast.LENGTH_SHORT).show();}
								else if (searchResults.size() == 1) {
									// The single hit is placed by its type: 1 goes to tab 0, 2
									// goes to tab 1, and anything else goes to the multiple-choice
									// tab 2.
									int index=Integer.parseInt(searchResults.get(0).No);
									if (searchResults.get(0).type == 1) {
										viewPager.setCurrentItem(0);
										singleChoiceFragment.listView.smoothScrollToPosition(index-1);
										singleChoiceBeans.get(singleChoiceBeans.indexOf(searchResults.get(0))).flag = true;
									} else if (searchResults.get(0).type == 2) {
										viewPager.setCurrentItem(1);
										judgeFragment.listView.smoothScrollToPosition(index-1);
										judgeBeans.get(judgeBeans.indexOf(searchResults.get(0))).flag = true;
									} else {
										viewPager.setCurrentItem(2);
										multiChoiceFragment.listView.smoothScrollToPosition(index-1);
										multiChoiceBeans.get(multiChoiceBeans.indexOf(searchResults.get(0))).flag = true;
										multiChoiceFragment.adapter.notifyDataSetChanged();
									}
									singleChoiceFragment.adapter.notifyDataSetChanged();
									judgeFragment.adapter.notifyDataSetChanged();
								} else {
									searchResultLayout.setVisibility(View.VISIBLE);
									searchResultList.smoothScrollToPosition(0);
									resultShowing = true;
								}
							} else {
								// searchResults is created on the first search and cleared on
								// later ones, so one list instance is kept for the whole activity.
								if (lastKeyword == null) {
									searchResults = new ArrayList<>();
								} else {
									searchResults.clear();
								}
								Bean bean;
								// Case-sensitive substring match on the question text, scanned in
								// tab order, so single-choice hits come before judgement and
								// multiple-choice hits.
								for (int i = 0;i < singleChoiceBeans.size();i++) {
									bean = singleChoiceBeans.get(i);
									if (bean.question.contains(keyword)) {
										searchResults.add(bean);
									}
								}
								for (int i = 0;i < judgeBeans.size();i++) {
									bean = judgeBeans.get(i);
									if (bean.question.contains(keyword)) {
										searchResults.add(bean);
									}
								}
								if ("特种设备作业人员".equals(subject)) {
									for (int i = 0;i < multiChoiceBeans.size();i++) {
										bean = multiChoiceBeans.get(i);
										if (bean.question.contains(keyword)) {
											searchResults.add(bean);
										}
									}
								}
								// Recorded even when nothing matched, so repeating a fruitless
								// keyword only shows the toast again.
								lastKeyword = keyword;
								if (searchResults.isEmpty()) {
									ToastUtil.normal(ZlActivity.this,"题库中没有找到相关的题目!",Toast.LENGTH_SHORT).show();
								} else if (searchResults.size() == 1) {
									int index=Integer.parseInt(searchResults.get(0).No);
									// Beyond position 200 a toast warns that the smooth scroll may
									// take a while.
									if(index>200){ToastUtil.normal(ZlActivity.this,"正在检索结果，请稍等!",3000).show();}
									if (searchResults.get(0).type == 1) {
										viewPager.setCurrentItem(0);
										singleChoiceFragment.listView.smoothScrollToPosition(index-1);
										singleChoiceBeans.get(singleChoiceBeans.indexOf(searchResults.get(0))).flag = true;
									} else if (searchResults.get(0).type == 2) {
										viewPager.setCurrentItem(1);
										judgeFragment.listView.smoothScrollToPosition(index-1);
										judgeBeans.get(judgeBeans.indexOf(searchResults.get(0))).flag = true;
									} else {
										viewPager.setCurrentItem(2);
										multiChoiceFragment.listView.smoothScrollToPosition(index-1);
										multiChoiceBeans.get(multiChoiceBeans.indexOf(searchResults.get(0))).flag = true;
										multiChoiceFragment.adapter.notifyDataSetChanged();
									}
									singleChoiceFragment.adapter.notifyDataSetChanged();
									judgeFragment.adapter.notifyDataSetChanged();
								} else {
									// With several hits, a new QuestionAdapter built from this
									// activity fills the result list and the panel opens.
									countView.setText("搜索结果：" + searchResults.size());
									searchResultList.setAdapter(new QuestionAdapter(ZlActivity.this));
									searchResultLayout.setVisibility(View.VISIBLE);
									resultShowing = true;
								}
							}
						}
					}
					searchOpen = !searchOpen;
				}
			});

		// The exit dialog is built once; adContainer points to the ad slot inside the dialog's
		// layout, not to a view of the activity.
		if (exitDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false);
			View view = View.inflate(this, R.layout.dialog_exit, null);
			adContainer = view.findViewById(R.id.ad);
			TextView exitTextView = view.findViewById(R.id.exit);
			TextView cancelTextView = view.findViewById(R.id.cancel);
			exitTextView.setOnClickListener(new ZlDismissFinishListener(ZlActivity.this));
			cancelTextView.setOnClickListener(new ZlDismissClearListener(ZlActivity.this));
			builder.setView(view);
			exitDialog = builder.create();
		}

	}

	@Override
	public final void onBackPressed() {
		// Back first closes the result panel. Otherwise it refills the dialog's ad slot and shows
		// the dialog, and it does nothing while the dialog is already showing. super.onBackPressed
		// is never called, so leaving goes through the dialog's listeners.
		if (resultShowing) {
			searchResultLayout.setVisibility(View.GONE);
			resultShowing = false;
		} else if (!exitDialog.isShowing()) {
			adContainer.removeAllViews();
			AdLoader.showPooledExpress(this, adContainer, new ZlAdListener(this));
			exitDialog.show();
		}
	}

	@Override
	public final void onDestroy() {
		// Destroys any held native ad, dismisses a showing exit dialog, and drops the references
		// to views, lists, fragments and the handler.
		super.onDestroy();
		TTNativeExpressAd temp = nativeAd;
		if (temp != null) {temp.destroy();nativeAd=null;}
		tabLayout=null;
		viewPager=null;
		tabFragments=null;
		searchInput=null;
		searchResults=null;
		lastKeyword=null;
		singleChoiceFragment=null;
		judgeFragment=null;
		searchResultLayout=null;
		searchResultList=null;
		singleChoiceBeans=null;
		judgeBeans=null;
		if(exitDialog!=null && exitDialog.isShowing()){exitDialog.dismiss();}
		exitDialog = null;
		handler=null;
	}
}
