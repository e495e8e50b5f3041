/*
 * Runs a scrollable quiz screen. Questions come from the shared Myapp.practiceBeans list, each row is
 * wired by bindViewHolder and filled by bindItem, and taps on option rows are graded in place
 * while running right and wrong totals appear in scoreText. Per-row state lives in two maps keyed
 * by list position: answers holds the letters picked, and answerResults holds the first grading
 * outcome. bindItem repaints a recycled row from these maps, so scrolling keeps each row's
 * colours. The list has no adapter until practice_select orders or shuffles the questions behind
 * the type-select overlay and installs one. Star taps add or remove the question in the SQLCipher
 * database and mirror the change in collectedKeys, while banner, dialog and feed ads are loaded,
 * rendered and torn down around the overlay, the back key and the lifecycle.
 */
package com.alneren.tzzy;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.percentlayout.widget.PercentRelativeLayout;

import app.ads.AdLoader;
import app.base.BaseActivity;
import app.base.QuizUtils;
import app.base.ViewUtils;
import app.data.QuizDatabase;
import app.listener.PracticeAdLoadListener;
import app.listener.BeanNoComparator;
import app.listener.PracticeDismissListener;
import app.listener.PracticeInterstitialListener;
import app.listener.PracticeRemoveAdListener;
import app.toast.ToastUtil;

import com.andexert.library.RippleView;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.alneren.mytools.Bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.WeakHashMap;

import net.sqlcipher.database.SQLiteDatabase;

public class PracticeActivity extends BaseActivity {

	/**
	 * Maps a list position to the letters tapped on that row, joined with "、" in tap order, for
	 * example "C、A". Single-choice rows keep only the last letter tapped. The map stays null until
	 * onCreate or onResume finds a non-empty question list.
	 */
	public HashMap<Integer, String> answers;
	/**
	 * Assigned the same list object as Myapp.practiceBeans, not a copy, so the shuffle or sort in
	 * practice_select reorders both.
	 */
	public ArrayList<Bean> questions;
	public ListView questionList;
	public TextView scoreText;
	/**
	 * Maps a position to its grading outcome: RESULT_RIGHT (0) means right and 1 means wrong. Once a row
	 * has an entry, the click handlers no longer change the totals for it, so a row is counted at
	 * most once.
	 */
	public HashMap<Integer, Integer> answerResults;
	/**
	 * These running totals feed the "正确：x    错误：y" text. They are reset in onCreate and in
	 * practice_select.
	 */
	public int correctCount;
	public int wrongCount;
	public String title;
	/**
	 * This table name is passed to QuizDatabase to open the database, for every reload query in
	 * onResume and for each star insert or delete.
	 */
	public String table;
	public String part;
	/**
	 * subPart and chapter are only filled when Myapp.appMode is 6. subPart is read from the same
	 * "part" extra as part, and the two are then used by the chapter-scoped queries.
	 */
	public String subPart;
	public String chapter;
	/**
	 * Opened once in onCreate and reused by every star click on every row.
	 */
	public SQLiteDatabase database;
	/**
	 * The overlay's visibility decides whether a banner may be rendered or must be removed; see
	 * renderExpressAd, onResume and the close handlers.
	 */
	public View typeSelectLayout;
	public AlertDialog exitDialog;
	public ViewGroup dialogAdContainer;
	public ViewGroup bannerContainer;
	public ImageView closeButton;
	/**
	 * The banner ad currently held. It is set to null whenever the banner container is emptied, so
	 * the next visible overlay loads a new ad instead of reusing this one.
	 */
	public TTNativeExpressAd expressAd;
	public TTNativeExpressAd backupExpressAd;
	/**
	 * Cleared together with expressAd each time the banner container is emptied.
	 */
	public boolean adShown = false;
	public Handler mainHandler;
	/**
	 * Feed ads to destroy when the activity ends. onDestroy iterates this list while holding its
	 * monitor, so any other access must take the same lock to avoid a concurrent modification
	 * during that loop.
	 */
	public final ArrayList nativeAds = new ArrayList<>();
	/**
	 * Holds keys built by QuizDatabase.questionKey for questions starred during this session. Because
	 * it is a HashSet, adding a key that is already present changes nothing.
	 */
	public final HashSet<String> collectedKeys = new HashSet<>();
	public boolean collectionLoaded = false;
	/**
	 * The value stored in answerResults for a correct row. The restore code compares against it to
	 * pick the right or wrong icon.
	 */
	public static final int RESULT_RIGHT = 0;

	/**
	 * Keeps collectedKeys in step with a star toggle. The bean must produce the same key from
	 * QuizDatabase.questionKey on removal as on insertion, or the remove leaves a stale key behind.
	 * The method is static, so the activity is passed in explicitly.
	 */
	public static void updateCollection(PracticeActivity activity, Bean bean, boolean isCollected) {
		if (isCollected) activity.collectedKeys.add(QuizDatabase.questionKey(bean));
		else activity.collectedKeys.remove(QuizDatabase.questionKey(bean));
	}


	/**
	 * Looks up every child of a row once and stores it in the holder, so bindItem can reach the
	 * views without repeated lookups. The holder must already be the subclass that matches
	 * viewType (6 FourOptionImageHolder, 5 FourOptionHolder, 4 ImageOptionHolder, 3
	 * ThreeOptionImageHolder), or the downcast in the switch throws ClassCastException. Other view
	 * types get only the common fields, and findViewById leaves a field null when the inflated
	 * layout lacks that id.
	 */
	public static void bindViewHolder(int viewType, final ViewHolder holder, final View convertView) {
		// 1. 初始化通用控件引用
		holder.resultIcon = convertView.findViewById(R.id.iv_result);
		holder.questionIndexText = convertView.findViewById(R.id.tv_question_index);
		holder.questionText = convertView.findViewById(R.id.tv_question);

		holder.answer1Layout = convertView.findViewById(R.id.rl_answer1);
		holder.answer2Layout = convertView.findViewById(R.id.rl_answer2);
		holder.answer3Layout = convertView.findViewById(R.id.rl_answer3);

		holder.answer1Text = convertView.findViewById(R.id.tv_answer1);
		holder.answer2Text = convertView.findViewById(R.id.tv_answer2);
		holder.answer3Text = convertView.findViewById(R.id.tv_answer3);

		holder.ripple1 = convertView.findViewById(R.id.rip1);
		holder.ripple2 = convertView.findViewById(R.id.rip2);
		holder.ripple3 = convertView.findViewById(R.id.rip3);
		// 收藏图标
		holder.collectIcon = convertView.findViewById(R.id.collection);
		// feed ad container
		holder.adContainer = convertView.findViewById(R.id.feed_ad);
		// 2. 补充特定布局控件
		switch (viewType) {
			// A four-option image question needs the question image plus the whole D row: text,
			// background layout and ripple.
			case 6:
				FourOptionImageHolder fourImageHolder = (FourOptionImageHolder) holder;
				fourImageHolder.questionImage = convertView.findViewById(R.id.qustion_img);
				fourImageHolder.answer4Text = convertView.findViewById(R.id.tv_answer4);
				fourImageHolder.answer4Layout = convertView.findViewById(R.id.rl_answer4);
				fourImageHolder.ripple4 = convertView.findViewById(R.id.rip4);
				break;
			// A four-option text question needs only the D row fields.
			case 5:
				FourOptionHolder fourHolder = (FourOptionHolder) holder;
				fourHolder.answer4Text = convertView.findViewById(R.id.tv_answer4);
				fourHolder.answer4Layout = convertView.findViewById(R.id.rl_answer4);
				fourHolder.ripple4 = convertView.findViewById(R.id.rip4);
				break;
			// This layout adds a question image to the three common options and has no D row.
			case 4:
				ImageOptionHolder imageOptionHolder = (ImageOptionHolder) holder;
				imageOptionHolder.questionImage = convertView.findViewById(R.id.qustion_img);
				break;
			// This layout adds three option images and also has no D row.
			case 3:
				ThreeOptionImageHolder threeImageHolder = (ThreeOptionImageHolder) holder;
				threeImageHolder.select1Image = convertView.findViewById(R.id.select1);
				threeImageHolder.select2Image = convertView.findViewById(R.id.select2);
				threeImageHolder.select3Image = convertView.findViewById(R.id.select3);
				break;
		}

	}

