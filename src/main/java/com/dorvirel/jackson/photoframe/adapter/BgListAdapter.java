/*
 * Lists background images, given as resource ids, and reports a tapped image's id to a
 * BgItemClickListener. Every image tap also counts toward an interstitial ad that is loaded and
 * shown once the count is reached. A blocking progress dialog covers the load, and the ad listener
 * dismisses it. Taps on the same position as the last reported one are not reported again. The tap
 * counter and the last position are static, so every adapter instance in the process shares them.
 */
package com.dorvirel.jackson.photoframe.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.dorvirel.jackson.photoframe.BgItemClickListener;
import com.dorvirel.jackson.photoframe.R;
import com.dorvirel.jackson.photoframe.getter_setter.BgList;

import java.util.ArrayList;

public class BgListAdapter extends RecyclerView.Adapter<BgListAdapter.MyViewHolder> {


    public ArrayList<BgList> bgList = new ArrayList<>();

    public BgItemClickListener itemClickListener;

    public Context context;

    public InterstitialAd interstitialAd;

    /**
     * Each adapter shows its own screen's dialog. The counters are static and shared by every
     * instance; a new adapter starts lastPosition again at -1.
     */
    public ProgressDialog progressDialog;

    /**
     * Starts at 0 when the class loads. After the first ad it is reset to 1 instead, so later ads
     * come every 14 taps rather than every 15.
     */
    public static int adCounter;

    /**
     * -1 is never a valid adapter position, so the first tap after construction always reports.
     */
    public static int lastPosition = -1;

    public BgListAdapter(ArrayList<BgList> bgList, BgItemClickListener bgItemClickListener, Context context) {
        this.bgList = bgList;
        itemClickListener = bgItemClickListener;
        this.context = context;
        // One interstitial per adapter, using the ad unit id from the interad string resource. It
        // is loaded only when the tap threshold is reached.
        this.interstitialAd = new InterstitialAd(this.context);
        this.interstitialAd.setAdUnitId(this.context.getResources().getString(R.string.interad));


        // Not cancelable, so only the ad listener's dismiss calls close it.
        progressDialog = new ProgressDialog(this.context);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(false);
        // Resets the shared value, so a newly built screen reports its first tap even if it
        // matches the previous screen's last position.
        lastPosition = -1;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.frame_list_row, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, int i) {
        final BgList list = bgList.get(i);

        // getImg_id holds a drawable resource id, which is also the value passed to the click
        // listener.
        myViewHolder.imageView.setImageResource(list.getImg_id());
        myViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Worked example: the first 14 taps raise the counter from 0 to 14. The 15th tap
                // raises it to 15, which triggers an ad and sets it to 1. The next ad then comes
                // when it reaches 15 again, 14 taps later.
                incrementAdCounter();
                if (getAdCounter() >= 15) {
                    setAdCounter(1);
                    progressDialog.show();
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            // The ad is shown only after loading succeeds. The dialog stays up
                            // until the ad opens or the load fails.
                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                        }
                    });

                }

                // Compares against the holder's position at click time, not the bound index i, so
                // moved rows are judged by where they are now.
                if (getLastPosition() != myViewHolder.getAdapterPosition()) {
                    itemClickListener.onBgItemClick(list.getImg_id());
                    setLastPosition(myViewHolder.getAdapterPosition());
                }


            }
        });


    }

    @Override
    public int getItemCount() {
        return bgList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv);
        }


    }


    public static int getAdCounter() {
        return adCounter;
    }

    public static int setAdCounter(int adCounter) {
        BgListAdapter.adCounter = adCounter;
        return BgListAdapter.adCounter;
    }

    /**
     * Post-increment returns the value before the increase, so the click handler reads the new
     * count through getAdCounter.
     */
    public static int incrementAdCounter() {
        return adCounter++;
    }


    public static int getLastPosition() {
        return lastPosition;
    }

    /**
     * Returns the value just stored. The same holds for setAdCounter.
     */
    public static int setLastPosition(int lastPosition) {
        BgListAdapter.lastPosition = lastPosition;
        return BgListAdapter.lastPosition;
    }

}
