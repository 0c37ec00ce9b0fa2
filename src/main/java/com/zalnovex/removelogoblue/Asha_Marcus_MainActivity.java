/*
 * Shows the videos kept under a RemoveLogo folder on external storage, and lets the user open a
 * video picker, play a saved video or delete one. onCreate creates the folder if needed and hands
 * each file in it to the media scanner. It then runs an AsyncTask that queries MediaStore for
 * video rows whose path contains RemoveLogo. The task fills the static videoList in the file-utils
 * class and attaches a grid adapter to the list. callVideo and callDelete act on entries of that
 * list and on the static adapter. A wake lock created in onCreate is acquired in onResume and
 * released in onPause, and one interstitial loaded in onCreate is shown after navigation actions
 * if it is ready.
 */
package com.zalnovex.removelogoblue;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bk.callcounterdemo.Asha_Marcus_GetImageBanner;
import com.bk.callcounterdemo.Asha_Marcus_PreferenceManager;
import com.zalnovex.removelogoblue.adapter.Asha_Marcus_VideoGridAdapter;
import com.zalnovex.removelogoblue.model.Asha_Marcus_VideoData;
import com.zalnovex.removelogoblue.util.Asha_Marcus_FileUtils;
import com.gc.materialdesign.views.RippleView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

public class Asha_Marcus_MainActivity extends Activity implements OnClickListener
{
	/**
	 * Loaded once in onCreate. It is shown, if loaded by then, after the picker is opened, after
	 * the popup menu is opened, and after a video is started.
	 */
	InterstitialAd entryInterstitialAd;
	ImageView moreButton;
	ListView lvMyVideo;
	/**
	 * Set by initImageLoader to the library's shared singleton and passed to the grid adapter when
	 * the list is built.
	 */
	public static ImageLoader imgLoader = null;	
	ImageView start;
	/**
	 * Id passed to showDialog and removeDialog by the loading task. onCreateDialog does not look
	 * at the id.
	 */
	protected final int LOADING_DIALOG = 1;
	public static ImageView img = null;
	Context context;
	private File f;
	/**
	 * A new popup is built on every tap of the more button. The row handlers in onClick dismiss
	 * it, and those rows exist only inside the popup.
	 */
	PopupWindow pwindow;
	RippleView riple;
	
