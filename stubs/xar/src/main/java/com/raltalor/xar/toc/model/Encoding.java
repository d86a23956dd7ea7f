// Stand-in for the maker's XAR library: an entry's data encoding.
package com.raltalor.xar.toc.model;

public enum Encoding {
    NONE, BZIP2, GZIP
}
