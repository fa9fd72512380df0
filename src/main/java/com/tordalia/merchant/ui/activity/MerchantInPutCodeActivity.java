/*
 * Screen where a merchant types a verification code by hand. An empty entry is rejected with a
 * toast. Otherwise the code is packaged and posted under the name "verificationCode", and a
 * progress HUD is shown. Both outcomes open ScanCodeResultActivity and then finish this screen.
 * Success passes result_code_key 1 and the response object as result_key. Error passes
 * result_code_key 0 and no result string.
 */
package com.tordalia.merchant.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.oxygen.network.OFBaseBean;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;

public class MerchantInPutCodeActivity extends BaseActivtiy {

    EditText input;
    Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_input_code);
        setTitles("INPUT VERIFICAION CODE");
        initView();
        setListener();
    }

    private void initView() {
        input=(EditText) findViewById(R.id.input);
        submit=(Button)findViewById( R.id.submit);
    }

    private void setListener() {
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = input.getText().toString();
                // TextUtils.isEmpty is true for null or "", so a code of only spaces still passes
                // and is sent.
                if(TextUtils.isEmpty(code)){
                    Toast.makeText(MerchantInPutCodeActivity.this,"Please input code",Toast.LENGTH_SHORT).show();
                    return;
                }
                verificationCode(code);
            }
        });
    }

    private void verificationCode(String code) {
        String postPackage= PackagePostData.verificationCode(code);
        showProgressHUD("","verificationCode");
        // The response is requested as OFBaseBean, and the typed code is passed as an extra
        // argument to the post.
        netPost("verificationCode", postPackage, OFBaseBean.class,code);
    }

    @Override
    public void uiSuccess(OFNetMessage netMessage) {
        super.uiSuccess(netMessage);
        if("verificationCode".equals(netMessage.threadName)){
            // The payload is cast to String; any other type would throw ClassCastException here.
            String qrCode = (String) netMessage.object;

            Intent intent = new Intent(this, ScanCodeResultActivity.class);
            intent.putExtra("result_code_key", 1);
            intent.putExtra("result_key",qrCode);
            startActivity(intent);
            // Finishing removes the input screen, so going back from the result screen skips it.
            finish();
        }
    }

    @Override
    public void uiError(OFNetMessage netMessage) {
        super.uiError(netMessage);
        if("verificationCode".equals(netMessage.threadName)){
            String qrCode = (String) netMessage.object;
            Intent intent = new Intent(this, ScanCodeResultActivity.class);
            // The failure result carries only the status flag; no result_key extra is added.
            intent.putExtra("result_code_key", 0);
            startActivity(intent);
            finish();
        }
    }
}
