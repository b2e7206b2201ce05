/*
 * Shows a list of images in a RecyclerView and reports which one the user taps. Each row inflates
 * adepter_image, and Glide loads the item's image path as a bitmap into it. A tap passes that path
 * to the hosting activity's Sticker_onGallaryclick, so the activity given to the constructor must
 * be a Sticker_GallaryActivity or the cast fails.
 */
package com.ixvofen.stickermaker.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixvofen.stickermaker.R;
import com.ixvofen.stickermaker.activity.Sticker_GallaryActivity;
import com.ixvofen.stickermaker.model.Sticker_Lyrical_ImageData;

import java.util.ArrayList;

public class Sticker_GallaryAdapter extends RecyclerView.Adapter<Sticker_GallaryAdapter.Sticker_Viewholder> {
    ArrayList<Sticker_Lyrical_ImageData> imageData;
    Activity activity;

    public  Sticker_GallaryAdapter(Activity activity, ArrayList<Sticker_Lyrical_ImageData> imageData)
    {
        this.activity = activity;
        this.imageData = imageData;
    }
    @NonNull
    @Override
    public Sticker_Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Sticker_Viewholder(LayoutInflater.from(activity).inflate(R.layout.adepter_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Sticker_Viewholder holder, final int position) {
        // Loading asBitmap gives a single still image, so an animated source shows only its first
        // frame.
        Glide.with(activity).asBitmap().load(imageData.get(position).getImagePath()).into(holder.IVImages);
        // The listener captures the position it was bound with, so a tap reports the path at that
        // index of imageData.
        holder.IVImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Sticker_GallaryActivity) activity).Sticker_onGallaryclick(imageData.get(position).getImagePath());
            }

        });
    }

    @Override
    public int getItemCount() {
        // The constructor keeps the caller's list rather than a copy, so the count follows that
        // list and the caller must notify the adapter after changing it.
        return imageData.size();
    }

    public class Sticker_Viewholder extends RecyclerView.ViewHolder {
        ImageView IVImages;

        public Sticker_Viewholder(@NonNull View itemView) {
            super(itemView);
            IVImages = itemView.findViewById(R.id.IVImages);

        }
    }
}