	/**
	 * Fills a possibly recycled row for the question at position and rewires all of its listeners,
	 * because a ListView reuses rows and old listeners would still capture the previous row's
	 * position and question. The answer argument is the stored selection for that position, and
	 * null is treated as not yet answered. The click handlers change answers, answerResults and
	 * the totals directly, so the stored state and the row colours agree again on the next rebind.
	 * The method relies on the holder fields that bindViewHolder set.
	 */
	public final void bindItem(final int viewType, final ViewHolder holder, final int position, final Bean question, String answer) {
		// 0. update collection icon for all types
		if (question.collection_flag) {
			holder.collectIcon.setImageResource(R.drawable.star_select);
		} else {
			holder.collectIcon.setImageResource(R.drawable.star_unselect);
		}
		// show collection icon
		holder.collectIcon.setVisibility(View.VISIBLE);
		// item collection click: toggle collection state based on the question's flag
		holder.collectIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageView icon = (ImageView) v;
				// The flag is read at click time rather than bind time, so repeated taps on the
				// same row alternate between delete and insert without a rebind.
				if (question.collection_flag) {
					// toggle off
					if (Myapp.appMode == 6) {
						// When appMode is 6, the chapter-scoped delete with subPart and chapter is
						// used. The icon, the flag and collectedKeys change only if the database
						// call returns true, so a failed delete leaves the star as it was and
						// shows no toast.
						if (QuizDatabase.deleteChapterQuestion(database, table, subPart, chapter, question)) {
							icon.setImageResource(R.drawable.star_unselect);
							ToastUtil.info(PracticeActivity.this, "该题已取消收藏！", Toast.LENGTH_SHORT).show();
							question.collection_flag = false;
							updateCollection(PracticeActivity.this, question, false);
						}
					} else {
						// In any other mode, the delete is keyed by table and part only.
						if (QuizDatabase.deleteQuestion(database, table, part, question)) {
							icon.setImageResource(R.drawable.star_unselect);
							ToastUtil.info(PracticeActivity.this, "该题已取消收藏！", Toast.LENGTH_SHORT).show();
							question.collection_flag = false;
							updateCollection(PracticeActivity.this, question, false);
						}
					}
				} else {
					// toggle on
					if (Myapp.appMode == 6) {
						// The insert path mirrors the delete path: nothing changes on screen or in
						// memory unless the insert reports success.
						if (QuizDatabase.insertChapterQuestion(database, table, subPart, chapter, question)) {
							icon.setImageResource(R.drawable.star_select);
							ToastUtil.success(PracticeActivity.this, "该题已收藏！", Toast.LENGTH_SHORT).show();
							question.collection_flag = true;
							updateCollection(PracticeActivity.this, question, true);
						}
					} else {
						// The non-chapter insert uses its own toast text, different from the
						// chapter-mode one.
						if (QuizDatabase.insertQuestion(database, table, part, question)) {
							icon.setImageResource(R.drawable.star_select);
							ToastUtil.success(PracticeActivity.this, "错题已收藏！", Toast.LENGTH_SHORT).show();
							question.collection_flag = true;
							updateCollection(PracticeActivity.this, question, true);
						}
					}
				}
			}
		});
		// 1. 绑定通用数据：序号、题干、三个答案文本
		if (question.type == 3) holder.questionIndexText.setText("第" + (position + 1) + "题(多选)");
		else holder.questionIndexText.setText("第" + (position + 1) + "题");

		holder.questionText.setText(question.question);

		// 图片答案只显示选项字母
		if (question.answer1.contains("src=iVB")) holder.answer1Text.setText("A");
		else holder.answer1Text.setText(question.answer1);

		// Each option is checked on its own, so one question may mix letter-only and text options.
		// answer4 gets the same check in the type 5 and 6 branches.
		if (question.answer2.contains("src=iVB")) holder.answer2Text.setText("B");
		else holder.answer2Text.setText(question.answer2);

		if (question.answer3.contains("src=iVB")) holder.answer3Text.setText("C");
		else holder.answer3Text.setText(question.answer3);


		// 2. 填充特定类型的数据（区分不同类型 ViewHolder）
		switch (viewType) {
			// The image is loaded only when img is non-empty. The text after the ".jpg=" separator
			// is decoded by QuizUtils.decodeBitmap and handed to Glide, which is bound to this
			// activity's lifecycle.
			case 6:
				if (!TextUtils.isEmpty(question.img)) {
					ImageView ivTarget = ((FourOptionImageHolder) holder).questionImage;
					if (ivTarget != null) {
						Glide.with(this)
								.load(QuizUtils.decodeBitmap(question.img.split(".jpg=")[1]))
								.into(ivTarget);
					}
				}
				// For a single-choice question the D tap is graded here: the first tap scores, and
				// later taps only recolour the row and overwrite answers with "D". A multi-choice
				// question goes on to the four-option layout's D tap below.
				final FourOptionImageHolder imageHolder = (FourOptionImageHolder) holder;
				if (question.answer4.contains("src=iVB")) imageHolder.answer4Text.setText("D");
				else imageHolder.answer4Text.setText(question.answer4);
				imageHolder.ripple4.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if ("D".equals(question.corAns)) {
							imageHolder.answer4Layout.setBackgroundResource(R.drawable.bg_answerright);
							// For single-choice rows, answers.containsKey(position) is the
							// "already graded" test, so the totals change only on the first tap of
							// a row.
							if (!answers.containsKey(position)) {
								holder.resultIcon.setImageResource(R.drawable.icon_gameright);
								++correctCount;
								scoreText.setText("正确：" + correctCount + "    错误：" + wrongCount);
								answerResults.put(position, RESULT_RIGHT);
							}
						} else {
							imageHolder.answer4Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							if (!answers.containsKey(position)) {
								holder.resultIcon.setImageResource(R.drawable.icon_gamewrong);
								++wrongCount;
								scoreText.setText("正确：" + correctCount + "    错误：" + wrongCount);
								answerResults.put(position, 1);
							}
						}
						// The other rows are reset so that only the latest pick stays coloured.
						holder.answer1Layout.setBackgroundResource(R.drawable.bg_answernormal);
						holder.answer2Layout.setBackgroundResource(R.drawable.bg_answernormal);
						holder.answer3Layout.setBackgroundResource(R.drawable.bg_answernormal);

						// This is written after the containsKey checks above, so those checks
						// still see the row as unanswered on its first tap.
						answers.put(position, "D");
						holder.resultIcon.setVisibility(View.VISIBLE);
					}
				});
				if (question.type != 3) break;
			// The four-option text layout's D tap follows the same two modes as the A to C
			// handlers further down: accumulate letters for type 3, grade once otherwise.
			case 5:
				final FourOptionHolder option4Holder = (FourOptionHolder) holder;
				if (question.answer4.contains("src=iVB")) option4Holder.answer4Text.setText("D");
				else option4Holder.answer4Text.setText(question.answer4);
				option4Holder.ripple4.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (question.type == 3) {
							// A correct letter only turns green; it does not change the totals
							// until the whole selection is complete.
							if (question.corAns.contains("D")) {
								option4Holder.answer4Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								option4Holder.answer4Layout.setBackgroundResource(R.drawable.bg_answerwrong);
								// A wrong letter grades the whole row wrong at once. Because of
								// the answerResults guard, one row adds at most 1 to wrongCount
								// however many wrong letters are tapped.
								if (!answerResults.containsKey(position)) {
									holder.resultIcon.setImageResource(R.drawable.icon_gamewrong);
									holder.resultIcon.setVisibility(View.VISIBLE);
									++wrongCount;
									scoreText.setText("正确：" + correctCount + "    错误：" + wrongCount);
									answerResults.put(position, 1);
								}
							}
							// The first pick on a row clears the other backgrounds and stores "D"
							// alone. No completeness check runs on this first pick.
							if (!answers.containsKey(position)) {
								holder.answer1Layout.setBackgroundResource(R.drawable.bg_answernormal);
								holder.answer2Layout.setBackgroundResource(R.drawable.bg_answernormal);
								holder.answer3Layout.setBackgroundResource(R.drawable.bg_answernormal);
								answers.put(position, "D");
							} else if (!answers.get(position).contains("D")) {
								// "、D" is appended only if D is not already in the selection, so
								// repeated taps never duplicate a letter. containsAll then checks
								// whether every letter of corAns is now picked: with corAns "B、D",
								// tapping B and then D gives "B、D" and counts the row as right.
								answers.put(position, answers.get(position) + "、D");
								if (!answerResults.containsKey(position)) {
									if (QuizUtils.containsAll(question.corAns, answers.get(position))) {
										holder.resultIcon.setImageResource(R.drawable.icon_gameright);
										holder.resultIcon.setVisibility(View.VISIBLE);
										++correctCount;
										scoreText.setText("正确：" + correctCount + "    错误：" + wrongCount);
										answerResults.put(position, RESULT_RIGHT);
									}
								}
							}
						} else {
							// A single-choice row is right only when corAns is exactly "D".
							if ("D".equals(question.corAns)) {
								option4Holder.answer4Layout.setBackgroundResource(R.drawable.bg_answerright);
								if (!answers.containsKey(position)) {
									holder.resultIcon.setImageResource(R.drawable.icon_gameright);
									++correctCount;
									scoreText.setText("正确：" + correctCount + "    错误：" + wrongCount);
									answerResults.put(position, RESULT_RIGHT);
								}
							} else {
								option4Holder.answer4Layout.setBackgroundResource(R.drawable.bg_answerwrong);
								if (!answers.containsKey(position)) {
									holder.resultIcon.setImageResource(R.drawable.icon_gamewrong);
									++wrongCount;
									scoreText.setText("正确：" + correctCount + "    错误：" + wrongCount);
									answerResults.put(position, 1);
								}
							}
							holder.answer1Layout.setBackgroundResource(R.drawable.bg_answernormal);
							holder.answer2Layout.setBackgroundResource(R.drawable.bg_answernormal);
							holder.answer3Layout.setBackgroundResource(R.drawable.bg_answernormal);

							answers.put(position, "D");
							holder.resultIcon.setVisibility(View.VISIBLE);
						}
					}
				});
				break;
		}

		// 3. 恢复状态（重点！）
		if (answer == null) {
			// An untouched row resets every option to the neutral background. This clears colours
			// a recycled view may carry from another position; the D row exists only in types 5
			// and 6.
			holder.answer1Layout.setBackgroundResource(R.drawable.bg_answernormal);
			holder.answer2Layout.setBackgroundResource(R.drawable.bg_answernormal);
			holder.answer3Layout.setBackgroundResource(R.drawable.bg_answernormal);

			if (viewType == 5) {
				((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answernormal);
			} else if (viewType == 6) {
				((FourOptionImageHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answernormal);
			}

			// The icon is hidden so a recycled row does not show another question's result.
			holder.resultIcon.setVisibility(View.INVISIBLE);
		} else {
			// When restoring a multi-select row, a single stored letter turns green if corAns
			// contains it, because a correct partial pick is right so far.
			if (question.type == 3) {

				// The keys are the stored selection in tap order, which is why every ordering of
				// each letter set is listed. Letters outside the selection are set back to the
				// neutral background.
				switch (answer) {
					case "A":
						if (question.corAns.contains("A")) {
							holder.answer1Layout.setBackgroundResource(R.drawable.bg_answerright);
						} else {
							holder.answer1Layout.setBackgroundResource(R.drawable.bg_answerwrong);
						}
						holder.answer2Layout.setBackgroundResource(R.drawable.bg_answernormal);
						holder.answer3Layout.setBackgroundResource(R.drawable.bg_answernormal);
						if (viewType == 5) {
							((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answernormal);
						} else if (viewType == 6) {
							((FourOptionImageHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answernormal);
						}
						break;

					case "B":
						if (question.corAns.contains("B")) {
							holder.answer2Layout.setBackgroundResource(R.drawable.bg_answerright);
						} else {
							holder.answer2Layout.setBackgroundResource(R.drawable.bg_answerwrong);
						}
						holder.answer1Layout.setBackgroundResource(R.drawable.bg_answernormal);
						holder.answer3Layout.setBackgroundResource(R.drawable.bg_answernormal);
						if (viewType == 5) {
							((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answernormal);
						} else if (viewType == 6) {
							((FourOptionImageHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answernormal);
						}
						break;

					case "C":
						if (question.corAns.contains("C")) {
							holder.answer3Layout.setBackgroundResource(R.drawable.bg_answerright);
						} else {
							holder.answer3Layout.setBackgroundResource(R.drawable.bg_answerwrong);
						}
						holder.answer2Layout.setBackgroundResource(R.drawable.bg_answernormal);
						holder.answer1Layout.setBackgroundResource(R.drawable.bg_answernormal);
						if (viewType == 5) {
							((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answernormal);
						} else if (viewType == 6) {
							((FourOptionImageHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answernormal);
						}
						break;

					// Only layouts 5 and 6 have a D row. For other view types nothing is coloured
					// here, and A to C are reset.
					case "D":
						if (question.corAns.contains("D")) {
							if (viewType == 5) {
								((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else if (viewType == 6) {
								((FourOptionImageHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answerright);
							}
						} else {
							if (viewType == 5) {
								((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							} else if (viewType == 6) {
								((FourOptionImageHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}
						}

						holder.answer3Layout.setBackgroundResource(R.drawable.bg_answernormal);
						holder.answer2Layout.setBackgroundResource(R.drawable.bg_answernormal);
						holder.answer1Layout.setBackgroundResource(R.drawable.bg_answernormal);
						break;

					// If the pair equals corAns in either order, both rows turn green. Otherwise
					// each letter is coloured by whether corAns contains it. For example, with
					// corAns "A、B、C" and answer "B、A", neither order matches, but A and B are both
					// contained and turn green, while C is reset.
					case "A、B":
					case "B、A":
						if ("A、B".equals(question.corAns) || "B、A".equals(question.corAns)) {
							holder.answer1Layout.setBackgroundResource(R.drawable.bg_answerright);
							holder.answer2Layout.setBackgroundResource(R.drawable.bg_answerright);
						} else {
							if (question.corAns.contains("A")) {
								holder.answer1Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								holder.answer1Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}

							if (question.corAns.contains("B")) {
								holder.answer2Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								holder.answer2Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}
						}
						holder.answer3Layout.setBackgroundResource(R.drawable.bg_answernormal);
						if (viewType == 5) {
							((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answernormal);
						} else if (viewType == 6) {
							((FourOptionImageHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answernormal);
						}
						break;

					case "A、C":
					case "C、A":
						if ("A、C".equals(question.corAns) || "C、A".equals(question.corAns)) {
							holder.answer1Layout.setBackgroundResource(R.drawable.bg_answerright);
							holder.answer3Layout.setBackgroundResource(R.drawable.bg_answerright);
						} else {
							if (question.corAns.contains("A")) {
								holder.answer1Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								holder.answer1Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}

							if (question.corAns.contains("C")) {
								holder.answer3Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								holder.answer3Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}
						}
						holder.answer2Layout.setBackgroundResource(R.drawable.bg_answernormal);
						if (viewType == 5) {
							((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answernormal);
						} else if (viewType == 6) {
							((FourOptionImageHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answernormal);
						}
						break;

					case "A、D":
					case "D、A":
						if ("A、D".equals(question.corAns) || "D、A".equals(question.corAns)) {
							holder.answer1Layout.setBackgroundResource(R.drawable.bg_answerright);
							((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answerright);
						} else {
							if (question.corAns.contains("A")) {
								holder.answer1Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								holder.answer1Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}

							if (question.corAns.contains("D")) {
								((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}
						}
						holder.answer2Layout.setBackgroundResource(R.drawable.bg_answernormal);
						holder.answer3Layout.setBackgroundResource(R.drawable.bg_answernormal);
						break;

					case "B、C":
					case "C、B":
						if ("B、C".equals(question.corAns) || "C、B".equals(question.corAns)) {
							holder.answer2Layout.setBackgroundResource(R.drawable.bg_answerright);
							holder.answer3Layout.setBackgroundResource(R.drawable.bg_answerright);
						} else {
							if (question.corAns.contains("B")) {
								holder.answer2Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								holder.answer2Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}

							if (question.corAns.contains("C")) {
								holder.answer3Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								holder.answer3Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}
						}
						holder.answer1Layout.setBackgroundResource(R.drawable.bg_answernormal);
						if (viewType == 5) {
							((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answernormal);
						} else if (viewType == 6) {
							((FourOptionImageHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answernormal);
						}
						break;

					case "B、D":
					case "D、B":
						if ("B、D".equals(question.corAns) || "D、B".equals(question.corAns)) {
							holder.answer2Layout.setBackgroundResource(R.drawable.bg_answerright);
							((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answerright);
						} else {
							if (question.corAns.contains("B")) {
								holder.answer2Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								holder.answer2Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}

							if (question.corAns.contains("D")) {
								((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}
						}
						holder.answer1Layout.setBackgroundResource(R.drawable.bg_answernormal);
						holder.answer3Layout.setBackgroundResource(R.drawable.bg_answernormal);
						break;

					case "C、D":
					case "D、C":
						if ("C、D".equals(question.corAns) || "D、C".equals(question.corAns)) {
							holder.answer3Layout.setBackgroundResource(R.drawable.bg_answerright);
							((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answerright);
						} else {
							if (question.corAns.contains("C")) {
								holder.answer3Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								holder.answer3Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}

							if (question.corAns.contains("D")) {
								((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}
						}
						holder.answer1Layout.setBackgroundResource(R.drawable.bg_answernormal);
						holder.answer2Layout.setBackgroundResource(R.drawable.bg_answernormal);
						break;

					// Three picked letters follow the same rule: an exact match in any order
					// paints all three green, otherwise each letter is checked alone. The unpicked
					// fourth row is reset.
					case "A、B、C":
					case "A、C、B":
					case "B、A、C":
					case "B、C、A":
					case "C、A、B":
					case "C、B、A":
						if ("A、B、C".equals(question.corAns) || "A、C、B".equals(question.corAns) || "B、A、C".equals(question.corAns) || "B、C、A".equals(question.corAns) || "C、B、A".equals(question.corAns) || "C、A、B".equals(question.corAns)) {
							holder.answer1Layout.setBackgroundResource(R.drawable.bg_answerright);
							holder.answer2Layout.setBackgroundResource(R.drawable.bg_answerright);
							holder.answer3Layout.setBackgroundResource(R.drawable.bg_answerright);
						} else {
							if (question.corAns.contains("A")) {
								holder.answer1Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								holder.answer1Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}

							if (question.corAns.contains("B")) {
								holder.answer2Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								holder.answer2Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}

							if (question.corAns.contains("C")) {
								holder.answer3Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								holder.answer3Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}
						}
						if (viewType == 5) {
							((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answernormal);
						} else if (viewType == 6) {
							((FourOptionImageHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answernormal);
						}
						break;

					case "A、B、D":
					case "A、D、B":
					case "B、A、D":
					case "B、D、A":
					case "D、A、B":
					case "D、B、A":
						if ("A、B、D".equals(question.corAns) || "A、D、B".equals(question.corAns) || "B、A、D".equals(question.corAns) || "B、D、A".equals(question.corAns) || "D、B、A".equals(question.corAns) || "D、A、B".equals(question.corAns)) {
							holder.answer1Layout.setBackgroundResource(R.drawable.bg_answerright);
							holder.answer2Layout.setBackgroundResource(R.drawable.bg_answerright);
							((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answerright);
						} else {
							if (question.corAns.contains("A")) {
								holder.answer1Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								holder.answer1Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}

							if (question.corAns.contains("B")) {
								holder.answer2Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								holder.answer2Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}

							if (question.corAns.contains("D")) {
								((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}
						}
						holder.answer3Layout.setBackgroundResource(R.drawable.bg_answernormal);
						break;

					case "A、C、D":
					case "A、D、C":
					case "C、A、D":
					case "C、D、A":
					case "D、A、C":
					case "D、C、A":
						if ("A、C、D".equals(question.corAns) || "A、D、C".equals(question.corAns) || "C、A、D".equals(question.corAns) || "C、D、A".equals(question.corAns) || "D、A、C".equals(question.corAns) || "D、C、A".equals(question.corAns)) {
							holder.answer1Layout.setBackgroundResource(R.drawable.bg_answerright);
							holder.answer3Layout.setBackgroundResource(R.drawable.bg_answerright);
							((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answerright);
						} else {
							if (question.corAns.contains("A")) {
								holder.answer1Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								holder.answer1Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}

							if (question.corAns.contains("C")) {
								holder.answer3Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								holder.answer3Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}

							if (question.corAns.contains("D")) {
								((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}
						}
						holder.answer2Layout.setBackgroundResource(R.drawable.bg_answernormal);
						break;

					case "B、C、D":
					case "B、D、C":
					case "C、B、D":
					case "C、D、B":
					case "D、B、C":
					case "D、C、B":
						if ("B、C、D".equals(question.corAns) || "B、D、C".equals(question.corAns) || "C、B、D".equals(question.corAns) || "C、D、B".equals(question.corAns) || "D、B、C".equals(question.corAns) || "D、C、B".equals(question.corAns)) {
							holder.answer2Layout.setBackgroundResource(R.drawable.bg_answerright);
							holder.answer3Layout.setBackgroundResource(R.drawable.bg_answerright);
							((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answerright);
						} else {
							if (question.corAns.contains("B")) {
								holder.answer2Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								holder.answer2Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}

							if (question.corAns.contains("C")) {
								holder.answer3Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								holder.answer3Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}

							if (question.corAns.contains("D")) {
								((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}
						}
						holder.answer1Layout.setBackgroundResource(R.drawable.bg_answernormal);
						break;

					// With all four letters picked every row gets a colour, so nothing needs
					// resetting.
					case "A、B、C、D":
					case "A、B、D、C":
					case "A、C、B、D":
					case "A、C、D、B":
					case "A、D、B、C":
					case "A、D、C、B":
					case "B、A、C、D":
					case "B、A、D、C":
					case "B、C、A、D":
					case "B、C、D、A":
					case "B、D、A、C":
					case "B、D、C、A":
					case "C、A、B、D":
					case "C、A、D、B":
					case "C、B、A、D":
					case "C、B、D、A":
					case "C、D、A、B":
					case "C、D、B、A":
					case "D、A、B、C":
					case "D、A、C、B":
					case "D、B、A、C":
					case "D、B、C、A":
					case "D、C、A、B":
					case "D、C、B、A":
						if ("A、B、C、D".equals(question.corAns) || "A、B、D、C".equals(question.corAns) || "A、C、B、D".equals(question.corAns) || "A、C、D、B".equals(question.corAns) || "A、D、B、C".equals(question.corAns) || "A、D、C、B".equals(question.corAns) || "B、A、C、D".equals(question.corAns) || "B、A、D、C".equals(question.corAns) || "B、C、A、D".equals(question.corAns) || "B、C、D、A".equals(question.corAns) || "B、D、A、C".equals(question.corAns) || "B、D、C、A".equals(question.corAns) || "C、A、B、D".equals(question.corAns) || "C、A、D、B".equals(question.corAns) || "C、B、A、D".equals(question.corAns) || "C、B、D、A".equals(question.corAns) || "C、D、A、B".equals(question.corAns) || "C、D、B、A".equals(question.corAns) || "D、A、B、C".equals(question.corAns) || "D、A、C、B".equals(question.corAns) || "D、B、C、A".equals(question.corAns) || "D、B、C、A".equals(question.corAns) || "D、C、A、B".equals(question.corAns) || "D、C、B、A".equals(question.corAns)) {
							holder.answer1Layout.setBackgroundResource(R.drawable.bg_answerright);
							holder.answer2Layout.setBackgroundResource(R.drawable.bg_answerright);
							holder.answer3Layout.setBackgroundResource(R.drawable.bg_answerright);
							((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answerright);
						} else {
							if (question.corAns.contains("A")) {
								holder.answer1Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								holder.answer1Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}

							if (question.corAns.contains("B")) {
								holder.answer2Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								holder.answer2Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}

							if (question.corAns.contains("C")) {
								holder.answer3Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								holder.answer3Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}

							if (question.corAns.contains("D")) {
								((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}
						}
						break;
					// A string not listed above leaves the backgrounds exactly as they were before
					// this switch.
					default:
						break;
				}
				// 结果图标：0 为答对，其余为答错
				if (answerResults.containsKey(position)) {
					// get returns an Integer, and == against the int RESULT_RIGHT unboxes it, so values
					// are compared rather than references. The containsKey check just above keeps
					// get from returning null, which would throw on unboxing.
					if (answerResults.get(position) == RESULT_RIGHT) {
						holder.resultIcon.setImageResource(R.drawable.icon_gameright);
					} else {
						holder.resultIcon.setImageResource(R.drawable.icon_gamewrong);
					}
					holder.resultIcon.setVisibility(View.VISIBLE);
				} else {
					holder.resultIcon.setVisibility(View.INVISIBLE);
				}
			}
			else {
				// When restoring a single-choice row, a single stored letter is green only if it
				// equals corAns exactly.
				switch (answer) {
					case "A":
						if ("A".equals(question.corAns)) {
							holder.answer1Layout.setBackgroundResource(R.drawable.bg_answerright);
						} else {
							holder.answer1Layout.setBackgroundResource(R.drawable.bg_answerwrong);
						}
						holder.answer2Layout.setBackgroundResource(R.drawable.bg_answernormal);
						holder.answer3Layout.setBackgroundResource(R.drawable.bg_answernormal);
						if (viewType == 5) {
							((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answernormal);
						} else if (viewType == 6) {
							((FourOptionImageHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answernormal);
						}
						break;

					case "B":
						if ("B".equals(question.corAns)) {
							holder.answer2Layout.setBackgroundResource(R.drawable.bg_answerright);
						} else {
							holder.answer2Layout.setBackgroundResource(R.drawable.bg_answerwrong);
						}
						holder.answer1Layout.setBackgroundResource(R.drawable.bg_answernormal);
						holder.answer3Layout.setBackgroundResource(R.drawable.bg_answernormal);
						if (viewType == 5) {
							((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answernormal);
						} else if (viewType == 6) {
							((FourOptionImageHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answernormal);
						}
						break;

					case "C":
						if ("C".equals(question.corAns)) {
							holder.answer3Layout.setBackgroundResource(R.drawable.bg_answerright);
						} else {
							holder.answer3Layout.setBackgroundResource(R.drawable.bg_answerwrong);
						}
						holder.answer2Layout.setBackgroundResource(R.drawable.bg_answernormal);
						holder.answer1Layout.setBackgroundResource(R.drawable.bg_answernormal);
						if (viewType == 5) {
							((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answernormal);
						} else if (viewType == 6) {
							((FourOptionImageHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answernormal);
						}
						break;

					case "D":
						if ("D".equals(question.corAns)) {
							if (viewType == 5) {
								((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else if (viewType == 6) {
								((FourOptionImageHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answerright);
							}
						} else {
							if (viewType == 5) {
								((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							} else if (viewType == 6) {
								((FourOptionImageHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}
						}

						holder.answer3Layout.setBackgroundResource(R.drawable.bg_answernormal);
						holder.answer2Layout.setBackgroundResource(R.drawable.bg_answernormal);
						holder.answer1Layout.setBackgroundResource(R.drawable.bg_answernormal);
						break;

					// The click handlers in this class store a single letter for non-type-3
					// questions, so these combined cases apply only when a joined string is passed
					// in as answer.
					case "A、B":
					case "B、A":
						if ("A、B".equals(question.corAns) || "B、A".equals(question.corAns)) {
							holder.answer1Layout.setBackgroundResource(R.drawable.bg_answerright);
							holder.answer2Layout.setBackgroundResource(R.drawable.bg_answerright);
						} else {
							if (question.corAns.contains("A")) {
								holder.answer1Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								holder.answer1Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}

							if (question.corAns.contains("B")) {
								holder.answer2Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								holder.answer2Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}
						}
						holder.answer3Layout.setBackgroundResource(R.drawable.bg_answernormal);
						if (viewType == 5) {
							((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answernormal);
						} else if (viewType == 6) {
							((FourOptionImageHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answernormal);
						}
						break;

					case "A、C":
					case "C、A":
						if ("A、C".equals(question.corAns) || "C、A".equals(question.corAns)) {
							holder.answer1Layout.setBackgroundResource(R.drawable.bg_answerright);
							holder.answer3Layout.setBackgroundResource(R.drawable.bg_answerright);
						} else {
							if (question.corAns.contains("A")) {
								holder.answer1Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								holder.answer1Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}

							if (question.corAns.contains("C")) {
								holder.answer3Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								holder.answer3Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}
						}
						holder.answer2Layout.setBackgroundResource(R.drawable.bg_answernormal);
						if (viewType == 5) {
							((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answernormal);
						} else if (viewType == 6) {
							((FourOptionImageHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answernormal);
						}
						break;

					case "A、D":
					case "D、A":
						if ("A、D".equals(question.corAns) || "D、A".equals(question.corAns)) {
							holder.answer1Layout.setBackgroundResource(R.drawable.bg_answerright);
							((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answerright);
						} else {
							if (question.corAns.contains("A")) {
								holder.answer1Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								holder.answer1Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}

							if (question.corAns.contains("D")) {
								((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}
						}
						holder.answer2Layout.setBackgroundResource(R.drawable.bg_answernormal);
						holder.answer3Layout.setBackgroundResource(R.drawable.bg_answernormal);
						break;

					case "B、C":
					case "C、B":
						if ("B、C".equals(question.corAns) || "C、B".equals(question.corAns)) {
							holder.answer2Layout.setBackgroundResource(R.drawable.bg_answerright);
							holder.answer3Layout.setBackgroundResource(R.drawable.bg_answerright);
						} else {
							if (question.corAns.contains("B")) {
								holder.answer2Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								holder.answer2Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}

							if (question.corAns.contains("C")) {
								holder.answer3Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								holder.answer3Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}
						}
						holder.answer1Layout.setBackgroundResource(R.drawable.bg_answernormal);
						if (viewType == 5) {
							((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answernormal);
						} else if (viewType == 6) {
							((FourOptionImageHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answernormal);
						}
						break;

					case "B、D":
					case "D、B":
						if ("B、D".equals(question.corAns) || "D、B".equals(question.corAns)) {
							holder.answer2Layout.setBackgroundResource(R.drawable.bg_answerright);
							((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answerright);
						} else {
							if (question.corAns.contains("B")) {
								holder.answer2Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								holder.answer2Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}

							if (question.corAns.contains("D")) {
								((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}
						}
						holder.answer1Layout.setBackgroundResource(R.drawable.bg_answernormal);
						holder.answer3Layout.setBackgroundResource(R.drawable.bg_answernormal);
						break;

					case "C、D":
					case "D、C":
						if ("C、D".equals(question.corAns) || "D、C".equals(question.corAns)) {
							holder.answer3Layout.setBackgroundResource(R.drawable.bg_answerright);
							((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answerright);
						} else {
							if (question.corAns.contains("C")) {
								holder.answer3Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								holder.answer3Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}

							if (question.corAns.contains("D")) {
								((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}
						}
						holder.answer1Layout.setBackgroundResource(R.drawable.bg_answernormal);
						holder.answer2Layout.setBackgroundResource(R.drawable.bg_answernormal);
						break;

					case "A、B、C":
					case "A、C、B":
					case "B、A、C":
					case "B、C、A":
					case "C、A、B":
					case "C、B、A":
						if ("A、B、C".equals(question.corAns) || "A、C、B".equals(question.corAns) || "B、A、C".equals(question.corAns) || "B、C、A".equals(question.corAns) || "C、B、A".equals(question.corAns) || "C、A、B".equals(question.corAns)) {
							holder.answer1Layout.setBackgroundResource(R.drawable.bg_answerright);
							holder.answer2Layout.setBackgroundResource(R.drawable.bg_answerright);
							holder.answer3Layout.setBackgroundResource(R.drawable.bg_answerright);
						} else {
							if (question.corAns.contains("A")) {
								holder.answer1Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								holder.answer1Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}

							if (question.corAns.contains("B")) {
								holder.answer2Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								holder.answer2Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}

							if (question.corAns.contains("C")) {
								holder.answer3Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								holder.answer3Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}
						}
						if (viewType == 5) {
							((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answernormal);
						} else if (viewType == 6) {
							((FourOptionImageHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answernormal);
						}
						break;

					case "A、B、D":
					case "A、D、B":
					case "B、A、D":
					case "B、D、A":
					case "D、A、B":
					case "D、B、A":
						if ("A、B、D".equals(question.corAns) || "A、D、B".equals(question.corAns) || "B、A、D".equals(question.corAns) || "B、D、A".equals(question.corAns) || "D、B、A".equals(question.corAns) || "D、A、B".equals(question.corAns)) {
							holder.answer1Layout.setBackgroundResource(R.drawable.bg_answerright);
							holder.answer2Layout.setBackgroundResource(R.drawable.bg_answerright);
							((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answerright);
						} else {
							if (question.corAns.contains("A")) {
								holder.answer1Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								holder.answer1Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}

							if (question.corAns.contains("B")) {
								holder.answer2Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								holder.answer2Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}

							if (question.corAns.contains("D")) {
								((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}
						}
						holder.answer3Layout.setBackgroundResource(R.drawable.bg_answernormal);
						break;

					case "A、C、D":
					case "A、D、C":
					case "C、A、D":
					case "C、D、A":
					case "D、A、C":
					case "D、C、A":
						if ("A、C、D".equals(question.corAns) || "A、D、C".equals(question.corAns) || "C、A、D".equals(question.corAns) || "C、D、A".equals(question.corAns) || "D、A、C".equals(question.corAns) || "D、C、A".equals(question.corAns)) {
							holder.answer1Layout.setBackgroundResource(R.drawable.bg_answerright);
							holder.answer3Layout.setBackgroundResource(R.drawable.bg_answerright);
							((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answerright);
						} else {
							if (question.corAns.contains("A")) {
								holder.answer1Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								holder.answer1Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}

							if (question.corAns.contains("C")) {
								holder.answer3Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								holder.answer3Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}

							if (question.corAns.contains("D")) {
								((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}
						}
						holder.answer2Layout.setBackgroundResource(R.drawable.bg_answernormal);
						break;

					case "B、C、D":
					case "B、D、C":
					case "C、B、D":
					case "C、D、B":
					case "D、B、C":
					case "D、C、B":
						if ("B、C、D".equals(question.corAns) || "B、D、C".equals(question.corAns) || "C、B、D".equals(question.corAns) || "C、D、B".equals(question.corAns) || "D、B、C".equals(question.corAns) || "D、C、B".equals(question.corAns)) {
							holder.answer2Layout.setBackgroundResource(R.drawable.bg_answerright);
							holder.answer3Layout.setBackgroundResource(R.drawable.bg_answerright);
							((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answerright);
						} else {
							if (question.corAns.contains("B")) {
								holder.answer2Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								holder.answer2Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}

							if (question.corAns.contains("C")) {
								holder.answer3Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								holder.answer3Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}

							if (question.corAns.contains("D")) {
								((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}
						}
						holder.answer1Layout.setBackgroundResource(R.drawable.bg_answernormal);
						break;

					case "A、B、C、D":
					case "A、B、D、C":
					case "A、C、B、D":
					case "A、C、D、B":
					case "A、D、B、C":
					case "A、D、C、B":
					case "B、A、C、D":
					case "B、A、D、C":
					case "B、C、A、D":
					case "B、C、D、A":
					case "B、D、A、C":
					case "B、D、C、A":
					case "C、A、B、D":
					case "C、A、D、B":
					case "C、B、A、D":
					case "C、B、D、A":
					case "C、D、A、B":
					case "C、D、B、A":
					case "D、A、B、C":
					case "D、A、C、B":
					case "D、B、A、C":
					case "D、B、C、A":
					case "D、C、A、B":
					case "D、C、B、A":
						if ("A、B、C、D".equals(question.corAns) || "A、B、D、C".equals(question.corAns) || "A、C、B、D".equals(question.corAns) || "A、C、D、B".equals(question.corAns) || "A、D、B、C".equals(question.corAns) || "A、D、C、B".equals(question.corAns) || "B、A、C、D".equals(question.corAns) || "B、A、D、C".equals(question.corAns) || "B、C、A、D".equals(question.corAns) || "B、C、D、A".equals(question.corAns) || "B、D、A、C".equals(question.corAns) || "B、D、C、A".equals(question.corAns) || "C、A、B、D".equals(question.corAns) || "C、A、D、B".equals(question.corAns) || "C、B、A、D".equals(question.corAns) || "C、B、D、A".equals(question.corAns) || "C、D、A、B".equals(question.corAns) || "C、D、B、A".equals(question.corAns) || "D、A、B、C".equals(question.corAns) || "D、A、C、B".equals(question.corAns) || "D、B、C、A".equals(question.corAns) || "D、B、C、A".equals(question.corAns) || "D、C、A、B".equals(question.corAns) || "D、C、B、A".equals(question.corAns)) {
							holder.answer1Layout.setBackgroundResource(R.drawable.bg_answerright);
							holder.answer2Layout.setBackgroundResource(R.drawable.bg_answerright);
							holder.answer3Layout.setBackgroundResource(R.drawable.bg_answerright);
							((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answerright);
						} else {
							if (question.corAns.contains("A")) {
								holder.answer1Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								holder.answer1Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}

							if (question.corAns.contains("B")) {
								holder.answer2Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								holder.answer2Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}

							if (question.corAns.contains("C")) {
								holder.answer3Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								holder.answer3Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}

							if (question.corAns.contains("D")) {
								((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answerright);
							} else {
								((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answerwrong);
							}
						}
						break;
					default:
						break;
				}
				// 结果图标：0 为答对，其余为答错
				if (answerResults.containsKey(position)) {
					// This uses the same icon rule as the multi-select restore: 0 means right and
					// any other stored value means wrong.
					if (answerResults.get(position) == RESULT_RIGHT) {
						holder.resultIcon.setImageResource(R.drawable.icon_gameright);
					} else {
						holder.resultIcon.setImageResource(R.drawable.icon_gamewrong);
					}
					holder.resultIcon.setVisibility(View.VISIBLE);
				} else {
					holder.resultIcon.setVisibility(View.INVISIBLE);
				}
			}

		}
		// 选项点击：多选题累积所选选项，单选/判断题首次点击即计分
		holder.ripple1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Taps on a type 3 row build up a selection. For example, with corAns "A、C",
				// tapping A stores "A" and turns it green; tapping C then gives "A、C" and counts
				// as right. Tapping B instead turns it red and counts wrong at once, and "、B" is
				// still appended.
				if (question.type == 3) {
					if (question.corAns.contains("A")) {
						holder.answer1Layout.setBackgroundResource(R.drawable.bg_answerright);
					} else {
						holder.answer1Layout.setBackgroundResource(R.drawable.bg_answerwrong);
						// Wrong counts are guarded by answerResults rather than answers, because a
						// multi-select row already has an answers entry after its first pick.
						if (!answerResults.containsKey(position)) {
							holder.resultIcon.setImageResource(R.drawable.icon_gamewrong);
							holder.resultIcon.setVisibility(View.VISIBLE);
							++wrongCount;
							scoreText.setText("正确：" + correctCount + "    错误：" + wrongCount);
							answerResults.put(position, 1);
						}
					}
					// The first pick resets the other options and starts the selection with this
					// letter alone.
					if (!answers.containsKey(position)) {
						holder.answer2Layout.setBackgroundResource(R.drawable.bg_answernormal);
						holder.answer3Layout.setBackgroundResource(R.drawable.bg_answernormal);
						if (viewType == 5) {
							((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answernormal);
						} else if (viewType == 6) {
							((FourOptionImageHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answernormal);
						}
						answers.put(position, "A");
					} else if (!answers.get(position).contains("A")) {
						answers.put(position, answers.get(position) + "、A");

						// Completeness is checked only while the row has no result, so a row
						// already marked wrong can never also be counted right.
						if (!answerResults.containsKey(position)) {
							if (QuizUtils.containsAll(question.corAns, answers.get(position))) {
								holder.resultIcon.setImageResource(R.drawable.icon_gameright);
								holder.resultIcon.setVisibility(View.VISIBLE);
								++correctCount;
								scoreText.setText("正确：" + correctCount + "    错误：" + wrongCount);
								answerResults.put(position, RESULT_RIGHT);

							}
						}
					}
				} else {
					// For a single-choice row, if corAns is "A" the first tap turns A green and
					// adds 1 to correctCount. Tapping B afterwards turns B red and stores "B", but
					// the totals stay as they are and answerResults keeps 0.
					if ("A".equals(question.corAns)) {
						holder.answer1Layout.setBackgroundResource(R.drawable.bg_answerright);
						if (!answers.containsKey(position)) {
							holder.resultIcon.setImageResource(R.drawable.icon_gameright);
							++correctCount;
							scoreText.setText("正确：" + correctCount + "    错误：" + wrongCount);
							answerResults.put(position, RESULT_RIGHT);
						}
					} else {
						holder.answer1Layout.setBackgroundResource(R.drawable.bg_answerwrong);
						if (!answers.containsKey(position)) {
							holder.resultIcon.setImageResource(R.drawable.icon_gamewrong);
							++wrongCount;
							scoreText.setText("正确：" + correctCount + "    错误：" + wrongCount);
							answerResults.put(position, 1);
						}
					}
					// The other options are reset so that only the latest pick keeps a colour.
					holder.answer2Layout.setBackgroundResource(R.drawable.bg_answernormal);
					holder.answer3Layout.setBackgroundResource(R.drawable.bg_answernormal);
					if (viewType == 5) {
						((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answernormal);
					} else if (viewType == 6) {
						((FourOptionImageHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answernormal);
					}

					holder.resultIcon.setVisibility(View.VISIBLE);
					// The pick is stored after grading, so the containsKey checks above saw the
					// state from before this tap.
					answers.put(position, "A");
				}
			}
		});
		// Option B follows the same rules as A, with "B" as the letter tested and stored.
		holder.ripple2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (question.type == 3) {
					if (question.corAns.contains("B")) {
						holder.answer2Layout.setBackgroundResource(R.drawable.bg_answerright);
					} else {
						holder.answer2Layout.setBackgroundResource(R.drawable.bg_answerwrong);
						if (!answerResults.containsKey(position)) {
							holder.resultIcon.setImageResource(R.drawable.icon_gamewrong);
							holder.resultIcon.setVisibility(View.VISIBLE);
							++wrongCount;
							scoreText.setText("正确：" + correctCount + "    错误：" + wrongCount);
							answerResults.put(position, 1);
						}
					}

					if (!answers.containsKey(position)) {
						holder.answer1Layout.setBackgroundResource(R.drawable.bg_answernormal);
						holder.answer3Layout.setBackgroundResource(R.drawable.bg_answernormal);
						if (viewType == 5) {
							((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answernormal);
						} else if (viewType == 6) {
							((FourOptionImageHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answernormal);
						}
						answers.put(position, "B");
					} else if (!answers.get(position).contains("B")) {
						answers.put(position, answers.get(position) + "、B");
						if (!answerResults.containsKey(position)) {
							if (QuizUtils.containsAll(question.corAns, answers.get(position))) {
								holder.resultIcon.setImageResource(R.drawable.icon_gameright);
								holder.resultIcon.setVisibility(View.VISIBLE);
								++correctCount;
								scoreText.setText("正确：" + correctCount + "    错误：" + wrongCount);
								answerResults.put(position, RESULT_RIGHT);
							}

						}
					}
				} else {
					if ("B".equals(question.corAns)) {
						holder.answer2Layout.setBackgroundResource(R.drawable.bg_answerright);
						if (!answers.containsKey(position)) {
							holder.resultIcon.setImageResource(R.drawable.icon_gameright);
							++correctCount;
							scoreText.setText("正确：" + correctCount + "    错误：" + wrongCount);
							answerResults.put(position, RESULT_RIGHT);
						}
					} else {
						holder.answer2Layout.setBackgroundResource(R.drawable.bg_answerwrong);
						if (!answers.containsKey(position)) {
							holder.resultIcon.setImageResource(R.drawable.icon_gamewrong);
							++wrongCount;
							scoreText.setText("正确：" + correctCount + "    错误：" + wrongCount);
							answerResults.put(position, 1);
						}
					}
					holder.answer1Layout.setBackgroundResource(R.drawable.bg_answernormal);
					holder.answer3Layout.setBackgroundResource(R.drawable.bg_answernormal);
					if (viewType == 5) {
						((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answernormal);
					} else if (viewType == 6) {
						((FourOptionImageHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answernormal);
					}
					answers.put(position, "B");
					holder.resultIcon.setVisibility(View.VISIBLE);
				}
			}
		});
		holder.ripple3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// corAns is read before branching here, and both the multi-select and
				// single-choice paths use it.
				String corAns = question.corAns;
				if (question.type == 3) {
					if (corAns.contains("C")) {
						holder.answer3Layout.setBackgroundResource(R.drawable.bg_answerright);
					} else {
						holder.answer3Layout.setBackgroundResource(R.drawable.bg_answerwrong);
						if (!answerResults.containsKey(position)) {
							holder.resultIcon.setImageResource(R.drawable.icon_gamewrong);
							holder.resultIcon.setVisibility(View.VISIBLE);
							++wrongCount;
							scoreText.setText("正确：" + correctCount + "    错误：" + wrongCount);
							answerResults.put(position, 1);
						}
					}

					if (!answers.containsKey(position)) {
						holder.answer1Layout.setBackgroundResource(R.drawable.bg_answernormal);
						holder.answer2Layout.setBackgroundResource(R.drawable.bg_answernormal);
						if (viewType == 5) {
							((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answernormal);
						} else if (viewType == 6) {
							((FourOptionImageHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answernormal);
						}
						answers.put(position, "C");
					} else if (!answers.get(position).contains("C")) {
						answers.put(position, answers.get(position) + "、C");

						if (!answerResults.containsKey(position)) {
							if (QuizUtils.containsAll(question.corAns, answers.get(position))) {
								holder.resultIcon.setImageResource(R.drawable.icon_gameright);
								holder.resultIcon.setVisibility(View.VISIBLE);
								++correctCount;
								scoreText.setText("正确：" + correctCount + "    错误：" + wrongCount);
								answerResults.put(position, RESULT_RIGHT);
							}
						}

					}
				} else {
					if ("C".equals(corAns)) {
						holder.answer3Layout.setBackgroundResource(R.drawable.bg_answerright);
						if (!answers.containsKey(position)) {
							holder.resultIcon.setImageResource(R.drawable.icon_gameright);
							++correctCount;
							scoreText.setText("正确：" + correctCount + "    错误：" + wrongCount);
							answerResults.put(position, RESULT_RIGHT);
						}
					} else {
						holder.answer3Layout.setBackgroundResource(R.drawable.bg_answerwrong);
						if (!answers.containsKey(position)) {
							holder.resultIcon.setImageResource(R.drawable.icon_gamewrong);
							++wrongCount;
							scoreText.setText("正确：" + correctCount + "    错误：" + wrongCount);
							answerResults.put(position, 1);
						}
					}

					holder.answer1Layout.setBackgroundResource(R.drawable.bg_answernormal);
					holder.answer2Layout.setBackgroundResource(R.drawable.bg_answernormal);
					if (viewType == 5) {
						((FourOptionHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answernormal);
					} else if (viewType == 6) {
						((FourOptionImageHolder) holder).answer4Layout.setBackgroundResource(R.drawable.bg_answernormal);
					}
					answers.put(position, "C");
					holder.resultIcon.setVisibility(View.VISIBLE);
				}
			}
		});

		// 5. 隐藏广告
		// The feed ad container is hidden and its group released on every bind, so a recycled row
		// never shows an ad left from another position.
		holder.adContainer.setVisibility(View.GONE);
		AdLoader.releaseGroup(holder.adContainer);

	}

	/**
	 * Takes a View so it can serve as a click handler. It does nothing if the overlay view was not
	 * found.
	 */
	public void closeTypeSelect(View view) {
		View layout = typeSelectLayout;
		if (layout != null) {
			layout.setVisibility(View.GONE);
			if (closeButton != null) {
				closeButton.setVisibility(View.GONE);
			}
			if (!Myapp.isPaidUser()) {
				// Emptying the container and dropping expressAd lets showTypeSelect or onResume
				// load a fresh banner, since both load only into an empty container.
				if (bannerContainer != null && bannerContainer.getChildCount() > 0) {
					bannerContainer.removeAllViews();
					expressAd = null;
					adShown = false;
				}
			}
		}
	}

	// 仅在类型选择层可见时渲染横幅广告
	public final void renderExpressAd() {
		// Rendering needs both the ad and the container. It also returns while the overlay is
		// hidden, so a late ad callback cannot place a banner behind a closed overlay.
		if (expressAd == null || bannerContainer == null) return;
		if (typeSelectLayout == null || typeSelectLayout.getVisibility() != View.VISIBLE) return;

		bannerContainer.removeAllViews();
		expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
			@Override
			public void onAdClicked(View view, int type) {
			}

			@Override
			public void onAdShow(View view, int type) {
			}

			@Override
			public void onRenderFail(View view, String msg, int code) {
			}

			@Override
			public void onRenderSuccess(View view, float width, float height) {
				// The rendered view is moved into the container. It is detached first because
				// ViewGroup.addView throws IllegalStateException for a view that already has a
				// parent.
				View adView = expressAd.getExpressAdView();
				if (adView != null) {
					ViewUtils.removeFromParent(adView);
					bannerContainer.removeAllViews();
					bannerContainer.addView(adView);
				}
			}
		});
		// The view is added only in onRenderSuccess. A failed render leaves the container empty,
		// and onResume tries the held ad again while the overlay is visible.
		expressAd.render();
	}

	@Override
	public final void onBackPressed() {
		// super is never called, so the back key never closes the activity directly. The dialog
		// was built non-cancelable, so back presses and outside touches do not dismiss it either.
		if (!exitDialog.isShowing()) {
			// The previous dialog ad is removed before a new one is requested, so each dialog
			// shows at most the freshly loaded ad.
			dialogAdContainer.removeAllViews();
			AdLoader.showPooledExpress(this, dialogAdContainer, new PracticeInterstitialListener(this));
			exitDialog.show();
		}
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The counters are zeroed before any row can be bound.
		correctCount = 0;
		wrongCount = 0;
		setContentView(R.layout.activity_practice);
		questionList = findViewById(R.id.selction_lv);
		scoreText = findViewById(R.id.count);
		typeSelectLayout = findViewById(R.id.type_select_layout);
		bannerContainer = findViewById(R.id.banner_container);
		closeButton = findViewById(R.id.close_btn);
		// The exit dialog is built once per instance. Its title depends on whether the "title"
		// extra contains "错题集".
		if (exitDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false);
			View dialogView = View.inflate(this, R.layout.dialog_exit, null);
			dialogAdContainer = dialogView.findViewById(R.id.ad);
			TextView exitButton = dialogView.findViewById(R.id.exit);
			TextView cancelButton = dialogView.findViewById(R.id.cancel);
			TextView dialogTitle = dialogView.findViewById(R.id.title);
			if (getIntent().getStringExtra("title").contains("错题集")) {
				dialogTitle.setText("要退出错题复习吗？");
			} else {
				dialogTitle.setText("要退出练习吗？");
			}
			exitButton.setOnClickListener(new PracticeDismissListener(this));
			cancelButton.setOnClickListener(new PracticeRemoveAdListener(this));
			builder.setView(dialogView);
			exitDialog = builder.create();
		}
		// The extras are read without null checks. A missing "title" extra would make the contains
		// calls here and in onResume throw.
		title = getIntent().getStringExtra("title");
		table = getIntent().getStringExtra("table");
		part = getIntent().getStringExtra("part");
		database = QuizDatabase.openWrongTable(this, table);
		if (title.contains("错题集")) {
			scoreText.setText("错题集");
		} else {
			scoreText.setText(title);
		}
		scoreText.setTextColor(Color.WHITE);
		if (Myapp.appMode == 6) {
			// In chapter mode, subPart takes the same "part" extra, and chapter comes from its own
			// extra.
			subPart = getIntent().getStringExtra("part");
			chapter = getIntent().getStringExtra("chapter");
		}
		ArrayList<Bean> list = Myapp.practiceBeans;
		questions = list;
		// The two maps are created only when there is data. With an empty list they stay null
		// until onResume manages to reload questions.
		if (list != null && !list.isEmpty()) {
			answers = new HashMap<>();
			answerResults = new HashMap<>();
			// The overlay is shown so the user picks sequential or shuffled order before any row
			// is bound.
			typeSelectLayout.setVisibility(View.VISIBLE);
			if (!Myapp.isPaidUser()) {
				// The banner is loaded only into an empty container, so returning to the overlay
				// never stacks a second banner.
				if (bannerContainer != null && bannerContainer.getChildCount() == 0) {
					if (!Myapp.isPaidUser()) {
						AdLoader.showPooledBanner(this, bannerContainer, new PracticeAdLoadListener(this));
					}
				}
			}
			ToastUtil.success(this, "点击右上角星标可收藏或取消收藏此题!", 3000).show();
		} else {
			ToastUtil.warning(this, "题库数据为空，请先在主页面选择练习类型", 3000).show();
		}
		mainHandler = new Handler(Looper.getMainLooper());
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Each destroy exception is swallowed, so one failing ad does not stop the rest from being
		// destroyed. The list is cleared after the loop, while the lock is still held.
		synchronized (nativeAds) {
			Iterator iterator = nativeAds.iterator();
			while (iterator.hasNext()) {
				TTNativeAd ad = (TTFeedAd) iterator.next();
				if (ad != null) {
					try {
						ad.destroy();
					} catch (Exception e) {
					}
				}
			}
			nativeAds.clear();
		}
		// The reference is dropped whether or not destroy succeeded.
		if (expressAd != null) {
			try {
				expressAd.destroy();
			} catch (Exception e) {
			}
			expressAd = null;
		}
		if (backupExpressAd != null) {
			backupExpressAd.destroy();
			backupExpressAd = null;
		}
		mainHandler = null;
		// A showing dialog is dismissed before the reference is dropped, because a dialog still
		// attached to a destroyed activity leaks its window.
		Dialog dialog = exitDialog;
		if (dialog != null && dialog.isShowing()) {
			exitDialog.dismiss();
		}
		exitDialog = null;
		// These references are cleared when the activity is destroyed.
		database = null;
		questionList = null;
		questions = null;
		answers = null;
		scoreText = null;
		answerResults = null;
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();
		// When the shared list is null or empty, it is rebuilt from the database by searching
		// title for type keywords.
		ArrayList<Bean> list = Myapp.practiceBeans;
		if (list == null || list.isEmpty()) {
			// 题目数据丢失时按标题重新加载
			if (title.contains("错题集")) {
				// Wrong-question sets are checked first, whatever other keywords the title holds.
				// appMode 6 uses the chapter-scoped loader.
				if (Myapp.appMode == 6) {
					Myapp.practiceBeans = QuizDatabase.loadQuestionsByChapter(this, table, subPart, chapter);
				} else {
					Myapp.practiceBeans = QuizDatabase.loadQuestionsByPart(this, table, part);
				}
			} else if (Myapp.appMode == 6) {
				// The type codes 1, 2 and 3 are chosen by keyword. A chapter title without any of
				// the three keywords leaves Myapp.practiceBeans unchanged.
				if (title.contains("选择题")) {
					Myapp.practiceBeans = QuizDatabase.loadQuestionsByChapterType(this, table, subPart, chapter, 1);
				} else if (title.contains("判断题")) {
					Myapp.practiceBeans = QuizDatabase.loadQuestionsByChapterType(this, table, subPart, chapter, 2);
				} else if (title.contains("多选题")) {
					Myapp.practiceBeans = QuizDatabase.loadQuestionsByChapterType(this, table, subPart, chapter, 3);
				}
			} else if (title.contains("选择题")) {
				// Outside appMode 6 only the "选择题" and "判断题" keywords trigger a reload, with types
				// 1 and 2.
				Myapp.practiceBeans = QuizDatabase.loadQuestionsByType(this, table, part, 1);
			} else if (title.contains("判断题")) {
				Myapp.practiceBeans = QuizDatabase.loadQuestionsByType(this, table, part, 2);
			}
			ArrayList<Bean> reloaded = Myapp.practiceBeans;
			// After a successful reload, fresh maps drop any earlier selections and the overlay is
			// hidden. No adapter is set here.
			if (reloaded != null && !reloaded.isEmpty()) {
				answers = new HashMap<>();
				answerResults = new HashMap<>();
				if (typeSelectLayout != null && typeSelectLayout.getVisibility() == View.VISIBLE) {
					typeSelectLayout.setVisibility(View.GONE);
				}
			} else {
				// If the reload also yields nothing, only a toast is shown, and the maps keep
				// whatever they held before.
				ToastUtil.custom(this, "题目数据加载失败或为空",
						getDrawable(R.drawable.ic_info_outline_white_48dp), ToastUtil.infoColor, Toast.LENGTH_LONG).show();
			}
		}
		// invalidateViews redraws the visible rows, so bindItem repaints them from the current
		// maps.
		if (questionList.getAdapter() != null) {
			questionList.invalidateViews();
		}
		// While the overlay is visible, a held ad is rendered into an empty container, or a new
		// banner is requested. Once the overlay is hidden, any banner is removed and its ad
		// reference dropped.
		if (!Myapp.isPaidUser()) {
			if (typeSelectLayout != null && typeSelectLayout.getVisibility() == View.VISIBLE) {
				if (expressAd != null && bannerContainer != null && bannerContainer.getChildCount() == 0) {
					renderExpressAd();
				} else if (bannerContainer != null && bannerContainer.getChildCount() == 0) {
					if (!Myapp.isPaidUser()) {
						AdLoader.showPooledBanner(this, bannerContainer, new PracticeAdLoadListener(this));
					}
				}
			} else if (bannerContainer != null && bannerContainer.getChildCount() > 0) {
				bannerContainer.removeAllViews();
				expressAd = null;
				adShown = false;
			}
		}
		// 刚返回页面时释放列表中的信息流广告并刷新
		if (Myapp.lastForegroundTime > 0L && System.currentTimeMillis() - Myapp.lastForegroundTime < 1500L && questionList != null) {
			// The feed ads are released only within 1500 ms of Myapp.lastForegroundTime. For example,
			// a lastForegroundTime of 10000 and a current time of 11200 give 1200, which is under
			// 1500, so visible rows are cleared.
			int released = 0;
			try {
				for (int i = 0; i < questionList.getChildCount(); i++) {
					View childAt = questionList.getChildAt(i);
					if (childAt != null) {
						View adView = childAt.findViewById(R.id.feed_ad);
						if (adView instanceof ViewGroup) {
							ViewGroup group = (ViewGroup) adView;
							boolean hadAd;
							// An empty group can still be registered in AdLoader.containerAds. That
							// map is a WeakHashMap, which is not synchronized, so the lookup locks
							// on the map itself.
							if (group.getChildCount() <= 0) {
								WeakHashMap map = AdLoader.containerAds;
								synchronized (map) {
									hadAd = map.containsKey(group);
								}
							} else {
								hadAd = true;
							}
							// Every group is released, but only those that held or were bound to
							// an ad add to the count.
							AdLoader.releaseGroup(group);
							if (hadAd) {
								released++;
							}
						}
					}
				}
				// A rebind runs only when something was released. bindItem then hides the
				// containers again.
				if (released > 0 && questionList.getAdapter() instanceof BaseAdapter) {
					((BaseAdapter) questionList.getAdapter()).notifyDataSetChanged();
				}
			} catch (Exception e) {
				// Any exception ends the loop early and skips the refresh, but the activity keeps
				// resuming.
			}
		}
		AdLoader.checkFeedWarmUp(this);
	}

	/**
	 * Starts a practice run: it zeroes the totals, empties the maps, reorders the shared list,
	 * sets the mode title, hides the overlay and banner, and installs a new adapter so every row
	 * is rebound from an empty state. A tap on item2 shuffles the list; any other view, or null,
	 * sorts it with BeanNoComparator. answers and answerResults must already exist, because
	 * clear() is called on them.
	 */
	public void practice_select(View view) {
		correctCount = 0;
		wrongCount = 0;
		// This zero tally is replaced by the mode title a few lines below. Tally text returns only
		// with the first graded tap.
		scoreText.setText("正确：0\t错误：0");
		answers.clear();
		answerResults.clear();
		if (view != null && view.getId() == R.id.item2) {
			// The shuffle and the sort work in place on the shared list, so every other reader of
			// Myapp.practiceBeans sees the new order.
			Collections.shuffle(Myapp.practiceBeans);
		} else {
			Collections.sort(Myapp.practiceBeans, new BeanNoComparator());
		}
		questions = Myapp.practiceBeans;
		// New maps replace the ones just cleared, so no row state survives into the new adapter.
		answers = new HashMap<>();
		answerResults = new HashMap<>();
		String modeTitle = title;
		// Both branches map titles the same way. "选择题" becomes the single-choice title; otherwise
		// "多选题" or "判断题" picks its title. A title with none of these keywords is shown unchanged.
		if (Myapp.appMode == 6) {
			if (!modeTitle.contains("选择题")) {
				if (modeTitle.contains("多选题")) {
					modeTitle = "多选题练习-顺序模式";
				} else if (modeTitle.contains("判断题")) {
					modeTitle = "判断题练习-顺序模式";
				}
			} else {
				modeTitle = "单选题练习-顺序模式";
			}
		} else if (!modeTitle.contains("选择题")) {
			if (modeTitle.contains("多选题")) {
				modeTitle = "多选题练习-顺序模式";
			} else if (modeTitle.contains("判断题")) {
				modeTitle = "判断题练习-顺序模式";
			}
		} else {
			modeTitle = "单选题练习-顺序模式";
		}
		// For example, the title "判断题练习" tapped through item2 becomes "判断题练习-顺序模式" above and is
		// shown as "判断题练习-随机模式".
		String shownTitle = view != null && view.getId() == R.id.item2
				? modeTitle.replace("顺序模式", "随机模式") : modeTitle;
		scoreText.setText(shownTitle);
		if (typeSelectLayout != null) {
			typeSelectLayout.setVisibility(View.GONE);
		}
		if (!Myapp.isPaidUser()) {
			if (bannerContainer != null && bannerContainer.getChildCount() > 0) {
				bannerContainer.removeAllViews();
				expressAd = null;
				adShown = false;
			}
		}
		PracticeAdapter adapter = new PracticeAdapter(this);
		// The old adapter is detached before the new one is set, so no row from the previous run
		// stays bound.
		if (questionList.getAdapter() != null) {
			questionList.setAdapter(null);
		}
		questionList.setAdapter(adapter);
		questionList.invalidate();
		typeSelectLayout.setVisibility(View.GONE);
		ToastUtil.success(this, "点击右上角星标可收藏或取消收藏此题!", 3000).show();
	}

	/**
	 * Dismisses the overlay and its banner without changing the question order or the adapter.
	 */
	public void select(View view) {
		typeSelectLayout.setVisibility(View.GONE);
		if (closeButton != null) {
			closeButton.setVisibility(View.GONE);
		}
		if (!Myapp.isPaidUser()) {
			if (bannerContainer != null && bannerContainer.getChildCount() > 0) {
				bannerContainer.removeAllViews();
				expressAd = null;
				adShown = false;
			}
		}
	}

	/**
	 * Reopens the overlay. A banner is requested only when the container is empty, and the loaded
	 * ad is stored and rendered only if the overlay is still visible when the callback arrives.
	 */
	public void showTypeSelect(View view) {
		typeSelectLayout.setVisibility(View.VISIBLE);
		if (closeButton != null) {
			closeButton.setVisibility(View.VISIBLE);
		}
		if (bannerContainer != null && bannerContainer.getChildCount() == 0) {
			AdLoader.showPooledBanner(this, bannerContainer, new AdLoader.BannerLoadListener() {
				@Override
				public void onLoaded(TTNativeExpressAd ad) {
					expressAd = ad;
					if (typeSelectLayout != null && typeSelectLayout.getVisibility() == View.VISIBLE && bannerContainer != null) {
						renderExpressAd();
					}
				}

				// A failed load leaves the container empty, so the next showTypeSelect or onResume
				// with the overlay visible requests a banner again.
				@Override
				public void onFailed() {
				}
			});
		}
	}


	/**
	 * Holds the views shared by every option layout, filled once by bindViewHolder. Layouts with a
	 * D option or an image use one of the subclasses below.
	 */
	public static class ViewHolder {
		public TextView questionIndexText;
		public TextView questionText;
		public ImageView resultIcon;
		public ImageView collectIcon;

		public TextView answer1Text;
		public TextView answer2Text;
		public TextView answer3Text;

		public PercentRelativeLayout answer1Layout;
		public PercentRelativeLayout answer2Layout;
		public PercentRelativeLayout answer3Layout;

		public RippleView ripple1;
		public RippleView ripple2;
		public RippleView ripple3;

		public ViewGroup adContainer;

	}

	/**
	 * Holds the fields for a two-option row layout. It does not extend ViewHolder, so
	 * bindViewHolder and bindItem cannot accept it.
	 */
	public static class ResultHolder {
		public TextView questionIndexText;
		public TextView questionText;

		public ImageView resultIcon;
		public ImageView collectIcon;

		public RelativeLayout layout1;
		public RelativeLayout layout2;

		public RippleView ripple1;
		public RippleView ripple2;
		public ViewGroup adContainer;

	}

	/**
	 * Adds one image view to the two-option row fields.
	 */
	public static final class ImageResultHolder extends ResultHolder {
		public ImageView image;
	}

	/**
	 * The holder for view type 3, whose three option images are looked up by bindViewHolder.
	 */
	public static final class ThreeOptionImageHolder extends ViewHolder {
		public ImageView select1Image;
		public ImageView select2Image;
		public ImageView select3Image;
	}

	/**
	 * The holder for view type 4: three options and a question image.
	 */
	public static final class ImageOptionHolder extends ViewHolder {
		public ImageView questionImage;
	}

	/**
	 * The holder for view type 5, which adds the D option's text, background layout and ripple.
	 */
	public static class FourOptionHolder extends ViewHolder {
		public TextView answer4Text;

		public PercentRelativeLayout answer4Layout;

		public RippleView ripple4;
	}

	/**
	 * The holder for view type 6: the D row of FourOptionHolder plus a question image, so code
	 * that casts to FourOptionHolder reaches the D row of either four-option layout.
	 */
	public static final class FourOptionImageHolder extends FourOptionHolder {
		public ImageView questionImage;
	}

}
