/*
 * Image picker. A loader queries the MediaStore for all images, newest first, and onLoadFinished
 * groups their file paths by parent folder into folderData, with an "All" entry at index 0 that
 * holds every image. The folders after "All" are sorted by name, and the spinner lists them in
 * that same order. The selected spinner position is therefore used directly as an index into
 * folderData to fill the three-column grid. Sticker_onGallaryclick returns the chosen path as the
 * result data and finishes the activity.
 */
package com.ixvofen.stickermaker.activity;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvofen.stickermaker.R;
import com.ixvofen.stickermaker.adapter.Sticker_GallaryAdapter;
import com.ixvofen.stickermaker.model.Sticker_Lyrical_FolderData;
import com.ixvofen.stickermaker.model.Sticker_Lyrical_ImageData;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Sticker_GallaryActivity extends Sticker_BaseActivity implements
        LoaderManager.LoaderCallbacks<Cursor> {

    Sticker_GallaryAdapter gallaryAdapter;
    Spinner CatSpinner;
    RecyclerView RVCatPhotos;
    ImageView IVClose;
    LinearLayoutManager layoutManager;
    private final String[] projection = new String[]{MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA};

    /**
     * Rebuilt on every load. Once a load has finished, index 0 is always the "All" entry.
     */
    ArrayList<Sticker_Lyrical_FolderData> folderData = new ArrayList<>();
    /**
     * Reused as per-row loop state inside onLoadFinished.
     */
    Boolean folderFound = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gallary);
        // initLoader with id 0 reuses an existing loader for that id across configuration changes;
        // otherwise it calls onCreateLoader.
        getLoaderManager().initLoader(0, null, this);

        IVClose = (ImageView) findViewById(R.id.IVClose);
        CatSpinner = (Spinner) findViewById(R.id.CatSpinner);
        RVCatPhotos = (RecyclerView) findViewById(R.id.RVCatPhotos);
        // Three columns, scrolling vertically, not reversed.
        layoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        RVCatPhotos.setLayoutManager(layoutManager);

        IVClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * position must follow folderData's order, which the spinner mirrors. A new adapter is built
     * on every selection.
     */
    public void Sticker_setCatimage(final int position) {
        gallaryAdapter = new Sticker_GallaryAdapter(this, folderData.get(position).getImageData());
        RVCatPhotos.setAdapter(gallaryAdapter);
        gallaryAdapter.notifyDataSetChanged();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // A null projection returns all columns, including DATA, which onLoadFinished needs.
        // Sorting by DATE_ADDED descending puts the newest images first, both within each folder
        // and in "All".
        return new CursorLoader(this,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null,
                null, MediaStore.Images.Media.DATE_ADDED + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Collects every image in cursor order for the "All" entry.
        ArrayList<Sticker_Lyrical_ImageData> imageData = new ArrayList<>();
        folderData = new ArrayList<Sticker_Lyrical_FolderData>();

        Sticker_Lyrical_FolderData allFolderData = new Sticker_Lyrical_FolderData();
        allFolderData.setFolderPath("");
        allFolderData.setImageData(null);
        // "All" is inserted only after grouping and sorting, so it never takes part in the
        // folder-path match.
        allFolderData.setFolderName("All");

        // Throws if the cursor has no DATA column.
        int dataColumnIndex = data
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

        folderFound = false;

        int position = 0;
        int i = 0;

        // Example: rows /a/1.jpg, /b/2.jpg, /a/3.jpg give folder a with [1, 3], folder b with [2],
        // and All with [1, 2, 3].
        while (data.moveToNext()) {

            try {
                // A null path throws at new File, and the catch prints the error and moves on to
                // the next row.
                String path = data.getString(dataColumnIndex);

                File file = new File(path);
                File parentFile = file.getParentFile();

                // folderFound ends true only when a match breaks the loop. Any miss leaves it
                // false.
                for (i = 0; i < folderData.size(); i++) {
                    if (folderData.get(i).getFolderPath()
                            .equals(parentFile.getAbsolutePath())) {
                        folderFound = true;
                        position = i;
                        break;
                    } else {
                        folderFound = false;
                    }
                }

                if (folderFound) {

                    // Copies the folder's current list, appends the new image, then replaces the
                    // folder's list with the copy.
                    ArrayList<Sticker_Lyrical_ImageData> al_path = new ArrayList<Sticker_Lyrical_ImageData>();
                    Sticker_Lyrical_ImageData bmImageData;

                    bmImageData = new Sticker_Lyrical_ImageData();
                    bmImageData.setImagePath(path);
                    bmImageData.setSelected(false);
                    bmImageData.setCount(0);
                    al_path.addAll(folderData.get(position).getImageData());
                    al_path.add(bmImageData);
                    // The same ImageData object goes into both the folder list and the All list,
                    // so a change to its selection or count is seen through both.
                    imageData.add(bmImageData);
                    folderData.get(position).setImageData(al_path);

                } else {

                    ArrayList<Sticker_Lyrical_ImageData> al_path = new ArrayList<Sticker_Lyrical_ImageData>();
                    Sticker_Lyrical_ImageData bmImageData;

                    bmImageData = new Sticker_Lyrical_ImageData();
                    bmImageData.setImagePath(path);
                    bmImageData.setSelected(false);
                    bmImageData.setCount(0);
                    al_path.add(bmImageData);
                    imageData.add(bmImageData);

                    Sticker_Lyrical_FolderData bnFolderData;

                    bnFolderData = new Sticker_Lyrical_FolderData();
                    bnFolderData.setFolderPath(parentFile.getAbsolutePath());
                    bnFolderData.setImageData(al_path);
                    // The folder's display name is the last segment of its path.
                    bnFolderData.setFolderName(new File(parentFile.getAbsolutePath()).getName());
                    folderData.add(bnFolderData);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Compares with String.compareTo, so the sort is case-sensitive, with uppercase before
        // lowercase. It runs before "All" is inserted, which keeps "All" first.
        Collections.sort(folderData, new Comparator<Sticker_Lyrical_FolderData>() {
            @Override
            public int compare(Sticker_Lyrical_FolderData lhs,
                               Sticker_Lyrical_FolderData rhs) {
                return (lhs.getFolderName()).compareTo(rhs
                        .getFolderName());
            }

        });

        folderData.add(0, allFolderData);
        // "All" receives every image in cursor order, newest first.
        folderData.get(0).setImageData(imageData);

        AdapterView.OnItemSelectedListener chooseLis = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // arg2 is the spinner position, which equals the folderData index because the
                // names were added in the same order. The spinner's initial selection of position
                // 0 also fires this, so the grid first shows All.
                Sticker_setCatimage(arg2);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        };

        ArrayList<String> folderNames = new ArrayList<>();
        for (i = 0; i < folderData.size(); i++) {
            // The five spaces on each side are for display only; the names are never used for
            // lookup.
            folderNames.add("     " + folderData.get(i).getFolderName() + "     ");
        }

        ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.support_simple_spinner_dropdown_item, folderNames);
        CatSpinner.setAdapter(arrayAdapter);
        // Places the dropdown 80 pixels below the spinner.
        CatSpinner.setDropDownVerticalOffset(80);
        CatSpinner.setOnItemSelectedListener(chooseLis);

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    public void Sticker_onGallaryclick(String path) {
        Intent imageReturnedIntent = new Intent();
        // A plain file path parsed by Uri.parse gives a Uri with no scheme, and the caller reads
        // it through getData.
        imageReturnedIntent.setData(Uri.parse(path));
        setResult(RESULT_OK, imageReturnedIntent);
        finish();
    }
}
