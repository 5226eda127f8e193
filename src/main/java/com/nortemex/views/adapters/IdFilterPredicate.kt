/*
 * Matches a message only when its _id appears in the given ids list.
 */
package com.nortemex.views.adapters

import com.app.pukka.repository.models.Message

class IdFilterPredicate(private val ids: List<String>) : (Message) -> Boolean {
    override fun invoke(message: Message): Boolean {
        return ids.contains(message._id)
    }
}
