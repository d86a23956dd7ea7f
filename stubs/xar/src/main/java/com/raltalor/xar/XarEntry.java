// Stand-in for the maker's XAR library: one entry of an archive as XarSource lists it, with its
// full path inside the archive ('/'-separated) and its TOC data (null for a directory).
package com.raltalor.xar;

import com.raltalor.xar.toc.model.Data;

public class XarEntry {
    private final String path;
    private final boolean directory;
    private final Data data;

    public XarEntry(String path, boolean directory, Data data) {
        this.path = path;
        this.directory = directory;
        this.data = data;
    }

    public String getPath() {
        return path;
    }

    public boolean isDirectory() {
        return directory;
    }

    public Data getData() {
        return data;
    }
}
