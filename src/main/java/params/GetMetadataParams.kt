package params

/** Params of `_metadata.getMetadata`: the keys to return; null returns every entry. */
data class GetMetadataParams(val keys: List<String>?)
