/*
 * Holds one downloaded file record as DatabaseHelper reads it, plus a flag for its row in the
 * list.
 */
package com.music.hitzgh.models;

/**
 * A downloaded file as stored by DatabaseHelper. longPressed is list state only, never stored.
 */
public class Download {

    /**
     * The row id from the downloads table; DatabaseHelper's update and delete methods find the row
     * by this value.
     */
    private int downloadId;
    private String fileName;
    private String filePath;
    private String fileType;
    /**
     * Starts false for every record read from the database, since the constructor never sets it.
     */
    private boolean longPressed;

    public Download(int downloadId, String fileName, String filePath, String fileType) {
        this.downloadId = downloadId;
        this.fileName = fileName;
        this.filePath = filePath;
        this.fileType = fileType;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileType() {
        return fileType;
    }

    public boolean isLongPressed() {
        return longPressed;
    }

    public void setLongPressed(boolean longPressed) {
        this.longPressed = longPressed;
    }
}
