/*
 * Builds the list rows for the question results held in ZlActivity.searchResults, showing each
 * question with the text of its correct answers. getCount reads the size of that shared list, and
 * getView fetches the Bean at the position and picks a row layout by bean.type and by how many
 * answers are correct. Type 3 rows map each letter of corAns, split on "、", to answer1 through
 * answer4. Other rows show one answer, or a decoded bitmap when the question or its answer carries
 * image data. convertView is not read, so every call inflates a new row.
 */
package app.listener;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.QuizUtils;

import com.alneren.mytools.Bean;
import com.alneren.tzzy.R;
import com.alneren.tzzy.ZlActivity;

public final class QuestionAdapter extends BaseAdapter {

    /**
     * Source of the result list, which the adapter does not copy, so after searchResults changes
     * the activity must call notifyDataSetChanged for the rows to follow.
     */
    public final ZlActivity activity;

    public QuestionAdapter(ZlActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // The row count follows the activity's list directly, so it changes as soon as the list
        // does.
        return activity.searchResults.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the position itself rather than the Bean, so callers that want the question must
        // index searchResults.
        return position;
    }

    @Override
    public final long getItemId(int position) {

        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Bean bean = activity.searchResults.get(position);
        View view = null;
        TextView tv_answer1;
        ImageView imageView = null;


        // Type 3 rows list every correct option: corAns holds letters joined by "、", so "A、C"
        // splits into ["A","C"] and takes the two-answer layout.
        if (bean.type == 3) {
            String[] ans = bean.corAns.split("、");

            // Two letters use item_judge with two answer fields. Each letter switch maps A to
            // answer1, B to answer2, C to answer3 and D to answer4, so for "A、C" tv_answer1 shows
            // answer1 and tv_answer2 shows answer3. A letter outside A to D leaves its field as
            // the layout defines it.
            if (ans.length == 2) {
                view = View.inflate(activity, R.layout.item_judge, null);

                tv_answer1 = view.findViewById(R.id.tv_answer1);
                TextView tv_answer2 = view.findViewById(R.id.tv_answer2);

                switch (ans[0]) {
                    case "A":
                        tv_answer1.setText(bean.answer1);
                        break;
                    case "B":
                        tv_answer1.setText(bean.answer2);
                        break;
                    case "C":
                        tv_answer1.setText(bean.answer3);
                        break;
                    case "D":
                        tv_answer1.setText(bean.answer4);
                        break;
                }
                switch (ans[1]) {
                    case "A":
                        tv_answer2.setText(bean.answer1);
                        break;
                    case "B":
                        tv_answer2.setText(bean.answer2);
                        break;
                    case "C":
                        tv_answer2.setText(bean.answer3);
                        break;
                    case "D":
                        tv_answer2.setText(bean.answer4);
                        break;
                }
            } else if (ans.length == 3) {

                // Three letters use item_selection with three answer fields, filled in the same
                // letter order as corAns.
                view = View.inflate(activity, R.layout.item_selection, null);

                TextView tv_answer3 =

                        view.findViewById(R.id.tv_answer3);
                tv_answer1 =
                        view.findViewById(R.id.tv_answer1);
                TextView tv_answer2 =
                        view.findViewById(R.id.tv_answer2);

                switch (ans[0]) {
                    case "A":
                        tv_answer1.setText(bean.answer1);
                        break;
                    case "B":
                        tv_answer1.setText(bean.answer2);
                        break;
                    case "C":
                        tv_answer1.setText(bean.answer3);
                        break;
                    case "D":
                        tv_answer1.setText(bean.answer4);
                        break;
                }
                switch (ans[1]) {
                    case "A":
                        tv_answer2.setText(bean.answer1);
                        break;
                    case "B":
                        tv_answer2.setText(bean.answer2);
                        break;
                    case "C":
                        tv_answer2.setText(bean.answer3);
                        break;
                    case "D":
                        tv_answer2.setText(bean.answer4);
                        break;
                }
                switch (ans[2]) {
                    case "A":
                        tv_answer3.setText(bean.answer1);
                        break;
                    case "B":
                        tv_answer3.setText(bean.answer2);
                        break;
                    case "C":
                        tv_answer3.setText(bean.answer3);
                        break;
                    case "D":
                        tv_answer3.setText(bean.answer4);
                        break;
                }

            } else if (ans.length == 4) {

                // Four letters use item_selection2, and only this branch looks up tv_answer4,
                // since the smaller layouts are never asked for it.
                view = View.inflate(activity, R.layout.item_selection2, null);

                TextView tv_answer4 =

                        view.findViewById(R.id.tv_answer4);
                TextView tv_answer3 =

                        view.findViewById(R.id.tv_answer3);
                tv_answer1 =
                        view.findViewById(R.id.tv_answer1);
                TextView tv_answer2 =
                        view.findViewById(R.id.tv_answer2);

                switch (ans[0]) {
                    case "A":
                        tv_answer1.setText(bean.answer1);
                        break;
                    case "B":
                        tv_answer1.setText(bean.answer2);
                        break;
                    case "C":
                        tv_answer1.setText(bean.answer3);
                        break;
                    case "D":
                        tv_answer1.setText(bean.answer4);
                        break;
                }
                switch (ans[1]) {
                    case "A":
                        tv_answer2.setText(bean.answer1);
                        break;
                    case "B":
                        tv_answer2.setText(bean.answer2);
                        break;
                    case "C":
                        tv_answer2.setText(bean.answer3);
                        break;
                    case "D":
                        tv_answer2.setText(bean.answer4);
                        break;
                }
                switch (ans[2]) {
                    case "A":
                        tv_answer3.setText(bean.answer1);
                        break;
                    case "B":
                        tv_answer3.setText(bean.answer2);
                        break;
                    case "C":
                        tv_answer3.setText(bean.answer3);
                        break;
                    case "D":
                        tv_answer3.setText(bean.answer4);
                        break;
                }
                switch (ans[3]) {
                    case "A":
                        tv_answer4.setText(bean.answer1);
                        break;
                    case "B":
                        tv_answer4.setText(bean.answer2);
                        break;
                    case "C":
                        tv_answer4.setText(bean.answer3);
                        break;
                    case "D":
                        tv_answer4.setText(bean.answer4);
                        break;
                }

            }
            // These ids are read from whichever of the three layouts was inflated above, so each
            // of those layouts must contain tv_question_index and tv_question.
            TextView tv_question_index =
                    view.findViewById(R.id.tv_question_index);

            TextView tv_question =
                    view.findViewById(R.id.tv_question);


            // The label uses the question's number in its tab (bean.No), and the question text
            // gets the "(多选题)" prefix.
            tv_question_index.setText("第" + bean.No + "题");
            tv_question.setText("(多选题)" + bean.question);

        } else {

            // The image layout is chosen when the bean has an img value or when answer1 contains
            // the "src=iVB" marker. Only that layout sets imageView, so imageView stays null for
            // plain rows.
            if (TextUtils.isEmpty(bean.img) && !bean.answer1.contains("src=iVB")) {
                view = View.inflate(activity, R.layout.selection_item_layout, null);
            } else {
                view = View.inflate(activity, R.layout.selection_img_item_layout, null);
                imageView = view.findViewById(R.id.img);
            }
            TextView tv_question =
                    view.findViewById(R.id.tv_question);


            tv_answer1 = view.findViewById(R.id.tv_answer1);


            // As for type 3 rows, the numbering comes from bean.No, not from the list position.
            tv_question.setText(bean.No + "、" + bean.question);
            // A non-empty img means the image layout was inflated above, so imageView is set
            // here. The part after ".jpg=" is what gets decoded; an inline answer image below
            // replaces it.
            if (!TextUtils.isEmpty(bean.img))
                imageView.setImageBitmap(QuizUtils.decodeBitmap(bean.img.split(".jpg=")[1]));
            // Type 1 holds a single letter in corAns, and that letter picks the one answer to
            // show.
            if (bean.type == 1) {


                switch (bean.corAns) {
                    case "A":
                        if (imageView != null && bean.answer1.contains("src=iVB")) {

                            // On an image row, the text after "、src=" in the answer is decoded
                            // into the bitmap and the text field shows only the letter. For
                            // example, an answer "X、src=abc" passes "abc" to
                            // QuizUtils.decodeBitmap.
                            imageView.setImageBitmap(QuizUtils.decodeBitmap(bean.answer1.split("、src=")[1]));
                            tv_answer1.setText("A");
                        } else {
                            tv_answer1.setText(bean.answer1);
                        }
                        break;
                    case "B":
                        if (imageView != null && bean.answer2.contains("src=iVB")) {

                            imageView.setImageBitmap(QuizUtils.decodeBitmap(bean.answer2.split("、src=")[1]));
                            tv_answer1.setText("B");
                        } else {
                            tv_answer1.setText(bean.answer2);
                        }
                        break;
                    case "C":
                        if (imageView != null && bean.answer3.contains("src=iVB")) {

                            imageView.setImageBitmap(QuizUtils.decodeBitmap(bean.answer3.split("、src=")[1]));
                            tv_answer1.setText("C");
                        } else {
                            tv_answer1.setText(bean.answer3);
                        }
                        break;
                    case "D":
                        if (imageView != null && bean.answer4.contains("src=iVB")) {

                            imageView.setImageBitmap(QuizUtils.decodeBitmap(bean.answer4.split("、src=")[1]));
                            tv_answer1.setText("D");
                        } else {
                            tv_answer1.setText(bean.answer4);
                        }
                        break;

                }
            } else {
                // Any other type shows corAns itself as the answer text.
                tv_answer1.setText(bean.corAns);
            }


        }


        return view;
    }
}
