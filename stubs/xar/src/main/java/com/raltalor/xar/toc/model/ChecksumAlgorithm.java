// Stand-in for the maker's XAR library: a checksum's algorithm (the style attribute).
package com.raltalor.xar.toc.model;

public enum ChecksumAlgorithm {
    MD5, NONE, SHA1
}
