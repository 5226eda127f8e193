package com.app.pukka.repository.models

/**
 * A live-stream signal shown in the comments list: a comment, a gift, a join request or a viewer
 * count. type is the signal's type; message is a comment's text.
 */
data class SendStreamCommentRequestModel(
    var type: String? = null,
    val count: Int = 0,
    val userId: String = "",
    val message: String = "",
    val data: StreamCommentData = StreamCommentData()
)
