package com.lib.request

import android.content.Context
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.util.zip.ZipInputStream

/**
 * Files and preferences of the download client: the cached catalogue JSON, its version and the
 * unpacked resource folders under <external files>/res.
 */
class PrefUtils {
    companion object {
        const val RES_SUB_DIR = "resources"
        const val PREFS_NAME = "request_prefs"
        const val KEY_SUFFIX = "_version"

        fun getResourceDir(context: Context, name: String): File {
            // getExternalFilesDir can return null, and the path then resolves against the working
            // directory.
            val dir = File(File(context.getExternalFilesDir(null), "res"), name)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            return dir
        }

        fun deleteFile(file: File) {
            if (file.isDirectory) {
                deleteDir(file)
            } else {
                file.delete()
            }
        }

        fun deleteDir(dir: File) {
            // Children go first because File.delete only removes empty directories. A null listing
            // skips straight to the delete.
            dir.listFiles()?.forEach { deleteFile(it) }
            dir.delete()
        }

        fun readFile(file: File): String {
            // A missing file reads as empty text rather than failing.
            if (!file.exists()) return ""
            BufferedReader(InputStreamReader(FileInputStream(file), "UTF-8")).use { reader ->
                return reader.readText()
            }
        }

        fun readJsonCache(file: File): String {
            // Any read error also yields "", so a broken cache is treated like no cache.
            return runCatching { readFile(file) }.getOrDefault("")
        }

        /** Writes the catalogue JSON to <external files>/res/<external>, the file the next request reads first. */
        fun saveJsonCache(context: Context, external: String, json: String) {
            val file = File(File(context.getExternalFilesDir(null), "res"), external)
            file.parentFile?.mkdirs()
            // Replaces any earlier cache of the same name.
            FileOutputStream(file).use { it.write(json.toByteArray(Charsets.UTF_8)) }
        }

        /** The cursor a sync request sends: the version of the cached catalogue. */
        fun saveVersion(context: Context, version: Int, external: String) {
            // Stored under <external>_version, one cursor per cache file.
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putInt(external + KEY_SUFFIX, version).apply()
        }

        fun copyStream(input: InputStream, output: OutputStream) {
            try {
                input.copyTo(output)
                output.flush()
            } finally {
                // Both streams are closed even when the copy fails. Close errors are swallowed so
                // they don't replace the copy's exception.
                runCatching { input.close() }
                runCatching { output.close() }
            }
        }

        /**
         * Unpacks a.zip into the folder a beside it. Entries that would land outside that folder
         * are skipped.
         */
        fun unzip(zip: File) {
            // For example, res/foo.zip unpacks into res/foo.
            val target = File(zip.parentFile, zip.name.removeSuffix(".zip"))
            target.mkdirs()
            val base = target.canonicalFile.toPath()
            ZipInputStream(FileInputStream(zip)).use { zis ->
                while (true) {
                    val entry = zis.nextEntry ?: break
                    // Canonical paths resolve "..", so an entry such as "../x" falls outside base
                    // and is dropped.
                    val out = File(target, entry.name).canonicalFile
                    if (!out.toPath().startsWith(base)) continue
                    if (entry.isDirectory) {
                        out.mkdirs()
                    } else {
                        out.parentFile?.mkdirs()
                        // zis.copyTo reads only the current entry, and closing the file stream
                        // leaves the zip open for the next entry.
                        FileOutputStream(out).use { zis.copyTo(it) }
                    }
                }
            }
        }
    }
}
