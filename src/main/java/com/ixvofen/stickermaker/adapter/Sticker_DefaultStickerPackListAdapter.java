/*
 * Lists the default sticker packs, one row per inner list. A row is shown only when a folder named
 * after its first entry's pack name exists under the external files dir, and row 0 is always
 * hidden. A visible row shows the title and up to four previews loaded from that folder, spaced
 * across the row. While binding previews it tells the host Sticker_MainStickerActivity to show or
 * hide loading, depending on whether the last group's folder exists. Tapping a row stores the
 * group in Sticker_Constant.stickerPack and its index in preferences, then opens
 * Sticker_StickerDetailsActivity, which reads that group.
 */
package com.ixvofen.stickermaker.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixvofen.stickermaker.R;
import com.ixvofen.stickermaker.activity.Sticker_MainStickerActivity;
import com.ixvofen.stickermaker.activity.Sticker_StickerDetailsActivity;
import com.ixvofen.stickermaker.model.Sticker_StickerPack;
import com.ixvofen.stickermaker.utils.Sticker_Constant;
import com.ixvofen.stickermaker.utils.Sticker_Preferenc;
import com.ixvofen.stickermaker.view.Sticker_DefaultStickerPackListItemViewHolder;

import java.io.File;
import java.util.ArrayList;

public class Sticker_DefaultStickerPackListAdapter extends RecyclerView.Adapter<Sticker_DefaultStickerPackListItemViewHolder> {

    private final OnAddButtonClickedListener onAddButtonClickedListener;
    private ArrayList<ArrayList<Sticker_StickerPack>> stickerPacks;
    private Activity activity;
    /**
     * Caps the previews per row, and also sets the number of gaps used for spacing (cap minus
     * one).
     */
    private int maxNumberOfStickersInARow = 4;


    public Sticker_DefaultStickerPackListAdapter(final Activity activity, ArrayList<ArrayList<Sticker_StickerPack>> stickerPacks, OnAddButtonClickedListener onAddButtonClickedListener) {
        this.stickerPacks = stickerPacks;
        this.onAddButtonClickedListener = onAddButtonClickedListener;
        this.activity = activity;
    }

    public void Sticker_setData(ArrayList<ArrayList<Sticker_StickerPack>> newStickerPacks) {
        // Only the outer list is copied, so the inner lists are still shared with the caller.
        stickerPacks = new ArrayList<>(newStickerPacks);

        notifyDataSetChanged();
    }

    @Override
    public Sticker_DefaultStickerPackListItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.default_stickerpacks_listitem, parent, false);
        return new Sticker_DefaultStickerPackListItemViewHolder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull Sticker_DefaultStickerPackListItemViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // A pack counts as present only when its folder exists, so rows for packs not yet on disk
        // stay hidden.
        File file = new File("" + activity.getExternalFilesDir(null) + File.separatorChar + stickerPacks.get(position).get(0).getPackname());
        if (file.exists()){
            // Row 0 is hidden even when its folder exists.
            if (position == 0){
                holder.mianView.setVisibility(View.GONE);
            }else {
                holder.mianView.setVisibility(View.VISIBLE);
                holder.sticker_pack_title.setText(stickerPacks.get(position).get(0).getPackname());
                // Holders are recycled, so old previews are cleared before new ones are added.
                holder.imageRowView.removeAllViews();
                // For example, 10 stickers give 4 previews, and 2 stickers give 2.
                int numberOfStickersToAdd = Math.min(maxNumberOfStickersInARow, stickerPacks.get(position).size());

                for (int i = 0; i < numberOfStickersToAdd; i++) {
                    SimpleDraweeView sticker = (SimpleDraweeView) LayoutInflater.from(activity).inflate(R.layout.sticker_pack_list_item_image, holder.imageRowView, false);
                    // Each preview is loaded from pack folder plus entry name. The placeholder
                    // shows while loading or when the file is absent.
                    File file1 = new File("" + activity.getExternalFilesDir(null) + File.separatorChar + stickerPacks.get(position).get(0).getPackname() + File.separator + stickerPacks.get(position).get(i).getName());
                    Glide.with(activity).load(file1).placeholder(R.drawable.no_thumb).into(sticker);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sticker.getLayoutParams();
                    // Spreads the leftover width over the gaps. For a row 1000px wide and 200px
                    // previews, (1000 - 800) / 3 = 66px, minus the existing side margins. Before
                    // the first layout the measured width is 0, the result is negative and no
                    // extra margin is set.
                    int itemMargin = (holder.imageRowView.getMeasuredWidth() - maxNumberOfStickersInARow * holder.imageRowView.getContext().getResources().getDimensionPixelSize(R.dimen.sticker_pack_list_item_preview_image_size)) / (maxNumberOfStickersInARow - 1) - layoutParams.leftMargin - layoutParams.rightMargin;
                    // The last preview gets no extra right margin, so the row ends flush.
                    if (i != numberOfStickersToAdd - 1 && itemMargin > 0) {
                        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin + itemMargin, layoutParams.bottomMargin);
                        sticker.setLayoutParams(layoutParams);
                    }
                    holder.imageRowView.addView(sticker);

                    // The host must be Sticker_MainStickerActivity. Loading hides once the last
                    // row's folder exists, whichever row binds.
                    if (new File(activity.getExternalFilesDir(null), stickerPacks.get(stickerPacks.size() - 1).get(0).getPackname()).exists()) {
                        ((Sticker_MainStickerActivity) activity).hideLoading();
                    } else {
                        ((Sticker_MainStickerActivity) activity).showLoading();
                    }
                }

                /* Click On StickerPack */
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tapped index is kept under DEFAULT_PACK_POSITION in preferences.
                        new Sticker_Preferenc(v.getContext()).Sticker_putInt("DEFAULT_PACK_POSITION", position);
                        // Sticker_StickerDetailsActivity reads this shared field in onCreate, so
                        // it must be set before the activity starts.
                        Sticker_Constant.stickerPack = stickerPacks.get(position);
                        Intent intent = new Intent(activity, Sticker_StickerDetailsActivity.class);
                        activity.startActivity(intent);
                    }
                });

            }
        }else {
            // A pack whose folder does not exist has its row hidden rather than removed, so the
            // positions stay aligned with stickerPacks.
            holder.mianView.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return stickerPacks.size();
    }

    /**
     * Callback for adding a single pack.
     */
    public interface OnAddButtonClickedListener {
        void onAddButtonClicked(Sticker_StickerPack stickerPack);
    }
}
