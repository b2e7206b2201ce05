/*
 * Holds one pack's metadata and its list of Sticker_Sticker entries. The Uri constructor writes
 * the tray image to disk when the pack is made. addSticker(Uri, Context) decodes an image, writes
 * it as WebP, records its file size, appends it and saves the whole sticker book, while
 * addSticker(List) only appends in memory. Sticker file names are built from the identifier and
 * the current sticker count, so the identifier must be set before stickers are added from a Uri.
 */
package com.ixvofen.stickermaker.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.ixvofen.stickermaker.utils.Sticker_ImageManipulation;
import com.ixvofen.stickermaker.utils.Sticker_StickerBook;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A sticker pack, stored with Gson under ALL_PACK_DATA (user packs, whose tray and stickers are
 * "file:///..." Uri strings) and in Sticker_StickerBook (packs handed to WhatsApp, whose tray and
 * stickers are file names under files/<identifier>/). An online sticker is described by one
 * pack too: packname is its category, name its file name and url where it is downloaded from.
 */
public class Sticker_StickerPack {

    /**
     * Public fields that also have setters; writing either way changes the same value.
     */
    public String identifier;
    public String name;
    private String publisher;
    /**
     * Starts as "" rather than null, so a pack built with the no-argument constructor has an empty
     * tray name until one is set.
     */
    private String trayImageFile = "";
    private String publisherEmail;
    private String publisherWebsite;
    private String privacyPolicyWebsite;
    private String licenseAgreementWebsite;
    private String androidPlayStoreLink;
    private String iosAppStoreLink;
    /**
     * getStickers returns this same list, so changes made through it change the pack.
     */
    private List<Sticker_Sticker> stickers = new ArrayList<>();
    private String packname;
    private String url;
    private String uid;
    /**
     * Public with a getter but no setter, so callers write the field directly.
     */
    public boolean isSelected;

    public Sticker_StickerPack() {
    }

    /**
     * A pack for WhatsApp: the tray image is written as WebP to files/<identifier>/.
     */
    public Sticker_StickerPack(String identifier, String name, String publisher, Uri trayImageUri, String publisherEmail, String publisherWebsite, String privacyPolicyWebsite, String licenseAgreementWebsite, Context context) {
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
        this.publisherEmail = publisherEmail;
        this.publisherWebsite = publisherWebsite;
        this.privacyPolicyWebsite = privacyPolicyWebsite;
        this.licenseAgreementWebsite = licenseAgreementWebsite;
        // Only the last segment of the written file's Uri is kept; the folder is implied by the
        // identifier.
        this.trayImageFile = Sticker_ImageManipulation.Sticker_convertIconTrayToWebP(trayImageUri, identifier, "tray", context).getLastPathSegment();
    }

    /**
     * Writes the image at uri as a 512x512 WebP sticker to files/<identifier>/, adds it and saves
     * the sticker book.
     */
    public void addSticker(Uri uri, Context context) throws IOException {
        // openInputStream throws FileNotFoundException when the uri cannot be opened, and the
        // throws clause passes it on.
        Bitmap bitmap = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri));
        // Makes the pack folder before writing; if it already exists nothing changes.
        new File(context.getFilesDir(), identifier).mkdirs();
        // The index is the list size before adding, e.g. identifier "p1" with 2 stickers writes
        // "p1/p1-2".
        Uri stickerUri = Sticker_ImageManipulation.Sticker_saveAsWebp(bitmap, identifier + "/" + identifier + "-" + stickers.size(), "webp", context);
        Sticker_Sticker sticker = new Sticker_Sticker(stickerUri.getLastPathSegment(), stickerUri, new ArrayList<String>());
        // Size in bytes of the written file; File.length gives 0 if the file is missing.
        sticker.setSize(new File(stickerUri.getPath()).length());
        stickers.add(sticker);
        // Saved only after the list has grown, so the saved book includes the new sticker; if an
        // earlier step throws, the sticker is neither added nor saved.
        Sticker_StickerBook.Sticker_save();
    }

    /**
     * Appends in memory only: no files are written, the book is not saved and duplicates are kept.
     */
    public void addSticker(List<Sticker_Sticker> stickers) {
        this.stickers.addAll(stickers);
    }

    public List<Sticker_Sticker> getStickers() {
        return stickers;
    }

    public Sticker_Sticker getSticker(int index) {
        // Throws IndexOutOfBoundsException for any index outside 0 to size-1.
        return stickers.get(index);
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getTrayImageFile() {
        return trayImageFile;
    }

    public void setTrayImageFile(String trayImageFile) {
        this.trayImageFile = trayImageFile;
    }

    public String getPublisherEmail() {
        return publisherEmail;
    }

    public void setPublisherEmail(String publisherEmail) {
        this.publisherEmail = publisherEmail;
    }

    public String getPublisherWebsite() {
        return publisherWebsite;
    }

    public void setPublisherWebsite(String publisherWebsite) {
        this.publisherWebsite = publisherWebsite;
    }

    public String getPrivacyPolicyWebsite() {
        return privacyPolicyWebsite;
    }

    public void setPrivacyPolicyWebsite(String privacyPolicyWebsite) {
        this.privacyPolicyWebsite = privacyPolicyWebsite;
    }

    public String getLicenseAgreementWebsite() {
        return licenseAgreementWebsite;
    }

    public void setLicenseAgreementWebsite(String licenseAgreementWebsite) {
        this.licenseAgreementWebsite = licenseAgreementWebsite;
    }

    public void setAndroidPlayStoreLink(String androidPlayStoreLink) {
        this.androidPlayStoreLink = androidPlayStoreLink;
    }

    public void setIosAppStoreLink(String iosAppStoreLink) {
        this.iosAppStoreLink = iosAppStoreLink;
    }

    public String getPackname() {
        return packname;
    }

    public void setPackname(String packname) {
        this.packname = packname;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isSelected() {
        return isSelected;
    }
}
