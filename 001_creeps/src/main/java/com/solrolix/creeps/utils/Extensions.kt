/*
 * Kotlin extension helpers over Vert.x and the shared Jackson mapper: a JSON content-type header,
 * JSON serialization, event bus publishing keyed by class name, AnyCodec registration, loggers and
 * small numeric helpers.
 */
package com.solrolix.creeps.utils

import io.vertx.core.AbstractVerticle
import io.vertx.core.eventbus.EventBus
import io.vertx.core.http.HttpServerResponse
import io.vertx.core.logging.Logger
import io.vertx.core.logging.LoggerFactory
import kotlin.reflect.KClass

fun HttpServerResponse.json(): HttpServerResponse =
        this.apply { putHeader("content-type", "application/json; charset=utf-8") }

/**
 * Scales by a value in [0, 1) and truncates, so 6.random() yields 0 to 5.
 */
fun Int.random(): Int =
        (this * Math.random()).toInt()

/**
 * The address is the message's fully qualified class name, so consumers subscribe by that name.
 */
fun EventBus.publish(message: Any): EventBus =
        this.publish(message.javaClass.name, message)

/**
 * Makes AnyCodec the default codec for messages of this class, so sends need no DeliveryOptions
 * naming a codec.
 */
fun <TYPE> EventBus.jsonCodec(clazz: Class<TYPE>): EventBus =
        this.registerDefaultCodec(clazz, AnyCodec(clazz))

fun <TYPE> AbstractVerticle.jsonCodec(clazz: Class<TYPE>) =
  this.apply { this.getVertx().eventBus().registerDefaultCodec(clazz, AnyCodec(clazz)) }

fun AbstractVerticle.publish(address: String, message: Any): EventBus =
  this.vertx.eventBus().publish(address, message)

fun AbstractVerticle.publish(message: Any): EventBus =
  this.vertx.eventBus().publish(message.javaClass.name, message)

fun Any.getLogger(): Logger = LoggerFactory.getLogger(this.javaClass)

@JvmName("getLoggerOf")
fun getLogger(any: Any): Logger = any.getLogger()

val Any.logger: Logger
    @JvmName("loggerOf") get() = getLogger()

fun Any.toJson() = Utils.mapper.writeValueAsString(this)

@JvmName("toJsonOf")
fun toJson(any: Any) = any.toJson()

fun Any.toPrettyJson() =
        Utils.mapper.writerWithDefaultPrettyPrinter().writeValueAsString(this)

private fun <T : Any> KClass<T>.fromJson(json: String): T =
        Utils.mapper.readValue(json, this.java)

fun Int.sq(): Int = this * this

fun Double.sq(): Double = this * this

fun Long.sq(): Long = this * this
