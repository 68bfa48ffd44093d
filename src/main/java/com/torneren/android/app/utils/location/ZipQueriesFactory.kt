/*
 * Builds one cached zip query repository whose storage, sorter and repository all share the
 * injected active zip tracker. getInstance creates it on first use under a lock, and resetInstance
 * clears it so that the next call builds a new one.
 */
package com.torneren.android.app.utils.location

import com.elnefen.magnumapi.network.gson.AppGson
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ZipQueriesFactory : KoinComponent {

    private val activeZipTracker: IActiveZipTracker by inject()

    companion object {
        // Volatile so that the unlocked first read sees a repository published inside the lock.
        @Volatile
        private var instance: IZipQueryRepository? = null

        @JvmStatic
        fun getInstance(): IZipQueryRepository {
            return instance ?: synchronized(this) {
                instance ?: ZipQueriesFactory().create().also { instance = it }
            }
        }

        @JvmStatic
        fun resetInstance() {
            synchronized(this) {
                instance = null
            }
        }
    }

    fun create(): IZipQueryRepository {
        val storage = createStorage()
        val sorter = createSorter()
        return ZipQueries(storage, sorter, activeZipTracker)
    }

    private fun createStorage(): IZipQueryStorage {
        return ZipQueryStorage(activeZipTracker, AppGson.CUSTOM)
    }

    private fun createSorter(): ZipQuerySorter {
        return ZipQuerySorter(activeZipTracker)
    }
}
