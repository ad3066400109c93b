/*
 * Shows one course's detail screen. It loads the book info through Volley, fills the views,
 * chooses between the download and delete panels from a bookmark row plus the PDF on disk, and
 * then pages in comments. A download takes two steps: a Volley request returns a file URL in its
 * message field, and a DownloadThread streams that URL into SAVEPATH plus title plus ".pdf",
 * posting progress and outcome to the main-thread handler. isCancel and currentProcess are shared
 * between the UI thread and the worker thread. Reading online, reading locally and deleting all
 * use bookInfo, which is set only after the info request succeeds.
 */
package com.zentaria.irecruit.microclass.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.JsonObjectRequest;
import com.artifex.mupdf.MuPDFActivity;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppConfig;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.bean.BookCommentList;
import com.zentaria.irecruit.bean.BookCommentResult;
import com.zentaria.irecruit.bean.BookInfo;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.dao.BookMarkDbHelper;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.AesCrypto;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.JsonResultParser2;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.ExitDialog;
import com.zentaria.irecruit.view.MyListView;
import com.zentaria.irecruit.view.NetworkErrorDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AtyMicroClassCourseDetail extends AtyBase implements View.OnClickListener {

    private static final String TAG = AtyMicroClassCourseDetail.class.getSimpleName();

    /**
     * Book files are located by plain string concatenation of this prefix, the book title and
     * ".pdf", both when checking, writing, reading and deleting.
     */
    private static final String SAVEPATH = AppConfig.StoragePaths.BOOK_DIR;

    /**
     * Message codes for the handler below; DownloadThread and the Volley listeners post them so
     * every download-related view change runs on the main thread.
     */
    protected static final int SERVER_ERROR = 0;

    protected static final int DOWNLOAD_ERROR = 1;

    protected static final int DOWNLOAD_PROCESS = 2;

    protected static final int DOWNLOAD_SUCCESS = 3;

    protected static final int DOWNLOAD_CANCLE = 4;

    /**
     * One-based page number sent with the next comment request; it advances only after a page is
     * accepted, so a failed page is requested again with the same index.
     */
    private int pageIndex = 1;

    private String bookId = "";

    /**
     * Size string from the server; it is parsed as a double and multiplied by 1024 to give length,
     * e.g. "2.5" gives 2560.
     */
    private String size_of_book = "";

    private String suffix = "";

    private ProgressBar footer_progressbar;

    private RelativeLayout footer_content;

    private TextView footer_hint_textview;

    /**
     * Bytes written so far in the current download; updated by DownloadThread and reset to 0 by
     * deleteBook so the next download's percentage starts from zero.
     */
    private long currentProcess = 0;

    /**
     * When false, shortToast cancels the visible toast instead of showing a new one.
     */
    private boolean showToast = true;

    /**
     * Set by the cancel button on the UI thread and polled by DownloadThread once per chunk; the
     * DOWNLOAD_CANCLE branch clears it so a later download can run.
     */
    private boolean isCancel = false;

    private CommentAdapter mAdapter;

    /**
     * Stays null until the first accepted comment page; each later page is appended, and
     * CommentAdapter reads it directly.
     */
    private List<BookCommentList> commentList;

    /**
     * Expected byte count derived from size_of_book; used as the end of the Range header and as
     * the divisor for the progress percentage.
     */
    private long length;

    private MyListView lv_amccd_comment;

    private BookInfo bookInfo;

    private Button btn_download, btn_cancel, btn_delete;

    private NetworkImageView img_amccd_cover;

    private TextView tv_amccd_name, tv_amccd_author_info, tv_amccd_size_info, tv_amccd_publish_time_info,
            tv_amccd_abstract_info, tv_no_info, tv_amccd_no_comment;

    private LinearLayout ll_download, ll_delete ,ll_detail;

    private Context context;

    private App app;

    private TextView title;
    
    private Button btn_read_online,btn_read_local;
    
    private ProgressBar pb_download_indicator,pb_loading,pb_loading_comment;
    private Button btn_back;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SERVER_ERROR:
                    btn_download.setEnabled(true);
                    btn_download.setVisibility(View.VISIBLE);
                    btn_cancel.setVisibility(View.GONE);
                    pb_download_indicator.setVisibility(View.GONE);
                    /**
                     * 下载失败后删除已经下载的文件
                     */
                    deleteBook();
                    shortToast("下载失败！");
                    break;
                case DOWNLOAD_CANCLE:
                    // The worker checks the flag only inside its read loop, so clearing it here
                    // does not affect a transfer that has already ended.
                    isCancel = false;
                    btn_cancel.setVisibility(View.GONE);
                    pb_download_indicator.setVisibility(View.GONE);
                    btn_download.setVisibility(View.VISIBLE);
                    deleteBook();
                    break;
                case DOWNLOAD_PROCESS:
                    // msg.obj carries a boxed Integer percentage from 0 to 100, matching the max
                    // of 100 set before the thread starts.
                    int process = (int) msg.obj;
                    pb_download_indicator.setProgress(process);
                    btn_download.setVisibility(View.GONE);
                    btn_cancel.setVisibility(View.VISIBLE);
                    pb_download_indicator.setVisibility(View.VISIBLE);
                    break;
                case DOWNLOAD_SUCCESS:
                    btn_download.setVisibility(View.VISIBLE);
                    btn_cancel.setVisibility(View.GONE);
                    pb_download_indicator.setVisibility(View.GONE);
                    // Swapping panels exposes the local read and delete buttons once the file and
                    // bookmark are in place.
                    ll_download.setVisibility(View.GONE);
                    ll_delete.setVisibility(View.VISIBLE);
                    break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_micro_class_course_detail);
        // getStringExtra returns null when the extra is absent, which replaces the "" default.
        bookId = getIntent().getStringExtra("course_id");
        context = this;
        app = App.getInstance();
        // Registering with App lets finishAllActivities and removeActivityAndCancel reach this
        // screen.
        app.addActivity(this);
        initView();
        setListener();
        // Runs after views and listeners are set because the response handler writes into those
        // views.
        getBookInfo();
    }

    private void initView() {
        btn_back = (Button) findViewById(R.id.btn_back);
        title = (TextView) findViewById(R.id.title);
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
        tv_no_info = (TextView) findViewById(R.id.tv_no_info);
        ll_detail = (LinearLayout) findViewById(R.id.ll_detail);
        img_amccd_cover = (NetworkImageView) findViewById(R.id.img_amccd_cover);
        tv_amccd_name = (TextView) findViewById(R.id.tv_amccd_name);
        tv_amccd_author_info = (TextView) findViewById(R.id.tv_amccd_author_info);
        tv_amccd_size_info = (TextView) findViewById(R.id.tv_amccd_size_info);
        tv_amccd_publish_time_info = (TextView) findViewById(R.id.tv_amccd_publish_time_info);
        tv_amccd_abstract_info = (TextView) findViewById(R.id.tv_amccd_abstract_info);
        ll_download = (LinearLayout) findViewById(R.id.ll_download);
        ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
        btn_read_online = (Button) findViewById(R.id.btn_read_online);
        btn_download = (Button) findViewById(R.id.btn_download);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_read_local = (Button) findViewById(R.id.btn_read_local);
        pb_download_indicator = (ProgressBar) findViewById(R.id.pb_download_indicator);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        pb_loading_comment = (ProgressBar) findViewById(R.id.pb_loading_comment);
        tv_amccd_no_comment = (TextView) findViewById(R.id.tv_amccd_no_comment);
        lv_amccd_comment = (MyListView) findViewById(R.id.lv_amccd_comment);
        footer_content = (RelativeLayout) findViewById(R.id.xlistview_footer_content);
        footer_progressbar = (ProgressBar) findViewById(R.id.xlistview_footer_progressbar);
        footer_hint_textview = (TextView) findViewById(R.id.xlistview_footer_hint_textview);
        // The comment footer stays hidden until the first page of comments arrives.
        footer_content.setVisibility(View.GONE);
        // Clicking the footer hint loads the next comment page; the listener is removed once the
        // end of the list is reached.
        footer_hint_textview.setOnClickListener(this);
        title.setText("课程详情");
    }

    private void setListener() {
    	btn_back.setOnClickListener(this);
    	btn_read_online.setOnClickListener(this);
    	btn_download.setOnClickListener(this);
    	btn_cancel.setOnClickListener(this);
    	btn_read_local.setOnClickListener(this);
    	btn_delete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.xlistview_footer_hint_textview:
                getComment();
                break;
            case R.id.btn_delete:
                deleteBook();
                break;
            case R.id.btn_download:
                // Cancel is re-enabled because a previous cancel tap left it disabled.
                btn_cancel.setEnabled(true);
                downloadall();
                break;
            case R.id.btn_cancel:
                // Only raises the flag; the worker notices it on its next chunk, stops, and posts
                // DOWNLOAD_CANCLE, which deletes the partial file.
                btn_cancel.setEnabled(false);
                isCancel = true;
                break;
            case R.id.btn_read_local:
            	readLocal();
            	break;
            case R.id.btn_read_online:
            	readOnline();
            	break;
        }
    }

    
	/**
     * 联网获取图书的详细信息
     */
    private void getBookInfo() {
    	try {
			if (getNetworkstate()) {
				// Each parameter is encrypted and then URL-encoded so the ciphertext survives in
				// the query string; any exception thrown while building the URL is printed and
				// swallowed, leaving the screen without detail or error text.
				bookInfoTask(String.format(
					ApiUrls.gbd2Url, 
					URLEncoder.encode(AesCrypto.encrypt(app.getUserId())),
					URLEncoder.encode(AesCrypto.encrypt(bookId)),
					URLEncoder.encode(AppUtils.getEncryptedImei(this))
				));
			} else {
				new NetworkErrorDialog(context).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * 联网获取评论
     */
    private void getComment() {
		try {
			if (getNetworkstate()) {
				// The page number is sent as a string and encrypted like the other parameters.
				loadCommentTask(String.format(
					ApiUrls.gbcUrl, 
					URLEncoder.encode(AesCrypto.encrypt(bookId)), 
					URLEncoder.encode(AesCrypto.encrypt("" + pageIndex)), 
					URLEncoder.encode(AesCrypto.encrypt(app.getUserId())), 
					URLEncoder.encode(AppUtils.getEncryptedImei(context))
				));
			} else {
				new NetworkErrorDialog(context).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    private void bookInfoTask(String url) {
    	// The spinner stays visible until one of the two listeners hides it.
    	pb_loading.setVisibility(View.VISIBLE);
    	JsonObjectRequest request = new JsonObjectRequest(
			Request.Method.GET,
			url, 
			null, 
			new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					handleResponse(response);
				}

				public void handleResponse(JSONObject response) {
					pb_loading.setVisibility(View.GONE);
					// A null result means the response could not be parsed, and the server_error
					// text is shown instead.
					BookInfo info = new JsonResultParser2(response).parseBookDetail();
		            if (info != null) {
		            	if ("1".equals(info.getIsOk())) {
		            		ll_detail.setVisibility(View.VISIBLE);
		            		size_of_book = info.getSize();
		            		// For example, a size of "1.5" gives a length of 1536 bytes.
		            		length = (long)(Double.valueOf(size_of_book) * 1024);

                            // A value of "0" disables the online reader and greys its button.
                            if (info.getIsOnline().equals("0")) {
                                btn_read_online.setEnabled(false);
                                btn_read_online.setBackgroundColor(Color.parseColor("#AAAAAA"));
                            }else if(info.getIsOnline().equals("1")){
                                btn_read_online.setEnabled(true);
                            }
                            // A value of "0" disables the download button and greys it.
                            if (info.getIsDown().equals("0")) {
                                btn_download.setEnabled(false);
                                btn_download.setBackgroundColor(Color.parseColor("#AAAAAA"));
                            }else if(info.getIsDown().equals(1)){
                                btn_download.setEnabled(true);
                            }

		            		img_amccd_cover.setDefaultImageResId(R.drawable.default_cover_5x4);
		            		img_amccd_cover.setErrorImageResId(R.drawable.default_cover_5x4);
		            		img_amccd_cover.setImageUrl(info.getBookCoverUrl(), app.getImageLoader());
		            		
		            		// readOnline, readLocal, deleteBook and DownloadThread all dereference
		            		// bookInfo, so they depend on this branch having run.
		            		bookInfo = info;
		            		tv_amccd_name.setText(info.getTitle() == null 
	        					? ""
	        					: info.getTitle());
			                tv_amccd_author_info.setText(info.getAuthor() == null 
			                	? "" 
			                	: info.getAuthor());
			                tv_amccd_publish_time_info.setText(info.getPublishTime() == null 
			                	? "" 
			                	: info.getPublishTime());
			                tv_amccd_abstract_info.setText(info.getBriefInfo() == null 
			                	? "" 
			                	: info.getBriefInfo());
			                tv_amccd_size_info.setText(info.getShowSize() == null 
			                	? "" 
			                	: info.getShowSize());

			                
			                if (!TextUtils.isEmpty(info.getBookName())) {
			                    String bookname = info.getBookName();
			                    // Takes the last four characters of the book name as the file
			                    // extension, e.g. "intro.pdf" gives ".pdf"; the bookmark records
			                    // the title plus this suffix.
			                    suffix = bookname.substring(bookname.length() - 4, bookname.length());
			                }
			                
			                // The same path is used as the download target and by readLocal; the
			                // delete panel is shown only when both the bookmark row exists and a
			                // regular file is there.
			                File file = new File(SAVEPATH + bookInfo.getTitle() + ".pdf");
			                if (new BookMarkDbHelper(context).hasBookmark(bookId) && file.exists() && !file.isDirectory()) {
			                	ll_download.setVisibility(View.GONE);
			                	ll_delete.setVisibility(View.VISIBLE);
			                } else {
			                	ll_download.setVisibility(View.VISIBLE);
			                	ll_delete.setVisibility(View.GONE);
			                }
			                
			                // Comments load only after the detail has loaded successfully.
			                getComment();
		            	} else if ("5".equals(info.getIsOk())) {
		            		// Confirming this dialog finishes every activity registered with App;
		            		// cancelling does nothing.
		            		ExitDialog dialog = new ExitDialog(context, info.getMsg());
                            dialog.setCallback(new ExitDialog.ExitCallback() {
								
								@Override
								public void onCancel() {
								}
								
								@Override
								public void onConfirm() {
									app.finishAllActivities();
								}
							});
                            dialog.show();
		            	} else {
		            		// Any other status shows the server's message in place of the detail.
		            		tv_no_info.setText(info.getMsg());
			                tv_no_info.setVisibility(View.VISIBLE);
		            	}
		            } else {
		            	tv_no_info.setText(getResources().getString(R.string.server_error));
		                tv_no_info.setVisibility(View.VISIBLE);
		            }
				}
        	},
			new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
	            	pb_loading.setVisibility(View.GONE);
	            	tv_no_info.setText(getResources().getString(R.string.server_error));
	                tv_no_info.setVisibility(View.VISIBLE);
					ErrorHandler.handleError(error, context);
				}
        	}
        );
    	// Tagged with TAG so onBackPressed can cancel it.
    	app.addRequest(request, TAG);
    }
    
    private void loadCommentTask(String url) {
    	// The first page uses the section spinner and hides the list; later pages use the footer
    	// spinner and keep the list visible.
    	if (pageIndex == 1) {
    		pb_loading_comment.setVisibility(View.VISIBLE);
    		lv_amccd_comment.setVisibility(View.GONE);
    		footer_hint_textview.setVisibility(View.GONE);
    		tv_amccd_no_comment.setVisibility(View.GONE);
    	} else {
    		footer_progressbar.setVisibility(View.VISIBLE);
    		footer_hint_textview.setVisibility(View.GONE);
    	}
    	
    	JsonObjectRequest request = new JsonObjectRequest(
			Request.Method.GET,
			url, 
			null, 
			new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					handleResponse(response);
				}

				public void handleResponse(JSONObject response) {
					if (pageIndex == 1) {
						pb_loading_comment.setVisibility(View.GONE);
			    	} else {
			    		footer_progressbar.setVisibility(View.GONE);
			    	}
			    	
			    	BookCommentResult result = new JsonResultParser2(response).parseBookComments();
		            if (result != null) {
		            	if ("0".equals(result.getIsOk())) {
		            		shortToast(result.getMsg());
		            	} else if ("1".equals(result.getIsOk())) {
		            		if (commentList == null) {
		                        commentList = new ArrayList<BookCommentList>();
		                    }
		            		// Pages accumulate in one list, so the adapter shows every comment
		            		// loaded so far.
		            		commentList.addAll(result.getList());
		            		
		            		if (pageIndex == 1) {
		            			lv_amccd_comment.setVisibility(View.VISIBLE);
		            			footer_content.setVisibility(View.VISIBLE);
				            }
				            // A full page of 10 suggests more may follow. For example, with 23
				            // comments the pages hold 10, 10 and 3, and the third marks the list
				            // as complete and drops the click listener.
				            if (result.getList().size() == 10) {
				            	footer_hint_textview.setText("点击加载更多");
				            } else {
				            	footer_hint_textview.setText("已经加载全部");
				            	footer_hint_textview.setOnClickListener(null);
				            }
				            footer_hint_textview.setVisibility(View.VISIBLE);
		            		refreshComment();
		            		// Incremented only here, after a page is accepted.
		            		pageIndex++;
		            	} else if ("2".equals(result.getIsOk())) {
		            		// Status "2" on the first page shows the server message as the empty
		            		// state. On a later page it ends paging, e.g. a third request after
		            		// exactly 20 comments.
		            		if (pageIndex == 1) {
		            			tv_amccd_no_comment.setVisibility(View.VISIBLE);
		            			tv_amccd_no_comment.setText(result.getMsg());
		            		} else {
		            			footer_hint_textview.setVisibility(View.VISIBLE);
		            			footer_hint_textview.setText("已经加载全部");
	                            footer_hint_textview.setOnClickListener(null);
		            		}
		            	} else if ("5".equals(result.getIsOk())) {
		            		ExitDialog dialog = new ExitDialog(context, result.getMsg());
                            dialog.setCallback(new ExitDialog.ExitCallback() {
								
								@Override
								public void onCancel() {
								}
								
								@Override
								public void onConfirm() {
									app.finishAllActivities();
								}
							});
                            dialog.show();
		            	}
		            } else {
		            	// pageIndex is left unchanged in this case.
		            	shortToast(getString(R.string.server_error));
		            }
				}
        	},
			new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// Hides whichever spinner this request showed, using the same pageIndex test
					// as before the request.
					if (pageIndex == 1) {
						pb_loading_comment.setVisibility(View.GONE);
			    	} else {
			    		footer_progressbar.setVisibility(View.GONE);
			    	}
					ErrorHandler.handleError(error, context);
				}
        	}
        );
    	app.addRequest(request, TAG);
    }
    
    private void refreshComment() {
    	// The adapter is created on the first accepted page, when commentList is already non-null;
    	// later pages only notify it.
    	if (mAdapter == null) {
            mAdapter = new CommentAdapter();
            lv_amccd_comment.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
		lv_amccd_comment.setFocusable(false);
		lv_amccd_comment.setFocusableInTouchMode(false);
	}

    /**
     * Reads the activity's commentList directly rather than a copy, so appends show after
     * notifyDataSetChanged.
     */
    class CommentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return commentList.size();
        }

        public BookCommentList getCommentItem(int position) {
            return commentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return getCommentItem(position);
        }

        class ViewHolder {
            TextView nameText;

            TextView contentText;

            TextView timeText;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View userView = null;

            ViewHolder holder;

            // Inflates a row and caches its text views in a ViewHolder tag; recycled rows reuse
            // the cached holder.
            if (convertView == null) {
                userView = LayoutInflater.from(AtyMicroClassCourseDetail.this.context).inflate(
                        R.layout.aty_my_book_comment_item, null);
                holder = new ViewHolder();
                holder.nameText = (TextView) userView.findViewById(R.id.tv_my_book_commnet_item_name);
                holder.contentText = (TextView) userView.findViewById(R.id.tv_my_book_commnet_item_content);
                holder.timeText = (TextView) userView.findViewById(R.id.tv_my_book_commnet_item_time);
                userView.setTag(holder);
            } else {
                userView = convertView;
                holder = (ViewHolder) userView.getTag();
            }
            holder.nameText.setText(commentList.get(position).getUser());
            holder.contentText.setText(commentList.get(position).getContent());
            holder.timeText.setText(commentList.get(position).getPublishTime());
            return userView;
        }
    }
    
	private void readOnline() {
        ArrayList<String> urls = new ArrayList<String>();
        // Builds one URL per page from 1 through bookPage inclusive, e.g. bookPage "3" gives URLs
        // for pages "1", "2" and "3".
        for(int i = 1; i <= Integer.valueOf(bookInfo.getBookPage()); i++) {
            String url = String.format(ApiUrls.downFileUrl, bookInfo.getBookName(),i + "");
            urls.add(url);
        }
        
        Intent intent = new Intent(context, AtyMicroClassReadPDFOnline.class);
        intent.putStringArrayListExtra("URLS", urls);
        intent.putExtra("course_id", bookId);
        intent.putExtra("course_name", bookInfo.getTitle());
        // can_test is true only when isTest equals "1".
        intent.putExtra("can_test", "1".equals(bookInfo.getIsTest()));
    	intent.putExtra("test_mode", bookInfo.getTestType());
        startActivity(intent);
    }
    
	private void readLocal() {
        // The path is the same one DownloadThread writes to.
        Uri uri = Uri.parse(SAVEPATH + bookInfo.getTitle() + ".pdf");
        Intent intent = new Intent(context, MuPDFActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        intent.putExtra("MC", true);
        intent.putExtra("course_id", bookId);
        intent.putExtra("course_name", bookInfo.getTitle());
        intent.putExtra("can_test", "1".equals(bookInfo.getIsTest()));
    	intent.putExtra("test_mode", bookInfo.getTestType());
        startActivity(intent);
    }

    public void downloadall() {
    	if (getNetworkstate()) {
	    	String url = String.format(ApiUrls.dlbUrl,
	                URLEncoder.encode(AppUtils.encrypt(app.getUserId())),
	                URLEncoder.encode(AppUtils.encrypt(bookId)),
	                URLEncoder.encode(AppUtils.getEncryptedImei(context))
	        );
	        // Hiding and disabling the download button before the request stops a second tap from
	        // starting a parallel download.
	        btn_download.setEnabled(false);
	        btn_download.setVisibility(View.GONE);
	        btn_cancel.setVisibility(View.VISIBLE);
	        pb_download_indicator.setVisibility(View.VISIBLE);
	        pb_download_indicator.setProgress(0);
	        downLoadAsync(url);
		} else {
			new NetworkErrorDialog(context).show();
		}
    }
    
    private void downLoadAsync(String url){
    	JsonObjectRequest request = new JsonObjectRequest(
   			Request.Method.GET,
   			url, 
   			null, 
   			new Response.Listener<JSONObject>() {
   				@Override
   				public void onResponse(JSONObject response) {
   					handleResponse(response);
   				}

   				public void handleResponse(JSONObject response) {
   					// On status "1" the message field carries the file URL.
   					CommonResult result = new JsonResultParser2(response).parseDownloadBookResult();
   	                if (result != null) {
   	                	if ("1".equals(result.getIsOk())) {
   	                		// The thread posts whole percentages, so the bar's maximum is 100.
   	                		pb_download_indicator.setMax(100);
   	                    	// The transfer starts at byte 0 and requests up to length.
   	                    	new DownloadThread(result.getMsg(), 0, length).start();
   	            		} else if ("5".equals(result.getIsOk())) {
   	            			ExitDialog dialog = new ExitDialog(context, result.getMsg());
                            dialog.setCallback(new ExitDialog.ExitCallback() {
                            	@Override
                            	public void onCancel() {
                            	}
								
								@Override
								public void onConfirm() {
									app.finishAllActivities();
								}
							});
                            dialog.show();
   	            		} else {
   	            			shortToast(result.getMsg());
   	                    }
   	                } else {
   	                	// Both codes are queued in order: SERVER_ERROR resets the buttons, deletes
   	                	// any file and toasts, then DOWNLOAD_CANCLE clears isCancel.
   	                	handler.sendEmptyMessage(SERVER_ERROR);
   	        			handler.sendEmptyMessage(DOWNLOAD_CANCLE);
   	        			shortToast(getResources().getString(R.string.server_error));
   	                }
   				}
           	},
   			new Response.ErrorListener() {

   				@Override
   				public void onErrorResponse(VolleyError error) {
   					handler.sendEmptyMessage(SERVER_ERROR);
   					handler.sendEmptyMessage(DOWNLOAD_CANCLE);
   					shortToast(getResources().getString(R.string.server_error));
   				}
           	}
           );
       	app.addRequest(request, TAG);
    }

    public void deleteBook() {
        // Removes the bookmark row first, then the PDF. This runs from the delete button and after
        // a failed or cancelled download.
        if (new BookMarkDbHelper(this).hasBookmark(bookId)) {
            new BookMarkDbHelper(this).removeBookmark(bookId);
        }

        File file = bookFile(bookInfo.getTitle() + ".pdf");
        // bookFile returns null when the title resolves outside SAVEPATH, in which case no file is
        // touched.
        if (file != null && file.exists() && !file.isDirectory()) {
            file.delete();
        }
        currentProcess = 0;
        ll_delete.setVisibility(View.GONE);
        btn_download.setEnabled(true);
        ll_download.setVisibility(View.VISIBLE);
    }

    /**
     * Resolves both the storage base and the requested file to canonical paths and returns the
     * file only if it lies under the base. The separator is appended so a sibling such as base
     * "/x/books" does not match "/x/books2/a.pdf". A name like "../a.pdf" that resolves outside
     * the base, or an IOException, gives null.
     */
    private static File bookFile(String name) {
        try {
            String base = new File(SAVEPATH).getCanonicalPath();
            File file = new File(SAVEPATH + name).getCanonicalFile();
            if (file.getPath().startsWith(base.endsWith(File.separator) ? base : base + File.separator)) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Streams one URL into the book file on a background thread, reporting progress, success,
     * cancel or failure only through handler messages.
     */
    public class DownloadThread extends Thread {

        private String url;

        private int startPos;

        private long totalLength;

        public DownloadThread(String url, int startPos, long totalLength) {
            this.url = url;
            this.startPos = startPos;
            this.totalLength = totalLength;
        }

        @Override
        public void run() {
            super.run();

            try {
                URL url = new URL(this.url);
                HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                conn.setRequestMethod("GET");
                /* 规定超时时间 */
                conn.setReadTimeout(5000);
                /* 设置下载范围，获得服务器返回的状态码 */
                conn.setRequestProperty("Range", "bytes=" + startPos + "-" + totalLength);
                // Reading the response code sends the request; only 200 and 206 lead to writing
                // the file.
                int code = conn.getResponseCode();
                /* 保存目录不存在时创建 */
                if (!new File(AtyMicroClassCourseDetail.SAVEPATH).exists()) {
                    new File(AtyMicroClassCourseDetail.SAVEPATH).mkdirs();
                }
                if (code == 200 || code == HttpURLConnection.HTTP_PARTIAL) {
                    File target = bookFile(bookInfo.getTitle() + ".pdf");
                    // A title that escapes the storage directory is reported as a server error
                    // without writing anything.
                    if (target == null) {
                        conn.disconnect();
                        Message msg = handler.obtainMessage();
                        msg.what = SERVER_ERROR;
                        handler.sendMessage(msg);
                        return;
                    }
                    /* 从服务器返回的数据中将文件流取出，返回inputStream 类型 */
                    /* inputStream 是一个以字节的形式返回资源数据的形式的二进制流 */
                    InputStream is = conn.getInputStream();
                    RandomAccessFile raf = null;
                    try {
                    // Mode "rwd" makes each write of file content reach storage synchronously;
                    // writing starts at offset 0.
                    raf = new RandomAccessFile(target, "rwd");
                    /* 设置一个一次读取缓冲区的大小 */
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = is.read(buf)) != -1) {

                        // The flag is checked before writing, so the chunk read when cancel is
                        // seen is dropped.
                        if (isCancel) {
                            break;
                        }

                        raf.write(buf, 0, len);
                        synchronized (context) {
                            currentProcess += len;
                            // Percent uses long arithmetic on the field length, e.g. 1024 bytes of
                            // 2560 gives 40. A length of 0 makes this division throw, which the
                            // catch below reports as SERVER_ERROR unless cancel is set.
                            int process = Integer.valueOf((int)(currentProcess * 100 / length));
                            Message msg = Message.obtain();
                            msg.what = DOWNLOAD_PROCESS;
                            msg.obj = process;
                            handler.sendMessage(msg);
                        }
                    }
                    } finally {
                        is.close();
                        if (raf != null) {
                            raf.close();
                        }
                        conn.disconnect();
                    }

                    if (!isCancel) {
                        // The bookmark stores the title plus the suffix taken from the book name,
                        // and success is posted only after it is inserted.
                        new BookMarkDbHelper(context).insertBookmarkById(bookId, bookInfo.getTitle() + suffix);

                        Message msg = Message.obtain();
                        msg.what = DOWNLOAD_SUCCESS;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = Message.obtain();
                        msg.what = DOWNLOAD_CANCLE;
                        handler.sendMessage(msg);
                    }
                } else {
                    Message msg = handler.obtainMessage();
                    msg.what = SERVER_ERROR;
                    handler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, including a timeout after 5000 ms without data, is reported as a
                // cancel if the flag is set and as a server error otherwise.
                if (!isCancel) {
                    Message msg = Message.obtain();
                    msg.what = SERVER_ERROR;
                    handler.sendMessage(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = DOWNLOAD_CANCLE;
                    handler.sendMessage(msg);
                }
            }
        }
    }

    private void shortToast(String msg) {
        if (showToast) {
            ToastUtils.showToast(context, msg);
        } else {
            ToastUtils.cancelToast();
        }
    }
    
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    	// Cancels this screen's tagged Volley requests and removes it from App's activity list
    	// before finishing.
    	app.cancelRequests(TAG);
    	app.removeActivityAndCancel(this, TAG);
        finish();
    }
}
