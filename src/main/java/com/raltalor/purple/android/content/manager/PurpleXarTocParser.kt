/*
 * Parses a XAR table-of-contents XML stream into a ToC model with an Android pull parser. parse
 * expects a root xar element wrapping a toc element and hands toc to parseToC, which collects the
 * top-level file elements. parseFile recurses into nested file elements to build the tree and
 * calls parseData, which reads the checksums. Text and attribute values are mapped to model enums,
 * and an unknown value, a missing required attribute or a non-numeric size throws, which aborts
 * the whole parse.
 */
package com.raltalor.purple.android.content.manager

import android.util.Xml
import com.raltalor.purple.android.content.getAttribute
import com.raltalor.purple.android.content.parseInput
import com.raltalor.purple.android.content.readTag
import com.raltalor.purple.android.content.readTags
import com.raltalor.xar.XarTocParser
import com.raltalor.xar.toc.model.ChecksumAlgorithm
import com.raltalor.xar.toc.model.Data
import com.raltalor.xar.toc.model.Encoding
import com.raltalor.xar.toc.model.File
import com.raltalor.xar.toc.model.SimpleChecksum
import com.raltalor.xar.toc.model.ToC
import com.raltalor.xar.toc.model.Type
import java.io.InputStream
import java.util.Date
import java.util.Locale
import org.xmlpull.v1.XmlPullParser

class PurpleXarTocParser : XarTocParser {

    private fun parseChecksum(parser: XmlPullParser) =
        SimpleChecksum().apply {
            // The style attribute is required, and requireNotNull throws IllegalArgumentException
            // when it is missing.
            style = requireNotNull(parser.getAttribute("style")).mapChecksumAlgorithm()
            value = parser.nextText()
        }

    private fun parseData(parser: XmlPullParser) = Data().apply {
        parser
            .readTags {
                // Child element names not listed here fall through the when without action, so
                // their fields are left unset by this method.
                when (it) {
                    "length" -> length = parser.nextText().toLong()
                    "offset" -> offset = parser.nextText().toLong()
                    "size" -> size = parser.nextText().toLong()
                    "encoding" -> encoding = requireNotNull(parser.getAttribute("style")).mapEncoding()
                    "archived-checksum" -> archivedChecksum = parseChecksum(parser)
                    "extracted-checksum" -> extractedChecksum = parseChecksum(parser)
                }
            }
    }

    private fun parseFile(parser: XmlPullParser): File {
        // Children are gathered in a local list and assigned after the loop, so nested file
        // elements become children in document order.
        val children = mutableListOf<File>()
        return File().apply {
            id = requireNotNull(parser.getAttribute("id"))
            parser.readTags {
                when (it) {
                    "data" -> data = parseData(parser)
                    "file" -> children.add(parseFile(parser))
                    "name" -> name = parser.nextText()
                    "type" -> type = parser.nextText().mapFileType()
                }
            }
            // this@apply is needed because the local val children shadows the property of the same
            // name.
            this@apply.children = children
        }
    }

    private fun parseToC(parser: XmlPullParser): ToC {
        val files = mutableListOf<File>()
        return ToC().apply {
            parser.readTags {
                if (it == "file") {
                    files += parseFile(parser)
                }
            }
            // The creation time is the moment of parsing and is not read from the XML.
            creationTime = Date()
            this@apply.files = files
        }
    }

    /**
     * Uppercasing with Locale.ROOT makes matching case-insensitive and independent of the device
     * locale, so "md5" maps to MD5.
     */
    private fun String.mapChecksumAlgorithm() =
        when (uppercase(Locale.ROOT)) {
            "MD5" -> ChecksumAlgorithm.MD5
            "NONE" -> ChecksumAlgorithm.NONE
            "SHA1" -> ChecksumAlgorithm.SHA1
            else -> error("unsupported checksum algorithm '$this'")
        }

    private fun String.mapEncoding() =
        when (this) {
            "application/octet-stream" -> Encoding.NONE
            "application/x-bzip2" -> Encoding.BZIP2
            "application/x-bzip" -> Encoding.BZIP2
            "application/x-gzip" -> Encoding.GZIP
            else -> error("unsupported encoding '$this'")
        }

    private fun String.mapFileType() =
        when (this) {
            "file" -> Type.FILE
            "directory" -> Type.DIRECTORY
            else -> error("unsupported file type '$this'")
        }

    override fun parse(inputStream: InputStream): ToC {
        return Xml.newPullParser()
            .parseInput(inputStream) {
                nextTag()
                val toC = readTag("xar") {
                    nextTag()
                    val toC = readTag("toc") {
                        parseToC(this)
                    }
                    // Advances to the next tag after the toc element before the readTag call for
                    // xar finishes.
                    nextTag()
                    toC
                }
                toC
            }
    }
}
