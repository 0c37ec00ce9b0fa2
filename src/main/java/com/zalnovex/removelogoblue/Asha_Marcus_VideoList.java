/*
 * Lists, in a grid, the MediaStore videos whose path does not contain the app name, and passes a
 * chosen file on to another activity. onCreate runs the query on the UI thread. For each row it
 * builds a content URI from _id, looks that URI up again to get its file path, and stores the
 * title, URI and path in videoFiles for the grid adapter. callIntent starts the next activity with
 * the path. A wake lock created in onCreate is acquired in onResume and released in onPause, and
 * an interstitial is shown after navigation if it has loaded.
 */
package com.zalnovex.removelogoblue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnovex.removelogoblue.adapter.Asha_Marcus_ListViewAdapter;
import com.zalnovex.removelogoblue.kkapps.RemoveVideoLoagoAct;
import com.zalnovex.removelogoblue.model.Asha_Marcus_AllListFile;
import com.zalnovex.removelogoblue.util.Asha_Marcus_FileUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

public class Asha_Marcus_VideoList extends Activity
{
	GridView grid;
	Asha_Marcus_ListViewAdapter adapter;
	/**
	 * Holds the cursor from onCreate's query. managedQuery ties the cursor's lifecycle to this
	 * activity.
	 */
	public static Cursor ecursor = null;
	public static ImageLoader imgLoader = null;
	TextView textViewTitle;
	Typeface typefaceTitle;
	ImageView imageViewBack;
	InterstitialAd entryInterstitialAd;
	PowerManager.WakeLock wl;
	
	
	/**
	 * Filled once in onCreate and handed to the grid adapter. It is not rebuilt on resume.
	 */
	ArrayList<Asha_Marcus_AllListFile> videoFiles = new ArrayList<Asha_Marcus_AllListFile>();
	
	@Override
	protected void onPause()
	{
	   wl.release();
	   super.onPause();
	}
	
	@Override
	public void onBackPressed() 
	{ 
		super.onBackPressed();
		finish();
		if (entryInterstitialAd.isLoaded()) 
		{
			entryInterstitialAd.show();
		}
	}
	
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.asha_marcus_video_list);
		
		entryInterstitialAd = new InterstitialAd(this);
		entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
	    AdRequest adRequest = new AdRequest.Builder().build();
	    entryInterstitialAd.loadAd(adRequest);
		
		AdView banAdView = findViewById(R.id.adView);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		banAdView.loadAd(adRequest1);
		initImageLoader();
		
		typefaceTitle = Typeface.createFromAsset(getApplicationContext().getAssets(), Asha_Marcus_FileUtils.appFontTitle);

		textViewTitle = findViewById(R.id.textViewTitle);
		textViewTitle.setTypeface(typefaceTitle);
		imageViewBack = findViewById(R.id.imageViewBack);
		imageViewBack.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View arg0) 
			{
		        finish();
			}
		});

			// Paths containing app_name anywhere match the pattern, and the query uses NOT LIKE,
			// so those videos are left out. Rows are ordered by datetaken, newest first.
			String[] whereData = {"%"+getResources().getString(R.string.app_name) +"%"};
			String[] parameters = { MediaStore.Video.Media._ID,MediaStore.Video.Media.DATA,MediaStore.Video.Media.DISPLAY_NAME,MediaStore.Video.Media.SIZE,MediaStore.Video.Media.DURATION,MediaStore.Video.Media.DATE_ADDED};
			ecursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, parameters, MediaStore.Video.Media.DATA + " not like ? ",whereData, "datetaken DESC");

			ecursor.moveToFirst();

	        // This call decides whether any rows exist. With no rows, videoFiles stays empty and
	        // the grid shows nothing.
	        if (ecursor.moveToFirst())
	        {

	            do
	            {
	                // Appends the row's _id to the external video URI. For example, _id 42 gives
	                // that URI followed by /42.
	                Uri uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, getVideoId(ecursor));
	                int titleIndex = ecursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);

	                String title = ecursor.getString(titleIndex);
	                
	                Log.e("", "==Data=="+title);
	                Log.e("", "==Data=="+getRealPathFromURI(getApplicationContext(), uri));
	            	// getRealPathFromURI runs a separate query on each call, and it is called
	            	// twice per row here, once for the log and once for the entry.
	            	Asha_Marcus_AllListFile videoFile = new  Asha_Marcus_AllListFile(title, uri.toString(),getRealPathFromURI(getApplicationContext(), uri));
	            	videoFiles.add(videoFile);

	            }
	            while (ecursor.moveToNext());
	        }
	        
			grid = findViewById(R.id.grid);
			adapter = new Asha_Marcus_ListViewAdapter(Asha_Marcus_VideoList.this, videoFiles);
			grid.setAdapter(adapter);
			PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
		    wl = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");
	        
	}
	
	
	/**
	 * Puts original_path into a Bundle under videofilename, starts the next activity, then shows
	 * the interstitial if it has loaded.
	 */
	public void callIntent(String path,String original_path,String name)
	{
		
		Intent in_video = new Intent(this, RemoveVideoLoagoAct.class);
		Bundle b = new Bundle();
		b.putString("videofilename", original_path);
		in_video.putExtras(b);
		startActivity(in_video);
		
		if (entryInterstitialAd.isLoaded()) 
		{
			entryInterstitialAd.show();
		}
	}
	
	
	
	
	@Override
	protected void onResume()
	{
		// The wake lock is acquired on every resume and released on every pause. The banner is
		// also reloaded on every resume, in addition to the load in onCreate.
		wl.acquire();
		// The view is looked up again here because the banner is kept only in a local variable in
		// onCreate.
		AdView adView = findViewById(R.id.adView);
	    AdRequest adRequest1 = new AdRequest.Builder().build();
		adView.loadAd(adRequest1);
		super.onResume();
	}
	
	/**
	 * Reads the current row's _id and turns it into a decimal string for Uri.withAppendedPath.
	 */
	private String getVideoId(Cursor cursor) {
		int idColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
		long videoId = cursor.getLong(idColumnIndex);
		String id = "" + videoId;
		return id;
	}
	
	/**
	 * Calls init on the shared ImageLoader singleton with RGB_565 bitmaps, a 400 ms fade-in and a
	 * weak-reference memory cache.
	 */
	private void initImageLoader() 
	{
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory()
	            .cacheOnDisc()
	            .bitmapConfig(Bitmap.Config.RGB_565)
	            .displayer(new FadeInBitmapDisplayer(400))
	            .build();

			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.memoryCache(new WeakMemoryCache())
	            .defaultDisplayImageOptions(defaultOptions)
	            .build();

		
	    imgLoader = ImageLoader.getInstance();
	    imgLoader.init(config);
    }
	
	/**
	 * Queries the content URI for the DATA column and returns the first row's value. The images
	 * DATA constant names the same _data column that video rows use. The finally block closes the
	 * cursor whether the method returns or throws.
	 */
	public String getRealPathFromURI(Context context, Uri contentUri) 
	{
	    Cursor cursor = null;
	    try { 
	        String[] proj = { MediaStore.Images.Media.DATA };
	        cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
	        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	        cursor.moveToFirst();
	        return cursor.getString(column_index);
	    } finally {
	        if (cursor != null) {
	            cursor.close();
	        }
	    }
	}
	
}
