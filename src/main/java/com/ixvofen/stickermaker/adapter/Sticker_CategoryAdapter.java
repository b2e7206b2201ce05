/*
 * Drives a horizontal list of category tabs, one per inner list of packs, titled by the first
 * pack's name. The adapter remembers the tapped index in pos and highlights only that tab. On a
 * tap it rebinds every tab and passes the chosen inner list and its index to the registered
 * callback.
 */
package com.ixvofen.stickermaker.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvofen.stickermaker.R;
import com.ixvofen.stickermaker.callback.SingleCallback;
import com.ixvofen.stickermaker.model.Sticker_StickerPack;
import com.ixvofen.stickermaker.view.Sticker_CategoryViewHolder;

import java.util.ArrayList;

public class Sticker_CategoryAdapter extends RecyclerView.Adapter<Sticker_CategoryViewHolder> {

    private static final String TAG = "StickerPackListAdapter";

    ArrayList<Sticker_StickerPack> stickerPackList;
    ArrayList<ArrayList<Sticker_StickerPack>> stickerPacks;
    /**
     * Index of the highlighted tab. It starts at 0, so the first category is selected before any
     * tap.
     */
    int pos = 0;
    private Activity activity;



    private SingleCallback<Boolean, ArrayList<Sticker_StickerPack>, Integer> mSingleCallback;

    public Sticker_CategoryAdapter(Activity activity, ArrayList<ArrayList<Sticker_StickerPack>> stickerPacks) {
        this.stickerPacks = stickerPacks;
        this.activity = activity;

    }

    @NonNull
    @Override
    public Sticker_CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_list_item, parent, false);
        return new Sticker_CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Sticker_CategoryViewHolder holder, @SuppressLint("RecyclerView") int position) {

        // Each inner list must be non-empty. The spaces pad the title so the tab is wider than the
        // text.
        holder.txtTitle.setText("     " + stickerPacks.get(position).get(0).getPackname() + "     ");
        // The selected tab gets black text and a visible indicator, while every other tab gets the
        // category colour and has its indicator removed.
        if (pos == position) {
            holder.txtTitle.setTextColor(activity.getResources().getColor(R.color.black));
            holder.IVCatSel.setVisibility(View.VISIBLE);
        } else {
            holder.txtTitle.setTextColor(activity.getResources().getColor(R.color.catextColor));
            holder.IVCatSel.setVisibility(View.GONE);
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time. The lint suppression on the parameter
                // allows this capture.
                pos = position;
                stickerPackList = stickerPacks.get(position);
                // A full rebind is needed so the previously selected tab loses its highlight.
                notifyDataSetChanged();
                // setItemClickCallback must be called before any tab is tapped, since the callback
                // is invoked without a null check.
                mSingleCallback.onSingleCallback(true, stickerPackList, position);
            }
        });

    }


    public void setItemClickCallback(SingleCallback singleCallback) {
        this.mSingleCallback = singleCallback;
    }

    @Override
    public int getItemCount() {
        return stickerPacks.size();
    }
}
