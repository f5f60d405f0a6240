/*
 * Room schema for repositories and their indexes. Repos hold the address and state, while apps,
 * versions, categories and anti-features are keyed by repoId and replaced one repo at a time.
 * List-valued fields such as mirrors, categories, nativecode and permissions are stored as
 * newline-joined strings and read back with items(). The read queries return only rows of enabled
 * repos, so disabling a repo hides its data without deleting it. Steps that change several tables
 * run inside a transaction.
 */
package org.evvero.database

import androidx.room.*
import kotlinx.coroutines.flow.Flow

/**
 * Blank lines are dropped, so an empty string gives an empty list, and "a\n\nb" gives [a, b].
 */
fun String.items(): List<String> = lines().filter { it.isNotBlank() }

@Entity(tableName = "repos")
data class Repository(
    @PrimaryKey(autoGenerate = true) val repoId: Long = 0,
    val address: String,
    val name: String = address,
    val description: String = "",
    val timestamp: Long = 0,
    val enabled: Boolean = true,
    val mirrors: String = "",
    val lastUpdated: Long? = null,
    val lastError: String? = null,
) {
    /**
     * The primary address always comes first and is not repeated even if it is also listed as a
     * mirror; for example, address A with mirrors "B\nA" gives [A, B].
     */
    val mirrorList get() = listOf(address) + mirrors.items().filter { it != address }
}

/**
 * The same package can have one row per repo, and the composite key lets a REPLACE insert
 * overwrite a row that repeats.
 */
@Entity(tableName = "apps", primaryKeys = ["repoId", "packageName"])
data class AppEntity(
    val repoId: Long,
    val packageName: String,
    val name: String,
    val summary: String,
    val description: String,
    val icon: String?,
    val author: String?,
    val license: String?,
    val webSite: String?,
    val sourceCode: String?,
    val categories: String,
    val added: Long,
    val lastUpdated: Long,
)

/**
 * versionCode is part of the key, so two entries with the same code from one repo collapse into a
 * single row on insert.
 */
@Entity(tableName = "versions", primaryKeys = ["repoId", "packageName", "versionCode"])
data class Version(
    val repoId: Long,
    val packageName: String,
    val versionCode: Long,
    val versionName: String,
    val file: String,
    val size: Long,
    val sha256: String,
    val minSdk: Int,
    val maxSdk: Int?,
    val nativecode: String,
    val permissions: String,
    val signer: String?,
    val antiFeatures: String,
    val added: Long,
    val ipfsCid: String? = null,
)

@Entity(tableName = "categories", primaryKeys = ["repoId", "id"])
data class Category(val repoId: Long, val id: String, val name: String, val description: String?, val icon: String?)

@Entity(tableName = "antiFeatures", primaryKeys = ["repoId", "id"])
data class AntiFeature(val repoId: Long, val id: String, val name: String, val description: String?, val icon: String?)

enum class AppListSortOrder { NAME, LAST_UPDATED }

@Dao
interface FDroidDao {
    @Query("SELECT * FROM repos ORDER BY repoId")
    fun repos(): Flow<List<Repository>>

    @Query("SELECT * FROM repos ORDER BY repoId")
    suspend fun getRepos(): List<Repository>

    @Query("SELECT * FROM repos WHERE repoId = :repoId")
    suspend fun getRepo(repoId: Long): Repository?

    @Insert
    suspend fun insertRepo(repo: Repository): Long

    @Update
    suspend fun updateRepo(repo: Repository)

    @Query("SELECT apps.* FROM apps JOIN repos ON repos.repoId = apps.repoId WHERE repos.enabled ORDER BY apps.repoId")
    fun apps(): Flow<List<AppEntity>>

    /**
     * Sorted from the newest code down, across all enabled repos.
     */
    @Query("SELECT versions.* FROM versions JOIN repos ON repos.repoId = versions.repoId WHERE repos.enabled ORDER BY versionCode DESC")
    fun versions(): Flow<List<Version>>

    @Query("SELECT categories.* FROM categories JOIN repos ON repos.repoId = categories.repoId WHERE repos.enabled")
    fun categories(): Flow<List<Category>>

    @Query("SELECT antiFeatures.* FROM antiFeatures JOIN repos ON repos.repoId = antiFeatures.repoId WHERE repos.enabled")
    fun antiFeatures(): Flow<List<AntiFeature>>

    /**
     * With REPLACE, a duplicate key inside the lists overwrites the earlier row instead of failing
     * the whole insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertIndex(apps: List<AppEntity>, versions: List<Version>, categories: List<Category>, antiFeatures: List<AntiFeature>)

    @Query("DELETE FROM apps WHERE repoId = :repoId")
    suspend fun deleteApps(repoId: Long)

    @Query("DELETE FROM versions WHERE repoId = :repoId")
    suspend fun deleteVersions(repoId: Long)

    @Query("DELETE FROM categories WHERE repoId = :repoId")
    suspend fun deleteCategories(repoId: Long)

    @Query("DELETE FROM antiFeatures WHERE repoId = :repoId")
    suspend fun deleteAntiFeatures(repoId: Long)

    @Query("DELETE FROM repos WHERE repoId = :repoId")
    suspend fun deleteRepoRow(repoId: Long)

    @Query("DELETE FROM repos")
    suspend fun deleteAllRepos()

    /**
     * The old rows are deleted first so that packages missing from the new index disappear.
     * updateRepo only changes an existing row, so the repo must already have been inserted under
     * this repoId.
     */
    @Transaction
    suspend fun replaceIndex(repo: Repository, apps: List<AppEntity>, versions: List<Version>, categories: List<Category>, antiFeatures: List<AntiFeature>) {
        deleteIndex(repo.repoId)
        updateRepo(repo)
        insertIndex(apps, versions, categories, antiFeatures)
    }

    @Transaction
    suspend fun deleteRepo(repoId: Long) {
        deleteIndex(repoId)
        deleteRepoRow(repoId)
    }

    /**
     * Has no transaction of its own; every caller shown here runs it inside one.
     */
    suspend fun deleteIndex(repoId: Long) {
        deleteApps(repoId)
        deleteVersions(repoId)
        deleteCategories(repoId)
        deleteAntiFeatures(repoId)
    }

    /**
     * All old data is cleared before the defaults are inserted. A default with repoId 0 gets a
     * freshly generated id.
     */
    @Transaction
    suspend fun resetRepos(defaults: List<Repository>) {
        getRepos().forEach { deleteIndex(it.repoId) }
        deleteAllRepos()
        defaults.forEach { insertRepo(it) }
    }
}

@Database(
    entities = [Repository::class, AppEntity::class, Version::class, Category::class, AntiFeature::class],
    version = 1,
    exportSchema = false,
)
abstract class FDroidDatabase : RoomDatabase() {
    abstract fun dao(): FDroidDao
}
