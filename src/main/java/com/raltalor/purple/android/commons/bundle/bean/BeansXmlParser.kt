/*
 * Turns an XML stream into an instance of a Simple XML annotated class, using one Persister that
 * every call shares.
 */
package com.raltalor.purple.android.commons.bundle.bean

import org.simpleframework.xml.core.Persister
import java.io.InputStream

/**
 * Reads an XML stream into an annotated bean class (Simple XML).
 */
class BeansXmlParser {
    private val serializer = Persister()

    /**
     * Throws when the XML is malformed or lacks a required attribute.
     */
    fun <T> parse(input: InputStream, type: Class<T>): T = serializer.read(type, input)
}
