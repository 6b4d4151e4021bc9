/*
 * Exercises both ends of the local discovery and signaling link under Robolectric. On the TV side,
 * ReceiverService registers an NSD record for the port of the shared
 * ReceiverService.signalingServer. The test reads that registration back through ShadowNsdManager,
 * connects a SignalingClient over loopback, and checks the exact frames each client call puts on
 * the wire and the JSON answer that comes back. On the phone side, the test drives
 * NsdServiceDiscovery's listeners by hand and checks that a TV seen twice is reported once with
 * its resolved host and port. A last test checks the error reported when nothing listens.
 */
package com.example.mytvscreenshare.service

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.os.Looper
import app.signaling.NsdServiceDiscovery
import app.signaling.SignalingClient
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowNsdManager
import java.net.InetAddress
import java.net.ServerSocket

/** Issue 3: the TV advertises and serves one signaling server; the phone finds it and talks to it. */
@RunWith(RobolectricTestRunner::class)
class ReceiverServiceTest {
    private val app: Context = RuntimeEnvironment.getApplication()
    /**
     * The shadow of the app's NsdManager, used to read back the registrations and listeners the
     * code under test made.
     */
    private val nsd = Shadow.extract<ShadowNsdManager>(app.getSystemService(Context.NSD_SERVICE) as NsdManager)

    @Test
    fun tvServiceAdvertisesItsServerAndPhoneClientTalksToIt() = runBlocking {
        // The receiver screen starts the shared server, then the service advertises that one.
        val server = ReceiverService.signalingServer
        // The server starts before the service, so the service has a nonzero port to advertise.
        val port = server.startServer()
        val controller = Robolectric.buildService(ReceiverService::class.java).create().startCommand(0, 1)
        val service = controller.get()
        val client = SignalingClient()
        try {
            // Kept so the test can show that the second start unregisters this first helper.
            val first = service.nsdHelper!!
            // A second start (the screen's effect restarting) replaces the registration.
            controller.startCommand(0, 2)
            // A null lookup for the old listener means its registration was removed.
            assertNull(nsd.getRegisteredServiceInfo(first.registrationListener))
            val registered = nsd.getRegisteredServiceInfo(service.nsdHelper!!.registrationListener)!!
            assertEquals("UniversalCastTV", registered.serviceName)
            assertTrue(port > 0)
            // The advertised port is the one the shared server bound.
            assertEquals(port, registered.port)

            withTimeout(10_000) {
                client.scope.launch { client.connect(registered.port, "127.0.0.1") }
                client.connectionState.first { it }

                // Subscribes before anything is sent; take(3) ends the collection after exactly
                // three frames.
                val frames = async(start = CoroutineStart.UNDISPATCHED) { server.frames.take(3).toList() }
                client.sendMessage("hello")
                client.sendZoom(2.0f, 0.5f, -1.0f)
                client.setPrivacy(true)
                // Frames are plain text: sendZoom joins its three floats with colons, and
                // setPrivacy(true) sends FREEZE.
                assertEquals(listOf("hello", "ZOOM:2.0:0.5:-1.0", "FREEZE"), frames.await())

                val reply = async(start = CoroutineStart.UNDISPATCHED) { client.messages.first() }
                server.sendAnswer("v=0\r\na=\"b\"")
                // sendAnswer wraps the SDP in JSON with type ANSWER, escaping CR, LF and the
                // quotes.
                assertEquals("{\"type\":\"ANSWER\",\"sdp\":\"v=0\\r\\na=\\\"b\\\"\"}", reply.await())

                client.disconnect()
                client.connectionState.first { !it }
                // The receive loop clears the session just after the flag, on its own thread.
                while (client.session != null) delay(10)
            }
            assertNull(client.session)
        } finally {
            // Runs on every path, so a failed assertion still disconnects the client and destroys
            // the service.
            client.disconnect()
            controller.destroy()
        }
        // After destroy, the current registration is gone and the shared server reports port 0.
        assertNull(nsd.getRegisteredServiceInfo(service.nsdHelper!!.registrationListener))
        assertEquals(0, ReceiverService.signalingServer.port.value)
    }

    @Test
    fun scanReportsEachTvOnceWithHostAndStopsWhenCancelled() = runBlocking {
        val discovery = NsdServiceDiscovery(app)
        val found = mutableListOf<NsdServiceInfo>()
        // discover runs on Default until the job is cancelled; its listener is registered later,
        // so the next lines poll for it.
        val job = launch(Dispatchers.Default) { discovery.discover { found.add(it) } }
        val listener = withTimeout(5_000) {
            while (nsd.getDiscoveryListeners(discovery.serviceType).isNullOrEmpty()) delay(10)
            // single() also checks that exactly one discovery listener was registered.
            nsd.getDiscoveryListeners(discovery.serviceType)!!.single()
        }
        // The same TV is found and resolved twice, to check that it is reported only once.
        repeat(2) {
            val seen = NsdServiceInfo().apply { serviceName = "UniversalCastTV"; serviceType = discovery.serviceType }
            listener.onServiceFound(seen)
            val resolved = NsdServiceInfo().apply {
                serviceName = "UniversalCastTV"; serviceType = discovery.serviceType
                host = InetAddress.getByName("127.0.0.1"); port = 8080
            }
            // Every resolve listener registered for this sighting receives the resolved record at
            // loopback, port 8080.
            nsd.getResolveListeners(seen)!!.forEach { it.onServiceResolved(resolved) }
        }
        withTimeout(5_000) { while (found.isEmpty()) delay(10) }
        // The extra 50 ms gives a duplicate report time to arrive before the count is checked.
        delay(50)
        job.cancel()
        job.join()
        // Runs whatever the cancellation posted to the main looper before the listener list is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, found.size)
        assertEquals("127.0.0.1", found[0].host.hostAddress)
        assertEquals(8080, found[0].port)
        assertTrue(nsd.getDiscoveryListeners(discovery.serviceType).isNullOrEmpty())
    }

    @Test
    fun connectingWhereNothingListensReportsTheFailure() = runBlocking {
        // Port 0 makes the OS pick a free port; the socket closes at once, so nothing listens
        // there.
        val freePort = ServerSocket(0).use { it.localPort }
        val client = SignalingClient()
        // Subscribes to errors before connect, so the failure message cannot be emitted before
        // anyone collects it.
        val error = async(start = CoroutineStart.UNDISPATCHED) { withTimeout(10_000) { client.errors.first() } }
        client.connect(freePort, "127.0.0.1")
        assertTrue(error.await().startsWith("Connection failed"))
        // After the failure, the connection flag stays false.
        assertFalse(client.connectionState.value)
    }
}
