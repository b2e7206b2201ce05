/*
 * Fills a grid with a fixed 30 slots for one custom pack. Slots below the sticker count show that
 * sticker's image, and the rest show an empty placeholder, or nothing when
 * hideNonStickerView(true) was set. Taps go to one callback as string codes: the pack identifier
 * or "" for a placeholder, "deleteMode" for a sticker (after saving its window position in
 * viewx/viewy), and "refresh" after a tray icon is chosen. Choosing a tray icon writes into
 * Sticker_BaseActivity.stickerPackArrayList and saves that whole list as JSON in preferences.
 */
package com.ixvofen.stickermaker.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ixvofen.stickermaker.R;
import com.ixvofen.stickermaker.activity.Sticker_BaseActivity;
import com.ixvofen.stickermaker.callback.SingleCallback;
import com.ixvofen.stickermaker.custom.Sticker_VTextView;
import com.ixvofen.stickermaker.model.Sticker_Sticker;
import com.ixvofen.stickermaker.model.Sticker_StickerPack;
import com.ixvofen.stickermaker.utils.Sticker_Constant;
import com.ixvofen.stickermaker.utils.Sticker_Preferenc;
import com.ixvofen.stickermaker.view.Sticker_RoundedImageView;

public class Sticker_CustomStickerAdapter extends BaseAdapter {
    /**
     * Window coordinates of the last tapped sticker cell, kept static so other classes can read
     * them after the "deleteMode" callback.
     */
    public static int viewx;
    public static int viewy;
    Sticker_Preferenc preferenc;
    private Activity context;
    private LayoutInflater layoutInflater;
    private Sticker_StickerPack stickerPack;
    private SingleCallback<String, String, Integer> mSingleCallback;
    private boolean setLongClick;
    private int setLongClickPosition;
    private boolean hideNonImageView;
    private boolean selectTryIcon;

    public Sticker_CustomStickerAdapter(Activity context, Sticker_StickerPack stickerPack) {
        this.context = context;
        this.stickerPack = stickerPack;
        // The pack and its sticker count are published once here. setSticker does not update them.
        Sticker_Constant.selectedstickerPack = stickerPack;
        Sticker_Constant.selectedCustomStickerSize = stickerPack.getStickers().size();
        layoutInflater = LayoutInflater.from(context);
        preferenc = new Sticker_Preferenc(context);
    }

    public void setSelectTryIcon(boolean selectTryIcon) {
        this.selectTryIcon = selectTryIcon;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Always 30 cells whatever the pack size. For example, 12 stickers give 12 image cells and
        // 18 placeholders.
        return 30;
    }

    @Override
    public Object getItem(int i) {
        // No item object is exposed. getPath gives a sticker's file name instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Cells are recycled, which is why every branch below sets the visibility of the sticker
        // view, the placeholder and the checkbox.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.sticker_list_row, null);
        }

        final RelativeLayout layoutStickerView = (RelativeLayout) convertView.findViewById(R.id.layoutStickerView);
        Sticker_RoundedImageView stickerImage = (Sticker_RoundedImageView) convertView.findViewById(R.id.imgStickerimage);
        RelativeLayout layoutEmptyView = (RelativeLayout) convertView.findViewById(R.id.layoutEmptyView);
        Sticker_VTextView txtStickerCount = convertView.findViewById(R.id.txtStickerCount);
        Sticker_VTextView txtStickerCount2 = convertView.findViewById(R.id.txtStickerCount2);
        ImageView checkBox = convertView.findViewById(R.id.checkBox);


