/*
 * Part of the catalog-server stand-in: builds a XAR archive (the app's "pkar" bundle format) from a
 * folder, so that a package file url ending in .pkar or .xar can be served from a plain folder.
 * Layout: 28-byte big-endian header, the zlib-compressed TOC XML, then the heap, which starts with
 * the TOC's SHA1 checksum followed by each file's zlib-compressed ("application/x-gzip") data with
 * SHA1 archived and extracted checksums.
 */
package stubs.catalogserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.DeflaterOutputStream;

final class XarWriter {

    private XarWriter() {
    }

    static byte[] build(Path folder) throws IOException {
        ByteArrayOutputStream heap = new ByteArrayOutputStream();
        heap.write(new byte[20]); // the TOC checksum, filled in below
        StringBuilder toc = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<xar>\n<toc>\n"
                + "<checksum style=\"sha1\"><offset>0</offset><size>20</size></checksum>\n");
        addFiles(folder, toc, heap, new int[] {0});
        toc.append("</toc>\n</xar>\n");
        byte[] tocXml = toc.toString().getBytes(StandardCharsets.UTF_8);
        byte[] tocZ = deflate(tocXml);
        byte[] heapBytes = heap.toByteArray();
        System.arraycopy(sha1(tocZ), 0, heapBytes, 0, 20);
        ByteBuffer out = ByteBuffer.allocate(28 + tocZ.length + heapBytes.length);
        out.putInt(0x78617221).putShort((short) 28).putShort((short) 1)
                .putLong(tocZ.length).putLong(tocXml.length).putInt(1); // checksum algorithm 1 = SHA1
        return out.put(tocZ).put(heapBytes).array();
    }

    private static void addFiles(Path dir, StringBuilder toc, ByteArrayOutputStream heap, int[] id) throws IOException {
        List<Path> children;
        try (Stream<Path> list = Files.list(dir)) {
            children = list.sorted().collect(Collectors.toList());
        }
        for (Path child : children) {
            // Each entry gets only an id, a name, a type and data, while the xar tool also records
            // owner, mode and times, so a reader that needs those finds none here.
            toc.append("<file id=\"").append(++id[0]).append("\">\n<name>")
                    .append(escape(child.getFileName().toString())).append("</name>\n");
            // Files.isDirectory and Files.readAllBytes follow symbolic links, so a link is stored
            // as the folder or file it points to, whereas the xar tool keeps it as a symlink
            // entry.
            if (Files.isDirectory(child)) {
                toc.append("<type>directory</type>\n");
                addFiles(child, toc, heap, id);
            } else {
                byte[] bytes = Files.readAllBytes(child);
                byte[] stored = deflate(bytes);
                toc.append("<type>file</type>\n<data>\n<length>").append(stored.length)
                        .append("</length>\n<offset>").append(heap.size())
                        .append("</offset>\n<size>").append(bytes.length)
                        .append("</size>\n<encoding style=\"application/x-gzip\"/>\n")
                        .append("<archived-checksum style=\"sha1\">").append(hex(sha1(stored)))
                        .append("</archived-checksum>\n<extracted-checksum style=\"sha1\">")
                        .append(hex(sha1(bytes))).append("</extracted-checksum>\n</data>\n");
                heap.write(stored);
            }
            toc.append("</file>\n");
        }
    }

    private static byte[] deflate(byte[] bytes) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(out)) {
            z.write(bytes);
        }
        return out.toByteArray();
    }

    private static byte[] sha1(byte[] bytes) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) {
            s.append(String.format("%02x", b));
        }
        return s.toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
