/*
 * Two new configurations with nothing set compare as equal and need no restart. Setting only the
 * application version on the new one is enough to require a restart.
 */
package com.m800.sdk.common;

import com.torvazo.feiyulvxing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The SDK configuration's restart check, which M800SDK.setConfiguration asks before it keeps or
 * drops the running SDK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SdkConfigurationTest {

    @Test
    public void unsetValuesAndContextsMatchAndAChangedValueNeedsARestart() {
        SdkConfigurationImpl current = new SdkConfigurationImpl();
        SdkConfigurationImpl next = new SdkConfigurationImpl();
        // Nothing has been set on either object, so there is no value to differ.
        assertFalse(current.needToRestartWithNewConfiguration(next));

        next.setApplicationVersion("1.0.1");
        // Only the new configuration has a version, and that one-sided difference is enough.
        assertTrue(current.needToRestartWithNewConfiguration(next));
    }
}
