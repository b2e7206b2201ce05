/*
 * Shows sticker packs as RecyclerView rows, plus one extra row at the end that shows only a create
 * button. getItemCount reports one more item than there are packs, and onBindViewHolder treats the
 * position equal to the pack count as that create row. A pack row gets its title and a strip of up
 * to five preview images, spaced by extra right margins worked out from the strip's measured
 * width. Tapping the create button calls the host activity's create-pack dialog. Tapping a row's
 * container saves its position under "PACK_POSITION" in preferences and then starts the new-pack
 * screen.
 */
package com.ixvofen.stickermaker.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixvofen.stickermaker.R;
import com.ixvofen.stickermaker.activity.Sticker_MainStickerActivity;
import com.ixvofen.stickermaker.activity.Sticker_NewPackActivity;
import com.ixvofen.stickermaker.model.Sticker_StickerPack;
import com.ixvofen.stickermaker.utils.Sticker_Preferenc;
import com.ixvofen.stickermaker.view.Sticker_StickerPackListItemViewHolder;

import java.util.List;

public class Sticker_StickerPackListAdapter extends RecyclerView.Adapter<Sticker_StickerPackListItemViewHolder> {

    private final OnAddButtonClickedListener onAddButtonClickedListener;
    private List<Sticker_StickerPack> stickerPacks;
    /**
     * This caps the number of previews per row and also sets the spacing divisor (value minus
     * one), so it must stay above 1.
     */
    private int maxNumberOfStickersInARow = 5;
    private Activity activity;


    public Sticker_StickerPackListAdapter(Activity activity, List<Sticker_StickerPack> stickerPacks, OnAddButtonClickedListener onAddButtonClickedListener) {
        this.stickerPacks = stickerPacks;
        this.onAddButtonClickedListener = onAddButtonClickedListener;
        this.activity = activity;

    }

    @Override
    public Sticker_StickerPackListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        final View stickerPackRow = layoutInflater.inflate(R.layout.stickerpacks_listitem, parent, false);
        return new Sticker_StickerPackListItemViewHolder(stickerPackRow);
    }

    @Override
    public void onBindViewHolder(final Sticker_StickerPackListItemViewHolder holder, final int position) {

        // The extra last item is the "create sticker pack" entry
        if (position == stickerPacks.size()){

            // The create row hides the whole pack layout, so none of the pack fields are bound for
            // it.
            holder.IVCreateSticker.setVisibility(View.VISIBLE);
            holder.mainLayout.setVisibility(View.GONE);

        }else{

            holder.IVCreateSticker.setVisibility(View.GONE);
            holder.mainLayout.setVisibility(View.VISIBLE);

            final Sticker_StickerPack mainStickerPack = stickerPacks.get(position);
            holder.sticker_pack_title.setText(mainStickerPack.name);

            // Holders are recycled, so previews from an earlier bind are removed here; without
            // this, images would pile up in the strip.
            holder.imageRowView.removeAllViews();

            for (int i = 0, n = Math.min(maxNumberOfStickersInARow, stickerPacks.get(position).getStickers().size()); i < n; i++) {

                final View view = LayoutInflater.from(activity).inflate(R.layout.sticker_pack_list_item_image, holder.imageRowView, false);

                SimpleDraweeView imageView = (SimpleDraweeView) view;
                String imageAssetName = stickerPacks.get(position).getStickers().get(i).getImageFileName();

                imageView.setImageURI(imageAssetName);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();

                // This is the strip width left after five preview images. For example, a width of
                // 1000 px with 180 px images gives 1000 - 900 = 100. Before layout the measured
                // width is 0, so the value is negative and no spacing is added.
                int horizontalPadding = holder.imageRowView.getMeasuredWidth() - maxNumberOfStickersInARow * holder.imageRowView.getContext().getResources().getDimensionPixelSize(R.dimen.sticker_pack_list_item_preview_image_size);


                // The space is split across the four gaps between five images, minus the margins
                // already set. Continuing the example, 100 / 4 = 25; with 5 px left and right
                // margins, pad is 15.
                int pad = (horizontalPadding / (maxNumberOfStickersInARow - 1)) - layoutParams.leftMargin - layoutParams.rightMargin;
                // The last image gets no extra margin, and a pad of zero or less leaves the XML
                // margins unchanged.
                if (i != n - 1 && pad > 0) {
                    layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin + pad, layoutParams.bottomMargin);
                    view.setLayoutParams(layoutParams);
                }
                holder.imageRowView.addView(view);
            }
        }

        // The cast needs the adapter's activity to be a Sticker_MainStickerActivity, otherwise the
        // click throws ClassCastException.
        holder.IVCreateSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Sticker_MainStickerActivity)activity).Sticker_creatPackDialog();

            }

        });

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position saved is the one captured at bind time, and the pack screen reads
                // it back from preferences rather than from the intent.
                new Sticker_Preferenc(view.getContext()).Sticker_putInt("PACK_POSITION",position);
                Intent intent = new Intent(activity, Sticker_NewPackActivity.class);
                activity.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The extra item is the trailing create row.
        return stickerPacks.size()+1;
    }

    public interface OnAddButtonClickedListener {
        void onAddButtonClicked(Sticker_StickerPack stickerPack);
    }
}
