/*
 * Collects a job applicant's name, ID number, sex, birthday, phone, expected start date and
 * distribution type for an order, and posts them as an enrollment request. On start it fetches the
 * factory and allowed date range for the order and job passed in the intent. When the intent's
 * NeedDevice extra is Y, it opens a bonded Bluetooth ID card reader through Shell. CardReadTask
 * then runs on a worker thread, writes the shared identity fields and posts codes to handler,
 * which fills the form on the main thread. A second reader path through CardReaderManager reports
 * to mReaderTaskListener. Each new ID number makes getType fetch the matching distribution types,
 * and submit sends the form plus card-only fields and clears it on success.
 */
package com.zentaria.irecruit.agent.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.agent.bean.DistributeType;
import com.zentaria.irecruit.agent.bean.DistributeTypeItem;
import com.zentaria.irecruit.agent.bean.FactoryAndDate;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.aty.AtyWebView;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.BluetoothDeviceFinder;
import com.zentaria.irecruit.utils.CardReaderManager;
import com.zentaria.irecruit.utils.CommonUtils;
import com.zentaria.irecruit.utils.DateUtil;
import com.zentaria.irecruit.utils.DevicePrefs;
import com.zentaria.irecruit.utils.IdCardData;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.BluetoothDialog;
import com.zentaria.irecruit.view.ConfirmCancelDialog;
import com.zentaria.irecruit.view.DatePickerDialogControllable;
import com.zentaria.irecruit.view.InternalRecommendBookDialog;
import com.zentaria.irecruit.view.LeaveChoiceDialogView;
import com.identity.globalEnum;
import com.identity.Shell;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the back, date, distribution-type and submit views,
 * and its own checked-change listener for the pledge checkbox; onClick dispatches by view id.
 */
