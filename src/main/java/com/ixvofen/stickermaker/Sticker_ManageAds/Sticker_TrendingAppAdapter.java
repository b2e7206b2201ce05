/*
 * Binds a list of trending-app entries into grid cells. Each cell shows the app name and an icon
 * that Glide loads from a shared base URL plus the entry's icon path. The owning screen hands over
 * the list through setData, which replaces the list and refreshes every row, and can store a cell
 * width through setLayoutParams. Tapping a cell passes that entry's app id to the social-share
 * library's rate-app call.
 */
package com.ixvofen.stickermaker.Sticker_ManageAds;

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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixvofen.stickermaker.R;
import com.ixvofen.stickermaker.custom.Sticker_VTextView;
import com.virani.socialshare.ViraniConstant;

import java.util.ArrayList;

public class Sticker_TrendingAppAdapter extends RecyclerView.Adapter<Sticker_TrendingAppAdapter.ViewHolder> {

    private static final String TAG = "Sticker_TrendingAppAdapter";
    /**
     * Starts as an empty list so that getItemCount works before setData. If setData later stores
     * null, getItemCount reports zero rows.
     */
    private ArrayList<Sticker_Trending_Apps_Model> data = new ArrayList<>();
    private LayoutInflater inflater;
    private Activity activity;
    protected int size;

    public Sticker_TrendingAppAdapter(Activity activity) {
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
    }

    public void setLayoutParams(int size) {
        this.size = size;
    }

    public void setData(ArrayList<Sticker_Trending_Apps_Model> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates from the parent's context instead of the stored inflater. attachToRoot is false
        // because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.trading_grid_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            // Prefixing an empty string turns a null name into the text "null" instead of
            // throwing.
            holder.txtAppTitle.setText("" + data.get(position).getApp_name());
            // A TextView must be selected for marquee scrolling of a long name to run.
            holder.txtAppTitle.setSelected(true);

            // Passing the activity to Glide ties the image load to that activity's lifecycle.
            Glide.with(activity).load(Sticker_AppConstant.halfUrl+data.get(position).getApp_icon()).centerCrop().into(holder.imgAppLogo);
            setFadeAnimation(holder.imgAppLogo);
        } catch (Exception e) {
            // A failure while binding the title or icon is logged with no detail, and the click
            // listener below is still attached.
            Log.e(TAG, "onBindViewHolder: ");
        }

        holder.main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the row is bound, so a click uses the index the row
                // had at its last bind.
                ViraniConstant.rateApp(activity, data.get(position).getApp_id());
            }
        });
    }

    private void setFadeAnimation(View view) {
        // The animation restarts on every bind, including when a recycled row scrolls back into
        // view.
        view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.blink_animation));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgAppLogo;
        Sticker_VTextView txtAppTitle, txtadhint;
        RelativeLayout main;
        LinearLayout rowbg;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgAppLogo = itemView.findViewById(R.id.imgAppLogo);
            txtAppTitle = itemView.findViewById(R.id.txtAppTitle);
            main = itemView.findViewById(R.id.main);
            rowbg = itemView.findViewById(R.id.rowbg);
            txtadhint = itemView.findViewById(R.id.txtadhint);
        }
    }

}
