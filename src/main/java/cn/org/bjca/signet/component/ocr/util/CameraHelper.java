/*
 * Lazily created single instance that holds a width-only comparator for Camera.Size values and a
 * helper that logs a camera's supported focus modes.
 */
package cn.org.bjca.signet.component.ocr.util;

import android.hardware.Camera;
import android.util.Log;

import java.util.Comparator;
import java.util.List;

public class CameraHelper {

	private SizeComparator sizeComparator;

	private CameraHelper() {
		super();
		this.sizeComparator = new SizeComparator();
	}

	private static CameraHelper instance = null;

	public static CameraHelper getInstance() {
		if (instance == null) {
			instance = new CameraHelper();
		} else {
			return instance;
		}
		return instance;
	}

	/**
	 * This is a raw Comparator: its arguments are cast to Camera.Size, so any other type throws
	 * ClassCastException. Sizes with equal widths compare as equal regardless of height; for
	 * example, 1280x720 and 1280x960 return 0.
	 */
	public class SizeComparator implements Comparator{
		@Override
		public int compare(Object lhs, Object rhs) {
			return compareSize((Camera.Size)lhs, (Camera.Size)rhs);
		}

		/**
		 * 按宽度排序
		 */
		public int compareSize(Camera.Size size1, Camera.Size size2) {

			if(size1.width== size2.width){
				return 0;
			}else if(size1.width>size2.width){
				return 1;
			};

			return -1;
		}
	}

	private static final String TAG = CameraHelper.class.getSimpleName();

	/**
	 * 列出所有支持的对焦模式
	 */
	public void logFocusModes(Camera.Parameters parameters) {
		List<String> fModes = parameters.getSupportedFocusModes();
		for (String item : fModes) {
			Log.i(TAG, "focusModes--" + item);
		}
	}

}
