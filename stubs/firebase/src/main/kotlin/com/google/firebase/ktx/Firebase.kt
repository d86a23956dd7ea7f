// Stand-in for firebase-common-ktx's Firebase (not served here): the receiver of the Kotlin
// extensions of the Firebase products.
package com.google.firebase.ktx

object Firebase
