/*
 * Turns a repository's index.json into database rows and manages repository records. parseIndex
 * maps the JSON into a refreshed Repository plus app, version, category and anti-feature entities,
 * all tagged with the repo's id. RepoManager either downloads the file through the mirror-aware
 * downloader or fetches it directly from one address, and stores it with a whole-repo replace. A
 * new repository is inserted first to obtain its id, and the parsed rows are retagged with that id
 * before they are stored.
 */
package org.evvero.index

import android.content.Context
import java.io.File
import kotlinx.coroutines.*
import org.evvero.CompatibilityChecker
import org.evvero.database.*
import org.evvero.download.*
import org.json.*

const val INDEX_FILE = "index.json"

class IndexData(
    val repo: Repository,
    val apps: List<AppEntity>,
    val versions: List<Version>,
    val categories: List<Category>,
    val antiFeatures: List<AntiFeature>,
)

/**
 * A null or missing array gives an empty list; ["a","b"] gives [a, b].
 */
private fun JSONArray?.strings() = List(this?.length() ?: 0) { this!!.getString(it) }
/**
 * Returns null both when the key is missing and when it holds JSON null.
 */
private fun JSONObject.str(name: String) = if (isNull(name)) null else getString(name)

/**
 * Each key of the object becomes an entry id: {"ads": {"name": "Ads"}} gives an entry with id
 * "ads", name "Ads", and null description and icon.
 */
private fun <T> JSONObject.named(repoId: Long, make: (Long, String, String, String?, String?) -> T) =
    keys().asSequence().map { id ->
        val o = getJSONObject(id)
        make(repoId, id, o.getString("name"), o.str("description"), o.str("icon"))
    }.toList()

fun parseIndex(repo: Repository, text: String): IndexData {
    val json = JSONObject(text)
    val r = json.getJSONObject("repo")
    // Name, description, timestamp and mirrors come from the index. lastUpdated is set to now and
    // lastError is cleared. Address, repoId and enabled are carried over from repo.
    val updated = repo.copy(
        name = r.getString("name"),
        description = r.optString("description"),
        timestamp = r.getLong("timestamp"),
        mirrors = r.optJSONArray("mirrors").strings().joinToString("\n"),
        lastUpdated = System.currentTimeMillis(),
        lastError = null,
    )
    val apps = ArrayList<AppEntity>()
    val versions = ArrayList<Version>()
    // A missing required field makes a get call throw JSONException, which fails the whole parse.
    // The opt calls fall back to empty strings or defaults.
    val packages = json.getJSONArray("packages")
    for (i in 0 until packages.length()) {
        val p = packages.getJSONObject(i)
        val packageName = p.getString("packageName")
        apps += AppEntity(
            repo.repoId, packageName, p.getString("name"), p.optString("summary"), p.optString("description"),
            p.str("icon"), p.str("author"), p.str("license"), p.str("webSite"), p.str("sourceCode"),
            p.optJSONArray("categories").strings().joinToString("\n"), p.getLong("added"), p.getLong("lastUpdated"),
        )
        val vs = p.getJSONArray("versions")
        for (j in 0 until vs.length()) {
            val v = vs.getJSONObject(j)
            versions += Version(
                repo.repoId, packageName, v.getLong("versionCode"), v.getString("versionName"), v.getString("file"),
                v.getLong("size"), v.getString("sha256"), v.optInt("minSdk", 1),
                if (v.has("maxSdk")) v.getInt("maxSdk") else null,
                v.optJSONArray("nativecode").strings().joinToString("\n"),
                v.optJSONArray("permissions").strings().joinToString("\n"), v.str("signer"),
                v.optJSONArray("antiFeatures").strings().joinToString("\n"), v.getLong("added"), v.str("ipfsCid"),
            )
        }
    }
    return IndexData(
        updated, apps, versions,
        json.optJSONObject("categories")?.named(repo.repoId, ::Category).orEmpty(),
        json.optJSONObject("antiFeatures")?.named(repo.repoId, ::AntiFeature).orEmpty(),
    )
}

class RepoManager(
    private val context: Context,
    db: FDroidDatabase,
    private val downloaderFactory: DownloaderFactory,
    private val httpManager: HttpManager,
    val compatibilityChecker: CompatibilityChecker,
) {
    private val dao = db.dao()
    val repositoriesState = dao.repos()

    suspend fun getRepository(repoId: Long) = dao.getRepo(repoId)

    suspend fun setRepositoryEnabled(repoId: Long, enabled: Boolean) {
        dao.getRepo(repoId)?.let { dao.updateRepo(it.copy(enabled = enabled)) }
    }

    suspend fun deleteRepository(repoId: Long) = dao.deleteRepo(repoId)

    /**
     * The temp file is deleted whether the download and parse succeed or throw.
     */
    suspend fun downloadIndex(repo: Repository, onProgress: (Long, Long) -> Unit = { _, _ -> }): IndexData {
        val file = File.createTempFile("index", null, context.cacheDir)
        try {
            downloaderFactory.create(DownloadRequest(INDEX_FILE, repo.mirrorList), file).download(onProgress)
            return parseIndex(repo, file.readText())
        } finally {
            file.delete()
        }
    }

    /**
     * Reads the body into memory from this one address only, with no interception, hash check or
     * progress reporting.
     */
    suspend fun fetchIndex(address: String): IndexData = withContext(Dispatchers.IO) {
        parseIndex(Repository(address = address), httpManager.get(DownloadRequest(INDEX_FILE, listOf(address))) { it.string() })
    }

    /**
     * Counts distinct packages that have at least one compatible version, so two compatible
     * versions of the same app count once.
     */
    fun countCompatibleApps(index: IndexData) =
        index.versions.filter { compatibilityChecker.isCompatible(it) }.map { it.packageName }.toSet().size

    /**
     * The repo row must already exist, because replaceIndex updates it rather than inserting it.
     */
    suspend fun storeIndex(index: IndexData) = dao.replaceIndex(index.repo, index.apps, index.versions, index.categories, index.antiFeatures)

    /**
     * index.repo built from an address alone has repoId 0, so the insert generates a new id.
     */
    suspend fun addRepository(index: IndexData): Long {
        val repoId = dao.insertRepo(index.repo)
        storeIndex(withRepoId(repoId, index))
        return repoId
    }

    private fun withRepoId(repoId: Long, index: IndexData) = IndexData(
        index.repo.copy(repoId = repoId),
        index.apps.map { it.copy(repoId = repoId) },
        index.versions.map { it.copy(repoId = repoId) },
        index.categories.map { it.copy(repoId = repoId) },
        index.antiFeatures.map { it.copy(repoId = repoId) },
    )

    suspend fun recordError(repoId: Long, error: String) {
        // An unknown repoId is silently ignored.
        dao.getRepo(repoId)?.let { dao.updateRepo(it.copy(lastError = error, lastUpdated = System.currentTimeMillis())) }
    }
}
