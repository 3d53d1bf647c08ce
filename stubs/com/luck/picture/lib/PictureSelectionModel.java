// Stands in for PictureSelector's PictureSelectionModel: the options of one pick. The system's picker
// shows the gallery, so only the mode (one or several), the count limit and compression matter here.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;

public class PictureSelectionModel {
    private final Activity activity;
    private final String mime;
    private int maxSelectNum = 9;
    private boolean compress;

    PictureSelectionModel(Activity activity, int mimeType) {
        this.activity = activity;
        mime = mimeType == PictureConfig.TYPE_VIDEO ? "video/*" : mimeType == PictureConfig.TYPE_AUDIO ? "audio/*" : "image/*";
    }

    public PictureSelectionModel maxSelectNum(int n) {
        maxSelectNum = n;
        return this;
    }

    public PictureSelectionModel selectionMode(int mode) {
        if (mode == PictureConfig.SINGLE) {
            maxSelectNum = 1;
        }
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    /**
     * In this stub, this option and the ones after it only return the model; the library applies
     * them in its own gallery.
     */
    public PictureSelectionModel minSelectNum(int n) {
        return this;
    }

    public PictureSelectionModel imageSpanCount(int n) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean b) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean b) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean b) {
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean b) {
        return this;
    }

    public PictureSelectionModel glideOverride(int w, int h) {
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int kb) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean b) {
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        return this;
    }

    public void forResult(int requestCode) {
        PictureSelector.maxSelectNum = maxSelectNum;
        PictureSelector.compress = compress;
        // The system picker sets no count limit, so PictureSelector applies the stored limit when
        // the results are read.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType(mime).addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectNum > 1);
        activity.startActivityForResult(intent, requestCode);
    }
}
