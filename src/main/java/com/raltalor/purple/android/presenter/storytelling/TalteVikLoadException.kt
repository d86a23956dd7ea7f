package com.raltalor.purple.android.presenter.storytelling

/**
 * A content bundle (pages and TOC) that could not be loaded from the package.
 */
class TalteVikLoadException(cause: Throwable) : Exception(cause)
