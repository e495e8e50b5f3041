/*
 * Builds the list row for one exam question, picking a layout by question kind. Single-choice
 * questions (type 1) and multi-choice questions (any type other than 1 or 2) each have layouts for
 * three or four options, with or without a question image. True/false questions (type 2) have a
 * two-option layout. All state comes from the shared ExamActivity: its question list, its map of
 * stored answers keyed by 1-based question number, and its cache of item views. Every option row
 * gets a fresh click listener that holds the adapter and the sibling option layouts, so a click
 * can recolour the row and record the answer.
 */
package com.alneren.tzzy;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.andexert.library.RippleView;
import com.bumptech.glide.Glide;
import com.alneren.mytools.Bean;

import app.ads.AdLoader;

import app.base.QuizUtils;

/**
 * Adapter whose rows are always built from ExamActivity.getCachedItemView; the recycled
 * convertView is only stored on the activity and never reused.
 */
public final class ExamAdapter extends BaseAdapter {
    /**
     * Owner of all data the adapter reads: allBeans, answers and the item-view cache; listeners
     * reach the activity through this field.
     */
    public final ExamActivity activity;

    public ExamAdapter(ExamActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // One row per question in activity.allBeans; an empty list gives an empty exam.
        return activity.allBeans.size();
    }

    @Override
    public final Object getItem(int pos) {
        // Rows never hand out their Bean here, so callers must index activity.allBeans themselves.
        return null;
    }

    @Override
    public final long getItemId(int pos) {
        // The position doubles as the id, so ids are stable only while allBeans is not reordered.
        return pos;
    }



