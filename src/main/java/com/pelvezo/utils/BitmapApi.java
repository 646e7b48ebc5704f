package com.pelvezo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 处理图片的相关工具类
 */

public class BitmapApi {

    /**
     * 压缩图片到指定大小以内
     */
    public static byte[] compressImage(Bitmap image,int thres) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 质量压缩方法，把压缩后的数据存放到baos中
        int ratio = 80;
        image.compress(Bitmap.CompressFormat.JPEG, ratio, baos);
        byte[] bitmapByte = baos.toByteArray();
        while ((baos.toByteArray().length / 1024 / 1024) >= thres&& ratio > 10) {

            // 重置baos即清空baos
            baos.reset();

            ratio -= 10;
            // 这里压缩options%，把压缩后的数据存放到baos中
            image.compress(Bitmap.CompressFormat.JPEG, ratio, baos);
            bitmapByte = baos.toByteArray();
        }
        if ((baos.toByteArray().length / 1024 / 1024) >= thres) {
            // 把压缩后的数据baos存放到ByteArrayInputStream中
            ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
            // 把ByteArrayInputStream数据生成图片
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            newOpts.inJustDecodeBounds = true;
            newOpts.inJustDecodeBounds = false;

            int be = 2;// be=1表示不缩放
            newOpts.inSampleSize = be;// 设置缩放比例
            // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
            Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, newOpts);
            bitmapByte = compressImage(bitmap,thres);
        }
        return bitmapByte;
    }

    /**
     * 保存Byte为jpeg图片
     */
    public static String saveFile(byte[] data, String name) {

        File fileDir = new File(Environment.getExternalStorageDirectory()
                + File.separator + "com.job.maketionhost" + File.separator,
                "Photo");
        // 若指定文件夹不存在，则创建此文件夹
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        // 以指定的文件名保存到指定文件夹，已存在则覆盖
        File file = new File(fileDir, name);
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            bos.write(data);
            bos.flush();
            bos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }
    public static synchronized File  compress(File picFile,int thres) {
        File tempFile=null;
        FileOutputStream foutput=null;
        FileInputStream finputstream=null;
        try {
            finputstream = new FileInputStream(picFile);
            int size=finputstream.available()/1024;
            if (size>thres*1024) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // 压缩比例
                int ratio = 80;
                Bitmap bm = BitmapFactory.decodeFile(picFile.getAbsolutePath());
                bm.compress(Bitmap.CompressFormat.JPEG, ratio, baos);
                byte[] bitmapByte = baos.toByteArray();
                while ((baos.toByteArray().length / 1024) > thres*1024&& ratio > 10) {
                    baos.reset();
                    // 每次都减少10
                    ratio -= 10;
                    bm.compress(Bitmap.CompressFormat.JPEG, ratio, baos);
                    bitmapByte = baos.toByteArray();
                }
                if (bm != null) {
                    bm.recycle();
                }
                if (bitmapByte==null) {
                    return picFile;
                }
                File dir = new File(Environment.getExternalStorageDirectory()
                        + File.separator + "com.job.maketionhost" + File.separator,
                        "Photo");
                if (dir!=null&&!dir.exists()) {
                    dir.mkdirs();
                }
                tempFile=new File(dir,picFile.getName());
                foutput=new FileOutputStream(tempFile);
                foutput.write(bitmapByte);
                foutput.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            tempFile=null;
        }finally{
            try {
                if (null!=finputstream) {
                    finputstream.close();
                }
                if (null!=foutput) {
                    foutput.close();
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tempFile==null?picFile:tempFile;
    }
    public static synchronized File compressPic(File picFile,int thres){
        Bitmap bitmap=null;
        FileInputStream finputstream=null;

        try {
            String filename=picFile.getAbsolutePath();
            finputstream=new FileInputStream(picFile);
            int size=finputstream.available()/1024;
            if (size>thres*1024) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;//只请求图片宽高，不解析图片像素
                BitmapFactory.decodeFile(filename, options);
                int height = options.outHeight;
                int width = options.outWidth;
                int min=Math.min(height, width);
                int sampleSize = 2;//be=1表示不缩放
                if (min > 100) {//缩放比，重新设置采样率
                    sampleSize = (int) (min / 100f);
                }
                options.inJustDecodeBounds = false;
                options.inSampleSize = sampleSize;
                bitmap = BitmapFactory.decodeFile(filename, options);
                Log.w("TAG", "size: "+bitmap.getByteCount()+" width: "+bitmap.getWidth()+" heigth:"+bitmap.getHeight() );
                filename = saveFile(compressImage(bitmap, thres), picFile.getName());
                bitmap.recycle();
                return filename == null ? picFile : new File(filename);
            }

        }catch (Exception e) {
            e.printStackTrace();
        }finally{
            try {
                if (null!=finputstream) {
                    finputstream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return  picFile;
    }
    public static void saveImage(File file,int thres,String filename) {
        Bitmap bitmap=null;
        if (file.exists()) {
            bitmap=BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        if (null!=bitmap) {
            saveFile(compressImage(bitmap,thres), filename);
        }
    }
    public static File getFile(String name){
        File fileDir = new File(Environment.getExternalStorageDirectory()
                + File.separator + "com.job.maketionhost" + File.separator,
                "Photo");
        if (fileDir.exists()) {
            File file=new File(fileDir, name);
            if (null!=file)
                return file;
        }
        return null;
    }
}
