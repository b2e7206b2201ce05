/*
 * Answers WhatsApp's reads by matching each Uri against four patterns and looking packs up by
 * identifier in Sticker_StickerBook's in-memory list on every call, so changes saved there show on
 * the next query without any cache here. Metadata and sticker rows are built into fresh
 * MatrixCursors; openFile opens a file only after checking its name against the pack's tray and
 * sticker names. Insert, update and delete are refused.
 */
package com.ixvofen.stickermaker.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.ixvofen.stickermaker.model.Sticker_StickerPack;
import com.ixvofen.stickermaker.model.Sticker_Sticker;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves the packs of Sticker_StickerBook to WhatsApp under its sticker-pack contract:
 * content://com.ixvofen.stickermaker/metadata (all packs), /metadata/<id> (one pack),
 * /stickers/<id> (its stickers) and /stickers_asset/<id>/<file> (the tray or a sticker file,
 * read from files/<id>/).
 */
public class Sticker_StickerContentProvider extends ContentProvider {

    /**
     * Also used to build the MIME types in getType.
     */
    private static final String AUTHORITY = "com.ixvofen.stickermaker";
    private static final int METADATA = 1;
    private static final int METADATA_SINGLE_PACK = 2;
    private static final int STICKERS = 3;
    private static final int STICKERS_ASSET = 4;
    /**
     * NO_MATCH makes any unregistered Uri match as -1, which falls to the default branches and
     * throws.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "metadata", METADATA);
        // The * matches exactly one path segment, so metadata/<id> carries the pack identifier as
        // the last segment.
        MATCHER.addURI(AUTHORITY, "metadata/*", METADATA_SINGLE_PACK);
        MATCHER.addURI(AUTHORITY, "stickers/*", STICKERS);
        // Two segments after stickers_asset: the pack identifier, then the file name; openFile
        // reads them by position.
        MATCHER.addURI(AUTHORITY, "stickers_asset/*/*", STICKERS_ASSET);
    }

    /**
     * Loads the book here too, since WhatsApp may start the app's process without any screen.
     */
    @Override
    public boolean onCreate() {
        // Returning true marks the provider as loaded; a failed read of the saved book still
        // leaves an empty list, not null.
        Sticker_StickerBook.init(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (MATCHER.match(uri)) {
            case METADATA:
                return Sticker_getPackCursor(Sticker_StickerBook.Sticker_getAllStickerPacks());
            case METADATA_SINGLE_PACK:
                List<Sticker_StickerPack> packs = new ArrayList<>();
                // An unknown identifier leaves the list empty, so the caller gets a cursor with no
                // rows rather than null.
                Sticker_StickerPack stickerPack = Sticker_StickerBook.Sticker_getStickerPackById(uri.getLastPathSegment());
                if (stickerPack != null) {
                    packs.add(stickerPack);
                }
                return Sticker_getPackCursor(packs);
            case STICKERS:
                // A null pack from an unknown identifier is passed on; the sticker cursor turns it
                // into zero rows.
                return Sticker_getStickerCursor(Sticker_StickerBook.Sticker_getStickerPackById(uri.getLastPathSegment()));
            default:
                // stickers_asset Uris are only for openFile, so querying one lands here too.
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    private Cursor Sticker_getPackCursor(List<Sticker_StickerPack> packs) {
        // Column names and their order are the contract; each row below must give its values in
        // the same order.
        MatrixCursor cursor = new MatrixCursor(new String[]{"sticker_pack_identifier", "sticker_pack_name",
                "sticker_pack_publisher", "sticker_pack_icon", "android_play_store_link", "ios_app_download_link",
                "sticker_pack_publisher_email", "sticker_pack_publisher_website", "sticker_pack_privacy_policy_website",
                "sticker_pack_license_agreement_website", "image_data_version", "whatsapp_will_not_cache_stickers",
                "animated_sticker_pack"});
        for (Sticker_StickerPack pack : packs) {
            // The two store links are empty strings, image_data_version is always "1" and both
            // trailing flags are 0 for every pack.
            cursor.addRow(new Object[]{pack.getIdentifier(), pack.getName(), pack.getPublisher(), pack.getTrayImageFile(),
                    "", "", pack.getPublisherEmail(), pack.getPublisherWebsite(), pack.getPrivacyPolicyWebsite(),
                    pack.getLicenseAgreementWebsite(), "1", 0, 0});
        }
        return cursor;
    }

    /**
     * An unknown pack gives an empty cursor.
     */
    private Cursor Sticker_getStickerCursor(Sticker_StickerPack pack) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"sticker_file_name", "sticker_emoji"});
        if (pack != null) {
            for (Sticker_Sticker sticker : pack.getStickers()) {
                // The emoji list is flattened to one comma-joined string, e.g. two emojis "a" and
                // "b" give "a,b"; an empty list gives "".
                cursor.addRow(new Object[]{sticker.getImageFileName(), TextUtils.join(",", sticker.getEmojis())});
            }
        }
        return cursor;
    }

    /**
     * Opens the tray or a sticker of the pack; any other name is refused.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (MATCHER.match(uri) != STICKERS_ASSET) {
            throw new FileNotFoundException("Unknown URI: " + uri);
        }
        String identifier = uri.getPathSegments().get(1);
        String fileName = uri.getPathSegments().get(2);
        Sticker_StickerPack pack = Sticker_StickerBook.Sticker_getStickerPackById(identifier);
        // Only names the pack itself lists reach the file system; any other name throws before a
        // path is built.
        if (pack == null || !Sticker_isPackFile(pack, fileName)) {
            throw new FileNotFoundException("Not a file of the pack: " + uri);
        }
        // Always opened read-only whatever mode was requested; if the listed file is absent,
        // ParcelFileDescriptor.open throws FileNotFoundException.
        return ParcelFileDescriptor.open(new File(new File(getContext().getFilesDir(), identifier), fileName), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    private boolean Sticker_isPackFile(Sticker_StickerPack pack, String fileName) {
        // The tray name is checked first, then each sticker's file name in order; the first equal
        // name ends the search.
        if (fileName.equals(pack.getTrayImageFile())) {
            return true;
        }
        for (Sticker_Sticker sticker : pack.getStickers()) {
            if (fileName.equals(sticker.getImageFileName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case METADATA:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + ".metadata";
            case METADATA_SINGLE_PACK:
                return "vnd.android.cursor.item/vnd." + AUTHORITY + ".metadata";
            case STICKERS:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + ".stickers";
            case STICKERS_ASSET:
                // Every asset, tray included, is reported as WebP.
                return "image/webp";
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The sticker book is changed only from inside the app, so every write through the
        // provider throws.
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }
}
