/*
 * Tests how BaseModel handles server answers through its callback and OnMessageResponse entry
 * points, feeding it JSON built the way the server sends it. Each test resets the app's static
 * singletons first, so the stored session starts out as one empty row.
 */
package com.braneza.BeeFramework.model;

import static org.junit.Assert.assertEquals;

import com.cytatix.ecmobile.utils.AESCrypt;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.greendao.SessionEntity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** How BaseModel takes a server answer: decrypted, the session stored, the error shown. */
@RunWith(RobolectricTestRunner.class)
public class BaseModelTest {

    private BaseModel model;

    @Before
    public void setUp() throws Exception {
        // Without the reset, the database and toast state of an earlier test would carry over.
        TestState.reset();
        model = new BaseModel(RuntimeEnvironment.getApplication());
    }

    /**
     * The plain answer holds status and session objects; it is encrypted with AESCrypt and put
     * under "data", which is what BaseModel decrypts.
     */
    private JSONObject answer(String succeed, String uid, String sid, String errorDesc) throws Exception {
        JSONObject status = new JSONObject().put("succeed", succeed).put("error_desc", errorDesc);
        JSONObject session = new JSONObject().put("uid", uid).put("sid", sid);
        String plain = new JSONObject().put("status", status).put("session", session).toString();
        return new JSONObject().put("data", new AESCrypt().encrypt(plain));
    }

    private SessionEntity storedSession() {
        return GreenDaoInstance.getGreenDaoInstance(RuntimeEnvironment.getApplication()).getSessionEntity();
    }

    @Test
    public void successStoresTheSessionInTheOneRow() throws Exception {
        model.callback("/user/signin", answer("1", "42", "s-42", ""), null);

        SessionEntity session = storedSession();
        assertEquals("42", session.getUid());
        assertEquals("s-42", session.getSid());
        // The session is kept in a single row with id 1.
        assertEquals(Long.valueOf(1), session.getId());
    }

    @Test
    public void placeholderIdsAreNotStored() throws Exception {
        model.callback("/user/signin", answer("1", "7", "s-7", ""), null);
        // The placeholder pair APP_UID and APP_SID, arriving after a real sign-in, must leave the
        // stored ids as they were.
        model.callback("/config/index", answer("1", "APP_UID", "APP_SID", ""), null);

        assertEquals("7", storedSession().getUid());
    }

    @Test
    public void failureShowsTheServerErrorAndKeepsTheSession() throws Exception {
        model.callback("/user/signin", answer("0", "9", "s-9", "密码错误"), null);

        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A failed answer leaves the session row as it started, with an empty uid.
        assertEquals("", storedSession().getUid());
    }

    @Test
    public void listenersGetTheDecryptedAnswerUnderTheCleanPath() throws Exception {
        final String[] got = new String[2];
        model.addResponseListener((url, jo, status) -> {
            got[0] = url;
            got[1] = jo.getJSONObject("session").getString("uid");
        });
        // The url carries extra parts after the path; listeners are expected to get the part
        // before the first "&" and the decrypted JSON.
        model.OnMessageResponse("/cart/list&appid=mobile&t=1", answer("1", "5", "s", ""), null);

        assertEquals("/cart/list", got[0]);
        assertEquals("5", got[1]);
    }
}
