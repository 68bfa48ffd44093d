/*
 * Turns FrequencyResponse into the three frequency models. Main and originals share the rows
 * filter, while search keeps the videos as they are after makeSafe.
 */
package com.elnefen.magnumapi.network.mappers.frequency

import com.elnefen.android.hub.makeSafe
import com.elnefen.magnumapi.network.mappers.BaseMapper
import com.elnefen.magnumapi.network.model.frequency.FrequencyData
import com.elnefen.magnumapi.network.model.frequency.FrequencyOnDemandData
import com.elnefen.magnumapi.network.model.frequency.FrequencyResponse
import com.elnefen.magnumapi.network.model.frequency.FrequencyUnits
import com.elnefen.magnumapi.network.model.frequency.SearchFrequencyData

/** Rows without videos are left out. */
private fun FrequencyResponse.rows(): List<FrequencyUnits> = units.makeSafe().filter { !it.videos.isNullOrEmpty() }

class FrequencyMainDataMapper : BaseMapper<FrequencyResponse, FrequencyData> {
    /**
     * rows turns units [a with videos [v], b with [], c with null] into [a].
     */
    override fun map(source: FrequencyResponse) = FrequencyData(source.rows())
}

class FrequencyOriginalsDataMapper : BaseMapper<FrequencyResponse, FrequencyOnDemandData> {
    override fun map(source: FrequencyResponse) = FrequencyOnDemandData(source.rows())
}

class SearchFrequencyDataMapper : BaseMapper<FrequencyResponse, SearchFrequencyData> {
    /**
     * Unlike the other two mappers, no row filter applies here; the videos list is used directly.
     */
    override fun map(source: FrequencyResponse) = SearchFrequencyData(source.videos.makeSafe())
}
