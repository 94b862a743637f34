/*
 * Reads resources through a plain Application's Resources. The first test formats strings and
 * plurals. The second walks every field of six R classes by reflection and compares each id's type
 * and entry name with the field.
 */
package af.talar.app

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The resource table aapt builds from src/main/res answers the ids of the tracked R classes the
 * code compiles against. A plain Application stands in for TalarApplication (no Hilt graph needed).
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class TrackedResourcesTest {

    private val res get() = ApplicationProvider.getApplicationContext<Application>().resources

    @Test
    fun stringsAndPluralsResolveThroughTrackedIds() {
        assertEquals("Find a hall", res.getString(af.talar.feature.halls.R.string.halls_title))
        val guests = af.talar.feature.halls.R.plurals.halls_capacity_guests
        // Quantity 1 selects the one form and 250 the other form; the last argument fills the
        // number.
        assertEquals("1 guest", res.getQuantityString(guests, 1, 1))
        assertEquals("250 guests", res.getQuantityString(guests, 250, 250))
        // Quantity 300 picks the form, and the three strings fill its format arguments.
        assertEquals(
            "1403-05-01 · Evening · 300 guests",
            res.getQuantityString(af.talar.feature.booking.R.plurals.booking_card_summary, 300, "1403-05-01", "Evening", "300"),
        )
        assertEquals(7, res.getStringArray(af.talar.core.designsystem.R.array.common_weekday_initials).size)
    }

    @Test
    fun everyTrackedIdNamesItsOwnResource() {
        val owners = listOf("app", "core.designsystem", "feature.auth", "feature.booking", "feature.chat", "feature.halls")
        var checked = 0
        for (owner in owners) {
            for (type in Class.forName("af.talar.$owner.R").declaredClasses) {
                for (field in type.declaredFields) {
                    val id = field.getInt(null)
                    // Dots in style names become underscores in R fields, so this reverses that to
                    // get the style name back.
                    val name = if (type.simpleName == "style") field.name.replace('_', '.') else field.name
                    // The message names the owner and the field, so a failure points at the
                    // mismatched id.
                    assertEquals("$owner R.${type.simpleName}.${field.name}", "${type.simpleName}/$name", "${res.getResourceTypeName(id)}/${res.getResourceEntryName(id)}")
                    checked++
                }
            }
        }
        // Adding or dropping a field changes this total and fails the test until the number is
        // updated.
        assertEquals(233, checked)
    }
}
