/*
 * Checks that a request sends the session stored when it is sent, not when it was built. One page
 * request is built before any session exists. A sign-in answer is then stored through the model
 * callback, and the same request is read again.
 */
package com.cytatix.ecombile.request;

import static org.junit.Assert.assertEquals;

import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.TestState;
import com.cytatix.ecmobile.utils.AESCrypt;
import com.cytatix.ecmobile.utils.Tools;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What a request sends: the session stored at the time it is sent, encrypted. */
@RunWith(RobolectricTestRunner.class)
public class RequestSessionTest {

    @Before
    public void setUp() throws Exception {
        // The empty uid asserted below relies on each test starting from reset state, with no
        // session left over from another test.
        TestState.reset();
    }

    /**
     * Decrypts the request's submitted data so its session fields can be read as plain JSON.
     */
    private static JSONObject sent(BaseRequest request) throws Exception {
        return new JSONObject(new AESCrypt().decrypt(Tools.transformSubmitData(request)));
    }

    @Test
    public void aRequestMadeBeforeSignInCarriesTheSessionStoredSince() throws Exception {
        PageRequest request = new PageRequest(RuntimeEnvironment.getApplication());
        assertEquals("", sent(request).getJSONObject("session").getString("uid"));

        // the sign-in answer stores the session
        String answer = new JSONObject()
                .put("status", new JSONObject().put("succeed", "1"))
                .put("session", new JSONObject().put("uid", "31").put("sid", "abc")).toString();
        // The answer goes in encrypted under data, and status succeed is 1, so the callback for
        // /user/signin takes it as a successful sign-in.
        new BaseModel(RuntimeEnvironment.getApplication())
                .callback("/user/signin", new JSONObject().put("data", new AESCrypt().encrypt(answer)), null);

        // This is the same request object sent a second time, so uid 31 and sid abc can only come
        // from the session stored after it was built.
        JSONObject json = sent(request);
        assertEquals("31", json.getJSONObject("session").getString("uid"));
        assertEquals("abc", json.getJSONObject("session").getString("sid"));
    }
}
