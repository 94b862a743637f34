// Stand-in for com.google.firebase.FirebaseApp (firebase-common), which no registry serves.
package com.google.firebase

import android.content.Context

/**
 * The default Firebase app, made from the google-services values in the app's string resources
 * (`google_app_id`, `google_api_key`, `project_id`), read by name as the real
 * `FirebaseApp.initializeApp(context)` reads them.
 *
 * The real app is initialised once at process start by Firebase's content provider, before
 * `Application.onCreate`. This stand-in has no provider: [getApps] runs that initialisation itself
 * while no app exists, so an app exists exactly when the resources hold all three values, and
 * none when any is missing or blank.
 */
class FirebaseApp private constructor(
    private val applicationId: String,
    private val apiKey: String,
    private val projectId: String,
) {

    override fun toString(): String =
        "FirebaseApp{name=$DEFAULT_APP_NAME, options=FirebaseOptions{applicationId=$applicationId, " +
            "apiKey=$apiKey, projectId=$projectId}}"

    companion object {
        private const val DEFAULT_APP_NAME = "[DEFAULT]"

        /** The initialised apps; at most the default one. */
        private val apps = ArrayList<FirebaseApp>()

        /** The initialised apps, after initialising the default one from [context]'s resources. */
        @JvmStatic
        fun getApps(context: Context): List<FirebaseApp> = synchronized(apps) {
            if (apps.isEmpty()) initializeApp(context)?.let(apps::add)
            ArrayList(apps)
        }

        /** The default app from the string resources, or null when one of the values is missing. */
        private fun initializeApp(context: Context): FirebaseApp? {
            val resources = context.resources
            fun value(name: String): String? {
                val id = resources.getIdentifier(name, "string", context.packageName)
                return if (id == 0) null else resources.getString(id).takeIf { it.isNotBlank() }
            }
            return FirebaseApp(
                applicationId = value("google_app_id") ?: return null,
                apiKey = value("google_api_key") ?: return null,
                projectId = value("project_id") ?: return null,
            )
        }
    }
}
