package it.sbe.bonelliclassic.and

import it.sbe.bonelliclassic.and.SignInFixture.signedOut
import localserver.LocalServer
import org.junit.rules.ExternalResource

/**
 * The backend replacement around each test of a class, on a signed-out app: started (unless an earlier test class's
 * still holds the port) and signed out before, stopped and signed out after.
 */
class SignedOutServer : ExternalResource() {
    private var server: LocalServer? = null

    override fun before() {
        server = LocalServer.start()
        signedOut()
    }

    override fun after() {
        server?.stop()
        signedOut()
    }
}
