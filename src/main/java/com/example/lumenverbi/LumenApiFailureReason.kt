/*
 * Reasons getJson assigns to failures; getJson never assigns Unknown.
 */
package com.example.lumenverbi

enum class LumenApiFailureReason {
    Offline,
    Timeout,
    HttpError,
    InvalidResponse,
    Unknown
}
