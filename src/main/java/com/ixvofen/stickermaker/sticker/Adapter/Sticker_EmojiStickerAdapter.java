/*
 * Shows a grid of emoji images whose asset paths come from the given list, one decoded bitmap per
 * row. Tapping a row decodes the same asset again and passes the bitmap to the editor screen. The
 * context given to the constructor must therefore be a Sticker_EditorActivity, or the click fails
 * with a ClassCastException.
 */
package com.ixvofen.stickermaker.sticker.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvofen.stickermaker.R;
import com.ixvofen.stickermaker.sticker.activity.Sticker_EditorActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Sticker_EmojiStickerAdapter extends RecyclerView.Adapter<Sticker_EmojiStickerAdapter.Sticker_ViewHolder>{
    Context context;
    ArrayList<String> emojiList;

    /**
     * The list is kept, not copied, and getItemCount reads its current size, so changes to it need
     * a notify call to show.
     */
    public Sticker_EmojiStickerAdapter(Context ctxt, ArrayList<String> list) {
        this.context = ctxt;
        this.emojiList = list;
    }

    @Override
    public Sticker_ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_raw, parent, false);
        Sticker_ViewHolder viewHolder = new Sticker_ViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(Sticker_ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Each bind decodes the asset anew with no cache, so scrolling back over a row decodes it
        // again.
        holder.IV_Sticker.setImageBitmap(getBitmapFromAsset(emojiList.get(position)));
        holder.layout.setOnClickListener(new View.OnClickListener() {
            // The click decodes its own bitmap rather than reusing the row's, so the editor gets a
            // separate object from the one on screen.
            public void onClick(View V) {
                ((Sticker_EditorActivity) Sticker_EmojiStickerAdapter.this.context).Sticker_onClickSticker(Sticker_EmojiStickerAdapter.this.getBitmapFromAsset(Sticker_EmojiStickerAdapter.this.emojiList.get(position)));
            }
        });
    }

    /**
     * If the asset can't be opened null is returned, so the row shows no image. The stream is
     * closed once decoded.
     */
    private Bitmap getBitmapFromAsset(String strName) {
        AssetManager assetManager = this.context.getAssets();
        InputStream istr = null;
        try {
            // The name is a path relative to the app's assets folder.
            istr = assetManager.open(strName);
            Bitmap bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getItemCount() {
        return this.emojiList.size();
    }

    public class Sticker_ViewHolder extends RecyclerView.ViewHolder {
        ImageView IV_Sticker;
        LinearLayout layout;

        public Sticker_ViewHolder(View view) {
            super(view);
            this.IV_Sticker = (ImageView) view.findViewById(R.id.IV_Sticker);
            this.layout = (LinearLayout) view.findViewById(R.id.layout);
        }
    }
}
