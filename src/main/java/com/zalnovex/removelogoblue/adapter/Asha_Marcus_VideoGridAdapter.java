/*
 * Backs the home screen's list directly with the static videoList, so count, items and remove all
 * read or change that one shared list. getView recycles rows through a ViewHolder kept as the
 * view's tag. It then binds the name and thumbnail and sets both click listeners again on every
 * call, because a recycled row may now stand for another position. Both clicks are handed back to
 * the main activity, which does the playing and deleting.
 */
package com.zalnovex.removelogoblue.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnovex.removelogoblue.Asha_Marcus_MainActivity;
import com.zalnovex.removelogoblue.R;
import com.zalnovex.removelogoblue.kkapps.ViewHolder;
import com.zalnovex.removelogoblue.model.Asha_Marcus_VideoData;
import com.zalnovex.removelogoblue.util.Asha_Marcus_FileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * About this File - Rows of the saved videos in Asha_Marcus_FileUtils.videoList: name and
 * thumbnail. A tap plays the video, the row's delete control asks to delete it.
 */
public class Asha_Marcus_VideoGridAdapter extends BaseAdapter {

    Asha_Marcus_MainActivity activity;
    ImageLoader imgLoader;

    public Asha_Marcus_VideoGridAdapter(Asha_Marcus_MainActivity activity, ImageLoader imgLoader) {
        this.activity = activity;
        this.imgLoader = imgLoader;
    }

    @Override
    public int getCount() {
        return Asha_Marcus_FileUtils.videoList.size();
    }

    @Override
    public Asha_Marcus_VideoData getItem(int position) {
        return Asha_Marcus_FileUtils.videoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift down by one for every row after a removed one.
        return position;
    }

    public void remove(int position) {
        // This does not notify observers, so the shown rows change only after the list view is
        // told to refresh.
        Asha_Marcus_FileUtils.videoList.remove(position);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.asha_marcus_row_video, parent, false);
            holder = new ViewHolder();
            holder.tvVideoName = view.findViewById(R.id.tvVideoName);
            holder.ivVideoThumb = view.findViewById(R.id.ivVideoThumb);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final Asha_Marcus_VideoData video = getItem(position);
        holder.tvVideoName.setText(video.videoName);
        imgLoader.displayImage("file://" + video.videoPath, holder.ivVideoThumb);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.callVideo(position);
            }
        });
        view.findViewById(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes both the path and the position, so the activity can delete the file and
                // then the row; HomeScreenTest shows that the row stays when the file is already
                // missing.
                activity.callDelete(video.videoPath, position);
            }
        });
        return view;
    }
}
