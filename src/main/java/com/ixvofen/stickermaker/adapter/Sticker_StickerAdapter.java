/*
 * Lists sticker items with thumbnails and lets the user tick them to build a selection for the
 * pack held in Sticker_Constant.selectedstickerPack. Selection state is kept in three places. Each
 * item has an isSelected flag. The static Sticker_Constant.selectedStickerModelArrayList is
 * reloaded from the SELECTED_STICKER preference as JSON on every click and written back after it.
 * The counter Sticker_Constant.selectedCustomStickerSize is capped at 30. The constructor flags
 * items already present in selectedstickerPack, and the two click handlers toggle one item,
 * persist the selection and rebuild the list.
 */
package com.ixvofen.stickermaker.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvofen.stickermaker.R;
import com.ixvofen.stickermaker.activity.Sticker_BaseActivity;
import com.ixvofen.stickermaker.callback.SingleCallback;
import com.ixvofen.stickermaker.model.Sticker_StickerPack;
import com.ixvofen.stickermaker.utils.Sticker_Constant;
import com.ixvofen.stickermaker.utils.Sticker_Preferenc;
import com.ixvofen.stickermaker.view.Sticker_StickerViewHolder;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class Sticker_StickerAdapter extends RecyclerView.Adapter<Sticker_StickerViewHolder> {
    private static final String TAG = "StickerPackListAdapter";
    private Activity activity;
    ArrayList<Sticker_StickerPack> stickerPackList;
    private SingleCallback<Boolean, ArrayList<Sticker_StickerPack>, Integer> mSingleCallback;
    public Sticker_Preferenc preferenc;

    public Sticker_StickerAdapter(Activity activity, ArrayList<Sticker_StickerPack> stickerPackList) {
        this.stickerPackList = stickerPackList;
        this.activity = activity;
        preferenc = new Sticker_Preferenc(activity);
        // TypeToken keeps the generic ArrayList<Sticker_StickerPack> type at runtime, so Gson
        // builds pack objects rather than generic maps.
        Type listType = new TypeToken<ArrayList<Sticker_StickerPack>>() {
        }.getType();
        // Restores the shared selection from preferences. Gson returns null for null or empty
        // JSON, and the check below turns that into an empty list.
        Sticker_Constant.selectedStickerModelArrayList = new Gson().fromJson(preferenc.Sticker_getString("SELECTED_STICKER"), listType);
        if (Sticker_Constant.selectedStickerModelArrayList == null) {
            Sticker_Constant.selectedStickerModelArrayList = new ArrayList<>();
        }

        // Compares every list item against every sticker already in selectedstickerPack, which
        // must be set before this adapter is built.
        for (int i = 0; i < this.stickerPackList.size(); i++) {
            for (int j = 0; j < Sticker_Constant.selectedstickerPack.getStickers().size(); j++) {

                String url = Sticker_Constant.selectedstickerPack.getSticker(j).getImageFileName();

                String fileName[] = url.split("/");

                // Pack folder name + file name, taken from the last two path segments
                String result = (fileName[fileName.length - 2] + fileName[fileName.length - 1]).replace("%20", " ");


                // For example, an image file name ending in My%20Pack/a.png yields "My Packa.png",
                // which matches an item with packname "My Pack" and name "a.png". The file name
                // must contain at least one '/'.
                if (result.equals(this.stickerPackList.get(i).getPackname() + this.stickerPackList.get(i).getName())) {
                    // Sticker_equal stops the same item from being added twice, matching by URL,
                    // because the restored selection may already hold it.
                    if (!Sticker_equal(this.stickerPackList.get(i))) {
                        Sticker_Constant.selectedStickerModelArrayList.add(this.stickerPackList.get(i));
                    }
                    // The flag is set whether or not the item was newly added to the shared
                    // selection.
                    this.stickerPackList.get(i).isSelected = true;
                }
            }
        }

    }

    /**
     * Scans the whole shared selection and returns true if any entry's URL equals the given pack's
     * URL. The loop keeps going after a hit, so the cost is always linear in the selection size.
     */
    public boolean Sticker_equal(Sticker_StickerPack stickerPack) {
        boolean result = false;
        for (int j = 0; j < Sticker_Constant.selectedStickerModelArrayList.size(); j++) {

            if (Sticker_Constant.selectedStickerModelArrayList.get(j).getUrl().equals(stickerPack.getUrl())) {
                result = true;
            }

        }
        return result;
    }

    @Override
    public Sticker_StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_list_item, parent, false);
        return new Sticker_StickerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final Sticker_StickerViewHolder holder, final int position) {

        // The no_thumb drawable is shown both while the URL loads and if it fails.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.no_thumb);
        requestOptions.error(R.drawable.no_thumb);
        Glide.with(activity).setDefaultRequestOptions(requestOptions).load(stickerPackList.get(position).getUrl()).into(holder.imgSticker);

        // The checkbox1 view acts as the selection badge: it is shown for selected items and
        // hidden otherwise.
        if (stickerPackList.get(position).isSelected()) {

            holder.checkbox1.setVisibility(View.VISIBLE);
        } else {
            holder.checkbox1.setVisibility(View.GONE);
        }

        // Also shows the badge for any item whose URL is in the shared selection, and sets its
        // flag. This makes selections restored from preferences appear even when the item's flag
        // was false.
        for (int j = 0; j < Sticker_Constant.selectedStickerModelArrayList.size(); j++) {

            if (stickerPackList.get(position).getUrl().equals(Sticker_Constant.selectedStickerModelArrayList.get(j).getUrl())) {

                holder.checkbox1.setVisibility(View.VISIBLE);
                stickerPackList.get(position).isSelected = true;
            }

        }

        // Tapping the row toggles this item. The shared selection is reloaded from preferences
        // first, so the copy saved at the end of the handler starts from the stored state.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Type listType = new TypeToken<ArrayList<Sticker_StickerPack>>() {
                }.getType();
                Sticker_Constant.selectedStickerModelArrayList = new Gson().fromJson(preferenc.Sticker_getString("SELECTED_STICKER"), listType);
                if (Sticker_Constant.selectedStickerModelArrayList == null) {
                    Sticker_Constant.selectedStickerModelArrayList = new ArrayList<>();
                }
                // listt rebuilds the list in its original order from the same item objects, and
                // replaces stickerPackList after the loop.
                ArrayList<Sticker_StickerPack> listt = new ArrayList<>();
                for (int k = 0; k < stickerPackList.size(); k++) {
                    // Only the item at the bound position changes; every other item is copied
                    // across as it is.
                    if (position == k) {
                        // Deselect: lower the counter, remove matching entries from the shared
                        // selection, then remove the matching sticker from selectedstickerPack.
                        if (stickerPackList.get(k).isSelected()) {
                            stickerPackList.get(k).isSelected = false;
                            listt.add(stickerPackList.get(k));
                            Sticker_Constant.selectedCustomStickerSize--;



                            for (int i = 0; i < Sticker_Constant.selectedStickerModelArrayList.size(); i++) {
                                // Entries match on packname followed by name, the same key the
                                // constructor builds from the last two path segments.
                                if ((Sticker_Constant.selectedStickerModelArrayList.get(i).getPackname()
                                        + Sticker_Constant.selectedStickerModelArrayList.get(i).getName())
                                        .equals(stickerPackList.get(k).getPackname() + stickerPackList.get(k).getName())) {
                                    Sticker_Constant.selectedStickerModelArrayList.remove(Sticker_Constant.selectedStickerModelArrayList.get(i));
                                    Log.e(TAG, "onClick: ");
                                }
                            }
                            for (int j = 0; j < Sticker_Constant.selectedstickerPack.getStickers().size(); j++) {

                                String url = Sticker_Constant.selectedstickerPack.getSticker(j).getImageFileName();

                                String fileName[] = url.split("/");

                                String result = (fileName[fileName.length - 2] + fileName[fileName.length - 1]).replace("%20", " ");

                                if (result.equals(stickerPackList.get(position).getPackname() + stickerPackList.get(position).getName())) {

                                    // Changes the in-memory pack only; this handler does not write
                                    // selectedstickerPack to preferences.
                                    Sticker_Constant.selectedstickerPack.getStickers().remove(Sticker_Constant.selectedstickerPack.getStickers().get(j));
                                    Log.e(TAG, "onClick: ");

                                }
                            }
                            notifyDataSetChanged();
                        } else {

                            // Select is allowed only while fewer than 30 are counted. At 29 one
                            // more is accepted and the counter reaches 30; at 30 the toast is
                            // shown instead.
                            if (Sticker_Constant.selectedCustomStickerSize < 30) {
                                for (int j = 0; j < Sticker_Constant.selectedstickerPack.getStickers().size(); j++) {

                                    String url = Sticker_Constant.selectedstickerPack.getSticker(j).getImageFileName();

                                    String fileName[] = url.split("/");

                                    String result = (fileName[fileName.length - 2] + fileName[fileName.length - 1]).replace("%20", " ");


                                    // If the pack already holds this sticker, the handler returns
                                    // at once. Selection, the preference write and the list swap
                                    // below are all skipped.
                                    if (result.equals(stickerPackList.get(k).getPackname() + stickerPackList.get(k).getName())) {

                                        return;

                                    }
                                }

                                stickerPackList.get(k).isSelected = true;
                                listt.add(stickerPackList.get(k));
                                // Adds the item to the shared selection, which is saved at the end
                                // of the handler.
                                Sticker_Constant.selectedStickerModelArrayList.add(stickerPackList.get(k));

                                Sticker_Constant.selectedCustomStickerSize++;
                                notifyDataSetChanged();
                            } else {
                                // At the cap, the item stays in the list unselected and the user
                                // is told to create a new pack.
                                listt.add(stickerPackList.get(k));
                                Toast.makeText(activity, "You can't add more than 30 sticker in a pack. Please create new pack for more stickers.", Toast.LENGTH_LONG).show();
                            }

                        }

                    } else {
                        listt.add(stickerPackList.get(k));
                    }

                }
                // Saves the whole shared selection as JSON, so the next load in the constructor or
                // a click handler sees this change.
                String json = new Gson().toJson(Sticker_Constant.selectedStickerModelArrayList);
                preferenc.Sticker_putString("SELECTED_STICKER", json);
                // Swaps in a fresh list holding the same items; getItemCount then reads the new
                // list.
                stickerPackList = new ArrayList<>();
                stickerPackList.addAll(listt);
            }
        });

        // Tapping the badge runs the same toggle as the row, with two differences. Deselecting
        // also removes the sticker from the stored pack at PACK_POSITION in
        // Sticker_BaseActivity.stickerPackArrayList and rewrites ALL_PACK_DATA. Selecting does not
        // check selectedstickerPack first.
        holder.checkbox1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Sticker_StickerPack> listt = new ArrayList<>();
                Type listType = new TypeToken<ArrayList<Sticker_StickerPack>>() {
                }.getType();
                Sticker_Constant.selectedStickerModelArrayList = new Gson().fromJson(preferenc.Sticker_getString("SELECTED_STICKER"), listType);
                if (Sticker_Constant.selectedStickerModelArrayList == null) {
                    Sticker_Constant.selectedStickerModelArrayList = new ArrayList<>();
                }

                for (int k = 0; k < stickerPackList.size(); k++) {
                    if (position == k) {
                        if (stickerPackList.get(k).isSelected()) {
                            stickerPackList.get(k).isSelected = false;
                            listt.add(stickerPackList.get(k));
                            Sticker_Constant.selectedCustomStickerSize--;

                            for (int i = 0; i < Sticker_Constant.selectedStickerModelArrayList.size(); i++) {
                                if ((Sticker_Constant.selectedStickerModelArrayList.get(i).getPackname()
                                        + Sticker_Constant.selectedStickerModelArrayList.get(i).getName())
                                        .equals(stickerPackList.get(k).getPackname() + stickerPackList.get(k).getName())) {
                                    Sticker_Constant.selectedStickerModelArrayList.remove(Sticker_Constant.selectedStickerModelArrayList.get(i));
                                }
                            }

                            for (int j = 0; j < Sticker_Constant.selectedstickerPack.getStickers().size(); j++) {

                                String url = Sticker_Constant.selectedstickerPack.getSticker(j).getImageFileName();

                                String fileName[] = url.split("/");

                                String result = (fileName[fileName.length - 2] + fileName[fileName.length - 1]).replace("%20", " ");


                                if (result.equals(stickerPackList.get(position).getPackname() + stickerPackList.get(position).getName())) {

                                    try{
                                        // Index j, found in selectedstickerPack, picks the sticker
                                        // to remove from the stored pack at PACK_POSITION (default
                                        // 0), so the two sticker lists must line up. Any exception
                                        // here is ignored.
                                        Sticker_BaseActivity.stickerPackArrayList.get(preferenc.Sticker_getInt("PACK_POSITION",0)).getStickers().remove(Sticker_BaseActivity.stickerPackArrayList.get(preferenc.Sticker_getInt("PACK_POSITION",0)).getStickers().get(j));
                                    }catch (Exception e){

                                    }
                                    // The full pack list is saved as ALL_PACK_DATA on each match,
                                    // even when the removal above threw.
                                    String json1 = new Gson().toJson(Sticker_BaseActivity.stickerPackArrayList);
                                    preferenc.Sticker_putString("ALL_PACK_DATA", json1);
                                    Log.e(TAG, "onClick: ");

                                }
                            }
                            notifyDataSetChanged();
                        } else {

                            if (Sticker_Constant.selectedCustomStickerSize < 30) {
                                stickerPackList.get(k).isSelected = true;
                                listt.add(stickerPackList.get(k));
                                Sticker_Constant.selectedStickerModelArrayList.add(stickerPackList.get(k));

                                Sticker_Constant.selectedCustomStickerSize++;
                                notifyDataSetChanged();
                            } else {
                                listt.add(stickerPackList.get(k));
                                Toast.makeText(activity, "You can't add more than 30 sticker in a pack. Please create new pack for more stickers.", Toast.LENGTH_LONG).show();
                            }

                        }
                    } else {
                        listt.add(stickerPackList.get(k));
                    }

                }
                String json = new Gson().toJson(Sticker_Constant.selectedStickerModelArrayList);
                preferenc.Sticker_putString("SELECTED_STICKER", json);
                stickerPackList = new ArrayList<>();
                stickerPackList.addAll(listt);
                // Unlike the row handler, this handler refreshes again after the list swap.
                notifyDataSetChanged();
            }
        });


    }

    /**
     * The raw SingleCallback is assigned to the typed field without a type check.
     */
    public void setItemClickCallback(final SingleCallback callback) {
        this.mSingleCallback = callback;
    }


    @Override
    public int getItemCount() {
        return stickerPackList.size();
    }

    /**
     * Collects flagged items in list order. Items marked only through the shared selection are
     * included once they have been bound, because binding sets their flag.
     */
    public ArrayList<Sticker_StickerPack> getSelectedSticker() {
        ArrayList<Sticker_StickerPack> list = new ArrayList<>();
        for (int i = 0; i < stickerPackList.size(); i++) {
            if (stickerPackList.get(i).isSelected())
                list.add(stickerPackList.get(i));
        }
        return list;
    }

    /**
     * Clears every item's flag and returns a new list of the same items. It does not notify the
     * adapter or touch the shared selection, the counter or preferences.
     */
    public ArrayList<Sticker_StickerPack> deSelectAllSticker() {
        ArrayList<Sticker_StickerPack> list = new ArrayList<>();
        for (int i = 0; i < stickerPackList.size(); i++) {
            stickerPackList.get(i).isSelected = false;
            list.add(stickerPackList.get(i));
        }
        return list;
    }
}
