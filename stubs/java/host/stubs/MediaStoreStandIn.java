package host.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Android's media store (authority "media"), registered in Robolectric by the start
 * and the tests. Its images are the JPEG/PNG photos under {@code <stubs.dir>/media/<folder>/}
 * (system property stubs.dir, default "stubs") plus the images inserted through it, which are kept
 * in the provider's cache dir under Pictures/. A query answers every image, newest first.
 * MediaStore.Images.Media.insertImage works through insert, openFile("w") and update.
 */
public class MediaStoreStandIn extends ContentProvider {

    private static final String[] COLUMNS = {MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

    /** Rows by id, each holding the values of COLUMNS in that order. */
    private final Map<Long, Object[]> rows = new LinkedHashMap<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        File[] folders = new File(System.getProperty("stubs.dir", "stubs"), "media").listFiles();
        Arrays.sort(folders);
        for (File folder : folders) {
            File[] photos = folder.listFiles();
            Arrays.sort(photos);
            for (File photo : photos) {
                if (photo.getName().toLowerCase().matches(".*\\.(jpe?g|png)")) {
                    addRow(photo, photo.getName(), photo.lastModified() / 1000);
                }
            }
        }
        return true;
    }

    private long addRow(File file, String name, long dateAdded) {
        long id = nextId++;
        rows.put(id, new Object[]{id, name, file.getAbsolutePath(), dateAdded,
                file.getParentFile().getName()});
        return id;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection,
                                     String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : COLUMNS;
        List<Object[]> list = new ArrayList<>(rows.values());
        Collections.sort(list, new Comparator<Object[]>() {
            @Override
            public int compare(Object[] a, Object[] b) {
                return Long.compare((Long) b[3], (Long) a[3]);
            }
        });
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : list) {
            MatrixCursor.RowBuilder builder = cursor.newRow();
            for (String column : columns) {
                int i = Arrays.asList(COLUMNS).indexOf(column);
                builder.add(i < 0 ? null : row[i]);
            }
        }
        return cursor;
    }

    /** Adds a row for a new, still empty JPEG and returns content://media/external/images/media/<id>. */
    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        File dir = new File(getContext().getCacheDir(), "Pictures");
        dir.mkdirs();
        File file = new File(dir, nextId + ".jpg");
        String name = values.getAsString(MediaStore.Images.Media.DISPLAY_NAME);
        Long dateAdded = values.getAsLong(MediaStore.Images.Media.DATE_ADDED);
        long id = addRow(file, name != null ? name : file.getName(),
                dateAdded != null ? dateAdded : System.currentTimeMillis() / 1000);
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Object[] row = rows.get(ContentUris.parseId(uri));
        if (row == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(new File((String) row[2]), ParcelFileDescriptor.parseMode(mode));
    }

    /** insertImage publishes its image with IS_PENDING=0; there is nothing pending here. */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 1;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        return rows.remove(ContentUris.parseId(uri)) != null ? 1 : 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
