/*
 * Collects a new patient's name, ID number, card number, medical type, phone and address,
 * validates them, creates the patient on the server, then opens the next step. The medical type
 * comes from a server list shown in a wheel picker, which sets value and label. The region comes
 * back from LocationActivity as a comma-separated locationCode, which finishCreatePatient splits
 * into four region codes. The froms extra decides whether the created patient goes to
 * ChiefComplaintActivity or to ChooseDieaseActivity, and upDown is passed on only in the second
 * case.
 */
package com.melnovex.app.cdat.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melnovex.app.cdat.R;
import com.melnovex.doctor.lib.base.bean.entity.Medical;
import com.melnovex.doctor.lib.base.bean.entity.Patient;
import com.melnovex.doctor.lib.base.dialog.ArrayPickerDialog;
import com.melnovex.doctor.lib.base.server.Server;
import com.melnovex.doctor.lib.base.wheel.AbstractWheelTextAdapter;
import com.pelveto.lib.base.RxLifeActivity;
import com.pelveto.lib.base.widget.ActionView;
import com.pelveto.lib.utils.RegularUtils;

import java.util.List;

public class NewPatientActivity extends RxLifeActivity implements View.OnClickListener {
  EditText patientName;
  TextView tvName;
  EditText etAddress;
  EditText patientIdcard;
  TextView tvIdcard;
  EditText patientCardNumber;
  TextView tvNumber;
  ActionView patientSecurityType;
  EditText patientPhone;
  TextView tvPhone;
  TextView tvType;
  ActionView patientAdress;
  TextView tvAdress;
  TextView tvFinish;
  /**
   * Taken from the launching intent and forwarded only to ChooseDieaseActivity.
   */
  private String upDown;
  /**
   * Value of the picked medical type, sent to addPatient. It stays null until a type is picked.
   */
  private String value;
  /**
   * Defaults to true when the intent carries no froms extra.
   */
  private boolean froms;
  private String proviceCode;
  private String cityCode;
  private String countryCode;
  private String streetCode;
  /**
   * Label of the picked medical type. finishCreatePatient refuses to submit while it is empty.
   */
  public String label;
  private static final int ADDRESS_CODE = 0x01;
  /**
   * Set from LocationActivity's result. Its parts at indexes 1 to 4 become the region codes.
   */
  private String locationCode;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_new_patient);
    initView();
    upDown = getIntent().getStringExtra("upDown");
    // Marks the name, ID-card and medical-type labels as required by coloring their first
    // character.
    colorText(tvName, tvIdcard, patientSecurityType.getTvLeft());
  }

  private void colorText(TextView... views) {
    for (TextView view : views) {
      SpannableString ss = new SpannableString(view.getText());
      ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
      // Spans only the first character, so each label needs at least one character of text or
      // setSpan throws.
      ss.setSpan(colorSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      view.setText(ss);
    }
  }

  private void initView() {
    tvFinish = findViewById(R.id.tv_finish);
    patientAdress = findViewById(R.id.patient_adress);
    patientPhone = findViewById(R.id.patient_phone);
    tvPhone = findViewById(R.id.tv_phone);
    patientSecurityType = findViewById(R.id.av);
    patientCardNumber = findViewById(R.id.patient_card_number);
    tvNumber = findViewById(R.id.tv_number);
    patientIdcard = findViewById(R.id.patient_idcard);
    tvIdcard = findViewById(R.id.tv_idcard);
    patientName = findViewById(R.id.patient_name);
    etAddress = findViewById(R.id.et_address);
    tvName = findViewById(R.id.tv_name);
    patientSecurityType.setOnClickListener(this);
    patientAdress.setOnClickListener(this);
    tvFinish.setOnClickListener(this);
    froms = getIntent().getBooleanExtra("froms", true);
    String idCard= getIntent().getStringExtra("idCard");
    // An incoming string that passes the ID-card check fills the ID field; any other string goes
    // into the card-number field.
    if (!RegularUtils.isIDCard(idCard)){
      patientCardNumber.setText(idCard);
    }else {
      patientIdcard.setText(idCard);
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.av:
        chooseType();
        break;
      case R.id.patient_adress:
        Intent intent = new Intent(this, LocationActivity.class);
        startActivityForResult(intent, ADDRESS_CODE);
        break;
      case R.id.tv_finish:
        finishCreatePatient();
        break;
    }
  }

  private void finishCreatePatient() {
    String name = patientName.getText().toString().trim();
    String idCard = patientIdcard.getText().toString().trim();
    String oneCard = patientCardNumber.getText().toString().trim();
    String phone = patientPhone.getText().toString().trim();
    String addres = etAddress.getText().toString().trim();
    // Requires at least five comma-separated parts, and part 0 is skipped. With no location
    // picked, the four codes keep their previous values, which are null if never set.
    if (!TextUtils.isEmpty(locationCode)){
      String[] codes = locationCode.split(",");
      proviceCode=codes[1];
      cityCode=codes[2];
      countryCode=codes[3];
      streetCode=codes[4];
    }
    // The name, the ID number and a picked medical type are required. The card number, phone and
    // address may be empty.
    if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard) || TextUtils.isEmpty(label)) {
      showShortToast("请完善信息");
      return;
    }
    if (!RegularUtils.isIDCard(idCard)) {
      showShortToast("身份证号格式不正确");
      return;
    }
    // Accepts only names made entirely of characters in U+4E00–U+9FA5, the main CJK ideograph
    // block. Spaces, Latin letters and digits fail.
    if (!name.matches("[\u4e00-\u9fa5]+")) {
      showShortToast("姓名输入不正确");
      return;
    }
    subscribe(Server.service()
            .addPatient(name, idCard, oneCard, value, phone,proviceCode
                    ,cityCode,countryCode,streetCode,addres)
            .subscribe(new RespSubscriber<Patient>(this) {
              @Override
              protected void onSuccess(Patient data) {
                if (froms) {
                  Intent intent = new Intent(NewPatientActivity.this, ChiefComplaintActivity.class);
                  intent.putExtra("patient", data);
                  startActivity(intent);
                } else {
                  Intent intent = new Intent(NewPatientActivity.this, ChooseDieaseActivity.class);
                  intent.putExtra("upDown", upDown);
                  intent.putExtra("patient", data);
                  startActivity(intent);
                }
              }
            }));
  }

  private void chooseType() {
    // The type list is fetched again from the server on each tap of the type row, before the
    // picker opens.
    subscribe(Server.service()
            .getMedicalType()
            .subscribe(new RespSubscriber<List<Medical>>(this) {
              @Override
              protected void onSuccess(final List<Medical> medicalTypes) {
                AbstractWheelTextAdapter adapter = new AbstractWheelTextAdapter(NewPatientActivity.this, R.layout.lay_wheel_text) {
                  @Override
                  public int getItemsCount() {
                    return medicalTypes.size();
                  }

                  @Override
                  protected CharSequence getItemText(int index) {
                    return medicalTypes.get(index).getLabel();
                  }
                };
                new ArrayPickerDialog(NewPatientActivity.this, adapter).setOnItemPickListener(new ArrayPickerDialog.OnItemPickListener() {
                  @Override
                  public void pick(Dialog dialog, int position) {
                    // The picked index maps straight into the fetched list, because the adapter
                    // shows that same list in the same order.
                    value = medicalTypes.get(position).getValue();
                    label = medicalTypes.get(position).getLabel();
                    patientSecurityType.setTvRight(label);
                  }
                }).show();
              }
            }));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a successful address result that carries data updates locationCode and the row's text.
    // A cancel keeps the previous choice.
    if (resultCode== Activity.RESULT_OK){
      if (requestCode==ADDRESS_CODE){
        if (data!=null){
          String locationName = data.getStringExtra("locationName");
          locationCode = data.getStringExtra("locationCode");
          patientAdress.setTvRight(locationName);

        }
      }
    }
  }
}
