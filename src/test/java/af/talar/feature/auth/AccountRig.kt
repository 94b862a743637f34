package af.talar.feature.auth

import af.talar.core.data.AuthRepositoryImpl
import af.talar.core.data.ChatRepositoryImpl
import af.talar.core.data.HallRepositoryImpl
import af.talar.core.data.NotificationsRepositoryImpl
import af.talar.core.database.TalarDatabase
import af.talar.core.network.AuthInterceptor
import af.talar.core.network.di.NetworkModule
import af.talar.stub.backend.BackendStub
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.Parcel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.firestore.FirebaseFirestore
import java.util.Base64
import java.util.UUID
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.robolectric.Shadows.shadowOf

/**
 * The data side of sign-in, profile, chat and notifications as the app's Hilt graph joins it:
 * NetworkModule's Json, OkHttp (with AuthInterceptor) and Retrofit against the backend stand-in,
 * Room in memory, the real repositories over the Firebase Auth and Firestore stand-ins. Starts
 * signed out.
 */
class AccountRig : AutoCloseable {
    val context: Context = ApplicationProvider.getApplicationContext()
    val backend: BackendStub = BackendStub.start()
    val auth: FirebaseAuth = FirebaseAuth.getInstance()
    val firestore: FirebaseFirestore = FirebaseFirestore.getInstance()

    /** While true, requests leave without the user's token, as from a session the server doesn't accept. */
    @Volatile var dropToken = false

    private val json = NetworkModule.json()
    private val api = NetworkModule.talarApi(
        NetworkModule.okHttp(AuthInterceptor(auth), json).newBuilder().addInterceptor { chain ->
            val request = chain.request()
            chain.proceed(if (dropToken) request.newBuilder().removeHeader("Authorization").build() else request)
        }.build(),
        json,
        backend.baseUrl,
    )
    private val db = Room.inMemoryDatabaseBuilder(context, TalarDatabase::class.java).allowMainThreadQueries().build()

    val authRepository = AuthRepositoryImpl(auth, api)
    val halls = HallRepositoryImpl(api, db.hallDao())
    val chats = ChatRepositoryImpl(auth, firestore)
    val notifications = NotificationsRepositoryImpl(auth, firestore)

    init {
        auth.signOut()
    }

    /** Signs a new account in through the stand-in, as a Google sign-in would; gives its uid. */
    fun signIn(name: String? = null): String {
        val uid = "u-" + UUID.randomUUID()
        check(auth.signInWithCredential(GoogleAuthProvider.getCredential(googleIdToken(uid, name), null)).isSuccessful)
        return uid
    }

    override fun close() {
        auth.signOut()
        db.close()
        backend.stop()
    }
}

/** A Google ID token as the device gives one here: an unsigned JWT naming the account [sub]. */
fun googleIdToken(sub: String, name: String? = null): String {
    fun part(s: String) = Base64.getUrlEncoder().withoutPadding().encodeToString(s.toByteArray())
    val claims = "{\"sub\":\"$sub\"" + (name?.let { ",\"name\":\"$it\"" } ?: "") + "}"
    return part("{\"alg\":\"none\"}") + "." + part(claims) + "."
}

/**
 * The account picker's result as Google Play services returns it: the account under
 * "googleSignInAccount", in the SafeParcel form it crosses processes in (field 1 the version, 3 the
 * ID token), read back through the account's public Parcelable CREATOR.
 */
fun pickerResult(idToken: String): Intent {
    val parcel = Parcel.obtain()
    try {
        val header = SafeParcelWriter.beginObjectHeader(parcel)
        SafeParcelWriter.writeInt(parcel, 1, 3)
        SafeParcelWriter.writeString(parcel, 3, idToken, false)
        SafeParcelWriter.finishObjectHeader(parcel, header)
        parcel.setDataPosition(0)
        return Intent().putExtra("googleSignInAccount", GoogleSignInAccount.CREATOR.createFromParcel(parcel))
    } finally {
        parcel.recycle()
    }
}

/** Keeps a WhileSubscribed state collected for the view model's life, as a screen would. */
fun <T> StateFlow<T>.keepCollected(model: ViewModel) {
    model.viewModelScope.launch { collect {} }
}

/** Runs the main looper (the view models' dispatcher) until [probe] holds, for 15 s at most. */
fun awaitTrue(probe: () -> Boolean) {
    val end = System.currentTimeMillis() + 15_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (probe()) return
        check(System.currentTimeMillis() < end) { "timed out waiting" }
        Thread.sleep(10)
    }
}
