package com.ixleria.explorer;

/**
 * 文件类型资源
 */
public final class FileExtensionLists {
	/** 文档 */
	public static final int fileEndingText = 2131427339;
	/** 网页 */
	public static final int fileEndingWebText = 2131427338;
	/** doc */
	public static final int fileEndingDoc = 2131427340;
	/** docx */
	public static final int fileEndingDocx = 2131427341;
	/** xls */
	public static final int fileEndingExcel = 2131427342;
	/** ppt */
	public static final int fileEndingPPT = 2131427343;
	/** pdf */
	public static final int fileEndingPdf = 2131427344;
	/** epub */
	public static final int fileEndingEpub = 2131427345;
	/** mobi */
	public static final int fileEndingMobi = 2131427346;
	/** chm */
	public static final int fileEndingChm = 2131427347;
	/** zip */
	public static final int fileEndingZip = 2131427332;
	/** rar */
	public static final int fileEndingRar = 2131427333;
	/** 图片 */
	public static final int fileEndingImage = 2131427334;
	/** 声音 */
	public static final int fileEndingAudio = 2131427335;
	/** 视频 */
	public static final int fileEndingVideo = 2131427336;
	/** 安装包 */
	public static final int fileEndingPackage = 2131427337;

	/** jpeg */
	public static final int bookEndingJpeg = 2131427328;
	/** html */
	public static final int bookEndingHtml = 2131427329;
	/** txt */
	public static final int bookEndingTxt = 2131427330;
	/** umd */
	public static final int bookEndingUmd = 2131427331;

}
