/*
 * Outcomes of DownloadInfo's network checks, which canDownload maps onto waiting statuses.
 */
package com.telretix.browser.download_refactor;

public enum NetworkState
{
    OK,
    NO_CONNECTION,
    UNUSABLE_DUE_TO_SIZE,
    RECOMMENDED_UNUSABLE_DUE_TO_SIZE,
    CANNOT_USE_ROAMING,
    TYPE_DISALLOWED_BY_REQUESTOR,
    BLOCKED
}
