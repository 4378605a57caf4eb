package com.dorrafen.callback;

/**
 * Told about the captcha of a CaptchaFragment.
 */
public interface CaptchaListener {
}
