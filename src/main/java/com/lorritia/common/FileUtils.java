/*
 * Resolves paths under the shared external-storage public directories, creating directory levels
 * on demand, and deletes single files or whole trees. Every per-media helper passes an Environment
 * DIRECTORY_ constant to getExtStoragePublicFolder or getExtStoragePublicFile. Deletion recurses:
 * deleteFolder picks deleteFile or deleteDirectory. deleteDirectory empties the directory through
 * deleteFileInDirectory, which calls deleteDirectory again for each subdirectory, then removes the
 * directory itself.
 */
package com.lorritia.common;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class FileUtils {
	
	/**
	 * The result of mkdirs is not used, so the same File is returned whether or not creation
	 * succeeded.
	 */
	public final static File getExtStoragePublicFolder(String type) {
		File folder = Environment.getExternalStoragePublicDirectory(type);
		if(!folder.exists()){
			folder.mkdirs();
		}
		return folder;
	}
	
	public final static File getExtStoragePublicFolder(String type, String subType){
		// mkdirs creates every missing level, so a subType such as "app/thumbs" creates both
		// directories under the public folder.
		File folder = new File(getExtStoragePublicFolder(type), subType);
		if(!folder.exists()){
			folder.mkdirs();
		}
		return folder;
	}
	
	/**
	 * Only the parent directories are created here; the named file itself is not created.
	 */
	public final static File getExtStoragePublicFile(String type, String subType, String name){
		return new File(getExtStoragePublicFolder(type, subType), name);
	}
	
	/**
	 * Each helper below fixes the type to one Environment constant. Folder variants return the
	 * created subdirectory; File variants also create that subdirectory but only name the file
	 * inside it.
	 */
	public final static File getExtStoragePicturesFile(String subDir, String name){
		return getExtStoragePublicFile(Environment.DIRECTORY_PICTURES, subDir, name);
	}
	
	public final static File getExtStoragePicturesFolder(String subDir){
		return getExtStoragePublicFolder(Environment.DIRECTORY_PICTURES, subDir);
	}
	
	public final static File getExtStorageMovieFolder(String subDir){
		return getExtStoragePublicFolder(Environment.DIRECTORY_MOVIES, subDir);
	}
	
	public final static File getExtStorageMovieFile(String subDir, String name){
		return getExtStoragePublicFile(Environment.DIRECTORY_MOVIES, subDir, name);
	}
	
	public final static File getExtStorageAlarmsFolder(String subDir){
		return getExtStoragePublicFolder(Environment.DIRECTORY_ALARMS, subDir);
	}
	
	public final static File getExtStorageAlarmsFile(String subDir, String name){
		return getExtStoragePublicFile(Environment.DIRECTORY_ALARMS, subDir, name);
	}
	
	public final static File getExtStorageDCIMFolder(String subDir){
		return getExtStoragePublicFolder(Environment.DIRECTORY_DCIM, subDir);
	}
	
	public final static File getExtStorageDCIMFile(String subDir, String name){
		return getExtStoragePublicFile(Environment.DIRECTORY_DCIM, subDir, name);
	}
	
	public final static File getExtStorageDownloadsFolder(String subDir){
		return getExtStoragePublicFolder(Environment.DIRECTORY_DOWNLOADS, subDir);
	}
	
	public final static File getExtStorageDownloadsFile(String subDir, String name){
		return getExtStoragePublicFile(Environment.DIRECTORY_DOWNLOADS, subDir, name);
	}
	
	public final static File getExtStorageMusicFolder(String subDir){
		return getExtStoragePublicFolder(Environment.DIRECTORY_MUSIC, subDir);
	}
	
	public final static File getExtStorageMusicFile(String subDir, String name){
		return getExtStoragePublicFile(Environment.DIRECTORY_MUSIC, subDir, name);
	}
	
	public final static File getExtStorageRingtonesFolder(String subDir){
		return getExtStoragePublicFolder(Environment.DIRECTORY_RINGTONES, subDir);
	}
	
	public final static File getExtStorageRingtonesFile(String subDir, String name){
		return getExtStoragePublicFile(Environment.DIRECTORY_RINGTONES, subDir, name);
	}
	
	public final static File getExtStorageNotificationsFolder(String subDir){
		return getExtStoragePublicFolder(Environment.DIRECTORY_NOTIFICATIONS, subDir);
	}
	
	public final static File getExtStorageNotificationsFile(String subDir, String name){
		return getExtStoragePublicFile(Environment.DIRECTORY_NOTIFICATIONS, subDir, name);
	}
	
	public final static File getExtStoragePodcastsFolder(String subDir){
		return getExtStoragePublicFolder(Environment.DIRECTORY_PODCASTS, subDir);
	}
	
	public final static File getExtStoragePodcastsFile(String subDir, String name){
		return getExtStoragePublicFile(Environment.DIRECTORY_PODCASTS, subDir, name);
	}
	
	/**
	 * 防止android 的 MediaScanner 扫描.
	 * @param dir 需要放置.nomedia文件的directory
	 */
	public final static void createNoMediaFile(String dir){
		// Does nothing when dir does not exist. The marker is an empty file, and an IOException is
		// only printed.
		File folder = new File(dir);
		if(folder.exists()){
			File file = new File(folder, ".nomedia");
			if(!file.exists()){
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**  
	 * 删除单个文件.  
	 * @param filePaht 文件路径  
	 */ 
	public static void delteFile(String filePaht){
		// The result of delete is discarded, so callers cannot tell whether removal succeeded.
		File file = new File(filePaht);
		if(file.exists())
			file.delete();
	}
	
	/**  
     * 删除文件或目录  
     * @param dir 需要删除的文件或者目录的路径，如果为目录，则递归删除
     * @return true 删除成功，false 失败
     */  
    public static boolean deleteFolder(String dir) {
    	// Starts true, so a path that does not exist counts as success.
    	boolean flag = true;
    	File file = new File(dir);
    	if(file.exists()){
	    	if(file.isFile()){
	    		flag = deleteFile(dir);
	    	}else{
	    		flag = deleteDirectory(dir);
	    	}
    	}
    	return flag;
    }

	/**  
	 * 删除单个文件.  
	 * @param dir 文件完整路径  
	 * @return true 删除成功，false 失败
	 */ 
	public static boolean deleteFile(String dir) {
		// Returns true without deleting anything when the path is missing or is a directory. For
		// example, passing a directory path leaves the directory in place.
		boolean flag = true;
		File file = new File(dir);
		if (file.isFile() && file.exists()) {
			flag = file.delete();
		}
		return flag;
	} 
	
	/**  
	 * 递归删除文件夹.  
	 * @param dir 文件夹的完整路径名  
	 * @return true 删除成功，false 失败
	 */ 
	public static boolean deleteDirectory(String dir) {
		// The directory is removed only after all of its contents were deleted. A missing path or
		// a plain file yields false, because deleteFileInDirectory rejects it.
		boolean stat = false;
		if(deleteFileInDirectory(dir)){
			File file = new File(dir);
			stat = file.delete();
		}
		return stat;
	}
	
	/**  
	 * 删除目录下所有文件和文件夹.  
	 * 注意：不会删除该目录 
	 * @param sPath 目录的完整路径名
	 * @return true 删除成功，false 失败
	 */ 
	public static boolean deleteFileInDirectory(String sPath) {
		// 如果sPath不以文件分隔符结尾，自动添加文件分隔符
		if (!sPath.endsWith(File.separator)) {
			sPath = sPath + File.separator;
		}
		boolean flag;
		File dirFile = new File(sPath);
		// 如果dir对应的文件不存在，或者不是一个目录，则退出
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			return false;
		}
		flag = true;
		// 删除文件夹中的所有文件包括子目录
		File[] files = dirFile.listFiles();
		// listFiles returns null if the directory cannot be read. The first failed child stops
		// the loop, and any children already deleted stay deleted.
		if (files == null) {
			return false;
		}
		// Recursion depth follows directory nesting. Each subdirectory is emptied and removed by
		// deleteDirectory before the loop moves on.
		for (int i = 0; i < files.length; i++) {
			// 删除子文件
			if (files[i].isFile()) {
				flag = deleteFile(files[i].getAbsolutePath());
				if (!flag)
					break;
			} // 删除子目录
			else {
				flag = deleteDirectory(files[i].getAbsolutePath());
				if (!flag)
					break;
			}
		}
		if (!flag)
			return false;
		return true;
	}
	
}
