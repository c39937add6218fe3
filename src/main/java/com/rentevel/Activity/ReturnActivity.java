/*
 * Shows a form for returning an ordered product: the user fills in subject, message and bank
 * details, may attach up to three images, and the form is posted to the server as one multipart
 * request. The order and product ids arrive as intent extras in onCreate. Each of the three image
 * slots is keyed by a string (web_logo, app_logo or image_3), which selectImage turns into a
 * gallery or camera request code. onActivityResult maps that code back to the slot's URI field,
 * label and preview. The URIs are read only when the request builds its body, so whatever each
 * slot holds at submit time is what is sent.
 */
package com.rentevel.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.rentevel.R;
import com.rentevel.Utils.AppController;
import com.rentevel.Utils.ConfigApi;
import com.rentevel.Utils.MessageBox;
import com.rentevel.Utils.Shared;
import com.rentevel.Utils.VolleyMultipartRequest;
import com.github.ybq.android.spinkit.SpinKitView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReturnActivity extends AppCompatActivity {


    /**
     * The annotated view fields below are filled by ButterKnife.bind in onCreate, so they are null
     * until that call has run.
     */
    @BindView(R.id.txt_heading)
    TextView txtHeading;
    @BindView(R.id.cancel)
    ImageView cancel;
    @BindView(R.id.main_lnr_value)
    LinearLayout mainLnrValue;
    @BindView(R.id.edt_name)
    EditText edtName;
    @BindView(R.id.input_name)
    TextInputLayout inputName;
    @BindView(R.id.edt_emailforuser)
    EditText edtEmailforuser;
    @BindView(R.id.input_email)
    TextInputLayout inputEmail;
    @BindView(R.id.edt_Mobileno)
    EditText edtMobileno;
    @BindView(R.id.input_mobile)
    TextInputLayout inputMobile;
    @BindView(R.id.edt_subject)
    EditText edtSubject;
    @BindView(R.id.input_subject)
    TextInputLayout inputSubject;
    @BindView(R.id.edt_message)
    EditText edtMessage;
    @BindView(R.id.input_message)
    TextInputLayout inputMessage;
    @BindView(R.id.edt_bank)
    EditText edtBank;
    @BindView(R.id.input_bank)
    TextInputLayout inputBank;
    @BindView(R.id.img_web_logo)
    ImageView imgWebLogo;
    @BindView(R.id.txt_web_logo)
    TextView txtWebLogo;
    @BindView(R.id.input_web_logo)
    TextInputLayout inputWebLogo;
    @BindView(R.id.img_app_logo)
    ImageView imgAppLogo;
    @BindView(R.id.txt_app_logo)
    TextView txtAppLogo;
    @BindView(R.id.input_app_logo)
    TextInputLayout inputAppLogo;
    @BindView(R.id.btnSubmitRate)
    Button btnSubmitRate;
    @BindView(R.id.spin_kit)
    SpinKitView spinKit;
    @BindView(R.id.progressbar)
    ProgressBar progressBar;
    @BindView(R.id.img_image_3)
    ImageView imgImage3;
    @BindView(R.id.txt_image_3)
    TextView txtImage3;
    @BindView(R.id.input_image_3)
    TextInputLayout inputImage3;
    private Context mContext;
    private Shared shared;
    private String device_ID;
    /**
     * Both ids are replaced in onCreate by the intent extras. getStringExtra gives null when an
     * extra is absent, so these can hold null rather than the empty default.
     */
    private String product_id = "";
    private String order_id = "";

    /**
     * Timeout in milliseconds used as the initial timeout of the retry policy: 100000 ms is 100
     * seconds per attempt, with Volley's default retry count and backoff multiplier. This one
     * policy object is attached to every submit request.
     */
    int socketTimeout = 100000;
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    /**
     * The chosen image URIs and names belong to this instance, so each return starts without
     * images. They start as empty URIs until a pick or capture replaces them.
     */
    public Uri imageUriWeb = Uri.parse("");
    public Uri imageUriApp = Uri.parse("");
    public Uri imageUriImage3 = Uri.parse("");
    public String item_web_image = "";
    public String item_app_image = "";
    public String item_image_3 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return);
        mContext = this;
        // Binding must follow setContentView, because ButterKnife looks up the annotated ids in
        // the layout that call inflated.
        ButterKnife.bind(this);
        shared = new Shared(mContext);
        device_ID = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        device_ID = shared.getToken();
        init();
        // The ids are read from the intent before any click can send them; submitReturn reads
        // these fields only when the request builds its parameters.
        Intent mIntent = getIntent();
        product_id = mIntent.getStringExtra("product_id");
        order_id = mIntent.getStringExtra("order_id");
    }

    /**
     * Each image slot listens on its picture, its label and its input layout, so a tap on any of
     * the three opens the same chooser for that slot.
     */
    @OnClick({R.id.cancel, R.id.img_web_logo, R.id.txt_web_logo, R.id.input_web_logo, R.id.img_app_logo, R.id.txt_app_logo, R.id.input_app_logo, R.id.txt_image_3, R.id.img_image_3, R.id.input_image_3, R.id.btnSubmitRate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                onBackPressed();
                break;
            // Fields are checked in the order subject, message, bank, and the first empty one
            // stops the chain, so only that field gets a new error and the focus. The request is
            // sent only when all three pass.
            case R.id.btnSubmitRate:
                if (!validateSubject()) {
                    return;
                }
                if (!validateMessage()) {
                    return;
                }
                if (!validateBank()) {
                    return;
                }
                submitReturn();
                break;
            case R.id.img_web_logo:
                selectImage("web_logo");
                break;
            case R.id.txt_web_logo:
                selectImage("web_logo");
                break;
            case R.id.input_web_logo:
                selectImage("web_logo");
                break;
            case R.id.img_app_logo:
                selectImage("app_logo");
                break;
            case R.id.txt_app_logo:
                selectImage("app_logo");
                break;
            case R.id.input_app_logo:
                selectImage("app_logo");
                break;
            case R.id.input_image_3:
                selectImage("image_3");
                break;
            case R.id.img_image_3:
                selectImage("image_3");
                break;
            case R.id.txt_image_3:
                selectImage("image_3");
                break;
        }
    }

    /**
     * Posts the return request with the order, user, product, text fields and the three images.
     * The request goes on the app's one queue and the result is only shown to the user. Nothing is
     * returned to the caller.
     */
    private void submitReturn() {
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, ConfigApi.API_APP_ADD_RETURN,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            // The body is parsed as JSON and its integer success field decides the
                            // outcome: 1 shows the success message, and any other value shows the
                            // failure message.
                            JSONObject jsonObject = new JSONObject(new String(response.data));
                            int status = jsonObject.getInt("success");
                            if (status == 1) {
                                MessageBox.getmessage(mContext, "Company Data", "Return request submited successfully..!");
                                // On success the screen closes through onBackPressed 2000 ms after
                                // the message appears, which leaves the user time to see the
                                // confirmation.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ReturnActivity.this.onBackPressed();
                                    }
                                }, 2000);
                            } else {
                                MessageBox.getmessage(mContext, "Status Add", "Failed to apply return..!");
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON or lacks the success field ends here and is
                            // only logged, so the user sees no message at all.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and server errors show the failure message, and the form stays as it was.
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                MessageBox.getmessage(mContext, "Status Add", "Failed to apply return..!");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Text fields are read from the views when Volley asks for the parameters, not
                // when submitReturn runs. The user id comes from Shared storage.
                Map<String, String> params = new HashMap<>();
                params.put("oid", order_id);
                params.put("uid", shared.getUserID());
                params.put("order_prod_id", product_id);
                params.put("subject", edtSubject.getText().toString());
                params.put("message", edtMessage.getText().toString());
                params.put("bank_detail", edtBank.getText().toString());
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                // One timestamp serves all three parts, so their file names share a prefix: with
                // imagename 123 the parts are named 123image1.png, 123image2.png and
                // 123image3.png.
                long imagename = System.currentTimeMillis();
                // Each image is read on its own, so a missing one drops only itself.
                try {
                    // The web slot is sent as image_1, the app slot as image_2 and the third slot
                    // as image_3. Each image is decoded to a full Bitmap and re-encoded as PNG,
                    // whatever its source format.
                    Bitmap image1Bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUriWeb);
                    params.put("image_1", new DataPart(imagename + "image1.png", getFileDataFromDrawable(image1Bitmap)));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    Bitmap image2Bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUriApp);
                    params.put("image_2", new DataPart(imagename + "image2.png", getFileDataFromDrawable(image2Bitmap)));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    Bitmap image3Bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUriImage3);
                    params.put("image_3", new DataPart(imagename + "image3.png", getFileDataFromDrawable(image3Bitmap)));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return params;
            }
        };
        volleyMultipartRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(volleyMultipartRequest);

    }

    void init() {
    }

    boolean validateStoreURL() {
        return true;
    }

    boolean validatepassword() {
        return true;
    }

    boolean validateConfpassword() {
        return true;
    }

    boolean validateMobileNO() {
        return true;
    }

    boolean validateAddress() {
        return true;
    }

    boolean validatePincode() {
        return true;
    }

    boolean validateState() {
        return true;
    }

    boolean validateGstPancard() {
        return true;
    }

    boolean validatecity() {
        return true;
    }

    /**
     * Checks that the subject field is filled.
     */
    boolean validateSubject() {
        // Trimming means a field holding only spaces counts as empty: "   " trims to "" and fails
        // the check.
        if (edtSubject.getText().toString().trim().isEmpty()) {
            inputSubject.setError("Please enter subject!");
            requestFocus(edtSubject);
            return false;
        } else {
            // Turning the error off when the field is filled removes a message left by an earlier
            // failed submit and hides the error area under the field.
            inputSubject.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Same rule as the subject check, applied to the comment field: blank or whitespace-only text
     * sets the error, moves focus there and returns false.
     */
    boolean validateMessage() {
        if (edtMessage.getText().toString().trim().isEmpty()) {
            inputMessage.setError("Please enter comment!");
            requestFocus(edtMessage);
            return false;
        } else {
            inputMessage.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Same rule for the bank details, which is the last check before the request is sent.
     */
    boolean validateBank() {
        if (edtBank.getText().toString().trim().isEmpty()) {
            inputBank.setError("Please enter bank details!");
            requestFocus(edtBank);
            return false;
        } else {
            inputBank.setErrorEnabled(false);
        }

        return true;
    }


    private void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually took focus. The mode is set
        // on the whole window and stays set for later focus changes.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void selectImage(final String image_for) {
        // The chosen option is matched by its label text, so changing a label here also needs the
        // matching equals check changed. An image_for value other than the three keys launches
        // nothing.
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(ReturnActivity.this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    try {
                        dispatchTakePictureIntent(image_for);
                    } catch (IOException e) {
                        Toast.makeText(ReturnActivity.this, "Testdsf a adsf", Toast.LENGTH_LONG).show();
                    }
                } else if (options[item].equals("Choose from Gallery")) {
                    // Gallery picks use request codes 100, 101 and 103 for the three slots, and
                    // onActivityResult relies on these exact numbers.
                    if (image_for.equalsIgnoreCase("web_logo")) {
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, 100);
                    } else if (image_for.equalsIgnoreCase("app_logo")) {
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, 101);
                    } else if (image_for.equalsIgnoreCase("image_3")) {
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, 103);
                    }
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Creates an empty file with a unique name in the shared Pictures directory and, as a side
     * effect, records its file: path in mCurrentPhotoPath. createTempFile adds random digits
     * between the prefix and the suffix, giving a name like JPEG_<timestamp>_<digits>.jpg.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        // mkdirs creates the directory when it is missing. Its result is ignored; a failure
        // surfaces as an IOException from createTempFile.
        storageDir.mkdirs();
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Remember the file: path of the created image
        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        return image;
    }

    /**
     * Holds the file: path of the most recently created capture file. The camera result branches
     * parse it back into a URI, so it must be set before the camera activity returns.
     */
    private String mCurrentPhotoPath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery results (100, 101, 103) need data because the picked URI comes back in it. A
        // cancelled pick arrives with another result code and leaves the slot unchanged.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            Uri selectedImageUri = data.getData();
            imageUriWeb = selectedImageUri;
            // getFileName gives the name shown beside the preview; the preview itself is decoded
            // at full size from the same URI.
            txtWebLogo.setText(getFileName(selectedImageUri).toString());
            item_web_image = getFileName(imageUriWeb).toString();
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUriWeb);
                imgWebLogo.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
            Uri selectedImageUri = data.getData();
            imageUriApp = selectedImageUri;
            txtAppLogo.setText(getFileName(selectedImageUri).toString());
            item_app_image = getFileName(imageUriApp).toString();
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUriApp);
                imgAppLogo.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if (requestCode == 103 && resultCode == RESULT_OK && data != null) {
            Uri selectedImageUri = data.getData();
            imageUriImage3 = selectedImageUri;
            txtImage3.setText(getFileName(selectedImageUri).toString());
            item_image_3 = getFileName(imageUriImage3).toString();
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUriImage3);
                imgImage3.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if (requestCode == 99 && resultCode == RESULT_OK) {
            Uri selectedImageUri = Uri.parse(mCurrentPhotoPath);
            imageUriWeb = selectedImageUri;
            txtWebLogo.setText(getFileName(selectedImageUri).toString());
            item_web_image = getFileName(imageUriWeb).toString();
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUriWeb);
                imgWebLogo.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if (requestCode == 102 && resultCode == RESULT_OK) {
            Uri selectedImageUri = Uri.parse(mCurrentPhotoPath);
            imageUriApp = selectedImageUri;
            txtAppLogo.setText(getFileName(selectedImageUri).toString());
            item_app_image = getFileName(imageUriApp).toString();
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUriApp);
                imgAppLogo.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if (requestCode == 104 && resultCode == RESULT_OK) {
            Uri selectedImageUri = Uri.parse(mCurrentPhotoPath);
            imageUriImage3 = selectedImageUri;
            txtImage3.setText(getFileName(selectedImageUri).toString());
            item_image_3 = getFileName(imageUriImage3).toString();
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUriImage3);
                imgImage3.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }


    /**
     * Encodes the bitmap losslessly as PNG; PNG ignores the quality argument of 100, so the result
     * depends only on the pixels.
     */
    public byte[] getFileDataFromDrawable(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Content URIs get their name from the provider's DISPLAY_NAME column. For other schemes, or
     * when the query returns no row, the name is the part of the path after the last slash:
     * file:/sdcard/Pictures/JPEG_a_1.jpg yields JPEG_a_1.jpg, and a path with no slash is returned
     * whole.
     */
    public String getFileName(Uri uri) {
        String result = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                cursor.close();
            }
        }
        if (result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }
        return result;
    }

    /**
     * Opens the camera app for the slot named by in_title, using request codes 99, 102 and 104,
     * which onActivityResult maps back to the three slots. If no activity can handle image
     * capture, nothing happens and no message is shown.
     */
    private void dispatchTakePictureIntent(String in_title) throws IOException {
        try {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Ensure that there's a camera activity to handle the intent
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = null;
                try {
                    // If this first createImageFile call throws, photoFile stays null and the
                    // camera is not opened.
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    // Error occurred while creating the File
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    Uri photoURI;
                    // createImageFile runs again here, so the URI points at a second new file, and
                    // mCurrentPhotoPath is overwritten with that same file, keeping the two in
                    // step. Before Android N a plain file URI is passed. From N on, handing a file
                    // URI to another app raises FileUriExposedException, so the URI comes from
                    // FileProvider, whose authority string must match the provider the app
                    // declares.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        photoURI = Uri.fromFile(createImageFile());
                    } else {
                        photoURI = FileProvider.getUriForFile(ReturnActivity.this,
                                "phonepeshopping.com.provider",
                                createImageFile());
                    }
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    if (in_title.equalsIgnoreCase("web_logo")) {
                        startActivityForResult(takePictureIntent, 99);
                    } else if (in_title.equalsIgnoreCase("app_logo")) {
                        startActivityForResult(takePictureIntent, 102);
                    } else if (in_title.equalsIgnoreCase("image_3")) {
                        startActivityForResult(takePictureIntent, 104);
                    }
                }
            }
        } catch (IOException e) {
            // An IOException from either later createImageFile call ends here and is only logged,
            // and no camera is opened.
            e.printStackTrace();
        }

    }

}
