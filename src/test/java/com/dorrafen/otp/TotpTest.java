package com.dorrafen.otp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class TotpTest {
    /**
     * Base32 secret shared by most cases; the other cases rewrite it to test input normalization.
     */
    private static final String SECRET = "JBFHX9CSUMMI2IFV";
    /**
     * Clock fixed at 0 so that no result depends on the real time.
     */
    private final Clock clock = () -> 0L;

    @Test
    public void passcodeFromBase32SecretMatchesIndependentHmacSha256() throws Exception {
        // Expected values computed apart with Python's hmac over the 8-byte big-endian counter.
        assertEquals("92653637", new Totp(clock).generate(SECRET, 125));
        assertEquals("98285815", new Totp(clock).generate(SECRET, 1700000000L));
        // Same secret and time with a 30-second step gives a different eight-digit code, because
        // the step changes the counter that is hashed.
        assertEquals("32049486", new Totp(30, clock).generate(SECRET, 1700000000L));
    }

    @Test
    public void secretIsReadWithoutCaseDashesOrPadding() throws Exception {
        // Lower case, dashes, a space and trailing = padding must all be ignored, giving the same
        // code as the plain secret at time 125.
        assertEquals("92653637", new Totp(clock).generate("jbsw-y3dp ehpk-3pxp===", 125));
    }

    @Test
    public void sameTimeStepGivesSameCode() throws Exception {
        Totp totp = new Totp(clock);
        // Times 120 and 159 fall in one window of the default step, so both produce one counter
        // and one code.
        assertEquals(totp.generate(SECRET, 120), totp.generate(SECRET, 159));
    }

    @Test
    public void emptySecretAndBadStepAreRefused() {
        assertThrows(OtpException.class, () -> new Totp(clock).generate("", 125));
        assertThrows(IllegalArgumentException.class, () -> new Totp(0, clock));
        // A negative time is refused with IllegalArgumentException, a different type from the
        // OtpException for an empty secret.
        assertThrows(IllegalArgumentException.class, () -> new Totp(clock).generate(SECRET, -1));
    }

    @Test(expected = DecodeException.class)
    public void base32RefusesCharactersOutsideItsAlphabet() throws Exception {
        Base32.decode("ABC1");
    }
}
