// Stands in for PictureSelector's LocalMedia: one picked file, its MIME type and its compressed copy.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path, compressPath, pictureType;

    public LocalMedia(String path, String compressPath, String pictureType) {
        this.path = path;
        this.compressPath = compressPath;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public String getPictureType() {
        return pictureType;
    }
}
