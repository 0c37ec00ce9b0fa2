/*
 * Turns a list of file entries into rows that show a name and a square thumbnail, and filters them
 * by name. The constructor keeps the caller's list as the displayed list and copies its entries
 * into a full backing list. filter clears the displayed list and refills it from that copy, so the
 * caller's list object changes in place. getView reuses rows through a holder stored in the view
 * tag and loads thumbnails with the image loader held statically by the video list screen. A row
 * tap hands the entry's paths and name to that screen, so the context must be that screen.
 */
package com.zalnovex.removelogoblue.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnovex.removelogoblue.Asha_Marcus_VideoList;
import com.zalnovex.removelogoblue.R;
import com.zalnovex.removelogoblue.model.Asha_Marcus_AllListFile;
import com.zalnovex.removelogoblue.util.Asha_Marcus_FileUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * About this File - This class creates view
 */
public class Asha_Marcus_ListViewAdapter extends BaseAdapter {

    // Declare Variables
    Context mContext;
    LayoutInflater inflater;
    /**
     * List that is counted and displayed; it is the caller's own list, and filter rewrites it.
     */
    private List<Asha_Marcus_AllListFile> videoFiles = null;
    /**
     * Snapshot taken at construction; the next filter call drops entries added to the displayed
     * list after this point.
     */
    private ArrayList<Asha_Marcus_AllListFile> allVideoFiles;

    public Asha_Marcus_ListViewAdapter(Context context,
                                       List<Asha_Marcus_AllListFile> videoFiles) {
        mContext = context;
        this.videoFiles = videoFiles;
        inflater = LayoutInflater.from(mContext);
        this.allVideoFiles = new ArrayList<Asha_Marcus_AllListFile>();
        this.allVideoFiles.addAll(videoFiles);
    }

    public class ViewHolder {
        TextView tv_movie;
        ImageView img_thumbnail;
        RelativeLayout lnr_background;

    }

    @Override
    public int getCount() {
        return videoFiles.size();
    }

    @Override
    public Asha_Marcus_AllListFile getItem(int position) {
        return videoFiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // Only a new row inflates the layout and looks up its views; the thumbnail becomes a
        // square of half the screen width, e.g. 540 by 540 on a 1080-pixel-wide screen, and
        // recycled rows take their holder from the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.asha_marcus_row_all_list, null);
            // Locate the views in the row layout
            holder.tv_movie = view.findViewById(R.id.tv_movie);
            holder.img_thumbnail = view.findViewById(R.id.img_thumbnail);
            holder.lnr_background = view.findViewById(R.id.lnr_background);
            holder.img_thumbnail.setLayoutParams(new RelativeLayout.LayoutParams(
                    Asha_Marcus_FileUtils.getScreenWidth() / 2,
                    Asha_Marcus_FileUtils.getScreenWidth() / 2));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Set the results into TextViews

        holder.tv_movie.setText(videoFiles.get(position).getFile_name());
        // An empty URI shows the transparent colour resource; images are cached in memory and on
        // disk, downsampled by powers of two, and loaded after a 100 ms delay.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.color.trans).cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888).delayBeforeLoading(100)
                .displayer(new SimpleBitmapDisplayer()).build();
        Asha_Marcus_VideoList.imgLoader.displayImage(videoFiles.get(position).getFile_Content_path(),
                holder.img_thumbnail,options);
        // Listen for ListView Item Click
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String path =
                        videoFiles.get(position).getFile_Content_path();
                String original_path =
                        videoFiles.get(position).getFile_Original_path();
                String name =
                        videoFiles.get(position).getFile_name();


                ((Asha_Marcus_VideoList) mContext).callIntent(path,original_path,name);
            }
        });

        return view;
    }

    // Filters the list by file name
    public void filter(String charText) {
        // Both sides are lowercased with the default locale, so matching ignores case, e.g. "CLIP"
        // matches "my_clip.mp4"; empty text restores every entry, and notifyDataSetChanged redraws
        // the list.
        charText = charText.toLowerCase(Locale.getDefault());
        videoFiles.clear();
        if (charText.length() == 0) {
            videoFiles.addAll(allVideoFiles);
        } else {
            for (Asha_Marcus_AllListFile videoFile : allVideoFiles) {
                if (videoFile.getFile_name().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    videoFiles.add(videoFile);
                }
            }
        }
        notifyDataSetChanged();
    }

}
