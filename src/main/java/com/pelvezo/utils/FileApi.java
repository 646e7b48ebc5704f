package com.pelvezo.utils;

import android.content.Context;
import android.os.Environment;

import com.pelvezo.ctrl.interfaces.DefineFace;

import java.io.File;

public class FileApi implements DefineFace
{
	// 目录名 
	public static final String PATH_BASE            = "maketion"; //基础目錄
	// 指定目录的名称
	public static final String PATH_IMAGE            = "image";    //图片目录名
	public static final String PATH_PIC              = "pic";      //图片目录名
	public static final String PATH_PICSE            = "picse";    //图片目录名
	public static final String PATH_DOWN             = "down";    //下载目录名
	public static final String PATH_LOG              = "log";     //日志目录
	public static final String PATH_SYS              = "sys";     //系统本地
	public static final String PATH_APP              = "app";     //应用本地
	public static final String PATH_RSS              = "rss";     //RSS目录
	public static final String PATH_TIMELINE         = "timeline";
	public static final String PATH_CARDDETAILS      = "carddetails";
	public static final String PATH_AD               = "ad";      //广告
    public static final String PATH_ATTACHMENT              = "attachment";
    public static final String PATH_ATTACHMENT_THUMBNAIL    = "attachment_thumbnail";
	public static final String PATH_CAMERALOCAL      = "cameralocal";

	public FileApi()
	{
		super();
	}
	/**
	 * 清理数据缓存
	 * 
	 * @param context 上下文
	 */
	public static void deleteCache(Context context)
	{
		final File internalBase = context.getDir(PATH_BASE, Context.MODE_PRIVATE);        // 基础目录
		final File sdcardBase   = getSdcardDir(PATH_BASE);              // 基础Sdcard目录

		// 定义删除目录
		final String[] dirs = { PATH_IMAGE, PATH_PIC, PATH_PICSE, PATH_RSS
                , PATH_CARDDETAILS,PATH_ATTACHMENT,PATH_ATTACHMENT_THUMBNAIL};

		new Thread()
		{
			@Override
			public void run()
			{
				for (String dir : dirs)
				{
					// 删除本地缓存
					deleteFile(new File(internalBase, dir));
					// 删除SD卡缓存
					deleteFile(new File(sdcardBase, dir));
				}
			}
		}.start();
	}
	/**
	 * 删除指定目录缓存信息
	 * @param context
	 * @param path 目录名
	 */
	public static void deletePath(Context context, String path)
	{
		// 基础目录
		File internalBase = context.getDir(PATH_BASE, Context.MODE_PRIVATE);     
		File sdcardBase   = getSdcardDir(PATH_BASE);           

		deleteFile(new File(internalBase, path));
		deleteFile(new File(sdcardBase, path));
	}
	/** 
	 * 获取文件路径，先从sd卡中找，找不到从程序安装的内部储存中找
	 * @param path
	 * @param file
	 * @return 存在则返回该文件，都不存在时优先返回sd卡上的路径，参数为null时返回null
	 */
	public static File getFile(Context context,String path,String file)
	{
		if (path==null || file==null)
			return null;
		File sdcard_file   = null;
		File internal_file = null;
		if(hasSdcard()){			  
			sdcard_file = buildPath(getSdcardDir(PATH_BASE), path, file);
			if(sdcard_file != null && sdcard_file.exists())
				return sdcard_file;
		}
		if(context != null){
			internal_file = buildPath(context.getDir(PATH_BASE, Context.MODE_PRIVATE), path, file);
			if(internal_file != null && internal_file.exists())
				return internal_file;
		}
		if(sdcard_file != null)
			return sdcard_file;
		else
			return internal_file;
	}
	/** 
	 * 获取系统内部储存文件
	 * @param context
	 * @param path
	 * @param file
	 * @return
	 */
	public static File getContextFile(Context context,String path,String file){

		if(path != null && file != null && context != null){
			return buildPath(context.getDir(PATH_BASE, Context.MODE_PRIVATE), path, file);
		}
		return null;
	}
	/** 把内部存储目录下文件都保存到SD卡 */
	public static void moveToSdcard(Context context){

		if(context != null && hasSdcard()){

			File internalBase = context.getDir(PATH_BASE, Context.MODE_PRIVATE);     //基础目录
			File sdcardBase   = getSdcardDir(PATH_BASE);           //基础Sdcard目录      
			moveFile(internalBase,sdcardBase,2);
		}
	}
	/** 把内部存储目录下指定文件保存到SD卡 */
	public static void moveToSdcard(Context context,String path,String file){

		if(context != null && hasSdcard()){
			File internalBase = context.getDir(PATH_BASE, Context.MODE_PRIVATE);     //基础目录
			File sdcardBase   = getSdcardDir(PATH_BASE);           //基础Sdcard目录

			File internalFile = buildPath(internalBase,path,file);
			File sdcardFile = buildPath(sdcardBase,path,file);

			boolean copied = true;
			if(internalFile != null && sdcardFile != null && internalFile.exists() && !sdcardFile.exists())

				copied = FileUtility.copyStream(internalFile, sdcardFile);
			if (copied)
				internalFile.delete();
			else
				sdcardFile.delete();
		}
	}
	/** 移动文件 */
	private static void moveFile(File source,File dest,int level){

		createDir(dest);

		File files[] = source.listFiles();
		for (File file : files)
		{
			File to = new File(dest, file.getName());
			if(!file.isDirectory()){
				if (to.exists() || FileUtility.copyStream(file, to))
					file.delete();
				else
					to.delete();
			}else if(level > 1){
				moveFile(file,to,level-1);
			}
		}
	}
	/** 创建指定目录 */
	private static void createDir(File dir){
		if ( !dir.exists() )
			dir.mkdirs();
	}
	/** 建立文件路径 */
	private static File buildPath(File base, String path,String filename)
	{
		File re_file = null;
		if ( base != null )
		{
			File dir = new File(base, path);
			// 如果目录不存在，创建目录
			createDir(dir);
			re_file = new File(dir, filename);
		}
		return re_file;
	}
	/** 检测SdCard是否存在 */
	private static boolean hasSdcard()
	{
		String status = Environment.getExternalStorageState();
		if (status != null)
		{
			return status.equals(Environment.MEDIA_MOUNTED);
		}
		return false;
	}
	/** 获取SdCard目录 对应/mnt/sdcard/xxxx下*/
	private static File getSdcardDir(String module)
	{		
		return new File(Environment.getExternalStorageDirectory().toString()+"/"+module+"/");
	}
	/** 删除指定文件 */
	private static void deleteFile(File file) {
		//信息文件不存在或无法访问
		if (file == null || !file.exists())
			return;

		// 删除目录中的内容
		if (file.isDirectory())
		{
			String[] list = null;
			try {
				list = file.list();
			} catch (SecurityException e) {}
			if (list != null)
			{
				final int len = list.length;
				for (int i = 0; i < len; i++)
				{
					deleteFile(new File(file, list[i]));
				}
			}
		}
		// 删除文件自身
		boolean isDel=file.delete();
		LogUtil.print("deleteFile",file.getPath()+":"+isDel);
	}
}
