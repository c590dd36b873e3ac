/*
 * Creates and inspects image files for the app: new MediaStore entries, timestamped temp files in
 * the app cache exposed through a FileProvider authority, copies of any readable Uri into that
 * cache, existence checks and EXIF reads. copyToCache combines createFile, getExtension and the
 * FileProvider, turning content another app owns into a Uri for a file in this app's cache.
 * getExif chooses how to read by platform level. Instance methods use the Context given to the
 * constructor; the createFile overloads and isCacheUri are static.
 */
package com.fendario.android.vr.owner.utils;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.media.ExifInterface;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.fendario.android.vr.owner.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtil {
    private final Context context;

    public FileUtil(Context context) {
        this.context = context;
    }

    public Uri generatePicturesFileUri() {
        ContentValues values = new ContentValues();
        // The new MediaStore row carries the app name as its title; the returned content Uri names
        // a new, still empty image entry.
        values.put(MediaStore.Images.Media.TITLE, context.getResources().getString(R.string.app_full_name));

        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    public Uri generateImageCacheFileUri() throws IOException {
        File imgFile = createFile(context.getCacheDir());
        // The authority must match a FileProvider declared for this app, or getUriForFile throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(context, "com.fendario.android.vr.owner.fileprovider", imgFile);
    }

    public static File createFile(File directory) throws IOException {
        return createFile(directory, null);
    }

    public static File createFile(File directory, String ext) throws IOException {

        // Uses the device's default locale and time zone; createTempFile adds a random number
        // after the prefix, so two calls in the same second still get distinct names.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "IMG_" + timeStamp;
        // An extension of "jpg" gives the suffix ".jpg"; a null or empty extension passes null,
        // and createTempFile then uses ".tmp".
        return File.createTempFile(imageFileName, TextUtils.isEmpty(ext) ? null : "." + ext, directory);
    }

    public static boolean isCacheUri(Uri uri) {
        // A plain substring test on the Uri path, so the marker can appear anywhere in it.
        return uri.getPath().contains("tavr_photo_cache");

    }

    public boolean delete(Uri mUri) {
        return context.getContentResolver().delete(mUri, null, null) > 0;
    }

    public Uri copyToCache(Uri imageUri) throws IOException {
        FileOutputStream fos = null;
        InputStream is = null;

        try {
            // The copy keeps the source's extension, taken from its MIME type or URL, so the
            // cached file name reflects the image type.
            File destinationFile = createFile(context.getCacheDir(), getExtension(imageUri));

            is = context.getContentResolver().openInputStream(imageUri);

            fos = new FileOutputStream(destinationFile);
            byte[] buf = new byte[1024];
            int length = 0;
            // Copies in 1 KB chunks until read reports the end of the stream.
            while ((length = is.read(buf)) > 0) {
                fos.write(buf, 0, length);
            }
            fos.flush();


            return  FileProvider.getUriForFile(context, "com.fendario.android.vr.owner.fileprovider", destinationFile);
        } catch (IOException e) {
            // Any IOException from creating, opening, reading or writing comes out as one
            // IOException with a fixed message.
            throw new IOException("Unable to copy image file to cache");
        } finally {
            //close the file and stream
            if (fos != null) try {
                fos.close();
            } catch (IOException ologOrIgnore) {
            }

            if (is != null) try {
                is.close();
            } catch (IOException ologOrIgnore) {
            }
        }
    }

    public boolean fileExists(Uri photoUri) {
        InputStream is = null;

        // A Uri counts as existing when the resolver can open a stream on it; only
        // FileNotFoundException means missing, and the stream is closed straight away.
        try {
            is = context.getContentResolver().openInputStream(photoUri);
            return true;
        } catch (FileNotFoundException e) {

            return false;
        } finally {
            if (is != null) try {
                is.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Reads the EXIF data from the content stream on API 24 and above, otherwise from the
     * media store data path.
     */
    public ExifInterface getExif(Uri photoUri) {
        // Both branches return null instead of throwing when the EXIF data cannot be read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getExifFromUri(photoUri);
        } else {
            return getExifFromMediaData(photoUri);
        }
    }

    private ExifInterface getExifFromMediaData(Uri photoUri) {
        // Before API 24, asks the resolver for the file path in the DATA column and builds the
        // ExifInterface from that path.
        Cursor cursor = context.getContentResolver().query(photoUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            String path;
            try {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            } catch (IllegalArgumentException e) {
                return null;
            } finally {
                // The cursor is closed as soon as the path string has been read; the string stays
                // usable for the ExifInterface below.
                cursor.close();
            }
            try {
                return new ExifInterface(path);
            } catch (IOException e) {
                return null;
            }

        }
        // Reached when the cursor came back empty, so it is closed on this path too.
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.N)
    private ExifInterface getExifFromUri(Uri photoUri) {
        InputStream stream = null;

        try {
            stream = context.getContentResolver().openInputStream(photoUri);
            // The stream constructor needs no file path, only a readable stream from the resolver.
            return new android.support.media.ExifInterface(stream);
        } catch (IOException e) {
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private String getExtension(Uri uri) {
        String extension = null;

        // Content Uris get their extension from the resolver's MIME type, so image/jpeg maps to
        // jpg; other schemes take it from the URL text.
        if (uri.getScheme().equals("content")) {
            //If scheme is a content
            final MimeTypeMap mime = MimeTypeMap.getSingleton();
            extension = mime.getExtensionFromMimeType(context.getContentResolver().getType(uri));
        } else {
            //If scheme is a File
            //This will also remove all chars that are after '?' to avoid eventual parameters.
            extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());

        }

        return extension;
    }

}
