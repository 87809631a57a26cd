/*
 * Feeds a list of image path strings to an AdapterView, and Glide loads each path into a reused
 * row view. Tapping a row stores its index in the shared static Glob.imgpos and then starts
 * DetailActivity. The intent carries no extras, so the index reaches the next screen only through
 * that static field.
 */
package com.dorvirel.jackson.photoframe.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorvirel.jackson.photoframe.DetailActivity;
import com.dorvirel.jackson.photoframe.R;
import com.dorvirel.jackson.photoframe.other.Glob;

import java.util.ArrayList;

public class Gallary_Adapter extends BaseAdapter {


    public Activity activity;
    public ArrayList<String> imagePaths = new ArrayList<>();

    public static class ImageHolder {
        public ImageView icon;

    }


    public Gallary_Adapter(Activity activity, ArrayList<String> imagePaths) {
        this.activity = activity;
        this.imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        return this.imagePaths.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the path string.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ImageHolder imageHolder;

        // A new row gets an ImageHolder stored as its tag, so a reused row skips the findViewById
        // lookup.
        if (view == null) {
            view = LayoutInflater.from(this.activity).inflate(R.layout.list_item_gallary1, viewGroup, false);
            imageHolder = new ImageHolder();
            imageHolder.icon = view.findViewById(R.id.imgIcon);
            view.setTag(imageHolder);
        } else {
            imageHolder = (ImageHolder) view.getTag();
        }
        // The listener is replaced on every call, so a reused view reports the index it now shows
        // rather than its earlier one.
        imageHolder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Glob.imgpos = i;


                activity.startActivity(new Intent(activity, DetailActivity.class));
            }
        });
        Glide.with(this.activity).load(this.imagePaths.get(i)).into(imageHolder.icon);
        System.gc();
        return view;
    }

}
