/*
 * Loads a timed survey for the current user, shows its questions one at a time, collects the
 * chosen options and posts them back to the server. onCreate reads the intent extras, then
 * initData fetches the questions into listAnswer and starts an AnswerCountDownTimer of resLen
 * minutes. The back and next buttons move the index flag, and startQuestion copies that question's
 * options into the list the adapter shows. Option clicks change flagClick directly on the beans in
 * listAnswer. Submission happens either from the next button on the last question (type "0") or
 * when the timer ends (type "1"); both go through submitQuestion to submitData.
 */
package com.zentaria.irecruit.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.AtyResearch;
import com.zentaria.irecruit.bean.AtyResearchAnswer;
import com.zentaria.irecruit.bean.AtyResearchAnswerList;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 答题Activity
 */
public class AtyInductionResearchAnswer extends AtyBase implements View.OnClickListener {
    /**
     * Used as the Volley request tag, so that removeActivityAndCancel can cancel this screen's
     * pending requests by tag.
     */
    private static final String TAG = "AtyInductionResearchAnswer";
    /**
     * Reassigned by both initData and submitData; each response callback dismisses whichever
     * dialog is current at that moment.
     */
    private ProgressDialog progressDialog;
    
    private TextView title,tv_title,tv_times,tv_count;          //标题
    private Button btn_back;				//后退
    private Button btn_left;                //左边按钮
    private Button btn_right;               //右边按钮
    private ListView listview_answer;
    
    /**
     * Questions returned by the server. Option selections are stored on these beans in place, so
     * this list, not the adapter list, is what gets submitted.
     */
    private List<AtyResearchAnswer> listAnswer = new ArrayList<AtyResearchAnswer>();    
    /**
     * The same instance is handed to the adapter, so startQuestion clears and refills it rather
     * than replacing it.
     */
    private List<AtyResearchAnswerList> list =new ArrayList<AtyResearchAnswerList>();   // 信息列表
    private AnswerOptionAdapter adapter = null;
     
    private int flag = 0;                   //当前题目索引
    /**
     * Size minus one, e.g. 10 questions give total 9 and the counter shows "1/10" to "10/10". It
     * stays 0 until data loads.
     */
    private int total=0;                    //最后一题的索引
    /**
     * Converted to milliseconds for the timer, e.g. 30 becomes 30*60*1000 = 1,800,000 ms.
     */
    private int resLen = 0;                 //累计答题时间,单位分钟
    private boolean answerOk = false;                		//题目初始化标识：true：正确；false：空
    private AnswerCountDownTimer connectTimeEnd = null;		//答题总时间计时器
    
