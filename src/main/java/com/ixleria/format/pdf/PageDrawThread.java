/*
 * Calls native drawPage for the engine's current page (1-based) off the calling thread, then
 * records that page as drawn and clears mDrawing.
 */
package com.ixleria.format.pdf;

public class PageDrawThread extends Thread{
		final PDFEngine mEngine;
		public PageDrawThread(PDFEngine engine){mEngine = engine;}
		@Override
		public void run() {
			mEngine.drawPage(mEngine.mPDFId, mEngine.mCurrentPage + 1, mEngine.mH_DPI,
					mEngine.mV_DPI, mEngine.mRotate, mEngine.mUseMediaBox, mEngine.mCrop);
			mEngine.mLastDrawPage = mEngine.mCurrentPage;
			mEngine.mDrawing = false;
		}
	}
