package com.velsarix.android.extensions

import java.util.Date
import java.util.concurrent.TimeUnit

// Time from [other] to this date in [unit]
internal fun Date.timeBetween(unit: TimeUnit, other: Date): Long =
    unit.convert(time - other.time, TimeUnit.MILLISECONDS)
