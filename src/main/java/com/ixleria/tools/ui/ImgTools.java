/*
 * Bitmap helpers for an image editor. They pick a fit or fill scale, and build and clamp a view
 * matrix so that a scaled image either covers the view without gaps or is centered in it. They
 * also crop by fractional rectangle, rotate, and write a bitmap to a file as JPEG or PNG.
 */
package com.ixleria.tools.ui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ImgTools {

	private static boolean DEBUG = false;

	/**
	 * Returns 0 for a null or empty bitmap. For a 200x100 bitmap in a 400x400 view, scaleW is 2
	 * and scaleH is 4: scaleMax picks 4 so the image covers the view, otherwise 2 so it fits
	 * inside.
	 */
	public static float computeScale(final Bitmap bitmap, final int vw, final int vh, boolean scaleMax) {
		float scale = 0.0F;
		if(bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
			return scale;
		}
		float scaleW = (float)vw / (float)bitmap.getWidth();
		float scaleH = (float)vh / (float)bitmap.getHeight();
		if(DEBUG) {
			Log.i("ImgTools", "scalew is " + scaleW + ", scaleh is " + scaleH + ", scaleMax " + scaleMax);
		}
		if(scaleMax) {
			scale = (scaleW < scaleH) ? scaleH : scaleW;
		} else {
			scale = (scaleW > scaleH) ? scaleH : scaleW;
		}
		return scale;
	}

	// position and size as fractions of the bitmap size
	public static Bitmap crop(final Bitmap bitmap, final float xp,
			final float yp, final float wp, final float hp) {
		Bitmap cropped = bitmap;
		// A null bitmap, an empty bitmap or a zero width or height fraction returns the input
		// unchanged.
		if(bitmap == null || hp == 0.0F || wp == 0.0F) {
			return cropped;
		}
		int iw = bitmap.getWidth();
		int ih = bitmap.getHeight();
		if(iw == 0 || ih == 0) {
			return cropped;
		}
		// Fractions are truncated to whole pixels, so 0.25 of 401 gives 100. The resulting
		// rectangle must lie inside the bitmap, or createBitmap throws.
		int x = (int)(iw * xp);
		int y = (int)(ih * yp);
		int w = (int)(iw * wp);
		int h = (int)(ih * hp);
		cropped = Bitmap.createBitmap(bitmap, x, y, w, h);
		return cropped;
	}

	//degree
	public static Bitmap rotate(final Bitmap bitmap, final int degree) {
		Bitmap map = bitmap;
		if(degree == 0 || bitmap == null) {
			return map;
		}
		Matrix matrix = new Matrix();
		// Rotation is about the bitmap center, and filtering is on.
		matrix.setRotate(degree, bitmap.getWidth() / 2.0F, bitmap.getHeight() / 2.0F);
		try {
            Bitmap newMap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // The input is recycled only when a new bitmap replaces it, so the caller must then
            // drop the old reference. On OutOfMemoryError the original is returned.
            if(newMap != bitmap) {
            	bitmap.recycle();
            	map = newMap;
            }
		} catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
		return map;
	}
	
	/**
	 * Scales from the origin, then lets adjustMatrix center or clamp the image with no extra
	 * shift.
	 */
	public static Matrix createScaleMatrix(float scale, Bitmap bitmap, int vw, int vh) {
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale, 0.0f, 0.0f);
		adjustMatrix(bitmap, matrix, 0.0f, 0.0f, vw, vh);
		return matrix;
	}
	
	public static void adjustMatrix(Bitmap bm, Matrix matrix, float oriDx, float oriDy, int vw, int vh) {
		float matrixFloat[] = {0.0f, 0.0f, 0.0f, 
					0.0f, 0.0f, 0.0f, 
					0.0f, 0.0f, 0.0f};
		if(bm == null || matrix == null) {
			return;
		}
		matrix.getValues(matrixFloat);
		if(DEBUG) {
			Log.i("ImgTools", "now adjustMatrix, scaleX is " + matrixFloat[Matrix.MSCALE_X]);
		}
		// minX is the farthest left the image may move before its right edge leaves a gap: a 300
		// px wide bitmap at scale 2 in a 400 px view gives minX -200.
		float minX = (float)vw - matrixFloat[Matrix.MSCALE_X] * (float)bm.getWidth();
		float minY = (float)vh - matrixFloat[Matrix.MSCALE_Y] * (float)bm.getHeight();
		if(matrixFloat[Matrix.MTRANS_X] + oriDx < minX) {
			oriDx = minX - matrixFloat[Matrix.MTRANS_X];
		}
		if(matrixFloat[Matrix.MTRANS_Y] + oriDy < minY) {
			oriDy = minY - matrixFloat[Matrix.MTRANS_Y];
		}
		// This is checked after the minimum clamps, so an image narrower than the view ends with
		// its left edge at 0 before centering.
		if(matrixFloat[Matrix.MTRANS_X] + oriDx > 0.0F) {
			oriDx = 0.0F - matrixFloat[Matrix.MTRANS_X];
		}
		if(matrixFloat[Matrix.MTRANS_Y] + oriDy > 0.0F) {
			oriDy = 0.0F - matrixFloat[Matrix.MTRANS_Y];
		}
		int cw = (int)(matrixFloat[Matrix.MSCALE_X] * (float)bm.getWidth());
		int ch = (int)(matrixFloat[Matrix.MSCALE_Y] * (float)bm.getHeight());
		// Centers on any axis where the scaled image is smaller, with integer halving: a 400 px
		// view and a 300 px image shift by 50.
		matrix.postTranslate((cw < vw) ? (vw - cw) / 2 + oriDx : oriDx, (ch < vh) ? (vh - ch) / 2 + oriDy : oriDy);
	}

	public static void saveBitmap(String fileUrl, Bitmap bm) {
		saveBitmap(fileUrl, bm, false);
	}
		
	/**
	 * The stream overwrites any existing file, and any exception is logged, not thrown.
	 */
	public static void saveBitmap(String fileUrl, Bitmap bm, boolean experimental) {
		if(fileUrl == null || bm == null) {
			return;
		}
		try {
			File f =  new File(fileUrl);
			OutputStream fOut =  new FileOutputStream(f);
	    	if(experimental) {
	    		fOut.write(" . . ".getBytes()); // marker written before the image data
	    	}
	    	if(bm != null) {
		    	// Only a case-sensitive .jpg or .jpeg suffix gives JPEG at quality 75; every other
		    	// name is written as PNG.
		    	if (fileUrl.endsWith(".jpg") || fileUrl.endsWith(".jpeg")) {
		    		bm.compress(Bitmap.CompressFormat.JPEG, 75, fOut);
		    	} else {
		    		bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		    	}
	    	}
	    	if(fOut != null) {
		    	fOut.close();
	    	}
	    } catch (Exception e) {
	    	Log.w("ImgTools", e);
	    }
		if(DEBUG) {
			Log.d("ImgTools", "save bitmap " + fileUrl
					 + ", w " + bm.getWidth() + ", h " + bm.getHeight());
		}
	}
}
