/*
 * Second step of password recovery. It shows the mobile number from the Intent and compares the
 * typed code with the "otp" extra. On a match it opens ChangePasswordActivity in forgot-password
 * mode and finishes, otherwise it shows an error.
 */
package com.rentevel.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentevel.R;
import com.rentevel.Utils.MessageBox;
import com.rentevel.Utils.Shared;

public class ForgetPasswordVerficationActivity extends AppCompatActivity implements View.OnClickListener{

    @BindView(R.id.imglogobook)
    ImageView imglogobook;

    @BindView(R.id.lblMobileNoDisplayLable)
    TextView lblMobileNoDisplayLable;

    @BindView(R.id.edt_otp)
    EditText edt_otp;

    @BindView(R.id.btnVerify)
    Button btnVerify;

    private Context mContext;

    private Shared shared;

    private String mobile;

    private String otp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password_verfication);

        mContext=this;
        shared=new Shared(mContext);
        ButterKnife.bind(this);
        btnVerify.setOnClickListener(this);
        imglogobook.setOnClickListener(this);
        mobile=getIntent().getStringExtra("mobile");

        // If the "mobile" extra is missing, the string concatenation shows "+91 null".
        lblMobileNoDisplayLable.setText("+91 "+mobile);
        otp=getIntent().getStringExtra("otp");

        init();
    }

    void init()
    {


    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.imglogobook:
                onBackPressed();
                break;

            case R.id.btnVerify:

                // The trimmed input must match the extra exactly; the "otp" extra must be present,
                // or this line throws.
                if(otp.contentEquals(edt_otp.getText().toString().trim()))
                {
                    Intent intent = new Intent(ForgetPasswordVerficationActivity.this, ChangePasswordActivity.class);
                    // Passes the label's text, so the number arrives with the "+91 " prefix added
                    // above.
                    intent.putExtra("mobile",lblMobileNoDisplayLable.getText().toString());
                    intent.putExtra("isForget",true);
                    // CLEAR_TOP and NEW_TASK together clear the activities above
                    // ChangePasswordActivity when it is already in the task, and finish() also
                    // removes this screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }

                else
                {
                    MessageBox.getmessage(mContext, "Forgot Password", "OTP is invalid!");
                }


                break;
        }

    }
}
