/*
 * A predicate that matches a message when its _id is in the given list, found by a linear search.
 */
package com.app.pukka.views.adapters

import com.app.pukka.repository.models.Message

class MessageIdPredicate(
    private val ids: List<String>
) : (Message) -> Boolean {
    override fun invoke(message: Message): Boolean {
        return message._id in ids
    }

}
