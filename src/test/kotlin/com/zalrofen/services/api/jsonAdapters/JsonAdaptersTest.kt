/*
 * Writes and reads models through API.moshi, so the results come from the adapters registered
 * there rather than from plain reflection. The tests pin how nulls are written, how JSON nulls
 * fall back to model defaults, how unknown keys, including nested objects and arrays, are skipped,
 * how mistyped values are coerced, and the snake_case names of reflected models.
 */
package com.zalrofen.services.api.jsonAdapters

import com.garrero.utils.api.API
import com.zalrofen.models.Address
import com.zalrofen.models.AutoCompleteItem
import com.zalrofen.models.AutoCompleteParent
import com.zalrofen.models.Curbside
import com.zalrofen.models.DeliveryArea
import com.zalrofen.models.DeliveryMapInfo
import com.zalrofen.models.DeliveryRange
import com.zalrofen.models.Restaurant
import com.zalrofen.models.User
import com.zalrofen.models.Vehicle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The committed JSON adapters as the app's Moshi (API.moshi) uses them. */
class JsonAdaptersTest {

    private inline fun <reified T> adapter() = API.moshi.adapter(T::class.java)

    @Test
    fun addressRoundTripWritesNullsAndZip() {
        val address = Address().apply {
            id = "a1"; streetAddress1 = "1 Main St"; city = "Springfield"; state = "IL"; country = "USA"
            zip = "62701"; latitude = 39.8; longitude = -89.6; isGooglePlace = true; deliveryInstructions = ""
        }
        // Unset fields such as is_last_submitted are written as explicit nulls rather than left
        // out, and an empty deliveryInstructions string is written as null, so it reads back as
        // null.
        val json = adapter<Address>().toJson(address)
        assertTrue(json.contains("\"is_last_submitted\":null"))
        assertTrue(json.contains("\"delivery_instructions\":null"))
        assertTrue(json.contains("\"zip\":\"62701\""))

        val read = adapter<Address>().fromJson(json)!!
        assertEquals("a1", read.id)
        assertEquals("1 Main St", read.streetAddress1)
        assertEquals(-89.6, read.longitude!!, 0.0)
        assertTrue(read.isGooglePlace)
        assertEquals("62701", read.zip)
        assertNull(read.deliveryInstructions)
    }

    @Test
    fun addressKeepsDefaultsForNullsAndSkipsUnknownKeys() {
        // trimMargin strips the | margin and leaves a newline, which JSON treats as whitespace.
        // The keys cover a nested unknown object, nulls for a defaulted string and boolean, a
        // quoted latitude read as 30.2 and the number 5 read as "5".
        val json = """{"street_address1":null,"extra":{"a":[1,2]},"city":"Austin","is_google_place":null,
            |"latitude":"30.2","errors":[{"code":"1","message":"bad"}],"formatted_address":5}""".trimMargin()
        val read = adapter<Address>().fromJson(json)!!
        assertEquals("", read.streetAddress1)
        assertEquals("Austin", read.city)
        assertFalse(read.isGooglePlace)
        assertEquals(30.2, read.latitude!!, 0.0)
        assertEquals("bad", read.errors!!.single().message)
        assertEquals("5", read.formattedAddress)
    }

    @Test
    fun nullAddressInsideAModelGivesADefaultAddress() {
        // A null address inside a restaurant becomes a blank default Address, which fails
        // isValidAddress, rather than a null field.
        val restaurant = adapter<Restaurant>().fromJson("""{"id":"r1","address":null}""")!!
        assertEquals("", restaurant.address.streetAddress1)
        assertFalse(restaurant.address.isValidAddress())
    }

    @Test
    fun autoCompleteParentRoundTrip() {
        val parent = AutoCompleteParent().apply { autoCompleteResults = listOf(AutoCompleteItem("p1", "Main St")) }
        val json = adapter<AutoCompleteParent>().toJson(parent)
        // Dropping the first brace and prefixing {"x":1, puts an unknown key ahead of the known
        // one, so the reader has to skip it first.
        val read = adapter<AutoCompleteParent>().fromJson("""{"x":1,${json.substring(1)}""")!!
        assertEquals("Main St", read.autoCompleteResults!!.single().description)
        assertNull(adapter<AutoCompleteParent>().fromJson("""{"o":null}""")!!.autoCompleteResults)
    }

