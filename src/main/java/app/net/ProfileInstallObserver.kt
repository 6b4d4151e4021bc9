/*
 * Holds two unrelated groups of code. The first is an SdpObserver whose mode value controls
 * whether profile-installer results are logged and which clock now() reads. The second is a set of
 * stateless helpers in the companion object: a binary search for dotted names in a sorted,
 * newline-separated byte list, OkHttp protocol-name encoding, okio conversions and a VM check. The
 * instance methods read nothing but mode, and the helpers share no state, so they can be called in
 * any order.
 */
package app.net

import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.SystemClock
import android.util.Log
import java.io.EOFException
import java.io.File
import okhttp3.Protocol
import okio.Buffer
import okio.ByteString
import okio.ByteString.Companion.decodeHex
import okio.ByteString.Companion.encodeUtf8
import okio.Path
import okio.Path.Companion.toPath
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription

/**
 * mode selects behaviour: 8 silences the profile-installer logs, and 0 makes now() use
 * elapsedRealtime. The app uses it as the SdpObserver of setRemoteDescription (mode 21), which
 * logs a failure.
 */
open class ProfileInstallObserver(val mode: Int) : SdpObserver {

    /**
     * Writes one debug line for every mode except 8.
     */
    fun onDiagnostic() {
        when (mode) {
            8 -> {}
            else -> Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
        }
    }

    /**
     * Turns the result code into its name and logs it. Codes 6, 7 and 8 are logged at error level
     * with data as the throwable, so for those codes data must be null or a Throwable, or the cast
     * throws ClassCastException. A code with no name, such as 9, logs an empty debug message.
     */
    fun onResult(code: Int, data: Any?) {
        when (mode) {
            8 -> {}
            else -> {
                val message = when (code) {
                    1 -> "RESULT_INSTALL_SUCCESS"
                    2 -> "RESULT_ALREADY_INSTALLED"
                    3 -> "RESULT_UNSUPPORTED_ART_VERSION"
                    4 -> "RESULT_NOT_WRITABLE"
                    5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
                    6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
                    7 -> "RESULT_IO_EXCEPTION"
                    8 -> "RESULT_PARSE_EXCEPTION"
                    10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
                    11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
                    else -> ""
                }
                if (code != 6 && code != 7 && code != 8) {
                    Log.d("ProfileInstaller", message)
                } else {
                    Log.e("ProfileInstaller", message, data as Throwable?)
                }
            }
        }
    }

    /**
     * Both visibility callbacks ignore their argument and do nothing.
     */
    fun onEnabledChanged(enabled: Boolean) {}

    fun onVisibilityChanged(visible: Boolean) {}

    @Throws(PackageManager.NameNotFoundException::class)
    open fun getSignatures(packageManager: PackageManager, packageName: String): Array<Signature>? {
        // Without GET_SIGNATURES, signatures comes back null. An unknown
        // package throws NameNotFoundException.
        return packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
    }

    /**
     * Mode 0 returns milliseconds since boot, which clock changes don't affect. Every other mode
     * returns wall-clock milliseconds since the epoch, so readings taken under different modes
     * can't be compared or subtracted.
     */
    open fun now(): Long {
        return when (mode) {
            0 -> SystemClock.elapsedRealtime()
            else -> System.currentTimeMillis()
        }
    }

    /**
     * Creation and set failures log the same text, so the log alone doesn't show which step
     * failed.
     */
    override fun onCreateFailure(error: String?) {
        Log.e("WebRtcClient", "setRemoteDesc failed: $error")
    }

    /**
     * The created description is ignored.
     */
    override fun onCreateSuccess(description: SessionDescription?) {}

    override fun onSetFailure(error: String?) {
        Log.e("WebRtcClient", "setRemoteDesc failed: $error")
    }

    override fun onSetSuccess() {}

    /**
     * Always returns false here; it is open, so subclasses can override it.
     */
    open fun matches(text: CharSequence?): Boolean {
        return false
    }

    private fun clear() {}

    private fun update(index: Int, value: Any?) {}

