/*
 * Shows a page of quiz questions as a list, where each row shows a question together with its
 * correct answer. The constructor stores the page name, the mode and the question list.
 * onCreateView inflates the page and uses mode to build one of three BaseAdapter variants.
 * onActivityCreated then attaches that adapter to the ListView, so it depends on onCreateView
 * having run first. Every row reads its Bean straight from the shared beans list, and the row
 * background depends on bean.flag.
 */
package app.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alneren.mytools.Bean;
import com.alneren.tzzy.R;

import java.util.ArrayList;

public class QuestionFragment extends Fragment {
    /**
     * Chooses the adapter in onCreateView: 0 builds choice rows, 1 builds true/false rows and 2
     * builds multi-answer rows. Any other value leaves adapter null, so the list is given no
     * adapter.
     */
    public int mode;
    /**
     * QuestionPagerAdapter returns this value as the page title.
     */
    public String name;
    /**
     * Held by reference, not copied. Every getCount and getView call reads it, so later edits to
     * this list appear after the adapter is notified.
     */
    public ArrayList<Bean> beans;
    /**
     * Built in onCreateView and attached to listView in onActivityCreated.
     */
    public BaseAdapter adapter;
    public ListView listView;
    public View rootView;

    /**
     * The values live only in fields and are not written to an arguments Bundle. The raw list is
     * stored unchecked, so any element that is not a Bean fails with a ClassCastException when
     * beans.get(i) is assigned to a Bean.
     */
    @SuppressLint("ValidFragment")
    public QuestionFragment(String name, int mode, ArrayList beans) {
        this.name = name;
        this.mode = mode;
        this.beans = beans;
    }

    /**
     * Lets the fragment framework create the fragment again with its no-argument constructor.
     * name, beans and mode keep their defaults (null, null and 0).
     */
    public QuestionFragment() {
    }

