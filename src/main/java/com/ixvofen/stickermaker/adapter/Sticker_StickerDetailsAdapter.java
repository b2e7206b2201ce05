/*
 * Backs a list view with the stickers of one pack. Each cell loads the sticker from the app's
 * external files directory under packname/name if that file exists, and from the item's URL
 * otherwise, with no_thumb as placeholder. Tapping a cell decodes the local file into a bitmap and
 * opens a centred, non-cancelable dialog that previews it and can share the file through
 * Sticker_Constant.Sticker_shareSticker.
 */
package com.ixvofen.stickermaker.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixvofen.stickermaker.R;
import com.ixvofen.stickermaker.callback.SingleCallback;
import com.ixvofen.stickermaker.model.Sticker_StickerPack;
import com.ixvofen.stickermaker.utils.Sticker_Constant;

import java.io.File;
import java.util.ArrayList;

public class Sticker_StickerDetailsAdapter extends BaseAdapter {
    private static final String TAG = "StickerDetailsAdapter";
    private Activity activity;
    private ArrayList<Sticker_StickerPack> stickerPack;
    private LayoutInflater layoutInflater;
    private SingleCallback<String, String, Integer> mSingleCallback;

    public Sticker_StickerDetailsAdapter(Activity activity, ArrayList<Sticker_StickerPack> stickerPack) {
        this.activity = activity;
        this.stickerPack = stickerPack;
        layoutInflater = LayoutInflater.from(this.activity);
    }



    @Override
    public int getCount() {
        return stickerPack.size();
    }

    @Override
    public Object getItem(int i) {
        // No item object is exposed; callers get null and must read data from the list they passed
        // in.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Recycled views are reused, and only a null one is inflated. Inflating with no parent
        // means the row root's layout params are not applied.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.sticker_details_list_row, null);
        }
        ImageView imgSticker = view.findViewById(R.id.imgSticker);

        // For example, packname "PackA" and name "01.webp" give <external files
        // dir>/PackA/01.webp.
        File file = new File("" + activity.getExternalFilesDir(null) + File.separatorChar + stickerPack.get(position).getPackname() + File.separator + stickerPack.get(position).getName());
        if (file.exists()){
            Glide.with(activity).load(file.getPath()).placeholder(R.drawable.no_thumb).into(imgSticker);
        }else{
            RequestOptions requestOptions = new RequestOptions();
            Glide.with(activity)
                    .applyDefaultRequestOptions(requestOptions)
                    .load(stickerPack.get(position).getUrl())
                    .placeholder(R.drawable.no_thumb)
                    .into(imgSticker);
        }


        imgSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The path is rebuilt at tap time. If the file is missing or unreadable,
                    // decodeFile returns null and the dialog still opens.
                    File file = new File("" + activity.getExternalFilesDir(null) + File.separatorChar + stickerPack.get(position).getPackname() + File.separator + stickerPack.get(position).getName());
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(),options);
                    showSticker(bitmap,file);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        return view;
    }


    /**
     * Window settings are applied before setContentView. Because the dialog is not cancelable, it
     * closes only through its share or cancel icon.
     */
    public void showSticker(Bitmap bitmap, File file) {
        final Dialog dialog = new Dialog(activity);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.show_sticker_dialog);
        dialog.setCancelable(false);

        ImageView imgSticker = dialog.findViewById(R.id.imgSticker);
        ImageView imgShareSticker = dialog.findViewById(R.id.imgShareSticker);
        ImageView cancelDialog = dialog.findViewById(R.id.imgCancelDialog);

        Glide.with(activity).load(bitmap).placeholder(R.drawable.no_thumb).into(imgSticker);

        imgShareSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the file path rather than the decoded bitmap, then closes the dialog.
                Sticker_Constant.Sticker_shareSticker(file.getPath(), activity);
                dialog.dismiss();
            }
        });
        cancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public void setItemClickCallback(final SingleCallback callback) {
        this.mSingleCallback = callback;
    }
}
