// Stand-in for the maker's XAR library: a TOC entry's type.
package com.raltalor.xar.toc.model;

public enum Type {
    FILE, DIRECTORY
}
