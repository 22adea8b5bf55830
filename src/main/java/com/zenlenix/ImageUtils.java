package com.zenlenix;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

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
	

}
