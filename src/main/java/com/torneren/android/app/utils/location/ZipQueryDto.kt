package com.torneren.android.app.utils.location

import java.io.Serializable
import java.util.Date

data class ZipQueryDto(
    val zip: String?,
    val locationName: String?,
    val lastSearch: Date?
) : Serializable {

    /**
     * Converts between the stored form and ZipQuery; fields are copied one to one.
     */
    fun toDomain(): ZipQuery {
        return ZipQuery(zip, locationName).apply {
            // A stored entry without a date is treated as searched just now.
            lastSearch = this@ZipQueryDto.lastSearch ?: Date()
        }
    }

    companion object {
        fun fromDomain(zipQuery: ZipQuery): ZipQueryDto {
            return ZipQueryDto(
                zip = zipQuery.zip,
                locationName = zipQuery.locationName,
                lastSearch = zipQuery.lastSearch
            )
        }
    }
}
