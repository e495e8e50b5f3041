/*
 * Renders a list of practice questions held by the owning PracticeActivity, picking one of seven
 * row layouts per question from its type, its image field and its answer fields. Before binding
 * any row, the activity's shared set of collected keys is filled once, and each question's
 * collection_flag is set from that set. The two true/false layouts (0 and 6) are bound here: their
 * backgrounds and result icon come from the activity's answers and answerResults, and they get new
 * click listeners. The choice layouts hand their binding to activity.bindItem with a mode number.
 * Every layout hides and releases its ad container on each bind.
 */
package com.alneren.tzzy;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.bumptech.glide.Glide;
import com.alneren.mytools.Bean;

import app.ads.AdLoader;
import app.base.QuizUtils;
import app.data.QuizDatabase;

import java.util.HashSet;

/**
 * Keeps no row data of its own; every count, item and answer is read from the activity, so changes
 * there show on the next getView.
 */
public final class PracticeAdapter extends BaseAdapter {

    /**
     * Owning activity, whose questions, answers, answerResults, collectedKeys and collectionLoaded
     * fields this adapter reads and, for the last two, writes.
     */
    public final PracticeActivity activity;

    public PracticeAdapter(final PracticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // Row count equals the question count, so getView and getItemViewType only receive indexes
        // from 0 to size minus 1 of the same list.
        return activity.questions.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the boxed position, not the Bean, so a caller needing the question must read
        // activity.questions itself.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PracticeActivity activity = this.activity;

        final int index = position;
        Bean bean = activity.questions.get(position);
        HashSet<String> collectedKeys = activity.collectedKeys;
        // The collected question keys are loaded only once; a failed query leaves the set empty
        if (!activity.collectionLoaded) {
            // The flag is raised before the query, so a query that throws is not retried on every
            // later row; the set simply stays empty.
            activity.collectionLoaded = true;
            // Clearing first means the set holds only the keys from this one load.
            collectedKeys.clear();
            try {
                // In mode 6 the keys come from a query by part and chapter; every other mode
                // queries by part.
                if (Myapp.appMode == 6) {
                    collectedKeys.addAll(QuizDatabase.loadKeysByChapter(activity.database, activity.table, activity.subPart, activity.chapter));
                } else {
                    collectedKeys.addAll(QuizDatabase.loadKeysByPart(activity.database, activity.table, activity.part));
                }
            } catch (Exception e) {
            }
        }
        // The flag is recomputed from the shared set on every bind, so the star follows the set,
        // not a value left on the bean earlier.
        bean.collection_flag = collectedKeys.contains(QuizDatabase.questionKey(bean));
        // The case numbers must match getItemViewType's return values. A recycled convertView
        // always comes from the same type, so each case's getTag cast finds the holder class that
        // case created.
        switch (getItemViewType(index)) {
            case 0: {
                final PracticeActivity.ResultHolder resultHolder;
                if (convertView == null) {
                    convertView = View.inflate(activity, R.layout.item_judge, null);
                    resultHolder = new PracticeActivity.ResultHolder();
                    resultHolder.questionIndexText = convertView.findViewById(R.id.tv_question_index);
                    resultHolder.questionText = convertView.findViewById(R.id.tv_question);
                    resultHolder.layout1 = convertView.findViewById(R.id.rl_answer1);
                    resultHolder.layout2 = convertView.findViewById(R.id.rl_answer2);
                    resultHolder.ripple1 = convertView.findViewById(R.id.rip1);
                    resultHolder.ripple2 = convertView.findViewById(R.id.rip2);
                    resultHolder.resultIcon = convertView.findViewById(R.id.iv_result);
                    resultHolder.collectIcon = convertView.findViewById(R.id.collection);
                    resultHolder.adContainer = convertView.findViewById(R.id.feed_ad);
                    convertView.setTag(resultHolder);
                } else {
                    resultHolder = (PracticeActivity.ResultHolder) convertView.getTag();
                }
                // This reads the same bean as the bean local, since both come from questions at
                // this position.
                if (activity.questions.get(index).collection_flag) {
                    resultHolder.collectIcon.setImageResource(R.drawable.star_select);
                } else {
                    resultHolder.collectIcon.setImageResource(R.drawable.star_unselect);
                }
                resultHolder.collectIcon.setVisibility(View.VISIBLE);
                // A new listener is attached on every bind, so a recycled view toggles the
                // question it shows now, not the one it was first built for.
                resultHolder.collectIcon.setOnClickListener(new CollectToggleListenerB(this, bean));

                // The label uses a 1-based number: position 0 shows question 1.
                resultHolder.questionIndexText.setText("第" + (index + 1) + "题");
                resultHolder.questionText.setText(bean.question);
                // answers maps a position to the chosen symbol, and a missing key means
                // unanswered; layout1 is the tick option and layout2 the cross. Example: corAns
                // "✘" with answer "✔" gives layout1 the wrong background and layout2 the normal
                // one. A stored value other than the two symbols changes neither background.
                if (activity.answers.containsKey(index)) {
                    if (bean.corAns.equals(activity.answers.get(index))) {
                        switch (activity.answers.get(index)) {
                            case "✔":
                                resultHolder.layout1.setBackgroundResource(R.drawable.bg_answerright);
                                resultHolder.layout2.setBackgroundResource(R.drawable.bg_answernormal);
                                break;
                            case "✘":
                                resultHolder.layout1.setBackgroundResource(R.drawable.bg_answernormal);
                                resultHolder.layout2.setBackgroundResource(R.drawable.bg_answerright);
                                break;
                        }
                    } else {
                        switch (activity.answers.get(index)) {
                            case "✔":
                                resultHolder.layout1.setBackgroundResource(R.drawable.bg_answerwrong);
                                resultHolder.layout2.setBackgroundResource(R.drawable.bg_answernormal);
                                break;
                            case "✘":
                                resultHolder.layout1.setBackgroundResource(R.drawable.bg_answernormal);
                                resultHolder.layout2.setBackgroundResource(R.drawable.bg_answerwrong);
                                break;
                        }
                    }
                    // An entry of 0 shows the right icon and any other value the wrong icon;
                    // answerResults needs an entry for every answered index or the unboxing
                    // comparison throws.
                    if (activity.answerResults.get(index) == PracticeActivity.RESULT_RIGHT) {
                        resultHolder.resultIcon.setImageResource(R.drawable.icon_gameright);
                    } else {
                        resultHolder.resultIcon.setImageResource(R.drawable.icon_gamewrong);
                    }
                    resultHolder.resultIcon.setVisibility(View.VISIBLE);
                } else {
                    // Both backgrounds are reset on an unanswered row because a recycled view may
                    // still show another row's answer. INVISIBLE keeps the icon's space in the
                    // layout.
                    resultHolder.layout1.setBackgroundResource(R.drawable.bg_answernormal);
                    resultHolder.layout2.setBackgroundResource(R.drawable.bg_answernormal);
                    resultHolder.resultIcon.setVisibility(View.INVISIBLE);
                }
                // The tick and cross listeners receive the holder and index so they can restyle
                // this row after an answer is picked.
                resultHolder.ripple1.setOnClickListener(new AnswerTickListener(PracticeAdapter.this, bean, resultHolder, index));
                resultHolder.ripple2.setOnClickListener(new AnswerCrossListener(PracticeAdapter.this, bean, resultHolder, index));
                // The ad container is hidden on every bind, and its children are released before
                // removeAllViews so AdLoader still sees them while releasing. This keeps a
                // recycled row from showing another row's ad.
                if (resultHolder.adContainer != null) {
                    resultHolder.adContainer.setVisibility(View.GONE);
                    if (resultHolder.adContainer.getChildCount() > 0) {
                        AdLoader.releaseGroup(resultHolder.adContainer);
                        resultHolder.adContainer.removeAllViews();
                    }
                }
                break;
            }
            case 1: {
                PracticeActivity.ViewHolder holder;
                if (convertView == null) {
                    convertView = View.inflate(activity, R.layout.item_selection, null);
                    holder = new PracticeActivity.ViewHolder();
                    // The mode number given here and to bindItem are the same within each case:
                    // layouts 1 to 5 use modes 2 to 6.
                    PracticeActivity.bindViewHolder(2, holder, convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (PracticeActivity.ViewHolder) convertView.getTag();
                }
                // The recorded answer is passed as it is, which is null when the question is
                // unanswered.
                activity.bindItem(2, holder, index, bean, activity.answers.get(index));
                if (holder.adContainer != null) {
                    holder.adContainer.setVisibility(View.GONE);
                    // Unlike layout 0, release is called whether or not the container has
                    // children, and the views are not removed here.
                    AdLoader.releaseGroup(holder.adContainer);
                }
                break;
            }
            case 2: {
                PracticeActivity.ViewHolder holder;
                if (convertView == null) {
                    convertView = View.inflate(activity, R.layout.item_selection_3img, null);
                    // The holder class matches item_selection_3img, so the later casts to
                    // ThreeOptionImageHolder hold for every row of this type.
                    holder = new PracticeActivity.ThreeOptionImageHolder();
                    PracticeActivity.bindViewHolder(3, holder, convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (PracticeActivity.ViewHolder) convertView.getTag();
                }
                activity.bindItem(3, holder, index, bean, activity.answers.get(index));
                // Each option string carries image data after the first "、src=" separator, and
                // element 1 is that text. Each of answer1 to answer3 must contain the separator,
                // or the index throws.
                Glide.with(activity).load(QuizUtils.decodeBitmap(bean.answer1.split("、src=")[1])).into(((PracticeActivity.ThreeOptionImageHolder) holder).select1Image);
                Glide.with(activity).load(QuizUtils.decodeBitmap(bean.answer2.split("、src=")[1])).into(((PracticeActivity.ThreeOptionImageHolder) holder).select2Image);
                Glide.with(activity).load(QuizUtils.decodeBitmap(bean.answer3.split("、src=")[1])).into(((PracticeActivity.ThreeOptionImageHolder) holder).select3Image);
                if (holder.adContainer != null) {
                    holder.adContainer.setVisibility(View.GONE);
                    AdLoader.releaseGroup(holder.adContainer);
                }
                break;
            }
            case 3: {
                PracticeActivity.ViewHolder holder;
                if (convertView == null) {
                    convertView = View.inflate(activity, R.layout.item_selection_img, null);
                    // ImageOptionHolder belongs to item_selection_img; the cast below depends on
                    // this pairing.
                    holder = new PracticeActivity.ImageOptionHolder();
                    PracticeActivity.bindViewHolder(4, holder, convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (PracticeActivity.ViewHolder) convertView.getTag();
                }
                activity.bindItem(4, holder, index, bean, activity.answers.get(index));
                // Layout 3 is only chosen when img is non-empty, yet the image is still guarded
                // here, along with a missing questionImage view.
                if (!TextUtils.isEmpty(bean.img)) {
                    final ImageView questionImage = ((PracticeActivity.ImageOptionHolder) holder).questionImage;
                    if (questionImage != null) {
                        // The question image data follows the first ".jpg=" separator in img.
                        Glide.with(activity).load(QuizUtils.decodeBitmap(bean.img.split(".jpg=")[1])).into(questionImage);
                    }
                }
                if (holder.adContainer != null) {
                    holder.adContainer.setVisibility(View.GONE);
                    AdLoader.releaseGroup(holder.adContainer);
                }
                break;
            }
            case 4: {
                PracticeActivity.ViewHolder holder;
                if (convertView == null) {
                    convertView = View.inflate(activity, R.layout.item_selection2, null);
                    // Layout 4 is plain text with four options; FourOptionHolder goes with
                    // item_selection2.
                    holder = new PracticeActivity.FourOptionHolder();
                    PracticeActivity.bindViewHolder(5, holder, convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (PracticeActivity.ViewHolder) convertView.getTag();
                }
                activity.bindItem(5, holder, index, bean, activity.answers.get(index));
                if (holder.adContainer != null) {
                    holder.adContainer.setVisibility(View.GONE);
                    AdLoader.releaseGroup(holder.adContainer);
                }
                break;
            }
            case 5: {
                PracticeActivity.ViewHolder holder;
                if (convertView == null) {
                    convertView = View.inflate(activity, R.layout.item_selection2_img, null);
                    // Layout 5 has four options plus a question image; FourOptionImageHolder goes
                    // with item_selection2_img.
                    holder = new PracticeActivity.FourOptionImageHolder();
                    PracticeActivity.bindViewHolder(6, holder, convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (PracticeActivity.ViewHolder) convertView.getTag();
                }
                activity.bindItem(6, holder, index, bean, activity.answers.get(index));
                if (holder.adContainer != null) {
                    holder.adContainer.setVisibility(View.GONE);
                    AdLoader.releaseGroup(holder.adContainer);
                }
                break;
            }
            case 6: {
                // Layout 6 binds the same way as layout 0, plus a question image; it uses its own
                // holder and listener classes.
                final PracticeActivity.ImageResultHolder imageHolder;
                if (convertView == null) {
                    convertView = View.inflate(activity, R.layout.item_judge_img, null);
                    imageHolder = new PracticeActivity.ImageResultHolder();
                    imageHolder.questionIndexText = convertView.findViewById(R.id.tv_question_index);
                    imageHolder.questionText = convertView.findViewById(R.id.tv_question);
                    imageHolder.image = convertView.findViewById(R.id.question_img);
                    imageHolder.layout1 = convertView.findViewById(R.id.rl_answer1);
                    imageHolder.layout2 = convertView.findViewById(R.id.rl_answer2);
                    imageHolder.ripple1 = convertView.findViewById(R.id.rip1);
                    imageHolder.ripple2 = convertView.findViewById(R.id.rip2);
                    imageHolder.resultIcon = convertView.findViewById(R.id.iv_result);
                    imageHolder.collectIcon = convertView.findViewById(R.id.collection);
                    imageHolder.adContainer = convertView.findViewById(R.id.feed_ad);
                    convertView.setTag(imageHolder);
                } else {
                    imageHolder = (PracticeActivity.ImageResultHolder) convertView.getTag();
                }
                if (activity.questions.get(index).collection_flag) {
                    imageHolder.collectIcon.setImageResource(R.drawable.star_select);
                } else {
                    imageHolder.collectIcon.setImageResource(R.drawable.star_unselect);
                }
                imageHolder.collectIcon.setVisibility(View.VISIBLE);
                imageHolder.collectIcon.setOnClickListener(new CollectToggleListener(this, bean));

                imageHolder.questionIndexText.setText("第" + (index + 1) + "题");
                imageHolder.questionText.setText(bean.question);
                // img is not checked here because getItemViewType returns 6 only when img is
                // non-empty. It must still contain ".jpg=" or the index throws.
                Glide.with(activity).load(QuizUtils.decodeBitmap(bean.img.split(".jpg=")[1])).into(imageHolder.image);
                if (activity.answers.containsKey(index)) {
                    if (bean.corAns.equals(activity.answers.get(index))) {
                        switch (activity.answers.get(index)) {
                            case "✔":
                                imageHolder.layout1.setBackgroundResource(R.drawable.bg_answerright);
                                imageHolder.layout2.setBackgroundResource(R.drawable.bg_answernormal);
                                break;
                            case "✘":
                                imageHolder.layout1.setBackgroundResource(R.drawable.bg_answernormal);
                                imageHolder.layout2.setBackgroundResource(R.drawable.bg_answerright);
                                break;
                        }
                    } else {
                        switch (activity.answers.get(index)) {
                            case "✔":
                                imageHolder.layout1.setBackgroundResource(R.drawable.bg_answerwrong);
                                imageHolder.layout2.setBackgroundResource(R.drawable.bg_answernormal);
                                break;
                            case "✘":
                                imageHolder.layout1.setBackgroundResource(R.drawable.bg_answernormal);
                                imageHolder.layout2.setBackgroundResource(R.drawable.bg_answerwrong);
                                break;
                        }
                    }
                    // As in layout 0, an entry of 0 means right; any other value shows the wrong
                    // icon.
                    if (activity.answerResults.get(index) == PracticeActivity.RESULT_RIGHT) {
                        imageHolder.resultIcon.setImageResource(R.drawable.icon_gameright);
                    } else {
                        imageHolder.resultIcon.setImageResource(R.drawable.icon_gamewrong);
                    }
                    imageHolder.resultIcon.setVisibility(View.VISIBLE);
                } else {
                    imageHolder.layout1.setBackgroundResource(R.drawable.bg_answernormal);
                    imageHolder.layout2.setBackgroundResource(R.drawable.bg_answernormal);
                    imageHolder.resultIcon.setVisibility(View.INVISIBLE);
                }
                // These row listener variants take an ImageResultHolder, so they can restyle the
                // image layout's answer rows.
                imageHolder.ripple1.setOnClickListener(new AnswerTickRowListener(PracticeAdapter.this, bean, imageHolder, index));
                imageHolder.ripple2.setOnClickListener(new AnswerCrossRowListener(PracticeAdapter.this, bean, imageHolder, index));
                if (imageHolder.adContainer != null) {
                    imageHolder.adContainer.setVisibility(View.GONE);
                    AdLoader.releaseGroup(imageHolder.adContainer);
                }
                break;
            }
        }
        return convertView;
    }

    @Override
    public final int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns (0 to 6). A new layout
        // type needs this count raised, or the list view rejects the type index.
        return 7;
    }

    @Override
    public final int getItemViewType(int position) {
        // Decision table: question type 2 is true/false, giving 0 without an image and 6 with one.
        // Other types with answer4 give 4 or 5 by image. Without answer4 they give 1, 2 or 3.
        // Example: type 1, answer4 empty, img empty, plain answer1 gives 1.
        Bean item = this.activity.questions.get(position);
        switch (item.type) {
            case 2:
                return TextUtils.isEmpty(item.img) ? 0 : 6;
            default: {
                if (!TextUtils.isEmpty(item.answer4)) {
                    return TextUtils.isEmpty(item.img) ? 4 : 5;
                } else if (TextUtils.isEmpty(item.img)) {
                    // With no question image, image options are detected only from the marker in
                    // answer1; answer2 and answer3 are not inspected.
                    return item.answer1.contains("src=iVB") ? 2 : 1;
                } else {
                    return 3;
                }
            }
        }
    }
}
