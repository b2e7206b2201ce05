package com.ixvofen.stickermaker.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvofen.stickermaker.R;

/**
 * One online category row of the home list: title and a row of previews. mianView is hidden for
 * rows whose files are not downloaded yet.
 */
public class Sticker_DefaultStickerPackListItemViewHolder extends RecyclerView.ViewHolder {
    public View mianView;
    public View container;
    public TextView sticker_pack_title;
    public LinearLayout imageRowView;

    public Sticker_DefaultStickerPackListItemViewHolder(@NonNull View itemView) {
        super(itemView);
        mianView = itemView.findViewById(R.id.mianView);
        container = itemView.findViewById(R.id.container);
        sticker_pack_title = itemView.findViewById(R.id.sticker_pack_title);
        imageRowView = itemView.findViewById(R.id.imageRowView);
    }
}
