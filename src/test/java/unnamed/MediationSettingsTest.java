/*
 * Unit-tests two static helpers without the Android runtime. MediationAdapter.getSetting returns a
 * stored value only when it already has the requested class. For gdpr_consent stored in another
 * class, or with a null map, it falls back to ConsentHelper's personalised-ads flag as 0 or 1.
 * AppCredentials trims its fields and prints N/A for blank ones.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class MediationSettingsTest {

	@Test
	public void getSettingTakesTheExactTypeAndFallsBackToConsentForGdpr() {
		Map<String, Object> conf = new HashMap<>();
		conf.put("count", 5L);
		conf.put("gdpr_consent", "1");
		// The stored Long is not converted: asking for Integer gives null, and asking for Long
		// gives it back.
		assertNull(MediationAdapter.getSetting(conf, "count", Integer.class));
		assertEquals(Long.valueOf(5), MediationAdapter.getSetting(conf, "count", Long.class));
		assertNull(MediationAdapter.getSetting(conf, "missing", String.class));

		// With the flag off, an Integer request falls back to 0 because the stored value is a
		// String, while a String request still returns the stored "1".
		ConsentHelper.setPersonalizedAds(false, null);
		assertEquals(Integer.valueOf(0), MediationAdapter.getSetting(conf, "gdpr_consent", Integer.class));
		assertEquals("1", MediationAdapter.getSetting(conf, "gdpr_consent", String.class));
		ConsentHelper.setPersonalizedAds(true, null);
		assertEquals(Integer.valueOf(1), MediationAdapter.getSetting(null, "gdpr_consent", Integer.class));
		// Once an Integer is stored it wins over the flag, which is still true, so 0 comes back
		// rather than 1.
		conf.put("gdpr_consent", 0);
		assertEquals(Integer.valueOf(0), MediationAdapter.getSetting(conf, "gdpr_consent", Integer.class));
	}

	@Test
	public void credentialsNeedATokenLongerThan16AndPrintNaForBlanks() {
		// 16 characters are rejected and 17 accepted, so the length must exceed 16; null is
		// rejected rather than throwing.
		assertFalse(AppCredentials.isValidToken("0123456789abcdef"));
		assertTrue(AppCredentials.isValidToken("0123456789abcdefg"));
		assertFalse(AppCredentials.isValidToken(null));

		// " app " prints trimmed as "app", a whitespace-only token prints as N/A, and " t" prints
		// as "t".
		assertEquals("AppId - app\nUserId - N/A\nSecurityToken - N/A",
				new AppCredentials.Builder(" app ").setSecurityToken("  ").build().toString());
		assertEquals("AppId - app\nUserId - u\nSecurityToken - t",
				new AppCredentials.Builder("app").setUserId("u").setSecurityToken(" t").build().toString());
	}
}
