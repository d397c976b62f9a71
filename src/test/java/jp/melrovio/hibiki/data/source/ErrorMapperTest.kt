/*
 * Checks each branch of CatalogApiErrorMapper. An HTTP error whose body carries result and
 * error_message becomes HbkOperationError. Other HTTP bodies become HbkHttpError with the code,
 * the body and the request URL. Gson and text parse exceptions become HbkApiParseError, and an
 * IOException comes back as the same instance. httpError builds a Retrofit HttpException around a
 * raw OkHttp response.
 */
package jp.melrovio.hibiki.data.source

import com.google.gson.JsonParseException
import jp.melrovio.hibiki.data.source.catalog.error.CatalogApiErrorMapper
import jp.melrovio.hibiki.model.error.HbkApiParseError
import jp.melrovio.hibiki.model.error.HbkHttpError
import jp.melrovio.hibiki.model.error.HbkOperationError
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException

class ErrorMapperTest {
    private val mapper = CatalogApiErrorMapper()

    /**
     * The fixed request URL makes the _url of the resulting HbkHttpError checkable.
     */
    private fun httpError(code: Int, body: String) = HttpException(Response.error<Any>(body.toResponseBody(),
        okhttp3.Response.Builder().code(code).message("m").protocol(Protocol.HTTP_1_1)
            .request(Request.Builder().url("http://localhost/api/users/auth").build()).build()))

    @Test
    fun catalogErrorBodyBecomesOperationError() {
        // The status is 400, but the catalog error body decides the result: result 3 and its
        // message.
        val error = mapper.map(httpError(400, """{"result": 3, "error_message": "wrong password"}"""))
        assertEquals(3, (error as HbkOperationError).result)
        assertEquals("wrong password", error.errorMessage)
    }

    @Test
    fun otherHttpBodiesParseAndOtherErrorsFollowTheirBranch() {
        val http = mapper.map(httpError(503, "down")) as HbkHttpError
        assertEquals(503, http._code)
        // _message holds the response body "down", not the HTTP reason "m".
        assertEquals("down", http._message)
        assertEquals("http://localhost/api/users/auth", http._url)

        assertEquals(HbkApiParseError::class.java, mapper.map(JsonParseException("x")).javaClass)
        assertEquals(HbkApiParseError::class.java, mapper.map(java.text.ParseException("x", 0)).javaClass)
        val io = IOException()
        // assertSame requires the very same exception object, not a wrapped one.
        assertSame(io, mapper.map(io))
    }
}
