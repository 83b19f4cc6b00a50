/*
 * Looks up a file's MIME type from its extension through Android's MimeTypeMap, returning null
 * when there is no usable extension.
 */
package com.melvetec.tv.tvthai.helper;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

public class FileHelper {

    public static String getMimeType(File file) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        if (extension != null) {
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return null;
    }
}
