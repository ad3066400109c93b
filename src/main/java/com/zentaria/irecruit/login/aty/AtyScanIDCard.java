/*
 * Runs a landscape camera preview, turns each preview frame into a JPEG and passes it, with the
 * finder rectangle, to the native IDCardRecognition library, which crops the card area and reads
 * an ID number. The surface callbacks own the camera: surfaceCreated opens and starts it, and
 * surfaceDestroyed or finishScan releases it. Autofocus repeats through a loop between
 * autoFocusCallback and focusHandler. A scan ends in one of three ways: a number passes
 * IdCardValidator (RESULT_OK with the image path and the number), the user taps the manual-entry
 * layout (result code 12), or the optional countdown from the ScanTimeOut extra expires. Each of
 * these runs finishScan, which sets the result, releases the camera and clears the cached JPEGs.
 */
package com.zentaria.irecruit.login.aty;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zentaria.iportal.zxing.camera.CameraConfig;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.utils.FileUtil;
import com.zentaria.irecruit.utils.LogUtils2;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.FinderView;
import com.zentaria.irecruit.view.RotateTextView;
import com.syrirex.check.IdCardValidator;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.qdym.idcardcode.utils.IDCardRecognition;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class AtyScanIDCard extends Activity implements View.OnClickListener{

	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	private Camera camera;
	private ImageButton imageButton;
	private ImageView imageViewLeft;
	private ImageView imageViewRight;
	private RelativeLayout rootLayout;
	private FinderView finderView;
	private RotateTextView inputSelfText1;
	private RotateTextView inputSelfText2;
	private LinearLayout inputSelfLayout;
	View divider;
	/**
	 * Frames are processed only while this is true. It turns false once a valid number is found
	 * or the model fails to load, so frames that arrive afterwards are ignored.
	 */
	private boolean scanning = true;
	
	int screenWidth = 0;
	int screenHeight = 0;
	private String imgPath = "";
	private String scanType = "1";
	static final String mode = "normal";
	/**
	 * Result code that finishScan hands to setResult. It stays 0 (RESULT_CANCELED) unless a valid
	 * number is read (RESULT_OK) or manual entry is chosen (12).
	 */
	private int resultCode = 0;
	/**
	 * When set, carries the maximgPath and IDCARD extras. While it is null, finishScan calls
	 * setResult without data.
	 */
	private Intent resultIntent = null;
	/**
	 * Countdown length in whole seconds, as text from the ScanTimeOut extra. Null or empty means
	 * no timer is started.
	 */
	private String timeout = "";
	private CountdownTimer timer;
	/**
	 * Guards loadModel so that copying the model, calling Init and starting the timer happen at
	 * most once per activity instance.
	 */
	private boolean initialized = false;
	/**
	 * Argument array for JpgImgCut: preview width, preview height, then the crop's left, top,
	 * width and height in preview pixels.
	 */
	int[] scanRect = new int[6];
	/**
	 * Temp output path of the latest JpgImgCut call, replaced on every frame. GetIDCard reads the
	 * number from this file.
	 */
	private String jpgPath = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before the permission check so that loadModel, which runs only after permission is
		// granted, can start the countdown.
		timeout = this.getIntent().getStringExtra("ScanTimeOut");
		// requestWindowFeature must precede setContentView, which here is called only after
		// permission is granted.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);


		// Layout, camera and model setup wait until all three permissions are granted. If any is
		// denied, only a toast is shown, the screen gets no content and the camera is never
		// opened.
		new TedPermission(this)
				.setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.setPermissionListener(new PermissionListener() {
					@Override
					public void onPermissionGranted() {
						setContentView(R.layout.aty_scan_id_card);
						initView();
					}

					@Override
					public void onPermissionDenied(ArrayList<String> deniedPermissions) {
						ToastUtils.showToast(AtyScanIDCard.this,"请开启相应权限");
					}
				}).check();
		
	}

	private void initView() {

		inputSelfText1 = (RotateTextView)findViewById(R.id.tv_input_self1);
		inputSelfText1.setDegrees(270);
		inputSelfText2 = (RotateTextView)findViewById(R.id.tv_input_self2);
		inputSelfText2.setDegrees(270);
		inputSelfLayout = (LinearLayout)findViewById(R.id.ly_input_self);
		finderView = (FinderView) findViewById(R.id.finder_view);
		WindowManager wm = this.getWindowManager();
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
		surfaceView = (SurfaceView) findViewById(R.id.camera_surface);
		surfaceHolder = surfaceView.getHolder();

		// 添加自己的回调通过这个函数
		surfaceHolder.addCallback(new SurfaceHolder.Callback() {

			// Invoked when the format or size of a Surface changes
			// 当Surface的状态（大小和格式）发生变化的时候会调用该函数，

			// 在surfaceCreated调用后该函数至少会被调用一次

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {

				// The camera is null here if opening it failed in surfaceCreated. Otherwise a
				// resize restarts focusing, which also restarts the focus loop if it had stopped
				// after a failed focus.
				if (camera != null) {
					camera.autoFocus(autoFocusCallback);
				}

			}

			// Invoked when the Surface has been created for the first time
			// 当surface第一次创建后会立即调用该函数。

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// Opens the camera only while none is held. After surfaceDestroyed or finishScan
				// have nulled it, a later surface creation opens it again.
				if (camera == null) {
					camera = Camera.open();
					try {
						Camera.Parameters parameters = camera.getParameters();
						parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
						camera.cancelAutoFocus();
						// 通过surfaceview显示取景画面
						camera.setPreviewDisplay(holder);
						CameraConfig cameraConfig = new CameraConfig(getApplicationContext());
						cameraConfig.readParameters(camera);
						cameraConfig.applyParameters(camera);
						// autoFocus is valid only while the preview runs, so startPreview comes
						// first. The preview callback is attached after it, so frames reach
						// previewCallback only once preview output exists.
						camera.startPreview();
						camera.setPreviewCallback(previewCallback);
						camera.autoFocus(autoFocusCallback);
					} catch (Exception e) {
						e.printStackTrace();
						// On any failure the camera is released and nulled, so surfaceDestroyed
						// and finishScan skip it and the focus handler stops refocusing.
						if (camera != null) {
							camera.setPreviewCallback(null);
							camera.release();
							camera = null;
						}
						ToastUtils.showToast(AtyScanIDCard.this, "相机启动失败");
					}
				}
			}

			// Invoked when a Surface is about to be destroyed
			// 当Surface被摧毁前会调用该函数，该函数被调用后就不能继续使用Surface了，一般在该函数中来清理使用的资源。

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {

				// 关闭预览并释放资源
				if (camera != null) {
					// Detaching the frame callback before stopPreview and release keeps
					// onPreviewFrame from running against a released camera.
					camera.setPreviewCallback(null);
					camera.stopPreview();
					camera.release();// 释放资源
					camera = null;
					surfaceView = null;

				}
			}
		});

		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);// 设置Surface不需要维护自己的缓冲区
		divider = findViewById(R.id.xian);
		
		// A tap on the manual-input area goes to onClick, which closes the screen with result code
		// 12.
		inputSelfLayout.setOnClickListener(this);
		
		// 加载cascade模型
		loadModel();
		finderView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	private void loadModel() {
		if (initialized) {
			return;
		}
		try {

			InputStream ins;
            // IDCardRecognition.Init receives a directory path, so the weights file is first
            // copied from the assets into the app-private cascade directory.
            ins = this.getAssets().open("DpNet4Num29Weights.nn");

			// copy the model from the assets into the private "cascade" directory
			File dir = this.getDir("cascade",Context.MODE_PRIVATE);
			String dirString = dir.getAbsolutePath();

			FileUtil.copyStreamToFile(ins, dirString + "/DpNet4Num29Weights.nn");

			IDCardRecognition.Init(dirString);
		} catch (IOException e) {
			e.printStackTrace();
			// With scanning false, every later preview frame is ignored, although the camera keeps
			// running until the screen closes.
			scanning = false;
			ToastUtils.showToast(this, "识别模型加载失败");
		}
		// Set even when loading failed, so a second call does not retry.
		initialized = true;
		
		// Example: ScanTimeOut "30" gives a 30000 ms countdown that ticks every 1000 ms.
		// Integer.parseInt throws NumberFormatException for non-numeric text. The timer also
		// starts when the model failed to load.
		if(timeout != null && !timeout.equals("")){
			int iTimeout = Integer.parseInt(timeout);
			// 创建CountdownTimer实例
			timer = new CountdownTimer(iTimeout * 1000, 1000);
			// 启动Timer
			timer.start();
		}
		
	}

	/**
	 * Adding 0.5 before truncating rounds positive values to the nearest pixel. Example: 10 dp at
	 * density 1.5 gives 15.0 + 0.5 = 15.5, which becomes 15.
	 */
	public int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	/**
	 * Both helpers match 16:9 whatever ratio is passed to them. A null result leaves the camera's
	 * current size unchanged.
	 */
	private void configureCamera() {
		if (camera != null) {
			Camera.Parameters params = camera.getParameters();

			Camera.Size size = params.getPreviewSize();
			double previewRatio = (double) size.width / size.height;
			Camera.Size previewSize = findPreviewSize(
					params.getSupportedPreviewSizes(), previewRatio);
			if (previewSize != null) {
				params.setPreviewSize(previewSize.width, previewSize.height);
			}

			Camera.Size pictureSize = params.getPictureSize();
			double pictureRatio = (double) pictureSize.width
					/ pictureSize.height;
			Camera.Size picSize = findPictureSize(
					params.getSupportedPictureSizes(), pictureRatio);
			if (picSize != null) {
				params.setPictureSize(picSize.width, picSize.height);
			}

			camera.setParameters(params);
		}
	}

	/**
	 * Sorts the supplied list in place by ascending width, then walks it from the widest size down
	 * and returns the first exact 16:9 size whose width or height lies strictly between 800 and
	 * 2000, or null if there is none. Example: with 1280x720 and 1920x1080 both present, 1920x1080
	 * is checked first and chosen (1920*9 = 17280 = 1080*16).
	 */
	private Camera.Size findPreviewSize(List<Camera.Size> sizes, double targetRatio) {
		if (sizes == null)
			return null;

		Camera.Size optimalSize = null;

		// Try to find an size match aspect ratio and size

		Collections.sort(sizes, new Comparator<Camera.Size>() {
			@Override
			public int compare(Camera.Size lhs, Camera.Size rhs) {
				return compareSizes(lhs, rhs);
			}

			public int compareSizes(Camera.Size lhs, Camera.Size rhs) {
				// Orders by width only. Collections.sort is stable, so sizes of equal width keep
				// their relative order.
				return new Double(lhs.width).compareTo(new Double(rhs.width));
			}
		});

		for (int i = sizes.size() - 1; i >= 0; --i) {
			Camera.Size size = sizes.get(i);
			// Integer cross-multiplication tests for 16:9 exactly, with no floating-point
			// rounding.
			if (((800 < size.width && size.width < 2000) || (800 < size.height && size.height < 2000))
					&& size.width * 9 == size.height * 16) {
				optimalSize = size;
				break;
			}
		}

		return optimalSize;
	}

	/**
	 * Same search as findPreviewSize, but the width or height must lie strictly between 1500 and
	 * 2000. Without an exact match it falls back to the closest ratio. Example: with only
	 * 1600x1200 and 4000x3000 (both 4:3, off by about 0.444), the ascending walk picks 1600x1200,
	 * because the strict < keeps the first of equally close sizes.
	 */
	private Camera.Size findPictureSize(List<Camera.Size> sizes, double targetRatio) {
		if (sizes == null)
			return null;

		Camera.Size optimalSize = null;

		// Try to find an size match aspect ratio and size

		Collections.sort(sizes, new Comparator<Camera.Size>() {
			@Override
			public int compare(Camera.Size lhs, Camera.Size rhs) {
				return compareSizes(lhs, rhs);
			}

			public int compareSizes(Camera.Size lhs, Camera.Size rhs) {
				return new Double(lhs.width).compareTo(new Double(rhs.width));
			}
		});

		for (int i = sizes.size() - 1; i >= 0; --i) {
			Camera.Size size = sizes.get(i);
			if (((1500 < size.width && size.width < 2000) || (1500 < size.height && size.height < 2000))
					&& size.width * 9 == size.height * 16) {
				optimalSize = size;
				break;
			}
		}

		// No exact 16:9 match: fall back to the size closest to 16:9.
		if (optimalSize == null) {
			// 100.0 is far above any normal ratio gap, so the first size becomes the initial
			// candidate.
			double minDiff = 100.0;
			for (Camera.Size size : sizes) {
				double ratio = (float) size.width / size.height;
				double diff = Math.abs(ratio - (16.0 / 9.0));
				if (diff < minDiff) {
					optimalSize = size;
					minDiff = diff;
				}
			}
		}

		return optimalSize;
	}

	/**
	 * Writes PNG data, where quality 100 has no effect, to a timestamp-named file under the app's
	 * external files directory in Iportal. That directory is not created here: if it is absent,
	 * FileOutputStream throws FileNotFoundException, which is only logged.
	 */
	public static void saveBitmap(Bitmap bitmap) {
		if(bitmap != null) {
			String dirPath = App.getInstance().getExternalFilesDir("").getPath();
			String picName = System.currentTimeMillis() + ".jpg";
			String filePath = dirPath + "/Iportal/" + picName;
			FileOutputStream b = null;
			try {
				b = new FileOutputStream(filePath);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, b);
				b.flush();
				b.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Makes sure the image cache directory exists, then appends the current milliseconds and
	 * ".jpg". No separator is inserted, so the directory string must already end with one.
	 */
	public String createImagePath(){
		String frontPath;
		frontPath = FileUtil.getImageCacheDir();
		File f1 = new File(frontPath);
		if (!f1.exists())
			f1.mkdirs();
		StringBuffer sb = new StringBuffer(frontPath);
		sb.append(System.currentTimeMillis());
		sb.append(".jpg");
		String jpegName = sb.toString();
		LogUtils2.logInfo("ContentValues", "saveJpeg:jpegName--" + jpegName);
		return jpegName;
	}

	/**
	 * Same as createImagePath, but in the temp image cache directory. Both directories are emptied
	 * of .jpg files by clearCacheDir.
	 */
	public String createTempImagePath(){
		String frontPath;
		frontPath = FileUtil.getTempImageCacheDir();
		File f1 = new File(frontPath);
		if (!f1.exists())
			f1.mkdirs();
		StringBuffer sb = new StringBuffer(frontPath);
		sb.append(System.currentTimeMillis());
		sb.append(".jpg");
		String jpegName = sb.toString();
		LogUtils2.logInfo("ContentValues", "saveJpeg:jpegName--" + jpegName);
		return jpegName;
	}

	/**
	 * Frame callbacks arrive on the looper of the thread that opened the camera, here the main
	 * thread, so JPEG encoding and recognition run there for every frame.
	 */
	Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {

			// Frames are skipped once scanning is false, and empty buffers are skipped as well.
			if (scanning && data != null && data.length > 0) {
				Camera.Parameters params = camera.getParameters();
				Camera.Size size = params.getPreviewSize();

				// NV21 is the camera's default preview format. The whole frame is re-encoded as
				// JPEG at quality 80, and the resulting yuvData holds JPEG bytes despite its name.
				YuvImage yuvImg = new YuvImage(data, ImageFormat.NV21,
						size.width, size.height, null);
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				yuvImg.compressToJpeg(new Rect(0, 0, size.width, size.height),
						80, outputStream);

				byte[] yuvData = outputStream != null ? outputStream
						.toByteArray() : null;
				if (yuvData == null || yuvData.length <= 0)
					return;
					
				// The finder rectangle for this preview size is converted to origin-plus-extent
				// form. Example: left 100, top 50, right 1100, bottom 650 gives width 1000 and
				// height 600.
				Rect rectScan = new Rect(finderView.getScanImageRect(size.height, size.width));

				scanRect[0] = size.width;//previewWidth;
				scanRect[1] = size.height;//previewHeight;
				scanRect[2] = rectScan.left;
				scanRect[3] = rectScan.top;
				scanRect[4] = rectScan.right - rectScan.left;
				scanRect[5] = rectScan.bottom - rectScan.top;
				// Two new file paths are created on every frame, so files build up until
				// clearCacheDir removes the .jpg files at finish or destroy.
				String imagePath = createImagePath();
				jpgPath = createTempImagePath();
				int iRet = IDCardRecognition.JpgImgCut(yuvData, scanRect, imagePath, jpgPath);

				// GetIDCard runs whatever the crop result is, but its text is used only when iRet
				// is 1.
				String idCard = IDCardRecognition.GetIDCard(jpgPath);
				if (iRet == 1) {
					// An empty or checksum-invalid number keeps scanning on, so the next frame
					// tries again.
					if (idCard.isEmpty() || !IdCardValidator.isValid(idCard)) {
						scanning = true;
					} else {
						// Cleared before closing so that any frame delivered meanwhile is ignored.
						scanning = false;
						Intent i = new Intent();
						i.putExtra("maximgPath", imagePath);
						i.putExtra("IDCARD", idCard);
						resultCode = RESULT_OK;
						resultIntent = i;
						// onBackPressed runs finishScan, which stores RESULT_OK and this intent,
						// then finishes the activity.
						onBackPressed();

					}
				} else if (iRet == 0) {
					scanning = true;
				} else if (iRet == -1) {
					scanning = true;
				} else if (iRet == -5) {
					scanning = true;
				}


			}
		}
	};

	/**
	 * Handler() binds to the looper of the thread that builds the activity, the main thread.
	 * Message 1, posted 1500 ms after a successful focus, clears the focus mark, redraws the
	 * finder and focuses again. The loop therefore continues only while focusing succeeds.
	 */
	Handler focusHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (camera != null) {
					finderView.bFocused = false;
					finderView.invalidate();
					camera.autoFocus(autoFocusCallback);
				}
				break;
			}
		}
	};

	Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {

		@Override
		public void onAutoFocus(boolean success, Camera camera) {

			if (success) {
				finderView.bFocused = true;
				finderView.invalidate();
				focusHandler.sendEmptyMessageDelayed(1, 1500);
			} else {
				// A failed focus posts no message, so refocusing waits for the next
				// surfaceChanged.
				finderView.bFocused = false;
				finderView.invalidate();
			}
		}
	};

	/**
	 * Sets the result before the activity finishes, releases the camera and stops the countdown.
	 * It then empties both image caches in the background and restores portrait orientation.
	 * Because camera is nulled here, a later surfaceDestroyed skips the release.
	 */
	private void finishScan() {
		if (resultIntent != null) {
			setResult(resultCode, resultIntent);
		}else {
			setResult(resultCode);
		}

		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		if (timer != null) {
			timer.cancel();
		}

		clearCacheDir(FileUtil.getImageCacheDir());
		clearCacheDir(FileUtil.getTempImageCacheDir());
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public void onBackPressed() {
		finishScan();

		// finishScan must run before super.onBackPressed finishes the activity, or the result
		// would not be delivered.
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Also clears the caches when the activity ends without going through finishScan.
		clearCacheDir(FileUtil.getImageCacheDir());
		clearCacheDir(FileUtil.getTempImageCacheDir());
		super.onDestroy();
	}

	/**
	 * Runs on an AsyncTask background thread. In the given directory only files ending in .jpg are
	 * deleted. Subdirectories are handed to deleteOldZips, which removes only .zip files.
	 */
	private void clearCacheDir(final String path) {
		new AsyncTask<Void, Void, Void>() {
			protected Void cleanDirectory(Void... params) {
				/* 获取该路径下的所有文件 */
				File[] files = new File(path).listFiles();
				if (files != null) {
					/* 循环遍历文件夹里的文件 */
					for (File updateZip : files) {
						/* 如果文件是文件夹，那么递归调用deleteOldZips */
						if(updateZip.isDirectory()){
							/* 递归调用 将参数转成File数组 */
							deleteOldZips(updateZip.listFiles());
						}else{
							/* 如果不是文件夹就是文件，如果是文件名是以 .jpg结尾的就删除 */
							if (updateZip.getName().endsWith(".jpg")) {
								updateZip.delete();
							}
						}
					}
				}

				return null;
			}

			@Override
			protected Void doInBackground(Void... params) {
				return cleanDirectory(params);
			}

		}.execute();
	}

	/**
	 * Recursively walks the files. For each .zip file it takes the text between the last
	 * underscore and the last dot and parses it with the date pattern. If parsing fails, the file
	 * is kept and the exception logged. The parsed dates are not used further, so every .zip file
	 * whose suffix parses is deleted.
	 */
	private void deleteOldZips(File[] zips){
		/* 如果参数为null，直接返回，不再执行 */
		if (zips == null) {
			return;
		}
		
		/* 循环遍历文件夹里的文件 */
		for (File updateZip : zips) {
			/* 如果文件是文件夹，那么递归调用deleteOldZips */
			if(updateZip.isDirectory()){
				/* 递归调用 将参数转成File数组 */
				deleteOldZips(updateZip.listFiles());
			}else{
				/* 如果不是文件夹就是文件，如果是文件名是以 .zip结尾的就删除 */
				if (updateZip.getName().endsWith(".zip")) {
					try {
						
						SimpleDateFormat dfs = new SimpleDateFormat(
								"yyy-MM-dd-HH-mm-ss");// 设置日期格式
						// 记得这里要指定时间格式，不然报ParseException错误
						String tmpsubdate = updateZip.getName().substring(updateZip.getName().lastIndexOf("_") + 1, updateZip.getName().lastIndexOf(".")).toString().trim();
						dfs.parse(tmpsubdate);
						
						Date now_date = new Date(System.currentTimeMillis());
						String tmpsubnow = dfs.format(now_date);
						dfs.parse(tmpsubnow);
						
						String zipFileStr = FileUtil.getImageCacheDir()
								+ File.separator
								+ updateZip.getName();
						
						/* 删除无用zip文件 */
						updateZip.delete();
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ly_input_self:
			// Result code 12 tells the caller that manual entry was chosen. onBackPressed then
			// delivers it through finishScan.
			resultCode = 12;
			onBackPressed();
		default:
			break;
		}
	}
	
	/**
	 * Countdown that closes the scan screen when the ScanTimeOut period runs out.
	 */
	class CountdownTimer extends CountDownTimer {
		/**
		 * @param millisInFuture
		 *            The number of millis in the future from the call to
		 *            {@link #start()} until the countdown is done and
		 *            {@link #onFinish()} is called.
		 * @param countDownInterval
		 *            The interval along the way to receive
		 *            {@link #onTick(long)} callbacks.
		 */
		public CountdownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Delivers whatever resultCode holds, normally 0, then finishes directly, because
			// finishScan has already done the cleanup.
			finishScan();
			finish();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates. Example: 29500 ms left is logged as 29.
			long remainedSecs = millisUntilFinished / 1000;
			LogUtils2.logDebug(getClass(), "left time : " + remainedSecs);
		}

	}
}
