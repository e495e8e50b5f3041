/*
 * Builds the rows of an exam review list from the activity's wrongBeans. Each row's layout depends
 * on the question type: type 1 is single choice, type 2 is a true/false question, and any other
 * type is multi-select. Within a type, the layout also depends on whether a fourth answer or a
 * question image exists. Backgrounds mark the option the user picked, held in the activity's
 * answers map, against corAns. Every row also gets a collection star checked against
 * collectedKeys. That key set is filled from QuizDatabase on the first bind only, using the
 * activity's collectedKeysLoaded flag.
 */
package com.alneren.tzzy;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.bumptech.glide.Glide;
import com.alneren.mytools.Bean;

import app.ads.AdLoader;

import app.base.QuizUtils;

import app.data.QuizDatabase;

import java.util.HashSet;

public final class ExamQuestionAdapter extends BaseAdapter {
    /**
     * Shared state read on every bind: wrongBeans, answers keyed by question No, collectedKeys,
     * the collectedKeysLoaded flag and the database selectors. getView also writes itemView,
     * collectedKeysLoaded and collectedKeys back to it.
     */
    public final ExamActivity examActivity;

    public ExamQuestionAdapter(ExamActivity act) {
        examActivity = act;
    }

    @Override
    public int getCount() {
        // The row count follows wrongBeans directly, so a change to that list must be followed by
        // a BaseAdapter notify call before the list shows it.
        return examActivity.wrongBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return examActivity.wrongBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids are not stable when wrongBeans is reordered.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView questionImage;
        TextView questionText;
        TextView optionA;
        TextView optionB;
        TextView optionC;
        PercentRelativeLayout optionALayout;
        PercentRelativeLayout optionBLayout;
        PercentRelativeLayout optionCLayout;
        PercentRelativeLayout optionDLayout;
        final ExamActivity activity = examActivity;
        // This stores the view passed in by the list, before it is replaced below, so itemView
        // never holds the view this call returns.
        activity.itemView = convertView;
        Bean currentBean = activity.wrongBeans.get(position);
        // In the single-choice branch, an empty answer4 means a three-option layout and a
        // non-empty one means the four-option layout; img then picks the variant that has a
        // question image view.
        if (currentBean.type == 1) {
            if (TextUtils.isEmpty(currentBean.answer4)) {
                if (!TextUtils.isEmpty(currentBean.img)) {
                    convertView = ExamActivity.getCachedItemView(activity, R.layout.item_selection_img);
                    questionImage = convertView.findViewById(R.id.qustion_img);
                } else if (currentBean.answer1.contains("src=iVB")) {
                    convertView = ExamActivity.getCachedItemView(activity, R.layout.item_selection_3img);
                    ImageView option1Image = convertView.findViewById(R.id.select1);
                    ImageView option2Image = convertView.findViewById(R.id.select2);
                    ImageView option3Image = convertView.findViewById(R.id.select3);
                    Glide.with(activity).load(QuizUtils.decodeBitmap(currentBean.answer1.split("、src=")[1])).into(option1Image);
                    Glide.with(activity).load(QuizUtils.decodeBitmap(currentBean.answer2.split("、src=")[1])).into(option2Image);
                    Glide.with(activity).load(QuizUtils.decodeBitmap(currentBean.answer3.split("、src=")[1])).into(option3Image);
                    // With no question image view, the img block further down is skipped for this
                    // layout.
                    questionImage = null;
                } else {
                    convertView = ExamActivity.getCachedItemView(activity, R.layout.item_selection);
                    questionImage = null;
                }
            } else if (!TextUtils.isEmpty(currentBean.img)) {
                convertView = ExamActivity.getCachedItemView(activity, R.layout.item_selection2_img);
                questionImage = convertView.findViewById(R.id.qustion_img);
            } else {
                convertView = ExamActivity.getCachedItemView(activity, R.layout.item_selection2);
                questionImage = null;
            }
            TextView questionIndexText = convertView.findViewById(R.id.tv_question_index);
            questionText = convertView.findViewById(R.id.tv_question);
            optionA = convertView.findViewById(R.id.tv_answer1);
            optionB = convertView.findViewById(R.id.tv_answer2);
            optionC = convertView.findViewById(R.id.tv_answer3);
            optionALayout = convertView.findViewById(R.id.rl_answer1);
            optionBLayout = convertView.findViewById(R.id.rl_answer2);
            optionCLayout = convertView.findViewById(R.id.rl_answer3);
            // The user's pick is looked up by question number, not by list position, so answers
            // must be keyed by Bean.No.
            String selectedAnswer = activity.answers.get(currentBean.No);
            questionIndexText.setText("第" + currentBean.No + "题");
            questionText.setText(currentBean.question);
            // Only the part of img after ".jpg=" is decoded. The null check matters because the
            // image-answer and plain layouts set questionImage to null.
            if (!TextUtils.isEmpty(currentBean.img) && questionImage != null) {
                Glide.with(activity).load(QuizUtils.decodeBitmap(currentBean.img.split(".jpg=")[1])).into(questionImage);
            }
            // Image answers only get a letter label here, since their pictures were bound to the
            // select1 to select3 views above.
            if (currentBean.answer1.contains("src=iVB")) {
                optionA.setText("A");
            } else {
                optionA.setText(currentBean.answer1);
            }
            if (currentBean.answer2.contains("src=iVB")) {
                optionB.setText("B");
            } else {
                optionB.setText(currentBean.answer2);
            }
            if (currentBean.answer3.contains("src=iVB")) {
                optionC.setText("C");
            } else {
                optionC.setText(currentBean.answer3);
            }
            // The fourth option is looked up only when answer4 is non-empty, because the
            // three-option layouts have no tv_answer4 or rl_answer4.
            if (!TextUtils.isEmpty(currentBean.answer4)) {
                TextView optionD = convertView.findViewById(R.id.tv_answer4);
                optionDLayout = convertView.findViewById(R.id.rl_answer4);
                if (currentBean.answer4.contains("src=iVB")) {
                    optionD.setText("D");
                } else {
                    optionD.setText(currentBean.answer4);
                }
                optionD.setBackground(null);
                optionDLayout.setBackgroundResource(R.drawable.bg_answernormal);
            } else {
                optionDLayout = null;
            }
            String correctAnswer = currentBean.corAns;
            // A recycled row still shows another question's marks, so every option starts plain.
            optionA.setBackground(null);
            optionB.setBackground(null);
            optionC.setBackground(null);
            optionALayout.setBackgroundResource(R.drawable.bg_answernormal);
            optionBLayout.setBackgroundResource(R.drawable.bg_answernormal);
            optionCLayout.setBackgroundResource(R.drawable.bg_answernormal);
            // The wrong background goes on first and the right background second. When the pick
            // equals corAns, the second switch overwrites the first, so for example pick "B" with
            // corAns "B" leaves B shown as right.
            switch (selectedAnswer) {
                case "A":
                    optionALayout.setBackgroundResource(R.drawable.bg_answerwrong);
                    break;
                case "B":
                    optionBLayout.setBackgroundResource(R.drawable.bg_answerwrong);
                    break;
                case "C":
                    optionCLayout.setBackgroundResource(R.drawable.bg_answerwrong);
                    break;
                case "D":
                    optionDLayout.setBackgroundResource(R.drawable.bg_answerwrong);
                    break;
            }
            switch (correctAnswer) {
                case "A":
                    optionALayout.setBackgroundResource(R.drawable.bg_answerright);
                    break;
                case "B":
                    optionBLayout.setBackgroundResource(R.drawable.bg_answerright);
                    break;
                case "C":
                    optionCLayout.setBackgroundResource(R.drawable.bg_answerright);
                    break;
                case "D":
                    optionDLayout.setBackgroundResource(R.drawable.bg_answerright);
                    break;
            }
        } else if (currentBean.type == 2) {
            // The two judge options map "✔" to rl_answer1 and "✘" to rl_answer2. Only the user's
            // pick is colored in this branch.
            convertView = ExamActivity.getCachedItemView(activity, R.layout.item_judge);
            questionText = convertView.findViewById(R.id.tv_question);
            TextView questionIndexText = convertView.findViewById(R.id.tv_question_index);
            optionALayout = convertView.findViewById(R.id.rl_answer1);
            optionBLayout = convertView.findViewById(R.id.rl_answer2);
            String selectedAnswer = activity.answers.get(currentBean.No);
            questionIndexText.setText("第" + currentBean.No + "题");
            questionText.setText(currentBean.question);
            optionALayout.setBackgroundResource(R.drawable.bg_answernormal);
            optionBLayout.setBackgroundResource(R.drawable.bg_answernormal);
            switch (selectedAnswer) {
                case "✔":
                    optionALayout.setBackgroundResource(R.drawable.bg_answerwrong);
                    break;
                case "✘":
                    optionBLayout.setBackgroundResource(R.drawable.bg_answerwrong);
                    break;
            }
        } else {
            // In the multi-select branch, layout choice matches type 1 except that there is no
            // image-answer layout. The index label gets the "(多选)" suffix appended.
            String selectedAnswer = activity.answers.get(currentBean.No);
            if (TextUtils.isEmpty(currentBean.answer4)) {
                if (!TextUtils.isEmpty(currentBean.img)) {
                    convertView = ExamActivity.getCachedItemView(activity, R.layout.item_selection_img);
                    questionImage = convertView.findViewById(R.id.qustion_img);
                } else {
                    convertView = ExamActivity.getCachedItemView(activity, R.layout.item_selection);
                    questionImage = null;
                }
            } else if (!TextUtils.isEmpty(currentBean.img)) {
                convertView = ExamActivity.getCachedItemView(activity, R.layout.item_selection2_img);
                questionImage = convertView.findViewById(R.id.qustion_img);
            } else {
                convertView = ExamActivity.getCachedItemView(activity, R.layout.item_selection2);
                questionImage = null;
            }
            questionText = convertView.findViewById(R.id.tv_question);
            TextView questionIndexText = convertView.findViewById(R.id.tv_question_index);
            questionText.setText(currentBean.question);
            questionIndexText.setText("第" + currentBean.No + "题(多选)");
            if (!TextUtils.isEmpty(currentBean.img) && questionImage != null) {
                Glide.with(activity).load(QuizUtils.decodeBitmap(currentBean.img.split(".jpg=")[1])).into(questionImage);
            }
            optionA = convertView.findViewById(R.id.tv_answer1);
            optionB = convertView.findViewById(R.id.tv_answer2);
            optionC = convertView.findViewById(R.id.tv_answer3);
            optionA.setText(currentBean.answer1);
            optionB.setText(currentBean.answer2);
            optionC.setText(currentBean.answer3);
            // Borders left by another question's picks on a recycled row are cleared first.
            optionA.setBackground(null);
            optionB.setBackground(null);
            optionC.setBackground(null);
            optionALayout = convertView.findViewById(R.id.rl_answer1);
            optionBLayout = convertView.findViewById(R.id.rl_answer2);
            optionCLayout = convertView.findViewById(R.id.rl_answer3);
            // corAns is tested one letter at a time with contains, so corAns "A、C" marks A and C
            // as right. Every other option is explicitly set to normal, so no option keeps an
            // earlier background.
            if (currentBean.corAns.contains("A")) {
                optionALayout.setBackgroundResource(R.drawable.bg_answerright);
            } else {
                optionALayout.setBackgroundResource(R.drawable.bg_answernormal);
            }
            if (currentBean.corAns.contains("B")) {
                optionBLayout.setBackgroundResource(R.drawable.bg_answerright);
            } else {
                optionBLayout.setBackgroundResource(R.drawable.bg_answernormal);
            }
            if (currentBean.corAns.contains("C")) {
                optionCLayout.setBackgroundResource(R.drawable.bg_answerright);
            } else {
                optionCLayout.setBackgroundResource(R.drawable.bg_answernormal);
            }
            TextView optionD;
            if (!TextUtils.isEmpty(currentBean.answer4)) {
                optionD = convertView.findViewById(R.id.tv_answer4);
                optionD.setText(currentBean.answer4);
                optionD.setBackground(null);
                optionDLayout = convertView.findViewById(R.id.rl_answer4);
                if (currentBean.corAns.contains("D")) {
                    optionDLayout.setBackgroundResource(R.drawable.bg_answerright);
                } else {
                    optionDLayout.setBackgroundResource(R.drawable.bg_answernormal);
                }
            } else {
                optionD = null;
            }
            // A multi-select pick is the chosen letters joined by "、" in the order they were
            // picked, which is why every ordering is listed. The border goes on the option
            // TextView, not the layout, so the user's picks show as a border on top of the
            // correctness background. For example, "D、A" borders A and D.
            switch (selectedAnswer) {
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
                    optionA.setBackgroundResource(R.drawable.text_border);
                    optionB.setBackgroundResource(R.drawable.text_border);
                    optionC.setBackgroundResource(R.drawable.text_border);
                    optionD.setBackgroundResource(R.drawable.text_border);
                    break;
                case "A":
                    optionA.setBackgroundResource(R.drawable.text_border);
                    break;
                case "B":
                    optionB.setBackgroundResource(R.drawable.text_border);
                    break;
                case "C":
                    optionC.setBackgroundResource(R.drawable.text_border);
                    break;
                case "D":
                    optionD.setBackgroundResource(R.drawable.text_border);
                    break;
                case "A、B":
                case "B、A":
                    optionA.setBackgroundResource(R.drawable.text_border);
                    optionB.setBackgroundResource(R.drawable.text_border);
                    break;
                case "B、C":
                case "C、B":
                    optionB.setBackgroundResource(R.drawable.text_border);
                    optionC.setBackgroundResource(R.drawable.text_border);
                    break;
                case "A、C":
                case "C、A":
                    optionA.setBackgroundResource(R.drawable.text_border);
                    optionC.setBackgroundResource(R.drawable.text_border);
                    break;
                case "A、B、C":
                case "A、C、B":
                case "B、C、A":
                case "B、A、C":
                case "C、B、A":
                case "C、A、B":
                    optionA.setBackgroundResource(R.drawable.text_border);
                    optionB.setBackgroundResource(R.drawable.text_border);
                    optionC.setBackgroundResource(R.drawable.text_border);
                    break;
                case "B、C、D":
                case "C、B、D":
                case "B、D、C":
                case "D、B、C":
                case "C、D、B":
                case "D、C、B":
                    optionD.setBackgroundResource(R.drawable.text_border);
                    optionB.setBackgroundResource(R.drawable.text_border);
                    optionC.setBackgroundResource(R.drawable.text_border);
                    break;
                case "A、D":
                case "D、A":
                    optionA.setBackgroundResource(R.drawable.text_border);
                    optionD.setBackgroundResource(R.drawable.text_border);
                    break;
                case "C、D":
                case "D、C":
                    optionC.setBackgroundResource(R.drawable.text_border);
                    optionD.setBackgroundResource(R.drawable.text_border);
                    break;
                case "B、D":
                case "D、B":
                    optionB.setBackgroundResource(R.drawable.text_border);
                    optionD.setBackgroundResource(R.drawable.text_border);
                    break;
                case "A、B、D":
                case "A、D、B":
                case "B、A、D":
                case "B、D、A":
                case "D、B、A":
                case "D、A、B":
                    optionA.setBackgroundResource(R.drawable.text_border);
                    optionB.setBackgroundResource(R.drawable.text_border);
                    optionD.setBackgroundResource(R.drawable.text_border);
                    break;
                case "A、C、D":
                case "A、D、C":
                case "C、A、D":
                case "C、D、A":
                case "D、A、C":
                case "D、C、A":
                    optionA.setBackgroundResource(R.drawable.text_border);
                    optionD.setBackgroundResource(R.drawable.text_border);
                    optionC.setBackgroundResource(R.drawable.text_border);
                    break;
            }
        }
        // Collected question keys are loaded only once
        if (!activity.collectedKeysLoaded) {
            // The flag is set before loading, so a failed load is not retried on later binds and
            // the set stays empty. App mode 6 loads keys for subject, part and chapter; every
            // other mode loads keys for subject and info.
            activity.collectedKeysLoaded = true;
            activity.collectedKeys.clear();
            try {
                if (Myapp.appMode == 6) {
                    activity.collectedKeys.addAll(QuizDatabase.loadKeysByChapter(activity.database, activity.subject, activity.part, activity.chapter));
                } else {
                    activity.collectedKeys.addAll(QuizDatabase.loadKeysByPart(activity.database, activity.subject, activity.info));
                }
            } catch (Exception ignored) {
            }
        }
        // collection_flag is recomputed on every bind from the shared key set. A bean's own
        // earlier value is therefore always replaced by whatever collectedKeys says now.
        currentBean.collection_flag = activity.collectedKeys.contains(QuizDatabase.questionKey(currentBean));
        final ImageView starImage = convertView.findViewById(R.id.collection);
        if (currentBean.collection_flag) {
            starImage.setImageResource(R.drawable.star_select);
        } else {
            starImage.setImageResource(R.drawable.star_unselect);
        }
        starImage.setVisibility(View.VISIBLE);
        // The listener receives this adapter together with the bean shown in this row.
        starImage.setOnClickListener(new ExamStarClickListener(this, currentBean));

        // Layouts without a feed_ad container return null here. When the container exists, it is
        // hidden and cleared on every bind.
        ViewGroup adGroup = convertView.findViewById(R.id.feed_ad);
        if (adGroup != null) {
            adGroup.setVisibility(View.GONE);
            AdLoader.releaseGroup(adGroup);
        }
        // The returned view always comes from ExamActivity.getCachedItemView, never from the
        // convertView the list passed in.
        return convertView;
    }
}
