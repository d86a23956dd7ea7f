// Stand-in for the consent SDK's model types (com.lorrefen.cmplibrary, not served here): the
// members the app calls.
package com.lorrefen.cmplibrary.model

/** A user's choice on a consent message. */
class ConsentAction

/** Languages a consent message can be shown in, by ISO code. */
enum class MessageLanguage(val value: String) {
    ENGLISH("EN"), GERMAN("DE"), FRENCH("FR"), ITALIAN("IT"), SPANISH("ES"), DUTCH("NL")
}

enum class PMTab { DEFAULT }
