/*
 * Exposes the PayPal donation URL as an app-wide compile-time constant.
 */
package com.example.lumenverbi

object DonationConfig {
    const val paypalUrl = "https://www.paypal.com/ncp/payment/PAYMENT_LINK_ID"
}
