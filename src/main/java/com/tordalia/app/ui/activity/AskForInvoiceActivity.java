/*
 * Collects invoice details for an order, validates them, submits them to the server and returns
 * the entered values to the caller. onCreate reads prefilled values from the launch intent and
 * wires the commit button. initView, initData and setListener then bind the fields. The type
 * picker switches the shared last field between email (type "1") and postal address (type "2"). A
 * successful "saveInvoice" response writes all values into the launch intent, sets RESULT_OK and
 * finishes. Back asks for confirmation unless the last commit had all required values.
 */
package com.tordalia.app.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.app.bean.SaveInvoiceBean;
import com.tordalia.app.event.UpdateEvaluationEvent;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.CheckUtil;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.vdrive.R;

import de.greenrobot.event.EventBus;

/**
 * 这个类作为 电子申请发票填写信息的界面
 *
 */
public class AskForInvoiceActivity extends BaseActivtiy {
    /**
     * Confirmation dialog for the back press, built anew on each press that needs it.
     */
    OFAlertDialog dialog;

    /**
     * Launch intent, kept so the result extras can be added to it and handed back through
     * setResult.
     */
    Intent intent;

    private TextView invoice_type;
    private EditText invoiceHead_et;
    private EditText recipient_et;
    private EditText mobilephone_et;
    private TextView invoice_email_tv;
    private EditText invoice_email_et;
    /**
     * Filled from the "invoiceId" extra. It is sent unchanged with the save request and echoed
     * back as "recId" in the result.
     */
    private String recId = "";
    private String invoiceHead = "";
    private String mobilephone = "";
    private String recipient = "";
    private String address = "";
    private String email = "";
    /**
     * Starts as "", but onCreate sets it to "1" before any tap can happen. The form therefore
     * opens as an electronic invoice, and validation always sees "1" or "2".
     */
    private String invoiceType = "";
    String orderId = "";
    String lpo = "";
    /**
     * Replaced by the "flag" extra. On a successful save, "2" additionally posts an
     * UpdateEvaluationEvent. An absent extra makes it null, which "2".equals treats as not "2".
     */
    String flag = "1";
    boolean flagBoolean = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_ask_for_invoice);
        setTitles(R.string.ask_for_invoice);
        intent = getIntent();
        // getStringExtra returns null for keys the caller did not pass, so the "" and "1" defaults
        // above are overwritten with null in that case.
        if (intent != null) {
            recId = intent.getStringExtra("invoiceId");
            recipient = intent.getStringExtra("reporterName");
            mobilephone = intent.getStringExtra("reporterMobile");
            orderId = intent.getStringExtra("orderId");
            lpo = intent.getStringExtra("lpo");
            flag = intent.getStringExtra("flag");
        }
        setRightBtn(R.string.commit, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Values are read fresh on each tap and kept in fields, which onBackPressed later
                // checks.
                invoiceHead = invoiceHead_et.getText().toString().trim();
                mobilephone = mobilephone_et.getText().toString().trim();
                recipient = recipient_et.getText().toString().trim();
                // 同一输入框: 电子发票时为邮箱, 纸质发票时为地址
                address = invoice_email_et.getText().toString().trim();
                // address and email hold the same text. Only the one matching invoiceType is sent,
                // and the other is passed as "".
                email = invoice_email_et.getText().toString().trim();
                // Checks run in order and stop at the first failure, showing one toast. Empty
                // fields come first, then length limits (30, 10 and 15 characters, and 50 for an
                // address), then email format. For example, a 12-character recipient with every
                // field filled shows the 10-character message.
                if (AndroidUtils.isStringEmpty(invoiceHead)) {
                    Toast.makeText(AskForInvoiceActivity.this, getString(R.string.please_enter_invoice_header), Toast.LENGTH_SHORT).show();

                } else if (AndroidUtils.isStringEmpty(recipient)) {
                    Toast.makeText(AskForInvoiceActivity.this, getString(R.string.please_enter_recipient), Toast.LENGTH_SHORT).show();

                } else if (AndroidUtils.isStringEmpty(mobilephone)) {
                    Toast.makeText(AskForInvoiceActivity.this, getString(R.string.p_enterphone), Toast.LENGTH_SHORT).show();

                } else if (AndroidUtils.isStringEmpty(address) && "1".equals(invoiceType)) {
                    Toast.makeText(AskForInvoiceActivity.this, getString(R.string.please_enter_mailbox), Toast.LENGTH_SHORT).show();
                } else if (AndroidUtils.isStringEmpty(address) && "2".equals(invoiceType)) {
                    Toast.makeText(AskForInvoiceActivity.this, getString(R.string.please_enter_address), Toast.LENGTH_SHORT).show();
                } else if (invoiceHead.length() > 30) {
                    Toast.makeText(AskForInvoiceActivity.this, getString(R.string.enter_up_30characters), Toast.LENGTH_SHORT).show();
                } else if (recipient.length() > 10) {
                    Toast.makeText(AskForInvoiceActivity.this, getString(R.string.enter_up_10characters), Toast.LENGTH_SHORT).show();
                } else if (mobilephone.length() > 15) {
                    Toast.makeText(AskForInvoiceActivity.this, getString(R.string.enter_correct_phone_number), Toast.LENGTH_SHORT).show();
                } else if ("1".equals(invoiceType) && CheckUtil.isValidEmail(address) != true) {
                    Toast.makeText(AskForInvoiceActivity.this, getString(R.string.enter_correct_mailbox), Toast.LENGTH_SHORT).show();
                } else if ("2".equals(invoiceType) && address.length() > 50) {
                    Toast.makeText(AskForInvoiceActivity.this, getString(R.string.enter_up_50characters), Toast.LENGTH_SHORT).show();
                } else {
                    // Type "1" sends the text as email with an empty address; any other type sends
                    // it as address with an empty email.
                    if ("1".equals(invoiceType)) {

                        saveInvoice(orderId, recId, invoiceType, invoiceHead, mobilephone, recipient, "", email);
                    } else {
                        saveInvoice(orderId, recId, invoiceType, invoiceHead, mobilephone, recipient, address, "");
                    }
                }
            }
        });
        invoiceType = "1";

        initView();
        initData();
        setListener();
    }

    private void initView() {
        invoice_type = (TextView) findViewById(R.id.invoice_type);
        invoiceHead_et = (EditText) findViewById(R.id.invoiceHead_et);
        recipient_et = (EditText) findViewById(R.id.recipient_et);
        // recipient and mobilephone come from the intent extras; initData sets the same values
        // again.
        recipient_et.setText(recipient);
        mobilephone_et = (EditText) findViewById(R.id.mobilephone_et);
        mobilephone_et.setText(mobilephone);
        invoice_email_tv = (TextView) findViewById(R.id.invoice_email_tv);
        invoice_email_et = (EditText) findViewById(R.id.invoice_email_et);

    }

    private void initData() {
        // The header field is prefilled with the "lpo" extra.
        invoiceHead_et.setText(lpo);
        recipient_et.setText(recipient);
        mobilephone_et.setText(mobilephone);

    }

    private void setListener() {
        invoice_type.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Item 0 is electronic and item 1 is paper. The dialog is created on every tap, so
                // isShowing is false and show always runs.
                AlertDialog dialog = new AlertDialog.Builder(AskForInvoiceActivity.this).setItems(
                        new String[]{getResources().getString(R.string.electronic_invoice), getResources().getString(R.string.paper_invoice)},
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                if (which == 0) {
                                    invoiceType = "1";
                                    invoice_type.setText(getString(R.string.electronic_invoice));
                                    invoice_email_tv.setText(getString(R.string.receives_mail));
                                    // The shared field is cleared on each switch, so an email is
                                    // not kept as an address or the reverse.
                                    invoice_email_et.setText("");
                                    invoice_email_et.setHint(getString(R.string.please_fill_mailbox));
                                } else {
                                    invoiceType = "2";
                                    invoice_type.setText(getString(R.string.paper_invoice));
                                    invoice_email_tv.setText(getString(R.string.detaile_addr_loca));
                                    invoice_email_et.setText("");
                                    invoice_email_et.setHint(getString(R.string.please_fill_address));
                                }
                            }

                        }).create();
                if (!dialog.isShowing()) {
                    dialog.show();
                }

            }
        });
    }

    /**
     * Builds the request body, shows a progress HUD and posts the request. The "saveInvoice" tag
     * is matched in uiSuccess and uiFailure to recognise the response.
     */
    private void saveInvoice(String orderId, String recId, String invoiceType, String invoiceHead, String mobilephone, String recipient, String address, String email) {
        String info = PackagePostData.saveInvoice(orderId, recId, invoiceType, invoiceHead, mobilephone, recipient, address, email);
        showProgressHUD("", "saveInvoice");
        netPost("saveInvoice", info, SaveInvoiceBean.class);
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        super.uiSuccess(msg);
        // Only the "saveInvoice" response is handled. The server's new record id from detail.recId
        // is returned as "invoiceId", while the original id goes back as "recId".
        if ("saveInvoice".equals(msg.threadName)) {
            SaveInvoiceBean responsebean = (SaveInvoiceBean) msg.responsebean;
            Toast.makeText(this, getString(R.string.invoice_information_submitted_successfully), Toast.LENGTH_SHORT).show();
            // Both branches put the same extras and result. Flag "2" also posts
            // UpdateEvaluationEvent("1") on the default EventBus for its subscribers.
            if ("2".equals(flag)) {
                EventBus.getDefault().post(new UpdateEvaluationEvent("1"));
                intent.putExtra("invoiceId", responsebean.detail.recId);
                intent.putExtra("recId", recId);
                intent.putExtra("orderId", orderId);
                intent.putExtra("invoiceType", invoiceType);
                intent.putExtra("invoiceHead", invoiceHead);
                intent.putExtra("mobilephone", mobilephone);
                intent.putExtra("recipient", recipient);
                intent.putExtra("email", email);
                intent.putExtra("address", address);
                setResult(Activity.RESULT_OK, intent);
            } else {

                intent.putExtra("invoiceId", responsebean.detail.recId);
                intent.putExtra("recId", recId);
                intent.putExtra("orderId", orderId);
                intent.putExtra("invoiceType", invoiceType);
                intent.putExtra("invoiceHead", invoiceHead);
                intent.putExtra("mobilephone", mobilephone);
                intent.putExtra("recipient", recipient);
                intent.putExtra("email", email);
                intent.putExtra("address", address);
                setResult(Activity.RESULT_OK, intent);
            }

            // Finishing here delivers the filled result intent to the caller.
            finish();

        }
    }

    @Override
    public void uiFailure(OFNetMessage msg) {
        super.uiFailure(msg);
        if ("saveInvoice".equals(msg.threadName)) {

        }

    }

    @Override
    public void onBackPressed() {
        // Back leaves without the dialog when all four values are non-empty. These are the values from
        // the last commit tap, not the live text. address stays "" until the first tap, so before
        // that the dialog always appears.
        if (!AndroidUtils.isStringEmpty(invoiceHead) && !AndroidUtils.isStringEmpty(recipient) && !AndroidUtils.isStringEmpty(mobilephone)
                && !AndroidUtils.isStringEmpty(address)) {
            super.onBackPressed();
            return;
        }
        // Reached when any of the four values is empty. "Continue" only dismisses the dialog;
        // "abandon" finishes without setting a result.
        dialog = new OFAlertDialog(this);
        dialog.setTitles(R.string.notice);
        dialog.setMessage(getString(R.string.draw_bill));
        dialog.setPositiveButton(R.string.continue_filling, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        });
        dialog.setNegativeButton(R.string.abandon_invoice, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

}