public class AtyAgentHelpHeEnroll extends AtyBase implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private static final String TAG = AtyAgentHelpHeEnroll.class
			.getSimpleName();

	/**
	 * Both radio buttons are made unclickable in initView, so they only display the sex taken from
	 * the ID number or the card; the sex field holds the value actually submitted.
	 */
	private RadioButton radio_six_boy;
	private RadioButton radio_six_girl;
	private EditText ed_name;
	private EditText ed_card;
	private EditText ed_want_factory;
	private EditText ed_phone;
	private Button bt_help_he_enroll;
	private TextView pre_interview_date;
	private Button btn_back;
	private TextView tv_birthday;

	private Context context = this;
	private String orderId = "";
	private String jobId = "";
	/**
	 * Submitted as ApplySex; starts as 男 and changes only when an 18-character ID number is
	 * decoded on focus loss or when a card read result arrives.
	 */
	private String sex = "男";

	/**
	 * Raw date-range string from the server: the part before the last hyphen is the earliest start
	 * date, and selectDate reads the part after the first hyphen as the latest.
	 */
	private String exceptDate = "";
	private String factory = "";
	/**
	 * Filled by the factory-and-date response; the ed_card focus listener calls getType only once
	 * this is non-empty, and getType sends it as Factory.
	 */
	private String factoryId = "";
	private TextView title;
	private TextView tv_ds;
	private RelativeLayout rl_ds;

	/**
	 * Value of the chosen distribution type, sent as DistributeType by submit, while tv_ds shows
	 * its description; both are cleared whenever a new card number arrives and after a successful
	 * submit.
	 */
	private String tv_ds_str;
	/**
	 * Replaced by each successful getType response; rl_ds opens the choice dialog only when this
	 * holds at least one item.
	 */
	private List<DistributeTypeItem> listType = new ArrayList<DistributeTypeItem>();
	private CheckBox ck_book;
	/**
	 * Created anew for each submit and dismissed in both the success and the error listener of
	 * that request.
	 */
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_agent_help_he_enroll);
		// app is inherited from AtyBase; the three network methods queue their requests through
		// it, so it must be set before initData runs.
		app = App.getInstance();
		app.addActivity(this);
		initView();
		initData();
	}

	private void initView() {
		ed_name = (EditText) findViewById(R.id.ed_name);
		ed_card = (EditText) findViewById(R.id.ed_card);
		radio_six_boy = (RadioButton) findViewById(R.id.radio_six_boy);
		radio_six_girl = (RadioButton) findViewById(R.id.radio_six_girl);
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        ed_phone = (EditText) findViewById(R.id.ed_phone);
		bt_help_he_enroll = (Button) findViewById(R.id.bt_help_he_enroll);
		pre_interview_date = (TextView) findViewById(R.id.pre_interview_date);
		ed_want_factory = (EditText) findViewById(R.id.ed_want_factory);

		title = (TextView) findViewById(R.id.title);
		btn_back = (Button) findViewById(R.id.btn_back);

		tv_ds = (TextView) findViewById(R.id.tv_ds);
		rl_ds = (RelativeLayout) findViewById(R.id.rl_ds);

		ck_book = (CheckBox) findViewById(R.id.ck_book);
		// Checking the pledge box opens the pledge dialog, and onClick refuses to submit while it
		// is unchecked.
		ck_book.setOnCheckedChangeListener(this);
		rl_ds.setOnClickListener(this);
		bt_help_he_enroll.setOnClickListener(this);
		radio_six_boy.setClickable(false);
		radio_six_girl.setClickable(false);
		btn_back.setOnClickListener(this);
		pre_interview_date.setOnClickListener(this);
		title.setText("添加报名信息");

		// Decodes the ID number each time ed_card loses focus, after all spaces are removed. A
		// length other than 18 shows the format toast, clears the birthday and checks the male
		// radio. An 18-character value calls getType when the factory ID is known, then fills
		// birthday and sex from fixed character positions.
		ed_card.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					String str = ed_card.getText().toString().replaceAll(" ", "");
					if(str.length()!=18){
						ToastUtils.showToast(AtyAgentHelpHeEnroll.this, "身份证号码格式不正确");
						tv_birthday.setText("");
						radio_six_boy.setChecked(true);
					}else{
						if(!TextUtils.isEmpty(str)){
							if(!TextUtils.isEmpty(factoryId)){
								getType();		
							}
						}
						// Characters 7 to 10 give the year, 11 to 12 the month and 13 to 14 the
						// day, joined with slashes for tv_birthday and later sent as ApplyBirth.
						String year = str.substring(6, 10);
						String month = str.substring(10, 12);
						String date = str.substring(12, 14);
						tv_birthday.setText(year+"/"+month+"/"+date);
						// Character at index 16; an even digit means female. In
						// "123456199001021234" it is 3, so 男. A non-digit there is rejected
						// with the format toast.
						String sexStr  = str.substring(16).substring(0,1);
						if (!Character.isDigit(sexStr.charAt(0))) {
							ToastUtils.showToast(AtyAgentHelpHeEnroll.this, "身份证号码格式不正确");
							return;
						}
						// The digit check just above means sexStr is a single digit here, so
						// parseInt receives only 0 to 9.
						int sexInt = Integer.parseInt(sexStr);
						if(sexInt%2==0){
							radio_six_girl.setChecked(true);
							sex ="女";
						}else{
							radio_six_boy.setChecked(true);
							sex="男";
						}
					}
				}				
			}
		});

	}


	private void initData() {
 	    // Order and job IDs come from the launching intent; both go to the date request, and the
 	    // order ID also goes to submit.
 	    orderId = getIntent().getStringExtra("ORDER_ID");
		jobId = getIntent().getStringExtra("JOB_ID");
		isNeedDevice = getIntent().getStringExtra("NeedDevice");
		// The date request is only queued here, so its response can arrive after the card reader
		// has already filled the form.
		getAwardsAndDate(orderId, jobId);

		// With NeedDevice equal to Y the reader is started and the name and ID fields become
		// non-focusable, so only the card fills them; otherwise they are typed by hand and the
		// focus listener decodes the ID.
		if (TextUtils.equals(isNeedDevice, "Y")) {
			startShenSi();
			ed_name.setFocusable(false);
			ed_name.setFocusableInTouchMode(false);
			ed_card.setFocusable(false);
			ed_card.setFocusableInTouchMode(false);
			
		} else {
			ed_name.setFocusable(true);
			ed_name.setFocusableInTouchMode(true);
			ed_card.setFocusable(true);
			ed_card.setFocusableInTouchMode(true);
		}
	}

	// 选择蓝牙读卡设备
	private void checkBluetoothDevice() {
		// Scan results go to mBtDevFoundListener and CardReaderManager results go to
		// mReaderTaskListener, but the list shown below is built from already paired devices only.
		mBtDevFinder = BluetoothDeviceFinder.getInstance(AtyAgentHelpHeEnroll.this);
		mBtDevFinder.setOnDeviceFoundListener(mBtDevFoundListener);
		mBtDevFinder.startScan();
		mBtDevFinder.cancelScan();

		CardReaderManager.getInstance().setListener(mReaderTaskListener);

		Set<BluetoothDevice> pairedBTDevSet = mBtDevFinder.getPairedDevices();
		List<CommonResult> resultList = new ArrayList<CommonResult>();
		// Each entry is the device name and address separated by a newline. Devices without an
		// address are left out, and when none remain no dialog is shown.
		for (BluetoothDevice currentDevice : pairedBTDevSet) {
			String deviceMacAddress = currentDevice.getAddress();
			if (deviceMacAddress != null && !deviceMacAddress.isEmpty()) {
				CommonResult commonResult = new CommonResult();
				commonResult.setMsg(currentDevice.getName() + "\n"
						+ deviceMacAddress);
				resultList.add(commonResult);
			}
		}
		if (resultList.size() > 0) {
			BluetoothDialog dialog = new BluetoothDialog(
					AtyAgentHelpHeEnroll.this, resultList);
			dialog.setItemSelectListener(new BluetoothDialog.BluetoothSelectListener() {

				@Override
				public void onResultSelected(String result) {
					// A selection is accepted only when it splits into exactly two parts and the
					// second is six colon-separated hex pairs, so a device name that itself
					// contains a newline is rejected.
					String[] SplitTemp = result.split("\n");
					if ((SplitTemp.length == 2)
							&& (SplitTemp[1]
									.matches("^([0-9a-fA-F]{2})(([:][0-9a-fA-F]{2}){5})$"))) {
						mUserSelectedBTDevMac = SplitTemp[1];
						DevicePrefs.saveDeviceInfo(AtyAgentHelpHeEnroll.this,
								SplitTemp[0], mUserSelectedBTDevMac);
						String devInfo = SplitTemp[0] + "("
								+ mUserSelectedBTDevMac + ")";

						// Names containing iDR240 use the CardReaderManager path through
						// startJinglun. Any other device goes to startShenSi, which picks its own
						// device from the bonded list rather than the address chosen here.
						if (SplitTemp[0].contains("iDR240")) {
							startJinglun();
						} else {
							// 深思
							startShenSi();
						}

					} else {
						mBtDevFinder.cancelScan();
					}
				}
			});
			dialog.show();
		}
	}

	/**
	 * The bonded reader chosen by startShenSi; onDestroy releases the shell only when this is
	 * non-null.
	 */
	private BluetoothDevice mDevice = null;
	private Shell shell = null;
	/**
	 * Set only in onDestroy; CardReadTask checks it before each round and before posting code 6
	 * from its catch blocks.
	 */
	private boolean bStop = false;
	private boolean bInitial = false;
	private boolean bConnected = false;

	/**
	 * Written by CardReadTask on its worker thread or by mReaderTaskListener, read when handler
	 * processes code 0, and sent by submit. The nation, address, valid-date and issuing-office
	 * fields are set only by a card read and are cleared after a successful submit.
	 */
	private String identityName = "";
	private String identityCard = "";
	private String identitySex = "";
	private String identityBrithday = "";
	private String identityNation = "";
	private String identityCardAdress = "";
	private String identityValidDate = "";
	private String identityPsbName = "";

	private Calendar startCalendar;
	private int m_sec1;
	private int m_sec2;
	private int m_msec1;
	private int m_msec2;
	private String packageName;

	private static final int REQUEST_ENABLE_BT = 2;
	private BluetoothAdapter mAdapter;

	/**
	 * Created during activity construction on the main thread, so it handles messages there, where
	 * the views may be changed. Codes 0 to 6 follow the reader steps, 71 marks the start of a
	 * round, 87 and 88 show status toasts, 100 carries the photo bitmap, and 101 and 102 report
	 * photo errors.
	 */
	public Handler handler = new Handler() {
		private String strInfor;
		private Bitmap myBitmap;
		private int startSec;
		private int endSec;
		private int startMsec;
		private int endMsec;
		private Calendar currentTime;

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: /* Read card Ok window display information */
				strInfor = (String) msg.obj;
				// CardReadTask formats resultText before every code 0 it posts, so this return
				// only covers a code 0 sent with a null object.
				if (strInfor == null) {
					return;
				}
				currentTime = Calendar.getInstance();

				endSec = currentTime.get(Calendar.SECOND);
				endMsec = currentTime.get(Calendar.MILLISECOND);
				int spendTime = endSec - startSec;
				int spendTimeMSEC2 = endMsec - startMsec;
				// 填充内容
				if (!TextUtils.isEmpty(identityName)) {
					ed_name.setText(identityName);
				}
				// A new ID number drops the earlier distribution choice before getType fetches the
				// list for it. Unlike the focus listener, this path calls getType even while
				// factoryId is still empty.
				if (!TextUtils.isEmpty(identityCard)) {
					ed_card.setText(identityCard);
					tv_ds.setText("");
					tv_ds_str = "";
					getType();
				}

				// Any sex value other than exactly 男, including an empty one, selects female.
				if (TextUtils.equals(identitySex, "男")) {
					radio_six_boy.setChecked(true);
					sex = "男";
				} else {
					radio_six_girl.setChecked(true);
					sex = "女";
				}
				if (!TextUtils.isEmpty(identityBrithday)) {
					tv_birthday.setText(identityBrithday);
				}

				// The phone is cleared on every card read, so each new applicant needs a phone
				// entered before the submit checks pass.
				ed_phone.setText("");

				break;

			case 1: /* Find card Ok window display information */
				break;

			case 2: /* SelectCard Ok window display information */
				break;

			case 3: /* Read print Ok window displays the information */
				break;

			case 4: /* Find Card error window display information */
				break;

			case 5: /* SelectCard error window display information */
				ToastUtils.showToast(AtyAgentHelpHeEnroll.this,
						"SelectCard error");
				break;

			case 6: /* Read card error window display informaiton */
				ToastUtils
						.showToast(AtyAgentHelpHeEnroll.this, "ReadCard error");
				break;

			// CardReadTask posts this code at the top of every loop iteration; it records the
			// second and millisecond at which that round began.
			case 71:
				currentTime = Calendar.getInstance();
				startSec = currentTime.get(Calendar.SECOND);
				startMsec = currentTime.get(Calendar.MILLISECOND);
				break;

			case 87: /* Read card initialization */
				ToastUtils.showToast(AtyAgentHelpHeEnroll.this, "读卡初始化中，请稍候...");
				break;

			case 88: /* Device listening */
				ToastUtils.showToast(AtyAgentHelpHeEnroll.this, "机具信息监听中...");

				break;

			case 100: /* Picture data */
				myBitmap = (Bitmap) msg.obj;
				break;

			case 101:
				ToastUtils.showToast(AtyAgentHelpHeEnroll.this, "照片解码授权文件不正确");
				break;
			case 102:
				ToastUtils.showToast(AtyAgentHelpHeEnroll.this, "\"照片原始数据不正确\"");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Runs on a worker thread and must never touch views; it only writes the identity fields and
	 * posts message codes to handler. It waits 2000 ms before the first round and 50 ms between
	 * rounds, and loops until bStop is set. A failed step posts 4, 5 or 6 and the loop goes on.
	 * Any exception ends the thread after posting 6 unless bStop is set, and so does the branch
	 * at the final else,
	 * so reading resumes only after startShenSi runs again.
	 */
	private class CardReadTask implements Runnable {

		/**
		 * Replaced on each successful read by the array that GetCardInfoBytes returns.
		 */
		private byte cardData[] = new byte[256];
		private int nRet = 0;
		private String resultText;
		private Message message;

		private String pendingName = "";
		private String pendingAddress = "";

		private boolean success = false;

		public void run() {
			globalEnum enumStatus = globalEnum.GetIndentiyCardData_GetData_Failed;
			try {
				Thread.sleep(2000);
				globalEnum state = globalEnum.NONE;
				System.currentTimeMillis();
				while (!bStop) {
					/* Find card */
					resultText = null;

					message = handler.obtainMessage(71, resultText);
					handler.sendMessage(message);

					// Each round runs search, select and read in that order. A failing step posts
					// its own error code (4, 5 or 6) and skips straight to the 50 ms pause.
					success = shell.SearchCard();

					if (success == true) {
						resultText = null;
						message = handler.obtainMessage(1, resultText);
						handler.sendMessage(message);

						/* select card */
						success = shell.SelectCard();

						if (success == true) {
							resultText = null;
							message = handler.obtainMessage(2, resultText);
							handler.sendMessage(message);
							/* check fingerprint information */
							int nRet = shell.ReadCardWithFinger();
							if (nRet > 0) {
								resultText = null;
								byte[] datafp = new byte[1024];
								if (nRet == 2) {
									success = shell.GetFingerData(datafp);
								}

								message = handler.obtainMessage(3, resultText);
								handler.sendMessage(message);

								/* read card data */
								cardData = shell.GetCardInfoBytes();

								// Flag 0 selects the fields read with the plain getters and flag 1
								// the fields read with the F-prefixed getters; any other flag ends
								// the thread after posting 6.
								if (shell.GetCardTypeFlag(cardData) == 0) {
									resultText = String
											.format("姓名：%s 性别：%s 民族：%s "
													+ "出生日期：%s 住址：%s 身份证号：%s "
													+ "签发机关：%s 有效期：%s-%s",
													shell.GetName(cardData),
													shell.GetGender(cardData),
													shell.GetNational(cardData),
													shell.GetBirthday(cardData),
													shell.GetAddress(cardData),
													shell.GetIndentityCard(cardData),
													shell.GetIssued(cardData),
													shell.GetStartDate(cardData),
													shell.GetEndDate(cardData));
									// Both the 0 and 1 branches store identity fields before
									// code 0 refills the form from them.
									if (nRet == 2) {
										resultText = resultText + "\r\n"
												+ "指纹特征值已读取";
									} else if (nRet == 1) {
										resultText = resultText + "\r\n" + "不包含指纹";
									}
									identityName = shell.GetName(cardData);
									identityCard = shell.GetIndentityCard(cardData);
									identitySex = shell.GetGender(cardData);
									// 年 and 月 become slashes and 日 is dropped, so a birthday
									// written as digits with those three characters becomes
									// year/month/day.
									identityBrithday = shell
											.GetBirthday(cardData)
											.replace("年", "/")
											.replace("月", "/")
											.replace("日", "");
									identityNation = shell.GetNational(cardData);
									identityCardAdress = shell
											.GetAddress(cardData);
									// Start and end dates use dots in place of 年 and 月 and are
									// joined with a plain hyphen; mReaderTaskListener joins its
									// dates with a spaced hyphen instead.
									identityValidDate = shell.GetStartDate(
											cardData).replace("年", ".")
											.replace("月", ".")
											.replace("日", "")
											+ "-"
											+ shell.GetEndDate(cardData)
													.replace("年", ".")
													.replace("月", ".")
													.replace("日", "");
									identityPsbName = shell.GetIssued(cardData);
									// 读取信息成功
								} else if (shell.GetCardTypeFlag(cardData) == 1) {
									resultText = String
											.format("英文名字：%s 中文名字：%s 性别：%s "
													+ "国籍代码：%s 国籍名称：%s 出生日期：%s "
													+ "身份证号：%s 签发机关：%s 有效期：%s-%s",
													shell.GetFEName(cardData),
													shell.GetFCName(cardData),
													shell.GetFGender(cardData),
													shell.GetFCountryCode(cardData),
													shell.GetFCountryName(cardData),
													shell.GetFBirthday(cardData),
													shell.GetFIndentityCard(cardData),
													shell.GetFIssued(cardData),
													shell.GetFStartDate(cardData),
													shell.GetFEndDate(cardData));
									if (nRet == 2) {
										resultText = resultText + "\r\n"
												+ "指纹特征值已读取";
									} else if (nRet == 1) {
										resultText = resultText + "\r\n" + "不包含指纹";
									}
									// The name from GetFCName is preferred, and GetFEName is used
									// only when GetFCName returns an empty string.
									identityName = TextUtils.isEmpty(shell.GetFCName(cardData))
											? shell.GetFEName(cardData) : shell.GetFCName(cardData);
									identityCard = shell.GetFIndentityCard(cardData);
									identitySex = shell.GetFGender(cardData);
									identityBrithday = shell
											.GetFBirthday(cardData)
											.replace("年", "/")
											.replace("月", "/")
											.replace("日", "");
									identityNation = shell.GetFCountryName(cardData);
									// This card type has no address getter, so any address from an
									// earlier flag-0 read is overwritten with an empty string.
									identityCardAdress = "";
									// These dates are joined as returned, without the character
									// replacements applied in the flag-0 branch.
									identityValidDate = shell.GetFStartDate(cardData) + "-"
											+ shell.GetFEndDate(cardData);
									identityPsbName = shell.GetFIssued(cardData);
								} else {
									message = handler
											.obtainMessage(6, resultText);
									handler.sendMessage(message);
									return;
								}

								// Posted only after every identity field for this card has been
								// written.
								message = handler.obtainMessage(0, resultText);
								handler.sendMessage(message);
							} else {
								message = handler.obtainMessage(6, resultText);
								handler.sendMessage(message);
							}
						} else {
							message = handler.obtainMessage(5, resultText);
							handler.sendMessage(message);
						}
					} else {
						message = handler.obtainMessage(4, resultText);
						handler.sendMessage(message);
					}
					Thread.sleep(50);
				}
			} catch (IOException e) {
				e.printStackTrace();
				if (!bStop) {
					message = handler.obtainMessage(6, resultText);
					handler.sendMessage(message);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				if (!bStop) {
					message = handler.obtainMessage(6, resultText);
					handler.sendMessage(message);
				}
			}

		}
	}

	/**
	 * Prompts to enable Bluetooth when it is off and returns; onActivityResult calls it again once
	 * Bluetooth is on. Among bonded devices it keeps a name starting with SYN, SS- or PSB (any case), or
	 * one whose first ten characters are all digits. The reader thread starts only when shell.Init()
	 * returns INITIAL_SUCCESS.
	 */
	private void startShenSi() {
		packageName = getPackageName();
		mAdapter = BluetoothAdapter.getDefaultAdapter();
		if (!mAdapter.isEnabled()) {
			Intent i = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(i, REQUEST_ENABLE_BT);
			return;
		}
		startCalendar = Calendar.getInstance();
		m_sec1 = startCalendar.get(Calendar.SECOND);
		m_msec1 = startCalendar.get(Calendar.MILLISECOND);

		Set<BluetoothDevice> pairedDevices = mAdapter.getBondedDevices();
		// The loop does not stop at the first match. Each later qualifying device overwrites
		// mDevice, so with several candidates the one iterated last is used.
		if (pairedDevices.size() > 0) {
			for (BluetoothDevice device : pairedDevices) {
				String label = device.getName();
				if (label == null) {
					continue;
				}
				// Names shorter than three characters are compared whole, so substring is never
				// asked for more characters than the name has.
				String tmpName = label.length() < 3 ? label : label.substring(0, 3);
				Log.w("pairedDevices", "device.getName().substring(0, 1) is:"
						+ tmpName);
				// 根据不同厂商进行筛选
				if (tmpName.equalsIgnoreCase("SYN")
						|| tmpName.equalsIgnoreCase("SS-")
						|| tmpName.equalsIgnoreCase("PSB")) {
					Log.w("onCreate", "device.getName() is SYNTHESIS");
					mDevice = device;
					continue;
				} else {
					Log.w("onCreate", "device.getName() is not SYNTHESIS");
					if (label.length() > 9 && label.substring(0, 10).matches("[0-9]+")) {
						mDevice = device;
					}
				}
			}
			try {
				mAdapter.cancelDiscovery();
				if (mDevice != null) {
					// A Shell is built here when a device matched. If construction throws
					// IOException, the error is logged and control falls through to the second
					// attempt below.
					shell = new Shell(this, mDevice);
				}
				startCalendar = Calendar.getInstance();
				m_sec2 = startCalendar.get(Calendar.SECOND);
				m_msec1 = startCalendar.get(Calendar.MILLISECOND);
				int spendTime = m_sec2 - m_sec1;
				int spendTimeMS = m_msec2 - m_msec1;

			} catch (IOException e) {
				e.printStackTrace();
				Log.w("test", "Socket connect error！");
			}

			Log.w("test", "Socket connect OK！");
		}

		globalEnum state = globalEnum.NONE;
		Log.w("TestJarActivity", "In ButtonInitOnClick shell 00");

		// Second attempt to build the Shell. With no matching bonded device the method returns
		// before Register, so no reader thread starts.
		if (shell == null) {
			Log.w("TestJarActivity", "In ButtonInitOnClick shell is null");
			try {
				if (mDevice == null) {
					Log.w("TestJarActivity", "In ButtonInitOnClick shell 212");
					return;
				}
				shell = new Shell(this, mDevice);
				Log.w("TestJarActivity", "In ButtonInitOnClick shell 11");
			} catch (Exception e) {
				Log.w("TestJarActivity", "In ButtonInitOnClick shell 22");
				e.printStackTrace();
			}
		}

		try {
			// Register must succeed before Init is called. An Init result other than
			// INITIAL_SUCCESS ends communication and shows the connection-failure toast, and so
			// does a failed Register.
			if (shell.Register() == true) {
				state = shell.Init();
				if (state == globalEnum.INITIAL_SUCCESS) {
					bInitial = true;
					bConnected = true;

					// Each successful call starts another reader thread; onDestroy stops all of
					// them together through bStop.
					new Thread(new CardReadTask()).start();
				} else {
					shell.EndCommunication();
					ToastUtils.showToast(this, "与机具建立连接失败，请检查蓝牙配置");
				}
			} else {
				ToastUtils.showToast(this, "与机具建立连接失败，请检查蓝牙配置");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * bStop is raised first and the main thread then sleeps 1000 ms, well past the reader loop's
	 * 50 ms pause. This gives CardReadTask time to see the flag before shell.Destroy() runs.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		bStop = true;
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Destroy runs only when a device was chosen and a Shell exists; an IOException from it is
		// logged and otherwise ignored.
		try {
			if (mDevice != null) {
				Log.w("ComShell", "mDevice is not null");
				if (shell != null) {
					Log.w("ComShell", "shell is not null");
					shell.Destroy();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A refused or cancelled Bluetooth prompt leaves the reader unstarted, while the name and
		// ID fields stay non-focusable from initData.
		if (requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_OK) {
			startShenSi();
		}
	}

	private void startJinglun() {
		// 连接并监听设备读卡
		int tmpValue = CardReaderManager.getInstance().startRead(
				mUserSelectedBTDevMac, true);
		// Reads from the address chosen in checkBluetoothDevice, and card results come back
		// through mReaderTaskListener. Return codes 14, 3 and 5 get the format-error, reading and
		// start-reading descriptions; other codes get none.
		Resources tmpResource = getResources();
		String drawText = "value:" + tmpValue + "  " + "description:";
		if (tmpValue == 14) {
			drawText += tmpResource
					.getString(R.string.NoteStrMacAddressFormatError);
		} else if (tmpValue == 3) {
			drawText += tmpResource.getString(R.string.NoteStrReadingCard);
		} else if (tmpValue == 5) {
			drawText += tmpResource.getString(R.string.NoteStrStartToReadCard);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only checking the box opens the pledge dialog; unchecking it does nothing.
		if (isChecked) {
			new InternalRecommendBookDialog(AtyAgentHelpHeEnroll.this,
					InternalRecommendBookDialog.TYPE_RECOMMEND_2).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pre_interview_date:
			selectDate(pre_interview_date);
			break;
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.rl_ds:
			// The distribution dialog opens only after getType has returned a non-empty list;
			// getType may also have made rl_ds unclickable.
			if (listType != null && listType.size() > 0) {
				showDialog(listType);
			}
			break;
		case R.id.bt_help_he_enroll:
			// The checks run in order and stop at the first failure with its toast: name, ID
			// present, ID exactly 18 characters, phone present, phone exactly 11 characters, date
			// chosen, pledge checked. Spaces are removed before each check, and nothing is sent
			// while CommonUtils.isRepeatClick returns true.
			if (!CommonUtils.isRepeatClick()) {
				if (ed_name.getText().toString().replace(" ", "").equals("")) {
					ToastUtils.showToast(context, "真实姓名不能为空");
				} else if (ed_card.getText().toString().replaceAll(" ", "")
						.equals("")) {
					ToastUtils.showToast(context, "身份证号码不能为空");
				} else if (ed_card.getText().toString().replaceAll(" ", "")
						.length() != 18) {
					ToastUtils.showToast(context, "身份证号码格式不正确");
				} else if (ed_phone.getText().toString().replaceAll(" ", "")
						.equals("")) {
					ToastUtils.showToast(context, "电话号码不能为空");
				} else if (ed_phone.getText().toString().replaceAll(" ", "")
						.length() != 11) {
					ToastUtils.showToast(context, "输入的手机号码格式不正确");
				} else if (pre_interview_date.getText().toString()
						.replaceAll(" ", "").equals("")) {
					ToastUtils.showToast(context, "请选择预计入职日期");
				} else if (!ck_book.isChecked()) {
					ToastUtils.showToast(AtyAgentHelpHeEnroll.this, "请勾选推荐承诺书");
				} else {
					submit();
				}

			}
			break;
		}

	}

	/**
	 * Holds the intent's NeedDevice extra. Only the exact value Y selects card-reader mode, in
	 * initData, in the date prefill and in the reset after a successful submit.
	 */
	private String isNeedDevice;

	/**
	 * 从服务器获取厂区及预计入职日期
	 * 
	 * @param orderId
	 *            订单号
	 * @param jobId
	 *            职位号
	 */
	private void getAwardsAndDate(String orderId, String jobId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Func", "Agent-GetExpectDate");
			jsonObject.put("OrderId", orderId);
			jsonObject.put("JobId", jobId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The encrypted object is what gets posted; a JSONException while filling it is only
		// logged.
		jsonObject = AppUtils.encryptJson(jsonObject);

		JsonObjectRequest myReq = new JsonObjectRequest(Request.Method.POST,
				ApiUrls.iRecruitApiUrl, jsonObject,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject2) {
						handleResponse(jsonObject2);
					}

					public void handleResponse(JSONObject response) {
						// A null FactoryAndDate leaves factory, date range and factoryId
						// unchanged, so the focus listener still will not call getType.
						ResponseParser parser = ResponseParser.parseResponse(response);
						FactoryAndDate factoryAndDate = parser.toFactoryAndDate();
						if (factoryAndDate != null) {
							exceptDate = factoryAndDate.getExceptDate();
							factory = factoryAndDate.getMsg();
							factoryId = factoryAndDate.getFactoryId();
							ed_want_factory.setText(factory);
							// The date is pre-filled only in reader mode, with everything before
							// the last hyphen; the guard skips the prefill when exceptDate is null
							// or has no hyphen.
							if (TextUtils.equals(isNeedDevice, "Y") && exceptDate != null
									&& exceptDate.lastIndexOf("-") >= 0) {
								pre_interview_date.setText(exceptDate
										.substring(0, exceptDate
												.lastIndexOf("-")));
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ErrorHandler.handleError(error, context);
					}

				});
		// Queued through app with this activity's TAG, like the other two requests.
		app.addRequest(myReq, TAG);
	}

	@SuppressLint("InlinedApi")
	private void submit() {
		progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage("提交信息……");
		progressDialog.show();

		JSONObject jsonObject = new JSONObject();
		JSONObject mJsonObject = new JSONObject();

		try {
			jsonObject.put("Func", "RecAgent-AddEnroll");
			jsonObject.put("UserId", App.getInstance().getUserId());
			jsonObject.put("OrderId", orderId);
			jsonObject.put("ApplyName", ed_name.getText().toString().replace(" ", ""));
			// ID and phone have every space removed, while the birthday is sent exactly as
			// tv_birthday shows it.
			jsonObject.put("ApplyCardId", ed_card.getText().toString().replaceAll(" ", ""));
			jsonObject.put("ApplySex", sex);
			jsonObject.put("ApplyBirth", tv_birthday.getText().toString());
			jsonObject.put("ApplyPhone", ed_phone.getText().toString().replaceAll(" ", ""));
			jsonObject.put("ExpectDate", pre_interview_date.getText().toString().replaceAll(" ", ""));
			jsonObject.put("DistributeType", tv_ds_str);
			// These four fields stay empty unless a card was read, because manual entry never sets
			// them.
			jsonObject.put("Nation", identityNation);
			jsonObject.put("CardAdress", identityCardAdress);
			jsonObject.put("ValidDate", identityValidDate);
			jsonObject.put("PsbName", identityPsbName);

		    // Encryption sits inside the try, so a JSONException leaves mJsonObject as the empty
		    // object created above, and that empty object is what gets posted.
		    mJsonObject = AppUtils.encryptJson(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JsonObjectRequest myReq = new JsonObjectRequest(Request.Method.POST,
				ApiUrls.iRecruitApiUrl, mJsonObject,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject2) {
						handleResponse(jsonObject2);
					}

					public void handleResponse(JSONObject response) {
						ResponseParser parser = ResponseParser.parseResponse(response);
						CommonResult commonResult = parser.toCommonResultRaw();

						// The dialog is dismissed before the result is inspected, so it closes
						// even when commonResult is null.
						progressDialog.dismiss();

						if (commonResult != null) {
							String signal = commonResult.getIsOk();
							String msg = commonResult.getMsg();
							// Success needs isOk equal to 1 and a non-empty link. A 1 without a
							// link falls through to the dialog-type branch, just like a failure.
							if (signal.equals("1")
									&& commonResult.getLinkUrl() != null
									&& !"".equals(commonResult.getLinkUrl())) {
								// The link opens in AtyWebView with flag 1. The form is then reset
								// for the next applicant, while orderId, factory and the date
								// range are kept.
								GridViewItemInfo itemInfo = new GridViewItemInfo();
								itemInfo.setWebURL(commonResult.getLinkUrl());
								itemInfo.setFlag(1);
								startActivity(new Intent(
										AtyAgentHelpHeEnroll.this,
										AtyWebView.class).putExtra("itemInfo",
										itemInfo));

								ed_name.setText("");
								ed_card.setText("");
								tv_birthday.setText("");
								
								ed_phone.setText("");
								identityNation = "";
								identityCardAdress = "";
								identityValidDate = "";
								identityPsbName = "";

								ck_book.setChecked(false);
								tv_ds.setText("");
								tv_ds_str ="";
								// The reset matches getAwardsAndDate: reader mode restores the
								// server's start date and manual mode empties the field.
								if (TextUtils.equals(isNeedDevice, "Y") && exceptDate != null
										&& exceptDate.lastIndexOf("-") >= 0) {
									pre_interview_date.setText(exceptDate
											.substring(0, exceptDate
													.lastIndexOf("-")));
								}else {
									pre_interview_date.setText("");
								}

							} else {
								// Dialog type 0 shows msg as a toast and 1 shows it in a
								// ConfirmCancelDialog with its buttons hidden; any other type
								// shows nothing.
								if (commonResult.getDialogType().equals("0")) { // 提示
									ToastUtils.showToast(context, msg);
								} else if (commonResult.getDialogType().equals(
										"1")) { // 弹窗
									ConfirmCancelDialog dialog = new ConfirmCancelDialog(
											context, "", commonResult.getMsg());
									dialog.show();
									dialog.hideButtons();
								}
							}

						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();
						ErrorHandler.handleError(error, context);
					}

				});
		app.addRequest(myReq, TAG);
	}

	private void showDialog(Object list) {
		// The parameter is cast back to a list of DistributeTypeItem. This local hides the field
		// of the same name but holds the same list that onClick passes in.
		List<DistributeTypeItem> listType = (List<DistributeTypeItem>) list;
		LeaveChoiceDialogView choice = new LeaveChoiceDialogView(this, (List) listType);
		choice.setListener(new LeaveChoiceDialogView.ChoiceListener() {
			@Override
			public void onChoiceSelected(Object choice) {
				// Only a DistributeTypeItem choice updates the label and the value to submit; any
				// other object is ignored.
				if (choice instanceof DistributeTypeItem) {
					DistributeTypeItem newChoice = (DistributeTypeItem) choice;
					tv_ds.setText(newChoice.getTypeDesc());
					tv_ds_str = newChoice.getTypeValue();
				}
			}

		});
		if (!choice.isShowing()) {
			choice.show();
		}
	}

	/**
	 * 选取时间
	 * 
	 * @param view
	 */
	private void selectDate(final TextView view) {
		String exceptDateStart = null;
		String exceptDateEnd = null;
		if (exceptDate != null) {
			// The start bound is everything before the last hyphen and needs that hyphen past
			// index 0. For ten characters, a hyphen and ten more (length 21), start is the first
			// ten and end is the last ten.
			if (exceptDate.lastIndexOf("-") > 0 && exceptDate.lastIndexOf("-") < exceptDate.length()) {
				exceptDateStart = exceptDate.substring(0, exceptDate.lastIndexOf("-"));
			}
			// An 11-character value, such as ten characters followed by one hyphen, has nothing
			// after the hyphen, so a fixed far end bound is used instead.
			if (exceptDate.length() == 11) {
				exceptDateEnd = "2060/12/30";
			} else {
				exceptDateEnd = exceptDate.substring(exceptDate.indexOf("-") + 1, exceptDate.length());
			}
		}
		// When exceptDate is still empty before the date response, or has no hyphen, there is no
		// start bound, so a range-error toast replaces the picker.
		if (exceptDateStart != null && exceptDateEnd != null) {
			Calendar start = DateUtil.parseDate(exceptDateStart);
			Calendar end = DateUtil.parseDate(exceptDateEnd);
			DatePickerDialogControllable datePicker = new DatePickerDialogControllable(context, start, end);
			datePicker.setOnDateSetListener(new DatePickerDialogControllable.OnDateSetListener() {
				@Override
				public void onDateSet(int year, int month, int day) {
					// The parts are joined with slashes and no zero padding, so a month of 5 and a
					// day of 3 give year/5/3.
					String dateStr = Integer.toString(year) + "/"
							+ Integer.toString(month) + "/"
							+ Integer.toString(day);
					view.setText(dateStr);
				}
			});
			datePicker.show();
		} else {
			ToastUtils.showToastDuration(context, "选择日期范围异常", Toast.LENGTH_SHORT);
		}
	}

	// 获取分配类型
	private void getType() {
		JSONObject jsonObject = new JSONObject();
		JSONObject mJsonObject = new JSONObject();
		try {
			jsonObject.put("Func", "Recommend-GetDistributeType");
			jsonObject.put("AccountId", App.getInstance().getUserId());
			// Unlike submit, only leading and trailing whitespace is trimmed here.
			jsonObject.put("ApplyCardId", ed_card.getText()
					.toString().trim());
			jsonObject.put("RecType", "51pin_a");
			jsonObject.put("Factory", factoryId);

			mJsonObject = AppUtils.encryptJson(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JsonObjectRequest myReq = new JsonObjectRequest(Request.Method.POST,
				ApiUrls.iRecruitApiUrl, mJsonObject,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject2) {
						handleResponse(jsonObject2);
					}

					public void handleResponse(JSONObject response) {
						ResponseParser parser = ResponseParser
								.parseResponse(response);
						DistributeType info = parser.toDistributeType();

						if (info != null) {
							// isOk 0 shows the server message. isOk 1 replaces listType and
							// preselects the item whose value equals getValueCur, and when several
							// match the last one wins. Other values change nothing.
							String isOk = info.getIsOk();
							String msg = info.getMsg();
							if (isOk.equals("0")) {
								ToastUtils.showToast(context, msg);
							} else if (isOk.equals("1")) {
								listType = info.getList();
								if (listType != null && listType.size() > 0) {
									for (int i = 0; i < listType.size(); i++) {
										String valueCur = listType.get(i)
												.getTypeValue();
										String valueCur2 = info.getValueCur();
										if (TextUtils.equals(valueCur,
												valueCur2)) {
											tv_ds.setText(listType.get(i)
													.getTypeDesc());
											tv_ds_str = listType.get(i)
													.getTypeValue();

										}
									}
								}
								// An isEdit of 0 locks the preselected value by making rl_ds
								// unclickable; any other value, including null, makes it clickable
								// again.
								if (TextUtils.equals(info.getIsEdit(), "0")) {
									// 为false的时候 只能让他看
									rl_ds.setClickable(false);
								} else {
									rl_ds.setClickable(true);
								}

							}

						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ErrorHandler.handleError(error, context);
					}

				});
		app.addRequest(myReq, TAG);

	}

	private ArrayList<String> btDevAddressList = new ArrayList<String>();
	private BluetoothDeviceFinder mBtDevFinder;
	private String mUserSelectedBTDevMac = "";

	/**
	 * Adds each reported address that is non-empty and not already present to btDevAddressList.
	 */
	private BluetoothDeviceFinder.OnDeviceFoundListener mBtDevFoundListener = new BluetoothDeviceFinder.OnDeviceFoundListener() {

		@Override
		public void onDeviceFound(BluetoothDevice device) {
			String deviceMacAddress = device.getAddress();
			if (deviceMacAddress != null && !deviceMacAddress.isEmpty()
					&& !btDevAddressList.contains(deviceMacAddress)) {
				btDevAddressList.add(deviceMacAddress);
			}
		}
	};

	private CardReaderManager.ReaderListener mReaderTaskListener = new CardReaderManager.ReaderListener() {

		@Override
		public void onReadResult(IdCardData.IdCardInfo info, int resultCode) {
			// The form is filled only for result code 0 with a non-null info; every other code
			// leaves it as it was and at most shows a toast.
			if (info != null && resultCode==0) {
				identityName = info.name;
				identityCard = info.idNumber;
				identitySex = info.sex;
				// Expects at least eight characters in year, month, day order without separators:
				// characters 1 to 4, 5 to 6 and 7 to 8 become year/month/day.
				identityBrithday = info.birthday.substring(0, 4)
						+ "/"
						+ info.birthday.substring(4, 6)
						+ "/"
						+ info.birthday.substring(6, 8);
				identityNation = info.nation;
				identityCardAdress = info.address;
				// The dates are joined with a spaced hyphen, while CardReadTask uses a plain one.
				identityValidDate = info.validFrom + " - "
						+ info.validTo;
				identityPsbName = info.psbName;

				// Same refill as handler code 0, including clearing the distribution choice and
				// the phone, and calling getType for the new number.
				if (!TextUtils.isEmpty(identityName)) {
					ed_name.setText(identityName);
				}
				if (!TextUtils.isEmpty(identityCard)) {
					ed_card.setText(identityCard);
					tv_ds.setText("");
					tv_ds_str = "";
					getType();
				}

				if (TextUtils.equals(identitySex, "男")) {
					radio_six_boy.setChecked(true);
					sex = "男";
				} else {
					radio_six_girl.setChecked(true);
					sex = "女";
				}
				if (!TextUtils.isEmpty(identityBrithday)) {
					tv_birthday.setText(identityBrithday);
				}

				ed_phone.setText(""); 
			}
			
			// Codes 13, 12, 8, 10 and 6 toast the code with its description; 0, 1, 2 and 4 only
			// build the text.
			String drawText = "value:" +resultCode + "  " + "description:";

			Resources tmpResource = getResources();
			switch (resultCode) {
			case 0:
				drawText += tmpResource
						.getString(R.string.NoteStrReadSuccess);
				break;
			case 13:
				drawText += tmpResource
						.getString(R.string.NoteStrReadCardFailed);
				ToastUtils.showToast(AtyAgentHelpHeEnroll.this, drawText);
				break;
			case 12:
				drawText += tmpResource
						.getString(R.string.NoteStrSelectCardFailed);
				ToastUtils.showToast(AtyAgentHelpHeEnroll.this, drawText);
				break;
			case 8:
				drawText += tmpResource.getString(R.string.NoteStrFindCardFailed);
				ToastUtils.showToast(AtyAgentHelpHeEnroll.this, drawText);
				break;
			case 10:
				drawText += tmpResource.getString(R.string.NoteStrOpenDevFailed);
				ToastUtils.showToast(AtyAgentHelpHeEnroll.this, drawText);
				break;
			case 6:
				drawText += tmpResource
						.getString(R.string.NoteStrDevNotReady);
				ToastUtils.showToast(AtyAgentHelpHeEnroll.this, drawText);
				break;
			case 1:
				drawText += tmpResource
						.getString(R.string.NoteStrNotFoundCard);
				break;
			case 2:
				drawText += tmpResource
						.getString(R.string.NoteStrDevIsDisconnect);
				break;
			case 4:
				drawText += tmpResource.getString(R.string.NoteStrFindCard);
				break;
			default:
				break;
			}
		}
	};

}
