/*
 * Vert.x event bus codec that sends any object as JSON through the shared Utils mapper. On the
 * wire it writes a length-prefixed byte block, and for local delivery it passes the same instance
 * unchanged.
 */
package com.solrolix.creeps.utils

import io.vertx.core.buffer.Buffer
import io.vertx.core.eventbus.MessageCodec

class AnyCodec<OBJECT_TYPE>(private val objectType: Class<OBJECT_TYPE>) : MessageCodec<OBJECT_TYPE, OBJECT_TYPE> {

  /**
   * The JSON value is read from pos, after the length that precedes it.
   */
  override fun decodeFromWire(pos: Int, buffer: Buffer?): OBJECT_TYPE {
    val length = buffer!!.getInt(pos)
    return Utils.mapper.readValue(buffer.getBytes(pos + 4, pos + 4 + length), objectType)
  }

  override fun encodeToWire(buffer: Buffer?, source: OBJECT_TYPE) {
    val json = Utils.mapper.writeValueAsBytes(source)
    buffer?.appendInt(json.size)?.appendBytes(json)
  }

  override fun systemCodecID(): Byte {
    // -1 marks a user codec rather than a built-in one.
    return -1
  }

  override fun transform(source: OBJECT_TYPE): OBJECT_TYPE {
    return source
  }

  override fun name(): String {
    return "any_codec_" + objectType.name
  }
}
