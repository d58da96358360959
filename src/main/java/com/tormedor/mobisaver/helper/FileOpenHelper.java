package com.tormedor.mobisaver.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.tormedor.mobisaver.JFileNode;

import java.io.File;

/**
 * Opens a recovered file in the viewer the user picks: image/* for photos (type 1), video/*
 * otherwise. The file is shared through the app's FileProvider, since a file:// Uri is refused
 * from API 24 on.
 */
public class FileOpenHelper {

    public static void open(Context context, JFileNode node, String path) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, node.type == JFileNode.PHOTO ? "image/*" : "video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
