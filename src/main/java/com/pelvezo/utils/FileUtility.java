/*
 * Static helpers for file and stream I/O on Android: reading and writing byte arrays, copying
 * streams, saving a bitmap to external storage, and walking a directory tree. Every copy and
 * read/write helper takes ownership of the streams it is given and closes them in all paths, so
 * callers must not reuse them afterwards. The copy overloads open streams through
 * safeGetIs/safeGetOs and pass them to the stream-to-stream copy, which returns false on any
 * failure. recursion visits children before their parent, and recursionCopy and recursionDelete
 * both depend on that order.
 */
package com.pelvezo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileUtility {

	public static void showSelector(Context context, int width, int height, boolean onlyDate) {
	}

	/**
	 * Each path is passed through BitmapApi.compress with 2, and only results that exist on disk
	 * are kept, so the list keeps input order but can be shorter than the input.
	 */
	public static List<File> compressPic(List<String> imgPath) {
		List<File> fileImg = new ArrayList<>();
		for (String path : imgPath) {
			File file = new File(path);
			file = BitmapApi.compress(file, 2);
			if (file.exists()) {
				fileImg.add(file);
			}
		}
		return fileImg;
	}

	// 保存模板为本地图片
	public static File saveBitmap(Context context, Bitmap bp) {
		// Writes JPEG at quality 90 to <external storage>/<package name>/image/template.jpg; every
		// call replaces the same file, returns null when storage is not mounted, and still returns
		// the File if the write failed.
		int quality = 90;
		File file = null;
		if (hasSdcard()) {
			String filePath = Environment.getExternalStorageDirectory().getPath() + "/" + context.getPackageName() + "/image";
			isExist(filePath);
			filePath += "/";
			String imageName = "template.jpg";
			file = new File(filePath, imageName);
			if (file.exists()) {
				file.delete();
			}
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(file);
				bp.compress(Bitmap.CompressFormat.JPEG, quality, out);
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				closeOutputStream(out);
			}
		}
		return file;
	}

	public static boolean hasSdcard() {
		String status = Environment.getExternalStorageState();
		// True only for the plain mounted state; a read-only mount returns false.
		return status.equals(Environment.MEDIA_MOUNTED);
	}

	public static File getSdcardDir(String path) {
		// Builds the path only; the directory is not created here.
		return new File(Environment.getExternalStorageDirectory().toString() + "/" + path + "/");
	}

	/** 输出流保存数据 */
	public static void writeBytes(OutputStream os, byte[] buff) {
		// The stream is closed even on success, and write errors are dropped without a report.
		if (buff == null || os == null) {
			return;
		}
		try {
			os.write(buff);
		} catch (IOException e) {
		} finally {
			closeOutputStream(os);
		}
	}

	/** 输入流读入数据 */
	public static byte[] readBytes(InputStream is) {
		// Reads into 8192-byte chunks and joins them at the end; returns null for a null stream or
		// an IOException, and a zero-length array for an empty stream.
		ArrayList<byte[]> overflow = null;
		try {
			if (is != null) {
				overflow = new ArrayList<byte[]>();
				byte[] in = null;
				while (true) {
					if (in == null) {
						in = new byte[8192];
					}
					int len = is.read(in);
					if (len < 0) {
						break;
					}
					if (len == in.length) {
						// A full chunk is handed to the list, so a fresh buffer must be allocated;
						// a short read is copied out instead, letting the same buffer be reused.
						overflow.add(in);
						in = null;
					} else if (len > 0) {
						byte[] last = new byte[len];
						System.arraycopy(in, 0, last, 0, len);
						overflow.add(last);
					}
				}
			}
		} catch (IOException e) {
			overflow = null;
		} finally {
			closeInputStream(is);
		}
		byte[] ret = null;
		if (overflow != null) {
			int len = 0;
			for (byte[] over : overflow) {
				len += over.length;
			}
			// Example: reads of 8192, 8192 and 3616 bytes give a 20000-byte result, copied in
			// order at offsets 0, 8192 and 16384.
			ret = new byte[len];
			len = 0;
			for (byte[] over : overflow) {
				System.arraycopy(over, 0, ret, len, over.length);
				len += over.length;
			}
		}
		return ret;
	}

	/** 数据写入文件 */
	public static void writeBytes(File toFile, byte[] buff) {
		if (buff == null || toFile == null) {
			return;
		}
		// Parent directories are created first, and an existing file is overwritten.
		toFile.getParentFile().mkdirs();
		OutputStream os = null;
		try {
			os = new FileOutputStream(toFile);
			os.write(buff);
		} catch (IOException e) {
		} finally {
			closeOutputStream(os);
		}
	}

	/** 文件读出数据 */
	public static byte[] readBytes(File fromFile) {
		byte[] buff = null;
		int len = 0;
		if (fromFile != null && fromFile.exists() && !fromFile.isDirectory()) {
			// One read into a buffer sized to the file; a short read is trimmed below, and if the
			// read throws, len stays 0 and an empty array is returned.
			buff = new byte[(int) fromFile.length()];
			InputStream fis = null;
			try {
				fis = new FileInputStream(fromFile);
				len = fis.read(buff);
			} catch (IOException e) {
			} finally {
				closeInputStream(fis);
			}
		}

		if (buff != null && buff.length > len) {
			byte[] old = buff;
			buff = new byte[len];
			System.arraycopy(old, 0, buff, 0, len);
		}
		return buff;
	}

	/** 流拷贝 */
	public static boolean copyStream(File from, File to) {
		InputStream is = safeGetIs(from);
		// The destination is opened (and truncated) only when the source opened, so a missing
		// source leaves the target untouched.
		return copyStream(is, is == null ? null : safeGetOs(to));
	}

	public static boolean copyStream(File from, OutputStream os) {
		return copyStream(safeGetIs(from), os);
	}

	public static boolean copyStream(InputStream is, File to) {
		return copyStream(is, safeGetOs(to));
	}

	/**
	 * True only when the whole input reached the output; both streams are always closed.
	 */
	public static boolean copyStream(InputStream is, OutputStream os) {
		boolean ret = false;
		if (is != null && os != null) {
			try {
				byte buff[] = new byte[8192];
				int len = 0;
				while ((len = is.read(buff)) != -1) {
					os.write(buff, 0, len);
				}
				ret = true;
			} catch (FileNotFoundException e) {
				LogUtil.print(e);
			} catch (IOException e) {
				LogUtil.print(e);
			} finally {
				closeInputStream(is);
				closeOutputStream(os);
			}
		} else {
			// Whichever stream is non-null is still closed, so ownership always passes to this
			// method.
			closeInputStream(is);
			closeOutputStream(os);
		}
		return ret;
	}

	private static OutputStream safeGetOs(File file) {
		OutputStream os = null;
		if (file != null) {
			safeMakeDirs(file.getParentFile());
			try {
				os = new FileOutputStream(file);
			} catch (FileNotFoundException e) {
				LogUtil.print(e);
			}
		}
		return os;
	}

	private static InputStream safeGetIs(File file) {
		InputStream is = null;
		if (file != null) {
			try {
				is = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				LogUtil.print(e);
			}
		}
		return is;
	}

	private static void safeMakeDirs(File path) {
		if (path != null) {
			if (!path.exists()) {
				path.mkdirs();
			} else if (!path.isDirectory()) {
				// A regular file sitting where the directory should be is deleted and replaced by
				// a directory.
				path.delete();
				path.mkdirs();
			}
		}
	}

	/** 递归拷贝 */
	public static void recursionCopy(File sourcePath, File targetPath, FileFilter filterPath) {
		final int srcLen = sourcePath.getPath().length();
		final String desPath = targetPath.getPath();

		recursion(sourcePath, new FileFilter() {
			@Override
			public boolean accept(File file) {
				String newPath = desPath + file.getPath().substring(srcLen);
				return copyStream(file, new File(newPath));
			}
		}, filterPath);
	}

	/** 递归删除 */
	public static void recursionDelete(File rootDir, FileFilter filterPath) {
		recursion(rootDir, new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				// Children are handled first, so a directory is already empty when its own delete
				// runs.
				return pathname.delete();
			}
		}, filterPath);
	}

	/** 递归处理流 */
	public static void recursion(File rootDir, FileFilter doWhat, FileFilter filterPath) {
		if (doWhat != null && rootDir != null && rootDir.exists()) {
			// A directory rejected by the filter skips its whole subtree, and the action's boolean
			// result is ignored.
			if (filterPath == null || filterPath.accept(rootDir)) {
				if (rootDir.isDirectory()) {
					String list[] = null;
					try {
						list = rootDir.list();
					} catch (SecurityException e) {
					}
					// A null list, from an I/O error or a caught SecurityException, is treated as
					// having no children.
					if (list != null) {
						for (String child : list) {
							recursion(new File(rootDir, child), doWhat, filterPath);
						}
					}
				}
				doWhat.accept(rootDir);
			}
		}
	}

	/** 关闭流 */
	public static void closeInputStream(InputStream is) {
		if (is != null) {
			try {
				// Close failures are swallowed; the same holds for closeOutputStream.
				is.close();
			} catch (IOException e) {
			}
		}
	}

	/** 关闭流 */
	public static void closeOutputStream(OutputStream os) {
		if (os != null) {
			try {
				os.close();
			} catch (IOException e) {
			}
		}
	}

	/** 判断文件是否存在;若不存在，创建文件夹 */
	public static void isExist(String path) {
		File file = new File(path);
		// Creates missing directories only; an existing path is not checked to be a directory.
		if (!file.exists()) {
			file.mkdirs();
		}
	}

}
