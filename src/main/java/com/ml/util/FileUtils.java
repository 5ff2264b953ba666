/*
 * File-system helpers for copying bundled assets to disk, copying, deleting and renaming files,
 * splitting paths into folder, name and extension, and writing byte arrays. Most methods report
 * failure through a boolean or an empty string instead of throwing; copyFile alone declares
 * IOException and lets it reach the caller.
 */
package com.ml.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class FileUtils {

	public static void copyAssetsFile(Context context, String fileName, String fullPath, String outDir) {
    
		// The output directory is created first; an existing target file is left untouched, so
		// repeated calls copy the asset only once.
		if(!new File(outDir).exists()) {
			new File(outDir).mkdirs();
		}
		
		File file = new File(outDir + "/" + fileName);
		
		if(file.exists()) return;

		AssetManager am = context.getResources().getAssets();  
        InputStream is = null;
		try {
			is = am.open(fullPath, AssetManager.ACCESS_BUFFER);
			// The buffer is sized from available(), but the loop keeps reading until -1, so the
			// whole asset is written even if it arrives in several reads.
			int size = is.available();
			byte[] buffer = new byte[size];;
			FileOutputStream fos = new FileOutputStream(file);
			int len;
			while((len = is.read(buffer)) != -1){
				fos.write(buffer,0,len);
			}
			is.close();
			fos.close();
		} catch (IOException e) {
			// Failures are only logged; the caller gets no result to check.
			MsgLog.e("FileManager", "copy assetsFile failed!! fullPath : "+fullPath+", fileName : "+fileName);
		}
	}
	
	/**
	 * 저장하는 디렉토리 경로와 서브폴더가 같이 있을 경우 복사 실패
	 * @param context context
	 * @param fpath assets folder path
	 * @param mainPath destination directory path
	 * @return boolean, success or failed
	 */
	public static boolean copyAssetsFiles(Context context, String fpath, String mainPath){

		AssetManager mAssetManager = context.getAssets();  
    	
        String[] file_list;
        BufferedInputStream buffin = null;
		try {
			// Each listed entry is copied to mainPath under the same name; entries whose target
			// already exists are skipped, and the first IOException ends the loop and returns
			// false.
			file_list = mAssetManager.list(fpath);
		
			for(int i=0; i<file_list.length; i++){
		    	File new_file_path = new File(mainPath);
		    	File new_file = new File(mainPath + "/" + file_list[i]);
		    	InputStream mInput = mAssetManager.open(fpath+"/"+file_list[i]);
		    	
		    	buffin = new BufferedInputStream(mInput);

		    	if (!new_file_path.exists()){
		    		new_file_path.mkdirs();
		    	}

		    	if(!new_file.exists()){
			    	FileOutputStream fos = new FileOutputStream(new_file);   
			    	BufferedOutputStream perf = new BufferedOutputStream(fos);  
			    	
			    	byte[] buf = new byte[1024];    
			    	int readLength = 0;  
			    	
			    	while((readLength = buffin.read(buf, 0, 1024)) != -1) {    
			    		perf.write(buf, 0, readLength);    
			    	}  
			    	perf.flush();    
			    	perf.close();    
			    	fos.close();    
			    	
			    	buffin.close();
			    	mInput.close();
		    	}
			}
			
			return true;
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	public static void copyFile(String srFile, String dtFile) throws IOException {
		FileInputStream inFIS = new FileInputStream(srFile);
		FileOutputStream outFOS = new FileOutputStream(dtFile); 

		FileChannel inFC = inFIS.getChannel();
		FileChannel outFC = outFOS.getChannel(); 

		// The whole source is handed to the output channel in one transfer; an existing dtFile is
		// overwritten.
		inFC.transferTo(0, inFC.size(), outFC); 

		outFC.close();
		inFC.close();
		outFOS.close();
		inFIS.close();
	} 
	
	public static boolean deleteFile(File file) {
		
		// A missing file returns false, the same as a failed delete.
		if(file.exists()) {
			return file.delete();
		}
		
		return false;
	}
	
	public static boolean deleteFile(String path) {
		File file = new File(path);
		
		if(file.exists()) {
			return file.delete();
		}
		
		return false;
	}
	
	public static boolean deleteFiles(ArrayList<String> paths) {
		
		if(paths == null) {
			return false;
		}
		
		// Individual delete results are ignored, so true only means the list was not null.
		for(String path : paths) {
			deleteFile(path);
		}
		
		return true;
	}
	
	public static void deleteFilesInDirectory(String rootPath) {
		
		File directory = new File(rootPath);
		
		if(directory.exists()) {
			File[] fileList = directory.listFiles();
			
			if(fileList == null) {
				return;
			}
	        for( File file : fileList ){
	            if(file.exists()){
	                // Subdirectories are emptied recursively before their own delete, because
	                // File.delete fails on a non-empty directory; rootPath itself is kept.
	                if( file.isDirectory() )
	                	deleteFilesInDirectory(file.getAbsolutePath());
	                
	                file.delete();
	            }
	        }
		}
	}
	
	public static String getAbsoluteFolderPath(String path) {
		File file = new File(path);
		
		// Missing paths, and paths with no parent, give an empty string.
		if(file.exists()) {
			String parent = file.getParent();
			
			if(!TextUtils.isEmpty(parent)) {
				return parent;
			}
		}
		
		return "";
	}
	
    public static String getFileExtension(File file) {
        String value = file.getName();
        
        int delimiter = value.lastIndexOf(".");
        if (delimiter == -1) {
            return "";
        }
        // The returned extension keeps its dot and only the last dot counts: "a.tar.gz" gives
        // ".gz".
        return value.substring(delimiter);
    }
    
	public static String getFileExtension(String path) {
		return getFileExtension(new File(path));
	}

	public static String getFileName(String path) {
		String name = "";
		if(!TextUtils.isEmpty(path)) {
			name = new File(path).getName();
		}
		
		return name;
	}
	
	public static String getFileRealName(String fileName) {
		int delimiter = fileName.lastIndexOf('.');
		
		// Strips the last extension: "photo.jpg" gives "photo", while a name with no dot gives an
		// empty string, not the name.
		if(delimiter != -1) {
			fileName = fileName.substring(0, delimiter);
		} else {
			fileName = "";
		}
		
		return fileName;
	}
	
	public static boolean isFileExist(String path) {
		File file = new File(path);
		
		if(file.exists()) {
			return true;
		}
		
		return false;
	}
	
	public static boolean makeDirectoies(String path) {
		File file = new File(path);
		// Returns false when the path already exists, so false does not always mean a failure.
		if(!file.exists()) {
			return file.mkdirs();
		}
		
		return false;
	}

	public static void renameFile(String src, String target) {
		File file = new File(src);
		if (file.exists()) {
			// The result of renameTo is neither checked nor returned.
			file.renameTo(new File(target));
		}
	}
	
	public static boolean saveFile(String path, byte[] byteArray, boolean isOverwrite) {
		// FileOutputStream truncates an existing file in any case; with isOverwrite the file is
		// deleted first and then recreated.
		if(isOverwrite) {
			deleteFile(path);
		}
		
		try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(path))) {
			out.write(byteArray);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
 
}
