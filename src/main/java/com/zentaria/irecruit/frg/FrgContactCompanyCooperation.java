/*
 * Collects a company's cooperation request, including a photo of its business licence, and posts
 * it to the recruiting API. onCreateView inflates the form, wires the clicks and sends an
 * encrypted banner request; a successful reply fills the top image. Tapping either image view
 * opens a photo-source popup. Once storage and camera permissions are granted, it starts either
 * the camera or a document picker, and onActivityResult turns the returned file into a preview
 * plus a down-sampled licenceBitmap and its fileExtension. Submitting runs validateForm first and
 * posts the fields with the Base64 image only when every field and the preview are present.
 */
package com.zentaria.irecruit.frg;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.ContactUsBanner;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.LogUtils2;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.PhotoSourcePopup;
import com.zentaria.irecruit.zxing.tools.BarcodeUtils;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener for the submit button and both image views. State that
 * one callback sets and a later callback reads is kept in fields.
 */
public class FrgContactCompanyCooperation extends Fragment implements
		View.OnClickListener {
	private View rootView;
	private static final String logTag = "FrgContactCompanyCooperation";

	private ImageView topBanner;
	private EditText companyName;
	private EditText legalEntity;
	private EditText companyContacts;
	private EditText contactPhone;
	private EditText address;
	private EditText contactEmail;
	private EditText cooperateIntention;

	private ImageView licenceImage;
	private ImageView addImage;
	private Button submitButton;

	private Context context;
	/**
	 * Request codes that onActivityResult uses to tell results apart: 10 for the camera capture,
	 * 11 for the document picker.
	 */
	private final static int REQUEST_CAPTURE = 10, REQUEST_PICK_IMAGE = 11;
	/**
	 * Directory the camera writes into and from which the captured path is rebuilt later. It is
	 * resolved once, when the fragment instance is constructed, from the application's external
	 * files directory.
	 */
	private String filesDir = App.getInstance()
			.getExternalFilesDir("").getAbsolutePath();
	/**
	 * Path of the image last shown: filesDir plus fileName after a capture, or the path resolved
	 * from a picked document.
	 */
	private String imagePath = "";
	private String uploadedPath = "";
	/**
	 * Set by onClick before the popup opens and read again in onActivityResult, so it must keep
	 * its value between launching the camera and the result arriving.
	 */
	private String fileName;
	private App app;
	/**
	 * Down-sampled decode of the chosen image, which submitForm encodes to Base64. It is only
	 * assigned in showScaledLicence.
	 */
	private Bitmap licenceBitmap;
	/**
	 * Text after the last dot of the image path, passed to the Base64 encoder together with the
	 * bitmap.
	 */
	private String fileExtension;
	private static final String licencePath = App.getInstance()
			.getExternalFilesDir("")
			.getAbsolutePath()+"/liecnce.png";

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout_* attributes are not resolved against
		// the container.
		rootView = inflater.inflate(R.layout.frg_company_cooperation, null);
		app = App.getInstance();
		// The hosting activity is kept for the popup and the FileProvider call made later from
		// permission callbacks.
		context = getActivity();
		initViews();

		// The banner request runs independently of the form; submitting does not wait for it or
		// depend on it.
		loadBanner();
		return rootView;
	}

	private void initViews() {
		topBanner = (ImageView) rootView.findViewById(R.id.topBanner);
		companyName = (EditText) rootView.findViewById(R.id.company_name);
		legalEntity = (EditText) rootView.findViewById(R.id.legal_entity);
		companyContacts = (EditText) rootView
				.findViewById(R.id.company_contacts);
		contactPhone = (EditText) rootView.findViewById(R.id.contact_phone);
		address = (EditText) rootView.findViewById(R.id.address);
		contactEmail = (EditText) rootView.findViewById(R.id.contact_email);
		cooperateIntention = (EditText) rootView
				.findViewById(R.id.cooperate_intention);
		submitButton = (Button) rootView.findViewById(R.id.btn_submit);

		addImage = (ImageView) rootView.findViewById(R.id.img_add);
		licenceImage = (ImageView) rootView.findViewById(R.id.img_licence);

		submitButton.setOnClickListener(this);
		addImage.setOnClickListener(this);
		licenceImage.setOnClickListener(this);

	}

	/**
	 * Posts the encrypted ConnectUs-Banner request with Tpye 1, where the school form sends 2. The
	 * reply carries its encrypted payload under key r, which is decrypted and parsed into a
	 * ContactUsBanner.
	 */
	private void loadBanner() {

		Map<String, String> params = new HashMap<>();
		params.put("Func", "ConnectUs-Banner");
		params.put("UserNo", App.getInstance().getUserId());
		params.put("Tpye", "1");

		JSONObject jsonObject = new JSONObject(params);
		jsonObject = AppUtils.encryptJson(jsonObject);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.POST, ApiUrls.iRecruitApiUrl, jsonObject,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						String result = null;
						try {
							// If r is absent, the JSONException is only printed and result stays
							// null when it is passed to decrypt.
							result = response.getString("r");

						} catch (JSONException e) {
							e.printStackTrace();
						}

						String content = AppUtils.decrypt(result);
						if (content != null) {
							ContactUsBanner banner = JSON.parseObject(content,
									ContactUsBanner.class);
							// Only an IsOk of "1" loads the banner URL, with ad_1 passed as the
							// default image. Any other reply leaves the view as laid out.
							if (banner != null && banner.getIsOk().equals("1")) {
								AppUtils.loadImageWithDefault(topBanner,
										R.drawable.ad_1, banner.getBunnerUrl());
							}
						}

					}
				}, new Response.ErrorListener() {

			// Network failures are ignored here, so the user sees no message and the banner keeps
			// its layout image.
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		}) {
			@Override
			public Map<String, String> getHeaders() {
				// Only an Accept header is added; the body is the encrypted JSON given to the
				// constructor.
				HashMap<String, String> header = new HashMap<>();
				header.put("Accept", "application/json");
				return header;
			}
		};

		App.getInstance().addRequest(jsonObjectRequest, "FrgContactCompanyCooperation");
	}

	@Override
	public void onClick(View v) {
		// Both image views start the same flow with the same file name, so a new capture
		// overwrites the previous contact.png in filesDir.
		switch (v.getId()) {
			case R.id.img_add:
				fileName = "/contact.png";
				showImageSourceDialog(fileName);
				break;
			case R.id.img_licence:
				fileName = "/contact.png";
				showImageSourceDialog(fileName);
				break;
			case R.id.btn_submit:
				submitForm();
				break;
		}
	}

	/**
	 * Shows the popup centred over main_view and routes both choices through a TedPermission check
	 * for the same three permissions. Neither the camera nor the picker starts unless all of them
	 * are granted; otherwise a toast asks the user to enable them.
	 */
	public void showImageSourceDialog(final String fileName) {
		PhotoSourcePopup photoSourcePopup = new PhotoSourcePopup(context);
		photoSourcePopup.showAtLocation(
				(View) rootView.findViewById(R.id.main_view), Gravity.CENTER, 0, 0);
		photoSourcePopup.setCallback(new PhotoSourcePopup.PhotoSourceCallback() {
			@Override
			public void onTakePicture() {
				new TedPermission(getContext())
						.setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
								Manifest.permission.CAMERA,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)
						.setPermissionListener(new PermissionListener() {
							@Override
							public void onPermissionGranted() {
								Uri muri;
								// 加载文件
								File captureImage = new File(filesDir, fileName);
								if (Build.VERSION.SDK_INT >= 24) {
									muri = FileProvider.getUriForFile(context,
											"com.zentaria.irecruit.camera.fileprovider",captureImage);//通过FileProvider创建一个content类型的Uri

								} else {
									muri = Uri.fromFile(captureImage);
								}
								Intent capturePictureIntent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								// EXTRA_OUTPUT makes the camera write the full image to that file
								// rather than return it in the intent. That is why
								// onActivityResult reads the file from filesDir and ignores the
								// intent data for captures.
								capturePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, muri);
								capturePictureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,0);
								startActivityForResult(capturePictureIntent,REQUEST_CAPTURE);
							}

							@Override
							public void onPermissionDenied(ArrayList<String> deniedPermissions) {
								ToastUtils.showToast(getContext(), "请开启相应权限");
							}

						})
						.check();

			}

			@SuppressLint("InlinedApi")
			@Override
			public void onPickPicture() {
				new TedPermission(getContext())
						.setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
								Manifest.permission.CAMERA,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)
						.setPermissionListener(new PermissionListener() {
							@Override
							public void onPermissionGranted() {
								Intent intent = new Intent("android.intent.action.GET_CONTENT");
								// Below API 19 the action stays GET_CONTENT; from 19 on,
								// OPEN_DOCUMENT opens the system document picker.
								if (Build.VERSION.SDK_INT < 19) {
									intent.setAction("android.intent.action.GET_CONTENT");
								} else {
									// 4.4以后打开相册的方式有些不同了
									intent.setAction("android.intent.action.OPEN_DOCUMENT");
								}
								// OPENABLE limits the results to Uris that can be opened as
								// streams, which the later cursor query and path lookup rely on.
								intent.addCategory("android.intent.category.OPENABLE");
								intent.setType("image/*");
								intent.putExtra("crop", "true");
								intent.putExtra("aspectX", 1);
								intent.putExtra("aspectY", 1);
								intent.putExtra("outputX", 80);
								intent.putExtra("outputY", 80);
								intent.putExtra("return-data", true);
								startActivityForResult(intent, REQUEST_PICK_IMAGE);

							}

							@Override
							public void onPermissionDenied(ArrayList<String> deniedPermissions) {
								ToastUtils.showToast(getContext(), "请开启相应权限");
							}

						})
						.check();


			}

		});
	}

	/**
	 * A result other than RESULT_OK for either request code, such as a cancelled camera or picker,
	 * leaves the previous preview, bitmap and extension untouched.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CAPTURE && resultCode == Activity.RESULT_OK) {
			// Rebuilt from the fileName field. It matches the file handed to the camera because
			// onClick assigned the field and the dialog argument the same value.
			imagePath = filesDir + fileName;

			try {
				// Swapping visibility is what marks an image as chosen: validateForm checks
				// licenceImage's visibility, not licenceBitmap.
				addImage.setVisibility(View.GONE);
				licenceImage.setVisibility(View.VISIBLE);
				final File jpegFile = new File(imagePath);
				showScaledLicence(licenceImage, jpegFile);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (requestCode == REQUEST_PICK_IMAGE
				&& resultCode == Activity.RESULT_OK) {
			// For media-store Uris, the DATA column gives a file path. When it comes back null,
			// BarcodeUtils resolves the path from the Uri instead.
			String[] filePathColumn = {MediaStore.Images.Media.DATA};
			Cursor cursor = null;
			// Any exception in this block, for example a null cursor or an unreadable Uri, is
			// swallowed silently. If it happens after the visibility swap, the preview view is
			// already shown.
			try {
				cursor = getActivity().getContentResolver().query(
						data.getData(), filePathColumn, null, null, null);
				if (cursor.moveToFirst()) {
					int columnIndex = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					String filePath = cursor.getString(columnIndex);
					if (filePath == null) {
						filePath = BarcodeUtils.getPathFromUri(getContext(),
								data.getData());
					}
					addImage.setVisibility(View.GONE);
					licenceImage.setVisibility(View.VISIBLE);
					imagePath = filePath;
					final File jpegFile = new File(imagePath);
					showScaledLicence(licenceImage, jpegFile);
				}
			} catch (Exception e) {
			} finally {
				// The cursor is closed on every path, including after an exception.
				if (cursor != null)
					cursor.close();
			}
		}
	}

	/**
	 * Decodes jpegFile twice at reduced size: once into the preview shown with FIT_XY, and once
	 * into licenceBitmap for upload. It then records the file extension. In both decodes the
	 * sample size is computed from the bounds in the same way, so the two bitmaps come out at the
	 * same scale.
	 */
	@SuppressLint("NewApi")
	private void showScaledLicence(ImageView imageView, File jpegFile) {

		int targetW = imageView.getWidth();
		int targetH = imageView.getHeight();

		// Get the dimensions of the bitmap
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		// The reference size defaults to 720 by 720. When the app's integer list is non-empty, its
		// entries 0 and 1 replace the width and height.
		int unscaledImageWidth = 720;// 设备宽度
		int unscaledImageHeight = 720;// 设备长度
		if (app.getIntegerList() != null && app.getIntegerList().size() > 0) {
			unscaledImageWidth = app.getIntegerList().get(0);
			unscaledImageHeight = app.getIntegerList().get(1);
		}
		// First pass reads only the bounds. The second pass decodes the image sampled down as the
		// upload bitmap below is, for on-screen preview only.
		bmOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(jpegFile.getPath(), bmOptions);
		// With the 720 defaults, a 3000x4000 portrait photo gives 3000/360+1 = 9, and a 4000x3000
		// landscape photo gives 3000/240+1 = 13. BitmapFactory rounds the sample size down to a
		// power of two, so both decode at 1/8. A side shorter than 360 gives 1, which means full
		// size.
		int photoW = bmOptions.outWidth;
		int photoH = bmOptions.outHeight;

		// Decode the sampled image file and show it in the view
		bmOptions.inSampleSize = photoW < photoH ? photoW / (unscaledImageWidth / 2) + 1
				: photoH / (unscaledImageHeight / 3) + 1;
		bmOptions.inPurgeable = true;
		bmOptions.inJustDecodeBounds = false;
		// decodeFile returns null for a file it cannot decode, and setImageBitmap(null) then
		// clears the view.
		Bitmap bmp = BitmapFactory.decodeFile(jpegFile.getPath(), bmOptions);
		imageView.setImageBitmap(bmp);
		imageView.setScaleType(ScaleType.FIT_XY);

		// A separate, down-sampled bitmap is decoded for upload, with the same sample size as the
		// preview.
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		// Read the bounds again to pick a sample size for the upload bitmap
		bitmapOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(jpegFile.getPath(), bitmapOptions);
		int tempwidth = bitmapOptions.outWidth;
		int tempheight = bitmapOptions.outHeight;
		if (tempwidth < tempheight) {
			bitmapOptions.inSampleSize = tempwidth
					/ (unscaledImageWidth / 2) + 1;
			bitmapOptions.outWidth = tempwidth / bitmapOptions.inSampleSize;
			bitmapOptions.outHeight = tempheight / bitmapOptions.inSampleSize;
		} else {
			bitmapOptions.inSampleSize = tempheight
					/ (unscaledImageHeight / 3) + 1;
			bitmapOptions.outWidth = tempwidth / bitmapOptions.inSampleSize;
			bitmapOptions.outHeight = tempheight / bitmapOptions.inSampleSize;
		}
		bitmapOptions.inPurgeable = true;
		bitmapOptions.inJustDecodeBounds = false;
		// Replaced by each later image; submitForm reads whatever this call last stored.
		licenceBitmap = BitmapFactory.decodeFile(jpegFile.getPath(), bitmapOptions);

		// For contact.png this yields png. A path with no dot yields the whole path, because
		// lastIndexOf returns -1 and the substring starts at 0.
		fileExtension = jpegFile.getPath().substring(
				jpegFile.getPath().lastIndexOf(".") + 1,
				jpegFile.getPath().length());
	}

	/**
	 * Uses the same request code as the popup's picker, so its result goes through the same branch
	 * of onActivityResult.
	 */
	private void pickImageFromGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, REQUEST_PICK_IMAGE);
	}

	/**
	 * Sends the form as ConnectUs-Company. Unlike loadBanner it uses encryptJsonWithDevice, which
	 * also receives the Base64-encoded licence image.
	 */
	private void submitForm() {
		// validateForm returns true when something is missing, so a true result ends here after
		// its toast.
		if (validateForm()) {
			return;
		} else {


			Map<String, String> params = new HashMap<>();
			params.put("Func", "ConnectUs-Company");
			params.put("UserNo", App.getInstance().getUserId());
			params.put("Company", companyName.getText().toString());
			params.put("LegalPerson", legalEntity.getText().toString());
			params.put("Linkman", companyContacts.getText().toString());
			params.put("Tel", contactPhone.getText().toString());
			params.put("Region", address.getText().toString());
			params.put("Email", contactEmail.getText().toString());
			params.put("Purpose", cooperateIntention.getText().toString());

			JSONObject jsonObject = new JSONObject(params);
			// licenceBitmap and fileExtension come from the last showScaledLicence call;
			// validateForm only checks that the preview is visible.
			jsonObject = AppUtils.encryptJsonWithDevice(jsonObject,
					AppUtils.bitmapToBase64(licenceBitmap, fileExtension));

			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
					Request.Method.POST, ApiUrls.iRecruitApiUrl, jsonObject,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							String result = null;
							try {
								result = response.getString("r");

							} catch (JSONException e) {
								e.printStackTrace();
							}

							String content = AppUtils.decrypt(result);
							CommonResult commonResult = JSON.parseObject(content, CommonResult.class);
							// A reply that gives no result shows server_error, IsOk "1" means
							// accepted and "0" shows the server's message. Any other value shows
							// nothing.
							if (commonResult == null) {
								ToastUtils.showToast(app, app.getString(R.string.server_error));
							} else if (commonResult.getIsOk().equals("1")) {
								ToastUtils.showToast(app, "提交成功");
							} else if (commonResult.getIsOk().equals("0")) {
								ToastUtils.showToast(app, commonResult.getMsg());
							}


						}
					}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// Any transport or HTTP error shows the same server_error toast as a reply
					// that yields no result.
					ToastUtils.showToast(app, app.getString(R.string.server_error));
				}
			}) {
				@Override
				public Map<String, String> getHeaders() {
					HashMap<String, String> header = new HashMap<>();
					header.put("Accept", "application/json");
					return header;
				}
			};

			App.getInstance().addRequest(jsonObjectRequest, "FrgContactCompanyCooperation");

		}
	}

	/**
	 * Checks the fields in form order and stops at the first empty one, showing a toast prompt for
	 * it and returning true. It returns false only when all seven fields are non-empty and the
	 * licence preview is visible. TextUtils.isEmpty tests for zero length only, so a field holding
	 * just spaces passes.
	 */
	private boolean validateForm() {
		if (TextUtils.isEmpty(companyName.getText().toString())) {
			ToastUtils.showToast(getActivity(), "请输入公司名称");
			return true;
		}

		if (TextUtils.isEmpty(legalEntity.getText().toString())) {
			ToastUtils.showToast(getActivity(), "请输入公司法人");
			return true;
		}

		if (TextUtils.isEmpty(companyContacts.getText().toString())) {
			ToastUtils.showToast(getActivity(), "请输入联系人");
			return true;
		}

		if (TextUtils.isEmpty(contactPhone.getText().toString())) {
			ToastUtils.showToast(getActivity(), "请输入联系电话");
			return true;
		}

		if (TextUtils.isEmpty(address.getText().toString())) {
			ToastUtils.showToast(getActivity(), "请输入地址");
			return true;
		}

		if (TextUtils.isEmpty(contactEmail.getText().toString())) {
			ToastUtils.showToast(getActivity(), "请输入联系邮箱");
			return true;
		}

		if (TextUtils.isEmpty(cooperateIntention.getText().toString())) {
			ToastUtils.showToast(getActivity(), "请输入合作意向");
			return true;
		}

		// Visibility stands in for "an image was chosen"; only a successful onActivityResult sets
		// it to VISIBLE in this code.
		if (licenceImage.getVisibility() == View.GONE) {
			ToastUtils.showToast(getActivity(), "请上传公司营业执照");
			return true;
		}

		return false;
	}

	/**
	 * The lifecycle hooks here only log; the state they would affect is left as is.
	 */
	@Override
	public void onStop() {
		super.onStop();
		LogUtils2.logDebug("========== onStop =------- ");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogUtils2.logDebug("========== onDestroyView =------- ");
	}
}
