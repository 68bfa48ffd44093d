/*
 * Groups several input checks with a feed-shaping step. The checks cover an email pattern, a
 * five-digit zip with an optional four-digit suffix, and runtime permission grants.
 * flattenSections turns section units into a flat list in which each section header is followed by
 * its own units, and isAllowedToBeEmpty decides which empty sections are kept.
 */
package com.torneren.android.app.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.elnefen.android.hub.makeSafe
import com.elnefen.magnumapi.network.model.type.SectionStyle
import com.elnefen.magnumapi.network.model.type.UnitType
import com.elnefen.magnumapi.network.model.unit.FeedUnit
import com.elnefen.magnumapi.network.model.unit.MrecUnit
import com.elnefen.magnumapi.network.model.unit.SectionUnit
import java.util.regex.Pattern

object DataUtils {

    fun isEmailValid(email: String) = Pattern.compile(
        "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$",
        Pattern.CASE_INSENSITIVE
    ).matcher(email).matches()


    /**
     * Null or strings shorter than 5 characters are rejected before the regex runs, and
     * "12345-6789" passes.
     */
    @JvmStatic
    fun isValidZip(s: String?): Boolean = s
            ?.takeIf { it.length >= 5 }
            ?.matches(Regex("^\\d{5}(-\\d{4})?$")) == true

    fun String?.isZipValid(): Boolean = this != null && isValidZip(this)

    @JvmStatic
    fun hasPermission(context: Context, permission: String) = ContextCompat.checkSelfPermission(
        context,
        permission
    ) == PackageManager.PERMISSION_GRANTED

    /**
     * Only fine location is checked, so a grant of coarse location alone yields false.
     */
    @JvmStatic
    fun hasLocationPermission(context: Context) =
        hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)

    /**
     * It removes sections without units but it will allow except in some cases
     * check [isAllowedToBeEmpty]
     */

    fun flattenSections(inFeedUnits: List<FeedUnit>): List<FeedUnit> {
        val modUnits = mutableListOf<FeedUnit>()
        inFeedUnits.forEach { feedUnit ->
            if (feedUnit.type == UnitType.section) {
                // The cast relies on type == section always meaning a SectionUnit.
                val sectionUnit = (feedUnit as SectionUnit)
                val sectionUnits = sectionUnit.units.makeSafe()
                if (sectionUnits.isEmpty() && !isAllowedToBeEmpty(sectionUnit)) {
                    // skip this empty section and go on with the next feed unit
                    return@forEach
                }
                // The header is added before its children, so the output order is section, then
                // its units.
                modUnits.add(sectionUnit)
                sectionUnits.forEachIndexed { index, unit ->
                    val nextUnit = sectionUnits.getOrNull(index + 1)

                    if (sectionUnit.style != null)
                        unit.style = sectionUnit.style
                    // In a dark section, every unit except the last gets suppressSpace unless the
                    // following unit is an MrecUnit. For [A, B, Mrec, C], A and Mrec are
                    // suppressed, while B and C are not.
                    if (sectionUnit.style == SectionStyle.dark && index + 1 < sectionUnits.size && nextUnit !is MrecUnit)
                        unit.suppressSpace = true
                    modUnits.add(unit)
                }
            } else {
                // Non-section units pass through unchanged and keep their order.
                modUnits.add(feedUnit)
            }
        }
        return modUnits
    }

    /**
     * Sections with these styles are kept even when they have no units
     */

    private fun isAllowedToBeEmpty(sectionUnit: SectionUnit): Boolean =
        (sectionUnit.style == SectionStyle.severe_banner || sectionUnit.style == SectionStyle.politics_banner)

}
