/*
 * Shows one question of a test paper, with its numbered text, a type label and its options, and
 * writes the user's choices back into the shared question objects. The question is looked up by
 * index in the static TestPaperActivity.questionlist. The index is carried in the fragment
 * arguments, so a fragment rebuilt by the framework finds it again. Types 2 and 9 make the option
 * list single-choice and type 3 makes it multiple-choice. On each tap the checked options' ids are
 * joined with commas and stored on the tapped option, and the question is marked answered or not.
 */
package com.zentaria.irecruit.videoplayer.frg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.videoplayer.adapter.OptionAdapter;
import com.zentaria.irecruit.videoplayer.aty.TestPaperActivity;
import com.zentaria.irecruit.videoplayer.bean.TestPageBean;
import com.zentaria.irecruit.videoplayer.view.NoScrollListview;
import com.leon.lfilepickerlibrary.utils.StringUtils;

import java.util.List;

/**
 * 试题的条目（题干和选项）
 */
@SuppressLint("ValidFragment")
public class QuestionItemFragment extends Fragment {
    /**
     * Taken from the static TestPaperActivity.questionlist when the fragment is constructed and
     * again when its view is created. That list must already hold an entry at position.
     */
    TestPageBean.ListBeanX question;
    private NoScrollListview optionListView;
    private OptionAdapter optionAdapter;
    LocalBroadcastManager broadcastManager;
    /**
     * Index of this question in TestPaperActivity.questionlist, restored from the arguments in
     * onCreateView.
     */
    int position;

    /**
     * The framework makes the fragment again with this one when the screen is made again; the
     * question index comes back with the arguments.
     */
    public QuestionItemFragment() {
    }

    /**
     * Keeps the question index in the arguments, so that the fragment made again finds it.
     */
    @SuppressLint("ValidFragment")
    public QuestionItemFragment(int position) {
        this.position = position;
        question = TestPaperActivity.questionlist.get(position);
        Bundle arguments = new Bundle();
        arguments.putInt("position", position);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read back from the arguments rather than the field, because a fragment rebuilt through
        // the no-argument constructor starts with 0 in the field.
        position = getArguments().getInt("position");
        question = TestPaperActivity.questionlist.get(position);
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        View view = inflater.inflate(R.layout.pager_item, container, false);
        optionListView = (NoScrollListview) view.findViewById(R.id.lv_options);
        TextView descriptionView = (TextView) view.findViewById(R.id.tv_description);
        //        获取试题
        final List<TestPageBean.ListBeanX.ListBean> options = question.getList();
        optionAdapter = new OptionAdapter(getActivity(), options, optionListView, position);
        optionListView.setAdapter(optionAdapter);
        //设置试题描述
        String s = "";
        // Type 9 is labelled 判断题, 2 is labelled 单选题 and 3 is labelled 多选题, and any other type gets
        // an empty label. Example: the first question, of type 2, reads "1.(单选题)" followed by its
        // content.
        if (question.getQstType() == 9)
            s = "判断题";
        else if (question.getQstType() == 2)
            s = "单选题";
        else if (question.getQstType() == 3)
            s = "多选题";
        descriptionView.setText((position + 1) + ".(" + s + ")" + question.getQstContent());

        //设置试题条目为多选模式或单选模式
        int qstType = question.getQstType();
        // A fresh buffer for each created view. The listeners below fill it on a tap and empty it
        // again before returning.
        selectedIds = new StringBuffer();
        // Types other than 2, 9 and 3 get no choice mode and no click listener, so their options
        // cannot be answered here.
        if (qstType == 2 || qstType == 9) {
            optionListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            optionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The paper loaded again (the screen made again) holds new questions: answers go to those.
                    question = TestPaperActivity.questionlist.get(QuestionItemFragment.this.position);
                    optionAdapter.notifyDataSetChanged();
                    String IDsstr = "";
                    // The ids come from the adapter, and each one is then used as an index into
                    // the question's option list. Example: checked ids 0 and 2, whose options have
                    // ids 11 and 13, build "11,13,".
                    long[] ids = optionListView.getCheckedItemIds();
                    for (int i = 0; i < ids.length; i++) {
                        long longvalue = ids[i];
                        selectedIds.append(question.getList().get((int) longvalue).getOptionId()).append(",");
                    }
                    // Drops the trailing comma. With nothing checked the buffer is empty and
                    // IDsstr stays empty, which marks the question as not answered.
                    if (selectedIds.toString().endsWith(",")) {
                        IDsstr = selectedIds.substring(0, selectedIds.length() - 1);
                    }
                    if (!StringUtils.isEmpty((CharSequence) IDsstr)) {
                        question.setSelect(true);
                        // The joined ids go onto the option of the tapped row, because the
                        // listener's position parameter shadows the field. They are not stored on
                        // the question itself.
                        question.getList().get(position).setOptionIds(IDsstr.toString());
                    } else {
                        question.setSelect(false);
                    }
                    // Emptied so the next tap builds its string from nothing.
                    selectedIds.setLength(0);
                }
            });
        } else if (qstType == 3) {
            optionListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            optionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The paper loaded again (the screen made again) holds new questions: answers go to those.
                    question = TestPaperActivity.questionlist.get(QuestionItemFragment.this.position);
                    optionAdapter.notifyDataSetChanged();
                    String IDsstr = "";
                    // In multiple mode a tap can also uncheck an option, so the string is rebuilt
                    // from every checked row on each tap instead of being appended to.
                    long[] ids = optionListView.getCheckedItemIds();
                    for (int i = 0; i < ids.length; i++) {
                        long longvalue = ids[i];
                        selectedIds.append(question.getList().get((int) longvalue).getOptionId()).append(",");
                    }
                    if (selectedIds.toString().endsWith(",")) {
                        IDsstr = selectedIds.substring(0, selectedIds.length() - 1);
                    }
                    if (!StringUtils.isEmpty((CharSequence) IDsstr)) {
                        question.setSelect(true);
                        question.getList().get(position).setOptionIds(IDsstr.toString());
                    } else {
                        question.setSelect(false);
                    }
                    selectedIds.setLength(0);
                }
            });
        }

        return view;
    }

    /**
     * Scratch buffer shared by both click listeners.
     */
    StringBuffer selectedIds;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
}
