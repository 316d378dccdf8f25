package com;

/**
 * One MediaStore image bucket: its id (the folder path PhotoUtils queries by), its display name and
 * the photo shown as its cover.
 */
public class ImageFolder {
    private String folderPath;
    private String name;
    private String coverPath;

    /**
     * Nothing is checked or changed; each getter returns what was given here.
     */
    public ImageFolder(String folderPath, String name, String coverPath) {
        this.folderPath = folderPath;
        this.name = name;
        this.coverPath = coverPath;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public String getName() {
        return name;
    }

    public String getCoverPath() {
        return coverPath;
    }
}
