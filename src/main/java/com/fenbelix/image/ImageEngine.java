/*
 * Wraps a native image engine behind one handle made in the constructor, and every other method
 * passes that handle to the same NativeImage object. Callers size or load an image, then read its
 * data pointer, width, height and component count, each of which is 0 when nativeImage is null.
 * finalize frees the image, closes the engine and zeroes the handle, so the cleanup runs only
 * once.
 */
package com.fenbelix.image;

import com.ym.ocr.img.NativeImage;

/**
 * 图片引擎
 */
public class ImageEngine
{
	protected long engineHandle = 0;

	protected NativeImage nativeImage = null;

	public ImageEngine() {
		nativeImage = new NativeImage();
		engineHandle = nativeImage.createEngine();
	}

	@Override
	public void finalize() {
		if(  nativeImage != null && engineHandle != 0 )
		{
			nativeImage.freeImage(engineHandle);
			nativeImage.closeEngine(engineHandle);
			engineHandle = 0;
		}
	}

	/**
	 * 根据指定大小初始化
	 */
	public boolean initSize( int width, int height )
	{
		if(  nativeImage == null || nativeImage.initImage(engineHandle, width, height) != 1 ) return false;
		return true;
	}

	/**
	 * 从buffer 加载图片
	 */
	public boolean loadJpeg( byte[] jpegBuffer )
	{
		if(  nativeImage == null )
		{
			return false;
		}

		// The whole array is passed with its length, and only a native result of 1 counts as a
		// loaded JPEG.
		if(  nativeImage.loadmemjpg(engineHandle, jpegBuffer, jpegBuffer.length ) != 1 ) return false;
		return true;
	}

	/**
	 * 获取图片数据
	 */
	public long getImageData()
	{
		return nativeImage != null? nativeImage.getImageDataEx(engineHandle) : 0;
	}

	/**
	 * 获取图片宽度
	 */
	public int getWidth()
	{
		return nativeImage != null? nativeImage.getImageWidth(engineHandle) : 0;
	}

	/**
	 * 获取图片高度
	 */
	public int getHeight()
	{
		return nativeImage != null? nativeImage.getImageHeight(engineHandle) : 0;
	}

	/**
	 * 获取图片数据格式
	 */
	public int getComponentCount()
	{
		return nativeImage != null? nativeImage.getImageComponent(engineHandle) : 0;
	}
}
