/*
 * Lists font names for the text sticker editor: first the bundled names passed in, then the fonts
 * of the first entry in the shared Sticker_Constants.allStickerArrayList. The constructor fixes
 * the row count once. When offline, it refills that shared list from cached JSON in preferences,
 * replacing whatever it held. Binding looks up a name by position and previews it in its own
 * typeface from assets. A tap sends the choice to the editor activity and highlights that row.
 */
package com.ixvofen.stickermaker.sticker.Adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixvofen.stickermaker.R;
import com.ixvofen.stickermaker.editor.model.Sticker_AllStickerArtwork;
import com.ixvofen.stickermaker.editor.utils.Sticker_Constants;
import com.ixvofen.stickermaker.sticker.activity.Sticker_EditorActivity;
import com.ixvofen.stickermaker.utils.Sticker_Preferenc;

import java.util.ArrayList;

public class Sticker_FontFamilyAdpater extends RecyclerView.Adapter<Sticker_FontFamilyAdpater.Sticker_ViewHolder> {
    Activity activity;
    int arraySize;

    private Sticker_Preferenc preferenc;
    private final String[] fontNames;
    /**
     * Index of the tapped row; -1 means none, so no highlight is applied.
     */
    int selPos = -1;

    public Sticker_FontFamilyAdpater(Activity activity,String[] fontNames) {
        this.activity = activity;
        this.fontNames = fontNames;

        if (Sticker_Constants.isConnected()){
            if (Sticker_Constants.allStickerArrayList != null){
                try {
                    // For example, 10 bundled names and 5 downloaded fonts give 15 rows. An empty
                    // list or missing fonts throws and falls back to the bundled count.
                    arraySize = this.fontNames.length + Sticker_Constants.allStickerArrayList.get(0).getFonts().size();
                } catch (Exception e) {
                    arraySize =this.fontNames.length;
                }
            }else {
                arraySize =this.fontNames.length;
            }

        }else {
            //--- Load cached offline data from preferences ----
            preferenc = new Sticker_Preferenc(activity);
            // If the cached string is null, arraySize keeps its default of 0 and the list shows no
            // rows.
            String datas = preferenc.Sticker_getString(Sticker_Constants.offlineData);
            if (datas!=null){
                if (datas.equals("")){
                    arraySize =this.fontNames.length;
                }else {
                    // Replaces the shared static list, so other readers of allStickerArrayList see
                    // this single parsed entry afterwards.
                    Sticker_Constants.allStickerArrayList = new ArrayList<>();
                    Gson gson = new Gson();
                    Sticker_AllStickerArtwork allStickerArtwork = gson.fromJson(datas, Sticker_AllStickerArtwork.class);
                    Sticker_Constants.allStickerArrayList.add(allStickerArtwork);
                    arraySize = this.fontNames.length + Sticker_Constants.allStickerArrayList.get(0).getFonts().size();
                }
            }
        }



    }

    @NonNull
    @Override
    public Sticker_ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view
                = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.libtext_grid_assets_main,
                        parent, false);
        Sticker_ViewHolder viewHolder
                = new Sticker_ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull Sticker_ViewHolder holder, int position) {
        // Rows past the bundled names show the fonts of the first downloaded artwork entry.
        String name = position < fontNames.length ? fontNames[position] : Sticker_Constants.allStickerArrayList.get(0).getFonts().get(position - fontNames.length);
        // Row 0 is previewed in the system default typeface. Every other row loads font/<name>
        // from assets, and a failed load only logs, leaving the view's current typeface in place.
        if(position ==  0)
            holder.txtView.setTypeface(Typeface.DEFAULT);
        else {
            String tempPath = "font/"+ name;
            try {
                Typeface tempTF = Typeface.createFromAsset(activity.getAssets(), tempPath);
                holder.txtView.setTypeface(tempTF);
            }catch (Exception e){
                Log.e("SSLConnSockFact", "getView: font not found" );
            }
        }

        // Strips extensions for display, so Roboto.ttf becomes Roboto; the unstripped name is what
        // the click passes on.
        holder.txtView.setText(name.replace(".ttf","").replace(".otf",""));
        holder.txtView.setTextColor(activity.getResources().getColor(R.color.black));
        holder.txtView.setBackground(null);

        // Color is reset to black just above, so only the selected row ends up highlighted.
        if(selPos>=0)
            if(position == selPos)
                holder.txtView.setTextColor(activity.getResources().getColor(R.color.selected_fontFamily_color));
            else
                holder.txtView.setTextColor(activity.getResources().getColor(R.color.black));

        holder.txtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Sticker_EditorActivity)activity).Sticker_setTextStickerFontFamily(position,name,activity);
                selPos = position;
                // Rebinding every row repaints both the old and the new selection.
                notifyDataSetChanged();
            }
        });
    }


    @Override
    public int getItemCount() {
        return arraySize;
    }


    public class Sticker_ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layItem;
        TextView txtView;

        public Sticker_ViewHolder(@NonNull View itemView) {
            super(itemView);
            layItem = itemView.findViewById(R.id.layItem);
            txtView = itemView.findViewById(R.id.grid_text);
        }
    }
}
