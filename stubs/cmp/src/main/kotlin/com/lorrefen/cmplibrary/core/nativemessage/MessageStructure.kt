// Stand-in for the consent SDK's native message (com.lorrefen.cmplibrary, not served here).
package com.lorrefen.cmplibrary.core.nativemessage

class MessageStructure
