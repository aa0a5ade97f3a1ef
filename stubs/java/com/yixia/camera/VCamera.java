// Stand-in for the yixia VCamera SDK (VCamera), written from the app's calls.
package com.yixia.camera;

import java.io.File;

public class VCamera {
    private static String videoCachePath;

    /** The folder recordings go under, ending with a separator; set at app start. */
    public static String getVideoCachePath() {
        return videoCachePath;
    }

    public static void setVideoCachePath(String path) {
        videoCachePath = path.endsWith(File.separator) ? path : path + File.separator;
    }
}
