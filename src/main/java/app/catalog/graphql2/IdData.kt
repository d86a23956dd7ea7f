package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment

data class IdData(
    val id: String,
) : Fragment.Data