    /**
     * The framework calls this after onCreateView, so listView and adapter are both already
     * assigned when this runs.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView.setAdapter(adapter);
    }

    /**
     * Only forwards to the superclass.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the page view and the adapter for the current mode. It stores both in fields, and
     * onActivityCreated reads them later.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to container itself.
        rootView = inflater.inflate(R.layout.fragment, container, false);
        listView = rootView.findViewById(R.id.frg_lv);
        // Each case gives a new anonymous BaseAdapter that closes over beans and over this
        // fragment's context and resources.
        switch (mode) {
            // 选择题
            case 0:
                // Choice rows: each row shows the numbered question and only the option that
                // corAns names. That option may be shown as an inline image.
                adapter = new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return beans.size();
                    }

                    @Override
                    public Object getItem(int i) {
                        // Returns the position itself (boxed), not the Bean.
                        return i;
                    }

                    @Override
                    public long getItemId(int i) {
                        return i;
                    }

                    @Override
                    public View getView(int i, View view, ViewGroup viewGroup) {
                        // Every call inflates a new row and does not use the recycled view, so no
                        // state carries over between positions.
                        Bean bean = beans.get(i);
                        View selectionView;
                        ImageView imageView = null;
                        // The image layout is used when the question has a ".jpg" image, or when
                        // option A carries an inline "src=iVB" image. Only that layout sets
                        // imageView.
                        if ((!TextUtils.isEmpty(bean.img) && bean.img.contains(".jpg")) || bean.answer1.contains("src=iVB")) {
                            selectionView = View.inflate(getContext(), R.layout.selection_img_item_layout, null);
                            imageView = selectionView.findViewById(R.id.img);
                        } else {
                            selectionView = View.inflate(getContext(), R.layout.selection_item_layout, null);
                        }
                        TextView textQuestion = selectionView.findViewById(R.id.tv_question);
                        // Numbering is 1-based: position 0 is shown as "1、" followed by the
                        // question text.
                        textQuestion.setText((i + 1) + "、" + beans.get(i).question);
                        TextView textView = selectionView.findViewById(R.id.tv_answer1);
                        // Rows with flag true get the bg1 background, and all others get zlyellow.
                        if (bean.flag) {
                            selectionView.setBackgroundColor(getResources().getColor(R.color.bg1));
                        } else {
                            selectionView.setBackgroundColor(getResources().getColor(R.color.zlyellow));
                        }
                        // A corAns outside A–D matches no case, so the answer TextView keeps its
                        // layout default.
                        switch (bean.corAns) {
                            case "A":
                                // For an inline option such as "A、src=<data>", split("、src=")[1]
                                // is the text after the marker. That text is decoded into the
                                // image, and the TextView shows just the letter.
                                if (imageView != null && bean.answer1.contains("src=iVB")) {
                                    imageView.setImageBitmap(QuizUtils.decodeBitmap(bean.answer1.split("、src=")[1]));
                                    textView.setText("A");
                                } else {
                                    // This is the same condition that chose the image layout in
                                    // the first place, so imageView is non-null whenever this
                                    // branch decodes an image.
                                    if (!TextUtils.isEmpty(bean.img) && bean.img.contains(".jpg")) {
                                        // split takes a regex, and for "q.jpg=<data>" it returns
                                        // ["q", "<data>"]. Element [1], the Base64 text after
                                        // ".jpg=", is what gets decoded.
                                        imageView.setImageBitmap(QuizUtils.decodeBitmap(bean.img.split(".jpg=")[1]));
                                    }
                                    textView.setText(bean.answer1);
                                }
                                break;
                            case "B":
                                if (imageView != null && bean.answer2.contains("src=iVB")) {
                                    imageView.setImageBitmap(QuizUtils.decodeBitmap(bean.answer2.split("、src=")[1]));
                                    textView.setText("B");
                                } else {
                                    if (!TextUtils.isEmpty(bean.img) && bean.img.contains(".jpg")) {
                                        imageView.setImageBitmap(QuizUtils.decodeBitmap(bean.img.split(".jpg=")[1]));
                                    }
                                    textView.setText(bean.answer2);
                                }
                                break;
                            case "C":
                                if (imageView != null && bean.answer3.contains("src=iVB")) {
                                    imageView.setImageBitmap(QuizUtils.decodeBitmap(bean.answer3.split("、src=")[1]));
                                    textView.setText("C");
                                } else {
                                    if (!TextUtils.isEmpty(bean.img) && bean.img.contains(".jpg")) {
                                        imageView.setImageBitmap(QuizUtils.decodeBitmap(bean.img.split(".jpg=")[1]));
                                    }
                                    textView.setText(bean.answer3);
                                }
                                break;
                            case "D":
                                if (imageView != null && bean.answer4.contains("src=iVB")) {
                                    imageView.setImageBitmap(QuizUtils.decodeBitmap(bean.answer4.split("、src=")[1]));
                                    textView.setText("D");
                                } else {
                                    if (!TextUtils.isEmpty(bean.img) && bean.img.contains(".jpg")) {
                                        imageView.setImageBitmap(QuizUtils.decodeBitmap(bean.img.split(".jpg=")[1]));
                                    }
                                    textView.setText(bean.answer4);
                                }
                                break;
                        }
                        return selectionView;
                    }

                    // Only forwards to BaseAdapter. The list redraws from beans as it stands when
                    // this is called.
                    @Override
                    public void notifyDataSetChanged() {
                        super.notifyDataSetChanged();
                    }
                };
                break;
            // 判断题
            case 1:
                // True/false rows: the numbered question, with corAns shown as the answer.
                adapter = new BaseAdapter() {
                    // A field that every getView call overwrites. Each call returns the view it
                    // just inflated, so an earlier row's view is never shared.
                    public View judgeView;

                    @Override
                    public int getCount() {
                        return beans.size();
                    }

                    @Override
                    public Object getItem(int i) {
                        // Rows do not expose an item object here, unlike the other two adapters.
                        return null;
                    }

                    @Override
                    public long getItemId(int i) {
                        return i;
                    }

                    @Override
                    public View getView(int i, View convertView, ViewGroup viewGroup) {
                        Bean bean = beans.get(i);
                        // The plain layout is used when img is empty. Otherwise the image layout
                        // shows the picture decoded from the text after ".jpg=".
                        if (TextUtils.isEmpty(bean.img)) {
                            judgeView = View.inflate(getContext(), R.layout.judge_item_layout, null);
                        } else {
                            judgeView = View.inflate(getContext(), R.layout.judge_img_item_layout, null);
                            ImageView imageView = judgeView.findViewById(R.id.ques_img);
                            imageView.setImageBitmap(QuizUtils.decodeBitmap(bean.img.split(".jpg=")[1]));
                        }

                        TextView question = judgeView.findViewById(R.id.judge_item_qus);
                        TextView answer = judgeView.findViewById(R.id.judge_item_ans);
                        if (bean.flag) {
                            judgeView.setBackgroundColor(getResources().getColor(R.color.bg1));
                        } else {
                            judgeView.setBackgroundColor(getResources().getColor(R.color.zlyellow));
                        }
                        question.setText(i + 1 + "、" + bean.question);
                        // The answer text is corAns itself. A value equal to "✔" is shown green,
                        // and any other value is shown in colorAccent.
                        answer.setText(bean.corAns);
                        if ("✔".equals(bean.corAns)) {
                            answer.setTextColor(getResources().getColor(R.color.green));
                        } else {
                            answer.setTextColor(getResources().getColor(R.color.colorAccent));
                        }
                        return judgeView;
                    }
                };
                break;
            // 多选题
            case 2:
                // Multi-answer rows: corAns lists the correct letters separated by "、". Each
                // letter is replaced by the text of its option.
                adapter = new BaseAdapter() {

                    @Override
                    public int getCount() {
                        return beans.size();
                    }

                    @Override
                    public Object getItem(int i) {
                        // Returns the position itself (boxed), not the Bean.
                        return i;
                    }

                    @Override
                    public long getItemId(int i) {
                        return i;
                    }

                    @Override
                    public View getView(int i, View convertView, ViewGroup parent) {
                        Bean bean = beans.get(i);
                        View selectionView = null;
                        // For example, "A、C" gives ["A", "C"]. tv_answer1 then shows answer1 and
                        // tv_answer2 shows answer3.
                        String[] corAns = bean.corAns.split("、");
                        // The number of correct letters picks the layout: 2 uses item_judge, 3
                        // uses item_selection and 4 uses item_selection2. Each layout has that
                        // many answer slots.
                        switch (corAns.length) {
                            case 2:
                                selectionView = View.inflate(getContext(), R.layout.item_judge, null);
                                TextView answer1 = selectionView.findViewById(R.id.tv_answer1);
                                TextView answer2 = selectionView.findViewById(R.id.tv_answer2);
                                // Maps one letter to its option text: A to answer1, B to answer2,
                                // C to answer3 and D to answer4. The same mapping repeats for
                                // every slot.
                                switch (corAns[0]) {
                                    case "A":
                                        answer1.setText(bean.answer1);
                                        break;
                                    case "B":
                                        answer1.setText(bean.answer2);
                                        break;
                                    case "C":
                                        answer1.setText(bean.answer3);
                                        break;
                                    case "D":
                                        answer1.setText(bean.answer4);
                                        break;
                                }
                                switch (corAns[1]) {
                                    case "A":
                                        answer2.setText(bean.answer1);
                                        break;
                                    case "B":
                                        answer2.setText(bean.answer2);
                                        break;
                                    case "C":
                                        answer2.setText(bean.answer3);
                                        break;
                                    case "D":
                                        answer2.setText(bean.answer4);
                                        break;
                                }
                                break;
                            case 3:
                                // Three letters fill tv_answer1 to tv_answer3 in order, using the
                                // same letter-to-option mapping.
                                selectionView = View.inflate(getContext(), R.layout.item_selection, null);
                                TextView answer1s = selectionView.findViewById(R.id.tv_answer1);
                                TextView answer2s = selectionView.findViewById(R.id.tv_answer2);
                                TextView answer3s = selectionView.findViewById(R.id.tv_answer3);
                                switch (corAns[0]) {
                                    case "A":
                                        answer1s.setText(bean.answer1);
                                        break;
                                    case "B":
                                        answer1s.setText(bean.answer2);
                                        break;
                                    case "C":
                                        answer1s.setText(bean.answer3);
                                        break;
                                    case "D":
                                        answer1s.setText(bean.answer4);
                                        break;
                                }
                                switch (corAns[1]) {
                                    case "A":
                                        answer2s.setText(bean.answer1);
                                        break;
                                    case "B":
                                        answer2s.setText(bean.answer2);
                                        break;
                                    case "C":
                                        answer2s.setText(bean.answer3);
                                        break;
                                    case "D":
                                        answer2s.setText(bean.answer4);
                                        break;
                                }
                                switch (corAns[2]) {
                                    case "A":
                                        answer3s.setText(bean.answer1);
                                        break;
                                    case "B":
                                        answer3s.setText(bean.answer2);
                                        break;
                                    case "C":
                                        answer3s.setText(bean.answer3);
                                        break;
                                    case "D":
                                        answer3s.setText(bean.answer4);
                                        break;
                                }
                                break;
                            case 4:
                                // The four letters fill tv_answer1 to tv_answer4 in order.
                                selectionView = View.inflate(getContext(), R.layout.item_selection2, null);
                                TextView answer4ss = selectionView.findViewById(R.id.tv_answer4);
                                TextView answer3ss = selectionView.findViewById(R.id.tv_answer3);
                                TextView answer1ss = selectionView.findViewById(R.id.tv_answer1);
                                TextView answer2ss = selectionView.findViewById(R.id.tv_answer2);
                                switch (corAns[0]) {
                                    case "A":
                                        answer1ss.setText(bean.answer1);
                                        break;
                                    case "B":
                                        answer1ss.setText(bean.answer2);
                                        break;
                                    case "C":
                                        answer1ss.setText(bean.answer3);
                                        break;
                                    case "D":
                                        answer1ss.setText(bean.answer4);
                                        break;
                                }
                                switch (corAns[1]) {
                                    case "A":
                                        answer2ss.setText(bean.answer1);
                                        break;
                                    case "B":
                                        answer2ss.setText(bean.answer2);
                                        break;
                                    case "C":
                                        answer2ss.setText(bean.answer3);
                                        break;
                                    case "D":
                                        answer2ss.setText(bean.answer4);
                                        break;
                                }
                                switch (corAns[2]) {
                                    case "A":
                                        answer3ss.setText(bean.answer1);
                                        break;
                                    case "B":
                                        answer3ss.setText(bean.answer2);
                                        break;
                                    case "C":
                                        answer3ss.setText(bean.answer3);
                                        break;
                                    case "D":
                                        answer3ss.setText(bean.answer4);
                                        break;
                                }
                                switch (corAns[3]) {
                                    case "A":
                                        answer4ss.setText(bean.answer1);
                                        break;
                                    case "B":
                                        answer4ss.setText(bean.answer2);
                                        break;
                                    case "C":
                                        answer4ss.setText(bean.answer3);
                                        break;
                                    case "D":
                                        answer4ss.setText(bean.answer4);
                                        break;
                                }
                                break;
                        }
                        // All three layouts share these two ids, so these lines run for every
                        // answer count.
                        TextView index = selectionView.findViewById(R.id.tv_question_index);
                        TextView question = selectionView.findViewById(R.id.tv_question);
                        // The index is 1-based: position 4 is shown as "第5题".
                        index.setText("第" + (i + 1) + "题");
                        question.setText(bean.question);
                        // Flagged rows get colorAccent when type is 3 and bg1 otherwise. Unflagged
                        // rows always get zlyellow.
                        if (bean.flag) {
                            if (bean.type == 3) {
                                selectionView.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                            } else {
                                selectionView.setBackgroundColor(getResources().getColor(R.color.bg1));
                            }
                        } else {
                            selectionView.setBackgroundColor(getResources().getColor(R.color.zlyellow));
                        }
                        return selectionView;
                    }

                    @Override
                    public void notifyDataSetChanged() {
                        super.notifyDataSetChanged();
                    }
                };
                break;
        }
        // Returned unattached. The framework adds this view to container.
        return rootView;
    }
}
