/*
 * Builds an account page inside AtyMain: a header that shows either the signed-in user's name and
 * avatar or a login button, then a tiled list menu and a four-column grid menu, both filled from a
 * single server call. onResume and a completed login both call refresh. refresh re-reads the login
 * state, shows the avatar from its local file or fetches it from the server and saves it, and then
 * requests the menus. A tap on either menu becomes a HomeItemResult, which is opened through
 * FrgHome.openItem and reported back with a separate logging request. Scrolling fades in a title
 * bar in proportion to the header height.
 */
package com.zentaria.irecruit.frg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppConfig;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.aty.AtyARPASign;
import com.zentaria.irecruit.aty.AtyMain;
import com.zentaria.irecruit.aty.AtyNDASign;
import com.zentaria.irecruit.aty.AtySetting;
import com.zentaria.irecruit.bean.FrgMine;
import com.zentaria.irecruit.bean.FrgMineList;
import com.zentaria.irecruit.bean.FrgMineTabList;
import com.zentaria.irecruit.bean.FrgMyPhoto;
import com.zentaria.irecruit.bean.HomeItemResult;
import com.zentaria.irecruit.bean.NDAAndARPA;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.login.aty.AtyLoginSelect;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.BitmapUtils;
import com.zentaria.irecruit.utils.LogUtils2;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.utils.ViewCache;
import com.zentaria.irecruit.view.MyGridView;
import com.zentaria.irecruit.view.MyListView;
import com.zentaria.irecruit.view.MyScrollView03;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FrgMy extends Fragment implements View.OnClickListener
{
	private static final String				TAG					= "FrgMy";

	private View							rootView;
	private Context							context;
	/**
	 * Both lists are created once and only ever cleared and refilled in place, because the
	 * adapters and click listeners keep references to these exact instances; assigning new lists
	 * would leave the views bound to the old ones.
	 */
	private List<FrgMineList>				mineList			= new ArrayList<FrgMineList>();
	private List<FrgMineTabList>			mineTabList			= new ArrayList<FrgMineTabList>();
	private TabGridAdapter					tabGridAdapter;
	private App								app;
	/**
	 * Login state from the last refresh; onClick uses it to choose between opening settings and
	 * starting the login screen.
	 */
	private boolean							login				= false;
	private RelativeLayout					settingLayout, bgLayout;
	private MyListView						mineListView;
	private MyScrollView03					scrollView;
	private MyGridView						gridView;
	private LinearLayout					accountOkLayout, accountNoLayout, spareLayout1, spareLayout2,
																	spareLayout3, spareLayout4, spareLayout5;
	private TextView						accountText, spareText1, spareText2, spareText3, spareText4, titleAlphaText;
	private ImageView						headImage, settingImage, spareImage1, spareImage2, spareImage3, spareImage4;
	private Button							loginButton;
	private MenuListAdapter					listAdapter			= null;
	private AtyMain							mainActivity;

	/**
	 * Shared across successive MenuListAdapter.getView calls: lastGroupId holds the group of the
	 * previously bound row and nowGroupId the current one, so row spacing comes out right only
	 * when rows are bound in ascending order from position 0.
	 */
	private String							lastGroupId			= "";
	private String							nowGroupId			= "";

	/**
	 * File holding the cached avatar; showLocalPhoto reads it and loadHeadPhoto writes to it. The
	 * value set here uses the user id current at construction.
	 */
	private String							imagePath			= AppConfig.StoragePaths.headIconPath( App.getInstance().getUserId() );
	private boolean							dataStatus			= false;

	/** 背景高度 */
	private float							bg_height			= 360;

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		rootView = inflater.inflate( R.layout.frg_my, container, false );
		app = App.getInstance();
		this.context = this.getActivity();
		// The cast throws ClassCastException unless the host activity is AtyMain, which
		// onActivityResult also relies on to switch tabs.
		mainActivity = (AtyMain) this.getActivity();
		initViews();
		return rootView;
	}

	@Override
	public void onResume( )
	{
		super.onResume();

		// 每次显示时刷新数据
		refresh();
	}

	private void initViews( )
	{

		titleAlphaText = (TextView) rootView.findViewById( R.id.tv_title_alpha );
		scrollView = (MyScrollView03) rootView.findViewById( R.id.myscrollview03 );

		bgLayout = (RelativeLayout) rootView.findViewById( R.id.rl_frg_my_bg );
		settingLayout = (RelativeLayout) rootView.findViewById( R.id.rl_setting );
		accountText = (TextView) rootView.findViewById( R.id.tv_account );
		accountOkLayout = (LinearLayout) rootView.findViewById( R.id.ly_account_ok );
		accountNoLayout = (LinearLayout) rootView.findViewById( R.id.ly_account_no );
		loginButton = (Button) rootView.findViewById( R.id.btn_my_login );
		headImage = (ImageView) rootView.findViewById( R.id.img_icon_head );
		settingImage = (ImageView) rootView.findViewById( R.id.img_setting );
		mineListView = (MyListView) rootView.findViewById( R.id.mylistview_mine );
		gridView = (MyGridView) rootView.findViewById( R.id.my_grid_list );
		loginButton.setOnClickListener( this );
		settingImage.setOnClickListener( this );

		// 先测量该视图
		int w = View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED );
		int h = View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED );
		// Measuring with UNSPECIFIED specs gives the header its natural content height before any
		// layout pass; that height replaces the 360 default in bg_height and is not re-measured
		// when refresh later changes the header's layout params.
		bgLayout.measure( w, h );
		bg_height = bgLayout.getMeasuredHeight();
		scrollView.setOnScrollChangedListner( new MyScrollView03.OnScrollChangedListener()
		{
			@Override
			@SuppressLint( "NewApi" )
			public void onScrolled( int h, int t )
			{
				// Alpha is the scroll offset as a fraction of the header height: with bg_height
				// 360, t 90 gives 0.25 and t 360 gives 1.0. Beyond the header the ratio exceeds 1
				// and no update is made. If bg_height is 0 the float division yields Infinity or
				// NaN, both of which fail the check.
				float alpha = t / bg_height;

				if( alpha <= 1.0f )
				{
					titleAlphaText.setAlpha( alpha );
				}
			}
		} );
	}

	/** 刷新数据方法 */
	public void refresh( )
	{
		// Recomputed on every refresh because the user id may differ from the one at construction,
		// for example after a login reported through onActivityResult.
		imagePath = AppConfig.StoragePaths.headIconPath( App.getInstance().getUserId() );
		// 设置背景布局参数
		LinearLayout.LayoutParams imageViewLp = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,
																				App.getInstance().getIntegerList().get( 1 ).intValue() * 1 / 4 );
		// Header height is a quarter of the value at index 1 of App's integer list, using integer
		// division: 1922 gives 480.
		bgLayout.setLayoutParams( imageViewLp );

		// Re-read on each refresh, so the header, grid and settings icon follow whatever
		// AppPreferences reports at that moment.
		login = AppPreferences.isLogin( context );

		// Logged in shows the avatar, name, grid menu and settings icon; logged out shows only the
		// login prompt area.
		if( login )
		{
			// 本地加载 头像
			showLocalPhoto();

			accountOkLayout.setVisibility( View.VISIBLE );
			accountNoLayout.setVisibility( View.GONE );

			gridView.setVisibility( View.VISIBLE );

			settingImage.setVisibility( View.VISIBLE );

			accountText.setText( AppPreferences.getUserName( context ) );
		}
		else
		{
			accountOkLayout.setVisibility( View.GONE );
			accountNoLayout.setVisibility( View.VISIBLE );

			settingImage.setVisibility( View.GONE );

			gridView.setVisibility( View.GONE );
		}

		// The menu request is sent whether or not the user is logged in; when logged out the grid
		// is still filled but stays hidden.
		loadMenuList();
	}

	@SuppressLint( "InlinedApi" )
	private void loadMenuList( )
	{
		mineListView.setFocusable( false );
		gridView.setFocusable( false );

		// 1、构造请求参数
		JSONObject paramJson = new JSONObject(), uploadJson = new JSONObject();
		try
		{
			// The body names the server function and carries the user id, token and app version;
			// the object is then passed through AppUtils.encryptJson and only that result is
			// posted.
			paramJson.put( "Func", "Frame-Mine" );
			paramJson.put( "UserNo", App.getInstance().getUserId() );
			paramJson.put( "Site", App.getInstance().getUserToken() );
			paramJson.put( "AppVersion", AppUtils.getAppVersionName( context ) );
			uploadJson = AppUtils.encryptJson( paramJson ); // 加密并获取Json
		}
		catch( JSONException e )
		{
			e.printStackTrace();
		}

		// 2、通过POST方法上传请求参数并取回响应数据
		JsonObjectRequest jsonRequest = new JsonObjectRequest( Request.Method.POST, ApiUrls.iRecruitApiUrl, uploadJson,
																new Response.Listener<JSONObject>()
																{
																	public void onResponse( JSONObject response )
																	{
																		// 3、解析响应数据

																		FrgMine frgMine = ResponseParser.parseResponse( response )
																				.toFrgMine();

																		// The same response is parsed twice, once here for
																		// the tiled list and once below for the grid, and
																		// each part is handled on its own. For each, isOk
																		// "0" toasts the server message, "1" with a
																		// non-empty list replaces the data, and any other
																		// case, including an empty list, leaves the current
																		// rows displayed.
																		if( frgMine != null )
																		{
																			String isOk = frgMine.getIsOk(), msg = frgMine.getMsg();
																			if( isOk.equals( "0" ) )
																			{
																				// 失败给出提示
																				ToastUtils.showToast( context, msg );
																			}
																			else if( isOk.equals( "1" )
																						&& frgMine.getList() != null
																						&& frgMine.getList().size() > 0 )
																			{
																				// 平铺菜单数据
																				mineList.clear();
																				mineList.addAll( frgMine.getList() );

																				// The adapter is built on the first successful load
																				// and afterwards only notified; that is enough
																				// because it holds mineList itself, which was just
																				// refilled in place.
																				if( listAdapter == null )
																				{
																					listAdapter = new MenuListAdapter( context, mineList );
																					mineListView.setAdapter( listAdapter );
																				}
																				else
																				{
																					listAdapter.notifyDataSetChanged();
																				}

																				// Reattached on each successful load, but always
																				// around the same mineList, so tapped positions
																				// index the rows now shown.
																				mineListView.setOnItemClickListener( new MenuClickListener( mineList ) );
																			}
																		}

																		// 网格菜单数据
																		FrgMine frgMine2 = ResponseParser.parseResponse( response )
																				.toFrgMineTab();
																		if( frgMine2 != null )
																		{
																			String isOk = frgMine2.getIsOk(), msg = frgMine2.getMsg();
																			if( isOk.equals( "0" ) )
																			{
																				// 失败给出提示
																				ToastUtils.showToast( context, msg );
																			}
																			else if( isOk.equals( "1" )
																						&& frgMine2.getList2() != null
																						&& frgMine2.getList2().size() > 0 )
																			{
																				mineTabList.clear();
																				mineTabList.addAll( frgMine2.getList2() );
																				gridView.setNumColumns( 4 );

																				// Unlike the tiled list, the grid's click listener
																				// is attached only when its adapter is first
																				// created; it stays valid because mineTabList is
																				// never replaced.
																				if( tabGridAdapter == null )
																				{
																					tabGridAdapter = new TabGridAdapter( context, mineTabList );
																					gridView.setAdapter( tabGridAdapter );
																					// 绑定监听器
																					gridView.setOnItemClickListener( new TabClickListener( mineTabList ) );
																				}
																				else
																				{
																					tabGridAdapter.notifyDataSetChanged();
																				}
																			}
																		}
																	}
																}, new Response.ErrorListener()
																{
																	public void onErrorResponse( VolleyError error )
																	{
																		// Network or server failures are passed to
																		// ErrorHandler and both menus keep their previous
																		// contents.
																		ErrorHandler.handleError( error, context );
																	}
																} );

		// 4、通过全局单例的RequestQueue对象发起请求
		app.addRequest( jsonRequest, TAG );
	}

	/**
	 * 打印点击数据流
	 */
	private void logMenuClick( final HomeItemResult result )
	{
		// Reports a menu tap to the server under LOG-InsertMenu with the menu id and name. The
		// call is fire-and-forget: a response only writes a verbose log entry and an error is
		// ignored, so opening the menu never waits on it.
		JSONObject paramJson = new JSONObject(), logCodeData = new JSONObject();
		try
		{
			paramJson.put( "Func", "LOG-InsertMenu" );
			paramJson.put( "AccountId", App.getInstance().getUserId() );
			paramJson.put( "MenuId", result.getMenuId() );
			paramJson.put( "MenuName", result.getItemName() );
			logCodeData = AppUtils.encryptJson( paramJson ); // 加密并获取Json
		}
		catch( JSONException e )
		{
			e.printStackTrace();
		}

		JsonObjectRequest jsonRequest = new JsonObjectRequest( Request.Method.POST, ApiUrls.iRecruitApiUrl, logCodeData,
																new Response.Listener<JSONObject>()
																{
																	public void onResponse( JSONObject response )
																	{
																		LogUtils2.logVerbose2( result.getItemName(), "又打了一个Log？" );
																	}
																}, new Response.ErrorListener()
																{
																	public void onErrorResponse( VolleyError error )
																	{
																		// Do nothing;
																	}
																} );
		app.addRequest( jsonRequest, TAG );
	}

	/**
	 * 加载远程图片方法
	 * 
	 * @param MyImageView
	 * @param defaultImageResId
	 * @param url
	 */
	private void loadImage( ImageView MyImageView, int defaultImageResId, String url )
	{
		ImageLoader.ImageListener listener = ImageLoader.getImageListener( MyImageView, defaultImageResId, defaultImageResId );
		App.getInstance().getImageLoader().get( url, listener );
	}

	// 展示本地图片方法
	private void showLocalPhoto( )
	{
		// 解析获取到的bitmap
		Bitmap bitmap = BitmapFactory.decodeFile( imagePath );

		// A null bitmap means the cached file is missing or cannot be decoded; only then is the
		// avatar fetched from the server. A decoded file is shown after BitmapUtils.roundCorners
		// with 20.
		if( bitmap == null )
		{
			// 从URL抓取头像
			fetchUserPhoto();
		}
		else
		{
			headImage.setImageBitmap( BitmapUtils.roundCorners( bitmap, 20 ) );
		}
	}

	/**
	 * 抓取用户头像
	 */
	@SuppressLint( "InlinedApi" )
	private void fetchUserPhoto( )
	{
		// 1、构造请求参数
		JSONObject paramJson = new JSONObject(), uploadJson = new JSONObject();
		try
		{
			// Only the user id is sent; a successful reply carries the avatar URL that
			// loadHeadPhoto downloads.
			paramJson.put( "Func", "Account-GetUserPhoto" );
			paramJson.put( "UserNo", App.getInstance().getUserId() );
			uploadJson = AppUtils.encryptJson( paramJson ); // 加密并获取Json
		}
		catch( JSONException e )
		{
			e.printStackTrace();
		}

		// 2、通过POST方法上传请求参数并取回响应数据
		JsonObjectRequest jsonRequest = new JsonObjectRequest( Request.Method.POST, ApiUrls.iRecruitApiUrl, uploadJson,
																new Response.Listener<JSONObject>()
																{
																	public void onResponse( JSONObject response )
																	{
																		// 3、解析响应数据
																		FrgMyPhoto frgMyPhoto = ResponseParser.parseResponse( response )
																				.toFrgMyPhoto();
																		// isOk "0" toasts the server message, and "1" with a
																		// non-empty photo URL starts the download. Anything
																		// else, including an empty URL, leaves the current
																		// image unchanged.
																		if( frgMyPhoto != null )
																		{
																			if( frgMyPhoto.getIsOk().equals( "0" ) )
																			{
																				// 失败给出提示
																				ToastUtils.showToast( context, frgMyPhoto.getMsg() );
																			}
																			else if( frgMyPhoto.getIsOk().equals( "1" )
																						&& !TextUtils.isEmpty( frgMyPhoto.getPhoto() ) )
																			{

																				// 加载头像地址
																				loadHeadPhoto( frgMyPhoto.getPhoto() );
																			}
																		}
																	}
																}, new Response.ErrorListener()
																{
																	public void onErrorResponse( VolleyError error )
																	{
																		ErrorHandler.handleError( error, context );
																	}
																} );

		// 4、通过全局单例的RequestQueue对象发起请求
		app.addRequest( jsonRequest, TAG );
	}

	/**
	 * 加载头像图片
	 * 
	 * @param headImageUrl
	 */
	private void loadHeadPhoto( String headImageUrl )
	{
		// Passing 0 as both maximum width and height makes Volley keep the image at its decoded
		// size instead of scaling it down.
		ImageRequest imageRequest = new ImageRequest( headImageUrl, new Response.Listener<Bitmap>()
		{
			public void handleBitmap( Bitmap response )
			{
				// The displayed copy is rounded, but the unrounded original is saved to imagePath.
				// The next showLocalPhoto then finds it locally and rounds it again instead of
				// going to the network.
				headImage.setImageBitmap( BitmapUtils.roundCorners( response, 20 ) );

				// 保存图片
				BitmapUtils.saveBitmap( response, imagePath );
			}

			@Override
			public void onResponse( Bitmap response )
			{
				handleBitmap( response );
			}
		}, 0, 0, Bitmap.Config.ARGB_8888, new Response.ErrorListener()
		{
			// A failed download falls back to the bundled frg_my_head drawable, rounded the same
			// way. Nothing is saved, so the next refresh asks the server again.
			@Override
			public void onErrorResponse( VolleyError error )
			{
				// 默认头像
				Bitmap core = BitmapFactory.decodeResource( context.getResources(), R.drawable.frg_my_head );
				headImage.setImageBitmap( BitmapUtils.roundCorners( core, 20 ) );
			}
		} );

		app.addRequest( imageRequest, TAG );
	}

	/** NDA签署 */
	@SuppressWarnings( "unused" )
	private void openNdaSign( )
	{
		String IdCard = "110101199001011234";
		// 1、构造请求参数
		JSONObject paramJson = new JSONObject(), uploadJson = new JSONObject();
		try
		{
			paramJson.put( "Func", "NDA-GetNDAWebUrl" );
			paramJson.put( "IdCardNo", IdCard );

			uploadJson = AppUtils.encryptJson( paramJson ); // 加密并获取Json
		}
		catch( JSONException e )
		{
			e.printStackTrace();
		}

		// 2、通过POST方法上传请求参数并取回响应数据
		JsonObjectRequest jsonRequest = new JsonObjectRequest( Request.Method.POST, ApiUrls.iRecruitApiUrl, uploadJson,
																new Response.Listener<JSONObject>()
																{
																	public void handleResponse( JSONObject response )
																	{
																		NDAAndARPA ndaAndARPA = ResponseParser.parseResponse( response )
																				.toNDAAndARPA();
																		if( ndaAndARPA != null )
																		{
																			if( TextUtils.equals( ndaAndARPA.getIsOk(), "1" ) )
																			{
																				// 有NDAlist，展示NDA
																				if( ndaAndARPA.getList() != null
																					&& ndaAndARPA.getList().size() > 0 )
																				{
																					Intent intent = new Intent( context, AtyNDASign.class );
																					intent.putExtra( "NDA", ndaAndARPA );
																					intent.putExtra( "IDCARD", "110101199001011234" );
																					startActivity( intent );
																				}
																				else if( ndaAndARPA.getList2() != null
																							&& ndaAndARPA.getList2().size() > 0 )
																				{
																					// 有ARPAlist2，展示ARPA
																					Intent intent = new Intent( context, AtyARPASign.class );
																					intent.putExtra( "NDA", ndaAndARPA );
																					intent.putExtra( "IDCARD", "110101199001011234" );
																					startActivity( intent );
																				}
																			}

																		}
																		else
																		{
																			// 解析错误
																			ToastUtils.showToastDuration( context,
																											getString( R.string.server_error ),
																											Toast.LENGTH_SHORT );
																		}
																	}

																	public void onResponse( JSONObject response )
																	{
																		handleResponse( response );
																	}
																}, new Response.ErrorListener()
																{
																	public void onErrorResponse( VolleyError error )
																	{
																		ErrorHandler.handleError( error, context );
																	}
																} );

		// 4、通过全局单例的RequestQueue对象发起请求
		app.addRequest( jsonRequest, TAG );
	}

	@Override
	public void onClick( View v )
	{
		Intent intent = new Intent();
		// The login button always opens AtyLoginSelect, and the settings icon does so when logged
		// out. In both cases the item_img animation plays on the login button and request code 10
		// is used, the only code onActivityResult acts on.
		switch( v.getId() )
		{
			// 登陆
			case R.id.btn_my_login:
				// 动画效果
				Animation loadAnimation = AnimationUtils.loadAnimation( context, R.anim.item_img );
				loginButton.startAnimation( loadAnimation );

				intent.setClass( context, AtyLoginSelect.class );
				// Started from the fragment rather than the activity, so the result is delivered
				// to this fragment's onActivityResult.
				startActivityForResult( intent, 10 );
				break;

			// 跳转设置界面
			case R.id.img_setting:
				// Uses the login value captured by the last refresh, so a state change after it is
				// not seen until the next refresh.
				if( login )
				{
					intent = new Intent( context, AtySetting.class );
					startActivity( intent );
				}
				else
				{
					// 动画效果
					Animation loadAnimation2 = AnimationUtils.loadAnimation( context, R.anim.item_img );
					loginButton.startAnimation( loadAnimation2 );

					intent.setClass( context, AtyLoginSelect.class );
					startActivityForResult( intent, 10 );
				}
				break;

			default:
				break;
		}
	}

	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );
		// Only request code 10 together with result code 1 counts as a completed login; any other
		// pair, such as a cancelled login, is ignored.
		if( requestCode == 10 && resultCode == 1 )
		{
			// Refreshes first so this tab already shows the new account. It then calls
			// AtyMain.interceptDialog through dismissInterceptDialog and moves the main screen to
			// tab 0, setting selectPosition before clickTabBar.
			refresh();
			dismissInterceptDialog();

			mainActivity.selectPosition = 0;
			mainActivity.clickTabBar( 0 );
		}
	}

	/** 调用主界面的拦截方法 */
	private void dismissInterceptDialog( )
	{
		mainActivity.interceptDialog();
	}

	/** 平铺式列表 */
	private class MenuClickListener implements AdapterView.OnItemClickListener
	{
		private List<FrgMineList>	menuList;

		public MenuClickListener( List<FrgMineList> menuList )
		{
			this.menuList = menuList;
		}

		@Override
		public void onItemClick( AdapterView<?> parent, View view, int position, long id )
		{
			// Copies the tapped row's fields into a HomeItemResult with row type "1", with the
			// menu name as item name. It hands the result to a fresh FrgHome instance's openItem
			// and then logs the tap.
			HomeItemResult result = new HomeItemResult();
			result.setNeedLogin( menuList.get( position ).getNeedLogin() );
			result.setLinkType( menuList.get( position ).getLinkType() );
			result.setAndroidClass( menuList.get( position ).getAndroidClass() );
			result.setMenuId( menuList.get( position ).getMenuId() );
			result.setLinkTo( menuList.get( position ).getLinkTo() );
			result.setItemName( menuList.get( position ).getMenuName() );
			result.setRowType( "1" );

			// 打开菜单
			new FrgHome().openItem( context, result );

			logMenuClick( result );
		}
	}

	/** 网格式列表点击 */
	private class TabClickListener implements AdapterView.OnItemClickListener
	{
		private List<FrgMineTabList>	menuList;

		public TabClickListener( List<FrgMineTabList> menuList )
		{
			this.menuList = menuList;
		}

		@Override
		public void onItemClick( AdapterView<?> parent, View view, int position, long id )
		{
			// Same mapping as the tiled list, except that the name comes from the grid item's
			// getItemName.
			HomeItemResult result = new HomeItemResult();
			result.setNeedLogin( menuList.get( position ).getNeedLogin() );
			result.setLinkType( menuList.get( position ).getLinkType() );
			result.setAndroidClass( menuList.get( position ).getAndroidClass() );
			result.setMenuId( menuList.get( position ).getMenuId() );
			result.setLinkTo( menuList.get( position ).getLinkTo() );
			result.setItemName( menuList.get( position ).getItemName() );
			result.setRowType( "1" );

			// 打开菜单
			new FrgHome().openItem( context, result );

			logMenuClick( result );
		}
	}

	/** 平铺式列表的适配器 */
	protected class MenuListAdapter extends BaseAdapter
	{
		/**
		 * This is the fragment's mineList passed by reference, which is why notifyDataSetChanged
		 * alone picks up a reload.
		 */
		private List<FrgMineList>		items;
		private LayoutInflater	inflater;
		private Context			context;

		public MenuListAdapter( Context context, List<FrgMineList> items )
		{
			this.context = context;
			this.items = items;
			inflater = LayoutInflater.from( context );
		}

		@Override
		public int getCount( )
		{
			return items.size();
		}

		@Override
		public Object getItem( int arg0 )
		{
			return items.get( arg0 );
		}

		@Override
		public long getItemId( int position )
		{
			return position;
		}

		@Override
		public View getView( int position, View contentView, ViewGroup arg2 )
		{
			View viewHead = null;
			ImageView image = null;
			TextView text = null;
			RelativeLayout toGoingLayout = null;
			if( contentView == null )
			{
				contentView = inflater.inflate( R.layout.frg_my_item, null );
				viewHead = contentView.findViewById( R.id.view_mine );
				image = (ImageView) contentView.findViewById( R.id.img_mine );
				text = (TextView) contentView.findViewById( R.id.tv_mine );
				toGoingLayout = (RelativeLayout) contentView.findViewById( R.id.rl_to_going );

				contentView.setTag( new MenuViewHolder( viewHead, image, text, toGoingLayout ) );
			}
			else
			{
				MenuViewHolder holder = (MenuViewHolder) contentView.getTag();
				viewHead = holder.headView;
				image = holder.iconImage;
				text = holder.nameText;
				toGoingLayout = holder.toGoingLayout;
			}

			// 在存储卡获取图片资源
			FrgMineList menuItem = items.get( position );

			// 区分入口方法
			nowGroupId = menuItem.getGroupId();

			// 判断item是否是第一个
			if( position == 0 )
			{
				// The strip above a row is 16 px tall for the first row and at each group change,
				// and 2 px between rows of the same group: groups A, A, B, B give 16, 2, 16, 2.
				// Binding position 0 also resets lastGroupId, so a rebind from the top starts a
				// fresh comparison.
				viewHead.setLayoutParams( new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, 16 ) );
				lastGroupId = items.get( 0 ).getGroupId();
			}
			else
			{
				if( nowGroupId.equals( lastGroupId ) )
				{
					// 属于同一分组:第二个Item
					viewHead.setLayoutParams( new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, 2 ) );
				}
				else
				{
					// 重新赋值
					lastGroupId = nowGroupId;

					// 属于不同一分组
					viewHead.setLayoutParams( new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, 16 ) );
				}
			}

			// Icons are decoded from MENU_ICON_DIR plus the row's icon path; a missing or
			// unreadable file yields null and the zwtb drawable is shown instead.
			Bitmap bitmap = AppUtils.decodeBitmapFile( AppConfig.StoragePaths.MENU_ICON_DIR + menuItem.getIconUrl() );
			if( bitmap != null )
			{
				image.setImageBitmap( bitmap );
			}
			else
			{
				image.setImageDrawable( context.getResources().getDrawable( R.drawable.zwtb ) );
			}

			// 设置name
			text.setText( menuItem.getMenuName() );

			return contentView;
		}

		/**
		 * Stored as the row's tag when a row is first inflated, so recycled rows get their child
		 * views back without calling findViewById again.
		 */
		class MenuViewHolder
		{
			View			headView			= null;
			ImageView		iconImage			= null;
			TextView		nameText			= null;
			RelativeLayout	toGoingLayout		= null;

			public MenuViewHolder( View headView, ImageView iconImage, TextView nameText, RelativeLayout toGoingLayout )
			{
				this.headView = headView;
				this.iconImage = iconImage;
				this.nameText = nameText;
				this.toGoingLayout = toGoingLayout;
			}
		}
	}

	/**
	 * GridView适配器
	 * 
	 */
	protected class TabGridAdapter extends BaseAdapter
	{
		/**
		 * This is the fragment's mineTabList, shared by reference with TabClickListener.
		 */
		private final List<FrgMineTabList>	items;
		private final Context		context;

		public TabGridAdapter( Context c, List<FrgMineTabList> items )
		{
			context = c;
			this.items = items;
		}

		@Override
		public int getCount( )
		{
			return items.size();
		}

		@Override
		public Object getItem( int position )
		{
			return items.get( position );
		}

		@Override
		public long getItemId( int position )
		{
			return position;
		}

		@Override
		public View getView( int position, View convertView, ViewGroup parent )
		{
			// A recycled cell is reused as is and only a missing one is inflated; in both cases
			// the children are then looked up through ViewCache.
			View v = convertView;
			if( v == null )
			{
				LayoutInflater vi = LayoutInflater.from( context );
				v = vi.inflate( R.layout.frg_my_grid_item, null );
			}

			// 获取显示图片控件
			ImageView showImage = (ImageView) ViewCache.findViewCached( v, R.id.img_my );
			TextView showText = (TextView) ViewCache.findViewCached( v, R.id.tv_my );

			// 在存储卡获取图片资源
			FrgMineTabList menuItem = items.get( position );
			// Grid icons come from MENU_ICON_DIR plus the item's picture path, with the same zwtb
			// fallback as the tiled list.
			Bitmap bitmap = AppUtils.decodeBitmapFile( AppConfig.StoragePaths.MENU_ICON_DIR + menuItem.getPicUrl() );
			if( bitmap != null )
			{
				showImage.setImageBitmap( bitmap );
			}
			else
			{
				showImage.setImageDrawable( FrgMy.this.context.getResources().getDrawable( R.drawable.zwtb ) );
			}
			// 设置name
			showText.setText( menuItem.getItemName() );

			return v;
		}
	}
}
