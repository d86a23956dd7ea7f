// Stand-in for the maker's XAR library: reads a XAR archive over HTTP with ranged GETs.
//
// API:
//   new XarSource(OkHttpClient client, HttpUrl url, XarTocParser parser)   no I/O yet
//   List<XarEntry> getEntries() throws IOException
//       On the first call reads the 28-byte header and the zlib-compressed TOC (two ranged GETs)
//       and parses it with the parser; later calls return the same list. Entries are flat, in TOC
//       order (a directory before its children): XarEntry.getPath() is the path inside the archive
//       ("dir/sub/file.xml"), isDirectory(), getData() (offset, length, size, encoding,
//       extractedChecksum; null for a directory).
//   InputStream openEntry(XarEntry entry) throws IOException
//       Ranged GET of the entry's stored bytes, decoded (Encoding.NONE as is, GZIP as zlib or gzip;
//       BZIP2 throws XarException). The caller closes the stream.
//   static boolean checksumMatches(SimpleChecksum expected, InputStream in) throws IOException
//       Reads in to its end and compares its MD5/SHA1 with expected (true for null or NONE).
// Errors: a failure of a request or of the TOC is thrown as XarException wrapping its cause; for a
// non-2xx answer the cause is an HttpException (getResponse().code()).
package com.raltalor.xar;

import com.raltalor.xar.toc.model.ChecksumAlgorithm;
import com.raltalor.xar.toc.model.Data;
import com.raltalor.xar.toc.model.Encoding;
import com.raltalor.xar.toc.model.File;
import com.raltalor.xar.toc.model.SimpleChecksum;
import com.raltalor.xar.toc.model.Type;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class XarSource {
    private static final int MAGIC = 0x78617221; // "xar!"
    private static final int HEADER_BASE_SIZE = 28;

    private final OkHttpClient client;
    private final HttpUrl url;
    private final XarTocParser parser;
    private List<XarEntry> entries;
    private long heapStart;

    public XarSource(OkHttpClient client, HttpUrl url, XarTocParser parser) {
        this.client = client;
        this.url = url;
        this.parser = parser;
    }

    public synchronized List<XarEntry> getEntries() throws IOException {
        if (entries == null) {
            try {
                ByteBuffer header;
                try (InputStream in = get(0, HEADER_BASE_SIZE)) {
                    header = ByteBuffer.wrap(in.readNBytes(HEADER_BASE_SIZE));
                }
                if (header.remaining() < HEADER_BASE_SIZE || header.getInt(0) != MAGIC) {
                    throw new XarException("not a XAR archive: " + url);
                }
                int headerSize = header.getShort(4) & 0xffff;
                long tocLength = header.getLong(8);
                List<XarEntry> list = new ArrayList<>();
                try (InputStream toc = new InflaterInputStream(get(headerSize, tocLength))) {
                    for (File file : parser.parse(toc).getFiles()) {
                        addEntries(list, "", file);
                    }
                }
                heapStart = headerSize + tocLength;
                entries = list;
            } catch (XarException e) {
                throw e;
            } catch (Exception e) {
                throw new XarException("cannot read the TOC of " + url, e);
            }
        }
        return entries;
    }

    private static void addEntries(List<XarEntry> list, String parent, File file) {
        String path = parent + file.getName();
        boolean directory = file.getType() == Type.DIRECTORY;
        list.add(new XarEntry(path, directory, directory ? null : file.getData()));
        for (File child : file.getChildren()) {
            addEntries(list, path + "/", child);
        }
    }

    public InputStream openEntry(XarEntry entry) throws IOException {
        getEntries();
        Data data = entry.getData();
        if (data == null) {
            throw new XarException("not a file entry: " + entry.getPath());
        }
        if (data.getEncoding() == Encoding.BZIP2) {
            throw new XarException("unsupported encoding BZIP2: " + entry.getPath());
        }
        InputStream in = data.getLength() == 0 ? InputStream.nullInputStream() : get(heapStart + data.getOffset(), data.getLength());
        if (data.getEncoding() != Encoding.GZIP) {
            return in;
        }
        BufferedInputStream buffered = new BufferedInputStream(in);
        buffered.mark(2);
        boolean gzip = buffered.read() == 0x1f && buffered.read() == 0x8b;
        buffered.reset();
        return gzip ? new GZIPInputStream(buffered) : new InflaterInputStream(buffered);
    }

    public static boolean checksumMatches(SimpleChecksum expected, InputStream in) throws IOException {
        if (expected == null || expected.getStyle() == ChecksumAlgorithm.NONE) {
            return true;
        }
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance(expected.getStyle() == ChecksumAlgorithm.MD5 ? "MD5" : "SHA-1");
        } catch (NoSuchAlgorithmException e) {
            throw new XarException("no digest for " + expected.getStyle(), e);
        }
        byte[] buffer = new byte[64 * 1024];
        for (int n; (n = in.read(buffer)) != -1; ) {
            digest.update(buffer, 0, n);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString().equalsIgnoreCase(expected.getValue().trim());
    }

    // The body of a GET of bytes start .. start+length-1; a server that ignores Range (200) has
    // the bytes before start skipped.
    private InputStream get(long start, long length) throws IOException {
        Request request = new Request.Builder().url(url)
                .header("Range", "bytes=" + start + "-" + (start + length - 1)).build();
        Response response;
        try {
            response = client.newCall(request).execute();
        } catch (IOException e) {
            throw new XarException("cannot read " + url, e);
        }
        if (!response.isSuccessful()) {
            response.close();
            throw new XarException("cannot read " + url, new HttpException(response));
        }
        InputStream body = response.body().byteStream();
        if (response.code() != 206) {
            body.skipNBytes(start);
        }
        return body;
    }
}
