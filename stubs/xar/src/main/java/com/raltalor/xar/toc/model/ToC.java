// Stand-in for the maker's XAR library: a parsed table of contents, its top-level files.
package com.raltalor.xar.toc.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ToC {
    private List<File> files = new ArrayList<>();
    private Date creationTime;

    public List<File> getFiles() {
        return files;
    }

    public void setFiles(List<File> files) {
        this.files = files;
    }

    public Date getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(Date creationTime) {
        this.creationTime = creationTime;
    }
}
