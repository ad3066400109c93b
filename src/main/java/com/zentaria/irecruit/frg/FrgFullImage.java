/*
 * Shows one image full-screen in a dialog, either decoded from a local file or fetched over the
 * network through the app's shared Volley queue. A caller gets the dialog from getInstance with a
 * bundle that carries a path and a type. The private constructor copies those two values into
 * fields, and onCreateView later reads them to choose how to load the image. Only an image loaded
 * from the network shows the download button, which writes the bitmap to storage and asks the
 * media scanner to index it. Tapping the image or its background closes the dialog, and both
 * onClick and onDismiss clear the shared instance so the next getInstance builds a new one.
 */
package com.zentaria.irecruit.frg;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.utils.BitmapUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

@TargetApi(11)
public class FrgFullImage extends DialogFragment implements View.OnClickListener {
	private String bitmapPath;
	private String imageType;

    private ProgressBar progressBar;

    private ImageView downloadButton;

	/**
	 * Used when the framework recreates the fragment. bitmapPath and imageType stay null, so
	 * onCreateView takes the empty-path branch and shows its error toast.
	 */
	public FrgFullImage() {

	}

	/**
	 * Reads the keys "bitmapPath" and "type"; a missing key leaves its field null. The context
	 * argument is not used.
	 */
	@SuppressLint("ValidFragment")
	private FrgFullImage(Context context, Bundle bundle) {
		bitmapPath = bundle.getString("bitmapPath");
		imageType = bundle.getString("type");

	}

	/**
	 * One shared dialog. getInstance ignores its bundle while an instance exists, so a new path
	 * takes effect only after the dialog has been dismissed and this has been reset to null.
	 */
	private static FrgFullImage instance;

	/**
	 * Runs however the dialog closes, including a back press, so the shared instance never
	 * outlives its dialog.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		instance = null;
	}

	public static FrgFullImage getInstance(Context context, Bundle bundle) {
		if (instance == null) {
			instance = new FrgFullImage(context, bundle);
		}
		return instance;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStyle has to be called in onCreate, before the dialog is built, for the full-screen
		// theme to apply.
		int style = DialogFragment.STYLE_NORMAL;
		int theme = R.style.Dialog_FullScreen;
		setStyle(style, theme);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With attachToRoot false the inflated view is returned unattached, and the dialog adds it
		// as its content through the return value.
		View face_layout = inflater.inflate(
				R.layout.fullview_layout,
				(ViewGroup) getDialog().getWindow().findViewById(
						R.id.rl_large_head), false);
		downloadButton = (ImageView) face_layout.findViewById(R.id.btn_download);
        progressBar = (ProgressBar) face_layout.findViewById(R.id.progress_bar);
		//点击查看大图
		final ImageView headLargeView = (ImageView) face_layout
				.findViewById(R.id.head_large);
		final RelativeLayout rl_large_head = (RelativeLayout) face_layout
				.findViewById(R.id.rl_large_head);

		// 获取手机的分辨率
		//以此做为图片的最大限制
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int height = metrics.heightPixels;
		int width = metrics.widthPixels;
		headLargeView.setMaxHeight(height);
		headLargeView.setMaxWidth(width);
		// A null or empty path only shows a toast. The view is still returned, with no image, and
		// the progress bar is left as the layout sets it.
		if (bitmapPath == null || bitmapPath.equals("")) {
			Toast.makeText(getActivity(), "图片路径存在错误", Toast.LENGTH_SHORT).show();
		}else {
			// A null type loads nothing. Any non-null value other than "local" is used as a URL
			// for a network request.
			if(imageType != null) {
				if("local".equals(imageType)) {
                    progressBar.setVisibility(View.GONE);
					// Decoded on the main thread at full size. A missing or unreadable file gives
					// null and the placeholder image.
					Bitmap bitmap = loadBitmap(bitmapPath);
					if(bitmap != null) {
						headLargeView.setImageBitmap(bitmap);
					}else {
						headLargeView.setImageResource(R.drawable.default_cover_5x4);
					}
				}
				else {
					// Zero for both maximum width and height tells Volley not to scale the bitmap,
					// and RGB_565 stores two bytes per pixel instead of four.
					ImageRequest imageRequest = new ImageRequest(bitmapPath,
							new Response.Listener<Bitmap>(){

								@Override
								public void onResponse(Bitmap response) {
									showBitmap(response);
								}
								public void showBitmap(final Bitmap loadedBitmap){
                                    progressBar.setVisibility(View.GONE);
									headLargeView.setImageBitmap(loadedBitmap);
                                    // The download button appears only here, so local images and
                                    // failed loads never offer saving. The click handler captures
                                    // loadedBitmap.
                                    downloadButton.setVisibility(View.VISIBLE);
                                    downloadButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            String imagePath;
                                            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                                                // The millisecond timestamp gives each save its own
                                                // file name, so repeated taps create separate files.
                                                imagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() +"/"+ System.currentTimeMillis() + ".png";
                                            } else {
                                                imagePath = getActivity().getCacheDir().getAbsolutePath() + "/" + System.currentTimeMillis() + ".png";
                                            }
                                            // If saving fails, no broadcast is sent and no message
                                            // is shown.
                                            boolean saveResult = BitmapUtils.saveBitmap(loadedBitmap, imagePath);
                                            if (saveResult) {
                                                File imageFile = new File(imagePath);
                                                // The scanner takes a file URI on every version.
                                                Uri imageUri = Uri.fromFile(imageFile);
                                                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
                                                Toast.makeText(getActivity(), "下载完成", Toast.LENGTH_SHORT).show();
                                            }

                                        }
                                    });
								}

							},0,0, Bitmap.Config.RGB_565,
							new Response.ErrorListener(){

								@Override
								public void onErrorResponse(VolleyError error) {
                                    // On failure the placeholder replaces the image and the
                                    // download button stays hidden.
                                    progressBar.setVisibility(View.GONE);
									headLargeView.setImageResource(R.drawable.default_cover_5x4);
								}

							});
					// Volley delivers both listeners on the main thread, so they can update the
					// views directly.
					App.getInstance().getRequestQueue().add(imageRequest);
				}
			}

		}

		rl_large_head.setOnClickListener(this);
		headLargeView.setOnClickListener(this);

		return face_layout;
	}

	/**
	 * Returns null when the file cannot be opened or decodeStream cannot read an image. The
	 * finally block closes the stream in every case.
	 */
	private Bitmap loadBitmap(String bitmapPath) {
		FileInputStream in = null;
		try {
			in = new FileInputStream(bitmapPath);
			return BitmapFactory.decodeStream(in);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	@Override
	public void onClick(View v) {
			// dismiss is called only while the dialog is visible. instance is cleared either way,
			// and onDismiss clears it again when dismiss runs.
			if (this.isVisible()) {
				this.dismiss();
			}
			instance = null;
	}

}
