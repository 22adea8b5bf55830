/*
 * Shows exam questions as rows with their id and topic, plus the options text only for choice
 * questions. Each row's answer field gets an AnswerWatcher, which writes typed text into the
 * public answers map keyed by adapter position. Binding a row refills its field from that map.
 * Rows are marked non-recyclable, so each field and its watcher stay with a single row.
 */
package com.app.guoxue.study.kaoshi.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;

import com.app.guoxue.study.kaoshi.model.AnswerEntity;
import com.app.guoxue.study.kaoshi.model.ExamInfo.QuestionItem;
import com.common.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torredor.gxjy.R;

public class KaoShiShiJuanListAdapter extends BaseQuickAdapter<QuestionItem, BaseViewHolder> {

    /**
     * Keyed by adapter position, not by question id. It holds one entry for each row whose field
     * has non-empty text and whose question has an id.
     */
    public SparseArray<AnswerEntity> answers = new SparseArray<>();
    private Activity activity;

    @Override
    protected void convert(BaseViewHolder helper, QuestionItem item) {
        bindItem(helper, item);
    }

    /**
     * Ties one answer field to its holder and question so that edits land under that row's key.
     */
    public class AnswerWatcher implements TextWatcher {

        public BaseViewHolder holder;
        private SparseArray<AnswerEntity> answerMap;
        private QuestionItem question;

        public AnswerWatcher(BaseViewHolder holder, QuestionItem question, SparseArray<AnswerEntity> answerMap) {
            this.holder = holder;
            this.answerMap = answerMap;
            this.question = question;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            currentAnswer = s.toString();

            // A missing question id skips the put. Clearing a field removes its earlier answer, so
            // the question counts as unanswered again.
            if (answerMap != null && question != null && !(TextUtils.isEmpty(question.id) || TextUtils.isEmpty(currentAnswer))) {
                AnswerEntity answerEntity = new AnswerEntity();
                answerEntity.setId(question.id);
                answerEntity.setAnswerContent(currentAnswer);
                // The position is read when the edit happens. For example, typing "B" in the third
                // row stores an entry under key 2 with id set to that question's id.
                answerMap.put(holder.getAdapterPosition(), answerEntity);
            } else if (answerMap != null && TextUtils.isEmpty(currentAnswer)) {
                answerMap.remove(holder.getAdapterPosition());
            }
        }
    }

    public KaoShiShiJuanListAdapter(Activity activity) {
        // The list starts with no data until setNewData is called with questions.
        super(R.layout.activity_kaoshi_shijuan_list_item, null);
        this.activity = activity;
    }

    protected void bindItem(BaseViewHolder helper, QuestionItem item) {
        if (item != null) {
            helper.setText(R.id.adapter_tv_order, StringUtils.nullToEmpty(item.id).trim());
            helper.setText(R.id.adapter_tv_title, StringUtils.nullToEmpty(item.topic).trim());

            // Any other type, including null, hides the options block.
            if ("选择题".equals(item.type)){
                helper.getView(R.id.ll_select).setVisibility(View.VISIBLE);
                helper.setText(R.id.adapter_tv_select,StringUtils.nullToEmpty(item.sel));

            }else{
                helper.getView(R.id.ll_select).setVisibility(View.GONE);

            }
            final EditText adapterEtDaan = helper.getView(R.id.adapter_et_daan);

            // The watcher is added before the setText below. Restoring a saved answer therefore
            // fires it, and the same answer is written back into the map.
            adapterEtDaan.addTextChangedListener(new AnswerWatcher(helper,item,answers));

            if (answers != null && answers.size()>0 && answers.get(helper.getAdapterPosition())!=null){
                adapterEtDaan.setText(answers.get(helper.getAdapterPosition()).getAnswerContent());
            }

            // Without this, a reused view would keep an earlier row's watcher, and typing would
            // overwrite that row's answer key.
            helper.setIsRecyclable(false); //不复用此条目的视图

            helper.setTag(R.id.lin_test, item);
        } }

    /**
     * Shared by every watcher in this adapter. It is written and read only inside
     * afterTextChanged, so it holds the text of the most recently edited field.
     */
    private String currentAnswer;
}