	/**
	 * Static and null until the first load finds at least one video. callDelete removes entries
	 * through it after a successful delete.
	 */
	public static Asha_Marcus_VideoGridAdapter videoListAdapter = null;
	PowerManager.WakeLock wl;
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
	
	}
	
	@Override
	protected void onPause() 
	{
		wl.release();
		super.onPause();
	}
		
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
  		// Window features must be requested before setContentView, or the framework throws.
  		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.asha_marcus_mycollage_layout);
		entryInterstitialAd = new InterstitialAd(this);
		entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
	    AdRequest adRequest = new AdRequest.Builder().build();
	    entryInterstitialAd.loadAd(adRequest);
	    
	    
		initImageLoader();
		
		moreButton = findViewById(R.id.buttt);
		moreButton.setOnClickListener(OnClickMore);
		start =this.findViewById(R.id.btn_add);
		
		// context and f are set before listf and the loading task run. The folder is created first
		// so the query and the scan have a place to look.
		context=this;
		f=new File(Environment.getExternalStorageDirectory()+"/RemoveLogo");
		if (!f.exists())
		{
			f.mkdirs();
		}
		listf();
		FindByID(); 
		// Runs after FindByID, so lvMyVideo is already bound when onPostExecute sets the adapter.
		new loadCursordata().execute();
		Asha_Marcus_PreferenceManager.init(this);
		new Asha_Marcus_GetImageBanner(this).execute();
	
		
		riple = findViewById(R.id.rplbtnadd);
	    // Reacts when the add button's ripple animation finishes rather than at the raw tap. It
	    // starts the picker screen and then shows the interstitial over it.
	    riple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener()
        {
        	@Override
        	public void onComplete(RippleView rippleView)
        	{
        		Intent i = new Intent(getApplicationContext(),Asha_Marcus_VideoList.class);
             	startActivity(i);
				if (entryInterstitialAd.isLoaded())
				{
					entryInterstitialAd.show();
				}
        	}
        });
	     PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
	     // Only created here. It is acquired in onResume and released in onPause.
	     wl = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");
	  
	    }
	
		/**
		 * Each tap replaces the previous pwindow reference. A background, focus and
		 * outside-touchable are set together so that a touch outside the popup can close it, and
		 * this activity handles the row clicks.
		 */
		OnClickListener OnClickMore=new OnClickListener()
		{

			@SuppressLint("InflateParams")
			@Override
			public void onClick(View v)
			{
				pwindow = new PopupWindow(Asha_Marcus_MainActivity.this);
				pwindow.setBackgroundDrawable(new BitmapDrawable());
				View popupLayout = getLayoutInflater().inflate(R.layout.asha_marcus_pop_window, null);
				pwindow.setContentView(popupLayout);
				
				LinearLayout shareRow=popupLayout.findViewById(R.id.llSetting);
				LinearLayout rateRow=popupLayout.findViewById(R.id.llRate);
				LinearLayout moreAppsRow=popupLayout.findViewById(R.id.llMore);
					
				shareRow.setOnClickListener(Asha_Marcus_MainActivity.this);
				rateRow.setOnClickListener(Asha_Marcus_MainActivity.this);
				moreAppsRow.setOnClickListener(Asha_Marcus_MainActivity.this);
				
				pwindow.setFocusable(true);	
				pwindow.setWindowLayoutMode(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT); 
				pwindow.setOutsideTouchable(true);
				// Anchored below the tapped view and shifted 20 px down.
				pwindow.showAsDropDown(v,0,20);            
				
				  
			//AD
				if (entryInterstitialAd.isLoaded()) 
				{
					entryInterstitialAd.show();
					
				}
			}
		};
		
		
		/**
		 * Builds a fresh progress dialog for any id. removeDialog in the task discards it, so the
		 * next showDialog builds another one.
		 */
		@Override
		protected Dialog onCreateDialog(int id)
		{
			ProgressDialog pd = new ProgressDialog(this);
			pd.setMessage("Loading...");
			return pd;
		}

		/**
		 * onPreExecute and onPostExecute run on the UI thread and the query runs off it. A new
		 * adapter is attached only when at least one video matched. With none, the list keeps its
		 * current adapter, and the static videoListAdapter is left as it was.
		 */
		class loadCursordata extends AsyncTask<Void, Void, Boolean>
		{
			Cursor ecursor = null;
			ProgressDialog pd = null;
			@Override
			protected void onPreExecute() 
			{
				showDialog(LOADING_DIALOG);
			}

			@Override
			protected Boolean doInBackground(Void... arg0) 
			{
				return getVideoList();
			}
			@Override
			protected void onPostExecute(Boolean result)
			{
				if (result)
				{
					videoListAdapter = new Asha_Marcus_VideoGridAdapter(Asha_Marcus_MainActivity.this,imgLoader);
					lvMyVideo.setAdapter(videoListAdapter);
				}
				removeDialog(LOADING_DIALOG);
			}
		}
		
	/**
	 * position indexes the shared videoList filled by getVideoList. The player receives the path,
	 * the position and isfrommain set to false.
	 */
	public void callVideo(int position) 
	{
		Intent intent=new Intent(this, Asha_Marcus_VideoViewActivity.class);
		intent.putExtra("videourl", Asha_Marcus_FileUtils.videoList.get(position).videoPath);
		intent.putExtra("position", position);
		intent.putExtra("isfrommain", false);
		startActivity(intent);
		if (entryInterstitialAd.isLoaded()) 
		{
			entryInterstitialAd.show();	
		}
		}
/**
 * Clears the shared list, then queries MediaStore for videos whose DATA path contains RemoveLogo,
 * highest _id first. For each row it copies the id, display name, path (stored as both videoPath
 * and thvideoPath) and duration. For example, three matching rows give three entries, and index 0
 * holds the largest _id. Returns true only when count is above zero.
 */
private boolean getVideoList() 
{
		if(Asha_Marcus_FileUtils.videoList.size() >0 )
		{
		Asha_Marcus_FileUtils.videoList.clear();
		}
		
			Uri MEDIA_EXTERNAL_CONTENT_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			String[] proj = { MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID, MediaStore.Video.Media.DURATION,
							MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA};
		 
			Cursor cursor = managedQuery(MEDIA_EXTERNAL_CONTENT_URI, proj,MediaStore.Video.Media.DATA + " like ? ",
							new String[] { "%RemoveLogo%" }," _id DESC");
			int count = cursor.getCount();
			
			if(count > 0 )
			{
				int idColumnIndex = cursor.getColumnIndex(MediaStore.Video.Media._ID);
				// The loop runs exactly count times from the first row, so the moveToNext at the
				// end of each pass is what advances the cursor.
				cursor.moveToFirst();
				
				
				for (int i = 0; i < count; i++) 
				{
					Asha_Marcus_VideoData vdata = new Asha_Marcus_VideoData();
					long videoid=cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));	
					vdata.videoId = videoid;
					
					int videoNameIndex = cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);	
					vdata.videoName=cursor.getString(videoNameIndex);
					
					int videoPathIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
					vdata.videoPath=cursor.getString(videoPathIndex);
					
					vdata.thvideoPath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
	
					
					int durationindex = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
					vdata.duration=cursor.getLong(durationindex);
					
					Asha_Marcus_FileUtils.videoList.add(vdata);
					
					cursor.moveToNext();
				}       
				
				return true;
			}
				
				
				return false;
}
/**
 * Passes each non-directory entry to MediaScannerConnection.scanFile, with the text after the last
 * dot as the type argument. For example, /…/RemoveLogo/clip.mp4 passes mp4, and a name without a
 * dot passes the whole path because lastIndexOf returns -1. Subfolders are skipped. Both exits
 * return true.
 */
