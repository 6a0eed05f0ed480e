/*
 * Reads every row of the bundled currency table, writes them back unchanged and checks that USD
 * still has the rate "7.1".
 */
package com.torvazo.feiyulvxing.utils;

import com.torvazo.feiyulvxing.TestApp;
import com.torvazo.feiyulvxing.model.database.MoneyInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The bundled currency table: rows read and written back keep their rates.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class DBManagerTest {

    @Test
    public void currenciesWrittenBackAsReadKeepTheirRates() {
        DBManager dbManager = new DBManager();
        // The table must be set up before any query.
        dbManager.initInfoDB();
        List<MoneyInfo> infos = dbManager.queryMoneyInfo();
        dbManager.updateMoneyInfo(infos);
        assertEquals("7.1", dbManager.queryMoneyInfoByNames(new String[]{"USD"}).get(0).getCurrency_rate());
    }
}
