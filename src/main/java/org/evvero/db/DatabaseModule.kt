/*
 * Provides the single Room database and seeds the repos table with the default repositories when
 * the database file is first created. The callback writes raw ContentValues instead of going
 * through the DAO, and it leaves out repoId so that SQLite assigns one.
 */
package org.evvero.db

import android.content.*
import android.database.sqlite.SQLiteDatabase
import androidx.room.*
import androidx.sqlite.db.SupportSQLiteDatabase
import dagger.*
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.*
import org.evvero.database.FDroidDatabase
import org.evvero.repo.RepoPreLoader

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {
    @Provides
    @Singleton
    fun provideFDroidDatabase(@ApplicationContext context: Context, initialData: InitialData): FDroidDatabase =
        Room.databaseBuilder(context, FDroidDatabase::class.java, "fdroid.db")
            .addCallback(initialData)
            .build()
}

@Singleton
class InitialData @Inject constructor(private val repoPreLoader: RepoPreLoader) : RoomDatabase.Callback() {
    /**
     * Runs only when the database is created, not when it is opened later. lastUpdated and
     * lastError start out null.
     */
    override fun onCreate(db: SupportSQLiteDatabase) {
        repoPreLoader.defaultRepos.forEach { repo ->
            db.insert("repos", SQLiteDatabase.CONFLICT_ABORT, ContentValues().apply {
                put("address", repo.address)
                put("name", repo.name)
                put("description", repo.description)
                // Always 0, whatever timestamp the default carries.
                put("timestamp", 0L)
                put("enabled", repo.enabled)
                put("mirrors", repo.mirrors)
            })
        }
    }
}
