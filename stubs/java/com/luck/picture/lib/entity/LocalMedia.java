// Stand-in for the PictureSelector library (not available here): one picked item. path is the
// media store URI (or the file path for the camera), realPath the file path.
package com.luck.picture.lib.entity;

/**
 * Fixed at construction here. The library's LocalMedia is built empty and filled through setters.
 */
public class LocalMedia {
    private final String path;
    private final String realPath;
    private final String fileName;

    public LocalMedia(String path, String realPath, String fileName) {
        this.path = path;
        this.realPath = realPath;
        this.fileName = fileName;
    }

    public String getPath() {
        return path;
    }

    public String getRealPath() {
        return realPath;
    }

    public String getFileName() {
        return fileName;
    }
}
