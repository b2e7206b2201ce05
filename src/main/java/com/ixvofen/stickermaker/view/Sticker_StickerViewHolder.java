/*
 * Holds the image, selection mark and click target of one grid cell, found once so that recycled
 * cells rebind without searching again.
 */
package com.ixvofen.stickermaker.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvofen.stickermaker.R;

/**
 * One online sticker of the selection grid; checkbox1 marks it as selected.
 */
public class Sticker_StickerViewHolder extends RecyclerView.ViewHolder {
    public ImageView imgSticker;
    public View checkbox1;
    public View container;

    /**
     * A layout lacking one of these ids leaves that field null.
     */
    public Sticker_StickerViewHolder(@NonNull View itemView) {
        super(itemView);
        imgSticker = itemView.findViewById(R.id.imgSticker);
        checkbox1 = itemView.findViewById(R.id.checkbox1);
        container = itemView.findViewById(R.id.container);
    }
}
