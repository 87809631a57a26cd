package com.dorvirel.jackson.photoframe.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvirel.jackson.photoframe.R;
import com.dorvirel.jackson.photoframe.pojo.Ad;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Shows a list of ads. Each row loads its picture from the ad's image link and opens the ad's app
 * link when tapped.
 */
public class AdListAdapt extends RecyclerView.Adapter<AdListAdapt.Display> {

    public Context context;
    public ArrayList<Ad> ads;

    public AdListAdapt(Context context, ArrayList<Ad> ads){
        this.context=context;
        this.ads=ads;
    }

    @Override
    public int getItemCount() {
        return ads.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final Display holder, final int position) {
        // Row views are recycled, so the progress bar is shown again on every bind. If the image
        // link is null, no load starts, the previous row's picture is cleared and the bar stays
        // visible.
        holder.winterprogress.setVisibility(View.VISIBLE);
        if(ads.get(position).getImageLink()!=null) {

            // Both callbacks hide the bar, so it clears whether the image loads or fails.
            Picasso.with(context).load(ads.get(position).getImageLink()).into(holder.DispImgWinterRec, new Callback() {

                @Override
                public void onSuccess() {
                    holder.winterprogress.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    holder.winterprogress.setVisibility(View.GONE);

                }
            });
        } else {
            Picasso.with(context).cancelRequest(holder.DispImgWinterRec);
            holder.DispImgWinterRec.setImageDrawable(null);
        }

        holder.DispImgWinterRec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An ad without an app link opens nothing.
                if (ads.get(position).getAppLink() == null) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Uses the position captured at bind time. The app link is parsed as a URI and
                // handed to whichever activity handles ACTION_VIEW for it; with none, nothing
                // opens.
                intent.setData(Uri.parse(ads.get(position).getAppLink()));
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @NonNull
    @Override
    public Display onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ad_item_layout,parent,false);
        return new Display(view);

    }

    public class Display extends RecyclerView.ViewHolder{
        @BindView(R.id.txtad)
        public TextView txtad;

        @BindView(R.id.DispImg_WinterRec)
        public ImageView DispImgWinterRec;

        @BindView(R.id.winterprogress)
        public ProgressBar winterprogress;

        public Display(View itemView) {
            super(itemView);
            // Fills the three @BindView fields from itemView, so those ids must exist in
            // ad_item_layout.
            ButterKnife.bind(this,itemView);
        }
    }
}