    /**
     * Chooses and fills a layout from the Bean's type, answer4 and img. It then restores the
     * stored answer as highlighted backgrounds, attaches option listeners and hides any feed_ad
     * container before returning the row.
     */
    @Override
    public final View getView(final int pos, View convertView, final ViewGroup parent) {
        activity.itemView = convertView;
        View item = convertView;
        final Bean bean = activity.allBeans.get(pos);
        // Answers are keyed by 1-based question number as a string: pos + 1 is added first, then
        // turned into text, so pos 0 gives key "1". A null result means the question is still
        // unanswered.
        final String userAnswer = activity.answers.get(pos + 1 + "");
        final TextView questionView, questionNumberView;
        ImageView questionImage;
        // Single-choice question. An empty answer4 means only three options, so the three-option
        // layouts are used.
        if (bean.type == 1) {
            if (TextUtils.isEmpty(bean.answer4)) {
                if (!TextUtils.isEmpty(bean.img)) {
                    item = ExamActivity.getCachedItemView(activity, R.layout.item_selection_img);
                    questionImage = item.findViewById(R.id.qustion_img);
                } else {
                    // options given as embedded base64 images
                    if (bean.answer1.contains("src=iVB")) {
                        // The option-image layout is chosen by testing answer1 alone, so answer2
                        // and answer3 must use the same embedded form.
                        item = ExamActivity.getCachedItemView(activity, R.layout.item_selection_3img);
                        ImageView ans1 = item.findViewById(R.id.select1);
                        ImageView ans2 = item.findViewById(R.id.select2);
                        ImageView ans3 = item.findViewById(R.id.select3);
                        // Each option must contain "、src=": the text after it, taken as element 1
                        // of the split, goes to QuizUtils.decodeBitmap. Without that separator the
                        // index lookup throws.
                        Glide.with(activity).load(QuizUtils.decodeBitmap(bean.answer1.split("、src=")[1])).into(ans1);
                        Glide.with(activity).load(QuizUtils.decodeBitmap(bean.answer2.split("、src=")[1])).into(ans2);
                        Glide.with(activity).load(QuizUtils.decodeBitmap(bean.answer3.split("、src=")[1])).into(ans3);
                    }else{
                        item = ExamActivity.getCachedItemView(activity, R.layout.item_selection);
                    }
                    questionImage = null;
                }
            } else {
                if (!TextUtils.isEmpty(bean.img)) {
                    item = ExamActivity.getCachedItemView(activity, R.layout.item_selection2_img);
                    questionImage = item.findViewById(R.id.qustion_img);
                } else {
                    item = ExamActivity.getCachedItemView(activity, R.layout.item_selection2);
                    questionImage = null;
                }
            }
            // All selection layouts share the same view ids, so the lookups below work whichever
            // layout was picked.
            questionView = item.findViewById(R.id.tv_question);
            questionNumberView = item.findViewById(R.id.tv_question_index);
            questionView.setText(bean.question);
            // Visible numbering is 1-based; pos 4 is shown as 第5题.
            questionNumberView.setText("第" + (pos + 1) + "题");
            if (!TextUtils.isEmpty(bean.img) && questionImage != null) {
                // The question image text must contain ".jpg="; only the part after it is decoded.
                // The null check covers the option-image layout, which has no question image view.
                Glide.with(activity).load(QuizUtils.decodeBitmap(bean.img.split(".jpg=")[1])).into(questionImage);
            }
            TextView answer1 = item.findViewById(R.id.tv_answer1);
            TextView answer2 = item.findViewById(R.id.tv_answer2);
            TextView answer3 = item.findViewById(R.id.tv_answer3);

            // Options carried as embedded images show just their letter, because the picture is
            // already in select1 to select3.
            if(bean.answer1.contains("src=iVB")){
                answer1.setText("A");
            }else{
                answer1.setText(bean.answer1);
            }

            if(bean.answer2.contains("src=iVB")){
                answer2.setText("B");
            }else{
                answer2.setText(bean.answer2);
            }

            if(bean.answer3.contains("src=iVB")){
                answer3.setText("C");
            }else{
                answer3.setText(bean.answer3);
            }

            PercentRelativeLayout selection1 = item.findViewById(R.id.rl_answer1);
            PercentRelativeLayout selection2 = item.findViewById(R.id.rl_answer2);
            PercentRelativeLayout selection3 = item.findViewById(R.id.rl_answer3);
            RippleView rip1, rip2, rip3;
            rip1 = item.findViewById(R.id.rip1);
            rip2 = item.findViewById(R.id.rip2);
            rip3 = item.findViewById(R.id.rip3);

            // These stay null for three-option questions. Every use of selection4 and rip4 below
            // is guarded by the answer4 check, apart from the "D" highlight.
            PercentRelativeLayout selection4 = null;
            RippleView rip4 = null;
            if (!TextUtils.isEmpty(bean.answer4)) {
                TextView answer4 = item.findViewById(R.id.tv_answer4);
                if (bean.answer4.contains("src=iVB")) {
                    answer4.setText("D");
                } else {
                    answer4.setText(bean.answer4);
                }
                selection4 = item.findViewById(R.id.rl_answer4);
                rip4 = item.findViewById(R.id.rip4);
            }
            // The row may come from the view cache with a previous highlight, so every option is
            // reset explicitly when nothing is stored.
            if (userAnswer == null) {
                selection1.setBackgroundResource(R.drawable.bg_answernormal);
                selection2.setBackgroundResource(R.drawable.bg_answernormal);
                selection3.setBackgroundResource(R.drawable.bg_answernormal);
                if (!TextUtils.isEmpty(bean.answer4)) {
                    selection4.setBackgroundResource(R.drawable.bg_answernormal);
                }
            } else {
                // Stored single answers are one letter. Any other value matches no case and leaves
                // the backgrounds as the cached view had them.
                switch (userAnswer) {
                    
                    case "A":
                        selection1.setBackgroundResource(R.drawable.bg_answerright);
                        selection2.setBackgroundResource(R.drawable.bg_answernormal);
                        selection3.setBackgroundResource(R.drawable.bg_answernormal);
                        if (!TextUtils.isEmpty(bean.answer4)) {
                            selection4.setBackgroundResource(R.drawable.bg_answernormal);
                        }
                        break;
                    case "B":
                        selection2.setBackgroundResource(R.drawable.bg_answerright);
                        selection1.setBackgroundResource(R.drawable.bg_answernormal);
                        selection3.setBackgroundResource(R.drawable.bg_answernormal);
                        if (!TextUtils.isEmpty(bean.answer4)) {
                            selection4.setBackgroundResource(R.drawable.bg_answernormal);
                        }
                        break;
                    case "C":
                        selection3.setBackgroundResource(R.drawable.bg_answerright);
                        selection2.setBackgroundResource(R.drawable.bg_answernormal);
                        selection1.setBackgroundResource(R.drawable.bg_answernormal);
                        if (!TextUtils.isEmpty(bean.answer4)) {
                            selection4.setBackgroundResource(R.drawable.bg_answernormal);
                        }
                        break;
                    case "D":
                        selection4.setBackgroundResource(R.drawable.bg_answerright);
                        selection3.setBackgroundResource(R.drawable.bg_answernormal);
                        selection2.setBackgroundResource(R.drawable.bg_answernormal);
                        selection1.setBackgroundResource(R.drawable.bg_answernormal);
                        break;
                }

            }
            // Each listener receives the pressed option's layout first, then the other layouts.
            // That lets it mark its own option and clear the rest without knowing the layout in
            // use.
            rip1.setOnClickListener(new OptionAClickListener(pos, selection1, selection2, selection3, selection4, bean, this)) ;
            rip2.setOnClickListener(new OptionBClickListener(pos, selection2, selection1, selection3, selection4, bean, this));
            rip3.setOnClickListener(new OptionCClickListener(pos, selection3, selection2, selection1, selection4, bean, this));
            if (!TextUtils.isEmpty(bean.answer4)) {
                // The D option uses a different listener with its own argument order (adapter
                // first) and no Bean.
                rip4.setOnClickListener(new SingleAnswerDListener(this, pos, selection4, selection1, selection2, selection3));

            }
        } else if (bean.type == 2) {

            // True/false question: two options only, with no image and no fourth option.
            item = ExamActivity.getCachedItemView(activity, R.layout.item_judge);
            TextView tv_question, tv_questionNumber;
            tv_question = item.findViewById(R.id.tv_question);
            tv_questionNumber = item.findViewById(R.id.tv_question_index);
            PercentRelativeLayout rl_selection1 = item.findViewById(R.id.rl_answer1);
            PercentRelativeLayout rl_selection2 = item.findViewById(R.id.rl_answer2);
            RippleView rip1 = item.findViewById(R.id.rip1);
            RippleView rip2 = item.findViewById(R.id.rip2);
            tv_question.setText(bean.question);
            tv_questionNumber.setText("第" + (pos + 1) + "题");
            // Judge answers are stored as the check or cross symbol. Option 1 is the check and
            // option 2 the cross, and any other value leaves the cached backgrounds untouched.
            if (userAnswer != null) {
                switch (userAnswer) {
                    case "✔":
                        rl_selection1.setBackgroundResource(R.drawable.bg_answerright);
                        rl_selection2.setBackgroundResource(R.drawable.bg_answernormal);
                        break;
                    case "✘":
                        rl_selection2.setBackgroundResource(R.drawable.bg_answerright);
                        rl_selection1.setBackgroundResource(R.drawable.bg_answernormal);
                        break;
                }
            } else {
                rl_selection1.setBackgroundResource(R.drawable.bg_answernormal);
                rl_selection2.setBackgroundResource(R.drawable.bg_answernormal);
            }

            // As with choice rows, the pressed layout is passed before its sibling.
            rip1.setOnClickListener(new JudgeRightListener(this, pos, rl_selection1, rl_selection2));
            rip2.setOnClickListener(new JudgeWrongListener(this, pos, rl_selection2, rl_selection1));

        } else {

            // Multi-choice question: the same layout choice as single-choice, but without the
            // embedded option-image variant.
            if (TextUtils.isEmpty(bean.answer4)) {
                if (!TextUtils.isEmpty(bean.img)) {
                    item = ExamActivity.getCachedItemView(activity, R.layout.item_selection_img);
                    questionImage = item.findViewById(R.id.qustion_img);
                } else {
                    item = ExamActivity.getCachedItemView(activity, R.layout.item_selection);
                    questionImage = null;
                }
            } else {
                if (!TextUtils.isEmpty(bean.img)) {
                    item = ExamActivity.getCachedItemView(activity, R.layout.item_selection2_img);
                    questionImage = item.findViewById(R.id.qustion_img);
                } else {
                    item = ExamActivity.getCachedItemView(activity, R.layout.item_selection2);
                    questionImage = null;
                }
            }
            questionView = item.findViewById(R.id.tv_question);
            questionNumberView = item.findViewById(R.id.tv_question_index);
            questionView.setText(bean.question);
            // The "(多选)" suffix marks multi-choice, so pos 2 shows 第3题(多选).
            questionNumberView.setText("第" + (pos + 1) + "题(多选)");
            if (!TextUtils.isEmpty(bean.img) && questionImage != null) {
                Glide.with(activity).load(QuizUtils.decodeBitmap(bean.img.split(".jpg=")[1])).into(questionImage);
            }
            TextView answer1 = item.findViewById(R.id.tv_answer1);
            TextView answer2 = item.findViewById(R.id.tv_answer2);
            TextView answer3 = item.findViewById(R.id.tv_answer3);
            // Option text is shown as-is here, with no letter substitution for embedded images.
            answer1.setText(bean.answer1);
            answer2.setText(bean.answer2);
            answer3.setText(bean.answer3);
            PercentRelativeLayout selection1 = item.findViewById(R.id.rl_answer1);
            PercentRelativeLayout selection2 = item.findViewById(R.id.rl_answer2);
            PercentRelativeLayout selection3 = item.findViewById(R.id.rl_answer3);
            RippleView rip1, rip2, rip3;
            rip1 = item.findViewById(R.id.rip1);
            rip2 = item.findViewById(R.id.rip2);
            rip3 = item.findViewById(R.id.rip3);

            PercentRelativeLayout selection4 = null;
            RippleView rip4 = null;
            if (!TextUtils.isEmpty(bean.answer4)) {
                TextView answer4 = item.findViewById(R.id.tv_answer4);
                answer4.setText(bean.answer4);
                selection4 = item.findViewById(R.id.rl_answer4);
                rip4 = item.findViewById(R.id.rip4);
            }

            // Cleared explicitly for the same reason as in the single-choice branch: cached views
            // keep old backgrounds.
            if (userAnswer == null) {

                selection1.setBackgroundResource(R.drawable.bg_answernormal);
                selection2.setBackgroundResource(R.drawable.bg_answernormal);
                selection3.setBackgroundResource(R.drawable.bg_answernormal);
                if (!TextUtils.isEmpty(bean.answer4)) {
                    selection4.setBackgroundResource(R.drawable.bg_answernormal);
                }
            } else {
                // highlight every option contained in the stored answer
                switch (userAnswer) {
                    // Stored multi-answers list the picked letters joined by "、" in the order they
                    // were picked, so every permutation is listed to make order irrelevant. All 24
                    // orders of four letters, for example "D、B、A、C", highlight all four options.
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
                    case "A、B、C、D":
                    case "A、B、D、C":
                    case "A、C、B、D":
                    case "A、C、D、B":
                    case "A、D、B、C":
                    case "A、D、C、B":
                        selection1.setBackgroundResource(R.drawable.bg_answerright);
                        selection2.setBackgroundResource(R.drawable.bg_answerright);
                        selection3.setBackgroundResource(R.drawable.bg_answerright);
                        selection4.setBackgroundResource(R.drawable.bg_answerright);
                        break;
                    // A single pick in a multi-choice question highlights just that option and
                    // clears the rest.
                    case "A":
                        selection1.setBackgroundResource(R.drawable.bg_answerright);
                        selection2.setBackgroundResource(R.drawable.bg_answernormal);
                        selection3.setBackgroundResource(R.drawable.bg_answernormal);
                        if (!TextUtils.isEmpty(bean.answer4)) {
                            selection4.setBackgroundResource(R.drawable.bg_answernormal);
                        }
                        break;
                    case "B":
                        selection2.setBackgroundResource(R.drawable.bg_answerright);
                        selection1.setBackgroundResource(R.drawable.bg_answernormal);
                        selection3.setBackgroundResource(R.drawable.bg_answernormal);
                        if (!TextUtils.isEmpty(bean.answer4)) {
                            selection4.setBackgroundResource(R.drawable.bg_answernormal);
                        }
                        break;
                    case "C":
                        selection3.setBackgroundResource(R.drawable.bg_answerright);
                        selection2.setBackgroundResource(R.drawable.bg_answernormal);
                        selection1.setBackgroundResource(R.drawable.bg_answernormal);
                        if (!TextUtils.isEmpty(bean.answer4)) {
                            selection4.setBackgroundResource(R.drawable.bg_answernormal);
                        }
                        break;
                    case "D":
                        selection4.setBackgroundResource(R.drawable.bg_answerright);
                        selection3.setBackgroundResource(R.drawable.bg_answernormal);
                        selection2.setBackgroundResource(R.drawable.bg_answernormal);
                        selection1.setBackgroundResource(R.drawable.bg_answernormal);
                        break;
                    // Pairs: both orders map to the same two highlights. For example, "C、A" lights
                    // options 1 and 3 and clears 2 and 4.
                    case "A、B":
                    case "B、A":
                        selection1.setBackgroundResource(R.drawable.bg_answerright);
                        selection2.setBackgroundResource(R.drawable.bg_answerright);
                        selection3.setBackgroundResource(R.drawable.bg_answernormal);
                        if (!TextUtils.isEmpty(bean.answer4)) {
                            selection4.setBackgroundResource(R.drawable.bg_answernormal);
                        }
                        break;
                    case "A、C":
                    case "C、A":
                        selection1.setBackgroundResource(R.drawable.bg_answerright);
                        selection3.setBackgroundResource(R.drawable.bg_answerright);
                        selection2.setBackgroundResource(R.drawable.bg_answernormal);
                        if (!TextUtils.isEmpty(bean.answer4)) {
                            selection4.setBackgroundResource(R.drawable.bg_answernormal);
                        }
                        break;
                    case "A、D":
                    case "D、A":
                        selection1.setBackgroundResource(R.drawable.bg_answerright);
                        selection4.setBackgroundResource(R.drawable.bg_answerright);
                        selection2.setBackgroundResource(R.drawable.bg_answernormal);
                        selection3.setBackgroundResource(R.drawable.bg_answernormal);
                        break;
                    case "B、C":
                    case "C、B":
                        selection2.setBackgroundResource(R.drawable.bg_answerright);
                        selection3.setBackgroundResource(R.drawable.bg_answerright);
                        selection1.setBackgroundResource(R.drawable.bg_answernormal);
                        if (!TextUtils.isEmpty(bean.answer4)) {
                            selection4.setBackgroundResource(R.drawable.bg_answernormal);
                        }
                        break;
                    case "B、D":
                    case "D、B":
                        selection2.setBackgroundResource(R.drawable.bg_answerright);
                        selection4.setBackgroundResource(R.drawable.bg_answerright);
                        selection1.setBackgroundResource(R.drawable.bg_answernormal);
                        selection3.setBackgroundResource(R.drawable.bg_answernormal);
                        break;
                    case "C、D":
                    case "D、C":
                        selection3.setBackgroundResource(R.drawable.bg_answerright);
                        selection4.setBackgroundResource(R.drawable.bg_answerright);
                        selection1.setBackgroundResource(R.drawable.bg_answernormal);
                        selection2.setBackgroundResource(R.drawable.bg_answernormal);
                        break;
                    // Triples without D: six orders each. Option 4 is cleared only when it exists.
                    case "A、B、C":
                    case "A、C、B":
                    case "B、A、C":
                    case "B、C、A":
                    case "C、A、B":
                    case "C、B、A":
                        selection1.setBackgroundResource(R.drawable.bg_answerright);
                        selection2.setBackgroundResource(R.drawable.bg_answerright);
                        selection3.setBackgroundResource(R.drawable.bg_answerright);
                        if (!TextUtils.isEmpty(bean.answer4)) {
                            selection4.setBackgroundResource(R.drawable.bg_answernormal);
                        }
                        break;
                    // Triples containing D set selection4 directly, since a stored D implies a
                    // fourth option was shown.
                    case "A、B、D":
                    case "A、D、B":
                    case "B、A、D":
                    case "B、D、A":
                    case "D、A、B":
                    case "D、B、A":
                        selection1.setBackgroundResource(R.drawable.bg_answerright);
                        selection2.setBackgroundResource(R.drawable.bg_answerright);
                        selection4.setBackgroundResource(R.drawable.bg_answerright);
                        selection3.setBackgroundResource(R.drawable.bg_answernormal);
                        break;
                    case "A、C、D":
                    case "A、D、C":
                    case "C、A、D":
                    case "C、D、A":
                    case "D、A、C":
                    case "D、C、A":
                        selection1.setBackgroundResource(R.drawable.bg_answerright);
                        selection3.setBackgroundResource(R.drawable.bg_answerright);
                        selection4.setBackgroundResource(R.drawable.bg_answerright);
                        selection2.setBackgroundResource(R.drawable.bg_answernormal);
                        break;
                    case "B、C、D":
                    case "B、D、C":
                    case "C、B、D":
                    case "C、D、B":
                    case "D、B、C":
                    case "D、C、B":
                        selection3.setBackgroundResource(R.drawable.bg_answerright);
                        selection2.setBackgroundResource(R.drawable.bg_answerright);
                        selection4.setBackgroundResource(R.drawable.bg_answerright);
                        selection1.setBackgroundResource(R.drawable.bg_answernormal);
                        break;
                }
            }

            // Multi-choice listeners take the same argument order as the single-choice ones:
            // pressed layout first, then the others, the Bean and the adapter.
            rip1.setOnClickListener(new MultiChoiceAListener(pos, selection1, selection2, selection3, selection4, bean, this)) ;
            rip2.setOnClickListener(new MultiChoiceBListener(pos, selection2, selection1, selection3, selection4, bean, this));
            rip3.setOnClickListener(new MultiChoiceCListener(pos, selection3, selection2, selection1, selection4, bean, this));
            if (!TextUtils.isEmpty(bean.answer4)) {
                // The fourth multi-choice option is wired with OptionDClickListener, in the same
                // argument order as the other three.
                rip4.setOnClickListener(new OptionDClickListener(pos, selection4, selection1, selection2, selection3, bean, this));
            }
        }

        // Only some layouts contain a feed_ad container. When present it is hidden and handed to
        // AdLoader.releaseGroup, so a cached row never shows an ad left from an earlier binding.
        ViewGroup feedAd = item.findViewById(R.id.feed_ad);
        if (feedAd != null) {
            feedAd.setVisibility(View.GONE);
            AdLoader.releaseGroup(feedAd);
        }

        // The returned view is whatever getCachedItemView gave for the chosen layout, now bound to
        // this position.
        return item;
    }
}
