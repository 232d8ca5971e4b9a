/*
 * Shows a full-screen prompt for one pending SSL error and passes the user's answer back to the
 * WebView handler. The activity gets an id from its launch extras and uses it to look up the
 * matching SslErrorContext in the SslErrorManager singleton on every access. One container swaps
 * between a warning view (state 0) and a certificate details view (state 1). Continue calls
 * proceed, while Cancel or leaving the screen calls cancel, and each of these ends the activity.
 * Once a context has been answered it is removed from the manager, so later lookups return null
 * and the null checks skip the call.
 */
package com.telretix.browser.safe.ssl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnovel.browser.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SSLDialog extends Activity implements View.OnClickListener {

    /**
     * Set from the "SafeSslErrorContext" extra. When no extras arrive it keeps its default and
     * initContainer never runs, so no view is built.
     */
    private long errorContextId;
    private RelativeLayout container;

    /**
     * Holds the row most recently built by createInfoRow. Each call replaces it, so it points only
     * at the last row.
     */
    private LinearLayout infoRow;

    /**
     * The same singleton that launched this activity, and the one that holds its context.
     */
    private SslErrorManager manager = SslErrorManager.getInstance();


    /**
     * onBackPressed reads this value, and onDestroy sets it to -1.
     */
    private int state;  //0表示显示warning，1表示显示证书页面

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.layout_ssl_dialog);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getLong returns 0 when the key is missing, and 0 is also the id the manager gives to
            // the first error it raises.
            errorContextId = extras.getLong("SafeSslErrorContext");
            initContainer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen in any way rejects the certificate. After proceed or cancel the
        // context is already removed, so this lookup returns null and the handler is not answered
        // twice.
        if (getErrorContext() != null) {
            getErrorContext().cancel();
        }
        // Finishing here means the prompt never survives a pause, so it cannot reappear for a
        // handler that was already cancelled.
        finish();
    }

    private void initContainer() {
        container = (RelativeLayout) findViewById(R.id.layout_ssl_activity);
        showErrorView();
    }

    @SuppressLint("NewApi")
    private void showErrorView() {
        state=0;

        // Clears the previous view so the warning is not inflated on top of the certificate view.
        container.removeAllViews();
        // With a non-null root, inflate attaches the layout and returns the root, so the lookups
        // below search the whole container.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_ssl, this.container);

        dialogView.findViewById(R.id.btn_continue).setOnClickListener(this);
        dialogView.findViewById(R.id.btn_show_certificate).setOnClickListener(this);
        dialogView.findViewById(R.id.btn_cancel).setOnClickListener(this);

        TextView error_info = (TextView) dialogView.findViewById(R.id.error_info);
        error_info.setText(getErrorMessage());
    }

    @Override
    public void onClick(View view) {
        // One listener serves both views. btn_confirm exists only on the certificate view and
        // returns the user to the warning.
        switch (view.getId()) {
            case R.id.btn_confirm:
                showErrorView();
                break;
            case R.id.btn_cancel:
                if (getErrorContext() != null) {
                    getErrorContext().cancel();
                }
                finish();
                break;
            case R.id.btn_continue:
                if (getErrorContext() != null) {
                    // proceed lets the WebView load despite the error and removes the context from
                    // the manager.
                    getErrorContext().proceed();
                }
                finish();
                break;
            case R.id.btn_show_certificate:
                showCertificateView();
                break;
            default:
                break;
        }

    }

    /** 显示证书信息 */
    private void showCertificateView() {

        // Without an SslError there is no certificate to show, so the warning stays and state
        // remains 0.
        if (getErrorContext() == null || getErrorContext().getError() == null) {
            return;
        }
        
        state=1;

        container.removeAllViews();

        View certificateView = LayoutInflater.from(this).inflate(R.layout.dialog_ssl_certificate, this.container);
        certificateView.findViewById(R.id.btn_confirm).setOnClickListener(this);

        TextView certificate_info = (TextView) certificateView.findViewById(R.id.certificate_info);
        certificate_info.setText(getErrorMessage());

        LinearLayout issuedToLayout = (LinearLayout) certificateView.findViewById(R.id.layout_issued_to);
        LinearLayout issuedByLayout = (LinearLayout) certificateView.findViewById(R.id.layout_issued_by);

        TextView issuedTo = (TextView) certificateView.findViewById(R.id.issued_to);
        TextView issuedBy = (TextView) certificateView.findViewById(R.id.issued_by);
        TextView validTo = (TextView) certificateView.findViewById(R.id.valid_to);

        // Makes the three heading labels bold by drawing, without changing the typeface.
        issuedTo.getPaint().setFakeBoldText(true);
        issuedBy.getPaint().setFakeBoldText(true);
        validTo.getPaint().setFakeBoldText(true);

        SslCertificate.DName issuedToDN = getErrorContext().getError().getCertificate().getIssuedTo();
        SslCertificate.DName issuedByDN = getErrorContext().getError().getCertificate().getIssuedBy();

        // These start empty so that a missing distinguished name produces no rows instead of null
        // values.
        String issuedToCN = "";
        String issuedToON = "";
        String issuedToUN = "";
        String issuedByCN = "";
        String issuedByON = "";
        String issuedByUN = "";

        if (issuedToDN != null) {
            issuedToCN = issuedToDN.getCName();
            issuedToON = issuedToDN.getOName();
            issuedToUN = issuedToDN.getUName();
        }
        if (issuedByDN != null) {
            issuedByCN = issuedByDN.getCName();
            issuedByON = issuedByDN.getOName();
            issuedByUN = issuedByDN.getUName();
        }
        
        // Only non-empty fields get a row. For example, an issuer with just a common name shows
        // one row under its heading.
        if (!TextUtils.isEmpty(issuedToCN)) {
            issuedToLayout.addView(createInfoRow(getString(R.string.ssl_common_name), issuedToCN));
        }
        if (!TextUtils.isEmpty(issuedToON)) {
            issuedToLayout.addView(createInfoRow(getString(R.string.ssl_organization), issuedToON));
        }
        if (!TextUtils.isEmpty(issuedToUN)) {
            issuedToLayout.addView(createInfoRow(getString(R.string.ssl_organization_unit), issuedToUN));
        }

        if (!TextUtils.isEmpty(issuedByCN)) {
            issuedByLayout.addView(createInfoRow(getString(R.string.ssl_common_name), issuedByCN));
        }
        if (!TextUtils.isEmpty(issuedByON)) {
            issuedByLayout.addView(createInfoRow(getString(R.string.ssl_organization), issuedByON));
        }
        if (!TextUtils.isEmpty(issuedByUN)) {
            issuedByLayout.addView(createInfoRow(getString(R.string.ssl_organization_unit), issuedByUN));
        }

        // validTo1 holds the expiry date and validTo2 the start date. The rows below show the
        // start date first, then the expiry date.
        Date validTo1 = getErrorContext().getError().getCertificate().getValidNotAfterDate();
        Date validTo2 = getErrorContext().getError().getCertificate().getValidNotBeforeDate();

        LinearLayout validLayout = (LinearLayout) certificateView.findViewById(R.id.layout_valid);
        // Formats dates as a four-digit year, month and day joined by dashes, in the device's
        // default time zone.
        SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy-MM-dd");

        validLayout.addView(createInfoRow(getString(R.string.certificate_time), myFmt2.format(validTo2)));
        validLayout.addView(createInfoRow(getString(R.string.valid_until), myFmt2.format(validTo1)));

    }

    /**
     * Maps the primary error code to a string resource. The value -1 means there is no context or
     * no error; like any code not listed, it gives an empty message.
     */
    private CharSequence getErrorMessage() {
        CharSequence msg = "";
        int error = -1;
        if (getErrorContext() != null && getErrorContext().getError() != null) {
            // getPrimaryError returns the most severe of the errors the SslError carries, so only
            // that one is described.
            error = getErrorContext().getError().getPrimaryError();
        }
        switch (error) {
        case SslError.SSL_NOTYETVALID:
        // Not-yet-valid and invalid certificates share one message.
        case SslError.SSL_INVALID:
            msg = getString(R.string.ssl_invalid);
            break;
        case SslError.SSL_EXPIRED:
            msg = getString(R.string.ssl_expired);
            break;
        case SslError.SSL_IDMISMATCH:
            msg = getString(R.string.ssl_idmismatch);
            break;
        case SslError.SSL_UNTRUSTED:
            msg = getString(R.string.ssl_untrusted);
            break;
        case SslError.SSL_DATE_INVALID:
            msg = getString(R.string.ssl_date_invalid);
            break;
        default:
            break;
        }
        return msg;
    }

    /**
     * Builds a vertical pair of labels, with the key above the value and top padding taken from
     * resources. An empty key returns null, and a null or empty value shows as blank.
     */
    private LinearLayout createInfoRow(String key, String value) {
        if (TextUtils.isEmpty(key))
            return null;
        if (TextUtils.isEmpty(value))
            value = "";
        infoRow = new LinearLayout(this);
        infoRow.removeAllViews();

        infoRow.setOrientation(LinearLayout.VERTICAL);
        infoRow.setPadding(0, this.getResources().getDimensionPixelSize(R.dimen.issued_padding_top), 0, 0);
        TextView keyLabel = new TextView(this);
        keyLabel.setText(key);
        keyLabel.setTextColor(this.getResources().getColor(R.color.dialog_ssl_text_font_color));
        TextView valueLabel = new TextView(this);
        valueLabel.setText(value);
        valueLabel.setTextColor(this.getResources().getColor(R.color.dialog_ssl_text_font_color));
        infoRow.addView(keyLabel);
        infoRow.addView(valueLabel);
        return infoRow;
    }

    /**
     * Looks the context up again on each call instead of caching it, so once proceed or cancel
     * removes it, every caller sees null.
     */
    private SslErrorContext getErrorContext() {
        return manager.getContext(errorContextId);
    }
    
    @Override
    public void onBackPressed() {
        // On the warning, back closes the screen without answering here, and the resulting onPause
        // cancels. On the certificate view, back returns to the warning.
        if (state==0) {
            finish();
        }
        else if (state==1) {
            showErrorView();
        }
    }
    
    @Override
    protected void onDestroy() {
        // The value -1 matches neither branch of onBackPressed.
        state=-1;
        super.onDestroy();
    }

}
