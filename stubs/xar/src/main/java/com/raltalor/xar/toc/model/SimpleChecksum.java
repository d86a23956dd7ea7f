// Stand-in for the maker's XAR library: a checksum of the TOC model (algorithm and hex value).
package com.raltalor.xar.toc.model;

public class SimpleChecksum {
    private ChecksumAlgorithm style;
    private String value;

    public ChecksumAlgorithm getStyle() {
        return style;
    }

    public void setStyle(ChecksumAlgorithm style) {
        this.style = style;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
