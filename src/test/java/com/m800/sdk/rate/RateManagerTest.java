/*
 * Loads the default countries, adds an English-language France record, and stores a rate table
 * with rates for cn, us and fr. It then filters the rated countries by a word in two languages.
 * The rate keys are lower-case while the country codes are upper-case, and the lookup still
 * matches them ("cn" gives "CN").
 */
package com.m800.sdk.rate;

import com.elvavo.database.CountryRecord;
import com.elvavo.database.DatabaseFactory;
import com.elvavo.database.ElvavoTable;
import com.elvavo.database.RecordManager;
import com.elvavo.json.JsonMapperProvider;
import com.elvavo.management.messages.dto.RateTable;
import com.m800.sdk.rate.impl.RateManagerImpl;
import com.torvazo.feiyulvxing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rate manager's country lists over a stored rate table, filtered by a word.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RateManagerTest {

    @Test
    public void filterMatchesNamesWhateverTheirCaseAndPassesCountriesWithNoNameInTheLanguage() throws Exception {
        // China's record comes from these default countries, since only France is added by hand
        // below.
        DatabaseFactory.CountryDao.loadDefaultCountries();
        RecordManager recordManager = new RecordManager();
        // France is stored with the language "en" only, so it has no name under "zh_cn".
        CountryRecord france = recordManager.create(ElvavoTable.Country);
        france.setSectionName("F");
        france.setName("France");
        france.setCountryCode("FR");
        france.setCallCode(33);
        france.setCountryOrder(6);
        france.setLanguage("en");
        // saveAll returns true once the France record is written, and the rate lookup below
        // depends on it.
        assertTrue(recordManager.saveAll());
        DatabaseFactory.RateTableDao.saveRateTable(JsonMapperProvider.getObjectMapper().readValue(
                "{\"version\":\"1\",\"rates\":{\"cn\":{\"mobileRate\":0.2},\"us\":{\"mobileRate\":0.1},\"fr\":{\"mobileRate\":0.3}}}",
                RateTable.class));
        RateManagerImpl rates = new RateManagerImpl();

        // Lower-case "chi" matches "China", so the filter ignores case. US and France have rates
        // but do not match, so exactly one country is returned.
        List<IM800CountryRateInfo> found = rates.filterRateInfoItems("chi", IM800RateManager.ChargingRateType.OFFNET_CALL, "en");
        assertEquals(1, found.size());
        assertEquals("CN", found.get(0).getCountryCode());
        // In "zh_cn" the match is made on the Chinese name, and "中" finds only 中国.
        found = rates.filterRateInfoItems("中", IM800RateManager.ChargingRateType.OFFNET_CALL, "zh_cn");
        assertEquals(1, found.size());
        assertEquals("中国", found.get(0).getCountryName());
    }
}
