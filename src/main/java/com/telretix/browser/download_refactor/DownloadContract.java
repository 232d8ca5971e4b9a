/*
 * Holds the downloads content URI and helpers that classify and name the numeric status codes also
 * used by DownloadErrorMapper and DownloadRequest2.
 */
package com.telretix.browser.download_refactor;

import android.net.Uri;
import android.provider.BaseColumns;

public final class DownloadContract implements BaseColumns {
	
    /**
     * Content URI of the downloads table; BaseColumns adds the _ID and _COUNT column names.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.vc.browser.android.provider.DownloadProvider/downloads");

    /**
     * Returns whether the status is an error.
     */
    public static boolean isHttpError(int status) {
        // Covers 4xx and 5xx, so 404 and 503 count as errors, and so do the internal codes 488 to
        // 497.
        return (status >= 400) && (status < 600);
    }
    
    
    /**
     * Returns whether the status is an download error.
     */
    public static boolean isDownloadError(int status) {
        // The 488 to 499 band holds internal download failures, such as 490 CANCELED or 495
        // HTTP_DATA_ERROR. DownloadErrorMapper uses this band to tell them apart from real HTTP
        // errors.
        return (status >= 488) && (status < 500);
    }
    
    
    /**
     * Returns a string version of the status code.
     */
    public static String statusToString(int status) {
        String value;
        // Codes without a case, such as 190, 191 or 404, fall to the default and come back as
        // their decimal text, for example "404".
        switch (status) {
            case 189:                 
                value = "PENDING"; break;
            case 192:                 
                value = "RUNNING"; break;
            case 193:
                value = "PAUSING"; break;
            case 194:           
                value = "PAUSED_BY_APP"; break;
            case 195:        
                value = "WAITING_TO_RETRY"; break;
            case 196:     
                value = "WAITING_FOR_NETWORK"; break;
            case 197:         
                value = "QUEUED_FOR_WIFI"; break;
            case 200:                 
                value = "SUCCESS"; break;
            case 493:      
                value = "UNHANDLED_REDIRECT"; break;
            case 490:                
                value = "CANCELED"; break;
            case 406:          
                value = "NOT_ACCEPTABLE"; break;
            case 400:             
                value = "BAD_REQUEST"; break;
            case 489:           
                value = "CANNOT_RESUME"; break;
            case 488:
                value = "FILE_ALREADY_EXISTS_ERROR"; break;
            case 492:              
                value = "FILE_ERROR"; break;
            case 495:         
                value = "HTTP_DATA_ERROR"; break;
            case 496:          
                value = "HTTP_EXCEPTION"; break;
            // 198 and 199 name errors that lie outside the 400 to 599 range, so isHttpError is
            // false for them.
            case 198:
                value = "INSUFFICIENT_SPACE_ERROR"; break;
            case 199:
                value = "DEVICE_NOT_FOUND_ERROR"; break;
            case 411:         
                value = "LENGTH_REQUIRED"; break;
            case 412:     
                value = "PRECONDITION_FAILED"; break;
            case 494:     
                value = "UNHANDLED_HTTP_CODE"; break;
            case 491:           
                value = "UNKNOWN_ERROR"; break;
            case 497:
            	value = "TOO_MANY_REDIRECTS"; break;
            default:
                value = Integer.toString(status);
                break;
        }
        return value;
    }
    
}