    @Test
    fun curbsideRoundTripAndUnknownKeys() {
        val curbside = Curbside(Vehicle().apply { vehicleType = "SUV"; color = "Red" })
        val json = adapter<Curbside>().toJson(curbside)
        val read = adapter<Curbside>().fromJson(json)!!
        assertEquals("SUV", read.vehicle!!.vehicleType)
        assertEquals("Red", read.vehicle!!.color)

        // The unknown spot key is skipped, and an explicit null vehicle stays null.
        val sparse = adapter<Curbside>().fromJson("""{"spot":3,"vehicle":null}""")!!
        assertNull(sparse.vehicle)
    }

    @Test
    fun deliveryAreaRoundTripSkipsUnknownKeysAndKeepsDefaultRanges() {
        val area = DeliveryArea().apply {
            id = "d1"; deliveryRanges = listOf(DeliveryRange().apply { maxDistance = 3.0; fee = 2.5 })
        }
        val read = adapter<DeliveryArea>().fromJson(adapter<DeliveryArea>().toJson(area))!!
        assertEquals("d1", read.id)
        assertEquals(2.5, read.deliveryRanges.single().fee!!, 0.0)

        // A null delivery_ranges keeps the empty default list, and id is still read when it comes
        // after other keys.
        val sparse = adapter<DeliveryArea>().fromJson("""{"name":"x","delivery_ranges":null,"id":"d2"}""")!!
        assertEquals("d2", sparse.id)
        assertTrue(sparse.deliveryRanges.isEmpty())
    }

    @Test
    fun deliveryMapInfoReadsPolygonPoints() {
        val zone = DeliveryMapInfo().apply {
            id = "z1"; type = "polygon"; points = listOf(listOf(1.0, 2.0), listOf(3.0, 4.0)); zipcodes = listOf("73301")
        }
        val read = adapter<DeliveryMapInfo>().fromJson(adapter<DeliveryMapInfo>().toJson(zone))!!
        assertEquals("polygon", read.type)
        assertEquals(listOf(listOf(1.0, 2.0), listOf(3.0, 4.0)), read.points)
        assertEquals(listOf("73301"), read.zipcodes)
    }

    @Test
    fun deliveryMapInfoSkipsNonArrayPointsAndNullNumbers() {
        // A string where the points array should be gives null points, an integer radius reads as
        // 2.0, a null type falls back to "", and null entries are dropped from zipcodes.
        val read = adapter<DeliveryMapInfo>().fromJson(
            """{"points":"none","radius":2,"type":null,"extra":[1],"zipcodes":["1",null]}"""
        )!!
        assertNull(read.points)
        assertEquals(2.0, read.radius!!, 0.0)
        assertEquals("", read.type)
        assertEquals(listOf("1"), read.zipcodes)

        // Nulls are dropped at both levels: [[1,null,2],null] reads as [[1.0,2.0]].
        val withNull = adapter<DeliveryMapInfo>().fromJson("""{"points":[[1,null,2],null]}""")!!
        assertEquals(listOf(listOf(1.0, 2.0)), withNull.points)
    }

    @Test
    fun snakeCaseNamesOfReflectedModels() {
        // snake_case keys map to camelCase fields, while optout maps to isOptout and
        // delivery.addresses maps to savedAddresses.
        val user = adapter<User>().fromJson("""{"first_name":"Ann","last_name":"Lee","optout":true,"delivery":{"addresses":[{"city":"Austin"}]}}""")!!
        assertEquals("Ann", user.firstName)
        assertTrue(user.isOptout)
        assertEquals("Austin", user.savedAddresses!!.single().city)
        val json = adapter<User>().toJson(user)
        // The JSON is passed as the failure message, so a mismatch shows what was written.
        assertTrue(json, json.contains("\"last_name\":\"Lee\""))
        assertNotNull(adapter<User>().fromJson(json))
    }
}
