/*
 * Fills a grid of trending apps from a list of Sticker_Trending_Apps_Model entries. Each row shows
 * the app name and an icon that Glide fetches from Sticker_AppConstant.halfUrl plus the entry's
 * icon path. Tapping a row passes that app's id to ViraniConstant.rateApp. setData swaps in a new
 * list and redraws every row.
 */
package com.ixvofen.stickermaker.Sticker_ManageAds;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixvofen.stickermaker.R;
import com.ixvofen.stickermaker.custom.Sticker_VTextView;
import com.virani.socialshare.ViraniConstant;

import java.util.ArrayList;

public class Sticker_SplashAdapter extends RecyclerView.Adapter<Sticker_SplashAdapter.ViewHolder> {

    /**
     * Starts as an empty list, so the grid has no rows until setData; a null list passed later
     * also yields zero rows through getItemCount.
     */
    private ArrayList<Sticker_Trending_Apps_Model> data = new ArrayList<>();
    private LayoutInflater inflater;
    protected int size;
    private Activity activity;
    private static final String TAG = "Sticker_SplashAdapter";
    public Sticker_SplashAdapter(Activity activity) {
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.activity = activity;

    }

    public void setLayoutParams(int size) {
        this.size = size;
    }

    public void setData(ArrayList<Sticker_Trending_Apps_Model> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.splash_trading_grid_row, parent, false));
    }

    @SuppressLint({"ResourceAsColor", "CheckResult"})
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Title and icon errors are caught and logged, so a bad entry still gets its click
        // listener below.
        try {
            holder.txtAppTitle.setText("" + data.get(position).getApp_name());
            // Selecting the title lets it scroll as a marquee when the layout sets that ellipsize
            // mode.
            holder.txtAppTitle.setSelected(true);

            // For an icon path icons/a.png the request URL is halfUrl followed by icons/a.png;
            // centerCrop fills the image view and crops the overflow.
            Glide.with(activity).load(Sticker_AppConstant.halfUrl+data.get(position).getApp_icon()).centerCrop().into(holder.imgAppLogo);
        }catch (Exception e){
            Log.e(TAG, "onBindViewHolder: " );
        }
        holder.main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Looks up the entry at click time, using the position this row was bound with.
                ViraniConstant.rateApp(activity,data.get(position).getApp_id());

            }
        });

    }

    private void setFadeAnimation(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.blink_animation));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout rowbg;
        ImageView imgAppLogo;
        RelativeLayout main;
        Sticker_VTextView txtAppTitle,txtadhint;

        /**
         * Finds each row view by id in the splash_trading_grid_row layout.
         */
        ViewHolder(View itemView) {
            super(itemView);
            imgAppLogo = (ImageView) itemView.findViewById(R.id.imgAppLogo);
            txtAppTitle = (Sticker_VTextView) itemView.findViewById(R.id.txtAppTitle);
            main = itemView.findViewById(R.id.main);
            rowbg = itemView.findViewById(R.id.rowbg);
            txtadhint= itemView.findViewById(R.id.txtadhint);

        }
    }


}
