/*
 * Sets up process-wide services at startup and hands them out through getters. onCreate stores the
 * instance, enables JPush in debug mode, creates the shared HttpUtils, configures the global image
 * loader and makes sure an auction folder exists on the SD root, then initialises ShareSDK.
 * getOptions, getHttpUtils and getmInstance return null until onCreate has run.
 */
package com.ixverex.paimai.app;

import android.app.Application;
import android.graphics.Bitmap;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.lidroid.xutils.HttpUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.daltevo.paimai.R;
import com.ixverex.paimai.db.SQLHelper;
import com.ixverex.paimai.util.SdCardTool;

import java.io.File;

public class AuctionApplication extends Application {
	private static AuctionApplication mInstance = null;
	private static DisplayImageOptions options;
	private static ImageLoaderConfiguration config;
	/**
	 * Taken when the class loads, but it cannot display images until initUIL calls init on it.
	 */
	private static ImageLoader imageLoader = ImageLoader.getInstance();
	private SQLHelper sqlHelper;

	public static DisplayImageOptions getOptions() {
		return options;
	}

	public static ImageLoader getImageLoader() {
		return imageLoader;
	}

	public HttpUtils getHttpUtils() {
		return httpUtils;
	}

	private HttpUtils httpUtils = null;

	public static AuctionApplication getmInstance() {
		return mInstance;
	}

	public SQLHelper getSQLHelper() {
		// Built on first request from mInstance, so onCreate must have run already; later calls
		// reuse the same helper until onTerminate closes it.
		if (sqlHelper == null) {
			sqlHelper = new SQLHelper(mInstance);
		}
		return sqlHelper;
	}

	@Override
	public void onTerminate() {
		// 关闭数据库的连接
		if (sqlHelper != null) {
			sqlHelper.close();
		}
		super.onTerminate();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this); // 初始化推送
		initHttp();
		initUIL();
		ShareSDK.initSDK(this);
	}

	private void initHttp() {
		httpUtils = new HttpUtils();
	}

	private void initUIL() {
		// RGB_565 keeps 2 bytes per pixel instead of 4, and corners are rounded with a 20-pixel
		// radius.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.big_default_pic) // resource
																									 // or
																									 // drawable
				.showImageOnFail(R.drawable.big_default_pic) // resource or drawable
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(false)
				.displayer(new RoundedBitmapDisplayer(20)) // 圆角
				.build();

		// Each cached file is named by the MD5 of its image URI.
		File cacheDir = StorageUtils.getOwnCacheDirectory(this, "AppDir/cache/images");
		// Three threads run at priority 3 (NORM_PRIORITY 5 minus 2). Images are held in memory at
		// most 480x800 within 2*1024*1024 = 2,097,152 bytes, and the least often used ones are
		// dropped first. Downloads time out after 5 s connecting and 30 s reading.
		config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.memoryCacheExtraOptions(480, 800)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)).memoryCacheSize(2 * 1024 * 1024)
				.discCacheSize(50 * 1024 * 1024).discCacheFileNameGenerator(new Md5FileNameGenerator())
				.discCacheFileCount(100)
				// 指定缓存路径
				.discCache(new UnlimitedDiscCache(cacheDir))
				// Sets default display image options for image displaying
				.defaultDisplayImageOptions(options)
				// 设置连接和读取超时时间
				.imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000))
				.writeDebugLogs()
				.build();
		// 全局初始化此配置
		imageLoader.init(config);
		// This is the same folder that Config.SDPATH names; mkdir creates only the last level, so
		// the SD root must already exist.
		String dir = SdCardTool.getRootFilePath() + "/auction";
		File file = new File(dir);
		if (!file.exists()) {
			file.mkdir();
		}
	}
}
