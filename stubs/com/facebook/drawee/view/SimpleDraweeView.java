// Stand-in for Fresco's SimpleDraweeView (com.facebook.drawee.view.SimpleDraweeView): a plain
// ImageView. setImageURI shows a picture that can be had here (res://…/<id>, a local file path,
// file:// or content:// URI) at once; for anything else (a web address, null) it shows the
// placeholder given in the layout (placeholderImage), or nothing.
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;

public class SimpleDraweeView extends ImageView {

    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";

    private int mPlaceholderId;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            mPlaceholderId = attrs.getAttributeResourceValue(RES_AUTO, "placeholderImage", 0);
        }
        if (mPlaceholderId != 0 && getDrawable() == null) {
            setImageResource(mPlaceholderId);
        }
    }

    public void setImageURI(String uriString) {
        setImageURI(uriString == null ? null : Uri.parse(uriString));
    }

    @Override
    public void setImageURI(Uri uri) {
        Bitmap bitmap = null;
        int resId = 0;
        if (uri != null && "res".equals(uri.getScheme())) {
            try {
                resId = Integer.parseInt(uri.getLastPathSegment());
            } catch (RuntimeException e) {
                resId = 0;
            }
        } else if (uri != null) {
            // Decoded at once on the calling thread, where Fresco decodes in the background and
            // delivers the image later.
            bitmap = decode(uri);
        }
        if (resId != 0) {
            try {
                // getDrawable throws for an id this app doesn't have; setImageResource would not
                setImageDrawable(getContext().getDrawable(resId));
                return;
            } catch (RuntimeException e) {
                // no such resource: fall through to the placeholder
            }
        }
        if (bitmap != null) {
            setImageBitmap(bitmap);
        } else if (mPlaceholderId != 0) {
            setImageResource(mPlaceholderId);
        } else {
            setImageDrawable(null);
        }
    }

    private Bitmap decode(Uri uri) {
        try {
            String scheme = uri.getScheme();
            if ("content".equals(scheme)) {
                try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                    return in == null ? null : BitmapFactory.decodeStream(in);
                }
            }
            if (scheme == null || "file".equals(scheme)) {
                String path = uri.getPath();
                if (path != null && new File(path).isFile()) {
                    return BitmapFactory.decodeFile(path);
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
