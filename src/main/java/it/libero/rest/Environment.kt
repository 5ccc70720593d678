/*
 * Mutable globals that the Params constructor and getters fill from resources.
 */
package it.libero.rest

var STORE_KEY = ""

var URL_BASE_ENDPOINT = ""

var URL_ENDPOINT = ""

var URL_DEPLOY = ""

var shareUrl = ""

var KEY_COGNITO = ""

var ENDPOINT_COGNITO = ""

private val DEVICE_TYPE_PHONE = "MOBILE"
private val DEVICE_TYPE_TABLET = "TABLET"