        if (stickerPack != null) {
            if (stickerPack.getStickers() != null) {
                // A slot holds a sticker only when its position is below the sticker count.
                if (stickerPack.getStickers().size() > position) {
                    Sticker_Sticker sticker = stickerPack.getSticker(position);
                    layoutEmptyView.setVisibility(View.GONE);
                    layoutStickerView.setVisibility(View.VISIBLE);

                    // A 2%-size thumbnail is shown first while the full image loads.
                    Glide.with(context).load(sticker.getImageFileName()).thumbnail(0.02f).into(stickerImage);
                    // Checkboxes appear only in tray-icon selection mode, which setSelectTryIcon
                    // turns on.
                    if (selectTryIcon)
                        checkBox.setVisibility(View.VISIBLE);
                    else
                        checkBox.setVisibility(View.GONE);
                } else {
                    // When placeholders are hidden, the cell stays in the grid but shows nothing.
                    if (hideNonImageView) {
                        checkBox.setVisibility(View.GONE);
                        layoutStickerView.setVisibility(View.GONE);
                        layoutEmptyView.setVisibility(View.GONE);
                    } else {
                        checkBox.setVisibility(View.GONE);
                        layoutStickerView.setVisibility(View.GONE);
                        layoutEmptyView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                checkBox.setVisibility(View.GONE);
                layoutStickerView.setVisibility(View.GONE);
                layoutEmptyView.setVisibility(View.VISIBLE);
            }
        } else {
            checkBox.setVisibility(View.GONE);
            layoutStickerView.setVisibility(View.GONE);
            layoutEmptyView.setVisibility(View.VISIBLE);
        }

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pack to change is picked by the stored PACK_POSITION, default 0. Its tray
                // image becomes this sticker's file, which exists because checkboxes show only on
                // filled slots.
                Sticker_BaseActivity.stickerPackArrayList.get(preferenc.Sticker_getInt("PACK_POSITION", 0)).setTrayImageFile(stickerPack.getSticker(position).getImageFileName());
                String all_pack = new Gson().toJson(Sticker_BaseActivity.stickerPackArrayList);
                // The whole pack list is saved as JSON under ALL_PACK_DATA so the new tray icon
                // outlives the process.
                preferenc.Sticker_putString("ALL_PACK_DATA", all_pack);
                // Leaves selection mode, so the rebind hides every checkbox.
                selectTryIcon = false;
                notifyDataSetChanged();
                mSingleCallback.onSingleCallback("", "refresh", position);
            }
        });

        // Labels are 1-based, so position 0 shows "1".
        txtStickerCount.setText("" + (position + 1));
        txtStickerCount2.setText("" + (position + 1));
        // The identifier is sent only when the slot holds a sticker, and "" otherwise, so the
        // listener can tell an empty slot apart.
        layoutEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stickerPack != null) {
                    if (stickerPack.getStickers() != null) {
                        if (stickerPack.getStickers().size() > position) {
                            mSingleCallback.onSingleCallback("", stickerPack.identifier, position);
                        } else {
                            mSingleCallback.onSingleCallback("", "", position);
                        }
                    } else {
                        mSingleCallback.onSingleCallback("", "", position);
                    }
                } else {
                    mSingleCallback.onSingleCallback("", "", position);
                }
            }
        });

        layoutStickerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLocationInWindow fills index 0 with x and index 1 with y.
                int[] location = new int[2];
                layoutStickerView.getLocationInWindow(location);
                viewx = location[0];
                viewy = location[1];
                mSingleCallback.onSingleCallback("", "deleteMode", position);
            }
        });
        return convertView;
    }

    public String getPath(int position) {
        return stickerPack.getSticker(position).getImageFileName();
    }

    public void setItemClickCallback(SingleCallback singleCallback) {
        mSingleCallback = singleCallback;
    }

    /**
     * Swaps in a new pack, resets the long-click state and rebinds all 30 cells.
     */
    public void setSticker(Sticker_StickerPack stickerPack) {
        this.stickerPack = stickerPack;
        setLongClick = false;
        setLongClickPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Does not rebind itself, so the change shows on the next notifyDataSetChanged or scroll.
     */
    public void hideNonStickerView(boolean hideNonImageView) {
        this.hideNonImageView = hideNonImageView;
    }


}
