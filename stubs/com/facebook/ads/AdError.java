// Stand-in for the Facebook Audience Network SDK's AdError, which is not served here.
package com.facebook.ads;

/**
 * Has no members, unlike the SDK's AdError, which gives getErrorCode and getErrorMessage.
 */
public class AdError {
}
