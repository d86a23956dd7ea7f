// Stand-in for the maker's XAR library: the parser of a XAR table of contents (the uncompressed
// TOC XML), which the app implements and XarSource calls.
package com.raltalor.xar;

import com.raltalor.xar.toc.model.ToC;

import java.io.InputStream;

public interface XarTocParser {
    ToC parse(InputStream inputStream);
}
