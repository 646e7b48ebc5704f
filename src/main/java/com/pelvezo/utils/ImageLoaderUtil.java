/*
 * Builds Universal Image Loader settings and display option sets, plus a helper that rounds bitmap
 * corners. Each method returns a newly built object. The loader config runs three worker threads
 * at priority NORM_PRIORITY - 2 (3), processes tasks first-in first-out, and names disk-cache
 * files by an MD5 of the image URI. The option sets differ in caching, placeholder drawable and
 * corner radius.
 */
package com.pelvezo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.pelvezo.R;

public class ImageLoaderUtil {
	public static ImageLoaderConfiguration getConfig(Context context) {
		return new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.threadPoolSize(3)
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.build();
	}

	public static DisplayImageOptions getOptions() {
		// Cached in memory and on disk, decoded as RGB_565 (two bytes per pixel, no alpha),
		// stretched to the exact target size, with the same drawable for loading, empty URI and
		// failure.
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.showImageOnLoading(R.drawable.namecard2_icon)
				.showImageForEmptyUri(R.drawable.namecard2_icon)
				.showImageOnFail(R.drawable.namecard2_icon)
				.displayer(new SimpleBitmapDisplayer())
                .displayer(new RoundedBitmapDisplayer(6))
				.build();
	}

    public static DisplayImageOptions getCardDetailOptions() {
        // No memory or disk caching and no placeholders, so each display decodes the image again.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisc(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    public static DisplayImageOptions getListOptions() {
        // Like getOptions but with a corner radius of 5 passed to RoundedBitmapDisplayer.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
				.showImageForEmptyUri(R.drawable.namecard2_icon)
				.showImageOnFail(R.drawable.namecard2_icon)
				.showImageOnLoading(R.drawable.namecard2_icon)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .displayer(new RoundedBitmapDisplayer(5))
                .build();
    }

    /**
     * 图片处理成圆角
     */
    public static Bitmap createRoundConerImage(Context context, Bitmap bitmap) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        // ARGB_8888 is needed so the corners outside the rounded rectangle can stay transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);
        RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // A 1 dp radius converted to pixels through AppUtil.dip2px; the context is used only for
        // this.
        final float roundPx = AppUtil.dip2px(context, 1f);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // SRC_IN keeps the source bitmap only where the white rounded rectangle has alpha, which
        // clips the corners.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }
}
