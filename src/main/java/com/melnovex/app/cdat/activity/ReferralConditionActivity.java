/*
 * Lets the doctor pick a referral condition, either from a server list or by typing a custom one,
 * and hands it back to the calling screen. onCreate binds the views, loads the list once and wires
 * two exits. Tapping a list item returns that item. The button returns a new condition built from
 * the typed text. Both exits put the condition under "referralCondition", set RESULT_OK and
 * finish.
 */
package com.melnovex.app.cdat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melnovex.app.cdat.R;
import com.melnovex.app.cdat.adapter.ReferralConditionAdapter;
import com.melnovex.doctor.lib.base.OnItemClickListener;
import com.melnovex.doctor.lib.base.Utils;
import com.melnovex.doctor.lib.base.bean.entity.ReferralCondition;
import com.melnovex.doctor.lib.base.server.Server;
import com.pelveto.lib.base.RxLifeActivity;
import com.pelveto.lib.base.widget.HeadBar;

import java.util.List;

/**
 * 转诊条件选择
 */
public class ReferralConditionActivity extends RxLifeActivity {


    EditText tvAdvice;

    TextView tvTransferCondition;

    TextView tvDescribe;

    RecyclerView recyclerView;

    HeadBar headBar;

    Button chooseHospital;


    /**
     * Filled only by the single request in onCreate; addData appends, so a second load would
     * duplicate rows.
     */
    private ReferralConditionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_condition);

        tvAdvice = findViewById(R.id.tv_advice);
        tvTransferCondition = findViewById(R.id.tv_transfer_condition);
        tvDescribe = findViewById(R.id.tv_describe);
        recyclerView = findViewById(R.id.recyclerView);
        headBar = findViewById(R.id.headBar);
        chooseHospital = findViewById(R.id.choose_hospital);


        adapter = new ReferralConditionAdapter();
        recyclerView.setAdapter(adapter);

        // getStringExtra returns null when the caller omits the extra, and null is then sent to
        // the server as is, like the "upDown" extra below.
        String illnessId = getIntent().getStringExtra("illnessId");
        // The query takes the illness, the logged-in doctor's type and the "upDown" extra from the
        // intent. The subscription is handed to the base class's subscribe.
        subscribe(Server.service().queryReferralList(illnessId, Utils.getLoginDoctor().getType(),getIntent().getStringExtra("upDown"))
                .subscribe(new RespSubscriber<List<ReferralCondition>>(this) {
            @Override
            protected void onSuccess(List<ReferralCondition> data) {
                // An empty list hides both the list and its description, leaving only the
                // custom-text entry.
                if (data.isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    tvDescribe.setVisibility(View.GONE);
                } else {
                    adapter.addData(data);
                }
            }

            @Override
            protected void onCodeError(int code, String message) {
                // Code 201 is handled exactly like an empty list. Any other error only shows the
                // server message, and only when it is non-empty.
                if (code == 201) {
                    recyclerView.setVisibility(View.GONE);
                    tvDescribe.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(message)) {
                        showShortToast(message);
                    }
                }
            }
        }));

        // Returns the server item unchanged, so the caller receives the same object the row
        // displayed.
        adapter.setOnItemClickListener(new OnItemClickListener<ReferralCondition>() {
            @Override
            public void onItemClick(ReferralCondition referralCondition, int position) {
                Intent intent = new Intent();
                intent.putExtra("referralCondition", referralCondition);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        chooseHospital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank input stops here with a toast and the screen stays open. Otherwise the
                // condition is built from the typed text alone.
                if (TextUtils.isEmpty(getText(tvAdvice))) {
                    showShortToast("请填写自定义转诊条件");
                } else {
                    Intent intent = new Intent();
                    ReferralCondition referralCondition = new ReferralCondition(getText(tvAdvice));
                    intent.putExtra("referralCondition", referralCondition);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

    }
}
