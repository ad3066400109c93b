package com.zentaria.irecruit.chat;

import com.zentaria.lib.ichat.util.JniCompressImg;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the native JPEG compressor libjpeg-turbo that JniCompressImg loads (not in the build): nothing to
 * load, and a compression writes the picture unchanged.
 */
@Implements(JniCompressImg.class)
public class ShadowJniCompressImg {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static boolean nativeImageCompress(String srcFileName, String outFileName, int quality) {
        try {
            if (!srcFileName.equals(outFileName)) Files.copy(Paths.get(srcFileName), Paths.get(outFileName), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
