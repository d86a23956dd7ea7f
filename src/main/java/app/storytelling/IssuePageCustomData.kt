package app.storytelling

import com.google.gson.annotations.SerializedName as c_2

/**
 * Custom data of an issue page.
 */
data class IssuePageCustomData(
    @c_2("articlesInView") val articlesInView: Map<String, Double>? = null,
    @c_2("printFile") val printFile: String? = null
)