public boolean listf()
{

File directory = new File(Environment.getExternalStorageDirectory() +"/RemoveLogo");

	// get all the files from a directory
	File[] fList = directory.listFiles();
	if (fList == null)
	{
		return true;
	}
	
	for (File file : fList)
	{
		if (!file.isDirectory())
		{
			MediaScannerConnection.scanFile(Asha_Marcus_MainActivity.this, new String[]
			{ file.getAbsolutePath() }, new String[]
			{ file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf(".") + 1) }, null);

		}
	}
	  
	return true;
}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Acquired on every resume, released on every pause.
		wl.acquire();
		
		try {
			
			// Asks for a rescan of the storage root with a MEDIA_MOUNTED broadcast. If sending
			// throws, it falls back to a MEDIA_SCANNER_SCAN_FILE broadcast for the same root, and
			// a failure there is ignored.
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
		} catch (Exception e) {
			File file = new File("" + Environment.getExternalStorageDirectory());
			try {
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri uri = Uri.fromFile(file);
				intent.setData(uri);
				sendBroadcast(intent);
			} catch (Exception e2) {
			}
		}
	}

	private void FindByID() 
	{
		// The loading task needs this view before onPostExecute runs.
		lvMyVideo = findViewById(R.id.lvMyVideo);
		
		OnClickListener backClickListener = new OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				onBackPressed();
			}
		};
		
	}
	
	@Override
    protected void onDestroy() 
	{
    	// Undoes the keep-screen-on flag added in onCreate.
    	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);	
		
		super.onDestroy();
	}
	
	/**
	 * Only the OK button is set. On OK the file at videopath is deleted if it exists. Only when
	 * the delete succeeds is pos removed from the static adapter and the list refreshed, so a
	 * missing file or a failed delete leaves the list unchanged.
	 */
	public void callDelete(final String videopath,final int pos) 
	{
		
		Log.e("", "===Grid View Path "+videopath);
		AlertDialog.Builder builder = new AlertDialog.Builder(Asha_Marcus_MainActivity.this);
		builder.setMessage("Are you sure to delete this video?");
		// Add the button
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int arg1) 
			{
				
				File file = new File(videopath);
				boolean deleted = false;
				if (file.exists()) 
				{
					 deleted = file.delete();
				}
				if (deleted)
				{
					videoListAdapter.remove(pos);
					videoListAdapter.notifyDataSetChanged();
				}
				dialog.dismiss();
				
			}
		});

		// Display the dialog
		builder.show();
	}
	
	/**
	 * Configures the library's shared ImageLoader with memory and disk caching, and with views
	 * reset before each load. The video-list activity calls init on the same singleton with its
	 * own options.
	 */
	private void initImageLoader() 
	{
		
	    imgLoader = ImageLoader.getInstance();
	    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
	            .cacheInMemory(true)
	            .cacheOnDisc(true)
	            .resetViewBeforeLoading(true)
	            .build();
	    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
	            .defaultDisplayImageOptions(displayOptions)
	            .build();
	    imgLoader.init(config);
    }

	/**
	 * Handles the three popup rows. Share sends plain text built from the app name, the rate
	 * string and the package name. Rate opens the rate string plus the package name as a URI. More
	 * opens the more_apps string as a URI. Each case dismisses the popup.
	 */
	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
			case R.id.llSetting:
				
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_TEXT, "Try this awesome application "+getResources().getString(R.string.app_name)+" "+getResources().getString(R.string.rate)+getPackageName());
				startActivity(Intent.createChooser(sharingIntent, ("Share using")));
				pwindow.dismiss();
				
				break;
			case R.id.llRate:
				pwindow.dismiss();
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.rate) + getPackageName())));
				break;
			case R.id.llMore:
				pwindow.dismiss();
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.more_apps))));
				break;
			default:
				break;
		}
		
	}
}
