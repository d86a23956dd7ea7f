/*
 * Data classes carry the text and URL of a share, or a content's id and name.
 */
package shareparams

/** Params of `_share.share` and `_share.shareContent`. */
data class ShareParams(val text: String?, val url: String?)

data class ShareContentParams(val contentId: String?, val contentName: String?)
