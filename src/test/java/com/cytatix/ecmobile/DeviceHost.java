package com.cytatix.ecmobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The device's part around the app: the address book that the contact picker answers from, the gallery of
 * pictures that the image picker lists, and the results that a finished screen hands back.
 */
public class DeviceHost extends ContentProvider {

    private static final List<String[]> contacts = new ArrayList<>();
    private static final List<String> pictures = new ArrayList<>();

    /** A contact in the address book; the URI is what the contact picker hands back for it. */
    public static Uri contact(String name, String phone) {
        contacts.add(new String[]{String.valueOf(contacts.size() + 1), name, phone});
        return Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(contacts.size()));
    }

    /** A picture (a small PNG) in the gallery; its path. */
    public static String picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name + ".png");
        ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", file);
        pictures.add(0, file.getPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        return file.getPath();
    }

    /** Hands what the finished screen from set as its result back to the one that started it. */
    public static void result(Activity to, Activity from) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** A new device's address book and gallery, empty, before each test. */
    public static void reset() {
        contacts.clear();
        pictures.clear();
        Robolectric.setupContentProvider(DeviceHost.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(DeviceHost.class, MediaStore.AUTHORITY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        if (MediaStore.AUTHORITY.equals(uri.getAuthority())) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : pictures) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }
        boolean phones = uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString());
        String id = phones ? args[0] : uri.getLastPathSegment();
        MatrixCursor cursor = new MatrixCursor(phones
                ? new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE}
                : new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
                        ContactsContract.Contacts.HAS_PHONE_NUMBER});
        for (String[] c : contacts) {
            if (c[0].equals(id)) {
                cursor.addRow(phones ? new Object[]{c[2], ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE}
                        : new Object[]{c[0], c[1], 1});
            }
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
