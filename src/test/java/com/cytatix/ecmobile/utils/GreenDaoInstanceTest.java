/*
 * Tests the database wrapper that keeps one seeded row per settings table and keyed rows for app
 * data and goods. Each test resets the framework's test state and gets the instance for the
 * application context, so reads and writes go through the same store.
 */
package com.cytatix.ecmobile.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.braneza.BeeFramework.model.TestState;
import com.cytatix.greendao.AppDataEntity;
import com.cytatix.greendao.UserEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The single-row tables that the whole app reads its user, session and settings from. */
@RunWith(RobolectricTestRunner.class)
public class GreenDaoInstanceTest {

    private GreenDaoInstance dao;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        dao = GreenDaoInstance.getGreenDaoInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void everyOneRowTableIsSeededWithRowOne() {
        assertNotNull(dao.getUserEntity());
        assertNotNull(dao.getSessionEntity());
        assertNotNull(dao.getConfigEntity());
        assertNotNull(dao.getHomeEntity());
        assertNotNull(dao.getOrderNumEntity());
        assertNotNull(dao.getSearchProductEntity());
        assertNotNull(dao.getFilterEntity());
        assertNotNull(dao.getHomePostionEntity());
    }

    @Test
    public void anUpdateOverwritesRowOneAndASecondInstanceKeepsIt() throws Exception {
        UserEntity user = dao.getUserEntity();
        user.setName("花花");
        dao.updateUserEntity(user);

        // a later start opens the same file and must not seed over it
        TestState.reset();
        // After the reset the instance is got again over the same data, which must keep the update
        // rather than seeding row one anew.
        GreenDaoInstance again = GreenDaoInstance.getGreenDaoInstance(RuntimeEnvironment.getApplication());
        assertEquals("花花", again.getUserEntity().getName());
    }

    @Test
    public void appDataIsUpsertedByExtraIdAndType() {
        AppDataEntity first = new AppDataEntity(null, 7L, "old", "article", "");
        dao.updateAppDataEntity(first);
        AppDataEntity second = new AppDataEntity(null, 7L, "new", "article", "");
        // The second entity has the same 7 and type, so it must overwrite the first row and take
        // its id instead of adding a row.
        dao.updateAppDataEntity(second);

        // The probe carries only the key; its data is left empty.
        AppDataEntity probe = new AppDataEntity(null, 7L, "", "article", "");
        AppDataEntity stored = dao.getAppDataEntity(probe);
        assertEquals("new", stored.getData());
        assertEquals(first.getId(), second.getId());
        // A key with no row gives null.
        assertNull(dao.getAppDataEntity(new AppDataEntity(null, 8L, "", "article", "")));
    }

    @Test
    public void goodsAreFoundByTheirId() {
        // hasGoods stays false until insertGoodsEntity stores the id with its image url.
        assertFalse(dao.hasGoods("15"));
        dao.insertGoodsEntity("15", "http://img/15.png");
        assertTrue(dao.hasGoods("15"));
        assertEquals("http://img/15.png", dao.getGoodsEntity("15").getImgUrl());
    }
}
