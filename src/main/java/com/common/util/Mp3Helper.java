/*
 * Classifies a media URL by its lowercased ending, so "Song.MP3" counts as mp3; a null URL is
 * neither.
 */
package com.common.util;

/**
 * Tells audio from video by the media URL's file type.
 */
public class Mp3Helper {
    public static boolean isMp3(String url) {
        return url != null && url.toLowerCase().endsWith(".mp3");
    }

    public static boolean isVideo(String url) {
        return url != null && url.toLowerCase().endsWith(".mp4");
    }
}
