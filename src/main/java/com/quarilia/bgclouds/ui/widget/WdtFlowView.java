/*
 * Loads a list image for an ImageView from a file under the app's external storage directory,
 * naming the file after the image URL, and downloads it through BitmapLoader with a
 * WdtFlowImageLoadListener when no decodable file is there. loadImage picks a sample size from the
 * file's bounds and loadMode, decodes into the public bitmap field, then calls applyBitmap.
 * applyBitmap sets the bitmap as the background, may set the layout height from
 * aspectRatioProvider, and sends message 1 with the width, height and this view to handler when
 * one is set.
 */
package com.quarilia.bgclouds.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quarilia.bgclouds.BGCloudsApp;
import com.quarilia.bgclouds.model.Counter;
import com.quarilia.bgclouds.util.BitmapLoader;

import java.io.File;
import java.util.concurrent.RejectedExecutionException;

public class WdtFlowView extends ImageView{
	private Counter aspectRatioProvider = null;
	private Context context;
	public Bitmap bitmap;
	/**
	 * Chooses the decode size in loadImage: 0 aims at about 256*256 pixels, 2 decodes at full
	 * size, and 1 or any other value aims at about 480*320.
	 */
	private int loadMode = 0;
	private Handler handler;
	public WdtFlowView(Context context) {
		super(context);
		this.context = context;
		setAdjustViewBounds( true );
	}
	public WdtFlowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setAdjustViewBounds( true );
	}
	public WdtFlowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setAdjustViewBounds( true );
	}
	
	final void applyBitmap() {
		if (null != bitmap) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			ViewGroup.LayoutParams params = getLayoutParams();
			// The new height treats aspectRatioProvider's value as the width, in integer math;
			// e.g. value 300 with a 600x400 bitmap gives 300*400/600 = 200. A missing provider or
			// a zero value leaves the layout alone; otherwise getLayoutParams must not be null, so
			// the view needs layout params first.
			if( aspectRatioProvider != null && aspectRatioProvider.getValue() != 0 )
			{
				params.height = aspectRatioProvider.getValue() * height / width;
				setLayoutParams( params );
			}
			BitmapDrawable d = new BitmapDrawable(bitmap);
			setBackgroundDrawable( d );
			if( handler != null )
			{
				// The message has what 1, arg1 the bitmap width, arg2 its height and obj this
				// view.
				handler.sendMessage( handler.obtainMessage( 1, width, height, this ) );
			}
		}
	}
	/**
	 * Returns a sample size so that width*height/size^2 comes near target pixels; a target of -1
	 * gives 1. The bound ceil(sqrt(w*h/target)) is raised to a power of two when it is at most 8,
	 * else to a multiple of 8: a 1024x768 image at 256*256 gives ceil(sqrt(12)) = 4, returned as
	 * 4; a 4000x3000 one gives ceil(13.53) = 14, returned as 16.
	 */
	private static int computeSampleSize(BitmapFactory.Options options, int target) {
		int sampleSize = 1;
		double width = options.outWidth;
		double height = options.outHeight;
		int lowerBound;
		if (target == -1) {
			lowerBound = 1;
		} else {
			lowerBound = (int) Math.ceil(Math.sqrt(width * height / target));
		}
		if (128 >= lowerBound && target == -1) {
			lowerBound = 1;
		}
		// small values round up to a power of two, larger ones to a multiple of 8
		if (lowerBound <= 8) {
			while (sampleSize < lowerBound) {
				sampleSize <<= 1;
			}
			return sampleSize;
		}
		return (lowerBound + 7) / 8 * 8;
	}
	/**
	 * 缓存下载到的图片；WdtFlowImageLoadListener只在缓存中有该地址的图片时才显示它
	 */
	public static void cacheBitmap(Bitmap bitmap, String url) {
		if (bitmap != null) {
			BGCloudsApp.getInstance().getSessionCache().put(url, new BitmapDrawable(bitmap));
		}
	}

	public final void loadImage(String srcUrl) {
		if (srcUrl == null || ("".equals(srcUrl))) {
			return;
		}
		//将URL转化为File文件名称
		String filename = srcUrl.replace( "http://imgjam.com/", "" ).replace( "/", "." ).replace( ":", "-" ).replace( "?", "@" ).replace( "jpg", "dat" ).replace( "bmp", "dat" );
		if(filename.contains("albums")){
			filename = filename.replace( "albums", "bgc" );
		}
		if(filename.contains("covers")){
			filename = filename.replace( "covers", "dpw" );
		}
		if(filename.contains("radios")){
			filename = filename.replace( "radios", "sbf" );
		}
		String pathDir = Environment.getExternalStorageDirectory().toString()+"/Android/data/com.quarilia.bgclouds";
		File stDir = new File(pathDir);
		// mkdirs builds the parent chain first, because the plain mkdir of dat0 below does not
		// create missing parents.
		stDir.mkdirs();
		pathDir += "/dat0";
		File stDir0 = new File(pathDir);
		stDir0.mkdir();
		final String pathFileName = pathDir + "/" + filename;
		Log.i("优化", " 从文件加载列表页面 pathFileName" + pathFileName);
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// This first decode only reads the file's dimensions into opt, so the sample size is
		// chosen before any pixels are loaded.
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile( pathFileName, opt );
		if( loadMode == 0 )
		{
			opt.inSampleSize = computeSampleSize( opt, 256*256 );
		}
		else if( 1 == loadMode )
		{
			opt.inSampleSize = computeSampleSize( opt, 480*320 );
		}
		else if ( 2 == loadMode)
		{
			opt.inSampleSize = 1;
		}
		else
		{
			opt.inSampleSize = computeSampleSize( opt, 480*320 );
		}
		opt.inJustDecodeBounds = false;
		try
		{
			bitmap = BitmapFactory.decodeFile( pathFileName, opt );
		}
		catch( OutOfMemoryError er )
		{
			er.printStackTrace();
			System.gc();
			
			return;
		}

		if (bitmap == null) {
			Log.d("FlowView","图片是不存在的，下载试试吧");
			try{
				// A missing or undecodable file leads to a download of srcUrl.
				BitmapLoader.getInstance().loadBitmap(srcUrl, new WdtFlowImageLoadListener(this, srcUrl));
			} catch (RejectedExecutionException e) {
				// queue阻塞，略过
			}
		} else {//将文件更新时间
			Log.i("FlowView","从文件加载列表页面");
			applyBitmap();
			// Only files whose name contains 1.500, such as bgc.1.500.dat from the example above,
			// get their modification time set to now after a successful load.
			if(filename.contains( "1.500")){
				File file = new File(pathDir,filename);
				file.setLastModified(System.currentTimeMillis());
				
			}
		}
	}
}
