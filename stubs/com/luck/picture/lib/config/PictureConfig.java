// Stand-in for PictureSelector's PictureConfig: the request code of a picture choice.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int CHOOSE_REQUEST = 188;
}
