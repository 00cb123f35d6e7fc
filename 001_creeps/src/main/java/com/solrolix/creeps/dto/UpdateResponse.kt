/*
 * Batches Response items, plus optional messages, under type "update".
 */
package com.solrolix.creeps.dto

import com.solrolix.creeps.server.response.Response

data class UpdateResponse(
    val type: String = "update",
    val items: List<Response>,
    val messages: List<String> = listOf()
) : Response