    private String questionResult = "";         //答题结果，格式 题目Id:选项Id;题目Id:选项Id
    private String empName = "";                //员工姓名
    private String surveyId = "";               //问卷Id
    private String showTitle = "";              //是否显示题目
    /**
     * Shadowed by the parameter of submitQuestion; submitData reads this field, so callers set it
     * before submitting.
     */
    private String submitType= "0";            //0:点击完成提交答案；1：总时间倒计时结束自动交卷
    
    
    // 答题计时器
    class AnswerCountDownTimer extends CountDownTimer {  
        public AnswerCountDownTimer(long millisInFuture, long countDownInterval) {  
            super(millisInFuture, countDownInterval);  
        }        
        @Override  
        public void onFinish() {  	
        	// Time-out submission uses type "1", which makes unanswered questions fall back to
        	// their default options.
        	submitType= "1";          
            submitQuestion(submitType);
        }  
        @Override  
        public void onTick(long millisUntilFinished) {  
        	// Splits the remaining time into minutes and seconds with zero padding, e.g. 125,000
        	// ms gives 125 s, a=2, b=5, shown as "02:05".
        	long ltimes = millisUntilFinished/1000;
        	int a = (int)(ltimes/60);
        	int b = (int)(ltimes%60);
        	String sMinute = "";
        	String sSecond = "";
        	if(a < 10 && a>0) 
        		sMinute = "0"+Integer.toString(a);
        	else if (a==0)
        		sMinute = "00";
        	else if(a>= 10)
        		sMinute = Integer.toString(a);
        	if (b==0)
        		sSecond = "00";
        	else if (b>0 && b<10)
        		sSecond = "0"+Integer.toString(b);
        	else if (b>=10)
        		sSecond = Integer.toString(b);
        	
        	String time = sMinute+":"+sSecond;
            tv_times.setText(time);
        } 
    } 
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_induction_research_answer);		
		// Integer.parseInt throws if the "TEMES" extra is absent or not a whole number.
		resLen = Integer.parseInt(this.getIntent().getStringExtra("TEMES"));
		empName = this.getIntent().getStringExtra("EMPNAME");
		surveyId = this.getIntent().getStringExtra("ID");
		showTitle = this.getIntent().getStringExtra("SHOWTITLE");		
		// FLAG_SECURE also blocks screenshots and keeps the window content off non-secure
		// displays.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE); // 防录频
		initView();
		initData();
	}
	
	/**
	 * 初始化视图
	 */
	private void initView() {
		title = (TextView) findViewById(R.id.title);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_times = (TextView) findViewById(R.id.tv_times);
		tv_count = (TextView) findViewById(R.id.tv_count);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		listview_answer = (ListView) this.findViewById(R.id.listview_answer);
		
		title.setText("员工问卷测评");
		btn_back.setOnClickListener(this);
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
	}
	
	/**
	 * 初始化题目及选项
	 */
	private void startQuestion(int flag) {		
		// Before the questions load this does nothing, which keeps button presses from indexing an
		// empty listAnswer.
		if (answerOk){
			list.clear();
		    // The option beans are shared with listAnswer, so selections made through the adapter
		    // persist when the user navigates away and back.
		    list.addAll(listAnswer.get(flag).getList());
		    
		    tv_title.setText(listAnswer.get(flag).getQuestion());
		    // Only the value "1" shows the question text; any other value hides it and leaves only
		    // the options.
		    if(showTitle.equals("1")) //显示题目
		    	tv_title.setVisibility(View.VISIBLE);
		    else 
		    	tv_title.setVisibility(View.GONE);
		    
			// The adapter is created on the first question; later calls only refresh it because
			// the backing list keeps its identity.
			if(adapter == null){
				adapter = new AnswerOptionAdapter(this, list);
				listview_answer.setAdapter(adapter);
			}else
		        adapter.notifyDataSetChanged();
		}		
	}
	
	/**
	 * 初始化Data
	 */
	private void initData() {
		progressDialog = new ProgressDialog(this,
				ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage("加载信息……");
		progressDialog.show();
		
		JSONObject param = new JSONObject();
		JSONObject param_final = new JSONObject();
		try {
			param.put("Func", "Survey-GetSurveyDetail");
			param.put("EmpNo", App.getInstance().getUserId());
			param.put("SurveyId", surveyId);
			param_final = AppUtils.encryptJson(param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest json = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, param_final,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
					    parseDetail(response);
					}
					public void parseDetail(JSONObject response) {
						progressDialog.dismiss();
						
						AtyResearch rcd = ResponseParser.parseResponse(response).toAtyResearchAnswers();
						if(rcd != null) {  
							if(rcd.getIsOk().equals("1")){ //成功														
						       // An empty question list leaves answerOk false and starts no timer,
						       // so the screen stays without questions and shows no message.
						       if(rcd.getListAnswer() != null && rcd.getListAnswer().size() > 0){
						    	   answerOk = true;             //答案加载正确标识
						    	   listAnswer = rcd.getListAnswer();
						    	   total= rcd.getListAnswer().size()-1;
						    	    
						    	   tv_count.setText(Integer.toString(flag+1)+"/"+Integer.toString(total+1));
						    	   
						    	   startQuestion(flag);						    	   
						    	   //加载答题倒计时计时器,
								   connectTimeEnd = new AnswerCountDownTimer(resLen*60*1000,1000);
								   connectTimeEnd.start();
						       } //有答案信息
							}else if(rcd.getIsOk().equals("0")){ //失败    								
							    ToastUtils.showToast(AtyInductionResearchAnswer.this, rcd.getMsg()); 								
							}														
					
						}					
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();
						ErrorHandler.handleError(error, AtyInductionResearchAnswer.this);
					}
				});
		
		app.addRequest(json, TAG);
	}
	
	/**
	 * 提交答案
	 */
	private void submitQuestion(String submitType) {
		
		if(answerOk){
			// Reset on every call so a retried submission does not append to an earlier result.
			questionResult = "";
			for(int i=0;i<listAnswer.size();i++){
				boolean selected = false;   //本题是否已选择
				for(int j=0;j<listAnswer.get(i).getList().size();j++){									
					// Every selected option is appended, so a multi-choice question adds several
					// "questionId:optionId;" pairs.
					if(listAnswer.get(i).getList().get(j).getFlagClick().equals("1")){
						questionResult += listAnswer.get(i).getQuestionId()+":"
						 +listAnswer.get(i).getList().get(j).getOptionId()+";";
					   selected = true;
					}					
				}
				
				// A manual submission stops at the first unanswered question, clears the partial
				// result and shows a message; later questions are not checked.
				if(submitType.equals("0")){ //手动提交
					if(!selected){
						questionResult = "";
					    ToastUtils.showToast(AtyInductionResearchAnswer.this, "您还有题目未选择!");
					    return;
					}
				}else{ //时间到自动交卷，未选择的题目取默认选项
					// On time-out, every option of an unanswered question whose isDefault is "1"
					// is appended; if none is marked, that question is left out of the result.
					if(!selected){
						for(int k=0;k<listAnswer.get(i).getList().size();k++){
							if(listAnswer.get(i).getList().get(k).getIsDefault().equals("1")){
								  questionResult += listAnswer.get(i).getQuestionId()+":"
								   +listAnswer.get(i).getList().get(k).getOptionId()+";";
								
							}
						}
					}
				}								
			}
			
			// Removes the trailing separator, e.g. "12:3;13:5;" becomes "12:3;13:5".
			if(!questionResult.equals("")){
				questionResult = questionResult.substring(0, questionResult.length()-1);
			}
			
			submitData();
		}
		
	}
	
	 /**
	 * 提交答案信息
	 */
	private void submitData() {
		progressDialog = new ProgressDialog(this,
				ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage("提交信息……");
		progressDialog.show();
		
		JSONObject param = new JSONObject();
		JSONObject param_final = new JSONObject();
		try {
			param.put("Func", "Survey-SaveResultInfo");
			param.put("EmpNo", App.getInstance().getUserId());
			param.put("EmpName", empName);
			param.put("SurveyId", surveyId);
			param.put("Score", questionResult);
			// Sends the submitType field, which the timer or the finish button set before calling
			// submitQuestion.
			param.put("SubmitType", submitType);
			param_final = AppUtils.encryptJson(param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest json = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, param_final,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
					    parseResult(response);
					}
					public void parseResult(JSONObject response) {
						progressDialog.dismiss();
						
						AtyResearch rcd = ResponseParser.parseResponse(response).toAtyResearchAnswers();
						if(rcd != null) {  
							if(rcd.getIsOk().equals("1")){ //成功					
								
								 // After a successful save the finish screen opens, and
								 // onBackPressed then closes this screen, stops the timer and
								 // cancels requests.
								 startActivity(new Intent(AtyInductionResearchAnswer.this,
										    AtyInductionResearchOver.class));																								
								 AtyInductionResearchAnswer.this.onBackPressed() ;														
					
							}else if(rcd.getIsOk().equals("0")){ //失败    								
								ToastUtils.showToast(AtyInductionResearchAnswer.this, rcd.getMsg()); 								
							}														
					
						}					
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();
						ErrorHandler.handleError(error, AtyInductionResearchAnswer.this);
					}
				});
		
		app.addRequest(json, TAG);
	}
		
	//后退键
	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity before the timer and the requests tagged with
		// TAG are cancelled.
		super.onBackPressed();
		
		if(connectTimeEnd!=null){
		   connectTimeEnd.cancel();   // 计时停止
	    }
		
		app.removeActivityAndCancel(this, TAG);
	}
	
	@Override
	protected void onDestroy() {
		// 页面销毁时停止计时，避免销毁后自动交卷
		if(connectTimeEnd!=null){
		   connectTimeEnd.cancel();
	    }
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_back: //后退按钮
			onBackPressed();
			break;
		    
		case R.id.btn_left:
			// Going back from any question leaves the user short of the last one, so the next
			// button's label is restored.
			if(flag > 0){
				flag--;
				
				startQuestion(flag);
				
				btn_right.setText("下一题");    
				
				tv_count.setText(Integer.toString(flag+1)+"/"+Integer.toString(total+1));
			}else
				ToastUtils.showToast(AtyInductionResearchAnswer.this, "已经是第一题了!");
			break;
			
		case R.id.btn_right:
			// Reaching the last question changes the label to the finish text; pressing it again
			// there submits instead of advancing.
			if(flag < total){
				flag++;
				
				if(flag == total)
					btn_right.setText("完    成");
				//初始化数据
				startQuestion(flag);
				
				tv_count.setText(Integer.toString(flag+1)+"/"+Integer.toString(total+1));
			}else if(flag == total){   //完成
			    submitType= "0";
				submitQuestion(submitType); //手动提交
			}
			
			break;
		}
	}
	
	/**
	 * 选项列表适配器
	 */
	protected class AnswerOptionAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;
		private List<AtyResearchAnswerList> items;	
		
		public AnswerOptionAdapter(Context context, List<AtyResearchAnswerList> items) {
			this.context = context;
			this.items = items;
			inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return items.size();
		}
		
		@Override
		public Object getItem(int position) {
			return items.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv_name = null;
			
			// Reuses recycled rows through OptionViewHolder so findViewById runs only when a row
			// is first inflated.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_induction_research_answer_item, null);				
				tv_name = (TextView) convertView.findViewById(R.id.tv_option_name);				
				convertView.setTag(new OptionViewHolder(tv_name));
			} else {
				OptionViewHolder holder = (OptionViewHolder)convertView.getTag();
				tv_name = holder.optionNameView;
			}
			
			final AtyResearchAnswerList item = items.get(position);
			tv_name.setText(item.getOptionOrder() + " 、 " + item.getOptionName());
			
			// Only "0" counts as unselected and is shown white; any other value is shown gray.
			if(item.getFlagClick().equals("0"))
				tv_name.setBackgroundResource(R.color.white);
			else 
				tv_name.setBackgroundResource(R.color.theme_gray);
			
			// A new listener is set on each bind so that it captures the position currently shown
			// by a recycled row.
			tv_name.setOnClickListener(new OptionClickListener(tv_name,position));
			
			return convertView;
		}
		
		/**
		 * 缓存选项控件
		 */
		class OptionViewHolder { 
			TextView optionNameView = null;    
			public OptionViewHolder(TextView tv_name) {
				optionNameView = tv_name;			
			}
		}
		
		/**
		 * 选项点击
		 */
		private class OptionClickListener implements View.OnClickListener {

			private TextView nameView; 
			private int position;  //点击的位置			
			
			public OptionClickListener(TextView tv_name, int position) {
				nameView = tv_name;
				this.position = position;
			}
			
			@Override
			public void onClick(View v) {				
				
				// Single choice toggles the clicked option, clears all the others and then
				// rebuilds the list so every row is repainted. Clicking the selected option again
				// leaves nothing selected. The click reads the current question index, which
				// matches because the adapter only shows that question's options.
				if(listAnswer.get(flag).getCheckType().equals("0")){ //单选
					for(int i=0; i<listAnswer.get(flag).getList().size();i++){
                        if(position == i){ 						    
						   if(listAnswer.get(flag).getList().get(i).getFlagClick().equals("0"))
							  listAnswer.get(flag).getList().get(i).setFlagClick("1");	
						   else
							  listAnswer.get(flag).getList().get(i).setFlagClick("0");			
					    }else{
					      listAnswer.get(flag).getList().get(i).setFlagClick("0");	
					    }
				    }
				    startQuestion(flag);
				}	
				else { //多选
					// Multi-choice toggles only the clicked option and repaints just its own row,
					// without refreshing the adapter.
					if(listAnswer.get(flag).getList().get(position).getFlagClick().equals("0")){
						listAnswer.get(flag).getList().get(position).setFlagClick("1");
						nameView.setBackgroundResource(R.color.theme_gray);
					}else{
						listAnswer.get(flag).getList().get(position).setFlagClick("0");
						nameView.setBackgroundResource(R.color.white);
					}
				}				
			}
		}
	}

	
	
}
