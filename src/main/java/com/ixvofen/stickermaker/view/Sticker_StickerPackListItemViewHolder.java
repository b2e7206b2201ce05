/*
 * Looks up the row's views once, when the holder is created, so that binding a recycled row only
 * sets content and visibility on these fields.
 */
package com.ixvofen.stickermaker.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvofen.stickermaker.R;

/**
 * One row of the user's packs: mainLayout shows the pack, IVCreateSticker the "create pack" tile
 * of the last row.
 */
public class Sticker_StickerPackListItemViewHolder extends RecyclerView.ViewHolder {
    public View IVCreateSticker;
    public View mainLayout;
    public TextView sticker_pack_title;
    public LinearLayout imageRowView;
    public View container;

    /**
     * Each lookup is by id inside itemView; an id missing from the inflated layout leaves its
     * field null.
     */
    public Sticker_StickerPackListItemViewHolder(@NonNull View itemView) {
        super(itemView);
        IVCreateSticker = itemView.findViewById(R.id.IVCreateSticker);
        mainLayout = itemView.findViewById(R.id.mainLayout);
        sticker_pack_title = itemView.findViewById(R.id.sticker_pack_title);
        imageRowView = itemView.findViewById(R.id.imageRowView);
        container = itemView.findViewById(R.id.container);
    }
}
