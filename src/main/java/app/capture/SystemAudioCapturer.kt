package app.capture

import android.annotation.SuppressLint
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioPlaybackCaptureConfiguration
import android.media.AudioRecord
import android.media.projection.MediaProjection
import android.os.Build
import android.util.Log
import androidx.annotation.RequiresApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Records what other apps play (Android 10+, through the screen's [MediaProjection]) and reads it
 * on an IO coroutine while capturing.
 */
@RequiresApi(Build.VERSION_CODES.Q)
class SystemAudioCapturer(private val mediaProjection: MediaProjection) {
    @JvmField
    @Volatile
    var isCapturing = false

    @JvmField
    var audioRecord: AudioRecord? = null

    private var readJob: Job? = null

    /** True once recording runs; false when the AudioRecord could not be set up. */
    @SuppressLint("MissingPermission") // RECORD_AUDIO is requested before capture starts.
    fun start(): Boolean {
        val config = AudioPlaybackCaptureConfiguration.Builder(mediaProjection)
            .addMatchingUsage(AudioAttributes.USAGE_MEDIA)
            .addMatchingUsage(AudioAttributes.USAGE_GAME)
            .addMatchingUsage(AudioAttributes.USAGE_UNKNOWN)
            .build()
        val record = AudioRecord.Builder()
            .setAudioFormat(
                AudioFormat.Builder()
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .setSampleRate(SAMPLE_RATE)
                    .setChannelMask(AudioFormat.CHANNEL_IN_STEREO)
                    .build()
            )
            .setBufferSizeInBytes(BUFFER_SIZE * 2)
            .setAudioPlaybackCaptureConfig(config)
            .build()
        if (record.state != AudioRecord.STATE_INITIALIZED) {
            record.release()
            return false
        }
        audioRecord = record
        record.startRecording()
        isCapturing = true
        readJob = CoroutineScope(Dispatchers.IO).launch {
            val buffer = ByteArray(BUFFER_SIZE)
            // The loop ends when the scope stops being active, when isCapturing turns false, or on
            // the first read error. A read of zero bytes is not an error and the loop reads again.
            while (isActive && isCapturing) {
                // A missing AudioRecord counts as a read error, so the loop stops instead of
                // spinning without reading.
                val bytesRead = audioRecord?.read(buffer, 0, BUFFER_SIZE) ?: -1
                if (bytesRead < 0) {
                    Log.e("SystemAudioCapturer", "AudioRecord read error: $bytesRead")
                    break
                }
            }
        }
        return true
    }

    fun stop() {
        isCapturing = false
        readJob?.cancel()
        readJob = null
        audioRecord?.let {
            it.stop()
            it.release()
        }
        audioRecord = null
    }

    companion object {
        // 10 ms of 48 kHz stereo PCM16.
        const val BUFFER_SIZE = 1920
        const val SAMPLE_RATE = 48000
    }
}