    companion object {

        // Searches a newline-separated, sorted list of suffixes for the labels starting at labelIndex.
        @JvmStatic
        fun binarySearch(bytes: ByteArray, labels: Array<ByteArray>, labelIndex: Int): String? {
            // low and high are byte offsets into bytes, not line numbers. Each round examines the
            // line that contains the midpoint and then narrows the range to before or after that
            // line.
            var low = 0
            var high = bytes.size
            while (low < high) {
                // Back up to the line break before the midpoint.
                var lineBreak = (low + high) / 2
                // When the midpoint falls in the first line, lineBreak reaches -1 and lineStart
                // becomes 0.
                while (lineBreak > -1 && bytes[lineBreak] != '\n'.code.toByte()) {
                    lineBreak--
                }
                val lineStart = lineBreak + 1
                var offset = 1
                var lineEnd: Int
                // Scans forward from the line's second byte to find its closing newline. Every
                // line, including the last, must end with '\n' and hold at least one byte, or the
                // scan reads past the array.
                while (true) {
                    lineEnd = lineStart + offset
                    if (bytes[lineEnd] == '\n'.code.toByte()) {
                        break
                    }
                    offset++
                }
                val lineLength = lineEnd - lineStart

                // Compares the labels from labelIndex onward as if joined by dots, one byte at a
                // time. For example, labels ["b","c"] with labelIndex 0 are compared as "b.c".
                var currentLabel = labelIndex
                var expectDot = false
                var labelByteIndex = 0
                var lineByteIndex = 0
                var compareResult: Int
                while (true) {
                    val labelByte: Int
                    if (expectDot) {
                        labelByte = '.'.code
                        expectDot = false
                    } else {
                        // Masking with 0xff compares bytes as unsigned values, so bytes of 0x80
                        // and above sort after ASCII.
                        labelByte = labels[currentLabel][labelByteIndex].toInt() and 0xff
                    }
                    compareResult = labelByte - (bytes[lineStart + lineByteIndex].toInt() and 0xff)
                    if (compareResult != 0) {
                        break
                    }
                    lineByteIndex++
                    labelByteIndex++
                    if (lineByteIndex == lineLength) {
                        break
                    }
                    if (labels[currentLabel].size != labelByteIndex) {
                        continue
                    }
                    if (currentLabel == labels.size - 1) {
                        break
                    }
                    currentLabel++
                    expectDot = true
                    // Set to -1 because the dot round also increments it, which leaves the next
                    // label starting at byte 0.
                    labelByteIndex = -1
                }

                // A positive result means the dotted name sorts after this line, so the search
                // resumes just past the line's newline.
                if (compareResult > 0) {
                    low = lineEnd + 1
                    continue
                }
                // Every compared byte matched, so the remaining lengths decide. Label bytes left
                // over mean the name sorts later, equal counts mean a match, and fewer label bytes
                // fall through to search earlier lines.
                if (compareResult == 0) {
                    val lineBytesLeft = lineLength - lineByteIndex
                    var labelBytesLeft = labels[currentLabel].size - labelByteIndex
                    for (index in currentLabel + 1 until labels.size) {
                        labelBytesLeft += labels[index].size
                    }
                    if (labelBytesLeft > lineBytesLeft) {
                        low = lineEnd + 1
                        continue
                    }
                    if (labelBytesLeft == lineBytesLeft) {
                        // Example: bytes "a.c\nb.c\nc\n" with labels ["b","c"]. The midpoint 5
                        // backs up to the newline at 3, giving the line "b.c" at 4..7. All three
                        // bytes match and nothing is left on either side, so "b.c" is returned.
                        return String(bytes, lineStart, lineLength, Charsets.UTF_8)
                    }
                }
                // A negative result, or a name shorter than the line, continues the search in the
                // bytes before this line.
                high = lineBreak
            }
            // Returned once the range is empty with no match.
            return null
        }

        @JvmStatic
        fun isNotClassFile(path: Path): Boolean {
            // The suffix check ignores case, so "A.CLASS" counts as a class file and returns
            // false.
            return !path.name.endsWith(".class", ignoreCase = true)
        }

        @JvmStatic
        fun protocolNames(protocols: List<Protocol>): ArrayList<String> {
            // Drops HTTP_1_0 and keeps the others in order. toString gives each protocol's
            // identifier, such as "h2" or "http/1.1".
            val filtered = protocols.filter { it != Protocol.HTTP_1_0 }
            val names = ArrayList<String>(filtered.size)
            for (protocol in filtered) {
                names.add(protocol.toString())
            }
            return names
        }

        // Each name is written as a length byte followed by its UTF-8 bytes.
        @JvmStatic
        @Throws(EOFException::class)
        fun encodeProtocolNames(protocols: List<Protocol>): ByteArray {
            val buffer = Buffer()
            for (name in protocolNames(protocols)) {
                // The length byte is the name's character count. It matches the UTF-8 byte count
                // only for ASCII names and keeps just the low 8 bits.
                buffer.writeByte(name.length)
                buffer.writeUtf8(name)
            }
            // Reads the whole buffer, which leaves it empty.
            return buffer.readByteArray(buffer.size)
        }

        @JvmStatic
        fun hexToByteString(hex: String): ByteString {
            // decodeHex throws IllegalArgumentException when the length is odd or a character
            // isn't a hex digit.
            return hex.decodeHex()
        }

        @JvmStatic
        fun utf8ToByteString(text: String): ByteString {
            return text.encodeUtf8()
        }

        @JvmStatic
        fun stringToPath(path: String): Path {
            return path.toPath()
        }

        @JvmStatic
        fun fileToPath(file: File): Path {
            // Uses the File's string form, so a relative File gives a relative Path.
            return stringToPath(file.toString())
        }

        @JvmStatic
        fun isDalvik(): Boolean {
            // Compares for an exact match; if the property is missing, the result is false.
            return "Dalvik" == System.getProperty("java.vm.name")
        }
    }
}
