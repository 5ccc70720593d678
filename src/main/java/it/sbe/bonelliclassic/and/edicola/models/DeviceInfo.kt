/*
 * Groups twelve required, non-null strings describing a device, its app, platform, language and
 * OS, so every field must be supplied at construction.
 */
package it.sbe.bonelliclassic.and.edicola.models

data class DeviceInfo(
    val deviceid: String,
    val devicetype: String,
    val devicemodel: String,
    val push_token: String,
    val appid: String,
    val appversion: String,
    val deviceplatform: String,
    val environment: String,
    val devicelang: String,
    val osname: String,
    val osversion: String,
    val marketplace: String
)
