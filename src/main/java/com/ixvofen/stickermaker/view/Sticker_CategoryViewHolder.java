package com.ixvofen.stickermaker.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvofen.stickermaker.R;

/**
 * One category tab of the online pack screen: its title, the mark shown under the selected tab,
 * and the whole tab as click target.
 */
public class Sticker_CategoryViewHolder extends RecyclerView.ViewHolder {
    public TextView txtTitle;
    public View IVCatSel;
    public View container;

    public Sticker_CategoryViewHolder(@NonNull View itemView) {
        super(itemView);
        txtTitle = itemView.findViewById(R.id.txtTitle);
        IVCatSel = itemView.findViewById(R.id.IVCatSel);
        container = itemView.findViewById(R.id.container);
    }
}
