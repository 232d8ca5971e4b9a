package com.telretix.browser.download_refactor;

/**
 * Maps internal download status codes to status categories and reason codes.
 */
public class DownloadErrorMapper {
    public static int toDownloadReason(int status) {
        int reason = 0;
        // Example: 196 is PAUSED, so toWaitingReason gives 12; 193 is RUNNING, so toPausedReason
        // gives 3.
        switch (toStatusCategory(status)) {
        case android.app.DownloadManager.STATUS_PAUSED:
            reason = toWaitingReason(status);
            break;
        case android.app.DownloadManager.STATUS_RUNNING:
            reason = toPausedReason(status);
            break;
        case android.app.DownloadManager.STATUS_FAILED:
            reason = toFailureReason(status);
            break;
        default:
            break;
        }

        return reason;
    }

    public static int toPausedReason(int status) {
        switch (status) {
        case 191:
            return 1;
        case 193:
            return 3;
        default:
            // Any status other than 191 and 193, for example 192, gives 2.
            return 2;
        }
    }

    public static int toWaitingReason(int status) {
        switch (status) {
        case 195:
            return 11;
        case 196:
            return 12;
        case 197:
            return 13;
        default:
            // Fallback for every other code, including 188 and 194, which toStatusCategory also
            // puts in PAUSED.
            return 14;
        }
    }

    public static int toFailureReason(int status) {
        switch (status) {
        case 488:
        	return 1009;
        case 489:
            return 1008;
        case 199:
            return 1007;
        case 198:
            return 1006;
        case 497:
            return 1005;
        case 495:
            return 1004;
        case 493:
        case 494:
            return 1002;
        case 492:
            return 1001;
        default:
            // Unlisted codes are split by range. 404 is an HTTP error outside 488 to 499 and gives
            // 1003, while 490 lies inside that band and gives 1000.
            if(DownloadContract.isHttpError(status) && !DownloadContract.isDownloadError(status)){
            	return 1003;
            }else{
            	return 1000;
            }
        }
    }


    public static int toStatusCategory(int status) {
        if (status == 200) {
            return android.app.DownloadManager.STATUS_SUCCESSFUL;
        } else if (status == 189 || status == 190) {
            return android.app.DownloadManager.STATUS_PENDING;
        } else if (status == 191 || status == 192 || status == 193) {
            return android.app.DownloadManager.STATUS_RUNNING;
        } else if ((status == 188) ||
                   (status == 194) ||
                   (status == 195) ||
                   (status == 196) ||
                   (status == 197)) {
            return android.app.DownloadManager.STATUS_PAUSED;
        } else {
            assert DownloadContract.isHttpError(status);
            return android.app.DownloadManager.STATUS_FAILED;
        }
    }

}
