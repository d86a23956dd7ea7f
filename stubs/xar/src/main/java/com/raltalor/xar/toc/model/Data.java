// Stand-in for the maker's XAR library: an entry's data in the heap. offset is relative to the
// heap start, length is the stored (encoded) size, size the extracted size.
package com.raltalor.xar.toc.model;

public class Data {
    private long length;
    private long offset;
    private long size;
    private Encoding encoding = Encoding.NONE;
    private SimpleChecksum archivedChecksum;
    private SimpleChecksum extractedChecksum;

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public Encoding getEncoding() {
        return encoding;
    }

    public void setEncoding(Encoding encoding) {
        this.encoding = encoding;
    }

    public SimpleChecksum getArchivedChecksum() {
        return archivedChecksum;
    }

    public void setArchivedChecksum(SimpleChecksum archivedChecksum) {
        this.archivedChecksum = archivedChecksum;
    }

    public SimpleChecksum getExtractedChecksum() {
        return extractedChecksum;
    }

    public void setExtractedChecksum(SimpleChecksum extractedChecksum) {
        this.extractedChecksum = extractedChecksum;
    }
}
