/*
 * Flattens closings data into one list for display. For each closing it adds a header made from
 * that closing's letter, then a detail item for each of its institutions that has a name. The
 * result pairs this list with the data's search message.
 */
package com.torneren.android.feature_closings.data

import com.elnefen.magnumapi.network.model.content.weather.Closing
import com.elnefen.magnumapi.network.model.content.weather.Institution
import com.elnefen.magnumapi.network.model.data.ClosingsData
import com.torneren.android.feature_closings.domain.models.ClosingsDetails
import com.torneren.android.feature_closings.domain.models.ClosingsListItem
import com.torneren.android.feature_closings.domain.models.ClosingsListItem.Header
import com.torneren.android.feature_closings.domain.models.ClosingsListItem.InstitutionDetail

internal class ClosingsDetailsMapper {

  fun map(data: ClosingsData): ClosingsDetails {
    val closingsList = mutableListOf<ClosingsListItem>()

    data.closings.forEach { closing ->
      closingsList.add(mapLetterItem(closing))
      // Institutions whose name is null yield no item, so a header can end up with no details
      // under it.
      closingsList.addAll(closing.institutions.mapNotNull(::mapInstitutionItem))
    }

    return ClosingsDetails(closingsList, data.searchMessage)
  }

  private fun mapLetterItem(closing: Closing): ClosingsListItem = Header("${closing.letter}")

  private fun mapInstitutionItem(institution: Institution): ClosingsListItem? =
      institution.name?.let { name -> InstitutionDetail(
          name,
          "${institution.city}, ${institution.state}",
          getStatusText(institution)
      )}

  /**
   * With no dayparts the plain status is shown. Otherwise each daypart becomes a "time: status"
   * line, so two dayparts give two lines joined by a newline.
   */
  private fun getStatusText(institution: Institution) = if (institution.dayparts.isNullOrEmpty())
    institution.status else
    institution.dayparts?.joinToString("\n") { daypart ->
      "${daypart?.time}: ${daypart?.status}"
    }

}
