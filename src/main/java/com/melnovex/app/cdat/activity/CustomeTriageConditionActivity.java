/*
 * Form for a custom triage condition. The user types help and complication text and picks an
 * advice type from a list fetched from the server. Next then forwards these values, together with
 * the patient, symptom, sign and disease extras from the launching intent, to FinishTriageActivity
 * with flag set to false. The advice list is requested again each time the advice field is tapped.
 */
package com.melnovex.app.cdat.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melnovex.app.cdat.R;
import com.melnovex.doctor.lib.base.Utils;
import com.melnovex.doctor.lib.base.bean.entity.MedicalType;
import com.melnovex.doctor.lib.base.dialog.ArrayPickerDialog;
import com.melnovex.doctor.lib.base.server.Server;
import com.melnovex.doctor.lib.base.wheel.AbstractWheelTextAdapter;
import com.pelveto.lib.base.RxLifeActivity;

import java.util.List;

public class CustomeTriageConditionActivity extends RxLifeActivity {

  Button next;
  TextView etAdvice;
  EditText etComplication;
  EditText etHelp;
  private MedicalType medicalType;
  /**
   * The picker sets this together with medicalType, so the non-empty check on label is what
   * guarantees medicalType is non-null when it is read below.
   */
  private String label;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.frag_custome_triage_condition);
    next = findViewById(R.id.next);
    etAdvice = findViewById(R.id.et_advice);
    etComplication = findViewById(R.id.et_complication);
    etHelp = findViewById(R.id.et_help);
    etAdvice.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        chooseType();
      }
    });
    next.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        String help = etHelp.getText().toString().trim();
        String complication = etComplication.getText().toString().trim();
        // Both inputs are trimmed first, so whitespace-only text counts as empty.
        if (TextUtils.isEmpty(help) || TextUtils.isEmpty(complication) || TextUtils.isEmpty(
            label)) {
          showShortToast("请完善信息");
          return;
        }
        Intent intent = new Intent(CustomeTriageConditionActivity.this, FinishTriageActivity.class);
        // The cast selects the putExtra(String, Parcelable) overload, because getParcelableExtra's
        // return type is generic.
        intent.putExtra("patient", (Parcelable) getIntent().getParcelableExtra("patient"));
        intent.putExtra("mainSymptom", getIntent().getStringExtra("mainSymptom"));
        intent.putExtra("sign", getIntent().getStringExtra("sign"));
        intent.putExtra("help", help);
        intent.putExtra("complication", complication);
        // Sends the advice key for the value and its display value as a separate name extra.
        intent.putExtra("advice", medicalType.getKey());
        intent.putExtra("adviceName", medicalType.getValue());
        intent.putExtra("disease", (Parcelable)getIntent().getParcelableExtra("disease"));
        intent.putExtra("flag", false);
        startActivity(intent);
      }
    });
  }

  public void chooseType( ) {
    // Each tap sends a new request with the current doctor id, and the picker opens only when the
    // request succeeds.
    subscribe(Server.service().getTriageAdvice(Utils.getDoctorId()).subscribe(new RespSubscriber<List<MedicalType>>(this){

      @Override protected void onSuccess(final List<MedicalType> medicalTypes) {
        // The wheel adapter reads count and text directly from the returned list, so wheel
        // positions match list indexes.
        AbstractWheelTextAdapter adapter = new AbstractWheelTextAdapter(
            CustomeTriageConditionActivity.this, R.layout.lay_wheel_text) {
          @Override public int getItemsCount() {
            return medicalTypes.size();
          }

          @Override protected CharSequence getItemText(int index) {
            return medicalTypes.get(index).getValue();
          }
        };
        new ArrayPickerDialog(CustomeTriageConditionActivity.this, adapter).setOnItemPickListener(
            new ArrayPickerDialog.OnItemPickListener() {
              @Override public void pick(Dialog dialog, int position) {
                // The position indexes the same list the adapter displays, so the picked row maps
                // straight to its MedicalType.
                medicalType = medicalTypes.get(position);
                label = medicalTypes.get(position).getValue();
                etAdvice.setText(label);
              }
            }).show();
      }
    }));

  }
}
