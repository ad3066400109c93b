package com.zentaria.irecruit.aty;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.lib.ichat.bean.RobotGetAnswerBySolutionIdOrQuestion;
import com.zentaria.lib.ichat.net.ApiRequest;
import com.zentaria.lib.ichat.net.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Auto-answer page of customer service, opened from a question entry of link type "N": shows the question (extra
 * "content") and the answer that the robot Q&A service (as the service chat asks it) gives for the entry's question id
 * (extra "question_id") at the site (extra "site").
 */
public class AtyCustomerServiceAutoAnswer extends AtyBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_customer_service_auto_answer);
        ((TextView) findViewById(R.id.tv_question)).setText(getIntent().getStringExtra("content"));
        Map<String, String> map = new HashMap<>();
        map.put("op", "get_answer_by_solution_id");
        map.put("factory", getIntent().getStringExtra("site"));
        map.put("user_id", app.getUserId());
        map.put("solution_id", getIntent().getStringExtra("question_id"));
        map.put("ques_type", "common_question");
        ApiRequest.newBuilder()
                .params(map)
                .encrypted(false)
                .url(ApiUrls.host("http://203.0.113.10:9008/qa"))
                .success((StringCallback) result -> showAnswer(result))
                .build().get();
    }

    private void showAnswer(String result) {
        RobotGetAnswerBySolutionIdOrQuestion found = JSON.parseObject(JSON.parseObject(result).getString("data"), RobotGetAnswerBySolutionIdOrQuestion.class);
        ((TextView) findViewById(R.id.tv_answer)).setText(found != null && found.getAnswer() != null
                ? Html.fromHtml(found.getAnswer().getAnswer()) : "暂无答案");
    }
}
