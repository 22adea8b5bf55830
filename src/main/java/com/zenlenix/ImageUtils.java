package com.zenlenix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.luck.picture.lib.config.PictureConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
	/**
	 * Returns null when the file cannot be decoded.
	 */
	public static Bitmap resizeBitmap(String path, int resize){
		Bitmap bmp = getFileBmp(path);
		if(bmp == null)
			return null;
		
		return resizeBitmap(bmp, resize);
	}
	
	public static Bitmap resizeBitmap(Bitmap bmp, int resize){
		return resizeBitmap(bmp, resize, true);
	}
	
	/**
	 * Scales to width resize while keeping the aspect ratio. For example, 1000x750 with resize 200
	 * gives 200x150. The target height is truncated to an int: 1000x333 gives 66. The source
	 * bitmap is recycled only when release_older is set and a new bitmap was returned. On failure
	 * the source is returned unrecycled.
	 */
	public static Bitmap resizeBitmap(Bitmap bmp, int resize, boolean release_older){
		if(bmp == null)
			return null;
		int width, height;
		try {
			width = bmp.getWidth();
			height = bmp.getHeight();
			// Returning null here avoids a division by zero.
			if(width == 0 || height == 0)
				return null;
			float scaleWidth = ((float)resize) / width;
			float scaleHeight = (int)(((float)height) / width * resize) / (float)height;
			// CREATE A MATRIX FOR THE MANIPULATION 
			Matrix matrix = new Matrix(); 
			// RESIZE THE BITMAP 
			matrix.postScale(scaleWidth, scaleHeight);
			  
			// "RECREATE" THE NEW BITMAP 
			Bitmap resizedBitmap = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true);
			if(release_older && (resizedBitmap != bmp)) {
				if(!bmp.isRecycled()) 
					bmp.recycle();
				bmp = null;
			}
			return resizedBitmap;
		}
		catch(Throwable e) {
			MyLog.LOGW(e);
			return bmp;
		}
	}

	
	/**
	 * Tries sample sizes 1, 4, 7 and 10 in turn. A larger step is used after an OutOfMemoryError
	 * or a null decode. If all four fail, the result is null.
	 */
	public static Bitmap getFileBmp(String path){
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		Bitmap bmp = null;
		int MAX_TRY = 4;
		// 内存不足时加大采样率重试
		do{
			try {
				bmp = BitmapFactory.decodeFile(path, options);
				if(bmp != null)
					return bmp;
			} 
			catch(OutOfMemoryError e){ }
		}while((options.inSampleSize += 3) > 0 && --MAX_TRY > 0);

		return bmp;
	}

	/**
	 * Lets the user pick a picture; it comes back to onActivityResult as PictureConfig.CHOOSE_REQUEST.
	 */
	public static void selectImage(Activity act) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		act.startActivityForResult(intent, PictureConfig.CHOOSE_REQUEST);
	}

	/**
	 * Writes the picture scaled to 300 px wide as a JPEG into dir (empty: the cache directory) and
	 * returns that file; the picture itself when it cannot be read or written.
	 */
	public static String getUploadPath(String path, String dir) {
		Bitmap bmp = resizeBitmap(path, 300);
		if (bmp == null)
			return path;
		File file = new File(TextUtils.isEmpty(dir) ? AbsBaseApp.sInst.getCacheDir().getPath() : dir, "upload.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
			return file.getPath();
		} catch (IOException e) {
			return path;
		}
	}
}
