package com.h2.model.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.h2.GsonHelper;
import com.h2.model.api.utils.H2ResponseUtils;

import java.util.Date;
import java.util.Map;

import org.junit.Test;

/**
 * The server's reply envelope as the shared Gson reads it.
 */
public class H2ResponseTest {

    private static <T> H2Response<T> parse(String json, TypeToken<H2Response<T>> type) {
        return GsonHelper.getInstance().fromJson(json, type.getType());
    }

    @Test
    public void statusZeroIsSuccessAndCarriesItsDataWithServerDates() {
        H2Response<Map<String, Date>> response = parse("{\"status\":0,\"message\":\"\",\"error\":\"\","
                + "\"data\":{\"created_at\":\"2017-03-01T16:00:00+0800\"}}",
                new TypeToken<H2Response<Map<String, Date>>>() { });

        assertTrue(response.isSuccess());
        assertTrue(H2ResponseUtils.isSuccessful(response));
        // 2017-03-01 08:00:00 UTC
        assertEquals(1488355200000L, response.getData().get("created_at").getTime());
        assertEquals("\"2017-03-01T08:00:00+0000\"", GsonHelper.getInstance().toJson(new Date(1488355200000L)));
    }

    @Test
    public void anyOtherStatusIsAFailureExplainedByErrorAndMessage() {
        H2Response<Map<String, Object>> response = parse("{\"status\":4,\"message\":\"The code is not valid\","
                + "\"error\":\"invalid_code\",\"data\":{\"invite_code\":\"invalid\"}}",
                new TypeToken<H2Response<Map<String, Object>>>() { });

        assertFalse(response.isSuccess());
        assertTrue(H2ResponseUtils.isFailed(response));
        assertEquals(4, response.getStatus());
        assertEquals("invalid_code", response.getError());
        assertEquals("The code is not valid", response.getMessage());
        assertEquals("invalid", response.getData().get("invite_code"));
        assertTrue(H2ResponseUtils.isFailed(null));
    }
}
