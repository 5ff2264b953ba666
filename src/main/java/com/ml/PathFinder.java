package com.ml;

import android.content.Context;

import com.ml.util.FileUtils;

import java.io.File;

/**
 * Paperless Path class to get file and directory path
 */
public class PathFinder
{
	/**
	 * Used only to get the package name in getAppLocalFileSaveFolderPath.
	 */
	private Context	context	= null;
	private String	rootFolder = "";

	public PathFinder(Context context, String rootFolder)
	{
		this.context = context;
		this.rootFolder = rootFolder;
	}

	/**
	 * get file save folder path ( {@link Constants#PAPERLESS_PATH} ) of package (ex : PAPERLESS_PATH/com.paperless.paperlessXXX )
	 */
	public static String getAppFileSaveFolderPath(Context context)
	{
		// Gives the same path as getAppLocalFileSaveFolderPath without needing an instance.
		return Constants.PAPERLESS_PATH + File.separator + context.getPackageName();
	}

	/**
	 * get camera picture file (absolute) path (ex : PAPERLESS_PATH/camera_take_picture.jpg )
	 */
	public static String getCameraPicturePath()
	{
		return Constants.PAPERLESS_PATH + File.separator + "camera_take_picture.jpg";
	}

	/**
	 * get check image (absolute) file path (ex : PAPERLESS_PATH/checked.png )
	 */
	public static String getCheckImageFilePath()
	{
		return Constants.PAPERLESS_PATH + File.separator + Constants.ASSERT_CHECK_NAME;
	}

	/**
	 * get default font (absolute) file path (ex : PAPERLESS_PATH/gulim.ttc )
	 */
	public static String getDefaultFontFilePath()
	{
		return Constants.PAPERLESS_PATH + File.separator + Constants.DEFAULT_FONT_FILE_NAME;
	}

	/**
	 * get default view font (absolute) file path (ex : PAPERLESS_PATH/gulim.otf )
	 */
	public static String getDefaultViewFontFilePath()
	{
		return Constants.PAPERLESS_PATH + File.separator + Constants.DEFAULT_VIEW_FONT_FILE_NAME;
	}

	/**
	 * get original pdf image file path ( ex : /dir1/dir2/ (pdf name)_0.jpg (pdf_name + DEF_UNDERLINE + page index + jpg) )
	 */
	public static String getOriPDFImageFilePath(String pdfFilePath, int index)
	{
		// Puts the image in the PDF's own folder, unlike getPDFImageFilePath, which uses the
		// .Background cache.
		String fileRealName = FileUtils.getFileRealName(FileUtils.getFileName(pdfFilePath));
		return FileUtils.getAbsoluteFolderPath(pdfFilePath) + File.separator + getPDFImageFileName(fileRealName, index);
	}

	/**
	 * get pdf image file name ( ex : (pdf name)_0.jpg (pdf_name + DEF_UNDERLINE + page index + jpg) )
	 */
	public static String getPDFImageFileName(String pdfFileName, int index)
	{
		// The page index is written in decimal with no padding, so ("form", 3) gives "form_3.jpg".
		// Page 10 gives "form_10.jpg", which sorts before "form_3.jpg" as text.
		return pdfFileName + Constants.DEF_UNDERLINE + Integer.toString(index) + Constants.DEF_EXT_DOTJPG;
	}

	/**
	 * get temp file folder path(ex : PAPERLESS_PATH/.tmp)
	 */
	public static String getTempFileFolderPath()
	{
		// This folder name has no constant in Constants, unlike the other folders.
		return Constants.PAPERLESS_PATH + File.separator + ".tmp";
	}

	/**
	 * get application local file save folder path ( ex : PAPERLESS_PATH/com.paperless.paperlessXXX )
	 */
	public String getAppLocalFileSaveFolderPath()
	{
		return getPaperlessFolderPath() + File.separator + context.getPackageName();
	}

	/**
	 * get background cache folder path (ex : PAPERLESS_PATH/.Background )
	 */
	public String getBackgroundCachePath()
	{
		return getRootPath() + File.separator + Constants.BACKGROUND_CACHE_FOLDER_NAME;
	}

	/**
	 * get imsi xml save folder path ( ex : PAPERLESS_PATH/.ImsiXml )
	 */
	public String getImsiXmlSavePath()
	{
		return getRootPath() + File.separator + Constants.IMSI_XML_FOLDER_NAME;
	}

	/**
	 * get javascript save folder path (ex : PAPERLESS_PATH/.Javascript )
	 */
	public String getJavascriptPath()
	{
		return getRootPath() + File.separator + Constants.TEMP_JAVASCRIPT_FOLDER_NAME;

	}

	/**
	 * get pdf image file path ( ex : PAPERLESS_PATH/.Background/(pdf_name)_(page_index).jpg )
	 */
	public String getPDFImageFilePath(String pdfFileName, int index)
	{
		// Takes a bare file name, not a path, because a path would put separators inside the cache
		// file name.
		return getBackgroundCachePath() + File.separator + getPDFImageFileName(pdfFileName, index);
	}

	/**
	 * get paperless folder path ( ex : PAPERLESS_PATH )
	 */
	public String getPaperlessFolderPath()
	{
		// Reads Constants.PAPERLESS_PATH on every call, so reassigning that field moves every
		// folder this class returns.
		return Constants.PAPERLESS_PATH;
	}

	/**
	 * get pdf load folder path (ex : PAPERLESS_PATH/.PdfLoad )
	 */
	public String getPdfLoadPath()
	{
		return getRootPath() + File.separator + Constants.PDF_LOAD_FOLDER_NAME;

	}

	/**
	 * get preview cache folder path (ex : PAPERLESS_PATH/.Preview )
	 */
	public String getPreviewCachePath()
	{
		return getRootPath() + File.separator + Constants.PREVIEW_CACHE_FOLDER_NAME;
	}

	/*
	 * get Root folder path
	 * ( ex : PAPERLESS_PATH )
	 */
	public String getRootPath()
	{
		// All cache, save and script folders below are built on this path.
		return getPaperlessFolderPath();
	}

	/**
	 * get save result folder path (ex : PAPERLESS_PATH/.SaveResult )
	 */
	public String getSaveResultPath()
	{
		return getRootPath() + File.separator + Constants.SAVE_RESULT_FOLDER_NAME;
	}

	/**
	 * get signature image save folder path (ex : PAPERLESS_PATH/.SignImg )
	 */
	public String getSignSavePath()
	{
		return getRootPath() + File.separator + Constants.SIGN_IMAGE_FOLDER_NAME;
	}

	/**
	 * get thumbnail cache folder path (ex : PAPERLESS_PATH/.Thumbnail )
	 */
	public String getThumbnailCachePath()
	{
		return getRootPath() + File.separator + Constants.THUMBNAIL_CACHE_FOLDER_NAME;
	}
}
