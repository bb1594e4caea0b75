/*
 * Handles the action button of ReceiveDetailActivity and picks the action from the referral status
 * it was built with. Status "04" confirms the receipt with the chosen date and time slot. Status
 * "01" finishes it with the advice text and the uploaded files. Status "02" opens
 * ChooseDieaseActivity to start a new referral from this record. The listener reads the activity's
 * package-visible fields directly, so those fields must be loaded before a click. After either of
 * the first two calls completes, an empty typeValue leads to ReceiveMainActivity on a given tab
 * index; otherwise the activity just finishes.
 */
package com.melnovex.app.cdat.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.melnovex.doctor.lib.base.Utils;
import com.melnovex.doctor.lib.base.bean.entity.Hospital;
import com.melnovex.doctor.lib.base.bean.entity.MyTriage;
import com.melnovex.doctor.lib.base.server.Server;
import com.pelveto.lib.base.ActivityStack;
import com.pelveto.lib.base.RxLifeActivity;

class ReceiveDetailClickListener implements View.OnClickListener {
    /**
     * Shared with the activity, whose fields supply every request argument.
     */
    final  ReceiveDetailActivity activity;
    final  String referralStatus;
    final  String receiptId;

    ReceiveDetailClickListener(ReceiveDetailActivity activity, String referralStatus, String receiptId) {
        this.activity=activity;
        this.referralStatus = referralStatus;
        this.receiptId = receiptId;
    }

    @Override
    public void onClick(View v) {
        // A null status throws here, as any switch on a String does. A status other than the three
        // below does nothing.
        switch (referralStatus) {
            case "04":
                // The slot argument is "1" when chooseTime equals 上午 and "2" for any other value,
                // null included. The fourth and fifth arguments are sent as null.
                activity.subscribe(Server.service()
                        .confirmReceipt(receiptId, Utils.getDoctorId(), Utils.getLoginDoctor().getName(), null, null, activity.patientInfo.getPatientId(),activity.patientInfo.getName(),activity.chooseDate, "上午".equals(activity.chooseTime ) ? "1" : "2" )
                        .subscribe(new RxLifeActivity.RespSubscriber<Object>(activity) {
                            @Override
                            protected void onSuccess(Object data) {
                                // onSuccess and onDataNull take the same path, so an empty
                                // response still counts as done.
                                if (TextUtils.isEmpty(activity.typeValue)){
                                    Intent intent = new Intent(activity, ReceiveMainActivity.class);
                                    intent.putExtra("index", "1");
                                    activity.startActivity(intent);
                                    // The new ReceiveMainActivity is started before the stack
                                    // helper is handed both the ReceiveMainActivity and
                                    // ReceiveDetailActivity classes.
                                    ActivityStack.instance().popOutAndFinishSpecifiedActivity(new Class[]{ReceiveMainActivity.class, ReceiveDetailActivity.class});
                                }else {
                                    activity.finish();
                                }
                            }
                            @Override
                            protected void onDataNull() {
                                if (TextUtils.isEmpty(activity.typeValue)){
                                    Intent intent = new Intent(activity, ReceiveMainActivity.class);
                                    intent.putExtra("index", "1");
                                    activity.startActivity(intent);
                                    ActivityStack.instance().popOutAndFinishSpecifiedActivity(new Class[]{ReceiveMainActivity.class, ReceiveDetailActivity.class});
                                }else {
                                    activity.finish();
                                }
                            }
                        }));
                break;
            case "01":
                String triageAdvice = activity.etTriageAdvice.getText().toString();
                // The advice is sent exactly as typed, without trimming. Utils joins the uploaded
                // file URLs into one argument.
                activity.subscribe(Server.service().finishReceipt(receiptId, Utils.getDoctorId(), Utils.getLoginDoctor().getName(), triageAdvice, Utils.joinUploadedUrls(activity.uploadedUrls), activity.patientInfo.getPatientId(),activity.patientInfo.getName())
                        .subscribe(new RxLifeActivity.RespSubscriber<Object>(activity) {
                            @Override
                            protected void onSuccess(Object data) {
                                if (TextUtils.isEmpty(activity.typeValue)){
                                    Intent intent = new Intent(activity, ReceiveMainActivity.class);
                                    // Opens the main screen on tab index "2", while the confirm
                                    // branch uses "1".
                                    intent.putExtra("index", "2");
                                    activity.startActivity(intent);
                                    ActivityStack.instance().popOutAndFinishSpecifiedActivity(new Class[]{ReceiveMainActivity.class, ReceiveDetailActivity.class});
                                }else {
                                    activity.finish();
                                }
                            }

                            @Override
                            protected void onDataNull() {
                                if (TextUtils.isEmpty(activity.typeValue)){
                                    Intent intent = new Intent(activity, ReceiveMainActivity.class);
                                    intent.putExtra("index", "2");
                                    activity.startActivity(intent);
                                    ActivityStack.instance().popOutAndFinishSpecifiedActivity(new Class[]{ReceiveMainActivity.class, ReceiveDetailActivity.class});
                                }else {
                                    activity.finish();
                                }
                            }
                        }));
                break;
            case "02":
                Hospital hospital = activity.data.getTransferHospital();
                // The age string from the reception info must parse as an int, or parseInt throws
                // before the next screen opens.
                activity.patientInfo.setAge(Integer.parseInt(activity.receptionInfo.getPatientAge()));
                activity.intent = new Intent(activity, ChooseDieaseActivity.class);
                // upDown "2" and isReferral "0" are fixed for this path. The record's id and
                // referral order number are added for the next screen.
                activity.intent.putExtra("upDown", "2");
                activity.intent.putExtra("patient", activity.patientInfo);
                activity.intent.putExtra("isReferral", "0");
                activity.intent.putExtra("hospital", hospital);
                activity.intent.putExtra("id", activity.receptionInfo.getId());
                activity.intent.putExtra("lastRefrralOrderNo", activity.receptionInfo.getReferralOrderNo());
                // Referral type "02" marks the flow as fromTransfer. Any other type, null
                // included, sends a MyTriage holding only the record's triage id and marks the
                // flow as fromReceive.
                if ("02".equals(activity.data.getReceptionInfo().getReferralType())){
                    activity.intent.putExtra("triageReferral", "fromTransfer");
                }else {
                    MyTriage myTriage = new MyTriage(null, activity.data.getReceptionInfo().getTriageId(), null, null, null, null, null, null, null);
                    activity.intent.putExtra("myTriage", myTriage);
                    activity.intent.putExtra("triageReferral", "fromReceive");
                }
                activity.startActivity(activity.intent);
                break;
        }
    }
}
