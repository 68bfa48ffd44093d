package com.elnefen.magnumapi.network.model.content.weather

import java.io.Serializable

/** An institution that is closed or delayed, with the parts of the day concerned. */
data class Institution(
    val name: String = "",
    val city: String? = null,
    val state: String? = null,
    val status: String? = null,
    val dayparts: List<Daypart?>? = null
) : Serializable

/** The status of an institution for one part of the day, e.g. time "AM", status "Closed". */
data class Daypart(val time: String? = null, val status: String? = null) : Serializable

/** The institutions whose names start with [letter]. */
data class Closing(val letter: String, val institutions: List<Institution>) : Serializable
