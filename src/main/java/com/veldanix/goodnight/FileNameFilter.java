/*
 * Accepts only directory entries whose names end in the case-sensitive suffix ".png".
 */
package com.veldanix.goodnight;

import java.io.File;
import java.io.FilenameFilter;

public class FileNameFilter implements FilenameFilter {

    @Override
    public boolean accept(File dir, String name) {
        return name.endsWith(".png");
    }

}
