/*
 * Gathers process and runtime helpers for crash and memory diagnostics: resolving and caching the
 * current process name, checking the runtime's bitness and API level, hex, MD5 and URL encoding,
 * and managing the heap-dump directory. getCurrentProcessName tries several sources in turn and
 * caches the first non-empty result in cachedProcessName, and isMainProcess builds on it.
 * dumpHprofIfNeeded prepares the hprof and zip directories, trims old dumps with
 * trimDirectorySize, then writes a dump plus a .suc marker file.
 */
package app.crash

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.text.TextUtils
import app.monitor.DumpNames
import app.monitor.PrivacyInformation
import app.monitor.TimeUtil
import com.tencent.bugly.common.heapdump.ForkJvmHeapDumper
import app.monitor.log.MonitorLog
import heapdump.HeapDumpOptions
import java.io.File
import java.io.FileReader
import java.net.URLEncoder
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object CrashDiagnosticUtil {
    private const val TAG = "Bugly_ProcessUtil"
    private const val CLASS_ACTIVITY_THREAD = "android.app.ActivityThread"
    private const val METHOD_CURRENT_PROCESS_NAME = "currentProcessName"

    @JvmField
    var cachedProcessName: String = ""

    @JvmField
    val HEX_DIGITS = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')

    @JvmStatic
    fun getCurrentProcessName(): String {
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName
        }

        cachedProcessName =
            if (PrivacyInformation.getInstance().getApiLevel() >= Build.VERSION_CODES.P)
                Application.getProcessName()
            else ""

        if (!TextUtils.isEmpty(cachedProcessName)) {
            MonitorLog.logger.info(TAG, "getCurrentProcessNameByApplication, $cachedProcessName")
            return cachedProcessName
        }

        // fall back to the hidden ActivityThread.currentProcessName()
        try {
            val activityThread =
                Class.forName(
                    CLASS_ACTIVITY_THREAD,
                    false,
                    Application::class.java.classLoader
                )
            val declaredMethod = activityThread.getDeclaredMethod(METHOD_CURRENT_PROCESS_NAME)
            declaredMethod.isAccessible = true
            // A null or non-String result from the reflective call becomes "", so the next source
            // is tried.
            cachedProcessName = declaredMethod.invoke(null) as? String ?: ""
        } catch (e: Throwable) {
            MonitorLog.logger.error(TAG, "getCurrentProcessNameByActivityThread $e")
        }

        if (!TextUtils.isEmpty(cachedProcessName)) {
            MonitorLog.logger.info(TAG, "getCurrentProcessNameByActivityThread, $cachedProcessName")
            return cachedProcessName
        }

        val myPid = Process.myPid()
        val cmdLine = readCmdlineOfPid(myPid)
        // An empty or unreadable cmdline falls back to the pid, for example "12345".
        cachedProcessName = if (cmdLine.isNullOrEmpty()) myPid.toString() else cmdLine
        if (!TextUtils.isEmpty(cachedProcessName)) {
            MonitorLog.logger.info(TAG, "getProcessNameByCmdLine, $cachedProcessName")
            return cachedProcessName
        }

        cachedProcessName = myPid.toString()
        MonitorLog.logger.info(TAG, "getProcessNameByPid, $cachedProcessName")
        return cachedProcessName
    }

    @JvmStatic
    fun isMainProcess(context: Context?): Boolean {
        // The main process is the one whose name equals the package name; a null context always
        // yields false.
        return context != null && context.packageName == getCurrentProcessName()
    }

    @JvmStatic
    fun is64BitRuntime(context: Context): Boolean {
        var is64bit = false
        if (isApiLevelAtLeast23()) {
            is64bit = Process.is64Bit()
        } else if (isApiLevelAtLeast14()) {
            // a 64-bit runtime loads its native libraries from a lib64 directory
            try {
                val classLoader = context.classLoader
                // Asks the class loader for the path of the "skia" native library; a path
                // containing "/lib64/" is taken to mean a 64-bit runtime.
                val libPath = classLoader.javaClass
                    .getMethod("findLibrary", String::class.java)
                    .invoke(classLoader, "skia") as String
                is64bit = libPath.contains("/lib64/")
            } catch (e: Throwable) {
                MonitorLog.logger.exception(TAG, e)
            }
        }
        return is64bit
    }

    @JvmStatic
    fun readCmdlineOfPid(pid: Int): String? {
        var cmdLine: String? = null
        var reader: FileReader? = null
        try {
            reader = FileReader(StringBuilder().apply {
                append("/proc/")
                append(pid)
                append("/cmdline")
            }.toString()
            )
            // Unfilled slots keep their initial NUL value, so a short read ends at the first
            // unfilled slot, and an empty file (read returns -1) gives "".
            val buffer = CharArray(512)
            val ret = reader.read(buffer)
            MonitorLog.logger.debug(TAG, "getProcessNameByCmdLineInner, ret: $ret")

            // the name ends at the first NUL character
            var finalPoint = buffer.size
            for (i in buffer.indices) {
                if (buffer[i] == '\u0000') {
                    finalPoint = i
                    break
                }
            }
            cmdLine = String(buffer).substring(0, finalPoint)
        } catch (e: Throwable) {

        } finally {
            try {
                reader?.close()
            } catch (e: Throwable) {

            }
        }
        return cmdLine
    }

    @JvmStatic
    fun isApiLevelAtLeast14(): Boolean {
        return PrivacyInformation.getInstance().getApiLevel() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
    }

    @JvmStatic
    fun isApiLevelAtLeast16(): Boolean {
        return PrivacyInformation.getInstance().getApiLevel() >= Build.VERSION_CODES.JELLY_BEAN
    }

    @JvmStatic
    fun isApiLevelAtLeast18(): Boolean {
        return PrivacyInformation.getInstance().getApiLevel() >= Build.VERSION_CODES.JELLY_BEAN_MR2
    }

    @JvmStatic
    fun isApiLevelAtLeast19(): Boolean {
        return PrivacyInformation.getInstance().getApiLevel() >= Build.VERSION_CODES.KITKAT
    }

    @JvmStatic
    fun isApiLevelAtLeast21(): Boolean {
        return PrivacyInformation.getInstance().getApiLevel() >= Build.VERSION_CODES.LOLLIPOP
    }

    @JvmStatic
    fun isApiLevelAtLeast23(): Boolean {
        return PrivacyInformation.getInstance().getApiLevel() >= Build.VERSION_CODES.M
    }

    @JvmStatic
    fun isApiLevelAtLeast26(): Boolean {
        return PrivacyInformation.getInstance().getApiLevel() >= Build.VERSION_CODES.O
    }

    @JvmStatic
    fun isApiLevelAtLeast30(): Boolean {
        return PrivacyInformation.getInstance().getApiLevel() >= Build.VERSION_CODES.R
    }

    @JvmStatic
    fun toHexString(input: ByteArray?): String {
        if (input == null || input.isEmpty()) {
            return ""
        }
        val charArray = CharArray(input.size * 2)

        for (index in input.indices) {
            val aByte: Byte = input[index]
            charArray[index * 2 + 1] = HEX_DIGITS[(aByte.toInt() and 15)]
            // toUInt sign-extends a negative byte, so the mask keeps only the high nibble: byte
            // 0xAB (-85) becomes 0xFFFFFFAB, shifted 0x0FFFFFFA, masked 10, giving 'a', and with
            // 'b' from the low nibble the output is "ab".
            charArray[index * 2] = HEX_DIGITS[(aByte.toUInt().shr(4) and 15u).toInt()]
        }
        return String(charArray)
    }

    @JvmStatic
    fun trimDirectorySize(dir: File) {
        if (!dir.isDirectory) return

        var size = TimeUtil.dirSize(dir)
        if (size > 500 * 1024 * 1024) {
            var listFiles = dir.listFiles()

            // delete in ascending name order until the size is under the limit
            val list = listFiles?.sortedWith { o1, o2 ->
                return@sortedWith o1.name.compareTo(o2.name)
            }

            // The total is not re-measured; sizes are subtracted as entries are deleted. For
            // example, 600 MiB with "a" at 80 MiB and "b" at 50 MiB: deleting "a" leaves 520,
            // deleting "b" leaves 470, and the rest are kept.
            list?.forEach {
                if (size > 500 * 1024 * 1024) {
                    if (it.isFile) {
                        size -= it.length()
                        it.delete()
                    } else if (it.isDirectory) {
                        size -= TimeUtil.dirSize(it)
                        TimeUtil.delete(it)
                    }
                }
            }
        }
    }

    @JvmStatic
    fun dumpHprofIfNeeded() {
        try {
            val hprofDir = File(getHprofDir())
            if (!hprofDir.exists()) {
                hprofDir.mkdirs()
            }

            val zipDir = File(getZipDir())
            // Any previous zips directory is removed before each dump attempt.
            if (zipDir.exists()) {
                TimeUtil.delete(zipDir)
            }

            // 清理 hprof 缓存文件
            trimDirectorySize(hprofDir)

            // dump hprof
            val dumper = ForkJvmHeapDumper()
            val dumpName = hprofDir.absolutePath + File.separator + DumpNames.BASE
            val toFile = File("$dumpName.hprof")
            val sucFile = File("$dumpName.suc")
            // A dump counts as complete only when both the .hprof and the .suc marker exist. A
            // .hprof without its marker is dumped again.
            if (toFile.exists() && sucFile.exists()) {
                return
            }

            val dumpHprofFile = dumper.b("$dumpName.hprof", HeapDumpOptions(1, true))

            // Only a zero result leads on to the .suc marker; any other value returns without one.
            if (dumpHprofFile != 0) {
                return
            }

            if (!sucFile.exists()) {
                sucFile.createNewFile()
            }
        } catch (throwable: Throwable) {
            MonitorLog.logger.exception("Bugly_HprofFileIUtil", throwable)
        }
    }

    @JvmStatic
    fun urlEncode(value: String): String {
        try {
            // Any encoding failure gives "" instead of an exception.
            return URLEncoder.encode(value, "UTF-8")
        } catch (e: Throwable) {
            return ""
        }
    }

    @JvmStatic
    fun md5Hex(text: String?): String {
        if (text == null) {
            return ""
        }
        try {
            val md = MessageDigest.getInstance("MD5")
            md.update(text.toByteArray())
            val digest = md.digest()
            return toHexString(digest)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            return ""
        }
    }

    @JvmStatic
    fun getHprofDir(): String {
        return TimeUtil.rootPath() + File.separator + "bugly_oom_hprof" + File.separator + "hprof"
    }

    @JvmStatic
    fun getZipDir(): String {
        return TimeUtil.rootPath() + File.separator + "bugly_oom_hprof" + File.separator + "zips"
    }
}
