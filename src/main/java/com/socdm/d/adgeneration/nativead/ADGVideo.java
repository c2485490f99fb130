package com.socdm.d.adgeneration.nativead;

/**
 * A native ad's video: the url or local path of its media file.
 */
public class ADGVideo {
    private final String mediaFile;

    public ADGVideo(String mediaFile) {
        this.mediaFile = mediaFile;
    }

    public String getMediaFile() {
        return mediaFile;
    }

    public boolean isValid() {
        return mediaFile != null && !mediaFile.isEmpty();
    }
}
