package com.solrolix.creeps.utils

import io.vertx.core.buffer.Buffer
import io.vertx.core.eventbus.MessageCodec
import io.vertx.core.json.Json

class AnyCodec<OBJECT_TYPE>(private val objectType: Class<OBJECT_TYPE>) : MessageCodec<OBJECT_TYPE, OBJECT_TYPE> {

  /**
   * pos is ignored: the whole buffer is read as one JSON value.
   */
  override fun decodeFromWire(pos: Int, buffer: Buffer?): OBJECT_TYPE {
    return Json.decodeValue(buffer, objectType)
  }

  override fun encodeToWire(buffer: Buffer?, source: OBJECT_TYPE) {
    buffer?.appendString(Utils.mapper.writeValueAsString(source))
  }

  /**
   * -1 marks this as a user codec rather than a built-in Vert.x codec.
   */
  override fun systemCodecID(): Byte {
    return -1
  }

  /**
   * Local delivery passes the same instance, so every local consumer shares its mutable fields.
   */
  override fun transform(source: OBJECT_TYPE): OBJECT_TYPE {
    return source
  }

  /**
   * The class name keeps names distinct, one codec per registered type.
   */
  override fun name(): String {
    return "any_codec_" + objectType.name
  }
}
